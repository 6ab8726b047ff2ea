/*
 * Bridges six Flutter BasicMessageChannel names to a native GlobalConfigHandler, all sharing one
 * StandardMessageCodec subclass instance. Each incoming message is unpacked from an ArrayList of
 * arguments where needed and passed to the matching handler method. The reply is a fresh HashMap
 * holding either the result under one key or an error map under another. buildErrorMap turns a
 * caught Error or RuntimeException into strings the other side can read. fetchConfig alone answers
 * asynchronously, through a GlobalConfigReplyCallback that later fills and sends the same map.
 */
package com.sc.retail.global_config;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

import strings.StringTable;

public abstract class GlobalConfigUtil {

    /**
     * Called by every channel handler's catch block; it only delegates to buildErrorMap.
     */
    public static Map<String, String> toMap(Throwable e) {
        return buildErrorMap(e);
    }

    /**
     * Fills a string map with the exception's toString, its simple class name, and a details
     * string made from the cause and full stack trace. A null exception throws
     * NullPointerException at the first call.
     */
    public static Map<String, String> buildErrorMap(Throwable exception) {
        Map<String, String> map = new HashMap<>();
        String message = exception.toString();
        map.put(StringTable.get(4120), message);

        String exceptionType = exception.getClass().getSimpleName();
        map.put(StringTable.get(4121), exceptionType);

        // When getCause() returns null, string concatenation inserts the text null rather than
        // failing.
        String details = StringTable.get(4122) + 
                exception.getCause() + 
                StringTable.get(4123) + 
                Log.getStackTraceString(exception);
        map.put(StringTable.get(4124), details);

        return map;
    }

    /**
     * Codec subclass with no overrides, so it encodes exactly as StandardMessageCodec; its single
     * static instance is used by every channel below.
     */
    public static class GlobalConfigChannel extends StandardMessageCodec {
        public static final GlobalConfigChannel instance = new GlobalConfigChannel();
    }

    /**
     * Completion hook for fetchConfig; the instance passed in by registerHandlers sends the
     * channel reply when success is called, so a handler that never calls it leaves that message
     * without a reply.
     */
    public interface GlobalConfigCallback {
        void success(Object result);
    }

    public interface GlobalConfigHandler {

        void setProperty(String propertyName);

        void clearCache();

        void fetchConfig(GlobalConfigCallback callback);

        String getProperty(String propertyName);

        String getState();

        void reset();

        /**
         * Returns the shared codec, so every channel here encodes messages the same way.
         */
        static MessageCodec defaultChannel() {
            return GlobalConfigChannel.instance;
        }

