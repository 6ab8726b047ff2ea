/*
 * Completes a fetchConfig call by storing a null value under a fixed key in the shared reply map,
 * then sending that map through the saved Flutter Reply.
 */
package com.sc.retail.global_config;

import java.util.Map;

import io.flutter.plugin.common.BasicMessageChannel;

import strings.StringTable;

public class GlobalConfigReplyCallback implements GlobalConfigUtil.GlobalConfigCallback {

    public final Map<String, Object> map;
    public final BasicMessageChannel.Reply reply;

    public GlobalConfigReplyCallback(Map<String, Object> map, BasicMessageChannel.Reply reply) {
        this.map = map;
        this.reply = reply;
    }

    public void replyVoid(Void voidArg) {
        map.put(StringTable.get(32064), null);
        reply.reply(map);
    }

    @Override
    public void success(Object result) {
        // A non-null result that is not a Void fails this cast before any reply is sent.
        replyVoid((Void) result);
    }
}
