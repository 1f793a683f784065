/*
 * Finds places with the platform Geocoder only when the screen opens and when Search is pressed,
 * whereas the Places SDK screen asks the Places service and updates its suggestions as the user
 * types.
 */
package com.google.android.libraries.places.widget;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.libraries.places.api.model.Place;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Replacement for the Places SDK's autocomplete screen: a query field, a Search button and the
 * places that the platform's Geocoder finds for the query (at most 5). Tapping one returns it with
 * RESULT_OK (read it with Autocomplete.getPlaceFromIntent); back returns RESULT_CANCELED.
 */
public class AutocompleteActivity extends Activity {
    private static final int MAX_RESULTS = 5;

    private final List<Address> addresses = new ArrayList<>();
    private EditText queryView;
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        queryView = new EditText(this);
        queryView.setSingleLine(true);
        queryView.setText(getIntent().getStringExtra(Autocomplete.EXTRA_QUERY));
        Button searchButton = new Button(this);
        searchButton.setText("Search");
        searchButton.setOnClickListener(v -> search());

        LinearLayout searchRow = new LinearLayout(this);
        searchRow.addView(queryView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        searchRow.addView(searchButton, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        ListView listView = new ListView(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> choose(addresses.get(position)));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(searchRow, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);

        search();
    }

    private void search() {
        String query = queryView.getText().toString().trim();
        if (query.isEmpty()) {
            return;
        }
        Geocoder geocoder = new Geocoder(this);
        new Thread(() -> {
            List<Address> found;
            try {
                found = geocoder.getFromLocationName(query, MAX_RESULTS);
            } catch (IOException | IllegalArgumentException e) {
                found = null;
            }
            List<Address> results = found != null ? found : new ArrayList<>();
            runOnUiThread(() -> showResults(results));
        }).start();
    }

    private void showResults(List<Address> results) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        addresses.clear();
        adapter.clear();
        for (Address address : results) {
            addresses.add(address);
            adapter.add(addressText(address));
        }
    }

    private void choose(Address address) {
        List<String> fields = Arrays.asList(getIntent().getStringArrayExtra(Autocomplete.EXTRA_FIELDS));
        Intent result = new Intent();
        if (fields.contains(Place.Field.ADDRESS.name())) {
            result.putExtra(Autocomplete.EXTRA_ADDRESS, addressText(address));
        }
        if (fields.contains(Place.Field.LAT_LNG.name()) && address.hasLatitude() && address.hasLongitude()) {
            result.putExtra(Autocomplete.EXTRA_LATITUDE, address.getLatitude());
            result.putExtra(Autocomplete.EXTRA_LONGITUDE, address.getLongitude());
        }
        setResult(RESULT_OK, result);
        finish();
    }

    private static String addressText(Address address) {
        List<String> lines = new ArrayList<>();
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            lines.add(address.getAddressLine(i));
        }
        return lines.isEmpty() ? address.getFeatureName() : String.join(", ", lines);
    }
}
