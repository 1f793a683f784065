/*
 * Lets the user pick one of seven camera layouts and one of four gallery layouts. Each choice is
 * stored in AppPref as a short code under selected_position or gallery_selected_position. The
 * launching intent decides which of the two sections is shown. On creation the stored codes, which
 * default to MAW and GMA, highlight their cards. Tapping a card stores its code, highlights it and
 * leaves the screen through onBackPressed. A highlighted card has a light gray background and its
 * icon visible, while the other cards in its group are reset to white with the icon hidden.
 */
package com.lorsaria.gpsphotolocation.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import app.camera.util.PhotoUtils;

import com.lorsaria.gpsphotolocation.R;
import com.lorsaria.gpsphotolocation.datalayers.storage.AppPref;

public class AppSettingsActivity extends BaseActivity {

    @BindView(R.id.ivMAW)
    AppCompatImageView ivMAW;
    @BindView(R.id.ivMLW)
    AppCompatImageView ivMLW;
    @BindView(R.id.ivMA)
    AppCompatImageView ivMA;
    @BindView(R.id.ivMW)
    AppCompatImageView ivMW;
    @BindView(R.id.ivAW)
    AppCompatImageView ivAW;
    @BindView(R.id.ivA)
    AppCompatImageView ivA;
    @BindView(R.id.ivL)
    AppCompatImageView ivL;
    @BindView(R.id.llCamera)
    LinearLayout llCamera;
    @BindView(R.id.ivGMA)
    AppCompatImageView ivGMA;
    @BindView(R.id.ivGML)
    AppCompatImageView ivGML;
    @BindView(R.id.ivGA)
    AppCompatImageView ivGA;
    @BindView(R.id.ivGL)
    AppCompatImageView ivGL;
    @BindView(R.id.ivBack)
    AppCompatImageView ivBack;
    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvToolbarTitle;
    @BindView(R.id.llGallery)
    LinearLayout llGallery;
    @BindView(R.id.cvMAW)
    CardView cvMAW;
    @BindView(R.id.cvMLW)
    CardView cvMLW;
    @BindView(R.id.cvMA)
    CardView cvMA;
    @BindView(R.id.cvMW)
    CardView cvMW;
    @BindView(R.id.cvAW)
    CardView cvAW;
    @BindView(R.id.cvA)
    CardView cvA;
    @BindView(R.id.cvL)
    CardView cvL;
    @BindView(R.id.cvGMA)
    CardView cvGMA;
    @BindView(R.id.cvGML)
    CardView cvGML;
    @BindView(R.id.cvGA)
    CardView cvGA;
    @BindView(R.id.cvGL)
    CardView cvGL;
    AppPref appPref;
    /**
     * Codes read by restoreSelections; onViewClicked passes them to saveSelection, which writes
     * only the code for the tapped section.
     */
    String selectedPosition, gallerySelectedPosition;

    @Override
    protected Integer getLayoutResId() {
        return R.layout.activity_app_settings;
    }

    /**
     * Clears the highlight from all seven camera cards.
     */
    private void resetCameraCards() {
        deselectCard(cvMAW, ivMAW);
        deselectCard(cvMLW, ivMLW);
        deselectCard(cvMA, ivMA);
        deselectCard(cvMW, ivMW);
        deselectCard(cvAW, ivAW);
        deselectCard(cvA, ivA);
        deselectCard(cvL, ivL);
    }

    private void resetGalleryCards() {
        deselectCard(cvGMA, ivGMA);
        deselectCard(cvGML, ivGML);
        deselectCard(cvGA, ivGA);
        deselectCard(cvGL, ivGL);
    }

    /**
     * Unhighlights one card: white background, and the icon is removed from the layout.
     */
    private void deselectCard(CardView card, ImageView icon) {
        card.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        icon.setVisibility(View.GONE);
    }

    /**
     * Any extra value other than from_gallery shows the camera section. With no extra, neither
     * section's visibility is changed.
     */
    private void applyEntryMode() {
        Intent intent = getIntent();
        if (intent.hasExtra(getString(R.string.shared_intent_id))) {
            String sharedIntentID = intent.getStringExtra(getString(R.string.shared_intent_id));
            if (sharedIntentID.equals(getString(R.string.from_gallery))) {
                llGallery.setVisibility(View.VISIBLE);
                llCamera.setVisibility(View.GONE);
            } else {
                llCamera.setVisibility(View.VISIBLE);
                llGallery.setVisibility(View.GONE);

            }
        }
    }

