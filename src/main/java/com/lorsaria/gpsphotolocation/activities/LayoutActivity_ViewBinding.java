/*
 * Assigns the two view fields of LayoutActivity from source, each required and type-checked, and
 * nulls them in unbind. It sets no listeners, because the activity wires ivBack itself.
 */
package com.lorsaria.gpsphotolocation.activities;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorsaria.gpsphotolocation.R;

public class LayoutActivity_ViewBinding implements Unbinder {
    private LayoutActivity target;

    public LayoutActivity_ViewBinding(final LayoutActivity activity, View source) {
        this.target = activity;

        // A missing id throws here, naming the field.
        activity.rvLayouts = Utils.findRequiredViewAsType(source, R.id.rvLayouts, "field 'rvLayouts'", RecyclerView.class);
        activity.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", AppCompatImageView.class);
    }

    @Override
    public void unbind() {
        LayoutActivity activity = this.target;
        // A second unbind throws, because target is already null.
        if (activity == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        activity.rvLayouts = null;
        activity.ivBack = null;
    }
}
