/*
 * Robolectric tests that drive several parts of the program through their public entry points.
 * They cover the web container's bridge plugins on live H5PageActivity instances, the behaviour
 * upload channel against a local MockWebServer, remote-config parsing, document-scan resources,
 * MetaInfoProvider's start of a registered app, key-hash files, the gesture capture fragment and
 * the face guide animation. The tests share process-wide singletons: the BioServiceManager
 * instance, H5Environment's static context fields, ConfigCenter's upload URL, ZLZFacade's
 * registered meta infos and the ResultBus. Code that posts to the main thread only takes effect
 * after the main looper is idled, and the upload tests also poll because the request and its
 * callback finish asynchronously.
 */
package com.drabelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import app.bio.MetaInfoProvider;
import app.bio.ResultCallback;

import channel.PaperInfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.drabelio.config.util.KeyHashUtils;
import com.alipay.drabelio.config.util.SecurityUtil;
import com.alipay.mobile.security.bio.service.BioAppDescription;
import com.alipay.mobile.security.bio.service.BioMetaInfo;
import com.alipay.mobile.security.bio.service.BioServiceManager;
import com.alipay.mobile.security.bio.service.BioUploadResult;
import com.alipay.mobile.security.bio.service.BioUploadService;
import com.alipay.mobile.security.bio.service.ZLZModule;
import com.alipay.zoloz.config.ConfigCenter;
import com.ap.drabelio.hummer.api.ZLZFacade;
import com.drabelio.android.phone.zbehavior.data.SensorData;
import com.drabelio.android.phone.zbehavior.module.ZbehaviorRemoteConfig;
import com.drabelio.android.phone.zbehavior.upload.UploadChannelByPB;
import com.drabelio.android.phone.zdoc.scan.R2;
import com.drabelio.webcontainer.WConstants;
import com.drabelio.webcontainer.WebContainerKit;
import com.drabelio.webcontainer.plugin.H5PopToPlugin;
import com.drabelio.webcontainer.plugin.impl.H5HideBackPlugin;
import com.drabelio.webcontainer.plugin.impl.H5PopupPlugin;
import com.drabelio.webcontainer.plugin.impl.H5PushPlugin;
import com.drabelio.webcontainer.plugin.impl.H5SetTitlePlugin;
import com.drabelio.webcontainer.plugin.impl.H5ShowBackPlugin;
import com.drabelio.webcontainer.web.H5PageActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The Robolectric runner simulates the Android framework, so activities, dialogs, started intents
 * and the main looper can be driven and inspected inside a plain JVM test.
 */
@RunWith(RobolectricTestRunner.class)
public class BioFaceTest {

