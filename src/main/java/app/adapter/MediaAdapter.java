/*
 * Shows a grid of ImageItem thumbnails where each cell can show a selection overlay. Binding sets
 * the overlay from item.isSelected(), so a recycled cell never keeps the previous item's mark.
 * Taps and long presses hand the item, its overlay view and its position to abstract handlers, so
 * a subclass can flip selection and update the overlay directly. saveMode picks the cell layout
 * when holders are created, and thumbnailMode decides how a bare path is loaded when the item has
 * no uri.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorsaria.gpsphotolocation.R;

import java.util.ArrayList;

import model.ImageItem;

public abstract class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.MediaViewHolder> {
    /**
     * Holds the caller's list reference directly, so the count and the bindings follow whatever
     * the owner puts into it.
     */
    public ArrayList<ImageItem> items;
    private Context context;
    private boolean thumbnailMode;
    private boolean saveMode;

    public abstract void onItemClick(ImageItem item, ImageView ivSelect, int pos);

    public abstract void onItemLongClick(ImageItem item, ImageView ivSelect, int pos);

    public MediaAdapter(ArrayList<ImageItem> items, boolean saveMode, boolean thumbnailMode, Context context) {
        this.items = items;
        this.context = context;
        this.saveMode = saveMode;
        this.thumbnailMode = thumbnailMode;
    }

    @Override
    public void onBindViewHolder(final MediaViewHolder holder, final int position) {
        final ImageItem item = items.get(position);
        // The overlay is reset from the model on every bind because RecyclerView reuses holders
        // across different items.
        holder.selectView.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(item, holder.selectView, position);
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onItemLongClick(item, holder.selectView, position);
                // Returning true consumes the long press, so the same gesture does not also fire
                // the click listener.
                return true;
            }
        });


        if (thumbnailMode) {
            if (item.getUri() != null) {
                com.bumptech.glide.Glide.with(context).load(item.getUri()).apply(new com.bumptech.glide.request.RequestOptions().override(250, 250).placeholder(R.drawable.iv_no_image).error(R.drawable.iv_no_image).skipMemoryCache(true)).into(holder.image);
            } else {
                com.bumptech.glide.Glide.with(context).load(items.get(position).getPath()).apply(new com.bumptech.glide.request.RequestOptions().override(250, 250).placeholder(R.drawable.iv_no_image).error(R.drawable.iv_no_image).skipMemoryCache(true)).into(holder.image);
            }
        } else {
            if (item.getUri() != null) {
                com.bumptech.glide.Glide.with(context).load(item.getUri()).apply(new com.bumptech.glide.request.RequestOptions().override(250, 250).placeholder(R.drawable.iv_no_image).error(R.drawable.iv_no_image).skipMemoryCache(true)).into(holder.image);
            } else {
                com.bumptech.glide.Glide.with(context).load("file://"+items.get(position).getPath()).apply(new com.bumptech.glide.request.RequestOptions().override(250, 250).placeholder(R.drawable.iv_no_image).error(R.drawable.iv_no_image).skipMemoryCache(true)).into(holder.image);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public MediaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        // Either layout must provide R.id.image and R.id.ivSelect, because the holder looks both
        // up and binding calls setVisibility on the overlay.
        if (!saveMode)
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.media_item, parent, false);
        else
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.display_save_image_media_item, parent, false);
        return new MediaViewHolder(v);
    }

    public class MediaViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public ImageView selectView;

        public MediaViewHolder(View v) {
            super(v);
            image = v.findViewById(R.id.image);
            selectView = v.findViewById(R.id.ivSelect);
        }
    }

}
