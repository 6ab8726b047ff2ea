/*
 * Runs a face check made of several liveness actions and swaps the on-screen action view as the
 * presenter reports which action is active. Each event passes through onEvent. Code -10 stores the
 * index of the next action and clears the current one, and code -14 resolves that index against
 * the presenter's action list. setLivenessView then picks the view keyed by the action name and
 * tells the group presenter whether the photinus action presenter takes over frame handling.
 * Colour changes and frame-state updates reach the current view on the UI thread.
 */
package com.alipay.zoloz.zface.group;

import com.alipay.zoloz.hardware.camera.widget.AbsSurfaceView;
import com.alipay.zoloz.toyger.ZR;
import com.alipay.zoloz.toyger.face.LivenessAction;
import com.alipay.zoloz.zface.action.ZFacePhotinusActionPresenter;
import com.alipay.zoloz.zface.beans.FrameStateData;
import com.alipay.zoloz.zface.presenter.ZFaceBasePresenter;
import com.alipay.zoloz.zface.presenter.ZFaceCallback;
import com.alipay.zoloz.zface.ui.BodyMotionActionActionView;
import com.alipay.zoloz.zface.ui.LivenessActionView;
import com.alipay.zoloz.zface.ui.PhotinusActionView;
import com.alipay.zoloz.zface.ui.SurfaceScaleActionView;
import com.alipay.zoloz.zface.ui.ZFaceActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ns.StringTable;

public class ZFaceGroupActivity extends ZFaceActivity {
    private static final String TAG = null;
    /**
     * Null whenever no action is current; the UI-thread callbacks check this before forwarding.
     */
    private LivenessActionView mCurrentActionView;
    private LivenessAction mCurrentLivenessAction = null;
    /**
     * Stays -1 until the first -10 event supplies an index parsed from its parameters.
     */
    private int             mCurrentActionIndex   = -1;
    /**
     * Keyed by action name. Head and mouth-open share one body-motion view instance, and the scale
     * view is added later, only if the action list contains it.
     */
    private HashMap<String, LivenessActionView> mViewActionMap = new HashMap<>();
    private ZFaceActionPresenter mPhotinusActionPresenter;
    /**
     * Set after the first scan whether or not a scale action was found, so the action list is
     * scanned for it only once.
     */
    private boolean hasInitScaleViewAction = false;

    static {
        StringTable.init(ZFaceGroupActivity.class, 598);
    }

    @Override
    public void onInitView() {
        super.onInitView();
        initActionViewMap();
    }

    private void initActionViewMap() {
        BodyMotionActionActionView bodyActionView = new BodyMotionActionActionView();
        // Both keys map to the same instance, so switching between these two actions keeps the
        // same view object.
        this.mViewActionMap.put(LivenessAction.ACTION_HEAD, bodyActionView);
        this.mViewActionMap.put(LivenessAction.ACTION_MOUSE_OPEN, bodyActionView);
        this.mViewActionMap.put(LivenessAction.ACTION_PHOTINUS, new PhotinusActionView());

        for (Map.Entry<String, LivenessActionView> entry : this.mViewActionMap.entrySet()) {
            entry.getValue().onInitView(this);
        }
    }

    private void initScaleAction(List<LivenessAction> actions) {
        // Runs only on the first call that has a current action, because setLivenessView returns
        // before reaching it while no action is set.
        if (!this.hasInitScaleViewAction) {
            for (LivenessAction action : actions) {
                if (action.getName().equals(LivenessAction.ACTION_VIEW_SCALE)) {
                    LivenessActionView scaleActionView = new SurfaceScaleActionView();
                    scaleActionView.onInitView(this);
                    this.mViewActionMap.put(LivenessAction.ACTION_VIEW_SCALE, scaleActionView);
                }
            }
            this.hasInitScaleViewAction = true;
        }
    }

