/*
 * onCreate starts LoadAlbumsTask, which queries MediaStore on a background thread into lists of
 * its own. onPostExecute copies them into albumNames, albumCovers and albumPhotos on the main
 * thread, and only then builds the grid. These three lists are parallel: one index gives the name,
 * the cover and the photos of the same album, and a tapped adapter position indexes all three.
 * onDestroy cancels the task, so onPostExecute does not run for a destroyed screen.
 */
package com.lorsaria.gpsphotolocation.activities;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import app.adapter.AlbumAdapter;
import app.camera.util.AppState;
import app.camera.util.PhotoUtils;

import com.lorsaria.gpsphotolocation.R;
import com.lorsaria.gpsphotolocation.utils.view.CustomRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Lists the albums (MediaStore buckets) of the device's photos, newest first. A tap fills
 * imagePaths with the album's photos and opens AlbumGalleryActivity, passing on the pick modes this
 * screen was started with. In card-pick mode the picked path is relayed back to the caller.
 */
public class GalleryFolderActivity extends BaseActivity {
    /**
     * Request code of the card-pick launch, the only launch started for a result; onActivityResult
     * matches on it.
     */
    private static final int PICK_FROM_ALBUM_REQUEST = 13;
    private static final String SELECT_GRID_PHOTO_KEY = "isSelectGridPhoto";

    /**
     * The photos of the album last opened, read by AlbumGalleryActivity.
     */
    public static ArrayList<String> imagePaths = new ArrayList<>();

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

    /**
     * Filled once, in onPostExecute, and read by the adapter and openAlbum.
     */
    private final ArrayList<String> albumNames = new ArrayList<>();
    private final ArrayList<String> albumCovers = new ArrayList<>();
    private final ArrayList<ArrayList<String>> albumPhotos = new ArrayList<>();
    /**
     * Kept so onDestroy can cancel a load that is still running.
     */
    private AsyncTask loadTask;

    @Override
    protected Integer getLayoutResId() {
        return R.layout.activity_gallery_folder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        PhotoUtils.applyWindowInsets(this, null, null);
        tvToolbar.setText(getString(R.string.albums));
        // execute runs onPreExecute at once on this thread, then doInBackground on a background
        // thread.
        loadTask = new LoadAlbumsTask().execute();
    }

    @Override
    protected void onDestroy() {
        // cancel(true) may interrupt the query, and a cancelled task calls onCancelled in place of
        // onPostExecute, so no views are touched after destroy.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        super.onDestroy();
    }

    private class LoadAlbumsTask extends AsyncTask<Void, Void, Void> {
        /**
         * Private to the task, so the background thread never writes the lists that the activity's
         * views read.
         */
        private final ArrayList<String> names = new ArrayList<>();
        private final ArrayList<String> covers = new ArrayList<>();
        private final ArrayList<ArrayList<String>> photos = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            cvProgress.setVisibility(View.VISIBLE);
            llEmptyViewMain.setVisibility(View.GONE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            queryAlbums(names, covers, photos);
            return null;
        }

        @Override
        protected void onPostExecute(Void param) {
            super.onPostExecute(param);
            // Appended to lists that start empty, since each activity runs the task once.
            albumNames.addAll(names);
            albumCovers.addAll(covers);
            albumPhotos.addAll(photos);
            cvProgress.setVisibility(View.GONE);
            // The adapter is created only now, once the lists are complete.
            setupRecyclerView();
        }
    }

