package com.drabelio.webcontainer.bridge;

/** Answers a bridge call back to the page that made it. */
public interface IBridgeCallback {
    void sendBridgeResult(com.alibaba.fastjson.JSONObject result);
}
