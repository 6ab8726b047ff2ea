package com.alipay.mobile.security.bio.workspace;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.alipay.mobile.security.bio.service.BioAppDescription;

/** Activity that hosts a bio app's fragments; it receives the app's description with its intent. */
public abstract class BioFragmentContainer extends FragmentActivity {
    public static final String EXTRA_APP_DESCRIPTION = "bioAppDescription";

    protected BioAppDescription mBioAppDescription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null && getIntent().hasExtra(EXTRA_APP_DESCRIPTION)) {
            mBioAppDescription = (BioAppDescription) getIntent().getSerializableExtra(EXTRA_APP_DESCRIPTION);
        }
    }
}
