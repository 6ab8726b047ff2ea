/*
 * Fragment base that calls the overridable initView hook once the fragment's view exists.
 */
package com.drateria.sdk.support.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class VeridiumBaseFragment extends Fragment {

	/**
	 * Does nothing by default; subclasses bind their views here.
	 */
	public void initView(View view) {
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);
	}
}
