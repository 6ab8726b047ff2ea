/*
 * Shows a settings screen with on/off switches for the four-F, four-F liveness and fingerprint
 * biometrics, keeps those switches consistent, and reports what the user picked. The constructor
 * gets the available authenticator ids from the SDK singleton. onCreateView inflates the layout,
 * binds the views and listeners, hides rows for biometrics that are not available, and attaches a
 * static in-memory store. The host presets the switches with setBiometricSettingsInUI and later
 * reads them back with getSettingsFromUI and getMandatorySettingsFromUI. Views are bound only in
 * onCreateView, so every method that touches a switch or row must run after it.
 */
package com.drateria.sdk.defaults.biometricsettingsdefaultui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.drateria.sdk.IVeridiumSDK;
import com.drateria.sdk.VeridiumSDK;
import com.drateria.sdk.biometric.PlatformBiometricAuthenticator;
import com.drateria.sdk.defaults.biometricsettingsdefaultui.interfaces.OnSettingsChangedListener;
import com.drateria.sdk.licensing.exception.LicenseException;
import com.drateria.sdk.model.data.persistence.IKVStore;
import com.drateria.sdk.model.data.persistence.impl.InMemoryKVStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ns.StringTable;

public final class BiometricSettingsFragment extends Fragment{

    private static final String SUFFIX_USE_LIVENESS = null;

    static {
        // loads this class's string constants from the string table
        StringTable.initStrings(BiometricSettingsFragment.class, 886);
    }

    private static final String LOG_TAG = BiometricSettingsFragment.class.toString();

    /**
     * When true, hasBiometricsEnabled insists that four-F or fingerprint stays checked. When
     * false, any switch may be turned off freely.
     */
    private boolean mandatoryBiometricEnabled = true;
    /**
     * Gates the liveness row's visibility, on top of four-F being among the capabilities.
     */
    private boolean isFourFLivenessEnabled = true;

    private TextView tv_4FMandatory;
    private TextView tv_4FLivenessMandatory;
    private TextView tv_fingerprintMandatory;
    private Switch sw_fourf;
    private Switch sw_fourfLiveness;
    private Switch sw_fingerprint;
    private RelativeLayout rl_fourf;
    private RelativeLayout rl_fourfLiveness;
    private RelativeLayout rl_fingerPrint;

    /**
     * Ids of the biometrics whose rows may be shown. It starts as the SDK's available ids and can
     * be narrowed by overrideAvailableBiometrics.
     */
    private String[] biometricsCapabilities;

    private PlatformBiometricAuthenticator mPlatformBiometricAuthenticator;
    protected IKVStore persistence;
    private OnSettingsChangedListener onSettingsChangedListener;

    private CompoundButton.OnCheckedChangeListener faceOnCheckedChangeListener;
    private CompoundButton.OnCheckedChangeListener fourfOnCheckedChangeListener;
    private CompoundButton.OnCheckedChangeListener fourfLivenessOnCheckedChangeListener;
    private CompoundButton.OnCheckedChangeListener fingerprintOnCheckedChangeListener;

    /**
     * Static, so every instance of this fragment in the process shares it. A liveness choice
     * written by one instance is read by the next.
     */
    private static InMemoryKVStore sMemoryKVStore = new InMemoryKVStore();
    private IVeridiumSDK mVeridiumSDK;

    public BiometricSettingsFragment() {
        try {
            mVeridiumSDK = VeridiumSDK.getSingleton();
        } catch (LicenseException e) {
            e.printStackTrace();
        }
        this.biometricsCapabilities = mVeridiumSDK.getAvailableAuthenticatorIds(true);
    }

    private void callOnSettingsChanged(){
        // A null listener is skipped, so the switches work without a host callback.
        if (onSettingsChangedListener != null)
            onSettingsChangedListener.onSettingsChanged();
    }

    private Map<String, Boolean> getDefaultBiometricsSettings(){

        Map<String, Boolean> map = new HashMap<>();

        map.put(StringTable.get(20342), false);
        return map;
    }

    /**
     * Returns true if nothing is mandatory, or if fingerprint or four-F is checked; the liveness
     * switch does not count. Otherwise it shows a warning and returns false. The listeners call it
     * after the switch has already changed. For example, with fingerprint off, unchecking four-F
     * leaves both off, so this returns false and the listener checks four-F again.
     */
    private boolean hasBiometricsEnabled(){

        if (!mandatoryBiometricEnabled) {
            // is not mandatory so we're fine either way
            return true;
        }

        if (sw_fingerprint.isChecked()) {
            return true;
        }

        if (sw_fourf.isChecked()) {
            return true;
        }

        showNoBiometricsSelectedWarning();
        return false;
    }

