/*
 * Inflates the finger selection layout and, once the base fragment's initView has run, looks up
 * its two buttons, the hand image, the hand-switch control and one image per finger. It then hands
 * itself to the hosting activity. The views are kept in protected fields so the activity in the
 * same package, or a subclass, can wire them up. The cast in initView means the host must be a
 * FingerSelectionActivity.
 */
package com.drateria.sdk.fingerselector;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.drateria.sdk.support.base.VeridiumBaseFragment;

public class FingerSelectionFragment extends VeridiumBaseFragment {


    protected Button btn_next;
    protected Button btn_cancel;

    protected ImageView iv_hand;

    protected ImageView switchHands;

    protected ImageView iv_thumb;
    protected ImageView iv_index;
    protected ImageView iv_middle;
    protected ImageView iv_ring;
    protected ImageView iv_little;


    @Override
    public void initView(View view) {
        super.initView(view);

        btn_next = view.findViewById(R.id.finger_selector_button_finish);

        btn_cancel = view.findViewById(R.id.finger_selector_button_cancel);
        iv_hand = view.findViewById(R.id.finger_selector_hand);

        iv_thumb = view.findViewById(R.id.finger_selector_thumb);
        iv_index = view.findViewById(R.id.finger_selector_index);
        iv_middle = view.findViewById(R.id.missing_fingers_middle);
        iv_ring = view.findViewById(R.id.finger_selector_ring);
        iv_little = view.findViewById(R.id.finger_selector_little);

        switchHands = view.findViewById(R.id.switch_hand_circle);

        ((FingerSelectionActivity) getActivity()).onFingerSelectionFragmentReady(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves the inflated view detached, because the fragment manager adds the
        // returned view to the container itself.
        return inflater.inflate(R.layout.layout_finger_selector, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
