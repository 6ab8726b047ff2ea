package com.sc.idv.network.util;

import java.util.List;

import okhttp3.x_2;
import okhttp3.z_2;

import org.json.JSONException;

import model.ApiResult;

/**
 * Utility for building network requests and parsing responses.
 */
public interface NetworkRequestHelper {

    x_2 buildRequest(
            String url,
            HttpMethod method,
            Object body,
            String apiKey,
            String clientId,
            List additionalHeaders
    );

    /**
     * Declares JSONException, so callers must catch or propagate parse failures.
     */
    ApiResult parseResponse(z_2 response) throws JSONException;
}
