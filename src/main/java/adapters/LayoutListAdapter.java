/*
 * Lists layout previews, each labelled by its 1-based position and showing the drawable id taken
 * from its LayoutModel, with one entry marked by a visible border. The starting selection comes
 * from the caller through the constructor, and selectedIndex is public so outside code can read it
 * after taps. Binding and tapping share selectedIndex and selectedBorder: binding the selected
 * position moves the border reference to that holder and hides all other borders, while a tap
 * hides the previous border, records the new position and passes it to the listener.
 */
package adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsaria.gpsphotolocation.R;
import com.lorsaria.gpsphotolocation.datalayers.model.LayoutModel;

import java.util.ArrayList;

import listeners.LayoutClickListener;

public class LayoutListAdapter extends RecyclerView.Adapter<LayoutListAdapter.LayoutViewHolder> {

    protected Activity activity;
    /**
     * Set by the constructor and on every tap; a value outside 0 to size minus 1 means no bound
     * item shows a border.
     */
    public int selectedIndex;
    private final LayoutClickListener listener;
    /**
     * The empty list is replaced by the constructor's list, which is held by reference, so outside
     * changes to it show up after a rebind.
     */
    private ArrayList<LayoutModel> layouts = new ArrayList<>();
    /**
     * Border of the holder currently marked selected; null until the selected position is bound or
     * a row is tapped.
     */
    private AppCompatImageView selectedBorder;

    public LayoutListAdapter(Activity activity, ArrayList<LayoutModel> layouts, LayoutClickListener listener, int selIndex) {
        this.activity = activity;
        this.layouts = layouts;
        this.listener = listener;
        this.selectedIndex = selIndex;
    }

    /**
     * Order matters: the old border is hidden before the reference moves, and the listener runs
     * only after the new border is shown. The view argument is not used.
     */
    private void onLayoutSelected(int selIndex, LayoutViewHolder layoutViewHolder, View view) {
        if (selectedBorder != null) {
            selectedBorder.setVisibility(View.GONE);
        }
        selectedIndex = selIndex;
        selectedBorder = layoutViewHolder.borderImage;
        selectedBorder.setVisibility(View.VISIBLE);
        listener.onLayoutClick(selIndex);
    }

    @Override
    public int getItemCount() {
        return layouts.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(LayoutViewHolder layoutViewHolder, @SuppressLint("RecyclerView") int position) {

        LayoutModel layout = layouts.get(position);

        // Position 0 is labelled "LAYOUT 1", position 2 "LAYOUT 3".
        layoutViewHolder.nameText.setText("LAYOUT " + (position + 1));
        // getLayout() is treated as a drawable resource id here.
        layoutViewHolder.layoutImage.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(activity, layout.getLayout()));


        // Holders are reused, so each bind sets the border visibility in both branches.
        if (position == selectedIndex) {
            if (selectedBorder != null) {
                selectedBorder.setVisibility(View.GONE);
            }
            selectedBorder = layoutViewHolder.borderImage;
            selectedBorder.setVisibility(View.VISIBLE);
        } else {
            layoutViewHolder.borderImage.setVisibility(View.GONE);
        }

        // The whole ConstraintLayout row is the tap target, not just the image.
        layoutViewHolder.container.setOnClickListener(view -> {
            onLayoutSelected(position, layoutViewHolder, view);
        });
    }

    @Override
    public LayoutViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new LayoutViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_layout, viewGroup, false));
    }

    public static class LayoutViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView borderImage;
        AppCompatTextView nameText;
        AppCompatImageView layoutImage;
        ConstraintLayout container;

        public LayoutViewHolder(View view) {
            super(view);
            layoutImage = view.findViewById(R.id.ivLayout);
            borderImage = view.findViewById(R.id.ivBorder);
            nameText = view.findViewById(R.id.tvLayout);
            container = view.findViewById(R.id.clLayout);
        }
    }
}
