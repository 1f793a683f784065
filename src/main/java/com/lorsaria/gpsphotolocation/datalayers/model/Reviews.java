/*
 * Gson fills this class from review JSON, where @SerializedName links each snake_case key to a
 * field. Each annotation value, not the Java field name, decides which key is read, so a field can
 * be renamed freely. Changing the quoted key, however, stops that value from being parsed.
 */
package com.lorsaria.gpsphotolocation.datalayers.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Reviews {

    /**
     * The field is named autherName while the JSON key is author_name, and the annotation alone
     * joins them.
     */
    @SerializedName("author_name")
    @Expose
    private String autherName;

    @SerializedName("author_url")
    @Expose
    private String autherUrl;

    @SerializedName("language")
    @Expose
    private String language;

    @SerializedName("profile_photo_url")
    @Expose
    private String profilePhoto;

    /**
     * Kept as a String, so a numeric JSON rating such as 4 is read as its text "4", and callers
     * must parse it before doing arithmetic.
     */
    @SerializedName("rating")
    @Expose
    private String rating;

    @SerializedName("relative_time_description")
    @Expose
    private String relativeTime;

    @SerializedName("text")
    @Expose
    private String text;

    /**
     * A primitive long, so a review whose JSON has no time key keeps the default 0.
     */
    @SerializedName("time")
    @Expose
    private long time;

    public String getAutherName() {
        return autherName;
    }

    public String getAutherUrl() {
        return autherUrl;
    }

    public String getLanguage() {
        return language;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public String getRating() {
        return rating;
    }

    public String getRelativeTime() {
        return relativeTime;
    }

    public String getText() {
        return text;
    }

    public long getTime() {
        return time;
    }

    public void setAutherName(String autherName) {
        this.autherName = autherName;
    }

    public void setAutherUrl(String autherUrl) {
        this.autherUrl = autherUrl;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setRelativeTime(String relativeTime) {
        this.relativeTime = relativeTime;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
