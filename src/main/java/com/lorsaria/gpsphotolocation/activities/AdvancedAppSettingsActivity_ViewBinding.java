/*
 * Connects AdvancedAppSettingsActivity to its inflated layout. The constructor finds each view by
 * id inside source and assigns it to the matching activity field. For the option cards and the
 * back icon, it also installs a click listener that forwards to onViewClicked. These clickable
 * views are kept in this object's own fields, so unbind can detach their listeners after clearing
 * the activity's fields. The constructor must run before the activity touches any bound field, and
 * unbind may run only once; a second call throws.
 */
package com.lorsaria.gpsphotolocation.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorsaria.gpsphotolocation.R;

/**
 * Implements Unbinder, so its owner can release every binding through the single unbind call.
 */
public class AdvancedAppSettingsActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind and is null afterwards, which is how unbind detects a repeat
     * call.
     */
    private AdvancedAppSettingsActivity target;

    /**
     * Clickable views are kept apart from the activity's fields, so unbind can still reach them to
     * remove their listeners after those fields are set to null.
     */
    private View mawCardView;
    private View noneCameraCardView;
    private View noneGalleryCardView;
    private View mlwCardView;
    private View maCardView;
    private View mwCardView;
    private View awCardView;
    private View aCardView;
    private View lCardView;
    private View gmaCardView;
    private View gmlCardView;
    private View gaCardView;
    private View glCardView;
    private View backView;

    /**
     * An id missing from source makes the lookup throw an IllegalStateException that names the
     * field from the description string. The layout must therefore contain every view listed here.
     */
    public AdvancedAppSettingsActivity_ViewBinding(final AdvancedAppSettingsActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType looks up and casts in one step and is used for views that need no
        // listener.
        target.ivMAW = Utils.findRequiredViewAsType(source, R.id.ivMAW, "field 'ivMAW'", AppCompatImageView.class);
        // Clickable views are found once as a plain View, so the same object can be cast into the
        // typed field, stored for unbind and given a listener.
        View view = Utils.findRequiredView(source, R.id.cvMAW, "field 'cvMAW' and method 'onViewClicked'");
        // castView throws if the found view is not a CardView and puts the description in the
        // message.
        target.cvMAW = Utils.castView(view, R.id.cvMAW, "field 'cvMAW'", CardView.class);
        mawCardView = view;
        // DebouncingOnClickListener drops a click that arrives while an earlier one is still
        // pending, so a double tap does not run onViewClicked twice. doClick passes the clicked
        // view on, so onViewClicked can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The local view variable is reused for each clickable view, so each one must be saved in
        // its own field before the next lookup overwrites it.
        view = Utils.findRequiredView(source, R.id.cvNoneCamera, "field 'cvNoneCamera' and method 'onViewClicked'");
        target.cvNoneCamera = Utils.castView(view, R.id.cvNoneCamera, "field 'cvNoneCamera'", CardView.class);
        noneCameraCardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cvNoneGallery, "field 'cvNoneGallery' and method 'onViewClicked'");
        target.cvNoneGallery = Utils.castView(view, R.id.cvNoneGallery, "field 'cvNoneGallery'", CardView.class);
        noneGalleryCardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.ivMLW = Utils.findRequiredViewAsType(source, R.id.ivMLW, "field 'ivMLW'", AppCompatImageView.class);
        view = Utils.findRequiredView(source, R.id.cvMLW, "field 'cvMLW' and method 'onViewClicked'");
        target.cvMLW = Utils.castView(view, R.id.cvMLW, "field 'cvMLW'", CardView.class);
        mlwCardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.ivMA = Utils.findRequiredViewAsType(source, R.id.ivMA, "field 'ivMA'", AppCompatImageView.class);
        view = Utils.findRequiredView(source, R.id.cvMA, "field 'cvMA' and method 'onViewClicked'");
        target.cvMA = Utils.castView(view, R.id.cvMA, "field 'cvMA'", CardView.class);
        maCardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.ivMW = Utils.findRequiredViewAsType(source, R.id.ivMW, "field 'ivMW'", AppCompatImageView.class);
        view = Utils.findRequiredView(source, R.id.cvMW, "field 'cvMW' and method 'onViewClicked'");
        target.cvMW = Utils.castView(view, R.id.cvMW, "field 'cvMW'", CardView.class);
        mwCardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Marker icons are bound in a different order from their cards. The order here does not
        // matter, only that every field is set before the constructor returns.
        target.ivAW = Utils.findRequiredViewAsType(source, R.id.ivAW, "field 'ivAW'", AppCompatImageView.class);
        target.ivNoneGallery = Utils.findRequiredViewAsType(source, R.id.ivNoneGallery, "field 'ivNoneGallery'", AppCompatImageView.class);
        target.ivNone = Utils.findRequiredViewAsType(source, R.id.ivNone, "field 'ivNone'", AppCompatImageView.class);
        view = Utils.findRequiredView(source, R.id.cvAW, "field 'cvAW' and method 'onViewClicked'");
        target.cvAW = Utils.castView(view, R.id.cvAW, "field 'cvAW'", CardView.class);
        awCardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.ivA = Utils.findRequiredViewAsType(source, R.id.ivA, "field 'ivA'", AppCompatImageView.class);
        view = Utils.findRequiredView(source, R.id.cvA, "field 'cvA' and method 'onViewClicked'");
        target.cvA = Utils.castView(view, R.id.cvA, "field 'cvA'", CardView.class);
        aCardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.ivL = Utils.findRequiredViewAsType(source, R.id.ivL, "field 'ivL'", AppCompatImageView.class);
        view = Utils.findRequiredView(source, R.id.cvL, "field 'cvL' and method 'onViewClicked'");
        target.cvL = Utils.castView(view, R.id.cvL, "field 'cvL'", CardView.class);
        lCardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Gallery cards follow the same pattern; their clicks reach onViewClicked, which stores
        // the gallery value.
        target.ivGMA = Utils.findRequiredViewAsType(source, R.id.ivGMA, "field 'ivGMA'", AppCompatImageView.class);
        view = Utils.findRequiredView(source, R.id.cvGMA, "field 'cvGMA' and method 'onViewClicked'");
        target.cvGMA = Utils.castView(view, R.id.cvGMA, "field 'cvGMA'", CardView.class);
        gmaCardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.ivGML = Utils.findRequiredViewAsType(source, R.id.ivGML, "field 'ivGML'", AppCompatImageView.class);
        view = Utils.findRequiredView(source, R.id.cvGML, "field 'cvGML' and method 'onViewClicked'");
        target.cvGML = Utils.castView(view, R.id.cvGML, "field 'cvGML'", CardView.class);
        gmlCardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.ivGA = Utils.findRequiredViewAsType(source, R.id.ivGA, "field 'ivGA'", AppCompatImageView.class);
        view = Utils.findRequiredView(source, R.id.cvGA, "field 'cvGA' and method 'onViewClicked'");
        target.cvGA = Utils.castView(view, R.id.cvGA, "field 'cvGA'", CardView.class);
        gaCardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.ivGL = Utils.findRequiredViewAsType(source, R.id.ivGL, "field 'ivGL'", AppCompatImageView.class);
        // The toolbar title has no listener; onCreate sets its text.
        target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", AppCompatTextView.class);
        view = Utils.findRequiredView(source, R.id.cvGL, "field 'cvGL' and method 'onViewClicked'");
        target.cvGL = Utils.castView(view, R.id.cvGL, "field 'cvGL'", CardView.class);
        glCardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The back icon goes to the same onViewClicked handler, which responds by calling
        // onBackPressed.
        view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", AppCompatImageView.class);
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // These two containers and the ad frame are plain lookups. showSourceLayout toggles the
        // first two, and AdLoader is handed the third.
        target.llCamera = Utils.findRequiredViewAsType(source, R.id.llCamera, "field 'llCamera'", LinearLayout.class);
        target.llGallery = Utils.findRequiredViewAsType(source, R.id.llGallery, "field 'llGallery'", LinearLayout.class);
        target.flNativeAd = Utils.findRequiredViewAsType(source, R.id.flNativeAd, "field 'flNativeAd'", FrameLayout.class);
    }

    /**
     * Releases the activity's views and listeners. target is taken into a local and cleared first,
     * so a second call is rejected before any field is touched.
     */
    @Override
    public void unbind() {
        AdvancedAppSettingsActivity target = this.target;
        // A second unbind finds target already null and throws, instead of calling
        // setOnClickListener on the stored views that were already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field the constructor assigned on the activity is cleared here, so none of them
        // still points at the views.
        target.ivMAW = null;
        target.cvMAW = null;
        target.cvNoneCamera = null;
        target.cvNoneGallery = null;
        target.ivMLW = null;
        target.cvMLW = null;
        target.ivMA = null;
        target.cvMA = null;
        target.ivMW = null;
        target.cvMW = null;
        target.ivAW = null;
        target.ivNoneGallery = null;
        target.ivNone = null;
        target.cvAW = null;
        target.ivA = null;
        target.cvA = null;
        target.ivL = null;
        target.cvL = null;
        target.ivGMA = null;
        target.cvGMA = null;
        target.ivGML = null;
        target.cvGML = null;
        target.ivGA = null;
        target.cvGA = null;
        target.ivGL = null;
        target.tvToolbarTitle = null;
        target.cvGL = null;
        target.ivBack = null;
        target.llCamera = null;
        target.llGallery = null;
        target.flNativeAd = null;

        // Listeners are removed from the stored views, so those views no longer hold the anonymous
        // listeners, each of which references the activity.
        mawCardView.setOnClickListener(null);
        mawCardView = null;
        noneCameraCardView.setOnClickListener(null);
        noneCameraCardView = null;
        noneGalleryCardView.setOnClickListener(null);
        noneGalleryCardView = null;
        mlwCardView.setOnClickListener(null);
        mlwCardView = null;
        maCardView.setOnClickListener(null);
        maCardView = null;
        mwCardView.setOnClickListener(null);
        mwCardView = null;
        awCardView.setOnClickListener(null);
        awCardView = null;
        aCardView.setOnClickListener(null);
        aCardView = null;
        lCardView.setOnClickListener(null);
        lCardView = null;
        gmaCardView.setOnClickListener(null);
        gmaCardView = null;
        gmlCardView.setOnClickListener(null);
        gmlCardView = null;
        gaCardView.setOnClickListener(null);
        gaCardView = null;
        glCardView.setOnClickListener(null);
        glCardView = null;
        // Like the cards, the back icon loses its listener and then its stored reference, leaving
        // every field of this object null.
        backView.setOnClickListener(null);
        backView = null;
    }
}
