/*
 * Shows the image paths held in GalleryFolderActivity.imagePaths as a three-column grid, with an
 * empty-state view and message when there are none. The toolbar title comes from an intent extra.
 * Tapping an image does one of two things: it returns the path to the caller as an activity result
 * when this screen was opened with the card-option key, and otherwise it opens GalleryActivity on
 * that path. The setup steps run after super.onCreate and use the @BindView fields.
 */
package com.lorsaria.gpsphotolocation.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import app.adapter.MediaPathAdapter;
import app.camera.util.AppState;
import app.camera.util.PhotoUtils;

import com.lorsaria.gpsphotolocation.R;
import com.lorsaria.gpsphotolocation.utils.view.CustomRecyclerView;

public class AlbumGalleryActivity extends BaseActivity {
    @BindView(R.id.cvProgress)
    CardView cvProgress;
    @BindView(R.id.ivBack)
    AppCompatImageView ivBack;
    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvToolbar;
    @BindView(R.id.llEmptyViewMain)
    LinearLayout llEmptyViewMain;
    @BindView(R.id.rvAllImages)
    CustomRecyclerView rvAllImages;
    private MediaPathAdapter adapter;
    @Override
    protected Integer getLayoutResId() {
        return R.layout.activity_gallery_folder;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);


        PhotoUtils.applyWindowInsets(this, null, null);
        readIntentTitle();
        setupRecyclerView();
    }

    /**
     * Leaves the layout's own title in place when the intent or the title extra is absent.
     */
    private void readIntentTitle() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra(getString(R.string.shared_title))) {
                if (tvToolbar != null) {
                    tvToolbar.setText(intent.getStringExtra(getString(R.string.shared_title)));
                }

            }
        }
    }

    private void setupRecyclerView() {
        rvAllImages.setEmptyView(llEmptyViewMain);
        rvAllImages.setEmptyText(getString(R.string.no_images_found), false);
        // The adapter is built over the static list GalleryFolderActivity.imagePaths, and no list
        // is loaded here.
        adapter = new MediaPathAdapter(GalleryFolderActivity.imagePaths, this) {

            @Override
            public void onItemClick(String path, ImageView ivImage, int position) {

                // Opened for picking: hand the path back instead of opening the gallery
                if (getIntent() != null && getIntent().hasExtra(AppState.fromAdvancedCameraCardOptionKey)) {
                    returnSelectedPath(path);

                } else {
                    openGalleryActivity(path);

                }

            }
        };

        // Three columns, scrolling vertically.
        rvAllImages.setLayoutManager(new androidx.recyclerview.widget.GridLayoutManager(this, 3, androidx.recyclerview.widget.RecyclerView.VERTICAL, false));
        rvAllImages.setAdapter(adapter);


    }


    /**
     * When this screen was opened with fromAdvancedCameraKey, that key is forwarded to
     * GalleryActivity with the card-option key as its value. FLAG_ACTIVITY_CLEAR_TOP then brings
     * an existing GalleryActivity in the task forward and closes the activities above it.
     */
    private void openGalleryActivity(String path) {
        Intent intent = new Intent(this, GalleryActivity.class);
        intent.putExtra(getString(R.string.shared_image_path_to_gallery), path);
        if (getIntent().hasExtra(AppState.fromAdvancedCameraKey)) {
            intent.putExtra(AppState.fromAdvancedCameraKey, AppState.fromAdvancedCameraCardOptionKey);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        startActivity(intent);
    }

    /**
     * Sends the path back under the card-option key with RESULT_OK and closes, so the caller reads
     * it in its result callback.
     */
    private void returnSelectedPath(String path) {
        Intent intent = new Intent();
        intent.putExtra(AppState.fromAdvancedCameraCardOptionKey, path);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }


    /**
     * The toolbar back icon behaves like the system back action.
     */
    @OnClick(R.id.ivBack)
    public void onViewClicked() {
        onBackPressed();
    }

}
