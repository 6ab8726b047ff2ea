/*
 * Holds the scanner's screen settings: two flags, four colours and two texts. They are set through
 * chained setters and sent across a Parcel. apply() passes only the full-width flag, the app bar
 * and button colours and the app bar title to FaceoffCustomization. The guidance flag, the splash
 * colours and the splash message stay here for callers to read through their getters.
 */
package com.zenvonix.faceoff.fingerprint.Customization;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import com.drateria.sdk.fourf.ui.FaceoffCustomization;

/**
 * The scanner's screen settings, carried in FingerprintConfig and handed to the capture screens by
 * apply(). A colour left at 0 or a title left null keeps the capture screens' own.
 */
public class CustomUI implements Parcelable {
    /**
     * apply() does not use this flag; callers read it through isShowGuidanceScreen.
     */
    private boolean showGuidanceScreen;
    private boolean guidanceScreenFullWidthButton;
    private int appBarColor;
    private int guidanceScreenButtonColor;
    /**
     * The splash colours default to dark grey rather than 0, and apply() never sends them; they
     * are only read through their getters.
     */
    private int splashScreenLoaderColor = Color.DKGRAY;
    private int splashScreenMessageColor = Color.DKGRAY;
    private String splashScreenMessage;
    private String guidanceScreenAppBarTitle;

    public CustomUI() {
    }

    /**
     * Read order must match writeToParcel: two flag bytes, four colour ints, then the message and
     * the title. A mismatch would shift every later field.
     */
    protected CustomUI(Parcel in) {
        showGuidanceScreen = in.readByte() != 0;
        guidanceScreenFullWidthButton = in.readByte() != 0;
        appBarColor = in.readInt();
        guidanceScreenButtonColor = in.readInt();
        splashScreenLoaderColor = in.readInt();
        splashScreenMessageColor = in.readInt();
        splashScreenMessage = in.readString();
        guidanceScreenAppBarTitle = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans travel as a byte, 1 or 0; the reader treats any non-zero byte as true.
        dest.writeByte((byte) (showGuidanceScreen ? 1 : 0));
        dest.writeByte((byte) (guidanceScreenFullWidthButton ? 1 : 0));
        dest.writeInt(appBarColor);
        dest.writeInt(guidanceScreenButtonColor);
        dest.writeInt(splashScreenLoaderColor);
        dest.writeInt(splashScreenMessageColor);
        // writeString accepts null, and readString gives back null, so an unset text stays unset
        // after the trip.
        dest.writeString(splashScreenMessage);
        dest.writeString(guidanceScreenAppBarTitle);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CustomUI> CREATOR = new Creator<CustomUI>() {
        @Override
        public CustomUI createFromParcel(Parcel in) {
            return new CustomUI(in);
        }

        @Override
        public CustomUI[] newArray(int size) {
            return new CustomUI[size];
        }
    };

    /**
     * Each setter returns this, so the settings can be built in one chained expression.
     */
    public CustomUI setShowGuidanceScreen(boolean showGuidanceScreen) {
        this.showGuidanceScreen = showGuidanceScreen;
        return this;
    }

    public CustomUI setGuidanceScreenFullWidthButton(boolean fullWidthButton) {
        this.guidanceScreenFullWidthButton = fullWidthButton;
        return this;
    }

    public CustomUI setAppBarColor(int appBarColor) {
        this.appBarColor = appBarColor;
        return this;
    }

    public CustomUI setGuidanceScreenButtonColor(int guidanceScreenButtonColor) {
        this.guidanceScreenButtonColor = guidanceScreenButtonColor;
        return this;
    }

    public CustomUI setSplashScreenLoaderColor(int splashScreenLoaderColor) {
        this.splashScreenLoaderColor = splashScreenLoaderColor;
        return this;
    }

    public CustomUI setSplashScreenMessageColor(int splashScreenMessageColor) {
        this.splashScreenMessageColor = splashScreenMessageColor;
        return this;
    }

    public CustomUI setSplashScreenMessage(String splashScreenMessage) {
        this.splashScreenMessage = splashScreenMessage;
        return this;
    }

    public CustomUI setGuidanceScreenAppBarTitle(String guidanceScreenAppBarTitle) {
        this.guidanceScreenAppBarTitle = guidanceScreenAppBarTitle;
        return this;
    }

    public boolean isShowGuidanceScreen() {
        return showGuidanceScreen;
    }

    public int getSplashScreenLoaderColor() {
        return splashScreenLoaderColor;
    }

    public int getSplashScreenMessageColor() {
        return splashScreenMessageColor;
    }

    public String getSplashScreenMessage() {
        return splashScreenMessage;
    }

    /** Hands these settings to the capture screens. */
    public void apply() {
        // This flag is always sent, even when false, unlike the colours and the title below.
        FaceoffCustomization.setGuidanceScreenFullWidthButton(guidanceScreenFullWidthButton);
        // 0 counts as unset, so these colours are sent only when a non-zero value was given.
        if (appBarColor != 0) {
            FaceoffCustomization.setAppBarColor(appBarColor);
        }
        if (guidanceScreenButtonColor != 0) {
            FaceoffCustomization.setGuidanceScreenButtonColor(guidanceScreenButtonColor);
        }
        // Only null is skipped, so an empty title is still sent.
        if (guidanceScreenAppBarTitle != null) {
            FaceoffCustomization.setGuidanceScreenAppBarTitle(guidanceScreenAppBarTitle);
        }
    }
}
