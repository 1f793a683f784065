package com.lorsaria.gpsphotolocation.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * The camera preview surface of the camera screens. Callers use only the TextureView API, so this
 * adds nothing to it; the layouts inflate it by class name.
 */
public class AutoFitTextureView extends TextureView {

    public AutoFitTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
