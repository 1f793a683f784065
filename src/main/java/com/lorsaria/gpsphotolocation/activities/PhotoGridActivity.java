/*
 * Builds a collage screen that places a map image, a card image and gallery photos into the cells
 * of a chosen layout, then saves the composed view as a JPEG. Intent extras seed imagePaths and
 * the coordinates, and a horizontal list of layouts from ItemFactory lets the user swap layouts.
 * Each layout change posts loadPieceImages, which loads every slot through Picasso and fills empty
 * slots with placeholders. Cell taps store selectedPieceIndex and start the gallery picker
 * (request 94) or the map editor (request 16), whose results write into imagePaths at that index.
 * Saving runs directly for premium users and otherwise goes through a rewarded-ad dialog.
 */
package com.lorsaria.gpsphotolocation.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.View;

import androidx.activity.EdgeToEdge;
import androidx.activity.OnBackPressedCallback;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsaria.gpsphotolocation.R;
import com.lorsaria.gpsphotolocation.application.BaseApplication;
import com.lorsaria.gpsphotolocation.datalayers.model.PassModel;
import com.lorsaria.gpsphotolocation.datalayers.model.PuzzleModel;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import adapters.PuzzleAdapter;

import callbacks.SaveCallback;

import app.ui.binding.ActivityProcessBinding;

import gridlayout.GridLayoutModel;

import slantlayout.SlantLayoutModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import puzzle.Item;
import puzzle.PuzzleCell;
import puzzle.PuzzlePiece;
import puzzle.PuzzleView;

import logging.Logger;

import freelayout.FreeLayout;

import app.rewarded.RewardItem;
import app.rewarded.RewardedCallback;

import app.camera.util.AppState;
import app.camera.util.ItemFactory;
import app.camera.util.PhotoFileUtils;
import app.camera.util.PhotoUtils;
import app.camera.util.PopupDialogs;
import app.camera.util.PremiumUtils;

