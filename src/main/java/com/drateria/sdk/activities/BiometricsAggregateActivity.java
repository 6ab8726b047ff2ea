/*
 * Runs a chain of biometric component activities one after another for the action carried by the
 * launching intent, then returns one combined result to its caller. onCreate gets the component
 * list from the SDK instance named in the intent extras and calls kickOff, which has
 * launchNextBiometric start the first enabled component with startActivityForResult. Each
 * onActivityResult checks the request code, merges the component's byte arrays into results,
 * records that component's extras for one action, advances currentComponent and launches the next
 * component, or calls done when none is left or a step fails. The index, request counter, results
 * and per-component bundles survive recreation through saved state, so the chain can resume.
 */
package com.drateria.sdk.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.drateria.sdk.VeridiumSDK;
import com.drateria.sdk.VeridiumSDKImpl;
import com.drateria.sdk.licensing.LicensingManager;
import com.drateria.sdk.licensing.exception.LicenseException;
import com.drateria.sdk.model.domain.MetaBiometricComponent;
import com.drateria.sdk.model.exception.SDKInitializationException;
import com.drateria.sdk.model.help.ArrayHelper;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import ns.StringTable;

public class BiometricsAggregateActivity extends Activity {

    private static final String KEY_SAVED_STATE_LAST_REQUEST_CODE = null;
    private static final String KEY_SAVED_STATE_CURRENT_COMPONENT = null;
    private static final String KEY_SAVED_STATE_CURRENT_RESULTS = null;
    private static final String KEY_SAVED_STATE_AUTHENTICATION_RESULTS = null;
    private static final String LOG_TAG = null;

    /**
     * Request code counter: nextRequestCode pre-increments it, so the first launch uses 1, and
     * onActivityResult accepts only a result whose code equals its current value.
     */
    private int lastRequestCode = 0;
    /**
     * Index of the step in progress; it only grows, and launchNextBiometric moves it past disabled
     * components and components it cannot launch.
     */
    private int currentComponent = 0;

    /**
     * Ordered steps from getProvisionList; stays null if that lookup throws in onCreate.
     */
    private MetaBiometricComponent[] components;

    private String mRequestedAction = null;
    /**
     * Per-component result extras keyed by component UID; filled only for the action at
     * StringTable index 21033 and returned by done under its own key.
     */
    private Bundle mAuthenticationData = null;

    /**
     * Byte arrays gathered from all finished components; arrays under a repeated key are appended
     * rather than replaced, and the whole map is returned by done and saved across recreation.
     */
    private HashMap<String, byte[][]> results = new HashMap<String, byte[][]>();
    /**
     * Static, so every instance of this activity shares it; onActivityResult drains it into
     * results after each successful step and then clears it.
     */
    private static final HashMap<String, byte[][]> currentResults;

    /**
     * Disables each component whose dependency equals the given component's UID, so
     * launchNextBiometric steps over them later; only direct dependents are matched, not their own
     * dependents.
     */
    private void disableDependentComponents(MetaBiometricComponent component, MetaBiometricComponent[] components) {
        for (int i = 0; i < components.length; i++) {
            if (component.getUID().equals(components[i].getDependency())) {
                components[i].setEnabled(false);
            }
        }
    }

    /**
     * Starts from a copy of the last component's extras, or an empty bundle, then nests the
     * original launch extras and, for the 21033 action, the per-component bundles, adds the merged
     * results map, and finishes with that reply.
     */
    private void done(int resultCode, Intent data) {
        new StringBuilder().append(StringTable.str(12140)).append(resultCode);

        Intent callingIntent = getIntent();
        Bundle callingIntentExtras = callingIntent.getExtras();
        Bundle resultExtras;
        if (data != null && data.getExtras() != null) {
            resultExtras = new Bundle(data.getExtras());
        } else {
            resultExtras = new Bundle();
        }
        if (callingIntentExtras != null) {
            resultExtras.putBundle(StringTable.str(12141), callingIntentExtras);
        }
        if (StringTable.str(21033).equals(mRequestedAction)) {
            resultExtras.putBundle(StringTable.str(12143), mAuthenticationData);
        }

        resultExtras.putSerializable(StringTable.str(12144), results);

        // The reply is a copy of the calling intent, so it keeps that intent's action and target
        // along with the new extras.
        Intent intent = new Intent(callingIntent);
        intent.putExtras(resultExtras);

        setResult(resultCode, intent);
        finish();
    }

    private int nextRequestCode() {
        return ++lastRequestCode;
    }

    private boolean isEnrollment() {
        return StringTable.str(21035).equals(mRequestedAction);
    }

    /**
     * During enrollment, a RESULT_CANCELED from an optional component counts as a skip; the same
     * result from a required component ends the chain.
     */
    private boolean wasOptionalBiometricEnrollmentSkipped(int resultCode, MetaBiometricComponent component) {
        return isEnrollment() && (RESULT_CANCELED == resultCode) && component.isOptional();
    }

