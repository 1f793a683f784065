/*
 * Shows albums as a RecyclerView list, with one album_item row per entry: a title and a square
 * thumbnail. Row i binds titles.get(i) to the text and loads paths.get(i) from local storage with
 * Glide. Tapping a row hands the bound index to the subclass's onItemClick, so each screen decides
 * what opening an album means.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorsaria.gpsphotolocation.R;

import java.util.List;

public abstract class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder> {
    /**
     * The two lists run in parallel, with index i of each describing the same album; the row count
     * comes from titles alone, so paths needs at least as many entries.
     */
    private List<String> titles, paths;
    private Context context;

    public abstract void onItemClick(int pos);

    public AlbumAdapter(List<String> titles, List<String> paths, Context context) {
        this.titles = titles;
        this.paths = paths;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(final AlbumViewHolder holder, final int position) {
        holder.title.setText(titles.get(position));


        com.bumptech.glide.Glide.with(context).load("file://"+paths.get(position)).transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade()).
                apply(new com.bumptech.glide.request.RequestOptions().
                        override(250, 250).
                        placeholder(R.drawable.iv_no_image).error(R.drawable.iv_no_image).centerCrop()).into(holder.image);


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position captured when this row was last bound.
                onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.album_item, parent, false);
        return new AlbumViewHolder(v);
    }

    public class AlbumViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView image;

        public AlbumViewHolder(View v) {
            super(v);
            title = v.findViewById(R.id.title);
            image = v.findViewById(R.id.image);
        }
    }

}
