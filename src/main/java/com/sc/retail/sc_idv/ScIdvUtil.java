/*
 * Connects two Flutter channels to a native ScIdvHandler: one forwards a single query string, the
 * other a query string plus an argument string. Both hand the handler a callback that owns the
 * fresh reply map and Reply, so the string result can be sent after the handler returns. If
 * argument unpacking or the handler call throws an Error, RuntimeException or JSONException, the
 * catch block replies with an error map from buildErrorMap instead. Registering with a null
 * handler detaches both channels.
 */
package com.sc.retail.sc_idv;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.common.StandardMessageCodec;

import org.json.JSONException;

import strings.StringTable;

public abstract class ScIdvUtil {

    /**
     * Used by both catch blocks; it only delegates to buildErrorMap.
     */
    public static Map<String, String> toMap(Throwable e) {
        return buildErrorMap(e);
    }

    /**
     * Collects the exception's toString, simple class name, and cause plus stack trace into a
     * string map under this class's own keys; a null exception throws NullPointerException at the
     * first call.
     */
    public static Map<String, String> buildErrorMap(Throwable exception) {
        Map<String, String> map = new HashMap<>();

        String message = exception.toString();
        map.put(StringTable.get(11793), message);

        String exceptionType = exception.getClass().getSimpleName();
        map.put(StringTable.get(11794), exceptionType);

        // A null cause is concatenated as the text null rather than failing.
        String details = StringTable.get(11795) + 
                exception.getCause() + 
                StringTable.get(11796) + 
                Log.getStackTraceString(exception);
        map.put(StringTable.get(11797), details);

        return map;
    }

    /**
     * Implemented by ScIdvStringCallback and ScIdvSecondCallback; calling success casts the result
     * to String and sends the reply.
     */
    public interface ScIdvCallback {
        void success(Object result);
    }

    /**
     * No overrides, so encoding matches StandardMessageCodec; the one instance is shared by both
     * channels.
     */
    public static class ScIdvChannel extends StandardMessageCodec {
        public static final ScIdvChannel instance = new ScIdvChannel();
    }

    public interface ScIdvHandler {

        /**
         * The codec used by ScIdvHandler.
         */
        static MessageCodec defaultChannel() {
            return ScIdvChannel.instance;
        }

        /** Sets up an instance of `ScIdvHandler` to handle messages through the `messenger`. */
        static void registerHandlers(BinaryMessenger messenger,
                                     ScIdvHandler handler) {
            {
                // The single-argument channel; its result is sent through ScIdvStringCallback.
                BasicMessageChannel channel = new BasicMessageChannel(messenger, StringTable.get(4968), defaultChannel());
                if (handler != null) {
                    channel.setMessageHandler((message, reply) -> {
                        Map<String, Object> wrapped = new HashMap<>();
                        try {
                            // A null message, a non-list or an empty list throws a
                            // RuntimeException here, which becomes an error reply.
                            ArrayList<Object> args = (ArrayList<Object>) message;
                            String sdkQueryArg = (String) args.get(0);
                            if (sdkQueryArg == null) {
                                throw new NullPointerException(StringTable.get(4970));
                            }
                            // No reply is sent on this path; it depends on the handler calling
                            // success.
                            handler.query(sdkQueryArg, new ScIdvStringCallback(wrapped, reply));
                        } catch (Error | RuntimeException | JSONException exception) {
                            // JSONException is checked and declared by query, so it is listed here
                            // with the unchecked types.
                            wrapped.put(StringTable.get(4971), ScIdvUtil.toMap(exception));
                            reply.reply(wrapped);
                        }
                    });
                } else {
                    channel.setMessageHandler(null);
                }
            }
            {
                // The two-argument channel; its result is sent through ScIdvSecondCallback.
                BasicMessageChannel channel = new BasicMessageChannel(messenger, StringTable.get(4969), defaultChannel());
                if (handler != null) {
                    channel.setMessageHandler((message, reply) -> {
                        Map<String, Object> wrapped = new HashMap<>();
                        try {
                            ArrayList<Object> args = (ArrayList<Object>) message;
                            String sdkQueryArg = (String) args.get(0);
                            if (sdkQueryArg == null) {
                                throw new NullPointerException(StringTable.get(4973));
                            }
                            // A list with only one element throws IndexOutOfBoundsException here,
                            // caught below as a RuntimeException.
                            String argsArg = (String) args.get(1);
                            // Each argument has its own null check and its own exception message.
                            if (argsArg == null) {
                                throw new NullPointerException(StringTable.get(4972));
                            }
                            handler.queryWithArgs(sdkQueryArg, argsArg, new ScIdvSecondCallback(wrapped, reply));
                        } catch (Error | RuntimeException | JSONException exception) {
                            // Only a throw from unpacking or from the queryWithArgs call itself is
                            // answered here.
                            wrapped.put(StringTable.get(4974), ScIdvUtil.toMap(exception));
                            reply.reply(wrapped);
                        }
                    });
                } else {
                    channel.setMessageHandler(null);
                }
            }
        }

        void query(String sdkQueryArg, ScIdvCallback callback)
                throws JSONException;

        void queryWithArgs(String sdkQueryArg, String argsArg,
                           ScIdvCallback callback) throws JSONException;
    }

}