    /**
     * If nothing can be launched (null list, every component disabled, or no extras on the calling
     * intent), this returns RESULT_OK at once with no result data.
     */
    private void kickOff() {
        if (!launchNextBiometric()) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Launches components[currentComponent] and returns true, or recurses past it, and returns
     * false once the index reaches the end. The caller's extras are split up for the component:
     * one value becomes a direct extra, only this component's own settings are passed, the UID is
     * added, and whatever remains is bundled under a single key.
     */
    private boolean launchNextBiometric() {
        if ((null != components) && (currentComponent < components.length)) {
            Intent componentIntent;

            MetaBiometricComponent component = components[currentComponent];
            if (component.isEnabled()) {
                // Each recognised action passes its own name to createIntent; any other action
                // throws IllegalStateException.
                if (StringTable.str(21033).equals(mRequestedAction)) {
                    componentIntent = component.createIntent(StringTable.str(21033));
                } else if (StringTable.str(21034).equals(mRequestedAction)) {
                    componentIntent = component.createIntent(mRequestedAction);
                } else if (StringTable.str(21035).equals(mRequestedAction)) {
                    componentIntent = component.createIntent(mRequestedAction);
                } else if (StringTable.str(21036).equals(mRequestedAction)) {
                    componentIntent = component.createIntent(mRequestedAction);
                } else if (StringTable.str(21037).equals(mRequestedAction)) {
                    componentIntent = component.createIntent(mRequestedAction);
                } else {
                    throw new IllegalStateException(StringTable.str(12156) + mRequestedAction);
                }
            } else {
                new StringBuilder().append(StringTable.str(12157)).append(component);
                new StringBuilder().append(StringTable.str(12158)).append(component);
                // A disabled component is stepped over without using up a request code.
                currentComponent++;
                return launchNextBiometric();
            }

            Bundle parentIntentExtras = getIntent().getExtras();
            if (null != parentIntentExtras) {
                // A request code is taken only when a launch will follow, so lastRequestCode
                // always matches the running component.
                int requestCode = nextRequestCode();
                Bundle copyToPropagateThrough = new Bundle(parentIntentExtras);

                // This entry is removed from the forwarded copy and not passed on in any form.
                copyToPropagateThrough.remove(StringTable.str(12151));

                // Copied as its own extra and removed from the copy, so the component does not
                // receive it twice.
                if (parentIntentExtras.getString(StringTable.str(12152), null) != null) {
                    componentIntent.putExtra(StringTable.str(12152), parentIntentExtras.getString(StringTable.str(12152), null));
                    copyToPropagateThrough.remove(StringTable.str(12152));
                }

                // The settings bundle is keyed by component UID; only this component's entry is
                // passed, and the whole settings bundle is kept out of the forwarded copy even
                // when no entry matches.
                Bundle componentSettings = parentIntentExtras.getBundle(StringTable.str(12153));
                if (null != componentSettings) {
                    String componentUID = component.getUID();
                    Bundle componentExtras = componentSettings.getBundle(componentUID);
                    if (null != componentExtras) {
                        componentIntent.putExtra(StringTable.str(12153), componentExtras);
                    }
                    copyToPropagateThrough.remove(StringTable.str(12153));
                }
                componentIntent.putExtra(StringTable.str(1923), component.getUID());
                // The leftover bundle is attached only when something remains in it.
                if (!copyToPropagateThrough.isEmpty()) {
                    componentIntent.putExtra(StringTable.str(12155), copyToPropagateThrough);
                }
                startActivityForResult(componentIntent, requestCode);
                return true;
            }
            // With no extras on the calling intent, the component is skipped instead of launched.
            new StringBuilder().append(StringTable.str(12158)).append(component);
            currentComponent++;
            return launchNextBiometric();
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        new StringBuilder().append(StringTable.str(12159)).append(resultCode);

        // A result for anything but the latest launch is rejected, because currentComponent would
        // then point at the wrong step.
        if (requestCode != lastRequestCode) {
            throw new IllegalStateException(StringTable.str(12161));
        }
        MetaBiometricComponent component = components[currentComponent];

        // Only advance to the next component if the enrollment was successful, or the component was *skipped* when optional:
        boolean wasOptionalBiometricEnrollmentSkipped = wasOptionalBiometricEnrollmentSkipped(resultCode, component);
        // Success or an optional enrollment skip moves the chain on; any other result ends it at
        // once through done with that result code.
        if ((RESULT_OK == resultCode) || wasOptionalBiometricEnrollmentSkipped) {
            Bundle extras = null;
            if (wasOptionalBiometricEnrollmentSkipped) {
                // The dependents of a skipped component are disabled, so they are never launched.
                disableDependentComponents(component, components);
            } else {
                // Only successful steps are reported to licensing, keyed by action and component
                // UID.
                LicensingManager.getInstance(this).reportOperation(mRequestedAction, component.getUID());
                if (currentResults.size() > 0) {
                    //merging the current component's values into the accumulated results
                    Iterator it = currentResults.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry pair = (Map.Entry) it.next();
                        String key = (String) pair.getKey();
                        byte[][] value = (byte[][]) pair.getValue();
                        if (value != null) {
                            if (results.containsKey(key)) {
                                byte[][] imagesFromPreviousComp = results.get(key);
                                // For example, 2 earlier arrays plus 3 new ones need a 5-slot
                                // target for ArrayHelper.merge, and merge's return value replaces
                                // the entry.
                                int newSize = value.length + imagesFromPreviousComp.length;//previous size+current size
                                byte[][] mergedBitmaps = new byte[newSize][];
                                value = ArrayHelper.merge(imagesFromPreviousComp, value, mergedBitmaps);
                            }
                            results.put(key, value);
                        }
                    }
                    currentResults.clear();
                }
            }
            // The index advances before the next launch, so launchNextBiometric starts at the
            // following component.
            currentComponent++;

            //saving last result for each component
            if (StringTable.str(21033).equals(mRequestedAction)) {
                if (data != null) {
                    extras = data.getExtras();
                }
                // Extras can be null when the component returned no data; the UID entry is written
                // anyway.
                mAuthenticationData.putBundle(component.getUID(), extras);
            }

            if (!launchNextBiometric()) {
                // The last component's data becomes the base of the reply that done builds.
                done(RESULT_OK, data);
            }

        } else {
            // For the 21033 action, the failing component's extras are recorded before done, so
            // they appear in the returned per-component bundle.
            if (StringTable.str(21033).equals(mRequestedAction)) {
                Bundle extras = data != null ? data.getExtras() : null;
                mAuthenticationData.putBundle(component.getUID(), extras);
            }
            done(resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mRequestedAction = getIntent().getAction();
        Intent intent = getIntent();

        // retrieve stored params:
        if (null != savedInstanceState) {
            // After recreation, the counters come from saved state and default to -1 if missing.
            lastRequestCode = savedInstanceState.getInt(StringTable.str(12162), -1);
            currentComponent = savedInstanceState.getInt(StringTable.str(12163), -1);

            Serializable resultSerializable = savedInstanceState.getSerializable(StringTable.str(12164));
            if (null != resultSerializable) {
                // Unchecked cast: the saved map replaces the empty results map.
                results = (HashMap<String, byte[][]>) resultSerializable;
            }
            // Can be null after a restore if nothing was saved under this key.
            mAuthenticationData = (Bundle) savedInstanceState.getBundle(StringTable.str(12165));
        } else {
            mAuthenticationData = new Bundle();
        }
        String action = intent.getAction();
        // This action cancels immediately and echoes the incoming intent's extras back with
        // RESULT_CANCELED.
        if (StringTable.str(21032).equals(action)) {
            done(RESULT_CANCELED, intent);
        } else {
            try {
                // The SDK instance is chosen by the same extra that launchNextBiometric forwards
                // to each component.
                VeridiumSDKImpl veridiumSDK = (VeridiumSDKImpl)VeridiumSDK.getMultiton(intent.getStringExtra(StringTable.str(12152)));
                components = veridiumSDK.getProvisionList(intent.getStringArrayExtra(StringTable.str(12168)), StringTable.str(12169).equals(intent.getAction()) || StringTable.str(12170).equals(intent.getAction()));
                // Only a fresh start launches the first component; a restored instance waits for
                // onActivityResult to continue the chain.
                if (null == savedInstanceState) {
                    kickOff();
                }
            } catch (LicenseException e) {
                // Every failure, whether licensing, initialization or any other exception, returns
                // Integer.MIN_VALUE as the result code with no component data.
                done(Integer.MIN_VALUE, null);
            } catch (SDKInitializationException e) {
                done(Integer.MIN_VALUE, null);
            } catch (Exception e) {
                done(Integer.MIN_VALUE, null);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        //save data to saved state if not null
        outState.putInt(StringTable.str(12162), lastRequestCode);
        outState.putInt(StringTable.str(12163), currentComponent);
        // An empty results map is not saved, so a restored instance keeps its fresh empty map.
        if (results.size() > 0) {
            outState.putSerializable(StringTable.str(12164), results);
        }
        if (mAuthenticationData != null) {
            outState.putBundle(StringTable.str(12165), mAuthenticationData);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    static {
        StringTable.init(BiometricsAggregateActivity.class, 503);
        // Created once in the static initializer, so one map serves every instance for the life of
        // the process.
        currentResults = new HashMap<String, byte[][]>();
    }

}
