/*
 * Wires CustomMapActivity's fields to views in the source view, and routes clicks on the done and
 * back images to onViewClicked, as ButterKnife's Unbinder binding for its @BindView and @OnClick
 * members. The constructor fails if a required view is missing or has the wrong type. unbind
 * releases everything and may be called only once.
 */
package com.lorsaria.gpsphotolocation.activities;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorsaria.gpsphotolocation.R;

public class CustomMapActivity_ViewBinding implements Unbinder {
    private CustomMapActivity target;

    /**
     * The clickable views are kept so that unbind can detach their listeners.
     */
    private View ivDoneView;
    private View ivBackView;

    public CustomMapActivity_ViewBinding(final CustomMapActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.ivDone, "field 'ivDone' and method 'onViewClicked'");
        target.ivDone = Utils.castView(view, R.id.ivDone, "field 'ivDone'", AppCompatImageView.class);
        ivDoneView = view;
        // ButterKnife's debouncing listener drops a tap that arrives while an earlier one is still
        // pending, so a double tap does not run onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", AppCompatImageView.class);
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.edtData = Utils.findRequiredViewAsType(source, R.id.edtData, "field 'edtData'", AppCompatEditText.class);
        target.ivSearch = Utils.findRequiredViewAsType(source, R.id.ivSearch, "field 'ivSearch'", AppCompatImageView.class);
    }

    @Override
    public void unbind() {
        CustomMapActivity target = this.target;
        // A second unbind throws, because the target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivDone = null;
        target.ivBack = null;
        target.edtData = null;
        target.ivSearch = null;

        // Detaching the listeners stops them from holding the activity after unbind.
        ivDoneView.setOnClickListener(null);
        ivDoneView = null;
        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }
}
