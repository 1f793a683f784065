/*
 * Looks up four views into RecentLocationActivity's fields. ivBack and tvNewLocation also get a
 * debouncing listener that hands the clicked view to onViewClicked, which tells them apart by id.
 * Those two views are kept here as well, because unbind nulls the activity's fields before it
 * removes the listeners.
 */
package com.lorsaria.gpsphotolocation.activities;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorsaria.gpsphotolocation.R;

/**
 * Wires the layout's views and the back and new-location clicks into RecentLocationActivity and
 * releases them in unbind.
 */
public class RecentLocationActivity_ViewBinding implements Unbinder {
    /**
     * Non-null until unbind; its null is what marks the bindings as cleared.
     */
    private RecentLocationActivity target;

    private View ivBackView;
    private View tvNewLocationView;

    public RecentLocationActivity_ViewBinding(final RecentLocationActivity target, View source) {
        this.target = target;

        View view;
        // Looked up as a View, cast for the field and kept, so one object serves all three uses.
        view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", AppCompatImageView.class);
        ivBackView = view;
        // Debounced: after a click, further clicks on any debounced view are dropped until the
        // main thread runs the reset that click posted, so a double tap on tvNewLocation starts
        // CustomMapActivity once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvNewLocation, "field 'tvNewLocation' and method 'onViewClicked'");
        target.tvNewLocation = Utils.castView(view, R.id.tvNewLocation, "field 'tvNewLocation'", AppCompatTextView.class);
        tvNewLocationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // The list and the empty-state text get no clicks, only their fields.
        target.rvRecentLocation = Utils.findRequiredViewAsType(source, R.id.rvRecentLocation, "field 'rvRecentLocation'", RecyclerView.class);
        target.tvNoRecentLocation = Utils.findRequiredViewAsType(source, R.id.tvNoRecentLocation, "field 'tvNoRecentLocation'", AppCompatTextView.class);
    }

    @Override
    public void unbind() {
        RecentLocationActivity target = this.target;
        // Repeat calls throw here; past this point the kept views would already be null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.tvNewLocation = null;
        target.rvRecentLocation = null;
        target.tvNoRecentLocation = null;

        // Each listener is removed before its kept view is dropped, since the listener holds the
        // activity through the captured target.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        tvNewLocationView.setOnClickListener(null);
        tvNewLocationView = null;
    }
}
