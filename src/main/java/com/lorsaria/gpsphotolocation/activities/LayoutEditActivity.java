/*
 * Shows a live preview of one of sixteen overlay templates and lets the user choose which of its
 * details are visible (map icon, location, date, time, coordinates, weather), plus a map type, a
 * date format and a time format. setupLayout reads the template index from the launching intent,
 * inflates only that template's binding into the container, and stores the index in layoutIndex.
 * Every other helper then switches on layoutIndex to reach the views of that one binding, so
 * setupLayout must run before any of them. Switch toggles call the set…Visible helpers, menu taps
 * go through pendingMenu into onPopupItemSelected, Done writes everything to AppPref and leaves,
 * and Reset writes only the visibility flags.
 */
package com.lorsaria.gpsphotolocation.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.lorsaria.gpsphotolocation.R;
import com.lorsaria.gpsphotolocation.datalayers.storage.AppPref;

import app.camera.util.PhotoUtils;
import app.ui.binding.AddressMapBinding;
import app.ui.binding.AddressWeatherBinding;
import app.ui.binding.CardOfDetailsBinding;
import app.ui.binding.DateTimeCardBinding;
import app.ui.binding.HomeTopImageBinding;
import app.ui.binding.Layout2Binding;
import app.ui.binding.Layout3Binding;
import app.ui.binding.Layout4Binding;
import app.ui.binding.Layout5Binding;
import app.ui.binding.Layout6Binding;
import app.ui.binding.Layout7Binding;
import app.ui.binding.Layout8Binding;
import app.ui.binding.Layout9Binding;
import app.ui.binding.Theme10Binding;
import app.ui.binding.Theme11Binding;
import app.ui.binding.Theme12Binding;

import adapters.StringListAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * One onClick handles the back, reset, done, date, time and map-type taps by view id; the six
 * switches use their own lambdas from setupSwitchListeners instead.
 */
