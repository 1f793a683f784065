package com.lorsaria.gpsphotolocation.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsaria.gpsphotolocation.R;

/**
 * A RecyclerView that shows its empty view while the adapter has no items and itself otherwise.
 * The empty view's parts are found by id where the layout has them: tvEmptyTitle,
 * tvEmptyDescription, ivEmptyImage, pbLoader and btnEmpty. A layout that gives no
 * app:layoutManager gets a 3-column grid.
 */
public class CustomRecyclerView extends RecyclerView {
    private static final int DEFAULT_SPAN_COUNT = 3;

    private View emptyView;

    private final AdapterDataObserver emptyObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyView();
        }
    };

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getLayoutManager() == null) {
            setLayoutManager(new GridLayoutManager(context, DEFAULT_SPAN_COUNT));
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter previous = getAdapter();
        if (previous != null) {
            previous.unregisterAdapterDataObserver(emptyObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(emptyObserver);
        }
        updateEmptyView();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyView();
    }

    /** Sets the empty view's title; loading shows its loader instead of its image. */
    public void setEmptyText(String title, boolean loading) {
        setEmptyData(title, null, 0, loading, null);
    }

    /** Keeps the empty view's texts and switches between its loader and its image. */
    public void setEmptyData(boolean loading) {
        setEmptyData(null, null, 0, loading, null);
    }

    /**
     * Fills the empty view. A null title keeps the one laid out, an icon of 0 keeps the laid-out
     * image, and an empty description is hidden. With a listener, a tap on the empty view or its
     * button runs it.
     */
    public void setEmptyData(String title, String description, int icon, boolean loading,
                             View.OnClickListener listener) {
        if (emptyView == null) {
            return;
        }
        TextView titleView = emptyView.findViewById(R.id.tvEmptyTitle);
        if (titleView != null && title != null) {
            titleView.setText(title);
        }
        TextView descriptionView = emptyView.findViewById(R.id.tvEmptyDescription);
        if (descriptionView != null) {
            descriptionView.setText(description);
            descriptionView.setVisibility(description == null || description.isEmpty() ? GONE : VISIBLE);
        }
        ImageView imageView = emptyView.findViewById(R.id.ivEmptyImage);
        if (imageView != null) {
            if (icon != 0) {
                imageView.setImageResource(icon);
            }
            imageView.setVisibility(loading || imageView.getDrawable() == null ? GONE : VISIBLE);
        }
        View loader = emptyView.findViewById(R.id.pbLoader);
        if (loader != null) {
            loader.setVisibility(loading ? VISIBLE : GONE);
        }
        View button = emptyView.findViewById(R.id.btnEmpty);
        if (button != null) {
            button.setOnClickListener(listener);
            button.setVisibility(listener == null || loading ? GONE : VISIBLE);
        }
        emptyView.setOnClickListener(listener);
        emptyView.setClickable(listener != null);
    }

    private void updateEmptyView() {
        if (emptyView == null) {
            return;
        }
        Adapter adapter = getAdapter();
        boolean empty = adapter == null || adapter.getItemCount() == 0;
        emptyView.setVisibility(empty ? VISIBLE : GONE);
        // Hidden while empty, so that the list does not take the taps meant for the empty view.
        setVisibility(empty ? INVISIBLE : VISIBLE);
    }
}
