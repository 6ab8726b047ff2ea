package app.bridge;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.common.StandardMessageCodec;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The soft-token channel API between Dart and MelvaVoPlugin, in the form the Pigeon tool generates. */
public class MelvaVoMessages {

    /** Error reply: [code, message, details]; the code is the MelvaVoException's error code when there is one. */
    static List<Object> wrapError(Throwable exception) {
        List<Object> errorList = new ArrayList<>(3);
        if (exception instanceof com.sc.retail.soft_token.exceptions.MelvaVoException) {
            com.sc.retail.soft_token.exceptions.MelvaVoException error =
                    (com.sc.retail.soft_token.exceptions.MelvaVoException) exception;
            errorList.add(error.getErrorCode());
            errorList.add(error.getErrorMessage());
            errorList.add(error.getVascoErrorCode());
        } else {
            errorList.add(exception.getClass().getSimpleName());
            errorList.add(exception.toString());
            errorList.add(null);
        }
        return errorList;
    }

    public interface MessageChannelApi {
        Map<String, Object> fetchDetails(String userPin);
        Boolean isEnrolled(String userPin);
        Boolean checkPair(String srpPassword, String serialNumber);
        Long getCounter();
        void remove(String id);
        void store(String name, String value);
        Boolean isReady();
        Map<String, Object> query(String instanceActivationMessage, String userPin);
        void reset();
        Map<String, Object> lookup(String serverPublicKey, String salt);
        Map<String, Object> compute(String serverEvidenceMessage, String encryptedLicenseActivationMessage,
                String encryptedLicenseActivationMessageMac, String encryptedLicenseActivationMessageEncryptionCounter);
        Map<String, Object> search(String challenge, String password);
        String readValue(String encryptedMessage);

        static MessageCodec<Object> getCodec() {
            return StandardMessageCodec.INSTANCE;
        }

        /** The call each method's handler makes with the decoded argument list. */
        interface Invocation {
            Object invoke(MessageChannelApi api, List<Object> args);
        }

        static void setUpMethod(BinaryMessenger binaryMessenger, MessageChannelApi api, String method, Invocation invocation) {
            BasicMessageChannel<Object> channel = new BasicMessageChannel<>(
                    binaryMessenger, "dev.flutter.pigeon.MessageChannelApi." + method, getCodec());
            if (api != null) {
                channel.setMessageHandler((message, reply) -> {
                    List<Object> wrapped = new ArrayList<>();
                    @SuppressWarnings("unchecked")
                    List<Object> args = message == null ? new ArrayList<>() : (List<Object>) message;
                    try {
                        wrapped.add(0, invocation.invoke(api, args));
                    } catch (Throwable exception) {
                        wrapped = wrapError(exception);
                    }
                    reply.reply(wrapped);
                });
            } else {
                channel.setMessageHandler(null);
            }
        }

        /** Sets up an instance of MessageChannelApi to handle messages through the binaryMessenger. */
        static void setUp(BinaryMessenger binaryMessenger, MessageChannelApi api) {
            setUpMethod(binaryMessenger, api, "fetchDetails", (a, args) -> a.fetchDetails((String) args.get(0)));
            setUpMethod(binaryMessenger, api, "isEnrolled", (a, args) -> a.isEnrolled((String) args.get(0)));
            setUpMethod(binaryMessenger, api, "checkPair", (a, args) -> a.checkPair((String) args.get(0), (String) args.get(1)));
            setUpMethod(binaryMessenger, api, "getCounter", (a, args) -> a.getCounter());
            setUpMethod(binaryMessenger, api, "remove", (a, args) -> { a.remove((String) args.get(0)); return null; });
            setUpMethod(binaryMessenger, api, "store", (a, args) -> { a.store((String) args.get(0), (String) args.get(1)); return null; });
            setUpMethod(binaryMessenger, api, "isReady", (a, args) -> a.isReady());
            setUpMethod(binaryMessenger, api, "query", (a, args) -> a.query((String) args.get(0), (String) args.get(1)));
            setUpMethod(binaryMessenger, api, "reset", (a, args) -> { a.reset(); return null; });
            setUpMethod(binaryMessenger, api, "lookup", (a, args) -> a.lookup((String) args.get(0), (String) args.get(1)));
            setUpMethod(binaryMessenger, api, "compute", (a, args) -> a.compute((String) args.get(0), (String) args.get(1),
                    (String) args.get(2), (String) args.get(3)));
            setUpMethod(binaryMessenger, api, "search", (a, args) -> a.search((String) args.get(0), (String) args.get(1)));
            setUpMethod(binaryMessenger, api, "readValue", (a, args) -> a.readValue((String) args.get(0)));
        }
    }
}