    @Override
    public void changePageColor(final String colorStr) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ZFaceGroupActivity.this.mCurrentActionView != null) {
                    ZFaceGroupActivity.this.mCurrentActionView.changeColor(colorStr);
                }
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return ZR.layout.activity_multiaction;
    }

    @Override
    public ZFaceBasePresenter createPresenter(ZFaceCallback callback, AbsSurfaceView surfaceView) {
        this.mAppTag = getIntent().getStringExtra(StringTable.get(8123));
        this.mZFacePresenter = new ZFaceGroupPresenter(callback, this.mAppTag, surfaceView);
        // The photinus presenter receives the group presenter through the ZGroupPresenterDelegate
        // interface that ZFaceGroupPresenter implements, so the cast holds for the presenter built
        // on the line above.
        this.mPhotinusActionPresenter = new ZFacePhotinusActionPresenter(callback,
            (ZGroupPresenterDelegate) this.mZFacePresenter);
        return this.mZFacePresenter;
    }

    @Override
    public void onEvent(final int action, Map<String, Object> param) {
        // The list is fetched again on each event, so a -14 event matches against the presenter's
        // current list.
        List<LivenessAction> actions = this.mZFacePresenter.getLivenessActions();
        // If no action has the stored index, the loop leaves the current action unchanged, which
        // is still null right after a -10 event.
        if (action == -14) {
            for (LivenessAction m : actions) {
                if (m.getIndex() == this.mCurrentActionIndex) {
                    this.mCurrentLivenessAction = m;
                    break;
                }
            }
        } else if (action == -10) {
            this.mCurrentLivenessAction = null;
            this.mCurrentActionIndex = Integer.parseInt((String) param.get(StringTable.get(8125)));
        }
        // Runs for every event code. For example, after -10 then -14 with stored index 2, the
        // action with index 2 becomes current and its view is looked up by name.
        setLivenessView(actions);
        // Forwarding happens after the view is chosen, so the event that selects an action is also
        // delivered to that action's view.
        if (this.mCurrentActionView != null) {
            this.mCurrentActionView.onEvent(action, param);
        }
    }

    @Override
    public String getCurrentActionName() {
        // Returns a fixed string-table value when no action is current. That value is also used as
        // a map key when a view is looked up.
        return this.mCurrentLivenessAction != null
               ? this.mCurrentLivenessAction.getName()
               : StringTable.get(8124);
    }

    private void setLivenessView(List<LivenessAction> actions) {
        // With no current action there is no view, and the presenter's action presenter is left as
        // it was.
        if (this.mCurrentLivenessAction == null) {
            this.mCurrentActionView = null;
            return;
        }
        initScaleAction(actions);
        // A name with no entry in the map gives a null view, which the UI callbacks then skip.
        this.mCurrentActionView = this.mViewActionMap
            .get(getCurrentActionName());
        ZFaceGroupPresenter zFaceGroupPresenter = (ZFaceGroupPresenter) this.mZFacePresenter;
        // Only the photinus action routes camera frames to the photinus presenter. Every other
        // action sets null, so the group presenter handles frames on its own path.
        if (getCurrentActionName().equals(LivenessAction.ACTION_PHOTINUS)) {
            zFaceGroupPresenter.setCurrentActionPresenter(this.mPhotinusActionPresenter);
        } else {
            zFaceGroupPresenter.setCurrentActionPresenter(null);
        }
        StringBuilder stringBuilder = new StringBuilder(StringTable.get(8122));
        stringBuilder.append(this.mCurrentActionView);
    }

    @Override
    public void onFrameStateUpdate(final FrameStateData frameStateData) {
        // The base activity handles the update first. The current view is then updated on the UI
        // thread.
        super.onFrameStateUpdate(frameStateData);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ZFaceGroupActivity.this.mCurrentActionView != null) {
                    ZFaceGroupActivity.this.mCurrentActionView.onFrameStateUpdate(frameStateData);
                }
            }
        });
    }
}
