/*
 * Builds OkHttp requests for the service behind `ConfigHolder`'s `cslUrl` and turns its responses
 * into `Result2` values. `buildRequest` chooses the base URL, copies the headers and attaches a
 * body from `buildBody`. `parseResponse` reads the body once and sorts it by shape: empty, marker
 * content, array-prefixed text or a JSON object. Before a JSON object counts as success,
 * `parseErrorResponse` checks it for error fields, and every error it finds goes through
 * `toError`. When no result comes out of the body, the HTTP status decides the outcome.
 */
package com.sc.idv.network.client.csl

import com.google.gson.Gson
import com.sc.idv.initializer.ConfigHolder
import com.sc.idv.network.model.CSLException
import com.sc.idv.network.model.HttpException
import com.sc.idv.network.model.UnknownException
import com.sc.idv.network.util.HttpMethod
import com.sc.idv.network.util.collectFlattenedFields
import com.sc.idv.network.util.containsAnyMarker
import com.sc.idv.network.util.hasNonNullValue
import com.sc.idv.network.util.toMap
import com.sc.idv.network.util.toMapList
import com.sc.idv.network.util.NetworkRequestHelper
import app.api.model.ErrorResponse
import app.api.model.Result2
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONObject
import strings.StringTable
import java.util.UUID

class CslApiService : NetworkRequestHelper {

    override fun buildRequest(
        path: String,
        method: HttpMethod,
        payload: Any?,
        mediaType: String?,
        baseUrl: String?,
        headers: List<Pair<String, String>>?
    ): Request {

        // A null base URL and an empty one both fall back to the configured URL.
        val _baseUrl = if (baseUrl.isNullOrEmpty()) ConfigHolder.getParameters().cslUrl
        else baseUrl

        // The URL is plain concatenation, so the path must supply any separator that the base
        // lacks.
        val urlBuilder = Request.Builder().url("${_baseUrl}${path}")

        if (!headers.isNullOrEmpty()) {
            for ((name, value) in headers) {
                // `header` replaces an earlier value of the same name, so when the list repeats a
                // name, the last pair wins.
                urlBuilder.header(name, value)
            }
        }

        // GET ignores the payload; only POST, PATCH and DELETE can carry a body.
        when (method) {
            HttpMethod.GET -> urlBuilder.get()
            HttpMethod.POST -> {
                val body = buildBody(payload, mediaType)
                urlBuilder.post(body)
            }

            HttpMethod.PATCH -> {
                val body = buildBody(payload, mediaType)
                urlBuilder.patch(body)
            }

            HttpMethod.DELETE -> {
                // A DELETE with no payload is sent without a body, while POST and PATCH with a
                // null payload still get `buildBody`'s fixed fallback body.
                val body = payload?.let { buildBody(it, mediaType) }
                urlBuilder.delete(body)
            }

            else -> {
                // Default to GET if method is not handled
                urlBuilder.get()
            }
        }

        return urlBuilder.build()
    }


    override fun parseResponse(response: Response): Result2 {
        val httpStatus = response.code

        // The result is null when there is no body, or when an empty body comes with a 4xx or 5xx
        // status. Any other empty body counts as success with an empty list.
        val result = response.body?.byteStream()?.let { stream ->
            val content =
                stream.bufferedReader().readText()

            if (content.isEmpty()) {
                if (httpStatus in 400..599) null else success(emptyList<Any>())
            } else if (containsAnyMarker(content)) {
                 Result2.Failure(
                    UnknownException(
                       StringTable.get(39526),
                        content
                    )
                )
            } else
                when {
                    content.startsWith(StringTable.get(39527)) -> {
                        val data: List<Any?> = content.let {
                            // A malformed array throws `JSONException`, which this method does not
                            // catch.
                            val jsonArray = JSONArray(it)
                            jsonArray.toMapList()
                        }
                        success(data)
                    }

                    else -> {
                        // All remaining text must be a JSON object, because this constructor
                        // throws on anything else.
                        val json = JSONObject(content)

                        // Error fields take precedence even under a 2xx status, so the response
                        // still becomes a failure.
                        parseErrorResponse(response, json) ?: run {
                            if (json.hasNonNullValue()) {
                                success(json.collectFlattenedFields())
                            }else{
                                // When `hasNonNullValue` is false, the single converted map is
                                // wrapped in a one-element list.
                                success(listOf(json.toMap()))
                            }
                        }
                    }
                }
        }

        // Worked cases: a 503 with an empty body gives a null result and an `HttpException` 503. A
        // 404 with an empty body falls to the last branch, and its message ends in "404".
        return result ?: when (httpStatus) {
            in 500..599 -> {
                Result2.Failure(
                    HttpException(
                        httpStatus,
                        StringTable.get(39528)
                    )
                )
            }

            in 200..201 -> {
                success(emptyList<Any>())
            }
            else -> Result2.Failure(
                UnknownException(
                   StringTable.get(39529) + httpStatus
                )
            )
        }
    }

