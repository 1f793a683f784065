/*
 * Gson maps place opening-hours JSON onto this class through the open_now and weekday_text keys.
 */
package com.lorsaria.gpsphotolocation.datalayers.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class OpeningHours {

    @SerializedName("open_now")
    @Expose
    private Boolean openNow;

    @SerializedName("weekday_text")
    @Expose
    private List<Object> weekdayText = new ArrayList<Object>();

    public OpeningHours() {
    }

    public Boolean getOpenNow() {
        return openNow;
    }

    public List<Object> getWeekdayText() {
        return weekdayText;
    }

    public void setOpenNow(Boolean openNow) {
        this.openNow = openNow;
    }

    public void setWeekdayText(List<Object> weekdayText) {
        this.weekdayText = weekdayText;
    }

}