    private void hideInvalidBiometricsInUI(){
        // A fixed-size list view over the array, used only for contains lookups.
        List<String> asList = Arrays.asList(this.biometricsCapabilities);

        rl_fourf.setVisibility(asList.contains(StringTable.get(20343)) ? View.VISIBLE : View.GONE);

        // The liveness row needs both the four-F id and the liveness flag; if either is missing it
        // is GONE.
        rl_fourfLiveness.setVisibility((asList.contains(StringTable.get(20343)) && isFourFLivenessEnabled) ? View.VISIBLE : View.GONE);

        rl_fingerPrint.setVisibility(asList.contains(StringTable.get(20344)) ? View.VISIBLE : View.GONE);
    }

    private void initializeUI(View v){
        sw_fourf = v.findViewById(R.id.sw_4F);
        sw_fourfLiveness = v.findViewById(R.id.sw_4FLiveness);
        sw_fingerprint = v.findViewById(R.id.sw_fingerprint);
        tv_4FMandatory = v.findViewById(R.id.tv_4FMandatory);
        tv_4FLivenessMandatory = v.findViewById(R.id.tv_4FLivenessMandatory);
        tv_fingerprintMandatory = v.findViewById(R.id.tv_fingerprintMandatory);
        rl_fourf = v.findViewById(R.id.rl_fourf);
        rl_fourfLiveness = v.findViewById(R.id.rl_fourfLiveness);
        rl_fingerPrint = v.findViewById(R.id.rl_fingerprint);

        faceOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked && hasBiometricsEnabled())
                    buttonView.setChecked(false);
                else
                    buttonView.setChecked(true);
                callOnSettingsChanged();
            }
        };

        // An allowed uncheck of four-F also turns liveness off and stores false. Unchecking the
        // liveness switch here runs its own listener, so the settings callback can fire twice for
        // one tap. A refused uncheck puts four-F back on.
        fourfOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked && hasBiometricsEnabled()){
                    buttonView.setChecked(false);
                    sw_fourfLiveness.setChecked(false);
                    setUseFourFLiveness(false);
                } else
                    buttonView.setChecked(true);
                callOnSettingsChanged();
            }
        };

        // Checking liveness forces four-F on and stores true, since liveness is not offered
        // without four-F. A refused uncheck takes the same path and restores both switches.
        fourfLivenessOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked && hasBiometricsEnabled()){
                    setUseFourFLiveness(false);
                    buttonView.setChecked(false);
                }
                else {
                    buttonView.setChecked(true);
                    setUseFourFLiveness(true);
                    sw_fourf.setChecked(true);
                }
                callOnSettingsChanged();
            }
        };

        // Turning fingerprint on is accepted only if the platform authenticator reports enrolled
        // templates. Otherwise the switch is reverted and the user is offered enrollment.
        // Reverting through setChecked calls this listener again with isChecked false.
        fingerprintOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked && hasBiometricsEnabled()) {
                    buttonView.setChecked(false);
                } else {
                    if (!mPlatformBiometricAuthenticator.hasEnrolledTemplates()) {
                        buttonView.setChecked(false);

                        showRegisterSamsungFingerprintDialog();
                    } else {
                        buttonView.setChecked(true);
                    }
                }
                callOnSettingsChanged();
            }
        };

        // Only these three switches get listeners.
        sw_fourf.setOnCheckedChangeListener(fourfOnCheckedChangeListener);
        sw_fourfLiveness.setOnCheckedChangeListener(fourfLivenessOnCheckedChangeListener);
        sw_fingerprint.setOnCheckedChangeListener(fingerprintOnCheckedChangeListener);

        // Must run after the row views are bound above, because it sets their visibility.
        hideInvalidBiometricsInUI();

    }

    /**
     * Detaches the listener so a programmatic change skips the constraint logic and the settings
     * callback, then attaches the given listener again. CompoundButton notifies only on an actual
     * state change, but this avoids even that.
     */
    private void setSwitchCheckSilently(Switch sw, Boolean isChecked, CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        sw.setOnCheckedChangeListener(null);
        sw.setChecked(isChecked);
        sw.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    /**
     * Stores the flag as the bytes of "true" or "false", which isUsingFourFLiveness parses back.
     * Before onCreateView assigns persistence this does nothing.
     */
    private void setUseFourFLiveness(boolean useLiveness) {
        if (persistence != null) {
            byte[] useLivenessByteArray = String.valueOf(useLiveness).getBytes();
            persistence.update(StringTable.get(20345), useLivenessByteArray);
            persistence.commit(false);
        }
    }

    private void showNoBiometricsSelectedWarning(){
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle(StringTable.get(20346));
        alertDialogBuilder.setMessage(R.string.no_biometrics_warning);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton(R.string.ok, null);
        // The show call is posted to the UI thread through the host activity.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                alertDialogBuilder.show();
            }
        });
    }

    private void showRegisterSamsungFingerprintDialog(){
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle(getString(R.string.fingerprint_not_registered));
        alertDialogBuilder.setMessage(getString(R.string.do_you_want_to_register_your_fingerprint));
        alertDialogBuilder.setCancelable(false);
        // Yes shows a toast, then starts an activity for the intent action read from the string
        // table.
        alertDialogBuilder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(getActivity(), StringTable.get(2880), Toast.LENGTH_LONG).show();
                startActivity(new Intent(StringTable.get(2881)));
            }
        });
        alertDialogBuilder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // No leaves fingerprint unchecked, matching the revert the listener already made.
                sw_fingerprint.setChecked(false);
            }
        });
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                alertDialogBuilder.show();
            }
        });
    }

    /**
     * A biometric counts as mandatory only if its row is visible, it is checked and it is
     * disabled. setBiometricSettingsInUI disables a switch exactly when its map value is true, so
     * this reflects the preset, not the user's taps.
     */
    public Map<String, Boolean> getMandatorySettingsFromUI() {
        Map<String, Boolean> alwaysOnBiometricChoices = new HashMap<>();

        if (rl_fourf.getVisibility() == View.VISIBLE && sw_fourf.isChecked() && !sw_fourf.isEnabled()) {
            alwaysOnBiometricChoices.put(StringTable.get(20347), true);
        }
        if (rl_fingerPrint.getVisibility() == View.VISIBLE && sw_fingerprint.isChecked() && !sw_fingerprint.isEnabled()) {
            alwaysOnBiometricChoices.put(StringTable.get(20348), true);
        }
        new StringBuilder().append(StringTable.get(20349)).append(alwaysOnBiometricChoices.toString());

        return alwaysOnBiometricChoices;
    }

    /**
     * Lists each biometric whose row is visible and whose switch is checked, four-F before
     * fingerprint; the result can be empty.
     */
    public List<String> getSettingsFromUI(){
        List<String> biometricRequestedEnrollments = new ArrayList<>();

        if (rl_fourf.getVisibility() == View.VISIBLE && sw_fourf.isChecked()){
            biometricRequestedEnrollments.add(StringTable.get(20350));
        }
        if (rl_fingerPrint.getVisibility() == View.VISIBLE && sw_fingerprint.isChecked()){
            biometricRequestedEnrollments.add(StringTable.get(20351));
        }

        new StringBuilder().append(StringTable.get(20352)).append(Arrays.toString(biometricRequestedEnrollments.toArray()));
        return biometricRequestedEnrollments;
    }

    public boolean isMandatoryBiometricEnabled() {
        return mandatoryBiometricEnabled;
    }

    /**
     * A missing key, a null value or an empty value all give false. Boolean.parseBoolean returns
     * true only for "true", ignoring case.
     */
    public boolean isUsingFourFLiveness(){
        boolean isUsing4f = false;
        if (persistence != null && persistence.contains(StringTable.get(20345))) {
            byte[] value = persistence.read(StringTable.get(20345));
            if (value != null && value.length > 0) {
                isUsing4f = Boolean.parseBoolean(new String(value));
            }
        }
        return isUsing4f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, as Fragment requires; the framework adds the view to the
        // container.
        View v = inflater.inflate(R.layout.fragment_settings, container, false);
        // Must be set before any user toggle, because the fingerprint listener queries it.
        mPlatformBiometricAuthenticator = PlatformBiometricAuthenticator.from(getContext());
        initializeUI(v);

        // Assigned after initializeUI. This is fine because the listeners write to it only on
        // later user events.
        persistence  = openStorage();

        return v;
    }


    /**
     * Returns the static shared store, so the liveness flag outlives this fragment instance for
     * the life of the process.
     */
    public IKVStore openStorage(){
        return sMemoryKVStore;

    }

    /**
     * Keeps only the requested ids that the SDK also reports as available, in the order they were
     * requested. For example, requested {A, B, C} with available {B, A} gives {A, B}; a repeated
     * request id is kept once per repeat. A null or empty array changes nothing. The row update
     * touches views, so call this after onCreateView.
     */
    public void overrideAvailableBiometrics(String[] biometricsToEnable){
        List<String> asListResult = new ArrayList<String>();

        if (biometricsToEnable == null || biometricsToEnable.length == 0) {
            return;
        }

        String[] availableAuthenticators = mVeridiumSDK.getAvailableAuthenticatorIds(true);
        for (String wantedBio : biometricsToEnable) {
            for (String availableAuth : availableAuthenticators) {
                if (wantedBio.equals(availableAuth)) {
                    asListResult.add(wantedBio);
                }
            }
        }

        this.biometricsCapabilities = asListResult.toArray(new String[asListResult.size()]);
        hideInvalidBiometricsInUI();

    }

    /**
     * A key being present means the switch starts on. A true value also means mandatory: the
     * switch is disabled and its label is shown. For example, four-F→true and fingerprint→false
     * gives both switches checked, with only four-F locked and labelled. Liveness is stored true
     * only when the flag is set and the four-F key is present.
     */
    public void setBiometricSettingsInUI(Map<String, Boolean> activeBiometrics, boolean isFourFLivenessEnabled){

        new StringBuilder().append(StringTable.get(20354)).append(activeBiometrics.toString());

        setUseFourFLiveness(isFourFLivenessEnabled && activeBiometrics.keySet().contains(StringTable.get(20355)));

        // Resets both switches to enabled, unchecked and unlabelled, so no state from a previous
        // call carries over.
        sw_fourf.setEnabled(true);
        sw_fingerprint.setEnabled(true);

        setSwitchCheckSilently(sw_fourf, false, fourfOnCheckedChangeListener);
        setSwitchCheckSilently(sw_fingerprint, false, fingerprintOnCheckedChangeListener);

        tv_4FMandatory.setVisibility(View.INVISIBLE);
        tv_fingerprintMandatory.setVisibility(View.INVISIBLE);

        if (activeBiometrics.keySet().contains(StringTable.get(20355))) {
            // The liveness switch is set only when four-F is present; otherwise it keeps its
            // earlier state.
            setSwitchCheckSilently(sw_fourfLiveness, isFourFLivenessEnabled, fourfLivenessOnCheckedChangeListener);

            setSwitchCheckSilently(sw_fourf, true, fourfOnCheckedChangeListener);
            sw_fourf.setEnabled(!activeBiometrics.get(StringTable.get(20355)));

            tv_4FMandatory.setVisibility( activeBiometrics.get(StringTable.get(20355)) ? View.VISIBLE: View.INVISIBLE);
        }

        if (activeBiometrics.keySet().contains(StringTable.get(20356))) {
            setSwitchCheckSilently(sw_fingerprint, true, fingerprintOnCheckedChangeListener);
            sw_fingerprint.setEnabled(!activeBiometrics.get(StringTable.get(20356)));

            tv_fingerprintMandatory.setVisibility( activeBiometrics.get(StringTable.get(20356)) ? View.VISIBLE: View.INVISIBLE);
        }

        // Called for its warning side effect: if mandatory and nothing ended up checked, the
        // dialog appears. The result is ignored.
        hasBiometricsEnabled();
    }

    /**
     * Can be called before onCreateView, since the row check is skipped while the row is null. In
     * that case hideInvalidBiometricsInUI applies the stored flag when the views are bound.
     */
    public void setFourFLivenessEnabled(boolean isFourFLivenessEnabled) {
        this.isFourFLivenessEnabled = isFourFLivenessEnabled;
        if (rl_fourfLiveness != null)
            rl_fourfLiveness.setVisibility(Arrays.asList(biometricsCapabilities).contains(StringTable.get(20357)) &&  isFourFLivenessEnabled ? View.VISIBLE : View.GONE);
    }

    /**
     * Affects only later hasBiometricsEnabled checks; switches already set are not re-validated.
     */
    public void setMandatoryBiometricEnabled(boolean mandatoryBiometricEnabled) {
        this.mandatoryBiometricEnabled = mandatoryBiometricEnabled;
    }

    public void setOnSettingsChangedListener(OnSettingsChangedListener onSettingsChangedListener) {
        this.onSettingsChangedListener = onSettingsChangedListener;
    }
}
