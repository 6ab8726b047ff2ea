package com.drateria.sdk.model.domain;

import android.content.Intent;

import com.drateria.sdk.model.biometrics.validation.IBiometricsValidator;
import com.drateria.sdk.model.exception.SDKInitializationException;
import com.drateria.sdk.model.help.ArrayHelper;
import com.drateria.sdk.model.help.StringHelper;

import ns.StringTable;

/**
 * Incapsulates <code>meta-biometric component</code> in a biometric case/scheme.
 * The component is linked with its corresponding native representation, i.e., intent.
 */
public class MetaBiometricComponent {
    private static final String DEFAULT_PARAM_DELIMITER = null;
    private static final String EMPTY_STRING = null;
    private final String uid;
    private final Intent intent;
    private final boolean optional;
    private final String validatorClassName;
    private final String dependency;
    /**
     * The only mutable field. It starts true and can be cleared only on optional components.
     */
    private boolean enabled = true;

    static {
        StringTable.initFields(MetaBiometricComponent.class, 773);
    }

    /**
     * Construct a copy of the given metabiometrics component; the 'enabled' flag starts as true
     * @param mbC
     */
    public MetaBiometricComponent(MetaBiometricComponent mbC) {
        // Shares the same Intent instance. The enabled flag is not copied and resets to true.
        this(mbC.uid, mbC.intent, mbC.optional, mbC.dependency, mbC.validatorClassName);
    }

    /**
     * Unlike the descriptor constructor, this one validates nothing. A null uid makes hashCode
     * throw.
     */
    public MetaBiometricComponent(String uid, Intent intent, boolean optional, String dependency, String validatorClassName) {
        this.uid = uid;
        this.intent = intent;
        this.optional = optional;
        this.dependency = dependency;
        this.validatorClassName = validatorClassName;
    }

    /**
     * Simple trivial parser, which splits the descriptor string into key-value pairs. The uid is mandatory; the optional flag,
     * the validator class name ({@link IBiometricsValidator}) and the dependency are read when present.
     * Additionally, the native intent should be provided to encapsulate its connection to the uid parsed from the 'descriptor' string.
     * @param descriptor - string of key-value pairs
     * @param intent - native Android intent to be linked with this meta-biometric component
     */
    public MetaBiometricComponent(String descriptor, Intent intent) {
        // The descriptor is checked first, so its error wins when both arguments are null.
        if (descriptor == null) {
            throw new IllegalArgumentException(StringTable.get(37254));
        }
        this.intent = intent;
        if (this.intent == null) {
            throw new IllegalArgumentException(StringTable.get(37253));
        }

        // Items are trimmed before lookup, so keys are matched by prefix against the trimmed text.
        String[] items = descriptor.split(StringTable.get(37246));
        for (int i = 0, n = items.length; i < n; i++) {
            items[i] = items[i].trim();
        }

        String paramDelimiter = StringTable.get(37248);
        uid = extractParamValue(StringTable.get(37247), items, paramDelimiter);
        // uid is the only mandatory key. A missing or blank value throws IllegalStateException.
        if (StringHelper.isNullOrWhiteSpace(uid)) {
            throw new IllegalStateException(StringTable.get(37252));
        }

        String opt = extractParamValue(StringTable.get(37249), items, paramDelimiter);
        // A missing or blank value, or anything other than "true" in any letter case, gives false.
        optional = !StringHelper.isNullOrWhiteSpace(opt) && Boolean.parseBoolean(opt);

        // The validator class name and the dependency stay null when their keys are absent.
        validatorClassName = extractParamValue(StringTable.get(37250), items, paramDelimiter);

        dependency = extractParamValue(StringTable.get(37251), items, paramDelimiter);
    }

