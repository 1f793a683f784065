package com.lorsaria.gpsphotolocation.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorsaria.gpsphotolocation.R;

import app.adapter.PreviewPagerAdapter;

import java.io.File;
import java.util.ArrayList;

import model.ImageItem;

import app.camera.util.AppState;
import app.camera.util.PhotoUtils;
import app.camera.util.PopupDialogs;

/**
 * Full-screen pages of the photos handed over in AppState.objects, opened at the tapped one. Each
 * page can be pinch-zoomed. Delete is offered only when the caller sends delete_visible.
 */
public class MapSingleImagePreviewActivity extends BaseActivity {
    @BindView(R.id.ivBack)
    AppCompatImageView ivBack;
    @BindView(R.id.ivDelete)
    AppCompatImageView ivDelete;
    /**
     * Holds ivDelete and its label, so both are shown or hidden together.
     */
    @BindView(R.id.flDelete)
    FrameLayout flDelete;
    @BindView(R.id.vpPreview)
    ViewPager vpPreview;
    PreviewPagerAdapter adapter;
    ArrayList<ImageItem> images = new ArrayList<>();

    @Override
    protected Integer getLayoutResId() {
        return R.layout.activity_map_single_image_preview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        PhotoUtils.applyWindowInsets(this, null, null);
        loadIntentData();
    }

    private void loadIntentData() {
        // The callers fill AppState.objects just before starting this screen. It is emptied here so
        // the next preview does not find these photos again.
        for (Object object : AppState.objects) {
            images.add((ImageItem) object);
        }
        AppState.objects.clear();

        if (images.isEmpty()) {
            finish();
            return;
        }

        Intent intent = getIntent();
        flDelete.setVisibility(intent.hasExtra(getString(R.string.delete_visible)) ? View.VISIBLE : View.GONE);

        adapter = new PreviewPagerAdapter(this, images);
        vpPreview.setAdapter(adapter);
        vpPreview.setCurrentItem(intent.getIntExtra(getString(R.string.shared_click_image_position), 0), false);
    }

    /**
     * Deletes the file of the page on screen and drops the page. The screen closes with its last
     * page; the caller rescans its folder when it resumes.
     */
    private void deleteCurrentImage() {
        int position = vpPreview.getCurrentItem();
        File file = new File(images.get(position).getPath());
        file.delete();
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        adapter.removeItem(position);
        showToastIf(getString(R.string.msg_image_deleted), true);
        if (images.isEmpty()) {
            finish();
        }
    }

    @OnClick({R.id.ivBack, R.id.ivDelete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.ivDelete:
                PopupDialogs.showDeleteConfirmDialog(this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteCurrentImage();
                    }
                });
                break;
        }
    }
}
