/*
 * Lets the user pick one stored position value for either the camera section or the gallery
 * section, and marks the current choice with a grey card and a visible marker icon. The launching
 * intent decides which one section is shown. onCreate shows that section, sets the title, loads
 * AppPref, requests a native ad and then highlights the saved values; restoreSelections needs
 * appPref set first. A card click goes through onViewClicked to selectOption, which writes the
 * value for that section under a string-resource key, repaints the section and leaves the screen.
 * cameraPosition and galleryPosition hold the values read at start and fill the unused side of
 * selectOption.
 */
package com.lorsaria.gpsphotolocation.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorsaria.gpsphotolocation.R;
import com.lorsaria.gpsphotolocation.datalayers.storage.AppPref;

import adlib.common.core.callbacks.AdCallback;
import adlib.common.core.utils.AdLoader;

/**
 * Acts as its own AdCallback, so ad completion events come back to onComplete in this activity.
 */
public class AdvancedAppSettingsActivity extends BaseActivity implements AdCallback {

    /**
     * Null until onCreate assigns it; every read and write of positions goes through it, so
     * selectOption and restoreSelections must not run earlier.
     */
    AppPref appPref;

    /**
     * Each option is a CardView paired with an AppCompatImageView marker. A card counts as
     * selected when it has the gray_light background and its marker is VISIBLE, and as unselected
     * when it is white with the marker GONE.
     */
    @BindView(R.id.ivMAW)
    AppCompatImageView ivMAW;
    @BindView(R.id.cvMAW)
    CardView cvMAW;
    @BindView(R.id.cvNoneCamera)
    CardView cvNoneCamera;
    @BindView(R.id.cvNoneGallery)
    CardView cvNoneGallery;
    @BindView(R.id.ivMLW)
    AppCompatImageView ivMLW;
    @BindView(R.id.cvMLW)
    CardView cvMLW;
    @BindView(R.id.ivMA)
    AppCompatImageView ivMA;
    @BindView(R.id.cvMA)
    CardView cvMA;
    @BindView(R.id.ivMW)
    AppCompatImageView ivMW;
    @BindView(R.id.cvMW)
    CardView cvMW;
    @BindView(R.id.ivAW)
    AppCompatImageView ivAW;
    @BindView(R.id.cvAW)
    CardView cvAW;
    @BindView(R.id.ivA)
    AppCompatImageView ivA;
    @BindView(R.id.cvA)
    CardView cvA;
    @BindView(R.id.ivL)
    AppCompatImageView ivL;
    @BindView(R.id.cvL)
    CardView cvL;
    @BindView(R.id.ivGA)
    AppCompatImageView ivGA;
    @BindView(R.id.cvGA)
    CardView cvGA;
    @BindView(R.id.ivGML)
    AppCompatImageView ivGML;
    @BindView(R.id.cvGML)
    CardView cvGML;
    @BindView(R.id.ivGMA)
    AppCompatImageView ivGMA;
    @BindView(R.id.cvGMA)
    CardView cvGMA;
    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvToolbarTitle;
    @BindView(R.id.ivGL)
    AppCompatImageView ivGL;
    @BindView(R.id.cvGL)
    CardView cvGL;
    @BindView(R.id.ivBack)
    AppCompatImageView ivBack;
    @BindView(R.id.ivNoneGallery)
    AppCompatImageView ivNoneGallery;
    @BindView(R.id.ivNone)
    AppCompatImageView ivNone;

    /**
     * Only one of these two containers is visible at a time, chosen once by showSourceLayout.
     */
    @BindView(R.id.llCamera)
    LinearLayout llCamera;
    @BindView(R.id.llGallery)
    LinearLayout llGallery;
    @BindView(R.id.flNativeAd)
    FrameLayout flNativeAd;

    /**
     * Read from AppPref in restoreSelections and not updated on a click, since the screen closes
     * right after storing.
     */
    String cameraPosition, galleryPosition;

    @Override
    protected Integer getLayoutResId() {
        return R.layout.activity_advanced_app_settings;
    }

    /**
     * Hands back this activity as the AdCallback.
     */
    protected AdCallback getCallback() {
        return this;
    }

    /**
     * Runs when an ad action reports completion and asks AdLoader to show the native ad in
     * flNativeAd again, with the same false flag used in onCreate.
     */
    @Override
    public void onComplete() {
        AdLoader.showNativeAd(flNativeAd, false, this);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bound views are used from here on, so they must already be set when super.onCreate
        // returns.
        showSourceLayout();
        tvToolbarTitle.setText(getString(R.string.layout_settings));
        // Must run before restoreSelections, which reads through appPref.
        appPref = AppPref.getInstance(this);
        AdLoader.showNativeAd(flNativeAd, false, this);
        restoreSelections();
    }

    /**
     * Whites every camera card and hides every camera marker. Gallery cards are left untouched, so
     * each section keeps its own selection.
     */
    private void resetCameraCards() {
        resetCard(cvNoneCamera, ivNone);
        resetCard(cvMAW, ivMAW);
        resetCard(cvMLW, ivMLW);
        resetCard(cvMA, ivMA);
        resetCard(cvMW, ivMW);
        resetCard(cvAW, ivAW);
        resetCard(cvA, ivA);
        resetCard(cvL, ivL);
    }

    private void resetGalleryCards() {
        resetCard(cvNoneGallery, ivNoneGallery);
        resetCard(cvGMA, ivGMA);
        resetCard(cvGML, ivGML);
        resetCard(cvGA, ivGA);
        resetCard(cvGL, ivGL);
    }

    private void resetCard(CardView card, ImageView icon) {
        card.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        icon.setVisibility(View.GONE);
    }

