/*
 * Hosts a behaviour-verification fragment in a full-screen frame layout and reports its outcome.
 * onCreate checks the service manager and the inherited app description, sizes a top band,
 * registers BehaviorBioService, applies the requested locale, adds request parameters, subscribes
 * to ResultBus and builds the container. changeFragment then parses the JSON config into a
 * fragment class name and arguments, and bindActivityFragment creates or reshows that fragment.
 * Touch and generic motion events are mirrored to the fragment's trace methods, and events in the
 * top band are sent as ending copies. A ResultEvent posted to the bus, such as code 205 from the
 * system-error dialog, becomes a complete or interrupt call on ZLZFacade before the activity
 * finishes.
 */
package com.drabelio.android.phone.zbehavior.activities;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.security.bio.service.BioServiceManager;
import com.alipay.mobile.security.bio.service.BioUploadResult;
import com.alipay.mobile.security.bio.service.local.apsecurity.ApSecurityService;
import com.alipay.mobile.security.bio.workspace.BioFragmentContainer;
import com.ap.drabelio.hot.reload.ViewLoadService;
import com.ap.drabelio.hummer.api.ZLZFacade;
import com.drabelio.android.phone.zbehavior.module.BehaviorModule;
import com.drabelio.android.phone.zbehavior.module.ZbehaviorRemoteConfig;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import event.ResultBus;
import event.ResultEvent;

import tracking.BehaviorLogger;

import service.BehaviorBioService;

import strings.StringTable;

import app.bio.ui.BioVerifyFragment;

import drabelio.ap.com.toolkit.R2;
import drabelio.ap.com.toolkit.ui.DialogHelper;

public class BehaviorActivity extends BioFragmentContainer implements ResultBus.Listener {

    /**
     * Fragment bound by the last successful bindActivityFragment; it stays null until a commit
     * succeeds.
     */
    protected Fragment mFragment;
    public FrameLayout containerView;

    /**
     * Fully qualified fragment class name that is loaded by reflection; changeFragment overwrites
     * it before binding.
     */
    protected String mTarget = StringTable.get(5560);
    /**
     * Argument bundle that changeFragment fills and that is given to a new fragment or merged into
     * a reused one.
     */
    protected Bundle mArgs = new Bundle();
    /**
     * Despite the name, onCreate sets this to 48dp plus the system status bar height, and pointers
     * at or above this y are treated as leaving the page.
     */
    public int statusBarHeight = 0;

    /**
     * Raw config string copied by buildRequestParams; the other methods read it again from
     * mBioAppDescription.
     */
    public String cfg;

    /**
     * Registers BehaviorBioService under its class name so buildRequestParams and onResult can
     * look it up; onCreate calls this before either of them.
     */
    public final void registerBioService() {
        BioServiceManager bioServiceManager = BioServiceManager.getCurrentInstance();
        bioServiceManager.putBioService(BehaviorBioService.class.getName(), BehaviorBioService.class);
    }

    /**
     * Passes four key/value pairs to BehaviorBioService: two fixed pairs, the bistoken and a
     * device token.
     */
    public final void buildRequestParams() {
        BioServiceManager sdkInstance = BioServiceManager.getCurrentInstance();
        BehaviorBioService behaviorBioService = sdkInstance.getBioService(BehaviorBioService.class);

        cfg = mBioAppDescription.getCfg();
        Map<String, String> params = new HashMap<>();
        params.put(StringTable.get(5561), StringTable.get(5562));
        params.put(StringTable.get(5563), StringTable.get(5564));
        String zimVer = mBioAppDescription.getBistoken();
        params.put(StringTable.get(5565), zimVer);
        String deviceId = ApSecurityService.getStaticApDidToken();
        // The static token is tried first and the ApSecurityService instance only when that is
        // empty; if the service is missing, the empty or null value is still put.
        if (TextUtils.isEmpty(deviceId)) {
            ApSecurityService apSecurityService2 = BioServiceManager.getCurrentInstance().getBioService(ApSecurityService.class);
            if (apSecurityService2 != null) {
                deviceId = apSecurityService2.getApDidToken();
            }
        }
        params.put(StringTable.get(5566), deviceId);
        behaviorBioService.addExtParams(params);
    }

