/*
 * Two-step contract: buildRequest turns a url, method, body, api key, client id and extra header
 * pairs into an OkHttp Request, and parseResponse maps a Response into a Result2, possibly
 * throwing JSONException.
 */
package com.sc.idv.network.util;

import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;

import app.api.model.Result2;

/**
 * Utility for building network requests and parsing responses.
 */
public interface NetworkRequestHelper {

    Request buildRequest(
            String url,
            HttpMethod method,
            Object body,
            String apiKey,
            String clientId,
            List<kotlin.Pair<String, String>> additionalHeaders
    );

    Result2 parseResponse(Response response) throws JSONException;
}
