package com.drabelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.security.bio.service.BioServiceManager;
import com.alipay.zoloz.config.ConfigCenter;
import com.ap.drabelio.hummer.api.ZLZFacade;
import com.drabelio.android.phone.zbehavior.activities.BehaviorActivity;

import app.behavior.ViewIds;
import app.bio.MetaInfoProvider;
import app.bio.ResultCallback;
import app.bio.ui.BioVerifyFragment;

import event.ResultEvent;
import event.ResultBus;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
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
import org.robolectric.shadows.ShadowDialog;

import service.BehaviorBioService;
import strings.StringTable;

@RunWith(RobolectricTestRunner.class)
public class BehaviorTest {

    private final List<String> outcome = new ArrayList<>();
    private ActivityController<BehaviorActivity> run;

    @After
    public void tearDown() {
        BioServiceManager.destroyInstance();
        ConfigCenter.getInstance().setUploadUrl(null);
    }

    /** Starts the behaviour run (bio type 211) the way the verification flow does, and opens it. */
    private BehaviorActivity startRun() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        JSONObject config = JSON.parseObject("{\"bioType\":211,\"bisToken\":\"bis-7\",\"modules\":[{\"coll\":{}},{\"coll\":{}}]}");
        config.put(StringTable.get(38979), new JSONObject());
        new MetaInfoProvider().startVerification(host, config.toJSONString(), new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                outcome.add("success:" + result);
            }

            @Override
            public void onFailure(String message) {
                outcome.add("failure:" + message);
            }
        });
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(BehaviorActivity.class.getName(), started.getComponent().getClassName());
        run = Robolectric.buildActivity(BehaviorActivity.class, started).setup();
        return run.get();
    }

    /** A BioVerifyFragment in the run's container, with the arguments the activity made for its fragment. */
    private static BioVerifyFragment standInFragment(BehaviorActivity activity) throws Exception {
        Field made = BehaviorActivity.class.getDeclaredField("mArgs");
        made.setAccessible(true);
        BioVerifyFragment fragment = new BioVerifyFragment();
        fragment.setArguments((Bundle) made.get(activity));
        activity.getSupportFragmentManager().beginTransaction()
                .replace(activity.containerView.getId(), fragment).commitNow();
        return fragment;
    }

    // The behaviour run started from the verification flow hands its request parameters to
    // its service, uploads the capture to the server and returns the server's pass to the flow.
    @Test
    public void behaviourRunUploadsAndReturnsItsResultToTheFlow() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody("{\"productRetCode\":1001}"));
            server.start();
            ConfigCenter.getInstance().setUploadUrl(server.url("/behavior").toString());
            BehaviorActivity activity = startRun();
            assertFalse(activity.isFinishing());
            BehaviorBioService service = BioServiceManager.getCurrentInstance().getBioService(BehaviorBioService.class);
            assertEquals("bis-7", service.getExtParams().get(StringTable.get(5565)));

            // The fragment class the config picks is a hidden string: loading it fails and the
            // error dialog shows. A BioVerifyFragment stands in for it, with the arguments the
            // activity made for it, and reads them back.
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            BioVerifyFragment fragment = standInFragment(activity);
            assertEquals("bis-7", fragment.bioToken);
            assertEquals(2, fragment.moduleCount);
            assertEquals(activity.statusBarHeight, fragment.pressThreshold);
            fragment.imageData = new byte[]{1, 2, 3};
            fragment.upLoadImage();

            RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
            assertNotNull(request);
            assertEquals("/behavior", request.getPath());
            for (int i = 0; i < 200 && outcome.isEmpty(); i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            assertEquals("success:500", outcome.get(0));
            assertTrue(activity.isFinishing());
        }
    }

    // Error path: the server's retry answer (2002) shows the status text on the capture screen.
    @Test
    public void retryAnswerShowsTheStatusText() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody("{\"productRetCode\":2002}"));
            server.start();
            ConfigCenter.getInstance().setUploadUrl(server.url("/behavior").toString());
            BehaviorActivity activity = startRun();
            BioVerifyFragment fragment = standInFragment(activity);
            fragment.imageData = new byte[]{1, 2, 3};
            fragment.upLoadImage();

            assertNotNull(server.takeRequest(5, TimeUnit.SECONDS));
            for (int i = 0; i < 200 && fragment.failCount == 0; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            TextView status = activity.findViewById(ViewIds.textViewShow);
            assertEquals(StringTable.get(35865), status.getText().toString());
            assertFalse(activity.isFinishing());
            run.pause().stop().destroy();
        }
    }

    // Error path: the system error dialog's button reports 205, which interrupts the run; the
    // activity then no longer listens for results.
    @Test
    public void systemErrorInterruptsTheRunWithItsCode() throws Exception {
        BehaviorActivity activity = startRun();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("failure:205", outcome.get(0));
        assertTrue(activity.isFinishing());

        ResultEvent late = new ResultEvent();
        late.code = 500;
        ResultBus.getInstance().post(late);
        assertEquals(1, outcome.size());
    }

    // Error path: a run closed before any result arrives (Back, or finish in changeFragment) no
    // longer listens for results.
    @Test
    public void closedRunNoLongerListensForResults() throws Exception {
        startRun();
        run.pause().stop().destroy();
        ResultEvent late = new ResultEvent();
        late.code = 500;
        ResultBus.getInstance().post(late);
        assertTrue(outcome.isEmpty());
    }
}
