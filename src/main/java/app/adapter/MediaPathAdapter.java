/*
 * Shows a grid of images given only as file path strings, using the same media_item cell as the
 * selectable media grid. Each bind loads the file with a cross-fade and installs a click listener.
 * The listener passes the path, the cell's overlay view and the bound position to the subclass's
 * onItemClick. No selection state is tracked here; the overlay is left to the layout and the
 * subclass.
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

public abstract class MediaPathAdapter extends RecyclerView.Adapter<MediaPathAdapter.MediaPathViewHolder> {
    private Context context;
    private ArrayList<String> paths;
    public abstract void onItemClick(String path, ImageView ivSelect,int pos);

    public MediaPathAdapter(ArrayList<String> paths, Context context) {
        this.paths = paths;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(final MediaPathViewHolder holder, final int position) {
        final String path = paths.get(position);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands over the overlay view so the handler can show or hide it without another
                // lookup.
                onItemClick(path, holder.selectView, position);
            }
        });


        com.bumptech.glide.Glide.with(context).load("file://"+paths.get(position)).transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade()).apply(new com.bumptech.glide.request.RequestOptions().
                override(250, 250).placeholder(R.drawable.iv_no_image).error(R.drawable.iv_no_image).skipMemoryCache(true)).into(holder.image);

    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    @Override
    public MediaPathViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.media_item, parent, false);
        return new MediaPathViewHolder(v);
    }

    public class MediaPathViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public ImageView selectView;

        public MediaPathViewHolder(View v) {
            super(v);
            image = v.findViewById(R.id.image);
            selectView = v.findViewById(R.id.ivSelect);
        }
    }

}