    /**
     * Clicking the dialog's button posts result code 205, which onResult treats as an interruption
     * because it is not 500.
     */
    public void alertSystemError() {
        DialogHelper dialog = new DialogHelper(this);
        if (!dialog.isShowing()) {
            new BehaviorLogger().record(StringTable.get(5567));
            dialog.alert(R2.string.system_error_title(), R2.string.system_error_msg(), R2.string.system_error_got_it(),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            responseWithCode(205, null);
                        }
                    },
                    null,
                    null);
        }
    }

    public final void bindActivityFragment() {
        // Loads mTarget with static initialisation through this activity's class loader; an
        // unknown class shows the error dialog and binds nothing.
        ClassLoader loader = getClassLoader();
        Class<?> targetClazz;

        try {
            targetClazz = Class.forName(mTarget, true, loader);
        } catch (ClassNotFoundException e) {
            alertSystemError();
            return;
        }

        try {
            // The tag combines activity, container id and class name, so a fragment already
            // restored into this container is found and reused instead of added twice.
            String tag = makeTag(containerView.getId(), targetClazz.getName());
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            Fragment candidate = (BioVerifyFragment) fm.findFragmentByTag(tag);

            if (candidate != null) {
                if (candidate.getArguments() == null) {
                    // setArguments throws IllegalStateException once the fragment is added and its
                    // state is saved; the exception is ignored and the fragment is left without
                    // these arguments.
                    try {
                        candidate.setArguments(mArgs);
                    } catch (IllegalStateException ignored) {
                    }

                } else {
                    // Existing arguments are kept, and mArgs values replace any that share a key.
                    candidate.getArguments().putAll(mArgs);
                }

                transaction.show(candidate);
            } else {
                // Needs a public no-argument constructor; a class that is not a BioVerifyFragment
                // fails the cast and, like a failed commit, ends in the error dialog below.
                candidate = (BioVerifyFragment) targetClazz.newInstance();
                candidate.setArguments(mArgs);
                transaction.replace(containerView.getId(), candidate, tag);
            }

            transaction.commit();
            // mFragment is updated only after commit returns, so any failure keeps the previous
            // value.
            mFragment = candidate;
        } catch (Exception e) {
            alertSystemError();
        }
    }

    /**
     * Chooses mTarget from the config and fills mArgs; any failure here, such as an unparsable
     * config or an empty module list, finishes the activity with no dialog and no bus event.
     */
    public void changeFragment() {
        try {
            ZbehaviorRemoteConfig config = JSON.parseObject(mBioAppDescription.getCfg(), ZbehaviorRemoteConfig.class);
            int inputMode = config.getInputMode();
            if (inputMode == 1) {
                // Only the first module is read; an empty list throws and reaches the catch below.
                BehaviorModule behaviorModule = (BehaviorModule) config.getModules().get(0);
                String ZbehaviorCaptchaType_GRAPH = behaviorModule.getColl().getCaptchaType();
                // 65535 matches no case in the second switch, so an unrecognised captcha type
                // falls to its default.
                char c = 65535;

                // The hash code picks a candidate and equals confirms it, because two different
                // strings can share a hash code.
                switch (ZbehaviorCaptchaType_GRAPH.hashCode()) {
                    case 3145837:
                        if (ZbehaviorCaptchaType_GRAPH.equals(StringTable.get(5571))) {
                            c = 3;
                            break;
                        }
                        break;
                    case 106931267:
                        if (ZbehaviorCaptchaType_GRAPH.equals(StringTable.get(5570))) {
                            c = 1;
                            break;
                        }
                        break;
                    case 109399814:
                        if (ZbehaviorCaptchaType_GRAPH.equals(StringTable.get(5569))) {
                            c = 0;
                            break;
                        }
                        break;
                    case 109854522:
                        if (ZbehaviorCaptchaType_GRAPH.equals(StringTable.get(5568))) {
                            c = 2;
                            break;
                        }
                        break;
                }

                switch (c) {
                    case 0:
                        mTarget = StringTable.get(5576);
                        break;
                    case 1:
                        mTarget = StringTable.get(5575);
                        break;
                    case 2:
                        mTarget = StringTable.get(5574);
                        break;
                    case 3:
                        mTarget = StringTable.get(5573);
                        break;
                    // An unmatched type finishes the activity without binding a fragment or
                    // posting a result.
                    default:
                        new StringBuilder().append(StringTable.get(5572)).append(mTarget);
                        finish();
                        return;
                }

            } else {
                // Any input mode other than 1 uses this single target.
                mTarget = StringTable.get(5577);
            }

            mArgs.putSerializable(StringTable.get(35851), mBioAppDescription);
            mArgs.putSerializable(StringTable.get(35852), config);
            // Negative input modes are stored as 0, e.g. -2 becomes 0 while 3 stays 3.
            mArgs.putInt(StringTable.get(35853), config.getInputMode() > 0 ? config.getInputMode() : 0);
            mArgs.putString(StringTable.get(35854), config.getInputType());
            mArgs.putInt(StringTable.get(35856), statusBarHeight);

        } catch (Exception e) {
            finish();
            return;
        }

        // Reached only when mTarget and mArgs were set without error.
        bindActivityFragment();
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        // Only the first pointer's y is checked. With density 3 and a 72px status bar the band is
        // 144 + 72 = 216px, so y = 200 sends a HOVER_EXIT copy.
        float y = event.getY(0);
        if (y <= statusBarHeight) {
            // The copy is the one changed, so the original event still reaches normal dispatch
            // unaltered.
            MotionEvent replicate = MotionEvent.obtain(event);
            replicate.setAction(MotionEvent.ACTION_HOVER_EXIT);
            ((BioVerifyFragment) mFragment).onHoverEventTrace(replicate);
            return super.dispatchGenericMotionEvent(event);
        } else {
            if (mFragment != null && mFragment instanceof BioVerifyFragment) {
                ((BioVerifyFragment) mFragment).onHoverEventTrace(event);
            }
            return super.dispatchGenericMotionEvent(event);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        float y = event.getY(0);
        if (y <= statusBarHeight) {
            MotionEvent replicate = MotionEvent.obtain(event);
            // The trace sees a finger-up when a touch enters the top band, which closes the
            // gesture there while the real event carries on.
            replicate.setAction(MotionEvent.ACTION_UP);
            ((BioVerifyFragment) mFragment).onTouchEventTrace(replicate);
            return super.dispatchTouchEvent(event);
        } else {
            if (mFragment != null && mFragment instanceof BioVerifyFragment) {
                ((BioVerifyFragment) mFragment).onTouchEventTrace(event);
            }
            return super.dispatchTouchEvent(event);
        }
    }

    /**
     * Gives the container the fixed id android.R.id.primary, which bindActivityFragment uses for
     * the transaction and the tag, so this must run before changeFragment.
     */
    public final void initContainerView() {
        containerView = new FrameLayout(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        containerView.setLayoutParams(layoutParams);
        containerView.setId(android.R.id.primary);
        setContentView(containerView);
    }

    /**
     * Joins the activity's simple name, the container id and the fragment class name with the same
     * separator.
     */
    public final String makeTag(int viewId, String name) {
        return this.getClass().getSimpleName() + StringTable.get(5583) + viewId + StringTable.get(5583) + name;
    }

    @Override
    public void onBackPressed() {
        boolean callSuper;

        // A fragment that returns true from its own onBackPressed consumes the key; otherwise the
        // default handling runs.
        if (mFragment instanceof BioVerifyFragment) {
            callSuper = !((BioVerifyFragment) mFragment).onBackPressed();
        } else {
            callSuper = true;
        }

        if (callSuper) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The title feature must be requested before content is set, so these calls come before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);

        BioServiceManager bioServiceManager = BioServiceManager.getCurrentInstance();
        // Either missing prerequisite ends the activity before any service, bus or view setup.
        if (bioServiceManager == null) {
            IllegalStateException e = new IllegalStateException(StringTable.get(5584));
            finish();
            return;
        }

        if (mBioAppDescription == null) {
            IllegalStateException e = new IllegalStateException(StringTable.get(5585));
            finish();
            return;
        }

        // For example, density 2 with a 50px status bar gives 96 + 50 = 146.
        statusBarHeight = (int) (48 * getResources().getDisplayMetrics().density) + getStatusBarHeight();
        registerBioService();

        // A null language is accepted and leaves the locale unchanged.
        updateLocale((String) mBioAppDescription.getExtProperty().get(StringTable.get(5586)));
        updateViewLoadServiceContext();
        buildRequestParams();
        // Registering before the container and fragment are built lets the 205 from a failed
        // fragment load reach onResult.
        ResultBus.getInstance().register(this);

        initContainerView();
        changeFragment();
    }

    @Override
    public void onDestroy() {
        ResultBus.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResult(ResultEvent result) {
        HashMap<String, String> extras = new HashMap<>();
        String code = Integer.toString(result.code);
        extras.put(StringTable.get(5587), code);
        BioServiceManager sdkInstance = BioServiceManager.getCurrentInstance();
        BehaviorBioService behaviorBioService = sdkInstance.getBioService(BehaviorBioService.class);
        Map<String, String> params = new HashMap<>();

        // A config that fails to parse is ignored, so params stays empty but is still passed to
        // the service.
        try {
            ZbehaviorRemoteConfig config = JSON.parseObject(mBioAppDescription.getCfg(), ZbehaviorRemoteConfig.class);
            params.put(StringTable.get(5588), config.getInputMode() == 0 ? StringTable.get(5589) : StringTable.get(5590));
        } catch (Exception ignored) {
        }

        behaviorBioService.addExtParams(params);
        ResultBus.getInstance().unregister(this);
        // The flow's response carries only a return code, the code in extras: 500 (the server passed
        // the capture) completes the run, every other code interrupts it.
        if (result.code == 500) {
            ZLZFacade.getInstance().complete(code);
        } else {
            ZLZFacade.getInstance().interrupt(code);
        }
        finish();
    }

    /**
     * The upload result travels in the event, but onResult reads only the code.
     */
    public final void responseWithCode(int code, BioUploadResult result) {
        ResultEvent event = new ResultEvent();
        event.code = code;
        event.result = result;
        ResultBus.getInstance().post(event);
    }

    /**
     * Splits on a fixed delimiter used as a regex: two parts give language and country, one part
     * gives language only, and any other count keeps the current first locale.
     */
    public final void updateLocale(String language) {
        String localeDelim = StringTable.get(5591);

        if (language != null) {
            // Any exception in these steps is swallowed and the old locale stays.
            try {
                Configuration configuration = getResources().getConfiguration();
                Locale locale;

                if (language.contains(localeDelim)) {
                    String[] parts = language.split(localeDelim);

                    // split drops trailing empty strings, so a value ending in the delimiter
                    // yields one part.
                    if (parts.length == 2) {
                        locale = new Locale(parts[0], parts[1]);
                    } else if (parts.length == 1) {
                        locale = new Locale(parts[0]);
                    } else {
                        locale = getResources().getConfiguration().getLocales().get(0);
                    }
                } else {
                    locale = new Locale(language);
                }

                configuration.setLocale(locale);
                getBaseContext().getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Hands this activity to ViewLoadService as its context.
     */
    public final void updateViewLoadServiceContext() {
        ViewLoadService viewLoadService = BioServiceManager.getCurrentInstance().getBioService(ViewLoadService.class);
        viewLoadService.setContext(this);
    }

    /**
     * Looks up the system status bar dimension by name; if it is not found, it estimates 24dp
     * rounded up, e.g. density 2.625 gives 63.
     */
    public final int getStatusBarHeight() {
        String dimenClass = StringTable.get(5592);
        String packageName = StringTable.get(5593);
        String fieldName = StringTable.get(5594);
        int result = -1;
        Resources resources = getResources();
        int resourceId = resources.getIdentifier(fieldName, dimenClass, packageName);

        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        } else {
            result = (int) Math.ceil(24 * resources.getDisplayMetrics().density);
        }

        return result;
    }

}