    /**
     * A map becomes form fields, a string is sent as-is, and any other object is serialised by
     * Gson. A null payload gets a fixed body with its own media type. When a media type cannot be
     * parsed, `toMediaTypeOrNull` yields null and the body carries no content type.
     */
    fun buildBody(payload: Any?, mediaType: String?): RequestBody {
        return if (payload != null) {
            when (payload) {
                is Map<*, *> -> {
                    val formBuilder = FormBody.Builder()
                    // Keys pass through `toString`, and a null value is replaced by a fixed table
                    // string instead of being dropped.
                    payload.forEach { (key, value) ->
                        formBuilder.add(key.toString(), value?.toString() ?: StringTable.get(39530))
                    }
                    formBuilder.build()
                }

                is String -> payload.toRequestBody(
                    (mediaType ?: StringTable.get(39531)).toMediaTypeOrNull()
                )

                else -> {
                    val jsonString = Gson().toJson(payload)
                    jsonString.toRequestBody(
                        (mediaType ?: StringTable.get(39531)).toMediaTypeOrNull()
                    )
                }
            }
        } else {
            StringTable.get(39530).toRequestBody(
                StringTable.get(39533).toMediaTypeOrNull()
            )
        }
    }

    fun success(data: Any?): Result2.Success {
        return Result2.Success(
            value = data
        )
    }

    /**
     * The three keys are tried in a fixed order, and the first one present decides the result.
     * `opt` returns `JSONObject.NULL` for a key whose value is JSON null, so such a key still
     * takes its branch.
     */
    fun parseErrorResponse(response: Response, json: JSONObject): Result2.Failure? {
        val httpStatus = response.code

        // The body supplies no id here, so a random UUID is used.
        json.opt(StringTable.get(39534))?.let { code ->
            return toError(
                ErrorResponse(
                    id = UUID.randomUUID().toString(),
                    status = httpStatus.toString(),
                    code = code.toString(),
                    title = json.optString(StringTable.get(39536)),
                    detail = json.optString(StringTable.get(39538))
                )
            )
        }

        json.opt(StringTable.get(39540))?.let {
            // Only the first parsed entry is used. An empty array throws
            // `IndexOutOfBoundsException`, and a missing array key throws inside `parseResults`.
            return toError(
                result = CslJsonParser.parseResults(json)[0]
            )
        }

        json.opt(StringTable.get(39542))?.let { errorCode ->
            return toError(
                ErrorResponse(
                    id = json.optString(StringTable.get(39544)),
                    status = httpStatus.toString(),
                    code = errorCode.toString(),
                    title = json.optString(StringTable.get(39546)),
                    detail = json.optString(StringTable.get(39546))
                )
            )
        }

        // When no key matched, only a 5xx becomes a failure. Returning null lets `parseResponse`
        // treat, for example, a 404 JSON object as success.
        return when (httpStatus) {
            in 500..599 -> {
                return toError(
                    ErrorResponse(
                        id = UUID.randomUUID().toString(),
                        status = httpStatus.toString(),
                        code = StringTable.get(39548),
                        title = StringTable.get(39549),
                        detail = StringTable.get(39550)
                    )
                )
            }

            else -> null
        }
    }

    /**
     * When the code or the status matches the table string, a fixed message is used; otherwise the
     * explicit message comes first, then the detail. Callers in this class pass no message.
     */
    fun toError(result: ErrorResponse, message: String? = null): Result2.Failure {
        return Result2.Failure(
            CSLException(
                code = result.code,
                message = if (result.code == StringTable.get(39551) || result.status == StringTable.get(39551)) {
                    StringTable.get(39552)
                } else {
                    message ?: result.detail
                },
                detail = result
            )
        )
    }
}