        /**
         * With a non-null handler, each block installs a handler on one channel; with null, each
         * block clears that channel's handler instead, detaching all six names.
         */
        static void registerHandlers(BinaryMessenger messenger,
                                     GlobalConfigHandler handler) {
            {
                // Every block builds its own channel object; only the name taken from the string
                // table and the handler lambda differ between blocks.
                BasicMessageChannel channel = new BasicMessageChannel(messenger, StringTable.get(35271), defaultChannel());
                if (handler != null) {
                    channel.setMessageHandler((message, reply) -> {
                        Map<String, Object> wrapped = new HashMap<>();
                        try {
                            // Arguments arrive as an ArrayList; a null message, another type or an
                            // empty list throws a RuntimeException here, which the catch turns
                            // into an error reply.
                            ArrayList<Object> args = (ArrayList<Object>) message;
                            String propertyNameArg = (String) args.get(0);
                            // A missing argument fails with its own message before the handler is
                            // reached.
                            if (propertyNameArg == null) {
                                throw new NullPointerException(StringTable.get(35278));
                            }
                            handler.setProperty(propertyNameArg);
                            // A void operation still replies with the result key present, holding
                            // null.
                            wrapped.put(StringTable.get(35277), null);
                        } catch (Error | RuntimeException exception) {
                            // Error and RuntimeException are both caught, so a failure in
                            // unpacking or in the handler becomes an error entry rather than
                            // leaving the callback.
                            wrapped.put(StringTable.get(35279), GlobalConfigUtil.toMap(exception));
                        }
                        // Sent once after either branch, so success and error share one reply
                        // path.
                        reply.reply(wrapped);
                    });
                } else {
                    channel.setMessageHandler(null);
                }
            }
            {
                BasicMessageChannel channel = new BasicMessageChannel(messenger, StringTable.get(35272), defaultChannel());
                if (handler != null) {
                    channel.setMessageHandler((message, reply) -> {
                        Map<String, Object> wrapped = new HashMap<>();
                        try {
                            ArrayList<Object> args = (ArrayList<Object>) message;
                            String propertyNameArg = (String) args.get(0);
                            if (propertyNameArg == null) {
                                throw new NullPointerException(StringTable.get(35283));
                            }
                            // The handler's string, even null, is placed under the result key
                            // unchanged.
                            String output = handler.getProperty(propertyNameArg);
                            wrapped.put(StringTable.get(35282), output);
                        } catch (Error | RuntimeException exception) {
                            wrapped.put(StringTable.get(35284), GlobalConfigUtil.toMap(exception));
                        }
                        reply.reply(wrapped);
                    });
                } else {
                    channel.setMessageHandler(null);
                }
            }
            {
                BasicMessageChannel channel = new BasicMessageChannel(messenger, StringTable.get(35273), defaultChannel());
                if (handler != null) {
                    channel.setMessageHandler((message, reply) -> {
                        Map<String, Object> wrapped = new HashMap<>();
                        try {
                            // getState takes no arguments, so the message payload is never read.
                            String output = handler.getState();
                            wrapped.put(StringTable.get(35285), output);
                        } catch (Error | RuntimeException exception) {
                            wrapped.put(StringTable.get(35286), GlobalConfigUtil.toMap(exception));
                        }
                        reply.reply(wrapped);
                    });
                } else {
                    channel.setMessageHandler(null);
                }
            }
            {
                BasicMessageChannel channel = new BasicMessageChannel(messenger, StringTable.get(35274), defaultChannel());
                if (handler != null) {
                    channel.setMessageHandler((message, reply) -> {
                        Map<String, Object> wrapped = new HashMap<>();
                        try {
                            // Like setProperty, a successful clearCache replies with a null result
                            // value.
                            handler.clearCache();
                            wrapped.put(StringTable.get(35280), null);
                        } catch (Error | RuntimeException exception) {
                            wrapped.put(StringTable.get(35281), GlobalConfigUtil.toMap(exception));
                        }
                        reply.reply(wrapped);
                    });
                } else {
                    channel.setMessageHandler(null);
                }
            }
            {
                BasicMessageChannel channel = new BasicMessageChannel(messenger, StringTable.get(35275), defaultChannel());
                if (handler != null) {
                    channel.setMessageHandler((message, reply) -> {
                        Map<String, Object> wrapped = new HashMap<>();
                        try {
                            // No reply is sent on this path; the callback owns wrapped and reply
                            // and sends them when the handler calls success, which may happen
                            // after this lambda returns.
                            handler.fetchConfig(
                                    new GlobalConfigReplyCallback(wrapped, reply));
                        } catch (Error | RuntimeException exception) {
                            // Only a throw from the fetchConfig call itself is answered here, with
                            // the error map under its own key.
                            wrapped.put(StringTable.get(35289), GlobalConfigUtil.toMap(exception));
                            reply.reply(wrapped);
                        }
                    });
                } else {
                    channel.setMessageHandler(null);
                }
            }
            {
                BasicMessageChannel channel = new BasicMessageChannel(messenger, StringTable.get(35276), defaultChannel());
                if (handler != null) {
                    channel.setMessageHandler((message, reply) -> {
                        Map<String, Object> wrapped = new HashMap<>();
                        try {
                            // Same void pattern as clearCache: a null result on success, an error
                            // map on a throw.
                            handler.reset();
                            wrapped.put(StringTable.get(35287), null);
                        } catch (Error | RuntimeException exception) {
                            wrapped.put(StringTable.get(35288), GlobalConfigUtil.toMap(exception));
                        }
                        reply.reply(wrapped);
                    });
                } else {
                    channel.setMessageHandler(null);
                }
            }
        }
    }
}
