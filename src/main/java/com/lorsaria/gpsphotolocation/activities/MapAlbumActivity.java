/*
 * Shows, in a grid with multi-select and share, the photos taken at one map location or in one
 * month. onCreate reads the launching intent and starts one background task. MapLoadTask keeps the
 * items of AppState.items whose formatted coordinates match the lat/lng extras, while
 * MonthLoadTask copies the month items passed through AppState.objects. Either task fills
 * imageList off the main thread, then hides the progress card and builds the adapter. Selection
 * state is spread over isSelectionMode, selectedCount and selectedImages, which item taps, long
 * presses and the select-all checkbox change and each resume clears.
 */
package com.lorsaria.gpsphotolocation.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorsaria.gpsphotolocation.R;
import com.lorsaria.gpsphotolocation.utils.view.CustomRecyclerView;

import app.adapter.MediaAdapter;


import java.util.ArrayList;
import java.util.Collection;

import model.ImageItem;

import app.camera.util.AppState;
import app.camera.util.PhotoUtils;

public class MapAlbumActivity extends BaseActivity {
    /**
     * Marker coordinates as strings from the intent, compared by string equality against
     * PhotoUtils.formatCoordinate output, so the sender must format them the same way.
     */
    String latitude, longitude;
    @BindView(R.id.rvLatLngImages)
    CustomRecyclerView rvLatLngImages;
    @BindView(R.id.llEmptyViewMain)
    LinearLayout llEmptyViewMain;

    /**
     * Stops rapid taps from launching the preview screen more than once; onResume resets it.
     */
    boolean isLaunchingPreview;
    @BindView(R.id.cvProgress)
    CardView cvProgress;
    /**
     * Kept so onDestroy can cancel whichever load task is still running.
     */
    AsyncTask loadTask;
    @BindView(R.id.ivBack)
    AppCompatImageView ivBack;
    MediaAdapter imageAdapter;
    @BindView(R.id.tvAddress)
    AppCompatTextView tvAddress;
    @BindView(R.id.cbSelectionAll)
    AppCompatCheckBox cbSelectionAll;
    @BindView(R.id.ivShare)
    AppCompatImageView ivShare;
    private boolean isSelectionMode;
    /**
     * Kept in step with selectedImages by hand rather than derived from its size; toggleSelectAll
     * zeroes it before selectAll counts each item again.
     */
    private int selectedCount = 0;
    private ArrayList<ImageItem> selectedImages = new ArrayList<>();
    /**
     * Written by the load task on a background thread and handed to the adapter only in
     * onPostExecute, so the adapter never sees it while it is still being filled.
     */
    ArrayList<ImageItem> imageList = new ArrayList<>();
    ArrayList<ImageItem> monthImages = new ArrayList<>();
    ArrayList<ImageItem> locationItems = new ArrayList<>();


    @Override
    protected Integer getLayoutResId() {
        return R.layout.activity_map_album;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);

