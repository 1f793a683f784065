/*
 * Pairs a layout resource id with a flag that marks the layout as premium, and both values can be
 * changed after construction.
 */
package com.lorsaria.gpsphotolocation.datalayers.model;

public class AllLayoutModel {

    private boolean isPremium;
    private int layout;

    public AllLayoutModel(int layout, boolean isPremium) {
        this.layout = layout;
        this.isPremium = isPremium;
    }

    public int getLayout() {
        return layout;
    }

    public boolean isPremium() {
        return isPremium;
    }

    public void setLayout(int layout) {
        this.layout = layout;
    }

    public void setPremium(boolean premium) {
        isPremium = premium;
    }
}
