/*
 * Shows a row of tinted circles, one per colour resource in the array, and marks one entry as
 * selected with a border. Binding tints each item's own copy of a circle drawable with its colour
 * and shows the border only when the position equals selectedIndex. A tap hides the previous
 * border, moves selectedIndex and selectedBorder to the tapped holder and reports the index to the
 * listener. Binding and tapping share those two fields, so both paths must keep them in step.
 */
package adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsaria.gpsphotolocation.R;

import listeners.ColorClickListener;

public class ColorListAdapter extends RecyclerView.Adapter<ColorListAdapter.ColorViewHolder> {

    protected Activity activity;
    /**
     * Colour resource ids, not ARGB values; each is resolved through ContextCompat.getColor at
     * bind time.
     */
    private int[] colors;
    private ColorClickListener listener;
    /**
     * Starts at 5 (color_6), the colour MapEditActivity draws with until the user taps another one.
     */
    private int selectedIndex = 5;
    /**
     * Border of the holder last marked selected; null until the selected index is first bound or
     * an item is tapped.
     */
    private AppCompatImageView selectedBorder;

    public ColorListAdapter(Activity activity, int[] colors, ColorClickListener listener) {
        this.activity = activity;
        this.colors = colors;
        this.listener = listener;
    }

    /**
     * Hides the old border before replacing the reference, then notifies the listener last, after
     * the new border is visible; the view argument is not used.
     */
    private void onColorSelected(int i, ColorViewHolder colorViewHolder, View view) {

        if (selectedBorder != null) {
            selectedBorder.setVisibility(View.GONE);
        }
        selectedIndex = i;
        selectedBorder = colorViewHolder.borderView;
        selectedBorder.setVisibility(View.VISIBLE);
        listener.onColorClick(i);
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(ColorViewHolder colorViewHolder, @SuppressLint("RecyclerView") int index) {

        // mutate() gives this item its own drawable state, so the colour filter set below does not
        // tint other circles loaded from the same resource.
        Drawable round =
                androidx.core.content.ContextCompat.getDrawable(activity, R.drawable.drawable_color_circle).mutate();

        // Tint this item's own copy of the circle drawable with its color
        if (round != null) {
            // MULTIPLY multiplies the circle's pixels by the colour: white areas take the colour
            // exactly and transparent areas stay transparent.
            round.setColorFilter(new PorterDuffColorFilter(androidx.core.content.ContextCompat.getColor(activity, colors[index]), PorterDuff.Mode.MULTIPLY));
        }

        // Recycled holders arrive with whatever border state they last had, so both branches set
        // the visibility explicitly.
        if (index == selectedIndex) {
            if (selectedBorder != null) {
                selectedBorder.setVisibility(View.GONE);
            }
            selectedBorder = colorViewHolder.borderView;
            selectedBorder.setVisibility(View.VISIBLE);
        } else {
            colorViewHolder.borderView.setVisibility(View.GONE);
        }

        colorViewHolder.colorView.setImageDrawable(round);
        // The lambda captures the index and holder as they were at bind time.
        colorViewHolder.colorView.setOnClickListener(view -> onColorSelected(index, colorViewHolder, view));

    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ColorViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_color_list, viewGroup, false));
    }

    public class ColorViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView borderView;
        AppCompatImageView colorView;

        public ColorViewHolder(View view) {
            super(view);
            colorView = view.findViewById(R.id.ivColors);
            borderView = view.findViewById(R.id.ivBorder);
        }
    }

}
