/*
 * On creation, looks up an SDK instance by a name from the launch intent and resolves the
 * component named there, keeping both in protected fields for subclasses. Any failure in that
 * lookup, including an unresolved component, finishes the activity. The is* methods classify the
 * launch by comparing the intent action with fixed strings.
 */
package com.drateria.sdk.support;

import android.content.Intent;
import android.os.Bundle;

import com.drateria.sdk.IVeridiumSDK;
import com.drateria.sdk.VeridiumSDK;
import com.drateria.sdk.licensing.exception.LicenseException;
import com.drateria.sdk.model.domain.MetaBiometricComponent;
import com.drateria.sdk.support.base.VeridiumBaseActivity;

import ns.StringTable;

public class BiometricBaseActivity extends VeridiumBaseActivity {

	protected IVeridiumSDK mBiometricSDK;

	protected MetaBiometricComponent meta;

	public boolean isAuthentication() {
		String action = getIntent().getAction();
		// Putting the constant first makes equals return false instead of throwing when the intent
		// has no action.
		return StringTable.get(21033).equals(action);
	}

	public boolean isAuthenticationExport() {
		String action = getIntent().getAction();
		return StringTable.get(21034).equals(action);
	}

	public boolean isEnrollExport() {
		String action = getIntent().getAction();
		return StringTable.get(21036).equals(action);
	}

	public boolean isEnrollment() {
		String action = getIntent().getAction();
		return StringTable.get(21035).equals(action);
	}

	public boolean isExport() {
		String action = getIntent().getAction();
		return StringTable.get(21037).equals(action);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		String multitonName;
		try {
			multitonName = intent.getStringExtra(StringTable.get(12152));
			mBiometricSDK = VeridiumSDK.getMultiton(multitonName);

            String componentKey = intent.getStringExtra(StringTable.get(1923));
            meta = mBiometricSDK.resolveComponent(componentKey);
            if (meta == null) {// component could not be resolved by the SDK
				// Thrown only to reach the generic catch below, which finishes the activity and
				// drops the message.
				throw new IllegalStateException(StringTable.get(1924)+componentKey);
            }
		} catch (LicenseException e) {
			finish();
		} catch (Exception e) {
			finish();
		}
	}
}
