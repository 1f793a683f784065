/*
 * onCreate turns each entry of PREVIEWS into a LayoutModel and gives the adapter the saved
 * position as the highlighted one. onLayoutClick either restores the highlight for a locked
 * premium theme, or saves the position and opens LayoutEditActivity with the bitmap bytes this
 * screen received. Whatever the editor returns, onActivityResult closes this screen with
 * RESULT_OK.
 */
package com.lorsaria.gpsphotolocation.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lorsaria.gpsphotolocation.R;
import com.lorsaria.gpsphotolocation.datalayers.model.LayoutModel;
import com.lorsaria.gpsphotolocation.datalayers.storage.AppPref;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import adapters.LayoutListAdapter;
import app.camera.util.PhotoUtils;
import app.camera.util.PremiumUtils;
import listeners.LayoutClickListener;

/**
 * The stamp themes of the advanced camera. A chosen theme is kept as SELECTED_LAYOUT_POSITION and
 * opens the layout editor; the premium themes open the paywall for users who have not bought it.
 * The camera re-applies the theme when this screen closes.
 */
public class LayoutActivity extends BaseActivity implements LayoutClickListener {

    /**
     * Positions of the premium themes layout_theme_2, 3, 6, 7, 10, 11, 14 and 15.
     */
    private static final List<Integer> PREMIUM_THEMES = Arrays.asList(1, 2, 5, 6, 9, 10, 13, 14);
    /**
     * Sixteen previews; an index here is the position saved as SELECTED_LAYOUT_POSITION and
     * checked against PREMIUM_THEMES.
     */
    private static final int[] PREVIEWS = {R.drawable.img_layout_1, R.drawable.img_layout_2, R.drawable.img_layout_3,
            R.drawable.img_layout_4, R.drawable.img_layout_5, R.drawable.img_layout_6, R.drawable.img_layout_7,
            R.drawable.img_layout_8, R.drawable.img_layout_9, R.drawable.img_layout_10, R.drawable.img_layout_11,
            R.drawable.img_layout_12, R.drawable.img_layout_13, R.drawable.img_layout_14, R.drawable.img_layout_15,
            R.drawable.img_layout_16};

    @BindView(R.id.rvLayouts)
    RecyclerView rvLayouts;
    @BindView(R.id.ivBack)
    AppCompatImageView ivBack;

    /**
     * Kept so a refused premium click can reset its selectedIndex.
     */
    private LayoutListAdapter adapter;

    @Override
    protected Integer getLayoutResId() {
        return R.layout.activity_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        PhotoUtils.applyWindowInsets(this, null, null);

        ArrayList<LayoutModel> layouts = new ArrayList<>();
        for (int preview : PREVIEWS) {
            layouts.add(new LayoutModel(preview));
        }
        // 0 is passed as the default position, which is the first theme.
        adapter = new LayoutListAdapter(this, layouts, this, AppPref.getInstance(this).getValue("SELECTED_LAYOUT_POSITION", 0));
        rvLayouts.setLayoutManager(new GridLayoutManager(this, 2));
        rvLayouts.setAdapter(adapter);
        ivBack.setOnClickListener(v -> finish());
    }

    @Override
    public void onLayoutClick(int position) {
        // Example: position 5 (img_layout_6) is in PREMIUM_THEMES, so a user without premium gets
        // the paywall, while position 4 goes to the editor.
        if (PREMIUM_THEMES.contains(position) && !PremiumUtils.isPremium()) {
            // The kept theme stays selected.
            adapter.selectedIndex = AppPref.getInstance(this).getValue("SELECTED_LAYOUT_POSITION", 0);
            // notifyDataSetChanged redraws every cell with the restored index.
            adapter.notifyDataSetChanged();
            PremiumUtils.showPremiumScreen(this, "layout_activity");
            return;
        }
        // Saved before the editor opens, so the choice stands even if the editor is cancelled.
        AppPref.getInstance(this).setValue("SELECTED_LAYOUT_POSITION", position);
        Intent intent = new Intent(this, LayoutEditActivity.class);
        intent.putExtra("lastSelectedLayout", position);
        // getByteArrayExtra gives null when this screen got no bitmap, and that null is forwarded.
        intent.putExtra("bitmap", getIntent().getByteArrayExtra("bitmap"));
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Neither requestCode nor resultCode is checked: any return, a cancel included, ends this
        // screen with RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }
}
