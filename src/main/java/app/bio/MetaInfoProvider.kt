/*
 * Connects the app to the ZLZFacade SDK. It returns the device meta info string and starts a
 * verification whose outcome comes back through ResultCallback. startVerification rewrites the
 * supplied JSON configuration and adds business settings. It then hands the SDK a DrabelioCallback
 * adapter.
 */
package app.bio

import android.content.Context
import com.ap.drabelio.hummer.api.IZLZCallback
import com.ap.drabelio.hummer.api.ZLZFacade
import com.ap.drabelio.hummer.api.ZLZRequest
import com.ap.drabelio.hummer.api.ZLZResponse
import strings.StringTable
import org.json.JSONException
import org.json.JSONObject

class MetaInfoProvider {
    
    fun getDeviceMetaInfo(context: Context): String {
        return ZLZFacade.getMetaInfo(context)
    }

    @Throws(JSONException::class)
    fun startVerification(context: Context, configuration: String, callback: ResultCallback) {
        val request = ZLZRequest()

        // Throws JSONException if the configuration is not a JSON object or lacks the nested
        // client configuration object.
        val zlzConfigJSONObj = JSONObject(configuration)
        val timeZonePrefix = StringTable.get(38977)
        val timeZoneSuffix = StringTable.get(38978)
        val timeZone = timeZonePrefix + timeZoneSuffix
        val clientConfigJSONObj = zlzConfigJSONObj.getJSONObject(StringTable.get(38979))
        // JSONObject.put returns the same object, so the time zone is written into
        // clientConfigJSONObj itself. The next put stores that same object again under its key.
        val newClientCfgJSONObj = clientConfigJSONObj.put(StringTable.get(38980), timeZone)

        request.zlzConfig = zlzConfigJSONObj.put(StringTable.get(38979), newClientCfgJSONObj).toString()
        // The business config receives the time zone suffix alone, not the joined value.
        request.bizConfig = mapOf(
            StringTable.get(38981) to context,
            StringTable.get(38982) to timeZoneSuffix,
            StringTable.get(38983) to StringTable.get(38984),
            StringTable.get(38985) to StringTable.get(38986)
        )

        ZLZFacade.getInstance().start(request, DrabelioCallback(callback))
    }

    /**
     * Forwards only the SDK's return code to the app callback and drops the rest of the response.
     */
    class DrabelioCallback(private val callback: ResultCallback): IZLZCallback {
        override fun onCompleted(response: ZLZResponse) {
            callback.onCompleted(
                response.retCode
            )
        }

        override fun onInterrupted(response: ZLZResponse) {
            callback.onInterrupted(
                response.retCode
            )
        }

    }


}
