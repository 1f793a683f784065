/*
 * Lists the photo files in the app's image directory as a grid, lets the user select, share or
 * delete them, and opens a preview for a tapped photo. onCreate starts LoadImagesTask on a thread
 * pool; its background step copies legacy images and fills the shared images list, and its
 * main-thread completion builds the MediaAdapter. Selection state lives in selectedCount,
 * selectedItems, selectionMode and each item's selected flag, and the click handlers, selectAll,
 * clearSelection and onBackPressed keep them in step. onResume clears any selection and rescans
 * through refreshList, which only acts once the adapter exists.
 */
package com.lorsaria.gpsphotolocation.activities;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorsaria.gpsphotolocation.R;
import com.lorsaria.gpsphotolocation.utils.view.CustomRecyclerView;
import com.tuyenmonkey.mkloader.MKLoader;

import app.adapter.MediaAdapter;
import model.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import app.camera.util.AppState;
import app.camera.util.PhotoFileUtils;
import app.camera.util.PhotoUtils;
import app.camera.util.PopupDialogs;

public class DisplaySaveImageActivity extends BaseActivity {
    @BindView(R.id.btnEmpty)
    AppCompatButton btnEmpty;
    @BindView(R.id.cbSelectionAll)
    AppCompatCheckBox cbSelectionAll;
    @BindView(R.id.cvProgress)
    CardView cvProgress;
    @BindView(R.id.ivBack)
    AppCompatImageView ivBack;
    @BindView(R.id.ivDelete)
    AppCompatImageView ivDelete;
    @BindView(R.id.ivEmptyImage)
    AppCompatImageView ivEmptyImage;
    @BindView(R.id.ivShare)
    AppCompatImageView ivShare;
    @BindView(R.id.llEmptyViewMain)
    LinearLayout llEmptyViewMain;
    @BindView(R.id.pbLoader)
    ProgressBar pbLoader;
    @BindView(R.id.progressBar)
    MKLoader progressBar;
    @BindView(R.id.rlToolbar)
    RelativeLayout rlToolbar;
    @BindView(R.id.rvLatLngImages)
    CustomRecyclerView rvLatLngImages;
    @BindView(R.id.tvEmptyDescription)
    AppCompatTextView tvEmptyDescription;
    @BindView(R.id.tvEmptyTitle)
    AppCompatTextView tvEmptyTitle;
    @BindView(R.id.tvPleaseWait)
    AppCompatTextView tvPleaseWait;
    /**
     * Stays null until setupRecyclerView runs in LoadImagesTask.onPostExecute, which is why
     * refreshList and scanImageFiles check it before notifying.
     */
    MediaAdapter adapter;
    @BindView(R.id.tvTitle)
    AppCompatTextView tvTitle;
    /**
     * A counter kept beside selectedItems rather than read from it; each handler changes both, and
     * the show/hide logic for share, delete and select-all reads this count.
     */
    private int selectedCount = 0;
    /**
     * The list handed to deleteImages and to the share helper, so it must hold exactly the items
     * the user ticked.
     */
    private ArrayList<ImageItem> selectedItems = new ArrayList<>();
    /**
     * Backing list passed to the MediaAdapter constructor; scans, sorts and deletions change it in
     * place and then notify the adapter.
     */
    ArrayList<ImageItem> images = new ArrayList<>();
    /**
     * Kept so onDestroy can cancel the initial scan if the screen closes before it finishes.
     */
    AsyncTask loadTask;
    /**
     * While true, a plain tap toggles an item's selection instead of opening the preview.
     */
    private boolean selectionMode;
    private Toast centeredToast;
    /**
     * Blocks a second preview launch from repeated taps until onResume clears it.
     */
    boolean previewOpened;

    @Override
    protected Integer getLayoutResId() {
        return R.layout.activity_display_save_image;
    }

