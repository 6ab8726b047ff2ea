/*
 * Provides a base fragment that inflates its layout once and reuses that view whenever the
 * fragment's view is recreated. It also gives subclasses a weakly bound handler and the vibrator
 * service. Subclasses supply the layout id, their view setup in onInitView, and the alert shown
 * when inflation throws.
 */
package app.bio.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;

import strings.StringTable;

public abstract class BioBaseFragment extends Fragment {

	public View rootView;

	public WeakHandler handler;

	public Vibrator vibrator;

	/**
	 * Holds the fragment only weakly, so queued messages do not keep it alive; messages that
	 * arrive after the fragment has been collected are dropped.
	 */
	public static class WeakHandler extends Handler {
		public WeakReference target;

		public WeakHandler(BioBaseFragment fragment) {
			target = new WeakReference(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			if ((this.target == null) || (this.target.get() == null))
				return;
			super.handleMessage(msg);
		}
	}

	public abstract void alertSystemError();

	public View findViewById(int id) {
		return rootView.findViewById(id);
	}

	public abstract int getLayoutId();

 	public void initView() {
		onInitView();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created in onCreate, so it exists before onCreateView and before subclass setup uses it.
		handler = new WeakHandler(this);
		vibrator = ((Vibrator) getActivity().getSystemService(StringTable.get(35818)));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The first call inflates the layout and runs view setup; later calls reuse the cached
		// view, detaching it first from its old parent, because a view can have only one parent.
		if (rootView == null) {
            try {
				int layoutId = getLayoutId();
                rootView = inflater.inflate(layoutId, container, false);
            } catch (Throwable inflateError) {
                alertSystemError();
            }
            initView();
        } else {
            ViewParent parent = rootView.getParent();
            if ((parent instanceof ViewGroup)) {
                ((ViewGroup) parent).removeView(rootView);
            }
        }
		return rootView;
	}

	@Override
	public void onDestroy() {
		// A null token removes every pending callback and message, so nothing posted through the
		// handler runs after destruction.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	public abstract void onInitView();

}
