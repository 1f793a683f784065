/*
 * Lists image paths passed in the launching intent and returns the one the user taps. After
 * BaseActivity's onCreate inflates the layout and binds the views, onCreate starts LoadPhotosTask.
 * The task shows the progress card on the main thread, copies the intent's paths into photoItems
 * on a background thread, then hides the progress card and builds the adapter on the main thread.
 * Tapping an item sets RESULT_OK with its path and share bitmap and closes the screen. onDestroy
 * cancels the task.
 */
package com.lorsaria.gpsphotolocation.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.OnClick;

import app.adapter.MediaAdapter;
import app.camera.util.PhotoUtils;

import model.ImageItem;

import com.lorsaria.gpsphotolocation.R;
import com.lorsaria.gpsphotolocation.utils.view.CustomRecyclerView;

import java.util.ArrayList;

public class AvailablePhotosListActivity extends BaseActivity {

    /**
     * Kept so that onDestroy can cancel the load.
     */
    AsyncTask loadTask;
    @BindView(R.id.ivBack)
    AppCompatImageView ivBack;
    @BindView(R.id.rvImages)
    CustomRecyclerView rvImages;
    @BindView(R.id.llEmptyViewMain)
    LinearLayout llEmptyViewMain;

    MediaAdapter photoAdapter;
    @BindView(R.id.cvProgress)
    CardView cvProgress;
    ArrayList<ImageItem> photoItems = new ArrayList<>();
    int position = 0;

    @Override
    protected Integer getLayoutResId() {
        return R.layout.activity_google_photos_list;
    }

    /**
     * Runs on the background thread; without the extra, photoItems stays empty and the list shows
     * the empty view.
     */
    private void checkIntentExtras() {
        if (getIntent() != null) {
            if (getIntent().hasExtra(getString(R.string.pass_list))) {
                for (String path : getIntent().getStringArrayListExtra(getString(R.string.pass_list))) {
                    photoItems.add(new ImageItem(path));
                }
            }
        }
    }

    private void setupList() {
        // The empty view is attached before the adapter so that an empty list shows
        // llEmptyViewMain right away.
        rvImages.setEmptyView(llEmptyViewMain);
        rvImages.setEmptyData(false);

        // Built only after photoItems is filled, so the adapter never sees the list while the
        // background thread is still adding to it.
        photoAdapter = new MediaAdapter(photoItems, true,true, this) {

            @Override
            public void onItemClick(ImageItem imageItem, ImageView imageView, int position) {
                Intent intent = new Intent();
                // The result carries two extras: the path under the pass-through string resource
                // key, and the item's share bitmap under "shareBmp".
                intent.putExtra(getString(R.string.selected_image), imageItem.path);
                intent.putExtra("shareBmp", imageItem.getShareBmp());
                setResult(RESULT_OK, intent);
                // Closes the screen with the result set just above, so the caller receives
                // RESULT_OK.
                onBackPressed();
            }

            @Override
            public void onItemLongClick(ImageItem imageItem, ImageView imageView, int position) {
            }
        };
        rvImages.setAdapter(photoAdapter);
    }


    @OnClick({R.id.ivBack})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
        }
    }

    private void showProgress() {
        // The null check covers the field being cleared by unbind once the screen is destroyed.
        if (cvProgress != null)
            cvProgress.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        if (cvProgress != null)
            cvProgress.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        // super.onDestroy unbinds the views first; cancelling then makes AsyncTask call
        // onCancelled instead of onPostExecute, so setupList never runs against the nulled
        // rvImages.
        super.onDestroy();
        if(loadTask != null && !loadTask.isCancelled()){
            loadTask.cancel(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Edge-to-edge is enabled before super.onCreate so it is in place when BaseActivity sets
        // the content view.
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        PhotoUtils.applyWindowInsets(this,null,null);
        // Started after super.onCreate so the bound views exist when onPreExecute runs;
        // THREAD_POOL_EXECUTOR lets the task run alongside other AsyncTasks instead of waiting in
        // the serial queue.
        loadTask = new LoadPhotosTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private class LoadPhotosTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            showProgress();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            checkIntentExtras();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            hideProgress();
            setupList();
        }
    }
}
