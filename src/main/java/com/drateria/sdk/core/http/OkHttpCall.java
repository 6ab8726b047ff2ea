/*
 * Runs a prepared OkHttp request and converts the reply with Gson into the configured type.
 * execute blocks until the value is ready, and enqueue reports it to an HttpCallback. Both rely on
 * parseResponse, which throws HttpException outside 2xx and returns null for 204 or 205.
 */
package com.drateria.sdk.core.http;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.drateria.sdk.util.IOUtils;

import java.io.IOException;
import java.lang.reflect.Type;

import ns.StringTable;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import okio.BufferedSource;

public class OkHttpCall<T> implements HttpCall<T> {
    private final Gson mGson;
    private final Type mResponseType;
    private final Request mRequest;
    private final OkHttpClient mHttpClient;

    public OkHttpCall(OkHttpClient client, Gson gson, Request request, Type type) {
        mHttpClient = client;
        mGson = gson;
        mRequest = request;
        mResponseType = type;
    }

    @Override
    public void enqueue(final HttpCallback<T> callback) {
        // Each call creates a fresh OkHttp Call from the same Request, so one instance can be
        // executed or enqueued more than once.
        mHttpClient.newCall(mRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException ex) {
                callback.onFailure(ex);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response rawResponse) {
                // Anything thrown inside this try, including the HttpException from parseResponse,
                // is reported through onFailure rather than propagating into OkHttp.
                try {
                    callback.onSuccess(parseResponse(rawResponse));
                } catch (Exception ex) {
                    callback.onFailure(ex);
                }
            }
        });
    }

    @Override
    public T execute() throws IOException, HttpException {
        okhttp3.Response response = mHttpClient.newCall(mRequest).execute();
        return parseResponse(response);
    }

    public T parseResponse(okhttp3.Response rawResponse) throws IOException {
            ResponseBody body = rawResponse.body();

            // Replace the body with one that has no source so the response can be passed along.
            rawResponse = rawResponse.newBuilder()
                    .body(new NoContentResponseBody(body.contentType(), body.contentLength()))
                    .build();

            int code = rawResponse.code();
            // Anything outside 200–299 is an error: 404 fails the test 404 >= 300, and 199 fails
            // the test 199 < 200.
            if (code < 200 || code >= 300) {
                try {
                    // Buffer the entire body.
                    ResponseBody bufferedBody = IOUtils.bufferResponse(body);
                    // The buffered copy becomes the error body of the exception's Response, so it
                    // stays readable after finally closes the original body.
                    throw new HttpException(rawResponse.code(), rawResponse.message(),
                            new Response<T>(rawResponse, null, bufferedBody));
                } finally {
                    body.close();
                }
            }

            // No Content and Reset Content carry no body to parse, so the body is closed and null
            // is returned.
            if (code == 204 || code == 205) {
                body.close();
                return null;
            }

            try {
                // Unchecked cast: Gson builds whatever mResponseType describes, streaming from the
                // body's character reader.
                return (T) mGson.fromJson(body.charStream(), mResponseType);
            } finally {
                body.close();
            }

    }

    /**
     * Placeholder body that keeps the content type and length for inspection but refuses to be
     * read.
     */
    public static final class NoContentResponseBody extends ResponseBody {
        @Nullable
        private final MediaType contentType;
        private final long contentLength;

        public NoContentResponseBody(@Nullable MediaType contentType, long contentLength) {
            this.contentType = contentType;
            this.contentLength = contentLength;
        }

        @Override
        public long contentLength() {
            return contentLength;
        }

        @Override
        public MediaType contentType() {
            return contentType;
        }

        @Override
        public BufferedSource source() {
            throw new IllegalStateException(StringTable.get(12461));
        }
    }
}