    /**
     * Extracts the 'value' part of the first parameter starting with <code>name</code>,
     * where key and value are separated by the <code>paramDelim</code> delimiter.
     * @return the 'value' part of the key-value couple, might be <code>null</code>
     * @throws IllegalArgumentException if <code>params</code> is null or <code>name</code> or <code>paramDelim</code> is blank
     */
    private String extractParamValue(String name, String[] params, String paramDelim) {
        // Preconditions: params must not be null, and name and paramDelim must not be blank.
        if (params == null || StringHelper.isNullOrWhiteSpace(name) || StringHelper.isNullOrWhiteSpace(paramDelim)) {
            throw new IllegalArgumentException(StringTable.get(37256));
        }

        // Only the first item starting with name is used, matched case-sensitively. A key that is
        // a prefix of another key can match the longer key's item.
        String param = ArrayHelper.findFirstPrefixInStrArr(name, params);
        if (param != null && !StringTable.get(37255).equals((param = param.trim())) && param.indexOf(paramDelim) < param.length()) {
            // split treats paramDelim as a regular expression. The value is the second field, and
            // anything after a further delimiter is dropped.
            String[] parts = param.split(paramDelim);
            param = parts.length > 1 ? parts[1].trim() : null;
        } else {
            param = null;
        }
        return param;
    }

    /**
     * Factory method to create biometrics-specific intent based on the lower layer one (see {@link #MetaBiometricComponent(String, Intent)}).
     * @param action - the particular action to be specified for this intent
     * @return native Android intent with biometrics-specific action set
     */
    public Intent createIntent(String action) {
        // Works on a copy, so setting the action never changes the component's own intent.
        Intent customIntent = new Intent(intent);
        customIntent.setAction(action);

        return customIntent;
    }

    /**
     * Gets the id of the dependant meta-biometric component (or null if none specified)
     */
    public String getDependency() {
        return dependency;
    }

    public String getUID() {
        return uid;
    }

    @Override
    public int hashCode() {
        // The hash depends on uid alone.
        return uid.hashCode();
    }

    /**
     * Check the status of the 'enabled' flag
     * @return boolean value of the 'enabled' flag
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Check the status of the 'optional' flag
     * @return boolean value of the 'optional' flag
     */
    public boolean isOptional() {
        return optional;
    }

    /**
     * Sets the enabled status for this component, might be changed externally; note that optionality is always checked
     */
    public void setEnabled(boolean enabled) {
        // Disabling a required component throws IllegalAccessError, an Error rather than an
        // Exception. Enabling is always allowed.
        if (!enabled && !optional) {
            throw new IllegalAccessError(StringTable.get(37257));
        }
        this.enabled = enabled;
    }

    @Override
    public String toString() {
        return StringTable.get(37258) + uid + '\'' +
                StringTable.get(37259) + optional +
                StringTable.get(37260) + enabled +
                StringTable.get(37261) + dependency +
                '}';
    }

    /**
     * With no validator class configured, enrollment counts as supported. The validator is loaded
     * by name and built through its no-argument constructor on every call. If a required component
     * is unsupported, this throws. An optional one returns false. Failing to find, build or access
     * the class returns false even for a required component. A class that is not an
     * IBiometricsValidator throws ClassCastException out of this method.
     */
    public boolean validateEnrollmentSupport() throws SDKInitializationException {
        if (!StringHelper.isNullOrWhiteSpace(validatorClassName)) {
            try {
                Class<?> clazz = Class.forName(validatorClassName);
                IBiometricsValidator validator = (IBiometricsValidator) clazz.newInstance();

                boolean value = validator.isEnrollmentSupported();

                if (!isOptional() && !value) {
                    throw new SDKInitializationException(StringTable.get(37262) + getUID() + StringTable.get(37263));
                }
                return value;
            } catch (InstantiationException e) {
                // do nothing
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            return false;
        }
        return true;
    }

    /**
     * Same contract as validateEnrollmentSupport, but it asks isAvailable instead.
     */
    public boolean validatePlatformSupport() throws SDKInitializationException {
        if (!StringHelper.isNullOrWhiteSpace(validatorClassName)) {
            try {
                Class<?> clazz = Class.forName(validatorClassName);
                IBiometricsValidator validator = (IBiometricsValidator) clazz.newInstance();

                boolean value = validator.isAvailable();

                if (!isOptional() && !value) {
                    throw new SDKInitializationException(StringTable.get(37264) + getUID() + StringTable.get(37265));
                }
                return value;
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            return false;
        }
        return true;
    }
}
