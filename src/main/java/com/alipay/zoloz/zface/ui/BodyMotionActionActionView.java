/*
 * Drives the on-screen ball-and-arrow guide for head-movement liveness actions during face capture
 * and records analytics events through the presenter. onEvent reacts to three event codes: -10
 * starts an action and records it, -14 selects the current action and places the balls and arrow
 * for its orientation, and -11 records completion and briefly shows the success ball while the
 * presenter is paused. onFrameStateUpdate moves the start ball toward the end ball as the reported
 * ballProgress grows, or resets everything when the face is lost. These methods share
 * mCurrentLivenessAction, mBallShiftRect, mCurrentBallProcess and the lazily measured widths.
 * innerInitView must run first, because every other method dereferences the views it looks up.
 */
package com.alipay.zoloz.zface.ui;

import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alipay.mobile.security.bio.utils.StringUtil;
import com.alipay.zoloz.toyger.R2;
import com.alipay.zoloz.toyger.ZR;
import com.alipay.zoloz.toyger.face.LivenessAction;
import com.alipay.zoloz.zface.beans.FrameStateData;
import com.alipay.zoloz.zface.group.ZFaceGroupActivity;
import com.alipay.zoloz.zface.utils.Tools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ns.StringTable;

// 刷脸时要做的动作
public class BodyMotionActionActionView extends LivenessActionView {

    private static final String TAG = null;

    private ImageView mArrowImageView;
    private ImageView mBallStartImageView;
    private ImageView mBallEndImageView;
    private ImageView mBallSuccessImageView;
    /**
     * Full travel distance of the start ball on each side, before halving. Each frame scales it by
     * ballProgress. It stays null until setBallAndArrowInitLocation runs, and while it is null the
     * ball does not move.
     */
    private Rect mBallShiftRect;
    /**
     * Set on the first good-face frame and never cleared here, so the two first-face records fire
     * only once for each view instance.
     */
    private boolean mIsCheckFaced = false;
    private LivenessAction mCurrentLivenessAction = null;
    /**
     * Stays -1 until an event carries an action index.
     */
    private int mCurrentActionIndex = -1;

    private float mCurrentBallProcess = 0f; // 当前球已走的进度

    // 球和箭头初始化宽度计算
    private int mCircleWidth = 0; // 当前进度条宽度
    private int mBallEndWidth = 0; // 终点球宽度
    private int mBallSuccessWidth = 0; // 完成状态球宽度

    static {
        StringTable.register(BodyMotionActionActionView.class, 290);
    }

    /**
     * Measures lazily from the on-screen visible rects. A result of 0 leaves the field at 0, so
     * the next call measures again.
     */
    private void caculateBallWidth() {
        if (mCircleWidth == 0) {
            Rect circleScheduleRect = new Rect();
            mGroupActivity.mAlgorithmScheduleProgressBar.getGlobalVisibleRect(circleScheduleRect);
            mCircleWidth = circleScheduleRect.bottom - circleScheduleRect.top;
        }

        // Both ball sizes are measured again together if either one is still 0.
        if (mBallSuccessWidth == 0 || mBallEndWidth == 0) {
            Rect ballSuccessRect = new Rect();
            mBallSuccessImageView.getGlobalVisibleRect(ballSuccessRect);
            mBallSuccessWidth = ballSuccessRect.bottom - ballSuccessRect.top;

            Rect ballEndRect = new Rect();
            mBallEndImageView.getGlobalVisibleRect(ballEndRect);
            mBallEndWidth = ballEndRect.bottom - ballEndRect.top;
        }
    }