        PhotoUtils.applyWindowInsets(this, null, null);
        loadIntentData();
    }

    private void loadIntentData() {
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra(getString(R.string.shared_intent_id))) {
            // The source extra decides where locationItems comes from. from_map reads
            // AppState.items as from_main does. Both are assigned by
            // reference, not copied. An unknown source starts no load task, so the progress card
            // and adapter are never set up.
            if (intent.getStringExtra(getString(R.string.shared_intent_id)).equals(getString(R.string.from_map))) {
                latitude = intent.getStringExtra(getString(R.string.lat));
                longitude = intent.getStringExtra(getString(R.string.lng));
                locationItems = AppState.items;
                loadTask = new MapLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                tvAddress.setText(intent.getStringExtra(getString(R.string.shared_add)));
            } else if (intent.getStringExtra(getString(R.string.shared_intent_id)).equals(getString(R.string.from_main))) {
                latitude = intent.getStringExtra(getString(R.string.lat));
                longitude = intent.getStringExtra(getString(R.string.lng));
                locationItems = AppState.items;
                loadTask = new MapLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                tvAddress.setText(intent.getStringExtra(getString(R.string.shared_add)));
            } else if (intent.getStringExtra(getString(R.string.shared_intent_id)).equals(getString(R.string.from_month))) {
                // The raw cast skips the generic check. Every element of AppState.objects must
                // really be a ImageItem, or MonthLoadTask fails when it reads it.
                monthImages.addAll((Collection<? extends ImageItem>) (Collection) AppState.objects);
                // openPreview later appends imageList to this same shared list, so it is emptied
                // here to keep these month items from lingering beside the preview's images.
                AppState.objects.clear();
                tvAddress.setText(intent.getStringExtra(getString(R.string.shared_title)));
                loadTask = new MonthLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    /**
     * Rebuilds each month item from its path alone, so selection flags set on this screen stay on
     * the new objects and never touch the shared originals.
     */
    private class MonthLoadTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {

            for (ImageItem asset : monthImages) {
                imageList.add(new ImageItem(asset.getPath()));
            }
            return null;

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the main thread after doInBackground, so the adapter is built only once
            // imageList is complete.
            hideProgress();
            setupAdapter();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress();


        }
    }

    /**
     * Runs on a background thread. from_main assets carry several image paths each, while other
     * sources contribute one path per asset. An asset matches when its formatted coordinates equal
     * the marker's.
     */
    private void collectImages() {
        if (getIntent().hasExtra(getString(R.string.shared_intent_id))) {
            // Only from_main items carry a list of image paths; MapLoadTask runs only for from_map
            // and from_main, so in practice the else branch handles from_map.
            if (getIntent().getStringExtra(getString(R.string.shared_intent_id)).equals(getString(R.string.from_main))) {

                for (ImageItem asset : locationItems) {

                    // Assets whose coordinates do not parse are skipped, as in the branch below.
                    double lat, lng;
                    try {
                        // A null string throws NullPointerException and bad text throws
                        // NumberFormatException, and the RuntimeException catch covers both; for
                        // example a latitude of "abc" skips the asset.
                        lat = Double.parseDouble(asset.getLatitude());
                        lng = Double.parseDouble(asset.getLongitude());
                    } catch (RuntimeException e) {
                        continue;
                    }

                    // Both coordinates must match after formatting, so an asset that differs only
                    // in a digit the formatter keeps is left out.
                    if (PhotoUtils.formatCoordinate(lat).equals(latitude) && PhotoUtils.formatCoordinate(lng).equals(longitude)) {
                        for (String path : asset.getImagePaths()) {
                            imageList.add(new ImageItem(path));
                        }
                    }

                }
            } else {

                // Each matching asset adds one item built from its own path. The catch also drops
                // assets whose coordinates fail to parse.
                for (ImageItem asset : locationItems) {

                    try {
                        double lat = Double.parseDouble(asset.getLatitude());
                        double lng = Double.parseDouble(asset.getLongitude());

                        if (PhotoUtils.formatCoordinate(lat).equals(latitude) && PhotoUtils.formatCoordinate(lng).equals(longitude)) {
                            imageList.add(new ImageItem(asset.getPath()));
                        }
                    } catch (Exception e) {

                    }

                }

            }
        }

    }

    /**
     * Same progress and adapter flow as MonthLoadTask, but doInBackground filters locationItems
     * against the marker coordinates through collectImages.
     */
    private class MapLoadTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            collectImages();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            hideProgress();
            setupAdapter();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress();
        }
    }

    private void setupAdapter() {
        // The empty view appears when imageList is empty, for example when no asset matched the
        // marker.
        rvLatLngImages.setEmptyView(llEmptyViewMain);
        rvLatLngImages.setEmptyText(getString(R.string.no_images_found), false);
        imageAdapter = new MediaAdapter(imageList, false, false, this) {
            @Override
            public void onItemClick(ImageItem item, final ImageView imageView, int position) {
                // In selection mode a tap toggles the item; otherwise it opens the preview at that
                // position.
                if (isSelectionMode) {
                    if (item.isSelected()) {
                        selectedCount--;
                        item.setSelected((false));
                        // Removing any one item means not everything is selected, so the
                        // select-all box is unchecked.
                        if (selectedImages.size() > 0) {
                            cbSelectionAll.setChecked(false);
                            selectedImages.remove(item);
                        }
                        // Deselecting the last item leaves selection mode, so the next tap opens
                        // the preview again.
                        if (selectedCount == 0) {
                            cbSelectionAll.setVisibility(View.GONE);
                            cbSelectionAll.setChecked(false);
                            isSelectionMode = false;
                        }
                    } else {
                        selectedCount++;
                        selectedImages.add(item);
                        item.setSelected((true));
                    }
                    // Share and select-all stay visible only while at least one item is selected.
                    if (selectedCount > 0) {
                        ivShare.setVisibility(View.VISIBLE);
                        cbSelectionAll.setVisibility(View.VISIBLE);

                    } else {
                        ivShare.setVisibility(View.INVISIBLE);
                        cbSelectionAll.setVisibility(View.GONE);
                    }

                    // Once the count reaches the adapter's item count, select-all is checked, e.g.
                    // tapping the last of 4 unselected items makes 4 of 4.
                    if (selectedCount == items.size()) {
                        cbSelectionAll.setChecked(true);
                    }
                    notifyDataSetChanged();
                } else {
                    openPreview(position);
                }

            }

            @Override
            public void onItemLongClick(ImageItem item, ImageView imageView, int position) {
                // A long press on an item that is already selected adds nothing, so it is never
                // counted twice; either way selection mode starts.
                if (!item.isSelected()) {
                    selectedCount++;
                    item.setSelected((true));
                    selectedImages.add(item);
                }
                cbSelectionAll.setVisibility(View.VISIBLE);

                ivShare.setVisibility(View.VISIBLE);
                isSelectionMode = true;
                notifyDataSetChanged();
            }
        };
        rvLatLngImages.setAdapter(imageAdapter);
    }

    /**
     * The preview screen receives the tapped position as an extra, and the image list is passed
     * through the shared AppState.objects.
     */
    private void openPreview(int position) {
        if (!isLaunchingPreview) {
            isLaunchingPreview = true;
            Intent intent = new Intent(MapAlbumActivity.this, MapSingleImagePreviewActivity.class);
            intent.putExtra(getString(R.string.shared_click_image_position), position);
            AppState.objects.addAll(imageList);
            startActivity(intent);
        }

    }

    /**
     * Expects selectedCount to be zero on entry: each of imageList's items adds one, so 5 images
     * end at 5.
     */
    private void selectAll() {

        if (selectedImages.size() > 0) {
            selectedImages.clear();
        }


        ivShare.setVisibility(View.VISIBLE);
        for (ImageItem item : imageList) {
            item.setSelected((true));
            selectedImages.add(item);
            selectedCount++;
            imageAdapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancel(true) interrupts the background work and makes AsyncTask skip onPostExecute, so
        // no adapter is built on a destroyed activity.
        if (loadTask != null && !loadTask.isCancelled()) {
            loadTask.cancel(true);
        }
    }// end onDestroy()

    @OnClick({R.id.cbSelectionAll, R.id.ivBack, R.id.ivShare})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cbSelectionAll:
                toggleSelectAll();
                break;
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.ivShare:
                // Shares only what selectedImages holds at the moment of the click.
                PhotoUtils.shareMultipleImages(MapAlbumActivity.this, selectedImages);

                break;
        }
    }// end onViewClicked()

    private void toggleSelectAll() {
        // A checkbox flips its checked state before its click listener runs, so checked here means
        // the user just ticked it.
        if (cbSelectionAll.isChecked()) {
            cbSelectionAll.setChecked(true);
            selectedCount = 0;
            selectAll();
        } else {
            cbSelectionAll.setChecked(false);
            selectedCount = imageList.size();
            clearSelection();
        }
    }

    /**
     * Unselects every item, hides the selection controls and ends selection mode; it is also used
     * from onResume.
     */
    private void clearSelection() {
        cbSelectionAll.setChecked(false);
        cbSelectionAll.setVisibility(View.GONE);
        ivShare.setVisibility(View.INVISIBLE);
        for (ImageItem item : imageList) {
            {
                item.setSelected((false));
                selectedImages.remove(item);
                imageAdapter.notifyDataSetChanged();
            }
        }

        selectedCount = 0;
        isSelectionMode = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from the preview allows another launch and drops any selection left from
        // before.
        isLaunchingPreview = false;
        clearSelectionIfAny();
    }

    private void clearSelectionIfAny() {
        if (selectedImages.size() > 0) {
            clearSelection();
        }
    }

    private void showProgress() {
        // The progress card is null-checked, so a late show or hide call after unbind does
        // nothing.
        if (cvProgress != null) cvProgress.setVisibility(View.VISIBLE);

    }

    private void hideProgress() {
        if (cvProgress != null) cvProgress.setVisibility(View.GONE);
    }

}// end MapAlbumActivity
