/*
 * Shows pin style drawables in a list and keeps one marked with a border, starting at index 1.
 * Binding sets each pin image from its drawable resource id and shows the border only at
 * selectedIndex; tapping a pin hides the previous border, moves the selection to that holder and
 * reports the index to the listener. Both paths share selectedIndex and selectedBorder.
 */
package adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsaria.gpsphotolocation.R;

import listeners.PinClickListener;

public class PinStyleAdapter extends RecyclerView.Adapter<PinStyleAdapter.PinStyleViewHolder> {

    protected Activity activity;
    private int[] pins;
    private PinClickListener listener;
    /**
     * The pin at index 1 is bordered until a tap; no constructor argument changes this start.
     */
    private int selectedIndex = 1;
    private AppCompatImageView selectedBorder;

    public PinStyleAdapter(Activity activity, int[] pins, PinClickListener listener) {
        this.activity = activity;
        this.pins = pins;
        this.listener = listener;
    }

    /**
     * Hides the old border first, stores the new index and holder, then notifies the listener; the
     * view argument is not used.
     */
    private void onPinSelected(int i, PinStyleViewHolder pinStyleViewHolder, View view) {

        if (selectedBorder != null) {
            selectedBorder.setVisibility(View.GONE);
        }
        selectedIndex = i;
        selectedBorder = pinStyleViewHolder.borderImage;
        selectedBorder.setVisibility(View.VISIBLE);
        listener.onPinClick(i);
    }

    @Override
    public int getItemCount() {
        return pins.length;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(PinStyleViewHolder pinStyleViewHolder, @SuppressLint("RecyclerView") int index) {

        // Entries are drawable resource ids shown as they are, with no tint.
        Drawable drawable = androidx.core.content.ContextCompat.getDrawable(activity, pins[index]);
        pinStyleViewHolder.pinImage.setImageDrawable(drawable);

        // Both branches set visibility because recycled holders keep their last border state.
        if (index == selectedIndex) {
            if (selectedBorder != null) {
                selectedBorder.setVisibility(View.GONE);
            }
            selectedBorder = pinStyleViewHolder.borderImage;
            selectedBorder.setVisibility(View.VISIBLE);
        } else {
            pinStyleViewHolder.borderImage.setVisibility(View.GONE);
        }

        // Only the pin image takes taps, not the border or the rest of the row.
        pinStyleViewHolder.pinImage.setOnClickListener(view -> onPinSelected(index, pinStyleViewHolder, view));
    }

    @Override
    public PinStyleViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new PinStyleViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_pin_style, viewGroup, false));
    }

    public class PinStyleViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView borderImage;
        AppCompatImageView pinImage;

        public PinStyleViewHolder(View view) {
            super(view);
            pinImage = view.findViewById(R.id.ivPin);
            borderImage = view.findViewById(R.id.ivBorder);
        }
    }
}