    /**
     * The balls become INVISIBLE and keep their layout space, while the arrow becomes GONE and
     * gives up its space.
     */
    private void dismissBallAndArrow() {
        mBallStartImageView.setVisibility(View.INVISIBLE);
        mBallEndImageView.setVisibility(View.INVISIBLE);
        mArrowImageView.setVisibility(View.GONE);
        if (mBallSuccessImageView.getVisibility() == View.VISIBLE) {
            mBallSuccessImageView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Resets margins, the success ball and the arrow rotation. It does not touch start or end
     * visibility, so callers follow it with dismissBallAndArrow or setBallAndArrowInitLocation.
     */
    private void initBall() {
        /**
         * 复位球和箭头的ui
         */
        setPadding(mBallStartImageView, 0, 0, 0, 0);
        setPadding(mBallEndImageView, 0, 0, 0, 0);
        setPadding(mBallSuccessImageView, 0, 0, 0, 0);
        mBallSuccessImageView.setVisibility(View.INVISIBLE);
        mArrowImageView.setRotation(0);
    }

    /**
     * Returns true only for a non-null action whose name equals ACTION_HEAD. Callers rely on a
     * true result to mean mCurrentLivenessAction is non-null.
     */
    private boolean isHeadMove() {
        boolean headMove = (mCurrentLivenessAction != null && !StringUtil.isNullorEmpty(mCurrentLivenessAction.getName()) && mCurrentLivenessAction.getName().equals(LivenessAction.ACTION_HEAD));
        new StringBuilder().append(StringTable.lookup(37751)).append(mCurrentLivenessAction);
        return headMove;
    }


    /**
     * The orientation picks which margin of the end ball gets mCircleWidth, how the arrow is
     * rotated, and which side the start ball travels along. For example, with mCircleWidth 200,
     * mBallEndWidth 40 and orientation 6: the end ball gets a top margin of 100, the arrow is
     * rotated 90 with a top margin of 50, and the shift top is 160. Any other orientation leaves
     * the layout and mBallShiftRect unchanged but still shows all three views.
     */
    private void setBallAndArrowInitLocation(int orientation) {

        caculateBallWidth();

        switch (orientation) {
            case 0:
                setPadding(mBallEndImageView, 0, 0, 0, mCircleWidth);
                mArrowImageView.setRotation(270);
                setPadding(mArrowImageView, 0, 0, 0, mCircleWidth / 2);
                mBallShiftRect = new Rect(0, 0, 0, mCircleWidth - mBallEndWidth);
                break;
            case 3:
                setPadding(mBallEndImageView, mCircleWidth, 0, 0, 0);
                mArrowImageView.setRotation(0);
                setPadding(mArrowImageView, mCircleWidth / 2, 0, 0, 0);
                mBallShiftRect = new Rect(mCircleWidth, 0, 0, 0);
                break;
            case 6:
                // 将球的位置设置到终点
                setPadding(mBallEndImageView, 0, mCircleWidth, 0, 0);
                mArrowImageView.setRotation(90);
                // 将箭头的位置设置到中间
                setPadding(mArrowImageView, 0, mCircleWidth / 2, 0, 0);
                // 平移距离减去终点球的宽度
                mBallShiftRect = new Rect(0, (mCircleWidth - mBallEndWidth), 0, 0);
                break;
            case 9:
                setPadding(mBallEndImageView, 0, 0, mCircleWidth, 0);
                mArrowImageView.setRotation(180);
                setPadding(mArrowImageView, 0, 0, mCircleWidth / 2, 0);
                mBallShiftRect = new Rect(0, 0, mCircleWidth, 0);
                break;
        }

        mBallStartImageView.setVisibility(View.VISIBLE);
        mBallEndImageView.setVisibility(View.VISIBLE);
        mArrowImageView.setVisibility(View.VISIBLE);
    }

    /**
     * 给View设置上下左右的偏离，以margin的方式设置，取传入值的一半。
     */

    private void setPadding(ImageView imageView, int left, int top, int right, int bottom) {
        // Integer division truncates, so 101 becomes 50. The cast needs the view's parent to use
        // FrameLayout params, otherwise it throws ClassCastException. Calling setLayoutParams
        // makes the new margins take effect.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.leftMargin = left / 2;
        layoutParams.rightMargin = right / 2;
        layoutParams.topMargin = top / 2;
        layoutParams.bottomMargin = bottom / 2;
        imageView.setLayoutParams(layoutParams);
    }

    /**
     * Places the success ball on the same side and at the same margin that
     * setBallAndArrowInitLocation gave the end ball. It clears the start and end margins and hides
     * them. Orientations other than 0, 3, 6 and 9 change nothing.
     */
    private void setSuccessBallLocation(int orientation) {
        switch (orientation) {
            case 0:
            case 6:
                setPadding(mBallEndImageView, 0, 0, 0, 0);
                setPadding(mBallStartImageView, 0, 0, 0, 0);
                mBallStartImageView.setVisibility(View.INVISIBLE);
                mBallEndImageView.setVisibility(View.INVISIBLE);
                mArrowImageView.setVisibility(View.GONE);
                if (orientation == 6) {
                    setPadding(mBallSuccessImageView, 0, mCircleWidth, 0, 0);
                } else {
                    setPadding(mBallSuccessImageView, 0, 0, 0, mCircleWidth);
                }
                mBallSuccessImageView.setVisibility(View.VISIBLE);
                break;
            case 3:
            case 9:
                setPadding(mBallEndImageView, 0, 0, 0, 0);
                setPadding(mBallStartImageView, 0, 0, 0, 0);
                mBallStartImageView.setVisibility(View.INVISIBLE);
                mBallEndImageView.setVisibility(View.INVISIBLE);
                mArrowImageView.setVisibility(View.GONE);
                if (orientation == 9) {
                    setPadding(mBallSuccessImageView, 0, 0, mCircleWidth, 0);
                } else {
                    setPadding(mBallSuccessImageView, mCircleWidth, 0, 0, 0);
                }
                mBallSuccessImageView.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void innerInitView(ZFaceGroupActivity zFaceView) {
        // The IDs are looked up on the activity, not inside this view.
        mArrowImageView = (ImageView) zFaceView.findViewById(ZR.id.zface_arrow);
        mBallStartImageView = (ImageView) zFaceView.findViewById(ZR.id.zface_ball_start);
        mBallEndImageView = (ImageView) zFaceView.findViewById(ZR.id.zface_ball_end);
        mBallSuccessImageView = (ImageView) zFaceView.findViewById(ZR.id.zface_ball_success);

    }

    @Override
    public void onEvent(int event, Map<String, Object> params) {
        new StringBuilder().append(StringTable.lookup(37752)).append(event).append(params.toString());

        // In the -14 case actions are matched by getIndex, but the -10 case reads the list by
        // position, so that case assumes the index equals the list position.
        List<LivenessAction> livenessActions = mZFacePresenter.getLivenessActions();
        // These param and record keys are looked up once per event and shared by all three cases.
        String action_index = StringTable.lookup(37753);
        String tag = StringTable.lookup(37754);
        String index = StringTable.lookup(37755);
        String face_guide = StringTable.lookup(37756);


        switch (event) {

            // 动作结束并进入下一个动作
            case -14:

                // A missing or non-numeric index throws NumberFormatException.
                mCurrentActionIndex = Integer.parseInt((String) params.get(action_index));
                // This is a linear search by index. If nothing matches, mCurrentLivenessAction
                // keeps its previous value, which may be null after a -10 event or a lost face.
                for (LivenessAction livenessAction : livenessActions) {
                    if (livenessAction.getIndex() == mCurrentActionIndex) {
                        mCurrentLivenessAction = livenessAction;
                        break;
                    }
                }

                // For head moves the tag is the name with the orientation appended, such as the
                // name followed by 6. For other actions it is the name alone. The tag is sent in
                // the records below.
                if (isHeadMove()) {
                    mCurrentLivenessAction.tag = mCurrentLivenessAction.name + Integer.toString(mCurrentLivenessAction.getOrientation());
                } else {
                    if (mCurrentLivenessAction != null) {
                        mCurrentLivenessAction.tag = mCurrentLivenessAction.name;
                    }
                }

                if (mZFacePresenter != null && mCurrentLivenessAction != null) {
                    new StringBuilder().append(StringTable.lookup(37768)).append(mCurrentLivenessAction.name).append(StringTable.lookup(37769)).append(mCurrentLivenessAction.getOrientation());
                    Map<String, String> map = new HashMap<String, String>();
                    map.clear();
                    map.put(index, Integer.toString(mCurrentLivenessAction.index));
                    map.put(tag, mCurrentLivenessAction.tag);
                    map.put(StringTable.lookup(37770), face_guide);
                    mZFacePresenter.record(StringTable.lookup(37771), map);
                }

                // Head moves get a fresh ball layout for their orientation. Other actions hide the
                // guide.
                if (!isHeadMove()) {
                    dismissBallAndArrow();
                } else {
                    initBall();
                    if (mCurrentLivenessAction != null) {
                        setBallAndArrowInitLocation(mCurrentLivenessAction.getOrientation());
                    }
                }

                break;
            // 算法进度结束
            case -11:
                // Two records are sent with the same index and tag. The map is reused, and the
                // task-code key is swapped for a different key before the second record.
                if (mZFacePresenter != null && mCurrentLivenessAction != null) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.clear();
                    map.put(index, Integer.toString(mCurrentLivenessAction.index));
                    map.put(tag, mCurrentLivenessAction.tag);
                    String task_code = StringTable.lookup(37762);
                    map.put(task_code, face_guide);
                    mZFacePresenter.record(StringTable.lookup(37763), map);

                    map.remove(task_code);
                    map.put(StringTable.lookup(37764), face_guide);
                    mZFacePresenter.record(StringTable.lookup(37765), map);

                    // 一个Flow只上报一次，做完最后一个动作就上报
                    if (mCurrentLivenessAction.index == livenessActions.size() - 1) {
                        map.clear();
                        map.put(StringTable.lookup(37766), face_guide);
                        mZFacePresenter.record(StringTable.lookup(37767), map);
                    }
                }
                // 如果球移动到达动作结束，最后设置球的位置在终点位置，其他状态下球已经无需设置
                if (isHeadMove() && mCurrentLivenessAction.index != livenessActions.size() - 1) {
                    if (mZFacePresenter != null) {
                        mZFacePresenter.pause();
                    }
                    // The view changes run through Tools.runMainLooper rather than on the calling
                    // thread.
                    Tools.runMainLooper(new Runnable() {
                        @Override
                        public void run() {
                            if (mCurrentLivenessAction != null) {
                                setSuccessBallLocation(mCurrentLivenessAction.getOrientation());
                            }
                            mGroupActivity.mZfaceTopTips.setText(R2.string.zface_challenge_end());
                            // After 800 ms the tip text is restored, the guide is reset and
                            // hidden, and frame handling resumes.
                            mGroupActivity.safeHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mGroupActivity.mZfaceTopTips.setText(StringTable.lookup(2778));
                                    initBall();
                                    dismissBallAndArrow();
                                    if (mZFacePresenter != null) {
                                        mZFacePresenter.resume();
                                    }
                                }
                            }, 800);
                        }
                    });
                }
                break;
            // 动作进度结束
            case -10:
                // Clearing the action makes isHeadMove false until a -14 event selects the next
                // action, so the ball stays still in between.
                mCurrentBallProcess = 0;
                mCurrentLivenessAction = null;
                mCurrentActionIndex = Integer.parseInt((String) params.get(action_index));

                StringBuilder action_names = new StringBuilder();
                // Builds one string of all action names, each followed by the looked-up separator.
                // Head actions also carry their orientation, matching the tag format used in the
                // -14 case.
                for (LivenessAction livenessAction : livenessActions) {
                    String separator = StringTable.lookup(37757);
                    if (livenessAction.getName().equals(LivenessAction.ACTION_HEAD)) {
                        action_names.append(livenessAction.name);
                        action_names.append(livenessAction.getOrientation());
                        action_names.append(separator);
                    } else {
                        action_names.append(livenessAction.name);
                        action_names.append(separator);
                    }
                }
                // 一个Flow只上报一次
                if (mZFacePresenter != null) {
                    Map<String, String> map = new HashMap<String, String>();
                    // The summary record is sent only for the first action, index 0.
                    if (mCurrentActionIndex == 0) {
                        String size = Integer.toString(livenessActions.size());
                        map.put(StringTable.lookup(37758), size);
                        String action_names_string = String.valueOf(action_names);
                        map.put(StringTable.lookup(37759), action_names_string);
                        mZFacePresenter.record(StringTable.lookup(37760), map);
                    }

                    // 一个Task上报一次
                    map.clear();
                    map.put(index, Integer.toString(mCurrentActionIndex));
                    // An index at or beyond the list size throws IndexOutOfBoundsException here.
                    map.put(tag, livenessActions.get(mCurrentActionIndex).name);
                    mZFacePresenter.record(StringTable.lookup(37761), map);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFrameStateUpdate(final FrameStateData state) {
        // Frames are ignored while the presenter is paused, for example during the 800 ms success
        // display, and while mIsShowFrame is set.
        if (mZFacePresenter != null && !mZFacePresenter.isPaused()) {
            if (!mGroupActivity.mIsShowFrame) {
                new StringBuilder().append(StringTable.lookup(37772)).append(state.tgFaceState).append(StringTable.lookup(37773)).append(state.attr).append(StringTable.lookup(37774)).append(mBallShiftRect);
                if (state.tgFaceState.hasFace && state.tgFaceState.isGoodState()) {
                    // 第一次检测到人脸时埋点
                    final float progress = state.tgFaceState.progress;
                    mGroupActivity.mAlgorithmScheduleProgressBar.showProgress(progress);
                    if (!mIsCheckFaced) {
                        mIsCheckFaced = true;
                        mZFacePresenter.record(StringTable.lookup(37775));
                        mZFacePresenter.record(StringTable.lookup(37776));
                    }
                    // Both conditions come from the -14 event: a head action must be current and
                    // its shift rect must be set.
                    if (isHeadMove() && mBallShiftRect != null) {
                        final float ballProgress = state.tgFaceState.ballProgress;
                        float shiftSlice = ballProgress - mCurrentBallProcess;
                        // At ballProgress 0.5 or more the arrow is hidden. It reappears if
                        // progress falls back below 0.5.
                        if (ballProgress >= 0.5) { // 球已经进行到一半时箭头直接消失，球继续移动
                            mArrowImageView.setVisibility(View.GONE);
                        } else {
                            mArrowImageView.setVisibility(View.VISIBLE);
                        }
                        new StringBuilder().append(StringTable.lookup(37777)).append(state.tgFaceState.ballProgress).append(StringTable.lookup(37778)).append(mCurrentBallProcess).append(StringTable.lookup(37779)).append(shiftSlice);
                        // The ball margin follows the absolute progress, not the change since the
                        // last frame. For example, ballProgress 0.25 with a shift top of 160
                        // passes 40, and setPadding turns that into a top margin of 20.
                        mCurrentBallProcess = state.tgFaceState.ballProgress;
                        setPadding(mBallStartImageView, (int) (mBallShiftRect.left * mCurrentBallProcess), (int) (mBallShiftRect.top * mCurrentBallProcess), (int) (mBallShiftRect.right * mCurrentBallProcess), (int) (mBallShiftRect.bottom * mCurrentBallProcess));
                    }
                } else {
                    /**
                     * 人脸异常，球和箭头的ui都要复位
                     */
                    mCurrentBallProcess = 0;
                    // Clearing the action means the guide stays hidden until the next -14 event
                    // selects an action again, even after the face comes back. The progress bar is
                    // also reset to 0.
                    mCurrentLivenessAction = null;
                    initBall();
                    dismissBallAndArrow();
                    mGroupActivity.mAlgorithmScheduleProgressBar.showProgress(0f, 50, true);
                }
            }
        }
    }
}
