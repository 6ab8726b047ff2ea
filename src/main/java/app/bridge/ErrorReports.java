/*
 * Turns Java exceptions into maps that can cross to Flutter, and connects a BridgeService
 * implementation to one BasicMessageChannel per operation. registerAll installs a handler on each
 * channel. When Flutter sends a message, the matching handle method casts it to an argument list,
 * rejects null arguments, calls the api and replies with a map. On success that map holds the
 * api's result; on any Exception it holds the map from toErrorMap instead, so Flutter gets
 * failures as data rather than as a thrown error. All channels share the single ServiceSpec codec
 * instance.
 */
package app.bridge;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sc.retail.soft_token.exceptions.MelvaVoException;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.common.StandardMessageCodec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class ErrorReports {
    /**
     * Passes the throwable to buildErrorMap unchanged; every handler below calls this method
     * rather than buildErrorMap directly.
     */
    public static Map<String, Object> toErrorMap(Throwable error) {
        return ErrorReports.buildErrorMap(error);
    }

    /**
     * Both branches fill the same three keys (from ns.o.a with 40144, 40143 and 40142), so Flutter
     * reads one map shape whichever branch ran.
     */
    public static Map<String, Object> buildErrorMap(Throwable error) {
        Map<String, Object> errorMap = new HashMap<>();
        // MelvaVoException supplies its own message and code. Any other throwable falls back to
        // toString() and its simple class name.
        if (error instanceof MelvaVoException) {
            MelvaVoException melvaVoEx = (MelvaVoException)error;
            errorMap.put(ns.o.a(40144), melvaVoEx.getErrorMessage());
            errorMap.put(ns.o.a(40143), melvaVoEx.getErrorCode());
            // The detail entry joins a prefix with the text from Log.getStackTraceString, which
            // also prints the cause chain.
            errorMap.put(ns.o.a(40142), ns.o.a(40145) + Log.getStackTraceString(error));
        } else {
            errorMap.put(ns.o.a(40144), error.toString());
            // For any other throwable the code is just the simple class name; for example, a
            // null-argument check in a handler yields the code NullPointerException.
            errorMap.put(ns.o.a(40143), error.getClass().getSimpleName());
            // String concatenation writes a missing cause as the text null, so this entry is still
            // built when getCause() returns null.
            errorMap.put(ns.o.a(40142),
                    ns.o.a(40146) + error.getCause()
                            + ns.o.a(40147) + Log.getStackTraceString(error));
            }
        return errorMap;
    }
    /** The codec used by BridgeService. */
    public static class ServiceSpec extends StandardMessageCodec {
        /**
         * Shared instance returned by getSpec; the class overrides nothing, so messages use
         * StandardMessageCodec's encoding unchanged.
         */
        public static final ServiceSpec INSTANCE = new ServiceSpec();

    }

    /** Handler of messages from Flutter. */
    public interface BridgeService {
        /**
         * Called by handleIsReady with no arguments; a null return is sent to Flutter as an
         * ordinary result, not as an error.
         */
        @Nullable
        Boolean isReady();

        /**
         * Called by handleReset; on success the reply still carries the result key, with a null
         * value.
         */
        void reset() throws MelvaVoException;

        /**
         * handleStore checks both arguments for null before calling this, so implementations get
         * the non-null strings the annotations promise.
         */
        void store(@NonNull String owner, @NonNull String data) throws MelvaVoException;

        /**
         * Whatever this returns, null included, goes back under handleReadValue's result key.
         */
        @Nullable
        String readValue(@NonNull String token) throws MelvaVoException;

        void remove(@NonNull String user) throws MelvaVoException;

        /**
         * Declares no checked exception, but an unchecked one is still caught by handleGetCounter
         * and reported through the error entry.
         */
        @Nullable
        Long getCounter();

        /**
         * The returned map is handed to the codec as it is, so its keys and values must be types
         * StandardMessageCodec can write.
         */
        @Nullable
        Map<String, Long> fetchDetails(@NonNull String channelId) throws MelvaVoException;

        @Nullable
        Map<String, String> query(@NonNull String data, @NonNull String reference) throws MelvaVoException;

        @Nullable
        Boolean isEnrolled(@NonNull String user);

        @Nullable
        Map<String, String> lookup(@NonNull String dataToExtract, @NonNull String currentUser) throws MelvaVoException;

        /**
         * handleCompute reads these four values from list positions 0 to 3, in this parameter
         * order.
         */
        @Nullable
        Map<String, String> compute(@NonNull String userId, @NonNull String serviceId, @NonNull String newPin, @NonNull String optionalData) throws MelvaVoException;

        @Nullable
        Boolean checkPair(@NonNull String reference, @NonNull String targetUserId) throws MelvaVoException;

        /**
         * handleSearch reads user from list position 0 and othorizationToken from position 1.
         */
        @Nullable
        Map<String, String> search(@NonNull String user, @NonNull String othorizationToken) throws MelvaVoException;

        /** The codec used by BridgeService. */
        static MessageCodec<Object> getSpec() {
            // Returns the ServiceSpec singleton, so every channel built in registerAll encodes
            // with the same codec instance.
            return ServiceSpec.INSTANCE;
        }

        /** Sets up an instance of `BridgeService` to handle messages through the `binaryMessenger`. */
        static void registerAll(BinaryMessenger binaryMessenger, BridgeService api) {
            // Each operation gets its own channel, named by an ns.o.a call. The Dart side must use
            // the same names and codec, or its messages reach no handler.
            BasicMessageChannel<Object> channelReady = new BasicMessageChannel<>(
                    binaryMessenger,
                    ns.o.a(41407), getSpec());
            // A null api clears the handler instead of installing one, so registerAll(messenger,
            // null) unregisters all thirteen channels set up here.
            if (api != null) {
                // The lambda captures api, so this channel keeps calling that instance until
                // registerAll is run again.
                channelReady.setMessageHandler((message, reply) -> handleIsReady(api, message, reply));
            } else {
                channelReady.setMessageHandler(null);
            }
            BasicMessageChannel<Object> channelReset = new BasicMessageChannel<>(
                    binaryMessenger,
                    ns.o.a(41411), getSpec());
            if (api != null) {
                channelReset.setMessageHandler((message, reply) -> handleReset(api, message, reply));
            } else {
                channelReset.setMessageHandler(null);
            }
            BasicMessageChannel<Object> channelStore = new BasicMessageChannel<>(
                    binaryMessenger,
                    ns.o.a(41409), getSpec());
            if (api != null) {
                channelStore.setMessageHandler((message, reply) -> handleStore(api, message, reply));
            } else {
                channelStore.setMessageHandler(null);
            }
            BasicMessageChannel<Object> channelReadValue = new BasicMessageChannel<>(
                    binaryMessenger,
                    ns.o.a(41413), getSpec());
            if (api != null) {
                channelReadValue.setMessageHandler((message, reply) -> handleReadValue(api, message, reply));
            } else {
                channelReadValue.setMessageHandler(null);
            }
            BasicMessageChannel<Object> channelRemove = new BasicMessageChannel<>(
                    binaryMessenger,
                    ns.o.a(41408), getSpec());
            if (api != null) {
                channelRemove.setMessageHandler((message, reply) -> handleRemove(api, message, reply));
            } else {
                channelRemove.setMessageHandler(null);
            }
            BasicMessageChannel<Object> channelCounter = new BasicMessageChannel<>(
                    binaryMessenger,
                    ns.o.a(41415), getSpec());
            if (api != null) {
                channelCounter.setMessageHandler((message, reply) -> handleGetCounter(api, message, reply));
            } else {
                channelCounter.setMessageHandler(null);
            }
            BasicMessageChannel<Object> channelFetch = new BasicMessageChannel<>(
                    binaryMessenger,
                    ns.o.a(41412), getSpec());
            if (api != null) {
                channelFetch.setMessageHandler((message, reply) -> handleFetchDetails(api, message, reply));
            } else {
                channelFetch.setMessageHandler(null);
            }
            BasicMessageChannel<Object> channelQuery = new BasicMessageChannel<>(
                    binaryMessenger,
                    ns.o.a(41406), getSpec());
            if (api != null) {
                channelQuery.setMessageHandler((message, reply) -> handleQuery(api, message, reply));
            } else {
                channelQuery.setMessageHandler(null);
            }
            BasicMessageChannel<Object> channelCheck = new BasicMessageChannel<>(
                    binaryMessenger,
                    ns.o.a(41410), getSpec());
            if (api != null) {
                // This channel routes to isEnrolled, not checkPair; checkPair has its own channel
                // further down.
                channelCheck.setMessageHandler((message, reply) -> handleIsEnrolled(api, message, reply));
            } else {
                channelCheck.setMessageHandler(null);
            }
            BasicMessageChannel<Object> channelLookup = new BasicMessageChannel<>(
                    binaryMessenger,
                    ns.o.a(41404), getSpec());
            if (api != null) {
                channelLookup.setMessageHandler((message, reply) -> handleLookup(api, message, reply));
            } else {
                channelLookup.setMessageHandler(null);
            }
            BasicMessageChannel<Object> channelCompute = new BasicMessageChannel<>(
                    binaryMessenger,
                    ns.o.a(41405), getSpec());
            if (api != null) {
                channelCompute.setMessageHandler((message, reply) -> handleCompute(api, message, reply));
            } else {
                channelCompute.setMessageHandler(null);
            }
            BasicMessageChannel<Object> channelCheckPair = new BasicMessageChannel<>(
                    binaryMessenger,
                    ns.o.a(41403), getSpec());
            if (api != null) {
                channelCheckPair.setMessageHandler((message, reply) -> handleCheckPair(api, message, reply));
            } else {
                channelCheckPair.setMessageHandler(null);
            }
            BasicMessageChannel<Object> channelSearch = new BasicMessageChannel<>(
                    binaryMessenger,
                    ns.o.a(41414), getSpec());
            if (api != null) {
                channelSearch.setMessageHandler((message, reply) -> handleSearch(api, message, reply));
            } else {
                channelSearch.setMessageHandler(null);
            }
        }

        /**
         * Takes no arguments from message. The reply map holds either the result under one key or
         * the error map under another, never both, because the result is stored only after the api
         * call returns.
         */
        static void handleIsReady(BridgeService api, Object message, BasicMessageChannel.Reply<Object> reply) {
            Map<String, Object> wrapped = new HashMap<>();
            try {
                Boolean output = api.isReady();
                wrapped.put(ns.o.a(41376), output);
            } catch (Exception exception) {
                // Only Exception is caught; an Error thrown by the api leaves this method before
                // reply.reply runs.
                wrapped.put(ns.o.a(41377), ErrorReports.toErrorMap(exception));
            }
            // Runs after both the success and the caught-exception path, so the Dart caller gets
            // an answer in either case.
            reply.reply(wrapped);
        }

        static void handleReset(BridgeService api, Object message, BasicMessageChannel.Reply<Object> reply) {
            Map<String, Object> wrapped = new HashMap<>();
            try {
                api.reset();
                // Putting null into a HashMap still records the key, which is how success of a
                // void call shows up in the reply.
                wrapped.put(ns.o.a(41419), null);
            } catch (Exception exception) {
                wrapped.put(ns.o.a(41420), ErrorReports.toErrorMap(exception));
            }
            reply.reply(wrapped);
        }

        static void handleStore(BridgeService api, Object message, BasicMessageChannel.Reply<Object> reply) {
            Map<String, Object> wrapped = new HashMap<>();
            try {
                // A message that is not an ArrayList throws ClassCastException here. A list that
                // is too short throws IndexOutOfBoundsException at get, and a null message passes
                // the cast but fails at get. All three are caught below and returned as error
                // maps.
                ArrayList<Object> wrappedList = (ArrayList<Object>) message;
                String ownerArg = (String) wrappedList.get(0);
                if (ownerArg == null) {
                    // This NullPointerException goes through the same catch as an api failure;
                    // buildErrorMap gives it the code NullPointerException and a message from its
                    // toString().
                    throw new NullPointerException(ns.o.a(41369));
                }
                // Checked only after owner, so a message with both values null reports the owner
                // error.
                String dataArg = (String) wrappedList.get(1);
                if (dataArg == null) {
                    throw new NullPointerException(ns.o.a(41368));
                }
                // Reached only when both arguments are non-null; any exception store throws
                // replaces the result entry with the error entry.
                api.store(ownerArg, dataArg);
                wrapped.put(ns.o.a(41367), null);
            } catch (Exception exception) {
                wrapped.put(ns.o.a(41370), ErrorReports.toErrorMap(exception));
            }
            reply.reply(wrapped);
        }

        static void handleReadValue(BridgeService api, Object message, BasicMessageChannel.Reply<Object> reply) {
            Map<String, Object> wrapped = new HashMap<>();
            try {
                ArrayList<Object> wrappedList = (ArrayList<Object>) message;
                String tokenArg = (String) wrappedList.get(0);
                if (tokenArg == null) {
                    throw new NullPointerException(ns.o.a(41383));
                }
                // A null token never reaches readValue, but a null return from it is still sent as
                // a successful result.
                String output = api.readValue(tokenArg);
                wrapped.put(ns.o.a(41382), output);
            } catch (Exception exception) {
                wrapped.put(ns.o.a(41384), ErrorReports.toErrorMap(exception));
            }
            reply.reply(wrapped);
        }

        static void handleRemove(BridgeService api, Object message, BasicMessageChannel.Reply<Object> reply) {
            Map<String, Object> wrapped = new HashMap<>();
            try {
                ArrayList<Object> wrappedList = (ArrayList<Object>) message;
                String userArg = (String) wrappedList.get(0);
                if (userArg == null) {
                    throw new NullPointerException(ns.o.a(41372));
                }
                // Runs only for a non-null user; as in handleReset, success is signalled by the
                // result key holding null.
                api.remove(userArg);
                wrapped.put(ns.o.a(41371), null);
            } catch (Exception exception) {
                wrapped.put(ns.o.a(41373), ErrorReports.toErrorMap(exception));
            }
            reply.reply(wrapped);
        }

        static void handleGetCounter(BridgeService api, Object message, BasicMessageChannel.Reply<Object> reply) {
            Map<String, Object> wrapped = new HashMap<>();
            try {
                // No arguments are read, so the contents of message do not affect this call.
                Long output = api.getCounter();
                wrapped.put(ns.o.a(41374), output);
            } catch (Exception exception) {
                wrapped.put(ns.o.a(41375), ErrorReports.toErrorMap(exception));
            }
            reply.reply(wrapped);
        }

        static void handleFetchDetails(BridgeService api, Object message, BasicMessageChannel.Reply<Object> reply) {
            Map<String, Object> wrapped = new HashMap<>();
            try {
                ArrayList<Object> wrappedList = (ArrayList<Object>) message;
                String channelIdArg = (String) wrappedList.get(0);
                if (channelIdArg == null) {
                    throw new NullPointerException(ns.o.a(41417));
                }
                // The map is placed in the reply as it was returned, with no copying or checks.
                Map<String, Long> output = api.fetchDetails(channelIdArg);
                wrapped.put(ns.o.a(41416), output);
            } catch (Exception exception) {
                wrapped.put(ns.o.a(41418), ErrorReports.toErrorMap(exception));
            }
            reply.reply(wrapped);
        }

        static void handleQuery(BridgeService api, Object message, BasicMessageChannel.Reply<Object> reply) {
            Map<String, Object> wrapped = new HashMap<>();
            try {
                ArrayList<Object> wrappedList = (ArrayList<Object>) message;
                // Arguments are checked in list order, so a null data is reported before a null
                // reference.
                String dataArg = (String) wrappedList.get(0);
                if (dataArg == null) {
                    throw new NullPointerException(ns.o.a(41380));
                }
                String referenceArg = (String) wrappedList.get(1);
                if (referenceArg == null) {
                    throw new NullPointerException(ns.o.a(41379));
                }
                Map<String, String> output = api.query(dataArg, referenceArg);
                wrapped.put(ns.o.a(41378), output);
            } catch (Exception exception) {
                wrapped.put(ns.o.a(41381), ErrorReports.toErrorMap(exception));
            }
            reply.reply(wrapped);
        }

        static void handleIsEnrolled(BridgeService api, Object message, BasicMessageChannel.Reply<Object> reply) {
            Map<String, Object> wrapped = new HashMap<>();
            try {
                ArrayList<Object> wrappedList = (ArrayList<Object>) message;
                String userArg = (String) wrappedList.get(0);
                if (userArg == null) {
                    throw new NullPointerException(ns.o.a(41365));
                }
                // A null Boolean from isEnrolled is sent back as a successful null result.
                Boolean output = api.isEnrolled(userArg);
                wrapped.put(ns.o.a(41364), output);
            } catch (Exception exception) {
                wrapped.put(ns.o.a(41366), ErrorReports.toErrorMap(exception));
            }
            reply.reply(wrapped);
        }

        static void handleLookup(BridgeService api, Object message, BasicMessageChannel.Reply<Object> reply) {
            Map<String, Object> wrapped = new HashMap<>();
            try {
                ArrayList<Object> wrappedList = (ArrayList<Object>) message;
                String dataToExtractArg = (String) wrappedList.get(0);
                if (dataToExtractArg == null) {
                    throw new NullPointerException(ns.o.a(41401));
                }
                // currentUser comes from position 1; a list of length 1 fails here with
                // IndexOutOfBoundsException, which also becomes an error map.
                String currentUserArg = (String) wrappedList.get(1);
                if (currentUserArg == null) {
                    throw new NullPointerException(ns.o.a(41400));
                }
                Map<String, String> output = api.lookup(dataToExtractArg, currentUserArg);
                wrapped.put(ns.o.a(41399), output);
            } catch (Exception exception) {
                wrapped.put(ns.o.a(41402), ErrorReports.toErrorMap(exception));
            }
            reply.reply(wrapped);
        }

        static void handleCompute(BridgeService api, Object message, BasicMessageChannel.Reply<Object> reply) {
            Map<String, Object> wrapped = new HashMap<>();
            try {
                ArrayList<Object> wrappedList = (ArrayList<Object>) message;
                // The four arguments are checked in list order, and the first null one stops the
                // call before compute runs.
                String userIdArg = (String) wrappedList.get(0);
                if (userIdArg == null) {
                    throw new NullPointerException(ns.o.a(41389));
                }
                String serviceIdArg = (String) wrappedList.get(1);
                if (serviceIdArg == null) {
                    throw new NullPointerException(ns.o.a(41388));
                }
                String newPinArg = (String) wrappedList.get(2);
                if (newPinArg == null) {
                    throw new NullPointerException(ns.o.a(41387));
                }
                // Despite its name, optionalData must be non-null; a null at position 3 is
                // reported as an error.
                String optionalDataArg = (String) wrappedList.get(3);
                if (optionalDataArg == null) {
                    throw new NullPointerException(ns.o.a(41386));
                }
                Map<String, String> output = api.compute(userIdArg, serviceIdArg, newPinArg, optionalDataArg);
                wrapped.put(ns.o.a(41385), output);
            } catch (Exception exception) {
                wrapped.put(ns.o.a(41390), ErrorReports.toErrorMap(exception));
            }
            reply.reply(wrapped);
        }

        static void handleCheckPair(BridgeService api, Object message, BasicMessageChannel.Reply<Object> reply) {
            Map<String, Object> wrapped = new HashMap<>();
            try {
                ArrayList<Object> wrappedList = (ArrayList<Object>) message;
                // reference is read from position 0 and targetUserId from position 1, matching
                // checkPair's parameter order.
                String referenceArg = (String) wrappedList.get(0);
                if (referenceArg == null) {
                    throw new NullPointerException(ns.o.a(41393));
                }
                String targetUserIdArg = (String) wrappedList.get(1);
                if (targetUserIdArg == null) {
                    throw new NullPointerException(ns.o.a(41392));
                }
                Boolean output = api.checkPair(referenceArg, targetUserIdArg);
                wrapped.put(ns.o.a(41391), output);
            } catch (Exception exception) {
                wrapped.put(ns.o.a(41394), ErrorReports.toErrorMap(exception));
            }
            reply.reply(wrapped);
        }

        static void handleSearch(BridgeService api, Object message, BasicMessageChannel.Reply<Object> reply) {
            Map<String, Object> wrapped = new HashMap<>();
            try {
                ArrayList<Object> wrappedList = (ArrayList<Object>) message;
                String userArg = (String) wrappedList.get(0);
                if (userArg == null) {
                    throw new NullPointerException(ns.o.a(41397));
                }
                String othorizationTokenArg = (String) wrappedList.get(1);
                if (othorizationTokenArg == null) {
                    throw new NullPointerException(ns.o.a(41396));
                }
                // Called only when both list entries are non-null strings; its result, null
                // included, is stored under the search result key.
                Map<String, String> output = api.search(userArg, othorizationTokenArg);
                wrapped.put(ns.o.a(41395), output);
            } catch (Exception exception) {
                wrapped.put(ns.o.a(41398), ErrorReports.toErrorMap(exception));
            }
            reply.reply(wrapped);
        }
    }
}