    private void showSourceLayout() {
        // Only the presence of the extra matters, not its value; with no extra the camera section
        // is the default.
        if (getIntent().hasExtra("IS_FOR_GALLERY")) {
            llGallery.setVisibility(View.VISIBLE);
            llCamera.setVisibility(View.GONE);
        } else {
            llCamera.setVisibility(View.VISIBLE);
            llGallery.setVisibility(View.GONE);
        }
    }

    /**
     * Clears only the section named by isGallery before marking the card. Because of this,
     * highlighting the camera choice and then the gallery choice in restoreSelections leaves both
     * marked.
     */
    private void highlightCard(CardView card, ImageView icon, boolean isGallery) {
        if (isGallery) {
            resetGalleryCards();
        } else {
            resetCameraCards();
        }
        card.setBackgroundColor(ContextCompat.getColor(this, R.color.gray_light));
        icon.setVisibility(View.VISIBLE);
    }

    // Stores the chosen position for the camera or gallery section and closes the screen.
    private void selectOption(CardView card, ImageView icon, boolean isGallery, String cameraValue, String galleryValue) {
        // Only one of cameraValue and galleryValue is used: the camera branch stores cameraValue
        // and the gallery branch stores galleryValue. For example, clicking cvMA stores MA under
        // the camera key, and galleryPosition is passed but ignored.
        if (!isGallery) {
            resetCameraCards();
            appPref.setValue(getString(R.string.advanced_camera_selected_position), cameraValue);
        } else {
            resetGalleryCards();
            appPref.setValue(getString(R.string.advanced_gallery_selected_position), galleryValue);
        }
        card.setBackgroundColor(ContextCompat.getColor(this, R.color.gray_light));
        icon.setVisibility(View.VISIBLE);
        // The highlight is drawn just before the screen is left, so the stored value is what the
        // next opening restores.
        onBackPressed();
    }

    // Highlights the stored camera and gallery positions.
    private void restoreSelections() {
        // With nothing stored, the default AW selects cvAW; a stored value matching no case leaves
        // every camera card white.
        cameraPosition = appPref.getValue(getString(R.string.advanced_camera_selected_position), "AW");
        switch (cameraPosition) {
            case "NONEC":
                highlightCard(cvNoneCamera, ivNone, false);
                break;
            case "MAW":
                highlightCard(cvMAW, ivMAW, false);
                break;
            case "MLW":
                highlightCard(cvMLW, ivMLW, false);
                break;
            case "MA":
                highlightCard(cvMA, ivMA, false);
                break;
            case "MW":
                highlightCard(cvMW, ivMW, false);
                break;
            case "AW":
                highlightCard(cvAW, ivAW, false);
                break;
            case "A":
                highlightCard(cvA, ivA, false);
                break;
            case "L":
                highlightCard(cvL, ivL, false);
                break;
        }

        // Likewise defaults to GA, which selects cvGA; a value matching no case leaves every
        // gallery card white.
        galleryPosition = appPref.getValue(getString(R.string.advanced_gallery_selected_position), "GA");
        switch (galleryPosition) {
            case "NONEG":
                highlightCard(cvNoneGallery, ivNoneGallery, true);
                break;
            case "GMA":
                highlightCard(cvGMA, ivGMA, true);
                break;
            case "GML":
                highlightCard(cvGML, ivGML, true);
                break;
            case "GA":
                highlightCard(cvGA, ivGA, true);
                break;
            case "GL":
                highlightCard(cvGL, ivGL, true);
                break;
        }
    }

    /**
     * One handler serves every option card in both sections plus the back icon. Each listed id
     * needs a matching case below, because an id without a case does nothing.
     */
    @OnClick({R.id.cvMAW, R.id.cvNoneCamera, R.id.cvNoneGallery, R.id.cvMLW, R.id.cvMA, R.id.cvMW, R.id.cvGMA, R.id.cvGML, R.id.cvAW, R.id.cvA, R.id.cvL, R.id.cvGA, R.id.cvGL, R.id.ivBack})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cvMAW:
                // Each camera case passes its own code as cameraValue and galleryPosition as the
                // unused gallery value; the gallery cases do the reverse with cameraPosition.
                selectOption(cvMAW, ivMAW, false, "MAW", galleryPosition);
                break;
            case R.id.cvNoneCamera:
                selectOption(cvNoneCamera, ivNone, false, "NONEC", galleryPosition);
                break;
            case R.id.cvNoneGallery:
                selectOption(cvNoneGallery, ivNoneGallery, true, cameraPosition, "NONEG");
                break;
            case R.id.cvMLW:
                selectOption(cvMLW, ivMLW, false, "MLW", galleryPosition);
                break;
            case R.id.cvMA:
                selectOption(cvMA, ivMA, false, "MA", galleryPosition);
                break;
            case R.id.cvMW:
                selectOption(cvMW, ivMW, false, "MW", galleryPosition);
                break;
            case R.id.cvGMA:
                selectOption(cvGMA, ivGMA, true, cameraPosition, "GMA");
                break;
            case R.id.cvGML:
                selectOption(cvGML, ivGML, true, cameraPosition, "GML");
                break;
            case R.id.cvAW:
                selectOption(cvAW, ivAW, false, "AW", galleryPosition);
                break;
            case R.id.cvA:
                selectOption(cvA, ivA, false, "A", galleryPosition);
                break;
            case R.id.cvL:
                selectOption(cvL, ivL, false, "L", galleryPosition);
                break;
            case R.id.cvGA:
                selectOption(cvGA, ivGA, true, cameraPosition, "GA");
                break;
            case R.id.cvGL:
                selectOption(cvGL, ivGL, true, cameraPosition, "GL");
                break;
            case R.id.ivBack:
                onBackPressed();
                break;
        }
    }
}