    /**
     * Resetting the whole group first keeps at most one card in it highlighted.
     */
    private void selectCard(CardView card, ImageView icon, boolean isGallery) {
        if (isGallery) resetGalleryCards();
        else resetCameraCards();
        card.setBackgroundColor(ContextCompat.getColor(this, R.color.gray_light));
        icon.setVisibility(View.VISIBLE);
    }

    /**
     * Only the code for the tapped section is stored, and the other code argument is ignored. For
     * example, tapping cvGL resets the gallery cards, writes GL under gallery_selected_position
     * and leaves the camera setting as it was.
     */
    private void saveSelection(CardView card, ImageView icon, boolean isGallery, String camId, String galId) {
        if (!isGallery) {
            resetCameraCards();
            appPref.setValue(getString(R.string.selected_position), camId);
        } else {
            resetGalleryCards();
            appPref.setValue(getString(R.string.gallery_selected_position), galId);
        }

        card.setBackgroundColor(ContextCompat.getColor(this, R.color.gray_light));
        icon.setVisibility(View.VISIBLE);

        // The choice is already saved, so the screen closes right after a single tap.
        onBackPressed();
    }

    /**
     * A stored code that matches no case applies no selection to that group.
     */
    private void restoreSelections() {
        selectedPosition = appPref.getValue(getString(R.string.selected_position), "MAW");
        switch (selectedPosition) {
            case "MA" -> selectCard(cvMA, ivMA, false);
            case "MW" -> selectCard(cvMW, ivMW, false);
            case "MLW" -> selectCard(cvMLW, ivMLW, false);
            case "MAW" -> selectCard(cvMAW, ivMAW, false);
            case "AW" -> selectCard(cvAW, ivAW, false);
            case "A" -> selectCard(cvA, ivA, false);
            case "L" -> selectCard(cvL, ivL, false);
        }

        gallerySelectedPosition = appPref.getValue(getString(R.string.gallery_selected_position), "GMA");
        switch (gallerySelectedPosition) {
            case "GMA" -> selectCard(cvGMA, ivGMA, true);
            case "GML" -> selectCard(cvGML, ivGML, true);
            case "GA" -> selectCard(cvGA, ivGA, true);
            case "GL" -> selectCard(cvGL, ivGL, true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);

        PhotoUtils.applyWindowInsets(this, null, null);
        applyEntryMode();
        tvToolbarTitle.setText(getString(R.string.layout_settings));
        appPref = AppPref.getInstance(this);
        // appPref must be assigned before this call, since restoreSelections reads it.
        restoreSelections();
    }


    /**
     * One handler serves all eleven cards and the back icon.
     */
    @OnClick({R.id.cvA, R.id.cvAW, R.id.cvL, R.id.cvMA, R.id.cvMAW, R.id.cvMLW, R.id.cvMW, R.id.cvGA, R.id.cvGL, R.id.cvGML, R.id.cvGMA, R.id.ivBack})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.ivBack) {
            onBackPressed();
            return;
        }
        switch (id) {
            // Camera cards pass false and their own code, and gallery cards pass true and theirs.
            // The other section's cached code fills the argument that saveSelection does not use.
            case R.id.cvA -> saveSelection(cvA, ivA, false, "A", gallerySelectedPosition);
            case R.id.cvAW -> saveSelection(cvAW, ivAW, false, "AW", gallerySelectedPosition);
            case R.id.cvGL -> saveSelection(cvGL, ivGL, true, selectedPosition, "GL");
            case R.id.cvGML -> saveSelection(cvGML, ivGML, true, selectedPosition, "GML");
            case R.id.cvGMA -> saveSelection(cvGMA, ivGMA, true, selectedPosition, "GMA");
            case R.id.cvGA -> saveSelection(cvGA, ivGA, true, selectedPosition, "GA");
            case R.id.cvL -> saveSelection(cvL, ivL, false, "L", gallerySelectedPosition);
            case R.id.cvMA -> saveSelection(cvMA, ivMA, false, "MA", gallerySelectedPosition);
            case R.id.cvMAW -> saveSelection(cvMAW, ivMAW, false, "MAW", gallerySelectedPosition);
            case R.id.cvMLW -> saveSelection(cvMLW, ivMLW, false, "MLW", gallerySelectedPosition);
            case R.id.cvMW -> saveSelection(cvMW, ivMW, false, "MW", gallerySelectedPosition);
        }
    }

}
