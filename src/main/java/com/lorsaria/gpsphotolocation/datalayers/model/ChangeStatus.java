package com.lorsaria.gpsphotolocation.datalayers.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Bundles a message, button text, store link, logo and one boolean flag so they can pass between
 * Android components as a Parcelable.
 */
public class ChangeStatus implements Parcelable {

    public static final Creator<ChangeStatus> CREATOR = new Creator<ChangeStatus>() {
        @Override
        public ChangeStatus createFromParcel(Parcel in) {
            return new ChangeStatus(in);
        }

        @Override
        public ChangeStatus[] newArray(int size) {
            return new ChangeStatus[size];
        }
    };
    private String description;
    private String buttonText;
    private String playStoreUrl;
    private String appLogo;
    private boolean isStatusChanged;

    public ChangeStatus() {
    }

    /**
     * Fields must be read in the same order writeToParcel writes them (four strings, then the
     * flag), or the values land in the wrong fields.
     */
    protected ChangeStatus(Parcel in) {
        description = in.readString();
        buttonText = in.readString();
        playStoreUrl = in.readString();
        appLogo = in.readString();
        // The boolean travels as a single byte, and any nonzero byte reads back as true.
        isStatusChanged = in.readByte() != 0;
    }

    public String getAppLogo() {
        return appLogo;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Reads the isStatusChanged field; this getter and its matching setter are the only accessors
     * for that flag.
     */
    public boolean getIsSuspended() {
        return isStatusChanged;
    }

    public String getPlayStoreUrl() {
        return playStoreUrl;
    }

    public void setAppLogo(String appLogo) {
        this.appLogo = appLogo;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIsSuspended(boolean isStatusChanged) {
        this.isStatusChanged = isStatusChanged;
    }

    public void setPlayStoreUrl(String playStoreUrl) {
        this.playStoreUrl = playStoreUrl;
    }

    @Override
    public int describeContents() {
        // Zero because the parcel holds only strings and a byte, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(description);
        dest.writeString(buttonText);
        dest.writeString(playStoreUrl);
        dest.writeString(appLogo);
        dest.writeByte((byte) (isStatusChanged ? 1 : 0));
    }
}
