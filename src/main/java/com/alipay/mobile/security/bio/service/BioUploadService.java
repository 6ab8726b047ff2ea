/*
 * upload builds the JSON body on the calling thread, then posts it on a new thread through one
 * OkHttpClient shared by all calls. Every failure becomes a result with productRetCode -1 and the
 * reason in subMsg: no URL, a non-2xx status, an I/O error or a parse error. When the item asks
 * for a response, the result goes to the main looper and is offered to the callbacks in the order
 * they were added, stopping at the first that returns true.
 */
package com.alipay.mobile.security.bio.service;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.zoloz.config.ConfigCenter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts collected data to the server set in ConfigCenter, as JSON {bisToken, content, contentSig}
 * (base64), and hands the server's answer to the callbacks on the main thread.
 */
public class BioUploadService extends BioService {
    private static final MediaType JSON_TYPE = MediaType.get("application/json; charset=utf-8");

    private final List<BioUploadCallBack> callBacks = new ArrayList<>();
    private final OkHttpClient client = new OkHttpClient();

    public synchronized void addCallBack(BioUploadCallBack callBack) {
        callBacks.add(callBack);
    }

    public synchronized void clearUp() {
        callBacks.clear();
    }

    public void upload(final BioUploadItem item) {
        // The URL is read once per call, so a later ConfigCenter change does not affect an upload
        // already started.
        final String url = ConfigCenter.getInstance().getUploadUrl();
        JSONObject body = new JSONObject();
        body.put("bisToken", item.bisToken);
        // NO_WRAP keeps each base64 value free of line breaks inside the JSON string.
        body.put("content", item.content == null ? null : Base64.encodeToString(item.content, Base64.NO_WRAP));
        body.put("contentSig", item.contentSig == null ? null : Base64.encodeToString(item.contentSig, Base64.NO_WRAP));
        final String json = body.toJSONString();
        new Thread(() -> {
            BioUploadResult result = post(url, json);
            if (item.isNeedSendResponse) {
                // Without isNeedSendResponse the result is dropped; when it is set, callbacks run
                // on the main thread, never on the upload thread.
                new Handler(Looper.getMainLooper()).post(() -> deliver(result));
            }
        }).start();
    }

    private BioUploadResult post(String url, String json) {
        BioUploadResult result;
        if (url == null) {
            result = new BioUploadResult();
            result.productRetCode = -1;
            result.subMsg = "no upload server";
            return result;
        }
        Request request = new Request.Builder().url(url).post(RequestBody.create(json, JSON_TYPE)).build();
        // try-with-resources closes the response on every path, including the early failure
        // return.
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                result = new BioUploadResult();
                result.productRetCode = -1;
                result.subMsg = "HTTP " + response.code();
                return result;
            }
            // A 2xx body is parsed straight into BioUploadResult, and fields it lacks keep 0 or
            // null; malformed JSON lands in the catch below as a RuntimeException.
            return JSON.parseObject(response.body().string(), BioUploadResult.class);
        } catch (IOException | RuntimeException e) {
            result = new BioUploadResult();
            result.productRetCode = -1;
            result.subMsg = e.toString();
            return result;
        }
    }

    private void deliver(BioUploadResult result) {
        List<BioUploadCallBack> targets;
        synchronized (this) {
            // Copies the list under the lock, so a callback that adds callbacks or calls clearUp
            // does not change this loop.
            targets = new ArrayList<>(callBacks);
        }
        for (BioUploadCallBack callBack : targets) {
            if (callBack.onResponse(result)) {
                break;
            }
        }
    }
}
