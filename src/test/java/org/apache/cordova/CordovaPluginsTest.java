/*
 * Tests the Cordova side of the program under Robolectric. MainActivity opens the
 * PGMultiViewActivity host when the main Flutter channel receives the open-Cordova call, and it
 * answers that call only after the host returns. The host's plugin manager passes bridge calls to
 * plugins such as the barcode scanner, the wrapper plugin, the savings account sheets and
 * reflective plugins. The call and openHost helpers follow the path a call takes from Flutter into
 * the activity. Recorder stands in for the JavaScript side by keeping every PluginResult, and
 * awaitResult runs the main looper until a result made off the main thread arrives.
 */
package org.apache.cordova;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.sc.retail.scmobile.MainActivity;
import handler.MethodHandler;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.StandardMethodCodec;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import android.app.Activity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.king.zxing.CameraScan;
import com.king.zxing.analyze.Analyzer;
import java.util.ArrayList;
import java.util.List;
import ns.StringTable;
import org.apache.cordova.barcode.BarcodeScanner;
import org.apache.cordova.barcode.QRCodeActivity;
import org.apache.cordova.pgmultiview.PGMultiViewActivity;
import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowAlertDialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CordovaPluginsTest {

    /** Sends a method call through the engine's messenger as Dart does, and decodes the reply. */
    static Object call(FlutterEngine engine, String channel, String method, Object args) {
        // The reply is caught in a holder that is read right after send; an answer that comes
        // later is not seen by this helper.
        AtomicReference<ByteBuffer> reply = new AtomicReference<>();
        engine.getDartExecutor().send(channel,
                StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall(method, args)), reply::set);
        // decodeEnvelope returns the success value and throws FlutterException for an error
        // envelope, which the return test catches on purpose.
        return reply.get() == null ? null : StandardMethodCodec.INSTANCE.decodeEnvelope(reply.get());
    }

    /** Starts the program, opens the Cordova host through the main channel and starts it. */
    static PGMultiViewActivity openHost(Map<String, Object> args) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Null here means no reply yet: the open call is answered only when the host activity
        // returns, as the return test shows.
        assertNull(call(main.getFlutterEngine(), strings.StringTable.decode(31263), MethodHandler.OPEN_CORDOVA, args));
        // The main activity starts the host for a result; this pops that recorded start so its
        // intent can be replayed.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertNotNull(started);
        assertEquals(PGMultiViewActivity.class.getName(), started.intent.getComponent().getClassName());
        // The host is built from the very intent main started, so extras such as the message reach
        // it as they would on a device.
        return Robolectric.buildActivity(PGMultiViewActivity.class, started.intent).setup().get();
    }

    /** Records the results a plugin sends back, as the JavaScript bridge would receive them. */
    static final class Recorder extends CallbackContext {
        final List<PluginResult> results = new ArrayList<>();

        Recorder(CordovaWebView webView) {
            // The fixed callback id is passed to the base class together with the host's web view.
            super("Recorder1", webView);
        }

        @Override
        public void sendPluginResult(PluginResult result) {
            results.add(result);
        }

        PluginResult last() {
            return results.get(results.size() - 1);
        }
    }

    @Test
    public void mainChannelOpensTheCordovaHostOnTheStartPage() throws Exception {
        Map<String, Object> args = new HashMap<>();
        args.put("message", "hello");
        PGMultiViewActivity host = openHost(args);
        // The message entry of the call's arguments must come out as the host's message.
        assertEquals("hello", host.getMessage());
        // The start page is the one config.xml names, served from the assets' www.
        assertEquals("https://localhost/index.html", host.appView.getUrl());
        // The start page is titled with the app's label.
        String page = new String(host.getAssets().open("www/index.html").readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        // The page is read straight from the APK assets, so the check is on the shipped file and
        // not on what the web view rendered.
        assertTrue(page.contains("<title>" + host.getString(com.sc.retail.scmobile.R.string.app_name) + "</title>"));
        // The host's plugin manager carries the bridge calls.
        PluginManager plugins = host.appView.getPluginManager();
        assertNotNull(plugins);
        // A bridge call reaches the core plugin, which posts "exit" to the host activity.
        plugins.exec("CoreAndroid", "exitApp", "CoreAndroid1", "[]");
        assertTrue(host.isFinishing());
    }

    @Test
    public void openCordovaAnswersDartWhenTheHostReturns() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both rounds use the same main activity: first a normal back press, then a load error.
        // Each round sends its own call and pops its own started intent.
        for (boolean failed : new boolean[]{false, true}) {
            AtomicReference<ByteBuffer> reply = new AtomicReference<>();
            // The call is sent directly, not through the helper, so the reply holder stays
            // reachable after the host has returned.
            main.getFlutterEngine().getDartExecutor().send(strings.StringTable.decode(31263),
                    StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall(MethodHandler.OPEN_CORDOVA, new HashMap<>())), reply::set);
            // No answer until the host returns.
            assertNull(reply.get());
            ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
            PGMultiViewActivity host = Robolectric.buildActivity(PGMultiViewActivity.class, started.intent).setup().get();
            if (failed) {
                // A failed load of the start page with error code -2 must end the host with a
                // result that main turns into an error.
                host.onReceivedError(-2, "offline", "https://localhost/index.html");
            } else {
                host.onBackPressed();
            }
            // The host's result code and intent are fed into main's onActivityResult by hand, and
            // that is what answers the pending call.
            shadowOf(main).receiveResult(started.intent, shadowOf(host).getResultCode(), shadowOf(host).getResultIntent());
            if (failed) {
                // A load failure comes back as an error whose details are the host's extras.
                StandardMethodCodec.FlutterException error = org.junit.Assert.assertThrows(StandardMethodCodec.FlutterException.class,
                        () -> StandardMethodCodec.INSTANCE.decodeEnvelope(reply.get()));
                assertEquals(MethodHandler.OPEN_CORDOVA, error.code);
                assertEquals(host.getMessage(), ((Map<?, ?>) error.details).get(StringTable.get(5664)));
            } else {
                // Back with no web history: success with the host's extras.
                assertEquals(Map.of(StringTable.get(5656), StringTable.get(5657)), StandardMethodCodec.INSTANCE.decodeEnvelope(reply.get()));
            }
        }
    }

    @Test
    public void barcodeScanWithoutCameraPermissionAsksAndReportsCancelled() throws Exception {
        PGMultiViewActivity host = openHost(new HashMap<>());
        BarcodeScanner scanner = (BarcodeScanner) host.appView.getPluginManager().getPlugin("BarcodeScanner");
        Recorder callback = new Recorder(host.appView);
        // true means the action was accepted even though no result exists yet; the scan waits on
        // the permission answer.
        assertTrue(scanner.execute(StringTable.get(11434), new JSONArray(), callback));
        // No camera permission yet: the host activity asks for it.
        ShadowActivity.PermissionsRequest request = shadowOf(host).getLastRequestedPermission();
        assertNotNull(request);
        // -1 is PackageManager.PERMISSION_DENIED, so the host answers the request as refused.
        host.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{-1});
        // Refused: a dialog tells so and the scan ends as cancelled.
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        JSONObject cancelled = new JSONObject(callback.last().getMessage());
        assertTrue(cancelled.getBoolean(StringTable.get(11435)));
        // The cancellation arrives as an OK result whose JSON has the cancelled flag set, not as
        // an error result.
        assertEquals(PluginResult.Status.OK.ordinal(), callback.last().getStatus());
    }

    @Test
    public void barcodeScanAfterTheGrantOpensTheScannerAndItsResultComesBackAsText() throws Exception {
        PGMultiViewActivity host = openHost(new HashMap<>());
        BarcodeScanner scanner = (BarcodeScanner) host.appView.getPluginManager().getPlugin("BarcodeScanner");
        Recorder callback = new Recorder(host.appView);
        assertTrue(scanner.execute(StringTable.get(11434), new JSONArray(), callback));
        ShadowActivity.PermissionsRequest request = shadowOf(host).getLastRequestedPermission();
        // The permission is granted on the application as well, so the re-run of the action that
        // follows the answer finds it granted.
        shadowOf(host.getApplication()).grantPermissions(request.requestedPermissions);
        // 0 is PackageManager.PERMISSION_GRANTED.
        host.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0});
        // Granted: the action runs again and opens the scanner.
        ShadowActivity.IntentForResult scan = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(QRCodeActivity.class.getName(), scan.intent.getComponent().getClassName());
        // RESULT_OK with the SCAN_RESULT extra is routed through the host back to the scanner
        // plugin, which sends the text with the cancelled flag false.
        shadowOf(host).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra(CameraScan.SCAN_RESULT, "QR-42"));
        JSONObject scanned = new JSONObject(callback.last().getMessage());
        assertEquals("QR-42", scanned.getString(StringTable.get(11436)));
        assertEquals(false, scanned.getBoolean(StringTable.get(11435)));
        // A direct call with result code 5, which is neither RESULT_OK (-1) nor RESULT_CANCELED
        // (0), and no intent must produce an ERROR result.
        scanner.onActivityResult(195543262, 5, null);
        assertEquals(PluginResult.Status.ERROR.ordinal(), callback.last().getStatus());
    }

    @Test
    public void qrCodeActivityDecodesQrCodes() throws Exception {
        QRCodeActivity scan = Robolectric.buildActivity(QRCodeActivity.class).setup().get();
        assertNotNull(scan.findViewById(com.sc.retail.scmobile.R.id.qrCodeFrame));
        Analyzer analyzer = scan.getCameraScan().getAnalyzer();
        BitMatrix matrix = new QRCodeWriter().encode("hello-qr", BarcodeFormat.QR_CODE, 200, 200);
        // The frame is one luminance byte per pixel in row-major order; pixel (x=3, y=1) sits at
        // index 1*200+3 = 203.
        byte[] frame = new byte[200 * 200];
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                // Set QR modules become 0 (black) and unset ones 255 (white), which is the
                // dark-on-light image the decoder expects.
                frame[y * 200 + x] = (byte) (matrix.get(x, y) ? 0 : 255);
            }
        }
        // The analyzer decodes the raw frame itself; a failed decode would leave nothing to call
        // getText on and fail the test.
        assertEquals("hello-qr", analyzer.analyze(frame, 200, 200).getText());
    }

    @Test
    public void touchIdPluginStopsAtItsHiddenKeyStoreName() {
        PGMultiViewActivity host = openHost(new HashMap<>());
        // Initializing the plugin builds FingerprintAuth, whose key store type and key algorithm
        // are hidden strings: no provider answers to them, so the job stops here.
        RuntimeException stop = org.junit.Assert.assertThrows(RuntimeException.class,
                () -> host.appView.getPluginManager().getPlugin("BreezeTouchId"));
        // The plugin manager creates and initializes a plugin when it is first looked up, so the
        // failure shows up on getPlugin and is checked by the type of its cause.
        assertTrue(stop.getCause() instanceof java.security.NoSuchProviderException);
    }

    @Test
    public void bmwWrapperAnswersVersionOpensLinksAndShowsTheFingerprintPopup() throws Exception {
        PGMultiViewActivity host = openHost(new HashMap<>());
        org.apache.cordova.bmwwrapper.BMWWrapperPlugin wrapper =
                (org.apache.cordova.bmwwrapper.BMWWrapperPlugin) host.appView.getPluginManager().getPlugin("BMWWrapperPlugin");
        Recorder callback = new Recorder(host.appView);
        // The wrapper version comes from the raw resource.
        assertTrue(wrapper.execute(StringTable.get(21763), new JSONArray(), callback));
        // The version arrives as a JSON string, so its quotes are removed before comparing.
        assertEquals("1.0.0", callback.last().getMessage().replace("\"", ""));
        // The quick-apply link opens the URL of its string resource.
        assertTrue(wrapper.execute(StringTable.get(21767), new JSONArray(), callback));
        // The link must open as a started activity whose data string is exactly the
        // quick_apply_url resource.
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(host.getString(com.sc.retail.scmobile.R.string.quick_apply_url), opened.getDataString());
        // An unknown action is refused.
        assertTrue(!wrapper.execute("unknown", new JSONArray(), callback));
        assertEquals(PluginResult.Status.ERROR.ordinal(), callback.last().getStatus());
        // Verifying for the touch id setup shows the fingerprint popup, with the title in the custom
        // font from the assets; its cancel button answers the setup with an error.
        Recorder verify = new Recorder(host.appView);
        // The single argument chooses the touch id setup flow; no result is sent until the popup
        // is answered.
        assertTrue(wrapper.execute(StringTable.get(21770), new JSONArray().put(StringTable.get(21732)), verify));
        android.app.Dialog popup = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        org.apache.cordova.bmwwrapper.CustomFontTextView title = popup.findViewById(com.sc.retail.scmobile.R.id.fingerprintTitle);
        // The title's typeface must equal what Typefaces.get returns for the same asset path.
        assertEquals(org.apache.cordova.bmwwrapper.Typefaces.get(host, "fonts/DejaVuSans.ttf"), title.getTypeface());
        assertTrue(verify.results.isEmpty());
        // The cancel button is looked up by its id in app.resources.IdRes; clicking it must
        // dismiss the popup and answer the setup.
        popup.findViewById(app.resources.IdRes.fingerprintCancelButton).performClick();
        assertTrue(!popup.isShowing());
        assertEquals(PluginResult.Status.ERROR.ordinal(), verify.last().getStatus());
        assertEquals(StringTable.get(21706), verify.last().getStrMessage());
    }

    @Test
    public void bmwWrapperReadsBackTheCredentialsAndTouchIdFlagsItSaves() throws Exception {
        PGMultiViewActivity host = openHost(new HashMap<>());
        CordovaPlugin wrapper = host.appView.getPluginManager().getPlugin("BMWWrapperPlugin");
        Recorder callback = new Recorder(host.appView);
        // The save action takes username, password and a touch id flag in that order; the later
        // read actions return each saved value.
        assertTrue(wrapper.execute(StringTable.get(21776),
                new JSONArray().put("alice").put("secret").put(StringTable.get(21740)), callback));
        assertTrue(wrapper.execute(StringTable.get(21774), new JSONArray(), callback));
        assertEquals("alice", callback.last().getStrMessage());
        assertTrue(wrapper.execute(StringTable.get(21782), new JSONArray(), callback));
        assertEquals("secret", callback.last().getStrMessage());
        assertTrue(wrapper.execute(StringTable.get(21772), new JSONArray(), callback));
        // The status: enabled, then the flags in order (the third and fourth ones are set above).
        assertTrue(wrapper.execute(StringTable.get(21769), new JSONArray(), callback));
        String set = StringTable.get(21716);
        // The expected status is four table strings joined with no separator: the enabled marker,
        // one flag value, then the set value twice for the flags saved above.
        assertEquals(StringTable.get(21713) + StringTable.get(21717) + set + set, callback.last().getStrMessage());
    }

    @Test
    public void bmwWrapperSavesCredentialsGivenWithoutTheTouchIdFlag() throws Exception {
        PGMultiViewActivity host = openHost(new HashMap<>());
        CordovaPlugin wrapper = host.appView.getPluginManager().getPlugin("BMWWrapperPlugin");
        Recorder callback = new Recorder(host.appView);
        // Only username and password are given; the save must still succeed without the third
        // argument.
        assertTrue(wrapper.execute(StringTable.get(21776), new JSONArray().put("bob").put("pw"), callback));
        assertTrue(wrapper.execute(StringTable.get(21774), new JSONArray(), callback));
        assertEquals("bob", callback.last().getStrMessage());
    }

    @Test
    public void bmwWrapperSendsTheSavedCredentialsToThePageEscaped() throws Exception {
        PGMultiViewActivity host = openHost(new HashMap<>());
        CordovaPlugin wrapper = host.appView.getPluginManager().getPlugin("BMWWrapperPlugin");
        Recorder callback = new Recorder(host.appView);
        // The apostrophe, backslash and double quote make sure the credentials are escaped before
        // they are put into the script.
        assertTrue(wrapper.execute(StringTable.get(21776), new JSONArray().put("o'neil").put("pa\\ss\""), callback));
        assertTrue(wrapper.execute(StringTable.get(21770), new JSONArray().put(StringTable.get(21732)), callback));
        // The page polls for the script the plugin sends; a matching fingerprint logs in with the saved credentials.
        NativeToJsMessageQueue sent = ReflectionHelpers.getField(host.appView, "nativeToJsMessageQueue");
        // The queue drops messages while no bridge mode is active, so a mode is chosen before the
        // plugin sends anything.
        sent.setBridgeMode(0);
        // processLogin is private; calling it by reflection stands in for a matching fingerprint.
        ReflectionHelpers.callInstanceMethod(wrapper, "processLogin");
        String script = sent.popAndEncode(false);
        // o'neil must appear as o\'neil, and pa\ss" as pa\\ss\": the backslash is doubled and both
        // quote characters are escaped.
        assertTrue(script.contains("o\\'neil") && script.contains("pa\\\\ss\\\""));
    }

    /** A plugin whose actions are annotated methods, as the contacts support declares them. */
    public static class AnnotatedPlugin extends org.apache.cordova.contact.support.ReflectiveCordovaPlugin {
        /**
         * The action name "find" replaces the method name, and the method is private, so dispatch
         * has to reach non-public methods.
         */
        @org.apache.cordova.contact.support.CordovaMethod(action = "find")
        private void search(JSONArray args, CallbackContext callback) throws org.json.JSONException {
            callback.success(args.getString(0));
        }

        /**
         * With no action given, the method's own name "count" is the action.
         */
        @org.apache.cordova.contact.support.CordovaMethod
        void count(JSONArray args, CallbackContext callback) {
            callback.success(args.length());
        }
    }

    @Test
    public void reflectivePluginRunsTheAnnotatedMethodOfTheAction() throws Exception {
        PGMultiViewActivity host = openHost(new HashMap<>());
        PluginManager plugins = host.appView.getPluginManager();
        // The entry is registered under "Annotated", and getPlugin returns the plugin instance it
        // was given.
        plugins.addService(new PluginEntry("Annotated", new AnnotatedPlugin()));
        CordovaPlugin plugin = plugins.getPlugin("Annotated");
        Recorder callback = new Recorder(host.appView);
        assertTrue(plugin.execute("find", new JSONArray().put("Ann"), callback));
        assertEquals("Ann", callback.last().getStrMessage());
        // Without an action name, the method's own name is the action.
        assertTrue(plugin.execute("count", new JSONArray().put(1).put(2), callback));
        // success with an int sends a number, so the message is the text "2" for the two
        // arguments.
        assertEquals("2", callback.last().getMessage());
        // "search" is only the method's name; its action is "find", so this call is refused.
        assertTrue(!plugin.execute("search", new JSONArray(), callback));
    }

    @Test
    public void contactRecordReadsBackTheMapItWrites() {
        app.contact.ContactRecord contact = new app.contact.ContactRecord("7");
        contact.sortName = "Doe";
        contact.emails.add(new app.contact.LabeledValue("ann@example.org", "work", 2));
        contact.postalAddresses.add(new app.contact.PostalAddress("1 Main St", "Main St", "Town", "North", "123", "SG", 1));
        // The record is written to a map and built again from it, so every field checked below
        // must survive both directions.
        app.contact.ContactRecord back = app.contact.ContactRecord.fromMap(contact.toMap());
        assertEquals("7", back.key);
        assertEquals("Doe", back.sortName);
        // The lists hold items of a broader type, so each item is cast back before its fields are
        // read.
        app.contact.LabeledValue email = (app.contact.LabeledValue) back.emails.get(0);
        assertEquals("ann@example.org", email.value);
        assertEquals(2, email.type);
        app.contact.PostalAddress address = (app.contact.PostalAddress) back.postalAddresses.get(0);
        assertEquals("Town", address.city);
        assertEquals("SG", address.country);
        assertEquals(1, address.type);
    }

    /** Runs the main looper until the callback has a result (the savings data is read off the main thread). */
    private static void awaitResult(Recorder callback) throws InterruptedException {
        // At most 100 rounds of 50 ms, about 5 seconds, ending early once any result arrives; a
        // timeout does not fail here, but a later last() on an empty list would throw.
        for (int i = 0; i < 100 && callback.results.isEmpty(); i++) {
            Thread.sleep(50);
            // Idling runs the tasks posted to the main looper, where the reply from the background
            // read is delivered.
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void savingsAccountAboutShowsItsSheetAndStopsAtTheBundledPayload() throws Exception {
        PGMultiViewActivity host = openHost(new HashMap<>());
        CordovaPlugin savings = host.appView.getPluginManager().getPlugin("SavingsAccountPlugin");
        Recorder callback = new Recorder(host.appView);
        JSONArray args = new JSONArray().put(new JSONObject().put("productCode", "SAV-1"));
        // The request is a JSON object with the product code as the first argument.
        assertTrue(savings.execute(StringTable.get(40662), args, callback));
        // The bottom sheet is up, its content covered by the loading skeleton (the data's reply
        // waits on the main looper).
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof org.apache.cordova.savingsaccount.AboutSavingsAccountDialog);
        assertTrue(sheet.isShowing());
        assertNull(sheet.findViewById(app.resources.IdRes.loadingView));
        // The accounts come from a bundled payload that is a hidden string: reading it fails, the
        // error goes back to JavaScript and the sheet closes.
        awaitResult(callback);
        // The read error comes back as an ERROR result, and the sheet must be dismissed along with
        // it.
        assertEquals(PluginResult.Status.ERROR.ordinal(), callback.last().getStatus());
        assertTrue(!sheet.isShowing());
    }

    @Test
    public void savingsAccountUpgradeReportsTheSameStopAndHideClosesTheSheet() throws Exception {
        PGMultiViewActivity host = openHost(new HashMap<>());
        CordovaPlugin savings = host.appView.getPluginManager().getPlugin("SavingsAccountPlugin");
        Recorder callback = new Recorder(host.appView);
        JSONArray args = new JSONArray().put(new JSONObject()
                .put("productCode", "SAV-1").put("accountNumber", "12").put("accountCurrency", "SGD"));
        // The upgrade request also carries the account number and currency, and it opens a
        // different sheet class.
        assertTrue(savings.execute(StringTable.get(40664), args, callback));
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof org.apache.cordova.savingsaccount.UpgradeSavingsAccountDialog);
        // hide dismisses the open sheet and succeeds.
        Recorder hidden = new Recorder(host.appView);
        // hide runs while the data read is still pending; it dismisses the sheet at once and sends
        // OK on its own callback.
        assertTrue(savings.execute(StringTable.get(40663), new JSONArray(), hidden));
        assertEquals(PluginResult.Status.OK.ordinal(), hidden.last().getStatus());
        assertTrue(!sheet.isShowing());
        // The pending upgrade still ends with its own ERROR result after the sheet was hidden.
        awaitResult(callback);
        assertEquals(PluginResult.Status.ERROR.ordinal(), callback.last().getStatus());
    }

    @Test
    public void savingsAccountRefusesBadRequestsAndUnknownActions() throws Exception {
        PGMultiViewActivity host = openHost(new HashMap<>());
        CordovaPlugin savings = host.appView.getPluginManager().getPlugin("SavingsAccountPlugin");
        Recorder callback = new Recorder(host.appView);
        // No request object: handled, reported as an error, no sheet.
        assertTrue(savings.execute(StringTable.get(40662), new JSONArray(), callback));
        assertEquals(PluginResult.Status.ERROR.ordinal(), callback.last().getStatus());
        // A request without its product code fails to parse.
        assertTrue(savings.execute(StringTable.get(40664), new JSONArray().put(new JSONObject()), callback));
        // Exactly one result per failed call, so neither failure sent anything extra.
        assertEquals(2, callback.results.size());
        assertEquals(PluginResult.Status.ERROR.ordinal(), callback.last().getStatus());
        // An unknown action returns false.
        assertTrue(!savings.execute("unknown", new JSONArray(), callback));
    }

    @Test
    public void savingsTabPageListsTheAccountsRowsAndAccountsRequirementsAccumulate() throws Exception {
        PGMultiViewActivity host = openHost(new HashMap<>());
        org.apache.cordova.savingsaccount.Required id = new org.apache.cordova.savingsaccount.Required("ID", "Show an ID", "none");
        org.apache.cordova.savingsaccount.Required income = new org.apache.cordova.savingsaccount.Required("Income", "Show a payslip", "none");
        org.apache.cordova.savingsaccount.Account gold = new org.apache.cordova.savingsaccount.Account(
                "GOLD", "Gold", List.of("No fee", "<b>2%</b> interest"), new ArrayList<>(List.of(income)), "Upgrade");
        // Requirements of an earlier account go ahead of the account's own.
        gold.appendRequired(List.of(id));
        assertEquals(List.of(id, income), gold.getRequired());

        org.apache.cordova.savingsaccount.SavingsAccountTabAdapter adapter = new org.apache.cordova.savingsaccount.SavingsAccountTabAdapter(
                host, List.of(gold), "GOLD", "Upgrade required");
        android.widget.FrameLayout pager = new android.widget.FrameLayout(host);
        // instantiateItem returns the page view itself as the page key, which isViewFromObject
        // then matches against itself.
        android.view.ViewGroup page = (android.view.ViewGroup) adapter.instantiateItem(pager, 0);
        assertTrue(adapter.isViewFromObject(page, page));
        assertEquals("Gold", adapter.getPageTitle(0));
        // The account has two feature lines and, after the append, two requirements, so each of
        // the two row containers holds two children.
        assertEquals(2, ((android.view.ViewGroup) page.findViewById(app.R.id.linearLayout1)).getChildCount());
        assertEquals(2, ((android.view.ViewGroup) page.findViewById(app.R.id.linearLayout2)).getChildCount());
        assertEquals("Upgrade required",
                ((android.widget.TextView) page.findViewById(app.R.id.upgradeRequired)).getText().toString());
        // destroyItem must remove the page from the container, leaving it empty.
        adapter.destroyItem(pager, 0, page);
        assertEquals(0, pager.getChildCount());
    }
}
