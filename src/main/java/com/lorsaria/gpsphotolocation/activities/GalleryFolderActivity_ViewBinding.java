/*
 * Looks up GalleryFolderActivity's views by ID from the source view, stores them in the activity's
 * fields, and routes back-button clicks to onViewClicked. The constructor does all the binding;
 * unbind later nulls those fields and detaches the listener, and may run only once per binding.
 */
package com.lorsaria.gpsphotolocation.activities;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorsaria.gpsphotolocation.R;
import com.lorsaria.gpsphotolocation.utils.view.CustomRecyclerView;

public class GalleryFolderActivity_ViewBinding implements Unbinder {
    private GalleryFolderActivity target;

    /**
     * Kept so unbind can remove the click listener it set on this view.
     */
    private View viewBack;

    public GalleryFolderActivity_ViewBinding(final GalleryFolderActivity activity, View source) {
        this.target = activity;

        activity.rvAllImages = Utils.findRequiredViewAsType(source, R.id.rvAllImages, "field 'rvAllImages'", CustomRecyclerView.class);
        activity.cvProgress = Utils.findRequiredViewAsType(source, R.id.cvProgress, "field 'cvProgress'", CardView.class);
        activity.llEmptyViewMain = Utils.findRequiredViewAsType(source, R.id.llEmptyViewMain, "field 'llEmptyViewMain'", LinearLayout.class);
        viewBack = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onViewClicked'");
        activity.ivBack = Utils.castView(viewBack, R.id.ivBack, "field 'ivBack'", AppCompatImageView.class);
        // The debouncing listener ignores further clicks until the first has been handled, so one
        // tap on back cannot run onViewClicked twice.
        viewBack.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.onViewClicked();
            }
        });
        // The field name differs from its view ID, tvToolbarTitle.
        activity.tvToolbar = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbar'", AppCompatTextView.class);
    }

    @Override
    public void unbind() {
        GalleryFolderActivity activity = this.target;
        // A null target marks an earlier unbind, so a second call throws.
        if (activity == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        activity.rvAllImages = null;
        activity.cvProgress = null;
        activity.llEmptyViewMain = null;
        activity.ivBack = null;
        activity.tvToolbar = null;

        // Detaching the listener drops its reference to the activity.
        this.viewBack.setOnClickListener(null);
        this.viewBack = null;
    }
}