    /**
     * AsyncTask runs onPreExecute and onPostExecute on the main thread and doInBackground on a
     * worker, so the progress card appears, the disk is scanned off the UI thread, and the
     * recycler view is built only after images is filled.
     */
    private class LoadImagesTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            scanImageFiles();
            return null;
        }

        @Override
        protected void onPostExecute(Void param) {
            super.onPostExecute(param);
            hideProgress();
            setupRecyclerView();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoadingProgress();
        }
    }

    /**
     * Clears the current selection of items in the adapter.
     * It hides the UI elements related to selection (such as checkboxes and buttons),
     * deselects all selected items, and resets the selection count.
     */

    private void clearSelection() {
        cbSelectionAll.setChecked(false);
        cbSelectionAll.setVisibility(View.GONE);
        ivShare.setVisibility(View.INVISIBLE);
        ivDelete.setVisibility(View.INVISIBLE);
        // Clears the flag on every listed item and drops each from selectedItems; the adapter is
        // refreshed on each pass.
        for (ImageItem item : images) {
            item.setSelected(false);
            selectedItems.remove(item);
            adapter.notifyDataSetChanged();
        }
        // Reset after the loop so the next tap or long press starts counting from zero and plain
        // taps open the preview again.
        selectedCount = 0;
        selectionMode = false;
    }

    private void hideProgress() {
        if (cvProgress != null) {
            cvProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Scans the directory for image files and updates the `images` list and `adapter`.
     * It adds each found image file to the list and updates the adapter accordingly.
     * After scanning all files, it sorts the `images` list if it contains items.
     */

    private void scanImageFiles() {
        // Legacy images are copied first so that the listing below already includes them.
        PhotoFileUtils.copyLegacyImages(this);
        try {
            File mediaStorage = new File(PhotoFileUtils.getImageDirectory(this).getAbsolutePath());
            File[] files = mediaStorage.listFiles();

            // File.listFiles returns null when the path is not a readable directory, so nothing is
            // added in that case.
            if (files != null) {
                for (File file : files) {
                    try {
                        // Subdirectories are skipped; only plain files become ImageItems.
                        if (file.isFile()) {
                            // Inserted at the front, but the final order is decided by the sort
                            // below.
                            images.add(0, new ImageItem(file.getPath()));
                            if (adapter != null) adapter.notifyItemInserted(0);
                        }
                    } catch (Exception e) {
                        // Caught per file so one failing entry does not stop the rest of the scan.
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The sort and refresh are skipped when nothing was found.
        if (images.size() > 0) {
            Collections.sort(images, ImageItem.COMPARATOR);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void setupRecyclerView() {
        rvLatLngImages.setEmptyView(llEmptyViewMain);

        // When opened with the FROM_START extra, the empty state becomes a tappable prompt that
        // opens MainActivity and finishes this screen; otherwise it only shows a no-images
        // message.
        if (getIntent() != null && getIntent().hasExtra("FROM_START")) {
            rvLatLngImages.setEmptyData(getString(R.string.tap_here_to_add_images), "", R.drawable.ic_add_center, false, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(DisplaySaveImageActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
        } else {
            rvLatLngImages.setEmptyText(getString(R.string.no_images_found), false);
        }

        adapter = new MediaAdapter(images, true, false, this) {

            @Override
            public void onItemClick(ImageItem item, ImageView iv, int position) {
                // Outside selection mode a tap opens the preview; inside it the tap toggles the
                // item.
                if (selectionMode) {
                    if (item.isSelected()) {
                        selectedCount--;
                        item.setSelected(false);
                        if (selectedItems.size() > 0) {
                            cbSelectionAll.setChecked(false);
                            selectedItems.remove(item);
                        }
                        // Deselecting the last selected item leaves selection mode, so the next
                        // tap opens a preview again.
                        if (selectedCount == 0) {
                            cbSelectionAll.setVisibility(View.GONE);
                            cbSelectionAll.setChecked(false);
                            selectionMode = false;
                        }
                    } else {
                        selectedCount++;
                        selectedItems.add(item);
                        item.setSelected(true);
                    }

                    if (selectedCount > 0) {
                        ivShare.setVisibility(View.VISIBLE);
                        ivDelete.setVisibility(View.VISIBLE);
                        cbSelectionAll.setVisibility(View.VISIBLE);
                    } else {
                        ivShare.setVisibility(View.INVISIBLE);
                        ivDelete.setVisibility(View.INVISIBLE);
                        cbSelectionAll.setVisibility(View.GONE);
                    }

                    // Ticks select-all once every item is selected; with 3 items, selecting the
                    // third makes 3 equal 3.
                    if (selectedCount == items.size()) {
                        cbSelectionAll.setChecked(true);
                    }

                    // Only the tapped row is rebound here, unlike the long-press path, which
                    // refreshes the whole list.
                    notifyItemChanged(position);
                } else {
                    openImagePreview(position);
                }
            }

            @Override
            public void onItemLongClick(ImageItem item, ImageView iv, int position) {
                // A long press toggles the item whatever the mode, so the first long press is how
                // selection mode starts.
                if (item.isSelected()) {
                    selectedCount--;
                    item.setSelected(false);
                    selectedItems.remove(item);
                } else {
                    selectedCount++;
                    item.setSelected(true);
                    selectedItems.add(item);
                }

                if (selectedCount > 0) {
                    ivShare.setVisibility(View.VISIBLE);
                    ivDelete.setVisibility(View.VISIBLE);
                    cbSelectionAll.setVisibility(View.VISIBLE);
                } else {
                    ivShare.setVisibility(View.INVISIBLE);
                    ivDelete.setVisibility(View.INVISIBLE);
                    cbSelectionAll.setVisibility(View.GONE);
                }

                // Derived from the count: long-pressing the only selected item drops the count to
                // 0 and leaves selection mode.
                selectionMode = selectedCount > 0;

                if (selectedCount == items.size()) {
                    cbSelectionAll.setChecked(true);
                } else {
                    cbSelectionAll.setChecked(false);
                }

                notifyDataSetChanged();
            }
        };

        rvLatLngImages.setAdapter(adapter);
        // With no item animator, change notifications redraw rows without animation.
        rvLatLngImages.setItemAnimator(null);
    }

    /**
     * Opens the image preview screen for the image at the specified position.
     *
     * @param position The position of the image in the list.
     */

    private void openImagePreview(int position) {

        if (!previewOpened) {
            // Set before the launch; onResume clears it when the user returns.
            previewOpened = true;
            Intent intent = new Intent(DisplaySaveImageActivity.this, MapSingleImagePreviewActivity.class);
            intent.putExtra(getString(R.string.shared_click_image_position), position);
            // The preview receives the whole list through the shared AppState.objects collection,
            // and only the tapped position through the intent.
            AppState.objects.addAll(images);
            intent.putExtra(getString(R.string.delete_visible), getString(R.string.delete_visible));
            startActivity(intent);
        }
    }

    /**
     * Selects all images in the list and updates the UI to reflect this selection.
     * The images are marked as selected, and their views are updated accordingly.
     */

    private void selectAll() {
        // Emptied first so items already selected are not added twice.
        if (selectedItems.size() > 0) {
            selectedItems.clear();
        }

        ivShare.setVisibility(View.VISIBLE);
        ivDelete.setVisibility(View.VISIBLE);

        // The count is increased once per item, so it ends at images.size() only because
        // toggleSelectAll zeroes it first; with 4 images it ends at 4.
        for (ImageItem item : images) {
            item.setSelected(true);
            selectedItems.add(item);
            selectedCount++;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        // With nothing selected, back leaves the screen: a FROM_SHARE_SCREEN launch returns to
        // MainActivity, and any other launch uses the default back behaviour.
        if (selectedCount == 0) {
            if (getIntent() != null && getIntent().hasExtra("FROM_START")) {
                super.onBackPressed();
            } else if (getIntent().hasExtra("FROM_SHARE_SCREEN")) {
                openMainScreen();
            } else {
                super.onBackPressed();
            }
        } else {
            // With items selected, back only cancels the selection and keeps the user on this
            // screen.
            selectedCount = 0;
            selectionMode = false;
            ivShare.setVisibility(View.INVISIBLE);
            ivDelete.setVisibility(View.INVISIBLE);
            cbSelectionAll.setVisibility(View.GONE);
            selectedItems.clear();
            for (ImageItem item : adapter.items) {
                item.selected = false;
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void openMainScreen() {
        Intent intent = new Intent(DisplaySaveImageActivity.this, MainActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing MainActivity in the
        // task instead of stacking a new copy on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Toggles the selection of all items in the list based on the "SelectAll" checkbox state.
     * If the checkbox is checked, all items are selected; otherwise, all selections are cleared.
     */

    private void toggleSelectAll() {
        // The checkbox has already changed state from the click when this runs, so its current
        // value decides between selecting and clearing all.
        if (cbSelectionAll.isChecked()) {
            cbSelectionAll.setChecked(true);
            // Zeroed because selectAll adds one per item and would otherwise add to a stale count.
            selectedCount = 0;
            selectAll();
        } else {
            cbSelectionAll.setChecked(false);
            selectedCount = images.size();
            clearSelection();
        }
    }

    /**
     * Resets the selection state of the items in the list.
     * It clears the current selection if there are selected items.
     */

    private void resetSelection() {
        // Only clears when something is selected, leaving the toolbar untouched otherwise.
        if (selectedItems.size() > 0) {
            clearSelection();
        }
    }

    private void showLoadingProgress() {
        if (cvProgress != null) {
            cvProgress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Refreshes the image list by clearing the current items,
     * removing any selected items, notifying the adapter of the changes,
     * and rescanning the directory for image files.
     */

    private void refreshList() {
        // Does nothing before the adapter exists, so the onResume that follows onCreate does not
        // rescan while LoadImagesTask is still filling the list.
        if (adapter != null) {
            images.clear();
            if (selectedItems.size() > 0) {
                selectedItems.clear();
            }
            adapter.notifyDataSetChanged();
            // Rescans synchronously on the calling thread, refilling images from disk.
            scanImageFiles();
        }
    }

    /**
     * Deletes the provided list of images from storage and updates the UI accordingly.
     * Handles both single and multiple image deletions and notifies the user with appropriate toasts.
     *
     * @param imagesList The list of images to be deleted.
     */

    public void deleteImages(ArrayList<ImageItem> imagesList) {
        // With more than one image listed, each file in imagesList is deleted; with one image
        // left, that image is deleted regardless of what imagesList holds.
        if (images.size() > 1) {
            for (ImageItem image : imagesList) {
                File file = new File(image.getPath());
                file.delete();
                // Tells the media scanner about the path so the system's media index notices the
                // removal.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                // indexOf yields -1 for an item not in images, and the checks below skip the
                // removal in that case.
                int index = images.indexOf(image);
                if (!images.isEmpty()) {
                    if (index >= 0) {
                        if (index < images.size()) {
                            images.remove(index);
                        }
                    }
                }
                adapter.notifyItemRemoved(index);
                adapter.notifyDataSetChanged();
            }

            // The toast wording depends on how many items were requested for deletion: one or
            // several.
            if (imagesList.size() == 1) {
                centeredToast = PhotoUtils.makeCenteredToast(getApplicationContext(), R.drawable.ic_delete,
                        getString(R.string.msg_image_deleted), Toast.LENGTH_SHORT,
                        getResources().getDrawable(R.drawable.drwable_custom_toast_bg),
                        ContextCompat.getColor(this, R.color.white),
                        ContextCompat.getColor(this, R.color.white),
                        PorterDuff.Mode.SRC_IN);
                centeredToast.show();
            } else if (imagesList.size() > 1) {
                centeredToast = PhotoUtils.makeCenteredToast(getApplicationContext(), R.drawable.ic_delete,
                        getString(R.string.msg_selected_images_are_deleted), Toast.LENGTH_SHORT,
                        getResources().getDrawable(R.drawable.drwable_custom_toast_bg),
                        ContextCompat.getColor(this, R.color.white),
                        ContextCompat.getColor(this, R.color.white),
                        PorterDuff.Mode.SRC_IN);
                centeredToast.show();
            }

        } else {
            // Single-image branch: the list is emptied outright instead of removing by index.
            ImageItem image = images.get(0);
            File file = new File(image.getPath());
            file.delete();
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            images.clear();
            adapter.notifyDataSetChanged();
            centeredToast = PhotoUtils.makeCenteredToast(getApplicationContext(), R.drawable.ic_delete,
                    getString(R.string.msg_image_deleted), Toast.LENGTH_SHORT,
                    getResources().getDrawable(R.drawable.drwable_custom_toast_bg),
                    ContextCompat.getColor(this, R.color.white),
                    ContextCompat.getColor(this, R.color.white),
                    PorterDuff.Mode.SRC_IN);
            centeredToast.show();
        }

        // Finalize the deletion process
        resetSelection();
        // After the selection is cleared, the list is rebuilt from disk so it matches the files
        // that remain.
        refreshList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Edge-to-edge is enabled before super.onCreate, and window insets are applied afterwards.
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        PhotoUtils.applyWindowInsets(DisplaySaveImageActivity.this, null, null);
        // executeOnExecutor with THREAD_POOL_EXECUTOR runs the scan in parallel instead of on
        // AsyncTask's serial default executor.
        loadTask = new LoadImagesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Once a task is cancelled, AsyncTask calls onCancelled instead of onPostExecute, so a
        // screen closed mid-scan does not build the recycler view.
        if (loadTask != null && !loadTask.isCancelled()) {
            loadTask.cancel(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared here so taps can open the preview again after returning from it.
        previewOpened = false;
        resetSelection();
        refreshList();
    }

    @OnClick({R.id.ivBack, R.id.ivDelete, R.id.cbSelectionAll, R.id.ivShare})
    public void onViewClicked(View view) {
        // ButterKnife routes clicks from the four listed view ids here.
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.cbSelectionAll:
                toggleSelectAll();
                break;
            case R.id.ivDelete:
                if (selectedItems.size() > 0) {
                    // Deletion runs only after the user confirms, and it receives the live
                    // selectedItems list.
                    PopupDialogs.showDeleteConfirmDialog(this, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteImages(selectedItems);
                        }
                    });
                } else {
                    centeredToast = PhotoUtils.makeCenteredToast(getApplicationContext(), R.drawable.ic_warning,
                            getString(R.string.please_select_image_first), Toast.LENGTH_LONG,
                            getResources().getDrawable(R.drawable.drwable_custom_toast_bg),
                            ContextCompat.getColor(this, R.color.white),
                            ContextCompat.getColor(this, R.color.white),
                            PorterDuff.Mode.SRC_IN);
                    centeredToast.show();
                }
                break;
            case R.id.ivShare:
                // Shares whatever is currently in selectedItems.
                PhotoUtils.shareMultipleImages(DisplaySaveImageActivity.this, selectedItems);
                break;
        }
    }
}