public class PhotoGridActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set in getLayoutResId; init runs after super.onCreate and reads it there.
     */
    private ActivityProcessBinding binding;
    /**
     * Display width in pixels, set in readIntentExtras; every Picasso load resizes into a
     * screenWidth-by-screenWidth square with centerInside.
     */
    private int screenWidth = 0;


    /**
     * Resolves a content URI to a filesystem path by reading the MediaStore DATA column of the
     * first row. It returns null when the URI is null or the query gives no cursor, and closes the
     * cursor after reading.
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        String filePath = null;
        if (uri != null) {
            String[] list = new String[]{MediaStore.Images.Media.DATA};
            Cursor cursor = context.getContentResolver().query(uri, list, null, null, null);
            if (cursor != null) {
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                filePath = cursor.getString(columnIndex);
                cursor.close();
            }
        }
        return filePath;
    }

    private PuzzleAdapter puzzleAdapter;

    /**
     * One entry per slot: slot 0 holds the map image path and slot 1 the card image path from the
     * intent. Entries may be null. Gallery and map results overwrite the entry for the tapped
     * slot, padding with nulls when needed.
     */
    private List<String> imagePaths = new ArrayList<>();


    /**
     * Holds each in-flight Picasso Target so it stays reachable until its callback removes it.
     */
    private final List<Target> pendingTargets = new ArrayList<>();
    private Item layout;
    private double latitude = 0;
    private double longitude = 0;
    private String photoDate = "";
    /**
     * Index of the cell the user last tapped. The activity results use it to decide which
     * imagePaths entry to replace; it stays -1 until a tap.
     */
    private int selectedPieceIndex = -1;
    /**
     * Fills a width-by-height bitmap with a light tint and draws the drawable centred at its
     * intrinsic size. For example, width 250 with a 50-pixel drawable gives x = 100. The 250/500
     * fallbacks are applied after the bitmap is created, so they only change the centring offsets.
     */
    public static Bitmap createPlaceholderBitmap(Context context, int width, int height, int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.parseColor("#E1E9FF"));
        Canvas canvas = new Canvas(bitmap);
        if (height <= 0) {
            height = 500;
        }
        if (width <= 0) {
            width = 250;
        }
        int x = (width - (drawable != null ? drawable.getIntrinsicWidth() : 0)) / 2;
        int y = (height - (drawable != null ? drawable.getIntrinsicHeight() : 0)) / 2;
        if (drawable != null) {
            drawable.setBounds(x, y, x + drawable.getIntrinsicWidth(), y + drawable.getIntrinsicHeight());
            drawable.draw(canvas);
        }
        return bitmap;
    }
    /**
     * Builds the layout picker and makes its first entry the active layout.
     */
    private void setupPuzzleList() {
        RecyclerView rvPuzzleList = findViewById(R.id.rvPuzzleList);
        rvPuzzleList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        puzzleAdapter = new PuzzleAdapter(this);
        rvPuzzleList.setAdapter(puzzleAdapter);
        // Every layout from ItemFactory is wrapped unselected; the first is then marked selected
        // so the adapter highlights it.
        List<Item> layouts = ItemFactory.loadAllItems();
        ArrayList<PuzzleModel> puzzleList = new ArrayList();
        for (Item layout : layouts) {
            puzzleList.add(new PuzzleModel(layout, false));
        }
        puzzleAdapter.setData(puzzleList, null);
        puzzleAdapter.setSelectListener((puzzleLayout, themeIndex, puzzleSelectModels, position) -> onPuzzleLayoutSelected(puzzleLayout, themeIndex, puzzleSelectModels, position));
        Item puzzle = puzzleList.get(0).getPuzzleLayout();
        puzzleList.get(0).setSelected(true);
        // Style 0 stands for FreeLayout and 1 for any other layout; the theme comes from a grid or
        // slant layout and is 0 otherwise. These values rebuild the field layout, which replaces
        // the one readIntentExtras built from the intent extras.
        int currentStyle = !(puzzle instanceof FreeLayout) ? 1 : 0;
        int currentTheme = puzzle instanceof GridLayoutModel ? ((GridLayoutModel) puzzle).getThemeId() : puzzle instanceof SlantLayoutModel ? ((SlantLayoutModel) puzzle).getThemeId() : 0;
        layout = ItemFactory.createItem(currentStyle, puzzleList.get(0).getPuzzleLayout().getPieceCount(), currentTheme);
        binding.puzzleView.setPuzzleLayout(puzzle);
        cellCount = puzzle.getPieceCount();
        binding.puzzleView.invalidate();
        // Posting defers image loading until after the view's next layout pass, so cell bounds are
        // measured when placeholders are sized.
        binding.puzzleView.post(() -> onPuzzleLayoutAttached());
        puzzleAdapter.notifyDataSetChanged();
    }
    private void setupButtonListeners() {
        binding.backIcon.setOnClickListener(this);
        binding.saveText.setOnClickListener(this);
        binding.whiteText.setOnClickListener(this);
        binding.blackText.setOnClickListener(this);
    }

    /**
     * Inflates the view binding and sets it as content here, then returns null instead of a layout
     * id.
     */
    @Override
    protected Integer getLayoutResId() {
        binding = ActivityProcessBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        return null;
    }

    /**
     * Request 16 is the map editor started by onPieceClicked and request 94 is the gallery picker.
     * Results other than RESULT_OK are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode != 16) {
                if (requestCode == 94) {
                    loadImageFromGallery(data);
                }
            } else {
                loadMapImageResult(data);
            }
        }
    }

    /**
     * Both the back icon and this override route back presses to the keep/discard dialog, which is
     * given openMainActivity as its action.
     */
    @Override
    public void onBackPressed() {
        PopupDialogs.showKeepDiscardDialog(this, v -> openMainActivity(v));
    }

    /**
     * The "white" tab highlights its own button and tints the puzzle view background white. The
     * matching border tab does the same in black, so the tabs choose the colour seen between
     * cells.
     */
    private void selectLayoutTab() {
        binding.whiteText.setTextColor(ContextCompat.getColor(this, R.color.white));
        DrawableCompat.setTint(binding.whiteText.getBackground(), ContextCompat.getColor(this, R.color.SelectedButtonColor));
        DrawableCompat.setTint(binding.puzzleView.getBackground(), ContextCompat.getColor(this, R.color.white));
    }

    private void deselectLayoutTab() {
        binding.whiteText.setTextColor(ContextCompat.getColor(this, R.color.unSelectedTextColor));
        // Deselection sets a tint list on the view, while selection tints the background drawable
        // through DrawableCompat.
        binding.whiteText.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.notSelectedButtonColor)));
    }

    private void selectBorderTab() {
        binding.blackText.setTextColor(ContextCompat.getColor(this, R.color.white));
        DrawableCompat.setTint(binding.blackText.getBackground(), ContextCompat.getColor(this, R.color.SelectedButtonColor));
        DrawableCompat.setTint(binding.puzzleView.getBackground(), ContextCompat.getColor(this, R.color.black));
    }

    private void deselectBorderTab() {
        binding.blackText.setTextColor(ContextCompat.getColor(this, R.color.unSelectedTextColor));
        binding.blackText.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.notSelectedButtonColor)));
    }

    /**
     * The save button saves at once for premium users. Otherwise it requires a network connection
     * and offers a choice between the premium screen and a rewarded ad.
     */
    @Override
    public void onClick(View v) {
        if (binding.backIcon.equals(v)) {
            onBackPressed();
        } else if (binding.saveText.equals(v)) {
            if (PremiumUtils.isPremium()) {
                saveImage();
                return;
            }
            if(PhotoUtils.isInternetConnected(this)){
                if (PhotoUtils.isInternetConnected(this)) {
                    PopupDialogs.showRewardAdsDialog(this,v1->onGoPremiumClicked(v1),v1->onWatchAdClicked(v1));
                } else {
                    PopupDialogs.showNoInternetDialog(this);
                }
            } else {
                PopupDialogs.showNoInternetDialog(this);
            }
        } else if (binding.whiteText.equals(v)) {
            switchToLayoutTab();
        } else if (binding.blackText.equals(v)) {
            switchToBorderTab();
        }
    }

    private void switchToLayoutTab() {
        deselectBorderTab();
        selectLayoutTab();
    }

    private void switchToBorderTab() {
        deselectLayoutTab();
        selectBorderTab();
    }

    /**
     * Set by onGoPremiumClicked so that the next onResume marks every cell selected again and
     * redraws.
     */
    private boolean needsRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        PhotoUtils.applyWindowInsets(this, null, null);
        init();
    }
    private void onBackClicked(View view) {
        onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needsRefresh) {
            needsRefresh = false;
            for (PuzzleCell cell : binding.puzzleView.getPuzzlePieces()) {
                cell.setSelected(true);
            }
            binding.puzzleView.invalidate();
        }
    }
    /**
     * CLEAR_TOP with NEW_TASK brings an existing MainActivity forward and removes activities
     * stacked above it in its task.
     */
    private void openMainActivity(View view) {
        Intent intent = new Intent(PhotoGridActivity.this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
    /**
     * Registers a dispatcher callback that simply finishes the activity. The back icon instead
     * goes through onBackPressed, which opens the dialog.
     */
    private void registerBackHandler() {
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                finish();
            }
        });
    }
    /**
     * Timestamp of the last accepted cell tap, shared by onPieceSelected and onPieceClicked. Taps
     * within 100 ms of it are dropped.
     */
    private Long lastClickTime = 0L;
    /**
     * Number of pieces in the active layout; it starts at 2 and is reset from each layout applied
     * to the view. loadPieceImages uses it to decide how many slots to fill.
     */
    private int cellCount = 2;
    private void init() {
        setWindowFullScreen(binding.toolbar);
        readIntentExtras();
        registerBackHandler();
        setupButtonListeners();
        setupPuzzleList();
        preloadBackground();
        // Replaces the listener set in setupButtonListeners; both paths end in onBackPressed.
        binding.backIcon.setOnClickListener(this::onBackClicked);
        binding.puzzleView.setPuzzleLayout(layout);
        cellCount = layout.getPieceCount();
        binding.puzzleView.setTouchEnable(true);
        binding.puzzleView.setNeedDrawLine(false);
        binding.puzzleView.setNeedDrawOuterLine(false);
        binding.puzzleView.setLineSize(4);
        binding.puzzleView.setLineColor(Color.BLACK);
        binding.puzzleView.setSelectedLineColor(Color.GREEN);
        binding.puzzleView.setHandleBarColor(Color.BLACK);
        binding.puzzleView.setAnimateDuration(300);
        binding.puzzleView.setOnPieceSelectedListener(new PuzzleView.OnPieceSelectedListener() {
            @Override
            public void onSelectionCleared() {
                // Clearing the selection rebuilds all pieces after a 500 ms delay, reloading every
                // slot from imagePaths.
                binding.puzzleView.postDelayed(() -> onDelayedSelectionReset(), 500);
            }
            private void onDelayedSelectionReset() {
                loadPieceImages();
            }

            @Override
            public void onPieceSelected(PuzzleCell piece, int index) {
                if (SystemClock.elapsedRealtime() - lastClickTime < 100) {
                    return;
                } else {
                    lastClickTime = SystemClock.elapsedRealtime();
                }
                // Only a cell not yet marked filled opens the gallery on selection. Filled cells
                // are marked by the activity-result loaders.
                if (!binding.puzzleView.getSelectedPiece().isFilled()) {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    selectedPieceIndex = index;
                    startActivityForResult(intent, 94);
                }
            }

            @Override
            public void onPieceClicked(PuzzleCell piece, int index) {
                if (SystemClock.elapsedRealtime() - lastClickTime < 100) {
                    return;
                } else {
                    lastClickTime = SystemClock.elapsedRealtime();
                }
                // A cell flagged as map-editable opens MapEditActivity with the stored coordinates
                // and date. Any other cell opens the gallery. Both store the index first so the
                // result lands in the right slot.
                if (binding.puzzleView.getPuzzlePieces().get(index).isMapEditable()) {
                    selectedPieceIndex = index;
                    Intent intent = new Intent(PhotoGridActivity.this, MapEditActivity.class);
                    PassModel passModel = new PassModel(latitude, longitude, photoDate, null);
                    intent.putExtra(AppState.passModelKey, passModel);
                    startActivityForResult(intent, 16);
                } else {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    selectedPieceIndex = index;
                    startActivityForResult(intent, 94);
                }
            }
        });
        binding.puzzleView.setPiecePadding(10f);
        // Posted like the load in setupPuzzleList, so loadPieceImages runs once for each post
        // after layout.
        binding.puzzleView.post(() -> onPuzzleReady());
    }

    /**
     * Reads the extras that seed the screen. The map and card paths are appended even when absent,
     * so imagePaths starts with two entries that may be null.
     */
    private void readIntentExtras() {
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        int type = getIntent().getIntExtra("type", 0);
        int pieceSize = getIntent().getIntExtra("piece_size", 0);
        int theme = getIntent().getIntExtra("theme_id", 0);
        String mapImagePath = getIntent().getStringExtra("MAP_BITMAP_PATH");
        String cardImagePath = getIntent().getStringExtra("CARD_BITMAP_PATH");
        imagePaths.add(mapImagePath);
        imagePaths.add(cardImagePath);
        // Coordinates and date are copied from the PassModel so they can be passed back to the map
        // editor.
        if (getIntent() != null && getIntent().hasExtra(AppState.passModelKey)) {
            PassModel passModel = (PassModel) getIntent().getSerializableExtra(AppState.passModelKey);
            latitude = passModel.getLatitude();
            longitude = passModel.getLongitude();
            photoDate = passModel.getDate();
        }
        layout = ItemFactory.createItem(type, pieceSize, theme);

    }

    /**
     * Loads the single background drawable with NO_CACHE and ignores the result.
     */
    private void preloadBackground() {
        int[] backgroundResIds = new int[]{R.drawable.back_location_tag_1,};
        int resId = backgroundResIds[0];
        Picasso.get().load(resId).memoryPolicy(MemoryPolicy.NO_CACHE).config(Bitmap.Config.RGB_565).fetch();
    }

    private void onPuzzleReady() {
        loadPieceImages();
    }

    /**
     * Builds one piece per slot for the current layout. For example, with 2 paths and cellCount 4,
     * count is 4: slots 0 and 1 load files, while slots 2 and 3 load the addimage drawable. That
     * drawable is discarded in the callback, because imagePaths.size() is not greater than the
     * index, and is replaced by a placeholder. After the fourth callback, the view receives pieces
     * 0 to 3.
     */
    private void loadPieceImages() {
        // Dropping earlier targets lets a new pass start with only its own targets tracked.
        pendingTargets.clear();
        if (imagePaths == null) {
            loadPlaceholderImage();
            return;

        }
        // count covers whichever is larger, the known paths or the layout's cells. With 3 paths
        // and cellCount 2, all 3 slots load and setPieces receives 3 pieces.
        int count = Math.max(imagePaths.size(), cellCount);
        // Indexed by slot, so piece i reaches cell i (cell 0 is the map cell) whichever load ends
        // first; delivered counts the callbacks of this pass.
        List<PuzzlePiece> loadedPieces = new ArrayList<>(Collections.nCopies(count, (PuzzlePiece) null));
        int[] delivered = {0};
        for (int i = 0; i < count; i++) {
            int index = i;
            Target target = new Target() {
                @Override
                public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                    // A slot whose file fails to load (e.g. a null path) gets the placeholder.
                    onBitmapLoaded(null, null);
                }

                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    if (imagePaths.size() > index && bitmap != null) {
                        loadedPieces.set(index, new PuzzlePiece(bitmap, true));
                        // Pieces reach the view only after every target for this pass has
                        // delivered.
                        if (++delivered[0] == count) {
                            // With fewer paths than layout pieces, the view gets exactly
                            // cellCount pieces by cycling the loaded list.
                            if (imagePaths.size() < cellCount) {
                                for (int j = 0; j < cellCount; j++) {
                                    binding.puzzleView.addPiece(loadedPieces.get(j % count));
                                }
                            } else {
                                binding.puzzleView.setPieces(loadedPieces);
                            }
                        }
                        pendingTargets.remove(this);
                        return;
                    }
                    // No image for this slot: fill it with an "add image" placeholder sized to the first empty piece
                    PuzzleCell emptyPiece = null;
                    for (PuzzleCell cell : binding.puzzleView.getPuzzlePieces()) {
                        if (!cell.isFilled()) {
                            emptyPiece = cell;
                            break;
                        }
                    }
                    // With no empty cell in the view, a fixed 250x500 placeholder is used. A cell
                    // whose bounds are zero-sized leaves its slot without a piece.
                    if (emptyPiece == null) {
                        Bitmap placeholder = createPlaceholderBitmap(PhotoGridActivity.this, 250, 500, R.drawable.ic_add_new_image);
                        loadedPieces.set(index, new PuzzlePiece(placeholder, false));
                    } else if (emptyPiece.getBounds().width() > 0 && emptyPiece.getBounds().height() > 0) {
                        Bitmap placeholder = createPlaceholderBitmap(PhotoGridActivity.this, emptyPiece.getBounds().width(), emptyPiece.getBounds().height(), R.drawable.ic_add_new_image);
                        loadedPieces.set(index, new PuzzlePiece(placeholder, false));
                    }
                    if (++delivered[0] == count) {
                        if (imagePaths.size() < cellCount) {
                            for (int j = 0; j < cellCount; j++) {
                                binding.puzzleView.addPiece(loadedPieces.get(j % count));
                            }
                        } else {
                            binding.puzzleView.setPieces(loadedPieces);
                        }
                    }
                    pendingTargets.remove(this);
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            };
            // Slots with a path load that file, and slots beyond the path list load the addimage
            // drawable. The target is added to pendingTargets right after the load is started.
            if (imagePaths.size() > i) {
                Picasso.get().load("file:///" + imagePaths.get(i)).resize(screenWidth, screenWidth).centerInside().config(Bitmap.Config.RGB_565).into(target);
            } else {
                Picasso.get().load(R.drawable.addimage).resize(screenWidth, screenWidth).centerInside().config(Bitmap.Config.RGB_565).into(target);
            }
            pendingTargets.add(target);
        }
    }

    /**
     * Loads the single back drawable and, once it has arrived, fills the view by cycling it across
     * the layout's piece count. A failed load leaves the view without pieces.
     */
    private void loadPlaceholderImage() {
        List<PuzzlePiece> placeholders = new ArrayList<>();
        int[] resIds = {R.drawable.drawable_map_item_back};
        // size is at most 1 here, because resIds has one entry.
        int size = Math.min(resIds.length, layout.getPieceCount());
        for (int index = 0; index < size; index++) {
            int total = size;
            Target target = new Target() {
                @Override
                public void onBitmapFailed(Exception e, Drawable errorDrawable) {

                }

                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    if (bitmap == null) {
                        return;
                    }
                    placeholders.add(new PuzzlePiece(bitmap, true));
                    if (placeholders.size() == total) {
                        // With one resource and a layout of 3 pieces, addPiece is called three
                        // times with the same piece.
                        if (resIds.length < layout.getPieceCount()) {
                            int neededImages = layout.getPieceCount();
                            for (int i = 0; i < neededImages; i++) {
                                binding.puzzleView.addPiece(placeholders.get(i % total));
                            }
                        } else {
                            binding.puzzleView.setPieces(placeholders);
                        }
                    }
                    pendingTargets.remove(this);
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            };
            Picasso.get().load(resIds[index]).config(Bitmap.Config.RGB_565).into(target);
            pendingTargets.add(target);
        }
    }

    private void onPuzzleLayoutChanged() {
        loadPieceImages();
    }

    /**
     * Rebuilds the tapped layout through ItemFactory using the style derived from its type and the
     * adapter's theme index. The new layout is applied to the view, cellCount is reset, and
     * loadPieceImages is posted to run after layout. The list selection then moves to the tapped
     * position.
     */
    private void onPuzzleLayoutSelected(Item layout, int styleIndex, List<PuzzleModel> models, int position) {
        int style = !(layout instanceof FreeLayout) ? 1 : 0;
        Item puzzleLayout = ItemFactory.createItem(style, layout.getPieceCount(), styleIndex);
        binding.puzzleView.setPuzzleLayout(puzzleLayout);
        cellCount = puzzleLayout.getPieceCount();
        binding.puzzleView.invalidate();
        binding.puzzleView.post(() -> onPuzzleLayoutChanged());
        for (PuzzleModel item : models) {
            item.setSelected(false);
        }
        models.get(position).setSelected(true);
        puzzleAdapter.notifyDataSetChanged();
    }


    private void onPuzzleLayoutAttached() {
        loadPieceImages();
    }


    /**
     * Handles the map editor result. The edited map image path arrives in the MAP_BITMAP_PATH
     * extra, is loaded as a file, and replaces the tapped cell's image.
     */
    private void loadMapImageResult(Intent data) {
        String path = data.getStringExtra("MAP_BITMAP_PATH");
        Target target = new Target() {
            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                pendingTargets.remove(this);
            }

            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                pendingTargets.remove(this);
                if (bitmap == null)
                    return;
                // Replaces the entry for the tapped cell in place. Slots before it that hold no
                // path yet stay null and load as placeholders.
                while (imagePaths.size() <= selectedPieceIndex) {
                    imagePaths.add(null);
                }
                imagePaths.set(selectedPieceIndex, path);
                binding.puzzleView.setPieceImage(bitmap, imagePaths.get(selectedPieceIndex));
                // Marking the cell filled stops onPieceSelected from opening the picker for it
                // again.
                binding.puzzleView.getSelectedPiece().setFilled(Boolean.TRUE);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };
        // Picasso holds the target only weakly, so pendingTargets keeps it until its callback runs.
        pendingTargets.add(target);
        Picasso.get().load("file:///" + path).resize(screenWidth, screenWidth).centerInside().config(Bitmap.Config.RGB_565).into(target);
    }

    /**
     * Loads the picked image straight from its content URI. It stores the MediaStore file path for
     * the slot, so later reload passes read the same image through a file URI.
     */
    private void loadImageFromGallery(Intent data) {
        Uri imageUri = data.getData();
        Target target = new Target() {
            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                pendingTargets.remove(this);
                e.printStackTrace();
            }

            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                pendingTargets.remove(this);
                if (bitmap == null)
                    return;
                while (imagePaths.size() <= selectedPieceIndex) {
                    imagePaths.add(null);
                }
                // The path is resolved again for the log line below; imagePaths keeps the first
                // result.
                imagePaths.set(selectedPieceIndex, getRealPathFromUri(getBaseContext(), imageUri));
                Logger.log("aaa", "-- - 4 --? " + getRealPathFromUri(getBaseContext(), imageUri));
                binding.puzzleView.setPieceImage(bitmap, imagePaths.get(selectedPieceIndex));
                binding.puzzleView.getSelectedPiece().setFilled(Boolean.TRUE);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };
        pendingTargets.add(target);
        Picasso.get().load(imageUri).resize(screenWidth, screenWidth).centerInside().config(Bitmap.Config.RGB_565).into(target);
    }

    /**
     * Saves only when the rewarded callback reports a positive reward amount.
     */
    private void saveAfterRewardedAd() {
        PremiumUtils.showRewardedAd(this, new RewardedCallback() {
            @Override
            public void onUserEarnedReward(RewardItem item) {
                if (item.getAmount() > 0) {
                  saveImage();
                }
            }
        });
    }

    /**
     * Sets needsRefresh so the cell selection is restored when the user returns from the premium
     * screen.
     */
    private void onGoPremiumClicked(View view) {
        PremiumUtils.showPremiumScreen(this, "photo_activity");
        needsRefresh = true;
    }

    private void onWatchAdClicked(View view) {
        saveAfterRewardedAd();
    }

    /**
     * Clears each cell's selected flag and requests a redraw, then writes the puzzle view as a
     * quality-100 JPEG into the app directory. The file name is image_ followed by the current
     * time in milliseconds.
     */
    private void saveImage() {

        List<PuzzleCell> puzzleCells = binding.puzzleView.getPuzzlePieces();
        for (PuzzleCell cell : puzzleCells) {
            cell.setSelected(false);
        }
        binding.puzzleView.invalidate();

        String filename = "image_" + System.currentTimeMillis() + ".jpg";

        File folder = PhotoFileUtils.getAppDirFile(BaseApplication.getInstance());
        folder = new File(folder.getAbsolutePath(), filename);
        PhotoFileUtils.saveViewAsJpeg(binding.puzzleView, folder, 100, new SaveCallback() {

            @Override
            public void onStart() {
            }



            // After a successful write, opens the saved-image screen with the FROM_SHARE_SCREEN
            // extra, whose value equals its key.
            @Override
            public void onSuccess() {
                Intent intent = new Intent(PhotoGridActivity.this, DisplaySaveImageActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("FROM_SHARE_SCREEN", ("FROM_SHARE_SCREEN"));
                startActivity(intent);
            }
        });
    }


}
