/*
 * Describes one fingerprint capture session as a Parcelable: its mode, hand, finger set, liveness,
 * timeout, retries, endpoint URLs, NADRA settings and UI customization. Instances come either from
 * Builder.build, which starts from defaults and checks the URL needed by ENROLL or IDENTIFY, or
 * from a Parcel through CREATOR. writeToParcel and the Parcel constructor handle fields in the
 * same fixed order. Adding or reordering a field therefore means changing both together, or fields
 * will be read into the wrong slots.
 */
package com.zenvonix.faceoff.fingerprint;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.zenvonix.faceoff.fingerprint.Customization.CustomDialog;
import com.zenvonix.faceoff.fingerprint.Customization.CustomFontFamily;
import com.zenvonix.faceoff.fingerprint.Customization.CustomUI;

import ns.StringTable;

@SuppressWarnings("ALL")
public class FingerprintConfig implements Parcelable {
    /**
     * Each constant carries a display label returned by toString. Parcels store name(), not the
     * label, so changing a label does not affect how parcelled configs are read back.
     */
    public enum Mode {
        ENROLL("Enroll fingerprint"),
        IDENTIFY("Identify fingerprint"),
        NADRA("Fetch data from NADRA"),
        EXPORT_WSQ("Export WSQ"),
        EXPORT_PNG("Export PNG");
        private String label;

        Mode(String label) {
            this.label = label;
        }

        @Override
        public String toString() {
            return label;
        }
    }
    /**
     * Same label pattern as Mode: toString gives the label, and the constant name is what gets
     * parcelled.
     */
    public enum Hand {
        LEFT("Left Hand"),
        RIGHT("Right Hand"),
        LEFT_ENFORCED("Left Hand Enforced"),
        RIGHT_ENFORCED("Right Hand Enforced");
        private String label;

        Hand(String label) {
            this.label = label;
        }

        @Override
        public String toString() {
            return label;
        }
    }
    /**
     * Same label pattern as Mode: the label is for display only, and valueOf on the parcelled name
     * restores the constant.
     */
    public enum Fingers {
        SINGLE_THUMB("Single Thumb"),
        FOUR_FINGERS("4 Fingers"),
        TWO_THUMBS("2 Thumbs"),
        EIGHT_FINGERS("8 Fingers"),
        INDIVIDUAL("Individual Fingers"),
        EIGHT_FINGERS_INDEX("8 Fingers + Optimized Index"),
        FOUR_FINGERS_INDEX("4 Fingers + Optimized Index"),
        TEN_FINGERS("10 Fingers");
        private String label;
        Fingers(String label) {
            this.label = label;
        }

        @Override
        public String toString() {
            return label;
        }
    }
    /**
     * Stores whatever the builder held. The builder default is -1, and no range is enforced
     * anywhere in this class.
     */
    private int allowedRetries;
    private CustomDialog customDialog;
    private CustomFontFamily customFontFamily;
    private CustomUI customUI;
    private String enrollUrl;
    private Fingers fingers;
    private Hand hand;
    private String identifyUrl;
    private boolean liveness;
    private int livenessFactor;
    private Mode mode;
    private boolean packPng;
    private NadraConfig nadraConfig;
    private int timeoutSeconds;