    /**
     * Runs after every test and puts back the process-wide state the tests change, so each test
     * starts without a leftover manager, an application context from an earlier test or the URL of
     * a server that has already closed.
     */
    @After
    public void tearDown() throws Exception {
        BioServiceManager.destroyInstance();
        // H5Environment keeps the first application context it is given; each test has its own.
        for (String name : new String[]{"appContext", "resources"}) {
            // The fields are private and static, so they are reached by reflection and set to null
            // with a null target. If either field were renamed, getDeclaredField would throw
            // NoSuchFieldException and the teardown would fail.
            java.lang.reflect.Field field = com.drabelio.webcontainer.env.H5Environment.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        ConfigCenter.getInstance().setUploadUrl(null);
    }

    /**
     * Builds a page the way a launch intent would, and setup() takes it through create, start and
     * resume so the bridge can be called at once. With a null session the session extra is left
     * off the intent.
     */
    private static H5PageActivity openPage(String url, String session) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), H5PageActivity.class)
                .putExtra(H5PageActivity.EXTRA_URL, url);
        if (session != null) {
            intent.putExtra(ns.StringTable.get(12243), session);
        }
        return Robolectric.buildActivity(H5PageActivity.class, intent).setup().get();
    }

    /** Sends a call as the page's script does through the bridge object. */
    private static void bridge(H5PageActivity page, String action, JSONObject param) {
        // page.call receives the JSON text of a message with "action" and "param" fields. Idling
        // afterwards runs any work the plugin posted, so the asserts see its effect.
        JSONObject message = new JSONObject();
        message.put("action", action);
        message.put("param", param);
        page.call(message.toJSONString());
        shadowOf(Looper.getMainLooper()).idle();
    }

    // The H5 container's bridge plugins, called as the page's bridge calls them.
    @Test
    public void webContainerBridgeSetsTitleTogglesBackAndPushes() {
        H5PageActivity page = openPage("file:///android_asset/web/index.html", null);

        JSONObject title = new JSONObject();
        title.put(ns.StringTable.get(32961), "Statement");
        // The action name comes from the plugin's own getJSApiName, so the test keeps matching the
        // name each plugin answers to.
        bridge(page, new H5SetTitlePlugin().getJSApiName(), title);
        assertEquals("Statement", page.getPageTitle().toString());

        // Hiding and then showing again checks the toggle in both directions; checking only the
        // shown state would pass even if hide did nothing.
        bridge(page, new H5HideBackPlugin().getJSApiName(), new JSONObject());
        assertFalse(page.isBackShown());
        bridge(page, new H5ShowBackPlugin().getJSApiName(), new JSONObject());
        assertTrue(page.isBackShown());

        // An absolute target opens a new page in the opener's session.
        JSONObject push = new JSONObject();
        String target = ns.StringTable.get(12241) + "next.html";
        push.put(ns.StringTable.get(12239), target);
        push.put(ns.StringTable.get(12240), new JSONObject());
        bridge(page, new H5PushPlugin().getJSApiName(), push);
        // The intent the push started is read back from the application's shadow, which keeps the
        // started intents for the test.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(H5PageActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(target, started.getStringExtra(H5PageActivity.EXTRA_URL));
        // The new page carries the opener's session id, so later session calls such as popTo treat
        // both pages as one stack.
        assertEquals(page.getSessionId(), started.getStringExtra(ns.StringTable.get(12243)));
    }

    /**
     * The push message here has no extras object at all, so this test covers the call with that
     * field absent.
     */
    @Test
    public void pushWithoutExtrasOpensThePage() {
        H5PageActivity page = openPage("file:///android_asset/web/index.html", null);
        JSONObject push = new JSONObject();
        push.put(ns.StringTable.get(12239), ns.StringTable.get(12241) + "next.html");
        bridge(page, new H5PushPlugin().getJSApiName(), push);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ns.StringTable.get(12241) + "next.html", started.getStringExtra(H5PageActivity.EXTRA_URL));
        assertEquals(page.getSessionId(), started.getStringExtra(ns.StringTable.get(12243)));
    }

    @Test
    public void popToClosesTheNewestPagesOfTheSessionAndPopupStoresItsParams() {
        // Three pages are opened in one session, "s1", in order, which makes the third the newest.
        H5PageActivity first = openPage("https://pages.invalid/a.html", "s1");
        H5PageActivity second = openPage("https://pages.invalid/b.html", "s1");
        H5PageActivity third = openPage("https://pages.invalid/c.html", "s1");

        JSONObject level = new JSONObject();
        // The level is passed as the string "-2". Called from the third page, it finishes the two
        // newest pages, third and second, and leaves first open.
        level.put(ns.StringTable.get(4943), "-2");
        bridge(third, new H5PopToPlugin().getJSApiName(), level);
        assertTrue(third.isFinishing());
        assertTrue(second.isFinishing());
        assertFalse(first.isFinishing());

        JSONObject result = new JSONObject();
        result.put("ok", true);
        // Popup finishes the calling page and stores its param as JSON text under
        // H5_SESSION_POP_PARAM, so {ok: true} is read back as the string {"ok":true}.
        bridge(first, new H5PopupPlugin().getJSApiName(), result);
        assertTrue(first.isFinishing());
        assertEquals("{\"ok\":true}", WebContainerKit.getInstance().getData().get(WConstants.H5_SESSION_POP_PARAM));
    }

    // Behaviour data goes through the upload channel to the server set in ConfigCenter.
    @Test
    public void behaviourUploadReachesServerAndAnswersCallback() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody("{\"productRetCode\":1001,\"subMsg\":\"pass\"}"));
            server.start();
            ConfigCenter.getInstance().setUploadUrl(server.url("/behavior/upload").toString());

            // createInstance makes the process-wide manager that tearDown destroys. The callback
            // collects every BioUploadResult the upload service reports.
            BioServiceManager manager = BioServiceManager.createInstance(RuntimeEnvironment.getApplication());
            List<BioUploadResult> results = new ArrayList<>();
            manager.getBioService(BioUploadService.class).addCallBack(r -> results.add(r));

            // Sensor samples are flattened as the collector stores them.
            SensorData sample = new SensorData();
            sample.setBehavior("gyroscope");
            sample.setX(0.123456789f);
            JSONArray flat = sample.flatData();
            // For this gyroscope sample with only x set, the first element of the flattened array
            // is expected to be 2.
            assertEquals(2, flat.getIntValue(0));

            byte[] content = flat.toJSONString().getBytes(StandardCharsets.UTF_8);
            // The upload content is the flattened array's JSON as UTF-8 bytes, so the server side
            // can be checked byte for byte against it.
            new UploadChannelByPB(manager).uploadPaperInfo(new PaperInfo(content, new byte[]{1, 2}), "biz", "env");

            // takeRequest waits up to five seconds and gives null on timeout; a null here would
            // make the next line throw NullPointerException.
            RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
            assertEquals("/behavior/upload", request.getPath());
            JSONObject body = JSON.parseObject(request.getBody().readUtf8());
            assertEquals(strings.StringTable.get(36475), body.getString("bisToken"));
            // The channel sends the content Base64-encoded. Flag 0 is Base64.DEFAULT, and the
            // decoded text must equal the flattened JSON exactly.
            assertEquals(flat.toJSONString(), new String(android.util.Base64.decode(body.getString("content"), 0), StandardCharsets.UTF_8));

            // Polls for the result for up to 50 rounds of 50 ms, about 2.5 seconds, idling the
            // main looper each round so a callback posted there can run. It stops as soon as a
            // result arrives.
            for (int i = 0; i < 50 && results.isEmpty(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Exactly one result is expected for one upload, carrying the server's productRetCode
            // and subMsg unchanged.
            assertEquals(1, results.size());
            assertEquals(1001, results.get(0).productRetCode);
            assertEquals("pass", results.get(0).subMsg);
        }
    }

    @Test
    public void behaviourUploadFailureIsReportedAndRemoteConfigParses() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            // The server answers with HTTP 500 and no body, to exercise the failure report.
            server.enqueue(new MockResponse().setResponseCode(500));
            server.start();
            ConfigCenter.getInstance().setUploadUrl(server.url("/up").toString());
            BioServiceManager manager = BioServiceManager.createInstance(RuntimeEnvironment.getApplication());
            List<BioUploadResult> results = new ArrayList<>();
            manager.getBioService(BioUploadService.class).addCallBack(r -> results.add(r));
            // This PaperInfo has null as its second argument, and the upload is still sent.
            new UploadChannelByPB(manager).uploadPaperInfo(new PaperInfo(new byte[]{7}, null), "biz", "env");
            // The returned request is not inspected; the call only waits until the upload has
            // reached the server before polling for the callback.
            server.takeRequest(5, TimeUnit.SECONDS);
            for (int i = 0; i < 50 && results.isEmpty(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // A failed HTTP call is reported as productRetCode -1 with the subMsg "HTTP 500". If
            // polling timed out, get(0) would throw IndexOutOfBoundsException.
            assertEquals(-1, results.get(0).productRetCode);
            assertEquals("HTTP 500", results.get(0).subMsg);
        }
        // The remote config is read from the app description's cfg as BehaviorActivity reads it.
        ZbehaviorRemoteConfig config = JSON.parseObject(
                "{\"inputMode\":1,\"env\":2,\"modules\":[{\"coll\":{\"stopTime\":300}}]}", ZbehaviorRemoteConfig.class);
        assertEquals(1, config.getInputMode());
        // stopTime is read from the nested path modules[0].coll, 300 in this JSON.
        assertEquals(300, config.getModules().get(0).getColl().getStopTime());
    }

    // The document-scan texts as the scan screens read them.
    @Test
    public void zdocTextsComeFromTheViewLoadServiceOrFallBack() {
        // The same accessor gives a non-null value before any manager exists and "Blur" after
        // createInstance, so its result depends on whether a BioServiceManager has been created.
        String fallback = R2.string.zdoc_msg_blur();
        assertNotNull(fallback);
        BioServiceManager.createInstance(RuntimeEnvironment.getApplication());
        assertEquals("Blur", R2.string.zdoc_msg_blur());
        // The color is an ARGB int: fully opaque, with red 0x00, green 0x64 and blue 0xFF.
        assertEquals(0xFF0064FF, R2.color.zdoc_scan_confirm_bg_color());
        assertNotNull(R2.drawable.ic_zdoc_chip());
    }

    /** A component registering one app, as the bio meta infos do. */
    static class TestMetaInfo extends BioMetaInfo {
        /**
         * Registers one app description with bioType 102 whose app name is the given activity
         * class, matching the bioType in the start config below.
         */
        TestMetaInfo(Class<? extends Activity> app) {
            BioAppDescription description = new BioAppDescription();
            description.setBioType(102);
            description.setAppName(app.getName());
            addApplication(description);
        }

        @Override
        public List<ZLZModule> getModules() {
            // The single module has index 27, which the device meta-info test reads back as the
            // last module's "index".
            return Collections.singletonList(newModule("face", 27, 2));
        }
    }

    // The eKYC start the verification flow makes through MetaInfoProvider.
    @Test
    public void metaInfoProviderStartsTheRegisteredAppAndReportsItsCode() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MetaInfoProvider provider = new MetaInfoProvider();
        List<String> outcome = new ArrayList<>();
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                outcome.add("success:" + result);
            }

            @Override
            public void onFailure(String message) {
                outcome.add("failure:" + message);
            }
        };
        // The config carries bioType 102 and an empty object under one StringTable key, and the
        // start flow fills a field in that object.
        JSONObject config = new JSONObject();
        config.put("bioType", 102);
        config.put(strings.StringTable.get(38979), new JSONObject());

        // Nothing registered: the run is interrupted.
        provider.startVerification(activity, config.toJSONString(), callback);
        assertEquals("failure:" + ZLZFacade.RET_CODE_NO_APP, outcome.get(0));

        // addMetaInfo registers the component with ZLZFacade. Its module then appears last in the
        // device meta info, which is why the last entry's index is 27.
        ZLZFacade.addMetaInfo(new TestMetaInfo(H5PageActivity.class));
        JSONObject meta = JSON.parseObject(provider.getDeviceMetaInfo(activity));
        JSONArray modules = meta.getJSONArray("modules");
        assertEquals(27, modules.getJSONObject(modules.size() - 1).getIntValue("index"));

        // Now bioType 102 has a registered app, so the start opens its activity, H5PageActivity,
        // from the host instead of failing.
        provider.startVerification(activity, config.toJSONString(), callback);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(H5PageActivity.class.getName(), started.getComponent().getClassName());
        // The running app's cfg holds the object under key 38979, which now has the concatenation
        // of two StringTable values under key 38980.
        JSONObject cfg = JSON.parseObject(ZLZFacade.getInstance().getRunningApp().getCfg());
        assertEquals(strings.StringTable.get(38977) + strings.StringTable.get(38978),
                cfg.getJSONObject(strings.StringTable.get(38979)).getString(strings.StringTable.get(38980)));
        // complete routes to onSuccess. The result is at index 1 because index 0 holds the earlier
        // NO_APP failure.
        ZLZFacade.getInstance().complete("ok");
        assertEquals("success:ok", outcome.get(1));
    }

    // Key hashing and the security helper.
    @Test
    public void keyHashFilesAndSecurityUtil() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // saveKey writes the content into a file named by the hash, inside a folder under
        // filesDir. getKeyHash returns that file name and getKey returns its content, here with a
        // null map for reasons.
        KeyHashUtils.saveKey(app, "hash1", "{\"k\":1}");
        // Read back from the folder it was saved in.
        assertEquals("hash1", KeyHashUtils.getKeyHash(app));
        assertEquals("{\"k\":1}", KeyHashUtils.getKey(app, null));
        // The saved file's path, used only to find the folder the empty second save must stay out
        // of.
        File saved = new File(new File(app.getFilesDir(), ns.StringTable.decode(6904)), "hash1");
        // Empty content is not saved.
        KeyHashUtils.saveKey(app, "hash2", "");
        assertFalse(new File(saved.getParentFile(), "hash2").exists());

        // An empty key file in the read folder is deleted and the reason recorded.
        File readDir = new File(app.getFilesDir(), ns.StringTable.decode(6904));
        // The folder is cleared and then created again, so the empty file below is the only key
        // file in it.
        FileDelete.clear(readDir);
        readDir.mkdirs();
        File empty = new File(readDir, "h");
        assertTrue(empty.createNewFile());
        Map<String, String> why = new HashMap<>();
        // Reading an empty key file returns one fixed StringTable value, deletes the file and
        // records the reason in the map under a StringTable key.
        assertEquals(ns.StringTable.decode(6902), KeyHashUtils.getKey(app, why));
        assertFalse(empty.exists());
        assertEquals(ns.StringTable.decode(6906), why.get(ns.StringTable.decode(6905)));

        // The SHA-1 helper returns null for an empty string instead of a digest.
        assertNull(SecurityUtil.getSHA1(""));
        // The bytes 0x0a and 0xff give "0aff" with two digits per byte. endsWith accepts that form
        // and also "aff" without the leading zero.
        assertTrue(SecurityUtil.bytes2Hex(new byte[]{0x0a, (byte) 0xff}).endsWith("aff"));
    }

    /**
     * Small wrapper so the test clears the folder with the bio utilities' recursive delete.
     */
    static class FileDelete {
        static void clear(File dir) {
            com.alipay.mobile.security.bio.utils.FileUtil.delete(dir);
        }
    }
    // The gesture capture fragment records touch traces and reports a quit on the ResultBus.
    @Test
    public void bioVerifyFragmentRecordsTouchesAndReportsQuit() {
        // A live BioServiceManager exists before the fragment is attached and runs.
        BioServiceManager.createInstance(RuntimeEnvironment.getApplication());
        androidx.fragment.app.FragmentActivity host =
                Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        BioAppDescription description = new BioAppDescription();
        description.setBistoken("token");
        ZbehaviorRemoteConfig config = JSON.parseObject("{\"modules\":[{}]}", ZbehaviorRemoteConfig.class);
        android.os.Bundle args = new android.os.Bundle();
        // The arguments hold a description with a bistoken and a config with one empty module,
        // under the two keys the fragment reads its arguments from.
        args.putSerializable(strings.StringTable.get(35851), description);
        args.putSerializable(strings.StringTable.get(35852), config);
        app.bio.ui.BioVerifyFragment fragment = new app.bio.ui.BioVerifyFragment();
        fragment.setArguments(args);
        // commitNow attaches the fragment synchronously, so its views and fields are ready before
        // the touch events are fed in.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        // The vibrator is looked up under a hidden service name; the test hands the fragment the real one.
        fragment.vibrator = (android.os.Vibrator) host.getSystemService(android.content.Context.VIBRATOR_SERVICE);
        // Down, move and up share the down time t and are 16 ms apart; these three events leave
        // two entries in motionEvents.
        long t = android.os.SystemClock.uptimeMillis();
        fragment.onTouchEventTrace(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10f, 300f, 0));
        fragment.onTouchEventTrace(android.view.MotionEvent.obtain(t, t + 16, android.view.MotionEvent.ACTION_MOVE, 20f, 310f, 0));
        fragment.onTouchEventTrace(android.view.MotionEvent.obtain(t, t + 32, android.view.MotionEvent.ACTION_UP, 20f, 310f, 0));
        assertEquals(2, fragment.motionEvents.size());

        List<Integer> codes = new ArrayList<>();
        // The listener records each code posted on the singleton ResultBus. It is removed in
        // finally, so a failing assert does not leave it attached for later tests.
        event.ResultBus.Listener listener = e -> codes.add(e.code);
        event.ResultBus.getInstance().register(listener);
        try {
            // Back is consumed, returning true, and a dialog opens. Its negative button posts a
            // single code, 301, once the looper is idled.
            assertTrue(fragment.onBackPressed());
            android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
            dialog.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Collections.singletonList(301), codes);
        } finally {
            event.ResultBus.getInstance().unregister(listener);
        }
    }
    // The face screen's guide animation over the camera preview stand-in.
    @Test
    public void guideAnimationInflatesItsViewsAndScalesThePreview() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        android.widget.RelativeLayout root = new android.widget.RelativeLayout(activity);
        com.alipay.zoloz.zface.ui.animation.ShowGuideAnimationManager manager =
                new com.alipay.zoloz.zface.ui.animation.ShowGuideAnimationManager();
        // initialization inflates the guide views into the given root, where the Lottie view and
        // the mask view can then be found by id.
        manager.initialization(root, activity);
        assertTrue(root.findViewById(com.alipay.zoloz.toyger.ZR.id.animation_view)
                instanceof com.airbnb.lottie.LottieAnimationView);
        android.view.View mask = root.findViewById(com.alipay.zoloz.toyger.ZR.id.garfield_mask_view);

        manager.start();
        // start scales the whole root to 0.77 and shows the mask at full opacity.
        assertEquals(0.77f, root.getScaleX(), 0.0001f);
        assertEquals(1f, mask.getAlpha(), 0.0001f);
        // The scan chain hands the renderer its near-zero scale.
        assertEquals(0.0001f, com.alipay.zoloz.hardware.camera.preview.CameraTextureRender.ANIMRATION, 0.00001f);
        // After start the manager is in SCAN, and update moves it to the requested status, here
        // LIFT_PHONE.
        assertEquals(com.alipay.zoloz.zface.ui.utils.AnimationStatus.SCAN, manager.getCurrentStatus());
        manager.update(com.alipay.zoloz.zface.ui.utils.AnimationStatus.LIFT_PHONE);
        assertEquals(com.alipay.zoloz.zface.ui.utils.AnimationStatus.LIFT_PHONE, manager.getCurrentStatus());
        // Stops the animation at the end of the test.
        manager.stop();
    }
}
