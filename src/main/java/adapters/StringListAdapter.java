/*
 * Backs a drop-down list of strings: each row shows one string, draws a separator unless it is the
 * last row, and reports its position to the listener when tapped. getView inflates a fresh binding
 * on every call instead of reusing the passed-in view, and casts context to Activity to get the
 * inflater, so the context must be an Activity.
 */
package adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.ui.binding.ItemDropDownBinding;

import listeners.ItemClickListener;

import java.util.List;

public class StringListAdapter extends BaseAdapter {
    private Context context;
    private List<String> items;
    private Boolean enabled;
    private ItemClickListener listener;

    /**
     * Overwritten on each getView call, so it only holds the last row built.
     */
    private ItemDropDownBinding binding;

    public StringListAdapter(Context context, List<String> items, Boolean enabled, ItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.enabled = enabled;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    private void onItemClick(int i, View view) {
        listener.onItemClick(i);
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        binding = ItemDropDownBinding.inflate(((Activity) context).getLayoutInflater(), viewGroup, false);

        binding.itemText.setText(items.get(i));

        binding.itemLayout.setOnClickListener(view1 -> {
            onItemClick(i, view1);
        });

        // No separator below the last entry
        if (items.size() - 1 == i) {
            // With 3 items, rows 0 and 1 show a separator and row 2 hides it.
            binding.separatorView.setVisibility(View.GONE);
        } else {
            binding.separatorView.setVisibility(View.VISIBLE);
        }

        return binding.getRoot();
    }

}