    /**
     * Groups the device's photos by bucket, in the order of each bucket's newest photo. The cover
     * of an album is its newest photo.
     */
    private void queryAlbums(ArrayList<String> names, ArrayList<String> covers, ArrayList<ArrayList<String>> photos) {
        String[] projection = new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        // Maps a bucket id to the album's index in names, covers and photos.
        Map<String, Integer> albumIndex = new LinkedHashMap<>();
        // Rows come newest first, which is why the first row met for a bucket is its newest photo.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        // A null cursor leaves all three lists empty, so the grid shows no albums.
        if (cursor == null) {
            return;
        }
        try {
            // A missing column throws IllegalArgumentException; the finally block still closes the
            // cursor.
            int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            int bucketIdColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID);
            int bucketNameColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            while (cursor.moveToNext()) {
                String path = cursor.getString(dataColumn);
                if (path == null) {
                    continue;
                }
                File parent = new File(path).getParentFile();
                String bucketId = cursor.getString(bucketIdColumn);
                if (bucketId == null) {
                    // With no bucket id, the parent folder's path groups the photo; all paths
                    // without a parent folder share one bucket.
                    bucketId = parent == null ? "" : parent.getAbsolutePath();
                }
                Integer index = albumIndex.get(bucketId);
                // A bucket's first row fixes its name, its cover and its index. Example: rows a/1
                // in A, b/2 in B and a/3 in A give names [A, B], covers [a/1, b/2] and photos
                // [[a/1, a/3], [b/2]].
                if (index == null) {
                    String name = cursor.getString(bucketNameColumn);
                    if (name == null) {
                        name = parent == null ? "" : parent.getName();
                    }
                    index = names.size();
                    albumIndex.put(bucketId, index);
                    names.add(name);
                    covers.add(path);
                    photos.add(new ArrayList<>());
                }
                photos.get(index).add(path);
            }
        } finally {
            cursor.close();
        }
    }

    private void setupRecyclerView() {
        rvAllImages.setEmptyView(llEmptyViewMain);
        rvAllImages.setEmptyText(getString(R.string.no_images_found), false);
        // pos in onItemClick also indexes albumPhotos, since the adapter's two lists are parallel
        // to it.
        AlbumAdapter adapter = new AlbumAdapter(albumNames, albumCovers, this) {
            @Override
            public void onItemClick(int pos) {
                openAlbum(pos);
            }
        };
        rvAllImages.setLayoutManager(new GridLayoutManager(this, 2));
        rvAllImages.setAdapter(adapter);
    }

    private void openAlbum(int pos) {
        // A fresh copy, so later changes to imagePaths leave albumPhotos as it was.
        imagePaths = new ArrayList<>(albumPhotos.get(pos));
        Intent intent = new Intent(this, AlbumGalleryActivity.class);
        intent.putExtra(getString(R.string.shared_title), albumNames.get(pos));
        Intent startIntent = getIntent();
        // Each pick-mode extra is forwarded only when present, so AlbumGalleryActivity sees it
        // missing exactly when this screen did.
        if (startIntent.hasExtra(SELECT_GRID_PHOTO_KEY)) {
            intent.putExtra(SELECT_GRID_PHOTO_KEY, startIntent.getBooleanExtra(SELECT_GRID_PHOTO_KEY, false));
        }
        if (startIntent.hasExtra(AppState.fromAdvancedCameraKey)) {
            intent.putExtra(AppState.fromAdvancedCameraKey, startIntent.getStringExtra(AppState.fromAdvancedCameraKey));
        }
        // Only card-pick mode needs the picked path back, so only that mode starts for a result.
        if (startIntent.hasExtra(AppState.fromAdvancedCameraCardOptionKey)) {
            intent.putExtra(AppState.fromAdvancedCameraCardOptionKey, startIntent.getStringExtra(AppState.fromAdvancedCameraCardOptionKey));
            startActivityForResult(intent, PICK_FROM_ALBUM_REQUEST);
        } else {
            startActivity(intent);
        }
    }

    /**
     * A path picked in the album goes back to this screen's caller under the same key; a
     * cancelled pick leaves the album list open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with other request codes, or without the key, are ignored as well.
        if (requestCode == PICK_FROM_ALBUM_REQUEST && resultCode == Activity.RESULT_OK && data != null
                && data.hasExtra(AppState.fromAdvancedCameraCardOptionKey)) {
            Intent result = new Intent();
            result.putExtra(AppState.fromAdvancedCameraCardOptionKey, data.getStringExtra(AppState.fromAdvancedCameraCardOptionKey));
            setResult(Activity.RESULT_OK, result);
            finish();
        }
    }

    @OnClick(R.id.ivBack)
    public void onViewClicked() {
        onBackPressed();
    }
}
