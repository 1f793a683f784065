/*
 * Builds the list from the RECENT_LOCATION JSON in AppPref, parsed with Gson into
 * RecentLocationModel entries and reversed, then shows either the list or the empty-state text.
 * Tapping a row returns that entry at once. tvNewLocation opens CustomMapActivity for a result and
 * forwards its extras when it comes back with RESULT_OK. Leaving by the back icon or the system
 * back ends with RESULT_CANCELED.
 */
package com.lorsaria.gpsphotolocation.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import app.adapter.RecentLocationAdapter;
import app.camera.util.PhotoUtils;

import com.google.gson.Gson;
import com.lorsaria.gpsphotolocation.R;
import com.lorsaria.gpsphotolocation.datalayers.model.RecentLocationModel;
import com.lorsaria.gpsphotolocation.datalayers.storage.AppPref;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * Lets the user pick a place: one of the recent places kept by CustomMapActivity, or a new one
 * through CustomMapActivity. Returns RESULT_OK with lat and lng as Strings and shared_add.
 */
public class RecentLocationActivity extends BaseActivity {
    /**
     * Request code for CustomMapActivity; onActivityResult acts only on results carrying it.
     */
    private static final int NEW_LOCATION_REQUEST = 1;

    @BindView(R.id.ivBack)
    AppCompatImageView ivBack;
    @BindView(R.id.rvRecentLocation)
    RecyclerView rvRecentLocation;
    @BindView(R.id.tvNoRecentLocation)
    AppCompatTextView tvNoRecentLocation;
    @BindView(R.id.tvNewLocation)
    AppCompatTextView tvNewLocation;

    /**
     * The same list object is handed to the adapter, so a row position indexes it directly.
     */
    private final ArrayList<RecentLocationModel> recentLocations = new ArrayList<>();

    @Override
    protected Integer getLayoutResId() {
        return R.layout.activity_recent_location;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        PhotoUtils.applyWindowInsets(this, null, null);
        // Must run before setupRecyclerView, whose empty check reads this list.
        readRecentLocations();
        setupRecyclerView();
    }

    /**
     * Reads the places that CustomMapActivity stored, newest first.
     */
    private void readRecentLocations() {
        // getValue gives the stored JSON text, and Gson parses it as an array of
        // RecentLocationModel; stored is null when the text holds no JSON value, which the check
        // below covers.
        RecentLocationModel[] stored = new Gson().fromJson(AppPref.getInstance(this).getValue("RECENT_LOCATION", ""), RecentLocationModel[].class);
        if (stored != null) {
            recentLocations.addAll(Arrays.asList(stored));
            // Reverses the stored order, so stored entries [A, B, C] show as C, B, A.
            Collections.reverse(recentLocations);
        }
    }

    private void setupRecyclerView() {
        rvRecentLocation.setLayoutManager(new LinearLayoutManager(this));
        // The anonymous adapter subclass supplies the tap handler; pos comes from the adapter and
        // indexes recentLocations.
        rvRecentLocation.setAdapter(new RecentLocationAdapter(this, recentLocations) {
            @Override
            public void onAddressClick(int pos) {
                returnLocation(recentLocations.get(pos));
            }
        });
        // Exactly one of the list and the no-recent text is visible.
        boolean empty = recentLocations.isEmpty();
        tvNoRecentLocation.setVisibility(empty ? View.VISIBLE : View.GONE);
        rvRecentLocation.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    private void returnLocation(RecentLocationModel location) {
        Intent intent = new Intent();
        // String.valueOf turns, e.g., a latitude of 12.5 into "12.5", so the caller must read lat
        // and lng with getStringExtra; all three keys come from string resources and must match
        // the ones the caller reads.
        intent.putExtra(getString(R.string.lat), String.valueOf(location.getLatitude()));
        intent.putExtra(getString(R.string.lng), String.valueOf(location.getLongitude()));
        intent.putExtra(getString(R.string.shared_add), location.getAddress());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * A place picked on the map goes back to the caller as the map returned it; a cancelled map
     * leaves this screen open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data is treated like a cancel, since there are no extras to copy.
        if (requestCode == NEW_LOCATION_REQUEST && resultCode == Activity.RESULT_OK && data != null) {
            // putExtras copies only the extras, not the map's action or data URI, into a new
            // Intent.
            setResult(Activity.RESULT_OK, new Intent().putExtras(data));
            finish();
        }
    }

    @OnClick({R.id.ivBack, R.id.tvNewLocation})
    public void onViewClicked(View view) {
        // Any other bound id, here only ivBack, falls through to onBackPressed.
        if (view.getId() == R.id.tvNewLocation) {
            startActivityForResult(new Intent(this, CustomMapActivity.class), NEW_LOCATION_REQUEST);
        } else {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Overrides any result set earlier, so leaving by back always reports a cancel.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }
}
