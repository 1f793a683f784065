/*
 * Lists recently used places, showing each RecentLocationModel's address in an
 * item_recent_location row. A tap resolves the row's current adapter position only at click time,
 * and passes that index to the subclass's abstract onAddressClick.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsaria.gpsphotolocation.R;
import com.lorsaria.gpsphotolocation.datalayers.model.RecentLocationModel;

import java.util.ArrayList;

public abstract class RecentLocationAdapter extends RecyclerView.Adapter<RecentLocationAdapter.RecentLocationViewHolder> {
    ArrayList<RecentLocationModel> locations;
    Context context;

    public RecentLocationAdapter(Context context, ArrayList<RecentLocationModel> locations) {
        this.context = context;
        this.locations = locations;
    }

    @Override
    public RecentLocationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecentLocationViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recent_location, parent, false));
    }

    @Override
    public void onBindViewHolder(RecentLocationAdapter.RecentLocationViewHolder holder, int position) {
        // Only the address is shown; other fields of the model are not bound.
        holder.address.setText(locations.get(position).getAddress());

        holder.itemView.setOnClickListener(view -> {
            onViewClick(holder, view);
        });
    }

    public abstract void onAddressClick(int pos);



    private void onViewClick(RecentLocationAdapter.RecentLocationViewHolder holder, View view) {
        // Reads the position when the tap happens, not when the row was bound, so later insertions
        // or removals are reflected. It can be RecyclerView.NO_POSITION (-1) while updates are
        // pending, and that value is passed on unchanged.
        int pos = holder.getAdapterPosition();
        onAddressClick(pos);
    }

    @Override
    public int getItemCount() {
        return locations.size();
    }


    class RecentLocationViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView address;

        public RecentLocationViewHolder(View itemView) {
            super(itemView);
            address = itemView.findViewById(R.id.tvAddress);
        }
    }
}
