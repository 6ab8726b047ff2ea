/*
 * Subclass of FourFBiometricsActivity that overrides three methods to supply its screen fragment,
 * its instruction-screen flag and its key-value storage.
 */
package com.zenvonix.faceoff.fingerprint;

import androidx.fragment.app.Fragment;

import com.drateria.sdk.defaultdata.DataStorage;
import com.drateria.sdk.fourf.FourFBiometricsActivity;
import com.drateria.sdk.fourf.FourFUIInterface;
import com.drateria.sdk.fourf.ui.FourFUIFragment;
import com.drateria.sdk.model.data.persistence.IKVStore;

import ns.StringTable;

@SuppressWarnings("unchecked")
public class FaceoffFourFBiometricsActivity extends FourFBiometricsActivity {
    private static final String defaultKey = null;

    static {
        StringTable.register(FaceoffFourFBiometricsActivity.class, 137);
    }

    /**
     * Returns a new FourFUIFragment on every call. The generic cast is unchecked, so a mismatched
     * inferred type fails only where the caller uses the result.
     */
    @Override
    public <FourFFragmentInterfaceUnion extends Fragment & FourFUIInterface> FourFFragmentInterfaceUnion fragmentToShow() {
        return (FourFFragmentInterfaceUnion) new FourFUIFragment();
    }
    /**
     * The extra defaults to true when absent, so the instruction screen shows unless the launching
     * intent sets this extra to false.
     */
    @Override
    public boolean showInstructionScreen() {
        return getIntent().getBooleanExtra(StringTable.get(14276), true);
    }
    @Override
    public IKVStore openStorage() {
        return DataStorage.getDefaultStorage();
    }
}
