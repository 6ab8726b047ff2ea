package com.ap.drabelio.hummer.api;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.security.bio.service.BioAppDescription;
import com.alipay.mobile.security.bio.service.BioMetaInfo;
import com.alipay.mobile.security.bio.service.BioServiceManager;
import com.alipay.mobile.security.bio.service.ZLZModule;
import com.alipay.mobile.security.bio.workspace.BioFragmentContainer;
import com.alipay.zoloz.zface.bean.GarfieldCherryMetaInfo;
import com.alipay.zoloz.zface.group.ZFaceGroupMetaInfo;
import com.drabelio.android.phone.zbehavior.bean.ZbehaviorMetaInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry of the eKYC SDK. The bio components register their meta info; getMetaInfo reports them to
 * the server, and start runs the app the server's config asks for (by "bioType"), ending through
 * complete/interrupt with a return code.
 */
public class ZLZFacade {
    public static final String RET_CODE_OK = "ok";
    public static final String RET_CODE_INVALID_CONFIG = "invalid_config";
    public static final String RET_CODE_NO_APP = "no_app";
    public static final String RET_CODE_NO_CONTEXT = "no_context";

    private static final ZLZFacade INSTANCE = new ZLZFacade();
    private static final List<BioMetaInfo> META_INFOS = new ArrayList<>();

    static {
        // the bio components of this build
        META_INFOS.add(new ZbehaviorMetaInfo());
        META_INFOS.add(new ZFaceGroupMetaInfo());
        META_INFOS.add(new GarfieldCherryMetaInfo());
    }

    private IZLZCallback callback;
    private BioAppDescription running;

    public static ZLZFacade getInstance() {
        return INSTANCE;
    }

    public static synchronized void addMetaInfo(BioMetaInfo metaInfo) {
        META_INFOS.add(metaInfo);
    }

    /** Device and component description, as JSON text. */
    public static synchronized String getMetaInfo(Context context) {
        JSONObject meta = new JSONObject();
        meta.put("appName", context.getPackageName());
        meta.put("deviceModel", Build.MODEL);
        meta.put("osVersion", Build.VERSION.RELEASE);
        JSONArray modules = new JSONArray();
        for (BioMetaInfo info : META_INFOS) {
            for (ZLZModule module : info.getModules()) {
                JSONObject m = new JSONObject();
                m.put("name", module.getName());
                m.put("index", module.getIndex());
                m.put("version", module.getVersion());
                modules.add(m);
            }
        }
        meta.put("modules", modules);
        return meta.toJSONString();
    }

    public void start(ZLZRequest request, IZLZCallback callback) {
        JSONObject config;
        try {
            config = JSON.parseObject(request.zlzConfig);
        } catch (RuntimeException e) {
            config = null;
        }
        if (config == null) {
            callback.onInterrupted(new ZLZResponse(RET_CODE_INVALID_CONFIG));
            return;
        }
        Context context = null;
        if (request.bizConfig != null) {
            for (Object value : request.bizConfig.values()) {
                if (value instanceof Context) {
                    context = (Context) value;
                    break;
                }
            }
        }
        if (context == null) {
            callback.onInterrupted(new ZLZResponse(RET_CODE_NO_CONTEXT));
            return;
        }
        BioAppDescription app = findApp(config.getInteger("bioType"), config.getInteger("bioAction"));
        if (app == null) {
            callback.onInterrupted(new ZLZResponse(RET_CODE_NO_APP));
            return;
        }
        BioServiceManager.createInstance(context);
        BioAppDescription run = new BioAppDescription();
        run.setBioType(app.getBioType());
        run.setBioAction(app.getBioAction());
        run.setAppName(app.getAppName());
        run.setAppInterfaceName(app.getAppInterfaceName());
        run.setCfg(request.zlzConfig);
        run.setBistoken(config.getString("bisToken"));
        synchronized (this) {
            this.callback = callback;
            this.running = run;
        }
        Intent intent = new Intent().setClassName(context, app.getAppName())
                .putExtra(BioFragmentContainer.EXTRA_APP_DESCRIPTION, run);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The description of the app now running, for the app to read its config. */
    public synchronized BioAppDescription getRunningApp() {
        return running;
    }

    public void complete(String retCode) {
        IZLZCallback cb = takeCallback();
        if (cb != null) {
            cb.onCompleted(new ZLZResponse(retCode));
        }
    }

    public void interrupt(String retCode) {
        IZLZCallback cb = takeCallback();
        if (cb != null) {
            cb.onInterrupted(new ZLZResponse(retCode));
        }
    }

    private synchronized IZLZCallback takeCallback() {
        IZLZCallback cb = callback;
        callback = null;
        running = null;
        BioServiceManager.destroyInstance();
        return cb;
    }

    /** The first app of the type (and of the action, when the config names one). */
    private static synchronized BioAppDescription findApp(Integer bioType, Integer bioAction) {
        for (BioMetaInfo info : META_INFOS) {
            for (BioAppDescription app : info.getApplications()) {
                if ((bioType == null || bioType == app.getBioType())
                        && (bioAction == null || bioAction == app.getBioAction())) {
                    return app;
                }
            }
        }
        return null;
    }
}