public class LayoutEditActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.ivBack)
    AppCompatImageView ivBack;
    /**
     * Holds only the preview inflated in setupLayout; each branch there clears it before adding,
     * so at most one template is shown at a time.
     */
    @BindView(R.id.clLayoutContainer)
    FrameLayout clLayoutContainer;
    /**
     * Static thumbnail for the chosen template index, set next to the live preview in setupLayout.
     */
    @BindView(R.id.ivLayout)
    AppCompatImageView ivLayout;
    @BindView(R.id.ivReset)
    AppCompatImageView ivReset;
    /**
     * Done button: saveAndExit persists the switches and the three menu choices, then goes back.
     */
    @BindView(R.id.tvDone)
    AppCompatTextView tvDone;

    // Map type views
    @BindView(R.id.tvMapView)
    AppCompatTextView tvMapView;
    /**
     * Tapping this row opens the map-type menu; the whole row, with its label and arrow, is hidden
     * for template index 0.
     */
    @BindView(R.id.clMapView)
    ConstraintLayout clMapView;
    /**
     * Shows NORMAL, SATELLITE or HYBRID, set from the menu choice and from the saved value in
     * loadPreferences.
     */
    @BindView(R.id.tvMapType)
    AppCompatTextView tvMapType;
    /**
     * Rotated to 180 degrees while the map-type popup is open and back to 0 when it closes.
     */
    @BindView(R.id.ivMapViewArrow)
    AppCompatImageView ivMapViewArrow;

    // Location views
    @BindView(R.id.swLocation)
    SwitchCompat swLocation;

    // Date views
    @BindView(R.id.clDate)
    ConstraintLayout clDate;
    /**
     * Turned upside down by showPopupMenu while the date menu is open.
     */
    @BindView(R.id.ivDateArrow)
    AppCompatImageView ivDateArrow;
    /**
     * Toggling this calls setDateVisible through its listener; its state is saved as
     * IS_DATE_VISIBLE.
     */
    @BindView(R.id.swDate)
    SwitchCompat swDate;

    /**
     * Hidden for template index 6 by updateMapViewVisibility, together with the time rows.
     */
    @BindView(R.id.swTime)
    SwitchCompat swTime;

    /**
     * Shows the chosen date pattern text, which matches the row label picked in the date menu.
     */
    @BindView(R.id.tvSelectedDateFormat)
    AppCompatTextView tvSelectedDateFormat;

    // Time views
    @BindView(R.id.clTime)
    ConstraintLayout clTime;
    /**
     * Turned upside down by showPopupMenu while the time menu is open.
     */
    @BindView(R.id.ivTimeArrow)
    AppCompatImageView ivTimeArrow;
    /**
     * Shows "24 hr" or "12 hr", matching the row picked in the time menu.
     */
    @BindView(R.id.tvSelectedTimeFormat)
    AppCompatTextView tvSelectedTimeFormat;

    /**
     * Heading of the time section; hidden for template index 6.
     */
    @BindView(R.id.tvTime)
    AppCompatTextView tvTime;
    /**
     * Toggling this calls setMapVisible; its state is saved as IS_MAP_VISIBLE.
     */
    @BindView(R.id.swMapView)
    SwitchCompat swMapView;

    /**
     * Also the row position in the map-type menu, and saved as SELECTED_MAP_TYPE.
     */
    int mapType = 0;//0- Normal 1-Satellite 2-Hybrid
    /**
     * Position 0 in the time menu is "24 hr", so the value is the tapped row index; saved as
     * SELECTED_TIME_FORMAT.
     */
    int timeFormat = 0;//0- 24 hr 1-12 hr
    /**
     * Equals the tapped row in the date menu; saved as SELECTED_DATE_FORMAT.
     */
    int dateFormat = 0;//0- dd/MM/yyyy 1-dd-MM-yyyy 2-d MMM yyyy
    /**
     * Captured once when the activity object is built, so every reformatting shows the same
     * instant; switching formats turns 14:05 into "02:05 PM" and back, never into a later minute.
     */
    long now = System.currentTimeMillis();
    /**
     * Replaced with a new adapter each time any popup opens.
     */
    private StringListAdapter adapter = null;
    /**
     * Which menu is open: 0 map type, 1 date, 2 time; -1 until the first menu opens. The popup
     * callback reads it to decide what a tapped row means.
     */
    private int pendingMenu = -1;

    /**
     * Row order must match the position checks in onPopupItemSelected: row 0 slash, row 1 dash,
     * row 2 month name.
     */
    private void showDateMenu(View anchor) {

        ArrayList<String> dateList = new ArrayList<>();
        dateList.add("dd/MM/yyyy");
        dateList.add("dd-MM-yyyy");
        dateList.add("d MMM yyyy");

        // Set before the popup opens because the shared callback reads it when a row is tapped.
        pendingMenu = 1;
        showPopupMenu(anchor, dateList, ivDateArrow);

    }

    /**
     * Binding for template index 1, whose date is split over separate day, month and year views
     * instead of one date text.
     */
    Layout2Binding layout2Binding;
    /**
     * 12-hour pattern; 14:05 renders as "02:05 PM", with the AM/PM marker following the default
     * locale.
     */
    SimpleDateFormat time12Format = new SimpleDateFormat("hh:mm a", Locale.getDefault());
    /**
     * 24-hour pattern; 14:05 renders as "14:05" and 09:30 as "09:30".
     */
    SimpleDateFormat time24Format = new SimpleDateFormat("HH:mm", Locale.getDefault());

    /**
     * Translates a tapped row into a setting: pendingMenu says which menu it came from and
     * position is the row index. For example, tapping the second row of the date menu gives
     * pendingMenu 1 and position 1, so dateFormat becomes 1, the preview is redrawn with dashes
     * and the label reads dd-MM-yyyy.
     */
    private void onPopupItemSelected(PopupWindow popupWindow, int position) {

        if (pendingMenu == 0) { // Map Type
            // Stored before the icon and label are updated so saveAndExit writes the same value
            // that is shown.
            mapType = position;
            if (position == 0) {
                setNormalMapIcon();
                tvMapType.setText("NORMAL");
            } else if (position == 1) {
                setSatelliteMapIcon();
                tvMapType.setText("SATELLITE");
            } else if (position == 2) {
                setHybridMapIcon();
                tvMapType.setText("HYBRID");
            }
        } else if (pendingMenu == 1) { // Date Format
            // Kept in step with the label so the saved value matches what the user saw.
            dateFormat = position;
            if (position == 0) {
                applyDateFormatSlash();
                tvSelectedDateFormat.setText("dd/MM/yyyy");
            } else if (position == 1) {
                applyDateFormatDash();
                tvSelectedDateFormat.setText("dd-MM-yyyy");
            } else if (position == 2) {
                applyDateFormatMonthName();
                tvSelectedDateFormat.setText("d MMM yyyy");
            }
        } else if (pendingMenu == 2) { // Time Format
            // Position 0 is 24 hr and 1 is 12 hr, following the row order in showTimeFormatMenu.
            timeFormat = position;

            if (position == 0) {
                applyTime24h();
                tvSelectedTimeFormat.setText("24 hr");
            } else if (position == 1) {
                applyTime12h();
                tvSelectedTimeFormat.setText("12 hr");
            }
        }
        // Runs on every path, including an unknown pendingMenu or position, so the popup always
        // closes after a tap.
        popupWindow.dismiss();
    }


    /**
     * Row order sets the position meaning used in onPopupItemSelected: 0 is 24 hr, 1 is 12 hr.
     */
    private void showTimeFormatMenu(View anchor) {
        ArrayList<String> timeFormatList = new ArrayList<>();
        timeFormatList.add("24 hr");
        timeFormatList.add("12 hr");

        // Must be set before showPopupMenu, since the callback reads it later.
        pendingMenu = 2;
        showPopupMenu(anchor, timeFormatList, ivTimeArrow);
    }

    /**
     * Each of these bindings stays null unless layoutIndex selects it in setupLayout, and the
     * switch helpers only touch the binding for the current index.
     */
    Layout3Binding layout3Binding;
    Layout4Binding layout4Binding;
    Layout5Binding layout5Binding;
    Layout6Binding layout6Binding;
    Layout7Binding layout7Binding;
    Layout8Binding layout8Binding;
    Layout9Binding layout9Binding;
    Theme10Binding theme10Binding;
    Theme11Binding theme11Binding;
    Theme12Binding theme12Binding;
    /**
     * Index 12 binding; its single latLongWeatherText view is toggled by both the coordinates
     * switch and the weather switch.
     */
    CardOfDetailsBinding cardOfDetailsBinding;
    AddressWeatherBinding addressWeatherBinding;
    AddressMapBinding addressMapBinding;
    HomeTopImageBinding homeTopImageBinding;

    /**
     * Swaps the map-type icon of the current template to the hybrid drawable, picking the circle,
     * square or kite variant that the template uses. Index 0 has no map icon, so it does nothing
     * there.
     */
    private void setHybridMapIcon() {
        // Any index outside 0 to 15 matches no case and changes nothing.
        switch (layoutIndex) {
            case 0:
                break;

            case 1:
                layout2Binding.mapTypeIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_map_type_hybrid_circle));
                break;

            case 2:
                layout3Binding.mapTypeIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_map_type_hybrid_circle));
                break;

            case 3:
                layout4Binding.mapTypeIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_map_type_hybrid_square));
                break;

            case 4:
                layout5Binding.mapTypeIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_map_type_hybrid_square));
                break;

            case 5:
                layout6Binding.mapTypeIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_map_type_hybrid_kite));
                break;

            case 6:
                layout7Binding.mapTypeIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_map_type_hybrid_circle));
                break;

            case 7:
                layout8Binding.mapTypeIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_map_type_hybrid_square));
                break;

            case 8:
                layout9Binding.mapTypeIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_map_type_hybrid_circle));
                break;

            case 9:
                theme10Binding.mapTypeIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_map_type_hybrid_kite));
                break;

            case 10:
                theme11Binding.mapTypeIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_map_type_hybrid_circle));
                break;

            case 11:
                theme12Binding.mapTypeIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_map_type_hybrid_square));
                break;

            case 12:
                cardOfDetailsBinding.mapTypeIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_map_type_hybrid_square));
                break;

            case 13:
                addressWeatherBinding.mapTypeIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_map_type_hybrid_circle));
                break;

            case 14:
                addressMapBinding.mapTypeIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_map_type_hybrid_square));
                break;

            case 15:
                homeTopImageBinding.mapTypeIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_map_type_hybrid_square));
                break;
        }
    }

    /**
     * Same shape choice per template as setHybridMapIcon, but with the normal drawables. init
     * calls it before loadPreferences, which may then replace it with the saved type.
     */
    private void setNormalMapIcon() {
        switch (layoutIndex) {
            case 0:
                break;

            case 1:
                layout2Binding.mapTypeIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_map_type_normal_circle));
                break;

            case 2:
                layout3Binding.mapTypeIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_map_type_normal_circle));
                break;

            case 3:
                layout4Binding.mapTypeIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_map_type_normal_square));
                break;

            case 4:
                layout5Binding.mapTypeIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_map_type_normal_square));
                break;

            case 5:
                layout6Binding.mapTypeIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_map_type_normal_kite));
                break;

            case 6:
                layout7Binding.mapTypeIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_map_type_normal_circle));
                break;

            case 7:
                layout8Binding.mapTypeIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_map_type_normal_square));
                break;

            case 8:
                layout9Binding.mapTypeIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_map_type_normal_circle));
                break;

            case 9:
                theme10Binding.mapTypeIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_map_type_normal_kite));
                break;

            case 10:
                theme11Binding.mapTypeIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_map_type_normal_circle));
                break;

            case 11:
                theme12Binding.mapTypeIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_map_type_normal_square));
                break;

            case 12:
                cardOfDetailsBinding.mapTypeIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_map_type_normal_square));
                break;

            case 13:
                addressWeatherBinding.mapTypeIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_map_type_normal_circle));
                break;

            case 14:
                addressMapBinding.mapTypeIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_map_type_normal_square));
                break;

            case 15:
                homeTopImageBinding.mapTypeIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_map_type_normal_square));
                break;
        }
    }

    /**
     * Satellite variant of the same per-template icon choice; used when mapType is 1.
     */
    private void setSatelliteMapIcon() {
        switch (layoutIndex) {
            case 0:
                break;

            case 1:
                layout2Binding.mapTypeIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_map_type_satellite_circle));
                break;

            case 2:
                layout3Binding.mapTypeIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_map_type_satellite_circle));
                break;

            case 3:
                layout4Binding.mapTypeIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_map_type_satellite_square));
                break;

            case 4:
                layout5Binding.mapTypeIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_map_type_satellite_square));
                break;

            case 5:
                layout6Binding.mapTypeIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_map_type_satellite_kite));
                break;

            case 6:
                layout7Binding.mapTypeIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_map_type_satellite_circle));
                break;

            case 7:
                layout8Binding.mapTypeIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_map_type_satellite_square));
                break;

            case 8:
                layout9Binding.mapTypeIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_map_type_satellite_circle));
                break;

            case 9:
                theme10Binding.mapTypeIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_map_type_satellite_kite));
                break;

            case 10:
                theme11Binding.mapTypeIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_map_type_satellite_circle));
                break;

            case 11:
                theme12Binding.mapTypeIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_map_type_satellite_square));
                break;

            case 12:
                cardOfDetailsBinding.mapTypeIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_map_type_satellite_square));
                break;

            case 13:
                addressWeatherBinding.mapTypeIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_map_type_satellite_circle));
                break;

            case 14:
                addressMapBinding.mapTypeIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_map_type_satellite_square));
                break;

            case 15:
                homeTopImageBinding.mapTypeIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_map_type_satellite_square));
                break;
        }
    }

    /**
     * Connects each switch to its visibility helper. This has to run before loadPreferences so
     * that restoring saved values reaches the preview, but setChecked only notifies the listener
     * when the state actually changes.
     */
    private void setupSwitchListeners() {
        swMapView.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onMapViewCheckedChanged(buttonView, isChecked);
        });

        swLocation.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onLocationCheckedChanged(buttonView, isChecked);
        });

        swDate.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onDateCheckedChanged(buttonView, isChecked);
        });

        swTime.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onTimeCheckedChanged(buttonView, isChecked);
        });

        swLatLong.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onLatLongCheckedChanged(buttonView, isChecked);
        });

        swWeather.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onWeatherCheckedChanged(buttonView, isChecked);
        });
    }

    /**
     * INVISIBLE keeps the icon's space in the template, so neighbouring views do not shift when
     * the map is turned off.
     */
    private void setMapVisible(boolean checked) {
        int visibility = checked ? View.VISIBLE : View.INVISIBLE;
        switch (layoutIndex) {
            case 0:
                break;

            case 1:
                layout2Binding.mapTypeIcon.setVisibility(visibility);
                break;

            case 2:
                layout3Binding.mapTypeIcon.setVisibility(visibility);
                break;

            case 3:
                layout4Binding.mapTypeIcon.setVisibility(visibility);
                break;

            case 4:
                layout5Binding.mapTypeIcon.setVisibility(visibility);
                break;

            case 5:
                layout6Binding.mapTypeIcon.setVisibility(visibility);
                break;

            case 6:
                layout7Binding.mapTypeIcon.setVisibility(visibility);
                break;

            case 7:
                layout8Binding.mapTypeIcon.setVisibility(visibility);
                break;

            case 8:
                layout9Binding.mapTypeIcon.setVisibility(visibility);
                break;

            case 9:
                theme10Binding.mapTypeIcon.setVisibility(visibility);
                break;

            case 10:
                theme11Binding.mapTypeIcon.setVisibility(visibility);
                break;

            case 11:
                theme12Binding.mapTypeIcon.setVisibility(visibility);
                break;

            case 12:
                cardOfDetailsBinding.mapTypeIcon.setVisibility(visibility);
                break;

            case 13:
                addressWeatherBinding.mapTypeIcon.setVisibility(visibility);
                break;

            case 14:
                addressMapBinding.mapTypeIcon.setVisibility(visibility);
                break;

            case 15:
                homeTopImageBinding.mapTypeIcon.setVisibility(visibility);
                break;
        }
    }

    private void onMapViewCheckedChanged(CompoundButton buttonView, boolean checked) {
        setMapVisible(checked);
    }

    private void onLocationCheckedChanged(CompoundButton buttonView, boolean checked) {
        setLocationVisible(checked);
    }

    private void onDateCheckedChanged(CompoundButton buttonView, boolean checked) {
        setDateVisible(checked);
    }

    private void onTimeCheckedChanged(CompoundButton buttonView, boolean checked) {
        setTimeVisible(checked);
    }

    private void onLatLongCheckedChanged(CompoundButton buttonView, boolean checked) {
        setLatLongVisible(checked);
    }

    private void onWeatherCheckedChanged(CompoundButton buttonView, boolean checked) {
        setWeatherVisible(checked);
    }

    /**
     * Shows or hides the weather views of the current template. Index 0 toggles its icon, text and
     * label together; index 5 uses GONE so its layout closes the gap. Indexes with no case here
     * leave the preview unchanged.
     */
    private void setWeatherVisible(boolean checked) {
        int visibility = checked ? View.VISIBLE : View.INVISIBLE;
        switch (layoutIndex) {
            case 0:
                // Template 0 has three weather views, and all three follow the switch together.
                dateTimeCardBinding.weatherIcon.setVisibility(visibility);
                dateTimeCardBinding.weatherText.setVisibility(visibility);
                dateTimeCardBinding.weatherLabel.setVisibility(visibility);
                break;

            case 1:
                layout2Binding.weatherText.setVisibility(visibility);
                layout2Binding.amPmText.setVisibility(visibility);
                break;

            case 2:
                layout3Binding.weatherText.setVisibility(visibility);
                break;

            case 3:
                layout4Binding.weatherText.setVisibility(visibility);
                break;

            case 4:
                layout5Binding.weatherText.setVisibility(visibility);
                break;

            case 5:
                // GONE, unlike INVISIBLE, removes the view from layout, so the rest of template 6
                // moves up when weather is off.
                if (checked) {
                    layout6Binding.weatherText.setVisibility(View.VISIBLE);
                } else {
                    layout6Binding.weatherText.setVisibility(View.GONE);
                }
                break;
            case 6:
                layout7Binding.weatherText.setVisibility(visibility);
                break;

            case 7:
                layout8Binding.weatherText.setVisibility(visibility);
                break;
            // Same view that setLatLongVisible toggles for index 12, so whichever switch changed
            // last decides its visibility.
            case 12:
                cardOfDetailsBinding.latLongWeatherText.setVisibility(visibility);
                break;
        }
    }

    /**
     * Binding for template index 0; it uses addressText and cardOfDetails where other templates
     * use locationText and latLongText.
     */
    DateTimeCardBinding dateTimeCardBinding;
    /**
     * Chosen template, from 0 to 15; it decides which binding is non-null and which case every
     * switch in this class runs.
     */
    private int layoutIndex = 0;

    /**
     * Inflates the chosen template, puts it in the container, sets its thumbnail and fills the
     * date and time from now. The first draw always uses dd/MM/yyyy and 12-hour time;
     * loadPreferences then redraws with the saved formats.
     */
    private void setupLayout() {
        LayoutInflater inflater = LayoutInflater.from(this);
        Intent intent = getIntent();
        // Falls back to template 0 when the launching intent has no such extra.
        layoutIndex = intent.getIntExtra("lastSelectedLayout", 0);
        intent.getByteArrayExtra("bitmap");
        // A value outside 0 to 15 matches no case, so the container keeps its current contents and
        // no binding is created.
        switch (layoutIndex) {
            case 0:
                dateTimeCardBinding = DateTimeCardBinding.inflate(inflater);
                // Clearing first guarantees that only this template is inside the container.
                clLayoutContainer.removeAllViews();
                clLayoutContainer.addView(dateTimeCardBinding.getRoot());
                ivLayout.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.img_layout_1));

                // The initial date uses the slash pattern, e.g. the 5th of the 3rd month shows as
                // "05/03/" followed by the four-digit year.
                dateTimeCardBinding.dateText.setText(formatDate(now, "dd/MM/yyyy"));
                dateTimeCardBinding.timeText.setText(time12Format.format(now)); // 12-hour format
                break;
            case 1:
                layout2Binding = Layout2Binding.inflate(LayoutInflater.from(this));
                clLayoutContainer.removeAllViews();
                clLayoutContainer.addView(layout2Binding.getRoot());

                ivLayout.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.img_layout_2));
                // Each part is formatted on its own: "dd" gives 05, "MM" gives 03, "yyyy" gives
                // the four-digit year.
                layout2Binding.dayText.setText(formatDate(now, "dd"));
                layout2Binding.monthText.setText(formatDate(now, "MM"));
                layout2Binding.yearText.setText(formatDate(now, "yyyy"));
                layout2Binding.timeText.setText(time12Format.format(now));
                break;
            case 2:
                layout3Binding = Layout3Binding.inflate(inflater);
                clLayoutContainer.removeAllViews();
                clLayoutContainer.addView(layout3Binding.getRoot());

                ivLayout.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.img_layout_3));
                layout3Binding.dateText.setText(formatDate(now, "dd/MM/yyyy"));
                layout3Binding.timeText.setText(time12Format.format(now));
                break;

            case 3:
                layout4Binding = Layout4Binding.inflate(inflater);
                clLayoutContainer.removeAllViews();
                clLayoutContainer.addView(layout4Binding.getRoot());

                layout4Binding.dateText.setText(formatDate(now, "dd/MM/yyyy"));
                layout4Binding.timeText.setText(time12Format.format(now));
                ivLayout.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.img_layout_4));
                break;

            case 4:
                layout5Binding = Layout5Binding.inflate(inflater);
                clLayoutContainer.removeAllViews();
                clLayoutContainer.addView(layout5Binding.getRoot());

                ivLayout.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.img_layout_5));
                layout5Binding.dateText.setText(formatDate(now, "dd/MM/yyyy"));
                layout5Binding.timeText.setText(time12Format.format(now));
                break;

            case 5:
                layout6Binding = Layout6Binding.inflate(inflater);
                clLayoutContainer.removeAllViews();
                clLayoutContainer.addView(layout6Binding.getRoot());
                ivLayout.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.img_layout_6));
                layout6Binding.dateText.setText(formatDate(now, "dd/MM/yyyy"));
                layout6Binding.timeText.setText(time12Format.format(now));
                break;

            case 6:
                layout7Binding = Layout7Binding.inflate(inflater);
                clLayoutContainer.removeAllViews();
                clLayoutContainer.addView(layout7Binding.getRoot());
                ivLayout.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.img_layout_7));
                layout7Binding.dateText.setText(formatDate(now, "dd/MM/yyyy"));
                // Template 6 gets only a date here; its time rows are hidden in
                // updateMapViewVisibility and the time helpers skip index 6.
                break;

            case 7:
                layout8Binding = Layout8Binding.inflate(inflater);
                clLayoutContainer.removeAllViews();
                clLayoutContainer.addView(layout8Binding.getRoot());
                ivLayout.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.img_layout_8));
                layout8Binding.dateText.setText(formatDate(now, "dd/MM/yyyy"));
                layout8Binding.timeText.setText(time12Format.format(now));
                break;

            case 8:
                layout9Binding = Layout9Binding.inflate(inflater);
                clLayoutContainer.removeAllViews();
                clLayoutContainer.addView(layout9Binding.getRoot());
                layout9Binding.dateText.setText(formatDate(now, "dd/MM/yyyy"));
                layout9Binding.timeText.setText(time12Format.format(now));
                ivLayout.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.img_layout_9));
                break;

            case 9:
                theme10Binding = Theme10Binding.inflate(inflater);
                clLayoutContainer.removeAllViews();
                clLayoutContainer.addView(theme10Binding.getRoot());

                theme10Binding.dateText.setText(formatDate(now, "dd/MM/yyyy"));
                theme10Binding.timeText.setText(time12Format.format(now));
                ivLayout.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.img_layout_10));
                break;

            case 10:
                theme11Binding = Theme11Binding.inflate(inflater);
                clLayoutContainer.removeAllViews();
                clLayoutContainer.addView(theme11Binding.getRoot());
                theme11Binding.dateText.setText(formatDate(now, "dd/MM/yyyy"));
                theme11Binding.timeText.setText(time12Format.format(now));
                ivLayout.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.img_layout_11));
                break;

            case 11:
                theme12Binding = Theme12Binding.inflate(inflater);
                clLayoutContainer.removeAllViews();
                clLayoutContainer.addView(theme12Binding.getRoot());

                theme12Binding.dateText.setText(formatDate(now, "dd/MM/yyyy"));
                theme12Binding.timeText.setText(time12Format.format(now));
                ivLayout.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.img_layout_12));
                break;

            case 12:
                cardOfDetailsBinding = CardOfDetailsBinding.inflate(inflater);
                clLayoutContainer.removeAllViews();
                clLayoutContainer.addView(cardOfDetailsBinding.getRoot());

                cardOfDetailsBinding.dateText.setText(formatDate(now, "dd/MM/yyyy"));
                cardOfDetailsBinding.timeText.setText(time12Format.format(now));
                ivLayout.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.img_layout_13));
                break;

            case 13:
                addressWeatherBinding = AddressWeatherBinding.inflate(inflater);
                clLayoutContainer.removeAllViews();
                clLayoutContainer.addView(addressWeatherBinding.getRoot());

                addressWeatherBinding.dateText.setText(formatDate(now, "dd/MM/yyyy"));
                addressWeatherBinding.timeText.setText(time12Format.format(now));
                ivLayout.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.img_layout_14));
                break;

            case 14:
                addressMapBinding = AddressMapBinding.inflate(inflater);
                clLayoutContainer.removeAllViews();
                clLayoutContainer.addView(addressMapBinding.getRoot());
                addressMapBinding.dateText.setText(formatDate(now, "dd/MM/yyyy"));
                addressMapBinding.timeText.setText(time12Format.format(now));
                ivLayout.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.img_layout_15));
                break;

            case 15:
                homeTopImageBinding = HomeTopImageBinding.inflate(inflater);
                clLayoutContainer.removeAllViews();
                clLayoutContainer.addView(homeTopImageBinding.getRoot());
                homeTopImageBinding.dateText.setText(formatDate(now, "dd/MM/yyyy"));
                homeTopImageBinding.timeText.setText(time12Format.format(now));
                ivLayout.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.img_layout_16));
                break;

        }
    }

    /**
     * Shows or hides the time views of the current template. Indexes 1 and 2 use GONE so the text
     * around them closes up; index 1 also hides the AM/PM text; index 6 has no time; indexes with
     * no case are left as they are.
     */
    private void setTimeVisible(boolean checked) {
        int visibility = checked ? View.VISIBLE : View.INVISIBLE;
        switch (layoutIndex) {
            case 0:
                dateTimeCardBinding.timeText.setVisibility(visibility);
                break;

            case 1:
                if (checked) {
                    layout2Binding.timeText.setVisibility(View.VISIBLE);
                    layout2Binding.amPmText.setVisibility(View.VISIBLE);
                } else {
                    layout2Binding.timeText.setVisibility(View.GONE);
                    layout2Binding.amPmText.setVisibility(View.GONE);
                }
                break;

            case 2:
                if (checked) {
                    layout3Binding.timeText.setVisibility(View.VISIBLE);
                } else {
                    layout3Binding.timeText.setVisibility(View.GONE);
                }
                break;

            case 3:
                layout4Binding.timeText.setVisibility(visibility);
                break;

            case 4:
                layout5Binding.timeText.setVisibility(visibility);
                break;

            case 5:
                layout6Binding.timeText.setVisibility(visibility);
                break;

            case 6:
                break;

            // Template 8's AM/PM view follows the time switch together with its time text.
            case 7:
                layout8Binding.timeText.setVisibility(visibility);
                layout8Binding.amPmText.setVisibility(visibility);
                break;
            case 9:
                theme10Binding.timeText.setVisibility(visibility);
                break;

            case 10:
                theme11Binding.timeText.setVisibility(visibility);
                break;

            case 11:
                theme12Binding.timeText.setVisibility(visibility);
                break;
            case 12:
                cardOfDetailsBinding.timeText.setVisibility(visibility);
                break;

            case 13:
                addressWeatherBinding.timeText.setVisibility(visibility);
                break;

        }
    }

    /**
     * Rewrites the current template's time text with HH:mm from the fixed now value; template 6
     * has no time text, so it is skipped.
     */
    private void applyTime24h() {
        switch (layoutIndex) {
            case 0:
                dateTimeCardBinding.timeText.setText(time24Format.format(now));
                break;

            case 1:
                layout2Binding.timeText.setText(time24Format.format(now));
                break;

            case 2:
                layout3Binding.timeText.setText(time24Format.format(now));
                break;

            case 3:
                layout4Binding.timeText.setText(time24Format.format(now));
                break;

            case 4:
                layout5Binding.timeText.setText(time24Format.format(now));
                break;

            case 5:
                layout6Binding.timeText.setText(time24Format.format(now));
                break;

            case 6:
                break;

            case 7:
                layout8Binding.timeText.setText(time24Format.format(now));
                break;

            case 8:
                layout9Binding.timeText.setText(time24Format.format(now));
                break;

            case 9:
                theme10Binding.timeText.setText(time24Format.format(now));
                break;

            case 10:
                theme11Binding.timeText.setText(time24Format.format(now));
                break;

            case 11:
                theme12Binding.timeText.setText(time24Format.format(now));
                break;

            case 12:
                cardOfDetailsBinding.timeText.setText(time24Format.format(now));
                break;

            case 13:
                addressWeatherBinding.timeText.setText(time24Format.format(now));
                break;

            case 14:
                addressMapBinding.timeText.setText(time24Format.format(now));
                break;

            case 15:
                homeTopImageBinding.timeText.setText(time24Format.format(now));
                break;
        }
    }

    /**
     * Same per-template rewrite as applyTime24h, but with the hh:mm a pattern, e.g. "02:05 PM".
     */
    private void applyTime12h() {
        switch (layoutIndex) {
            case 0:
                dateTimeCardBinding.timeText.setText(time12Format.format(now));
                break;

            case 1:
                layout2Binding.timeText.setText(time12Format.format(now));
                break;

            case 2:
                layout3Binding.timeText.setText(time12Format.format(now));
                break;

            case 3:
                layout4Binding.timeText.setText(time12Format.format(now));
                break;

            case 4:
                layout5Binding.timeText.setText(time12Format.format(now));
                break;

            case 5:
                layout6Binding.timeText.setText(time12Format.format(now));
                break;

            case 6:
                break;

            case 7:
                layout8Binding.timeText.setText(time12Format.format(now));
                break;

            case 8:
                layout9Binding.timeText.setText(time12Format.format(now));
                break;

            case 9:
                theme10Binding.timeText.setText(time12Format.format(now));
                break;

            case 10:
                theme11Binding.timeText.setText(time12Format.format(now));
                break;

            case 11:
                theme12Binding.timeText.setText(time12Format.format(now));
                break;

            case 12:
                cardOfDetailsBinding.timeText.setText(time12Format.format(now));
                break;
            case 13:
                addressWeatherBinding.timeText.setText(time12Format.format(now));
                break;

            case 14:
                addressMapBinding.timeText.setText(time12Format.format(now));
                break;

            case 15:
                homeTopImageBinding.timeText.setText(time12Format.format(now));
                break;
        }
    }

    /**
     * Toggling this calls setLatLongVisible; its row is hidden for template index 5.
     */
    @BindView(R.id.swLatLong)
    SwitchCompat swLatLong;
    /**
     * Label of the coordinates row, hidden together with swLatLong for index 5.
     */
    @BindView(R.id.tvLatLong)
    TextView tvLatLong;
    /**
     * Toggling this calls setWeatherVisible; its state is saved as IS_WEATHER_VISIBLE.
     */
    @BindView(R.id.swWeather)
    SwitchCompat swWeather;
    /**
     * Divider hidden with the map rows for template index 0.
     */
    @BindView(R.id.viewLine1)
    View viewLine1;
    /**
     * Divider hidden with the time rows for template index 6.
     */
    @BindView(R.id.viewLine4)
    View viewLine4;
    /**
     * Divider hidden with the coordinates rows for template index 5.
     */
    @BindView(R.id.viewLine5)
    View viewLine5;

    /**
     * Order matters: setupLayout sets layoutIndex and creates the binding that every later step
     * switches on. Listeners are attached before loadPreferences so the restored switch states can
     * reach the preview, and loadPreferences runs last so its saved map type replaces the default
     * normal icon.
     */
    private void init() {
        setupLayout();
        updateMapViewVisibility();
        setClickListeners();
        setNormalMapIcon();
        setupSwitchListeners();
        loadPreferences();
    }

    /**
     * Hides the settings rows that a template has no element for: the map rows for index 0, the
     * coordinates rows for 5 and the time rows for 6. The map rows are set visible only in the
     * last branch, so for indexes 5 and 6 they keep the visibility declared in the layout.
     */
    private void updateMapViewVisibility() {
        if (layoutIndex == 0) {
            tvMapView.setVisibility(View.GONE);
            clMapView.setVisibility(View.GONE);
            swMapView.setVisibility(View.GONE);
            viewLine1.setVisibility(View.GONE);

        } else if (layoutIndex == 5) {
            tvLatLong.setVisibility(View.GONE);
            swLatLong.setVisibility(View.GONE);
            viewLine5.setVisibility(View.GONE);

        } else if (layoutIndex == 6) {
            tvTime.setVisibility(View.GONE);
            clTime.setVisibility(View.GONE);
            swTime.setVisibility(View.GONE);
            viewLine4.setVisibility(View.GONE);
        } else {
            tvMapView.setVisibility(View.VISIBLE);
            clMapView.setVisibility(View.VISIBLE);
            swMapView.setVisibility(View.VISIBLE);
            viewLine1.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only taps are registered here; the switches get their listeners in setupSwitchListeners.
     */
    private void setClickListeners() {
        ivBack.setOnClickListener(this);
        ivReset.setOnClickListener(this);
        tvDone.setOnClickListener(this);
        clDate.setOnClickListener(this);
        clTime.setOnClickListener(this);
        clMapView.setOnClickListener(this);
    }

    /**
     * Template 0 calls its location view addressText, while the others use locationText; INVISIBLE
     * keeps the space it takes.
     */
    private void setLocationVisible(boolean checked) {
        int visibility = checked ? View.VISIBLE : View.INVISIBLE;

        switch (layoutIndex) {
            case 0:
                dateTimeCardBinding.addressText.setVisibility(visibility);
                break;

            case 1:
                layout2Binding.locationText.setVisibility(visibility);
                break;

            case 2:
                layout3Binding.locationText.setVisibility(visibility);
                break;

            case 3:
                layout4Binding.locationText.setVisibility(visibility);
                break;

            case 4:
                layout5Binding.locationText.setVisibility(visibility);
                break;

            case 5:
                layout6Binding.locationText.setVisibility(visibility);
                break;

            case 6:
                layout7Binding.locationText.setVisibility(visibility);
                break;

            case 7:
                layout8Binding.locationText.setVisibility(visibility);
                break;
            case 8:
                layout9Binding.locationText.setVisibility(visibility);
                break;

            case 9:
                theme10Binding.locationText.setVisibility(visibility);
                break;

            case 10:
                theme11Binding.locationText.setVisibility(visibility);
                break;

            case 11:
                theme12Binding.locationText.setVisibility(visibility);
                break;

            case 12:
                cardOfDetailsBinding.locationText.setVisibility(visibility);
                break;

            case 13:
                addressWeatherBinding.locationText.setVisibility(visibility);
                break;

            case 14:
                addressMapBinding.locationText.setVisibility(visibility);
                break;

            case 15:
                homeTopImageBinding.locationText.setVisibility(visibility);
                break;
        }
    }

    /**
     * Turns all six switches on, which runs each listener whose switch was off and re-shows that
     * element, and writes the six flags right away without waiting for Done. Map type, date format
     * and time format, and their saved values, are left as they are.
     */
    private void resetToDefaults() {

        swMapView.setChecked(true);
        swLocation.setChecked(true);
        swDate.setChecked(true);
        swTime.setChecked(true);
        swLatLong.setChecked(true);
        swWeather.setChecked(true);

        // Written directly, so a back press after Reset still keeps the all-visible flags.
        AppPref.getInstance(this).setValue("IS_MAP_VISIBLE", true);
        AppPref.getInstance(this).setValue("IS_LOCATION_VISIBLE", true);
        AppPref.getInstance(this).setValue("IS_DATE_VISIBLE", true);
        AppPref.getInstance(this).setValue("IS_TIME_VISIBLE", true);
        AppPref.getInstance(this).setValue("IS_LAT_LONG_VISIBLE", true);
        AppPref.getInstance(this).setValue("IS_WEATHER_VISIBLE", true);

        showToastIf("Reset", true);
    }

    /**
     * Shows or hides the date of the current template; for index 1 the day, month and year views
     * move together, and index 5 uses GONE so its layout closes the gap.
     */
    private void setDateVisible(boolean checked) {
        int visibility = checked ? View.VISIBLE : View.INVISIBLE;

        switch (layoutIndex) {
            case 0:
                dateTimeCardBinding.dateText.setVisibility(visibility);
                break;

            case 1:
                layout2Binding.dayText.setVisibility(visibility);
                layout2Binding.monthText.setVisibility(visibility);
                layout2Binding.yearText.setVisibility(visibility);
                break;

            case 2:
                layout3Binding.dateText.setVisibility(visibility);
                break;

            case 3:
                layout4Binding.dateText.setVisibility(visibility);
                break;

            case 4:
                layout5Binding.dateText.setVisibility(visibility);
                break;

            case 5:
                if (checked) {
                    layout6Binding.dateText.setVisibility(View.VISIBLE);
                } else {
                    layout6Binding.dateText.setVisibility(View.GONE);
                }
                break;

            case 6:
                layout7Binding.dateText.setVisibility(visibility);
                break;

            case 7:
                layout8Binding.dateText.setVisibility(visibility);
                break;

            case 8:
                layout9Binding.dateText.setVisibility(visibility);
                break;

            case 9:
                theme10Binding.dateText.setVisibility(visibility);
                break;

            case 10:
                theme11Binding.dateText.setVisibility(visibility);
                break;

            case 11:
                theme12Binding.dateText.setVisibility(visibility);
                break;

            case 12:
                cardOfDetailsBinding.dateText.setVisibility(visibility);
                break;

            case 13:
                addressWeatherBinding.dateText.setVisibility(visibility);
                break;

            case 14:
                addressMapBinding.dateText.setVisibility(visibility);
                break;

            case 15:
                homeTopImageBinding.dateText.setVisibility(visibility);
                break;
        }
    }

    /**
     * Redraws the current template's date with dd/MM/yyyy from the fixed now; template 1 gets day,
     * month and year as separate two-digit, two-digit and four-digit parts instead.
     */
    private void applyDateFormatSlash() { // dd/MM/yyyy
        switch (layoutIndex) {
            case 0:
                dateTimeCardBinding.dateText.setText(formatDate(now, "dd/MM/yyyy"));
                break;

            // The separate views carry no separator, so this case looks the same for the slash and
            // dash formats.
            case 1:
                layout2Binding.dayText.setText(formatDate(now, "dd"));
                layout2Binding.monthText.setText(formatDate(now, "MM"));
                layout2Binding.yearText.setText(formatDate(now, "yyyy"));
                break;

            case 2:
                layout3Binding.dateText.setText(formatDate(now, "dd/MM/yyyy"));
                break;

            case 3:
                layout4Binding.dateText.setText(formatDate(now, "dd/MM/yyyy"));
                break;

            case 4:
                layout5Binding.dateText.setText(formatDate(now, "dd/MM/yyyy"));
                break;

            case 5:
                layout6Binding.dateText.setText(formatDate(now, "dd/MM/yyyy"));
                break;

            case 6:
                layout7Binding.dateText.setText(formatDate(now, "dd/MM/yyyy"));
                break;

            case 7:
                layout8Binding.dateText.setText(formatDate(now, "dd/MM/yyyy"));
                break;

            case 8:
                layout9Binding.dateText.setText(formatDate(now, "dd/MM/yyyy"));
                break;

            case 9:
                theme10Binding.dateText.setText(formatDate(now, "dd/MM/yyyy"));
                break;

            case 10:
                theme11Binding.dateText.setText(formatDate(now, "dd/MM/yyyy"));
                break;

            case 11:
                theme12Binding.dateText.setText(formatDate(now, "dd/MM/yyyy"));
                break;

            case 12:
                cardOfDetailsBinding.dateText.setText(formatDate(now, "dd/MM/yyyy"));
                break;

            case 13:
                addressWeatherBinding.dateText.setText(formatDate(now, "dd/MM/yyyy"));
                break;

            case 14:
                addressMapBinding.dateText.setText(formatDate(now, "dd/MM/yyyy"));
                break;

            case 15:
                homeTopImageBinding.dateText.setText(formatDate(now, "dd/MM/yyyy"));
                break;
        }
    }

    /**
     * Same per-template rewrite as applyDateFormatSlash, but with dashes, e.g. "05-03-" and then
     * the year.
     */
    private void applyDateFormatDash() { // dd-MM-yyyy
        switch (layoutIndex) {
            case 0:
                dateTimeCardBinding.dateText.setText(formatDate(now, "dd-MM-yyyy"));
                break;

            case 1:
                layout2Binding.dayText.setText(formatDate(now, "dd"));
                layout2Binding.monthText.setText(formatDate(now, "MM"));
                layout2Binding.yearText.setText(formatDate(now, "yyyy"));
                break;

            case 2:
                layout3Binding.dateText.setText(formatDate(now, "dd-MM-yyyy"));
                break;

            case 3:
                layout4Binding.dateText.setText(formatDate(now, "dd-MM-yyyy"));
                break;

            case 4:
                layout5Binding.dateText.setText(formatDate(now, "dd-MM-yyyy"));
                break;

            case 5:
                layout6Binding.dateText.setText(formatDate(now, "dd-MM-yyyy"));
                break;

            case 6:
                layout7Binding.dateText.setText(formatDate(now, "dd-MM-yyyy"));
                break;

            case 7:
                layout8Binding.dateText.setText(formatDate(now, "dd-MM-yyyy"));
                break;

            case 8:
                layout9Binding.dateText.setText(formatDate(now, "dd-MM-yyyy"));
                break;

            case 9:
                theme10Binding.dateText.setText(formatDate(now, "dd-MM-yyyy"));
                break;

            case 10:
                theme11Binding.dateText.setText(formatDate(now, "dd-MM-yyyy"));
                break;

            case 11:
                theme12Binding.dateText.setText(formatDate(now, "dd-MM-yyyy"));
                break;

            case 12:
                cardOfDetailsBinding.dateText.setText(formatDate(now, "dd-MM-yyyy"));
                break;

            case 13:
                addressWeatherBinding.dateText.setText(formatDate(now, "dd-MM-yyyy"));
                break;

            case 14:
                addressMapBinding.dateText.setText(formatDate(now, "dd-MM-yyyy"));
                break;

            case 15:
                homeTopImageBinding.dateText.setText(formatDate(now, "dd-MM-yyyy"));
                break;
        }
    }

    /**
     * Uses d MMM yyyy, so the day loses its leading zero (5, not 05) and the month becomes the
     * short name from the default locale.
     */
    private void applyDateFormatMonthName() { // d MMM yyyy
        switch (layoutIndex) {
            case 0:
                dateTimeCardBinding.dateText.setText(formatDate(now, "d MMM yyyy"));
                break;

            case 1:
                layout2Binding.dayText.setText(formatDate(now, "dd"));
                // Only the month view changes here, showing the short month name; the day stays
                // two digits.
                layout2Binding.monthText.setText(formatDate(now, "MMM"));
                layout2Binding.yearText.setText(formatDate(now, "yyyy"));
                break;

            case 2:
                layout3Binding.dateText.setText(formatDate(now, "d MMM yyyy"));
                break;

            case 3:
                layout4Binding.dateText.setText(formatDate(now, "d MMM yyyy"));
                break;

            case 4:
                layout5Binding.dateText.setText(formatDate(now, "d MMM yyyy"));
                break;

            case 5:
                layout6Binding.dateText.setText(formatDate(now, "d MMM yyyy"));
                break;

            case 6:
                layout7Binding.dateText.setText(formatDate(now, "d MMM yyyy"));
                break;

            case 7:
                layout8Binding.dateText.setText(formatDate(now, "d MMM yyyy"));
                break;

            case 8:
                layout9Binding.dateText.setText(formatDate(now, "d MMM yyyy"));
                break;

            case 9:
                theme10Binding.dateText.setText(formatDate(now, "d MMM yyyy"));
                break;

            case 10:
                theme11Binding.dateText.setText(formatDate(now, "d MMM yyyy"));
                break;

            case 11:
                theme12Binding.dateText.setText(formatDate(now, "d MMM yyyy"));
                break;

            case 12:
                cardOfDetailsBinding.dateText.setText(formatDate(now, "d MMM yyyy"));
                break;

            case 13:
                addressWeatherBinding.dateText.setText(formatDate(now, "d MMM yyyy"));
                break;

            case 14:
                addressMapBinding.dateText.setText(formatDate(now, "d MMM yyyy"));
                break;

            case 15:
                homeTopImageBinding.dateText.setText(formatDate(now, "d MMM yyyy"));
                break;
        }
    }


    /**
     * Opens a drop-down list under anchor with one row per item and turns the given arrow upside
     * down until the popup closes. The row callback sends the tapped position to
     * onPopupItemSelected together with this popup so it can be dismissed; what the position means
     * depends on pendingMenu.
     */
    private PopupWindow showPopupMenu(View anchor, List<String> items, AppCompatImageView imageView) {
        imageView.setRotation(180);
        PopupWindow popupWindow = new PopupWindow(this);
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.drawable_popup_menu_background));
        popupWindow.setElevation(10f);

        // All three menus take the date row's width, measured after layout.
        popupWindow.setWidth(clDate.getWidth());

        ListView listView = new ListView(this);
        // A zero divider height removes the lines between rows.
        listView.setDividerHeight(0);
        adapter = new StringListAdapter(this, items, true, (position) -> {
            onPopupItemSelected(popupWindow, position);

        });
        listView.setAdapter(adapter);

        // A focusable popup takes key and touch focus, so a tap outside or the back key closes it
        // and the dismiss listener puts the arrow back.
        popupWindow.setFocusable(true);
        popupWindow.setContentView(listView);
        // Drops below the anchor with a 5-pixel vertical offset.
        popupWindow.showAsDropDown(anchor, 0, 5, Gravity.CENTER);

        // Runs on every dismissal, whether from a row tap or from outside, so the arrow always
        // resets to 0.
        popupWindow.setOnDismissListener(() -> imageView.setRotation(0));

        return popupWindow;
    }

    /**
     * Writes the six switch states and the three menu choices to AppPref, then leaves through
     * onBackPressed; loadPreferences reads the same keys on the next launch.
     */
    private void saveAndExit() {
        AppPref.getInstance(this).setValue("IS_MAP_VISIBLE", swMapView.isChecked());
        AppPref.getInstance(this).setValue("IS_LOCATION_VISIBLE", swLocation.isChecked());
        AppPref.getInstance(this).setValue("IS_DATE_VISIBLE", swDate.isChecked());
        AppPref.getInstance(this).setValue("IS_TIME_VISIBLE", swTime.isChecked());
        AppPref.getInstance(this).setValue("IS_LAT_LONG_VISIBLE", swLatLong.isChecked());
        AppPref.getInstance(this).setValue("IS_WEATHER_VISIBLE", swWeather.isChecked());

        AppPref.getInstance(this).setValue("SELECTED_MAP_TYPE", mapType);
        AppPref.getInstance(this).setValue("SELECTED_DATE_FORMAT", dateFormat);
        AppPref.getInstance(this).setValue("SELECTED_TIME_FORMAT", timeFormat);
        onBackPressed();
    }

    /**
     * Shows or hides the coordinates of the current template. Index 0 toggles its whole
     * cardOfDetails view, indexes 3 and 4 toggle their separate latitude and longitude labels and
     * values, and the empty cases belong to templates that this switch does not affect.
     */
    private void setLatLongVisible(boolean checked) {
        int visibility = checked ? View.VISIBLE : View.INVISIBLE;
        switch (layoutIndex) {
            case 0:
                dateTimeCardBinding.cardOfDetails.setVisibility(visibility);
                break;

            case 1:
                layout2Binding.latLongText.setVisibility(visibility);
                break;

            case 2:
                layout3Binding.latLongText.setVisibility(visibility);
                break;

            case 3:
                layout4Binding.latitudeLabel.setVisibility(visibility);
                layout4Binding.longitudeLabel.setVisibility(visibility);
                layout4Binding.latitudeValue.setVisibility(visibility);
                layout4Binding.longitudeValue.setVisibility(visibility);
                break;

            case 4:
                layout5Binding.latitudeLabel.setVisibility(visibility);
                layout5Binding.longitudeLabel.setVisibility(visibility);
                layout5Binding.latitudeValue.setVisibility(visibility);
                layout5Binding.longitudeValue.setVisibility(visibility);
                break;

            case 5:
                break;

            case 6:
                layout7Binding.latLongText.setVisibility(visibility);
                break;

            case 7:
                layout8Binding.latLongText.setVisibility(visibility);
                break;

            case 8:
                break;

            case 9:
                break;

            case 10:
                break;

            case 11:
                break;

            case 12:
                // Shared with setWeatherVisible, so the later of the two switch changes decides
                // this view.
                cardOfDetailsBinding.latLongWeatherText.setVisibility(visibility);
                break;

            case 13:
                break;

            case 14:
                break;

            case 15:
                break;
        }
    }

    /**
     * Restores the switches and the three choices, defaulting to visible and 0. Each setChecked
     * runs its listener only if it changes the switch, and then the map icon, time and date are
     * redrawn for the saved values. A saved value outside the known range matches no branch and
     * leaves the labels as declared in the layout.
     */
    private void loadPreferences() {
        swMapView.setChecked(AppPref.getInstance(this).getValue("IS_MAP_VISIBLE", true));
        swLocation.setChecked(AppPref.getInstance(this).getValue("IS_LOCATION_VISIBLE", true));
        swDate.setChecked(AppPref.getInstance(this).getValue("IS_DATE_VISIBLE", true));
        swTime.setChecked(AppPref.getInstance(this).getValue("IS_TIME_VISIBLE", true));
        swLatLong.setChecked(AppPref.getInstance(this).getValue("IS_LAT_LONG_VISIBLE", true));
        swWeather.setChecked(AppPref.getInstance(this).getValue("IS_WEATHER_VISIBLE", true));

        // 0 when nothing has been saved, which gives normal map, 24 hr time and dd/MM/yyyy date.
        mapType = AppPref.getInstance(this).getValue("SELECTED_MAP_TYPE", 0);
        dateFormat = AppPref.getInstance(this).getValue("SELECTED_DATE_FORMAT", 0);
        timeFormat = AppPref.getInstance(this).getValue("SELECTED_TIME_FORMAT", 0);

        // update map type icon + label
        if (mapType == 0) {
            setNormalMapIcon();
            tvMapType.setText("NORMAL");
        } else if (mapType == 1) {
            setSatelliteMapIcon();
            tvMapType.setText("SATELLITE");
        } else if (mapType == 2) {
            setHybridMapIcon();
            tvMapType.setText("HYBRID");
        }

        // update time format text + UI
        if (timeFormat == 0) {
            applyTime24h();
            tvSelectedTimeFormat.setText("24 hr");
        } else if (timeFormat == 1) {
            applyTime12h();
            tvSelectedTimeFormat.setText("12 hr");
        }

        // update date format text + UI
        if (dateFormat == 0) {
            applyDateFormatSlash();
            tvSelectedDateFormat.setText("dd/MM/yyyy");
        } else if (dateFormat == 1) {
            applyDateFormatDash();
            tvSelectedDateFormat.setText("dd-MM-yyyy");
        } else if (dateFormat == 2) {
            applyDateFormatMonthName();
            tvSelectedDateFormat.setText("d MMM yyyy");
        }
    }


    /**
     * Builds a new formatter on each call with the default locale, so MMM month names follow the
     * device language; e.g. "dd" for the 5th gives "05" and "d" gives "5".
     */
    public String formatDate(long timeInMillis, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        return sdf.format(new Date(timeInMillis));
    }

    /**
     * Row order must match onPopupItemSelected: 0 NORMAL, 1 SATELLITE, 2 HYBRID, the same text
     * later shown in tvMapType.
     */
    private void showMapTypeMenu(View anchor) {
        ArrayList<String> mapTypes = new ArrayList<>();
        mapTypes.add("NORMAL");
        mapTypes.add("SATELLITE");
        mapTypes.add("HYBRID");

        pendingMenu = 0;
        showPopupMenu(anchor, mapTypes, ivMapViewArrow);

    }

    /**
     * Gives BaseActivity the settings screen layout that holds all the rows and the preview
     * container.
     */
    @Override
    protected Integer getLayoutResId() {
        return R.layout.activity_layout_edit;
    }

    /**
     * Routes taps by view id; the menu rows pass themselves as the popup anchor. Ids with no case
     * are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                // Leaves without saving; only Done writes the current choices, though Reset has
                // already written its flags.
                onBackPressed();
                break;

            case R.id.clDate:
                showDateMenu(v);
                break;

            case R.id.ivReset:
                resetToDefaults();
                break;

            case R.id.tvDone:
                saveAndExit();
                break;

            case R.id.clMapView:
                showMapTypeMenu(v);
                break;

            case R.id.clTime:
                showTimeFormatMenu(v);
                break;
        }
    }

    /**
     * EdgeToEdge is enabled before super.onCreate so the window is set up before content appears.
     * init comes last because it reads the bound views and the launching intent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        PhotoUtils.applyWindowInsets(this, null,null);
        init();
    }
}
