package com.lorsaria.gpsphotolocation.utils.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * The colour area of the colour-picker dialog: hue runs across from red through the spectrum back
 * to red, and saturation runs down from full at the top to white at the bottom, darkened by the
 * brightness that ColorPickerHelper sets.
 */
public class ColorPickerView extends View {
    private final Paint huePaint = new Paint();
    private final Paint saturationPaint = new Paint();
    private final Paint shadePaint = new Paint();

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shadePaint.setColor(Color.TRANSPARENT);
    }

    /** Brightness from 0 (black) to 1 (the pure colours). */
    public void setBrightness(float brightness) {
        shadePaint.setColor(Color.argb(Math.round((1f - brightness) * 255), 0, 0, 0));
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int[] hues = new int[7];
        for (int i = 0; i < hues.length; i++) {
            hues[i] = Color.HSVToColor(new float[]{(i * 60f) % 360f, 1f, 1f});
        }
        huePaint.setShader(new LinearGradient(0, 0, w, 0, hues, null, Shader.TileMode.CLAMP));
        saturationPaint.setShader(new LinearGradient(0, 0, 0, h, Color.TRANSPARENT, Color.WHITE,
                Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), huePaint);
        canvas.drawRect(0, 0, getWidth(), getHeight(), saturationPaint);
        canvas.drawRect(0, 0, getWidth(), getHeight(), shadePaint);
    }
}