    /**
     * Copies every builder field as-is with no validation. Calling this constructor directly
     * therefore skips the URL checks done in Builder.build.
     */
    public FingerprintConfig(Builder builder) {
        mode = builder.mode;
        hand = builder.hand;
        fingers = builder.fingers;
        liveness = builder.liveness;
        nadraConfig = builder.nadraConfig;
        packPng = builder.packPng;
        customUI = builder.customUI;
        customDialog = builder.customDialog;
        customFontFamily = builder.customFontFamily;
        timeoutSeconds = builder.timeoutSeconds;
        allowedRetries = builder.allowedRetries;
        enrollUrl = builder.enrollUrl;
        identifyUrl = builder.identifyUrl;
        livenessFactor = builder.livenessFactor;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. The three enums are rebuilt
     * with valueOf, which throws IllegalArgumentException for an unknown name and
     * NullPointerException if a null string comes back.
     */
    public FingerprintConfig(Parcel in) {
        mode = Mode.valueOf(in.readString());
        hand = Hand.valueOf(in.readString());
        fingers = Fingers.valueOf(in.readString());
        // Booleans travel as a single byte, and any nonzero byte reads back as true.
        liveness = in.readByte() != 0;
        // Passing NadraConfig's class loader lets the Parcel find that class's CREATOR. A null
        // nadraConfig, the builder default, is written as null and read back as null.
        nadraConfig = in.readParcelable(NadraConfig.class.getClassLoader());
        packPng = in.readByte() != 0;
        customUI = in.readParcelable(CustomUI.class.getClassLoader());
        customDialog = in.readParcelable(CustomDialog.class.getClassLoader());
        customFontFamily = in.readParcelable(CustomFontFamily.class.getClassLoader());
        timeoutSeconds = in.readInt();
        allowedRetries = in.readInt();
        enrollUrl = in.readString();
        identifyUrl = in.readString();
        livenessFactor = in.readInt();
    }

    /**
     * Android requires this static CREATOR to unparcel the type. It delegates to the Parcel
     * constructor, and newArray only allocates an empty array.
     */
    public static final Creator<FingerprintConfig> CREATOR = new Creator<FingerprintConfig>() {
        @Override
        public FingerprintConfig createFromParcel(Parcel in) {
            return new FingerprintConfig(in);
        }

        @Override
        public FingerprintConfig[] newArray(int size) {
            return new FingerprintConfig[size];
        }
    };

    public int getAllowedRetries() {
        return allowedRetries;
    }

    public CustomDialog getCustomDialog() {
        return customDialog;
    }

    public CustomFontFamily getCustomFontFamily() {
        return customFontFamily;
    }

    public CustomUI getCustomUI() {
        return customUI;
    }

    /**
     * Returns 0 because none of the written fields are file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getEnrollUrl() {
        return enrollUrl;
    }

    public Fingers getFingers() {
        return fingers;
    }

    public Hand getHand() {
        return hand;
    }

    public String getIdentifyUrl() {
        return identifyUrl;
    }

    public boolean isLiveness() {
        return liveness;
    }

    public int getLivenessFactor() {
        return livenessFactor;
    }

    public Mode getMode() {
        return mode;
    }
    public NadraConfig getNadraConfig() {
        return nadraConfig;
    }

    public int getTimeoutSeconds() {
        return timeoutSeconds;
    }

    public boolean isPackPng() {
        return packPng;
    }

    /**
     * The mode, hand and fingers fields must be non-null, because name() is called on each.
     * Builder setters accept null without checking.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(mode.name());
        dest.writeString(hand.name());
        dest.writeString(fingers.name());
        dest.writeByte((byte) (liveness ? 1 : 0));
        dest.writeParcelable(nadraConfig, flags);
        dest.writeByte((byte) (packPng ? 1 : 0));
        dest.writeParcelable(customUI, flags);
        dest.writeParcelable(customDialog, flags);
        dest.writeParcelable(customFontFamily, flags);
        dest.writeInt(timeoutSeconds);
        dest.writeInt(allowedRetries);
        dest.writeString(enrollUrl);
        dest.writeString(identifyUrl);
        dest.writeInt(livenessFactor);
    }
    /**
     * Defaults are NADRA mode, the left hand, four fingers, liveness on with factor 80, a
     * 120-second timeout, retries of -1 and no NADRA config. Each builder also starts with its own
     * new customization objects.
     */
    public static final class Builder {
        private Mode mode = Mode.NADRA;
        private Hand hand = Hand.LEFT;
        private Fingers fingers = Fingers.FOUR_FINGERS;
        private boolean liveness = true;
        private NadraConfig nadraConfig = null;
        private boolean packPng = false;
        private int timeoutSeconds = 120;
        private int allowedRetries = -1;
        /**
         * Both URL defaults come from the same table entry. Whether ENROLL or IDENTIFY passes
         * build without an explicit setter call therefore depends on whether that entry is empty.
         */
        private String enrollUrl = StringTable.get(3944);
        private String identifyUrl = StringTable.get(3944);
        private int livenessFactor = 80;
        private CustomUI customUI = new CustomUI();
        private CustomDialog customDialog = new CustomDialog();
        private CustomFontFamily customFontFamily = new CustomFontFamily();
        /**
         * Every setter stores its argument unchecked and returns this, so calls chain. Values,
         * nulls included, are only examined later in build.
         */
        public Builder setAllowedRetries(int allowedRetries) {
            this.allowedRetries = allowedRetries;
            return this;
        }
        public Builder setCustomDialog(CustomDialog customDialog) {
            this.customDialog = customDialog;
            return this;
        }
        public Builder setCustomFontFamily(CustomFontFamily customFontFamily) {
            this.customFontFamily = customFontFamily;
            return this;
        }
        public Builder setCustomUI(CustomUI customUI) {
            this.customUI = customUI;
            return this;
        }
        public Builder setEnrollUrl(String enrollUrl) {
            this.enrollUrl = enrollUrl;
            return this;
        }
        public Builder setFingers(Fingers fingers) {
            this.fingers = fingers;
            return this;
        }
        public Builder setHand(Hand hand) {
            this.hand = hand;
            return this;
        }
        public Builder setIdentifyUrl(String identifyUrl) {
            this.identifyUrl = identifyUrl;
            return this;
        }
        public Builder setLiveness(boolean liveness) {
            this.liveness = liveness;
            return this;
        }
        public Builder setLivenessFactor(int livenessFactor) {
            this.livenessFactor = livenessFactor;
            return this;
        }
        public Builder setMode(Mode mode) {
            this.mode = mode;
            return this;
        }
        public Builder setNadraConfig(NadraConfig nadraConfig) {
            this.nadraConfig = nadraConfig;
            return this;
        }
        public Builder setPackPng(boolean packPng) {
            this.packPng = packPng;
            return this;
        }
        public Builder setTimeoutSeconds(int timeoutSeconds) {
            this.timeoutSeconds = timeoutSeconds;
            return this;
        }
        @Keep
        public FingerprintConfig build() throws LivenessNotSupportedException, UrlNotFoundException {
            if (mode == Mode.ENROLL) {
                if (enrollUrl == null || enrollUrl.isEmpty()) {
                    throw new UrlNotFoundException(StringTable.get(3945));
                }
            }
            if (mode == Mode.IDENTIFY) {
                if (identifyUrl == null || identifyUrl.isEmpty()) {
                    throw new UrlNotFoundException(StringTable.get(3946));
                }
            }
            return new com.zenvonix.faceoff.fingerprint.FingerprintConfig(this);
        }
    }
}
