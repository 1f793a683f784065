package com.lorsaria.gpsphotolocation.datalayers.model;

/**
 * A stamp theme in the theme list: its preview drawable.
 */
public class LayoutModel {

    private final int layout;

    public LayoutModel(int layout) {
        this.layout = layout;
    }

    public int getLayout() {
        return layout;
    }
}
