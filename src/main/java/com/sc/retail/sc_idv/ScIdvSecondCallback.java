/*
 * Completes a queryWithArgs call by storing the handler's string result under a fixed key in the
 * shared map, then sending that map through the saved Reply.
 */
package com.sc.retail.sc_idv;

import java.util.Map;

import io.flutter.plugin.common.BasicMessageChannel;

import strings.StringTable;

public class ScIdvSecondCallback implements ScIdvUtil.ScIdvCallback {

    public final Map<String, Object> map;
    public final BasicMessageChannel.Reply reply;

    public ScIdvSecondCallback(Map<String, Object> map, BasicMessageChannel.Reply reply) {
        this.map = map;
        this.reply = reply;
    }

    public void replyString(String stringArg) {
        map.put(StringTable.get(15618), stringArg);
        reply.reply(map);
    }

    @Override
    public void success(Object result) {
        // A non-String result fails this cast before any reply is sent.
        replyString((String) result);
    }
}
