/*
 * Lets the user pick a place on a map and hands it back to the launching activity as latitude,
 * longitude and address extras. The map is requested only once location services are on, and
 * onMapReady marks the device position. After that, map taps are reverse-geocoded on a worker
 * thread, and a typed query opens the Places autocomplete overlay; each of these replaces the
 * single marker held in selectedMarker. The done button returns that marker, or the GPS position
 * when there is none. A new address is added to a recent-locations JSON list stored in AppPref
 * under "RECENT_LOCATION"; back returns RESULT_CANCELED.
 */
package com.lorsaria.gpsphotolocation.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorsaria.gpsphotolocation.R;
import com.lorsaria.gpsphotolocation.datalayers.GpsTracker;
import com.lorsaria.gpsphotolocation.datalayers.model.RecentLocationModel;
import com.lorsaria.gpsphotolocation.datalayers.storage.AppPref;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import util.MapHelper;
import app.camera.util.PermissionHelper;
import app.camera.util.PhotoUtils;
import app.camera.util.PopupDialogs;


import kotlinx.coroutines.Job;

public class CustomMapActivity extends BaseActivity implements OnMapReadyCallback {
    /**
     * Request code for the autocomplete overlay; onActivityResult matches it to read the chosen
     * Place.
     */
    private final int placeRequestCode = 190;
    @BindView(R.id.edtData)
    AppCompatEditText edtData;
    @BindView(R.id.ivDone)
    AppCompatImageView ivDone;
    @BindView(R.id.ivBack)
    AppCompatImageView ivBack;
    @BindView(R.id.ivSearch)
    AppCompatImageView ivSearch;
    /**
     * Filled once in onCreate and only read afterwards, to test whether an address is already in
     * the history; saves made in this session re-read AppPref instead.
     */
    ArrayList<RecentLocationModel> recentLocations = new ArrayList<>();
    private GoogleMap googleMap;
    /**
     * The marker whose title and position become the result. It is set by a map tap, a place
     * search or MapHelper's marker callback, and stays null until one of them runs.
     */
    private Marker selectedMarker;
    /**
     * Job returned by MapHelper.addLocationMarker, kept so it can be cancelled before a
     * replacement starts and when the activity pauses.
     */
    private Job locationUpdates;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        PhotoUtils.applyWindowInsets(this, null, null);
        Places.initialize(getApplicationContext(), getGreeting());
        try {
            // Gson yields null for an empty stored value, hence the null check. A malformed value
            // throws, and the empty catch then skips map setup entirely.
            RecentLocationModel[] recentLocationModelList = new Gson().fromJson(AppPref.getInstance(this).getValue("RECENT_LOCATION", ""), RecentLocationModel[].class);
            if (recentLocationModelList != null) {
                recentLocations.addAll(Arrays.asList(recentLocationModelList));
            }
            if (PhotoUtils.isLocationEnabled(this)) {
                initMapFragment();
            } else {
                // 12 is the request code handled in onActivityResult once location is switched on
                PopupDialogs.showLocationTestDialog(this, 12);
            }
        } catch (Exception ignored) {

        }
        // Kept outside the try, so the search box and button stay wired even if loading history or
        // starting the map throws.
        setupListeners();
    }

    private void stopLocationUpdates() {
        if (locationUpdates != null) {
            locationUpdates.cancel(null);
        }
    }

    private void launchPlaceSearch() {
        PhotoUtils.hideKeyboard(this);
        // A blank or whitespace-only query shows a toast and never opens autocomplete.
        if (edtData.getText().toString().trim().isEmpty()) {
            showToastIf(getString(R.string.please_enter_place), true);
            return;
        }

        // Only address and coordinates are requested, which is all that onActivityResult reads
        // from the Place.
        List<Place.Field> fields = Arrays.asList(Place.Field.ADDRESS, Place.Field.LAT_LNG);

        Intent intent = new Autocomplete.IntentBuilder(AutocompleteActivityMode.OVERLAY, fields).setInitialQuery(edtData.getText().toString()
                        .trim())
                .build(this);
        startActivityForResult(intent, placeRequestCode);
    }

    private void saveSelectedLocation() {
        // The launching intent is reused as the result, so any extras it carried go back together
        // with the location.
        Intent returnIntent = getIntent();

        if (selectedMarker != null) {
            if (selectedMarker.getPosition() != null) {
                // An address already in the history is returned at once, without rewriting the
                // stored list.
                for (RecentLocationModel recentLocation : recentLocations) {
                    if (recentLocation.getAddress().equals(selectedMarker.getTitle())) {
                        if (isFinishing()) {
                            return;
                        }
                        returnIntent.putExtra(getString(R.string.lat), String.valueOf(selectedMarker.getPosition().latitude));
                        returnIntent.putExtra(getString(R.string.lng), String.valueOf(selectedMarker.getPosition().longitude));
                        returnIntent.putExtra(getString(R.string.shared_add), selectedMarker.getTitle());
                        setResult(Activity.RESULT_OK, returnIntent);
                        finish();
                        return;
                    }
                }
                // A marker titled with the "address not found" text is still returned but is not
                // added to the history.
                if (selectedMarker.getTitle() != null && !selectedMarker.getTitle().equals(getString(R.string.addressnotfound))) {
                    RecentLocationModel[] recentLocationModelList = new Gson().fromJson(AppPref.getInstance(this).getValue("RECENT_LOCATION", ""), RecentLocationModel[].class);
                    ArrayList<RecentLocationModel> recentLocationList = new ArrayList<>();
                    if (recentLocationModelList != null) {
                        recentLocationList.addAll(Arrays.asList(recentLocationModelList));
                    }

                    // Drops the oldest entry before appending, so the list tops out at six. For
                    // example, 5 entries give no removal and become 6; the next save trims 6 to 5
                    // and then adds, giving 6 again.
                    if (recentLocationList.size() > 5)
                        recentLocationList.remove(0);
                    // When the text is null nothing is appended, but the existing list is still
                    // written back.
                    if (edtData.getText() != null)
                        recentLocationList.add(new RecentLocationModel(selectedMarker.getPosition().latitude, selectedMarker.getPosition().longitude, selectedMarker.getTitle(), edtData.getText().toString().trim()));
                    AppPref.getInstance(this).setValue("RECENT_LOCATION", new Gson().toJson(recentLocationList));
                }
                if (isFinishing()) {
                    return;
                }
                returnIntent.putExtra(getString(R.string.lat), String.valueOf(selectedMarker.getPosition().latitude));
                returnIntent.putExtra(getString(R.string.lng), String.valueOf(selectedMarker.getPosition().longitude));
                returnIntent.putExtra(getString(R.string.shared_add), selectedMarker.getTitle());
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
            } else {
                // With no marker position, the current GPS fix is resolved and returned instead.
                returnCurrentLocation(returnIntent);
            }
        } else {
            returnCurrentLocation(returnIntent);
        }
    }

    private void initMapFragment() {
        // Skips the request when a map is already held, so a repeat call after the location dialog
        // does not request the map again.
        if (googleMap == null) {
            SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
            mapFragment.getMapAsync(this);
        }
    }

    private void resolveAddressAndFinish(double lat, double lng, Intent intent) {
        // Runs on the thread started by returnCurrentLocation. An empty address returns silently
        // and the activity stays open; otherwise finishing is posted to the UI thread.
        String address = PhotoUtils.getAddressFromLocation(this, lat, lng);
        if (address.isEmpty()) return;
        runOnUiThread(() -> finishWithLocation(lat, lng, address, intent));
    }

    /**
     * Returns the current device location, resolving its address on a background thread
     * before delivering the result back to the caller intent.
     */
    private void returnCurrentLocation(Intent intent) {
        GpsTracker gpsTracker = new GpsTracker(this);
        // Without a fix, nothing is returned and the screen stays open.
        if (!gpsTracker.canGetLocation()) return;

        double latitude = gpsTracker.getLatitude();
        double longitude = gpsTracker.getLongitude();
        new Thread(() -> resolveAddressAndFinish(latitude, longitude, intent)).start();
    }

    /**
     * Adds a marker for a clicked map position and animates the map camera toward it.
     */
    private void showAddressMarker(String address, LatLng latLng) {
        // Clearing first removes the earlier marker, including the device-position one, so only
        // one marker is ever shown.
        googleMap.clear();
        selectedMarker = googleMap.addMarker(new MarkerOptions()
                .title(address)
                .position(latLng));
        if (selectedMarker != null) {
            selectedMarker.showInfoWindow();
            moveCameraTo(selectedMarker.getPosition().latitude, selectedMarker.getPosition().longitude);
        }
    }

    /**
     * Reverse-geocodes a map position and shows it as a marker if an address is resolved.
     */
    private void reverseGeocodeAndShow(LatLng position) {
        // Called on the worker thread from resolveMapClick; the marker change is posted back to
        // the UI thread.
        String address = PhotoUtils.getAddressFromLocation(this, position.latitude, position.longitude);
        if (address.isEmpty()) return;
        runOnUiThread(() -> showAddressMarker(address, position));
    }

    private void finishWithLocation(double latitude, double longitude, String address, Intent returnIntent) {
        // The activity may have started finishing, for example through back, while the address was
        // being resolved on the worker thread.
        if (isFinishing()) {
            return;
        }
        for (RecentLocationModel recentLocation : recentLocations) {
            // A resolved address that is already stored is returned without being stored again.
            if (recentLocation.getAddress().equals(address)) {
                if (isFinishing()) {
                    return;
                }
                returnIntent.putExtra(getString(R.string.lat), String.valueOf(latitude));
                returnIntent.putExtra(getString(R.string.lng), String.valueOf(longitude));
                returnIntent.putExtra(getString(R.string.shared_add), address);
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
                return;
            }
        }
        // Mirrors the history update in saveSelectedLocation: it re-reads the stored list, trims
        // it to at most six and appends.
        RecentLocationModel[] recentLocationModelList = new Gson().fromJson(AppPref.getInstance(this).getValue("RECENT_LOCATION", ""), RecentLocationModel[].class);
        ArrayList<RecentLocationModel> recentLocationList = new ArrayList<>();
        if (recentLocationModelList != null) {
            recentLocationList.addAll(Arrays.asList(recentLocationModelList));
        }

        if (recentLocationList.size() > 5)
            recentLocationList.remove(0);
        // Falls back to an empty query when the view binding has been cleared or the text is null.
        if (this.edtData != null && this.edtData.getText() != null) {
            recentLocationList.add(new RecentLocationModel(latitude, longitude, address, this.edtData.getText().toString().trim()));
        } else {
            recentLocationList.add(new RecentLocationModel(latitude, longitude, address, ""));
        }

        AppPref.getInstance(this).setValue("RECENT_LOCATION", new Gson().toJson(recentLocationList));
        if (isFinishing()) {
            return;
        }
        returnIntent.putExtra(getString(R.string.lat), String.valueOf(latitude));
        returnIntent.putExtra(getString(R.string.lng), String.valueOf(longitude));
        returnIntent.putExtra(getString(R.string.shared_add), address);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    private void moveCameraTo(double latitude, double longitude) {
        // Every move resets the zoom to the fixed level 5, whatever zoom the user had set.
        CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(latitude, longitude)).zoom(5f).build();
        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        googleMap.getUiSettings().setZoomControlsEnabled(true);
    }

    private void setupListeners() {
        ivSearch.setOnClickListener(this::onSearchClicked);
        edtData.setOnEditorActionListener(this::onSearchEditorAction);
    }

    private void onSearchClicked(View view) {
        launchPlaceSearch();
    }

    private boolean onSearchEditorAction(TextView view, int actionId, KeyEvent event) {
        // Only the keyboard's search action triggers a lookup; returning false for other actions
        // leaves their default handling in place.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            launchPlaceSearch();
            return true;
        }
        return false;
    }

    private void resolveMapClick(LatLng latLng) {
        // Reverse geocoding is kept off the main thread; reverseGeocodeAndShow posts the result
        // back.
        new Thread(() -> reverseGeocodeAndShow(latLng)).start();
    }

    private void setSelectedMarker(Marker marker) {
        this.selectedMarker = marker;
    }

    private void setupMyLocation() {
        if (googleMap == null) {
            return;
        }
        googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
        if (PhotoUtils.isLocationEnabled(this)) {
            GpsTracker gpsTracker = new GpsTracker(this);
            if (gpsTracker.canGetLocation()) {
                double latitude = gpsTracker.getLatitude();
                double longitude = gpsTracker.getLongitude();
                // The previous job is cancelled before it is replaced, so at most one job is held.
                stopLocationUpdates();
                // The marker callback stores the device-position marker as selectedMarker, so done
                // returns it without a tap.
                locationUpdates = MapHelper.addLocationMarker(this,
                        googleMap,
                        latitude,
                        longitude,
                        false,
                        bitmap -> { },
                        this::setSelectedMarker);
            }
            googleMap.getUiSettings().setZoomControlsEnabled(true);
            // Map taps are handled only when location services are on at this point.
            googleMap.setOnMapClickListener(this::resolveMapClick);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels the MapHelper job whenever the activity leaves the foreground.
        stopLocationUpdates();
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        // With neither permission, the map is shown without the my-location layer, the device
        // marker or tap handling.
        if (!PermissionHelper.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) && !PermissionHelper.hasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return;
        }
        this.googleMap.setMyLocationEnabled(true);
        setupMyLocation();
    }

    @OnClick({R.id.ivDone, R.id.ivBack})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivDone:
                saveSelectedLocation();
                break;
            case R.id.ivBack:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Sets the cancelled result before the superclass finishes the activity.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    protected Integer getLayoutResId() {
        return R.layout.activity_custom_map;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 12 matches the request code passed to the location dialog in onCreate.
        if (requestCode == 12) {
            if (PhotoUtils.isLocationEnabled(this)) {
                // The map was skipped in onCreate while location was off; onMapReady marks the
                // position.
                initMapFragment();
            }
        } else if (requestCode == placeRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                Place place = Autocomplete.getPlaceFromIntent(data);
                if (place.getLatLng() != null) {
                    // A result that arrives before the map is ready is ignored.
                    if (googleMap != null) {
                        //move map camera
                        googleMap.clear();
                        selectedMarker = googleMap.addMarker(new MarkerOptions()
                                .title(place.getAddress() + "")
                                .position(place.getLatLng()));
                        if (selectedMarker != null) {
                            selectedMarker.showInfoWindow();
                            moveCameraTo(selectedMarker.getPosition().latitude, selectedMarker.getPosition().longitude);
                        }
                    }
                }
            }
        }
    }
}
