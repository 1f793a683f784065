/*
 * Shows a saved photo and lets the user share it to a chosen app, open the saved-images list, or
 * leave through a back dialog. onCreate reads the file path from the launching intent into
 * imagePath and loads a preview, and every share button later reuses that path. Taps arrive
 * through onViewClicked, which checks whether the target app is installed before handing the path
 * and package name to PhotoUtils. The toolbar back button and the system back both open the same
 * dialog, whose callbacks either go back or jump to the main screen.
 */
package com.lorsaria.gpsphotolocation.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorsaria.gpsphotolocation.R;

import java.io.File;

import image.ImageRequests;
import app.camera.util.PhotoUtils;
import app.camera.util.PopupDialogs;
import app.camera.util.PremiumUtils;

public class FinalShareImageActivity extends BaseActivity {

    //<editor-fold desc="Bind View">
    @BindView(R.id.ivImgPreview)
    AppCompatImageView ivImgPreview;
    //</editor-fold>

    //<editor-fold desc="Variable Declaration">
    private String imagePath;
    //</editor-fold>

    //<editor-fold desc="init and setup Screen">

    @Override
    protected Integer getLayoutResId() {
        return R.layout.activity_final_share_image;
    }

    //</editor-fold>

    //<editor-fold desc="On Click Methods">

    @OnClick({R.id.ivBack, R.id.ivWhatsApp, R.id.ivInstaGram, R.id.ivFaceBook, R.id.ivMore, R.id.ivAlbum})
    public void onViewClicked(View view) {
        // Dispatch is by view id, because one method handles all six bound tap targets.
        switch (view.getId()) {
            case R.id.ivAlbum:
                openDisplaySaveImage();
                break;
            case R.id.ivBack:
                handleBackPress();
                break;
            case R.id.ivWhatsApp:
                // Each named app is checked by package before sharing; if it is missing, a
                // centered toast is shown and nothing is shared.
                if (PhotoUtils.isAppInstalled(this, "com.whatsapp")) {
                    shareToPackage(imagePath, "com.whatsapp");
                } else {
                    showToastCentered(getString(R.string.application_not_available));
                }
                break;
            case R.id.ivInstaGram:
                if (PhotoUtils.isAppInstalled(this, "com.instagram.android")) {
                    shareToPackage(imagePath, "com.instagram.android");

                } else {
                    showToastCentered(getString(R.string.application_not_available));
                }
                break;
            case R.id.ivFaceBook:

                // Facebook is tried as the main app first, then the lite package, and the toast
                // appears only when neither is installed.
                if (PhotoUtils.isAppInstalled(this, "com.facebook.katana")) {
                    shareToPackage(imagePath, "com.facebook.katana");
                } else if (PhotoUtils.isAppInstalled(this, "com.facebook.lite")) {
                    shareToPackage(imagePath, "com.facebook.lite");
                } else {
                    showToastCentered(getString(R.string.application_not_available));
                }
                break;
            case R.id.ivMore:
                // Passes an empty package name instead of a specific app, and skips the installed
                // check.
                shareToPackage(imagePath, "");
                break;
        }
    }

    //</editor-fold>

    //<editor-fold desc="Methods">
    private void loadImageFromIntent() {
        // imagePath is assigned only when the extra is present; without it the preview stays empty
        // and the field keeps its default.
        if (getIntent() != null && getIntent().hasExtra("SAVE_IMAGE_FILE_PATH")) {
            imagePath = getIntent().getStringExtra("SAVE_IMAGE_FILE_PATH");
            ImageRequests.with(this).load(imagePath).into(ivImgPreview);
        }
    }

    private void onBackClicked(View v) {
        // Calls the superclass back handling directly, because this class's own onBackPressed
        // would only show the dialog again.
        super.onBackPressed();
    }

    private void onHomeClicked(View v) {
        openMainActivity();
    }

    private void openDisplaySaveImage() {
        Intent intent = new Intent(this, DisplaySaveImageActivity.class);
        // The extra's value equals its key, so the receiver can test for its presence.
        intent.putExtra("FROM_SHARE_SCREEN", "FROM_SHARE_SCREEN");
        // With CLEAR_TOP, if the target activity is already in the task, the activities above it
        // are finished instead of another copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void openMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Marks this launch as coming from the share screen.
        intent.putExtra("FROM_SHARE", true);
        startActivity(intent);
    }

    //</editor-fold>

    //<editor-fold desc="Other Methods">

    private void handleBackPress() {
        // The dialog gets two callbacks: the first leaves through onBackClicked, the second goes
        // to the main screen.
        PopupDialogs.showBackDialog(this, this::onBackClicked, this::onHomeClicked);
    }

    private void shareToPackage(String path, String packageName) {
        // The path is turned into its absolute form before it is handed on.
        PhotoUtils.shareImageWithLocation(this, new File(path).getAbsolutePath(), packageName);
    }

    //</editor-fold>

    //<editor-fold desc="Override Methods">
    @Override
    public void onBackPressed() {
        // Routes the system back to the same dialog as the toolbar back button.
        handleBackPress();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Edge-to-edge is enabled before super.onCreate and insets are applied after it; the image
        // loads next, and the interstitial is requested last, after a delay of 400.
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        PhotoUtils.applyWindowInsets(this, null, null);
        loadImageFromIntent();
        PremiumUtils.showInterstitialAfterDelay(this, 400);
    }
    //</editor-fold>

}
