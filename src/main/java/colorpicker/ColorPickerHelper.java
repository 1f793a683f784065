package colorpicker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;

import com.lorsaria.gpsphotolocation.utils.views.ColorPickerView;

/**
 * Drives the colour-picker dialog. A touch on the colour area picks the hue (across) and the
 * saturation (down) and moves the cursor there; the seek bar sets the brightness. Each change is
 * reported to the listener as a colour.
 */
public class ColorPickerHelper {

    public interface ColorChangeListener {
        void onColorChanged(int color);
    }

    private static final int BRIGHTNESS_STEPS = 100;

    private final AppCompatImageView cursor;
    private final ColorPickerView pickerView;
    private final AppCompatSeekBar seekBar;
    private final int viewHeight;
    private final float[] hsv = {0f, 1f, 1f};
    private ColorChangeListener listener;

    /**
     * @param viewHeight the height of the colour area, which the caller measures once it is laid
     *                   out
     */
    public ColorPickerHelper(Context context, AppCompatImageView cursor, ColorPickerView pickerView,
                             AppCompatSeekBar seekBar, int viewHeight) {
        this.cursor = cursor;
        this.pickerView = pickerView;
        this.seekBar = seekBar;
        this.viewHeight = viewHeight;
    }

    public ColorPickerHelper setInitialColor(int color) {
        Color.colorToHSV(color, hsv);
        return this;
    }

    public ColorPickerHelper setOnColorChangeListener(ColorChangeListener listener) {
        this.listener = listener;
        return this;
    }

    /** Shows the initial colour and starts listening to the area and the seek bar. */
    @SuppressLint("ClickableViewAccessibility")
    public void build() {
        seekBar.setMax(BRIGHTNESS_STEPS);
        seekBar.setProgress(Math.round(hsv[2] * BRIGHTNESS_STEPS));
        pickerView.setBrightness(hsv[2]);
        moveCursor();
        pickerView.setOnTouchListener((view, event) -> {
            pick(event.getX(), event.getY());
            return true;
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser) {
                    hsv[2] = progress / (float) BRIGHTNESS_STEPS;
                    pickerView.setBrightness(hsv[2]);
                    notifyColor();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
    }

    private void pick(float x, float y) {
        float width = pickerView.getWidth();
        if (width <= 0 || viewHeight <= 0) {
            return;
        }
        x = Math.max(0f, Math.min(width, x));
        y = Math.max(0f, Math.min(viewHeight, y));
        hsv[0] = Math.min(359.9f, x / width * 360f);
        hsv[1] = 1f - y / viewHeight;
        moveCursor();
        notifyColor();
    }

    /** Centres the cursor on the point of the area that shows the current hue and saturation. */
    private void moveCursor() {
        float x = hsv[0] / 360f * pickerView.getWidth();
        float y = (1f - hsv[1]) * viewHeight;
        cursor.setX(pickerView.getX() + x - cursor.getWidth() / 2f);
        cursor.setY(pickerView.getY() + y - cursor.getHeight() / 2f);
    }

    private void notifyColor() {
        if (listener != null) {
            listener.onColorChanged(Color.HSVToColor(hsv));
        }
    }
}
