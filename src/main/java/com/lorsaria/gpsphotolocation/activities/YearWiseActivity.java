/*
 * Lists the photo directory on a pooled AsyncTask, groups the files by the formatted month of
 * their last-modified time and shows one row per group. The months list is the shared state:
 * onPostExecute fills it on the main thread and only then attaches MonthAdapter, which reads it by
 * position for names, counts and covers. A tap passes the month's photos to MapAlbumActivity
 * through AppState.objects, with isOpeningMonth held until onResume clears it.
 */
package com.lorsaria.gpsphotolocation.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.lorsaria.gpsphotolocation.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;

import model.ImageItem;

import app.camera.util.AppState;
import app.camera.util.PhotoFileUtils;
import app.camera.util.PhotoUtils;

/**
 * The saved photos grouped by the month of their file date, newest month first. A month opens
 * MapAlbumActivity with its photos.
 */
public class YearWiseActivity extends BaseActivity {
    @BindView(R.id.ivBack)
    AppCompatImageView ivBack;
    @BindView(R.id.rvMonths)
    RecyclerView rvMonths;
    @BindView(R.id.pbLoader)
    ProgressBar pbLoader;
    @BindView(R.id.tvEmpty)
    AppCompatTextView tvEmpty;
    /**
     * Filled by onPostExecute and read by MonthAdapter by position; both run on the main thread,
     * so the background scan never touches it.
     */
    ArrayList<MonthGroup> months = new ArrayList<>();
    AsyncTask loadTask;
    boolean isOpeningMonth;

    @Override
    protected Integer getLayoutResId() {
        return R.layout.activity_year_wise;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        PhotoUtils.applyWindowInsets(this, null, null);
        rvMonths.setLayoutManager(new LinearLayoutManager(this));
        // Using the thread pool runs the scan in parallel with other tasks, instead of queuing it
        // behind them on AsyncTask's default serial executor.
        loadTask = new LoadMonthsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * A month's name ("MMMM yyyy") and its photos, newest first.
     */
    static class MonthGroup {
        final String name;
        final ArrayList<ImageItem> images = new ArrayList<>();

        MonthGroup(String name) {
            this.name = name;
        }
    }

    private class LoadMonthsTask extends AsyncTask<Void, Void, ArrayList<MonthGroup>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pbLoader.setVisibility(View.VISIBLE);
            tvEmpty.setVisibility(View.GONE);
        }

        @Override
        protected ArrayList<MonthGroup> doInBackground(Void... voids) {
            return groupByMonth();
        }

        @Override
        protected void onPostExecute(ArrayList<MonthGroup> result) {
            super.onPostExecute(result);
            pbLoader.setVisibility(View.GONE);
            months.addAll(result);
            tvEmpty.setVisibility(months.isEmpty() ? View.VISIBLE : View.GONE);
            // The adapter is attached only after the data is in place, so getItemCount already
            // reports the final size. With no groups the list stays empty and tvEmpty shows
            // instead.
            rvMonths.setAdapter(new MonthAdapter());
        }
    }

    /**
     * Runs off the main thread. Sorting first keeps both the months and the photos in each month
     * newest first.
     */
    private ArrayList<MonthGroup> groupByMonth() {
        ArrayList<ImageItem> images = new ArrayList<>();
        // listFiles returns null when the directory is missing or cannot be read. That case yields
        // no groups, and onPostExecute then shows tvEmpty.
        File[] files = PhotoFileUtils.getImageDirectory(this).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    images.add(new ImageItem(file.getPath()));
                }
            }
        }
        Collections.sort(images, ImageItem.COMPARATOR);

        // A new formatter is made for each call because SimpleDateFormat is not thread-safe and
        // this runs on a worker thread. Month names follow the default locale.
        SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
        // The formatted name is the key, and LinkedHashMap keeps insertion order, so months appear
        // in the order they are first met. If the sorted photos format to A, A, B, the result is
        // group A with two photos, then group B with one.
        LinkedHashMap<String, MonthGroup> groups = new LinkedHashMap<>();
        for (ImageItem image : images) {
            // The year is part of the name, so the same month in two different years gives two
            // groups. A file removed since the listing reports a lastModified of 0 and is filed
            // under the epoch's month in the device's time zone.
            String name = monthFormat.format(new Date(new File(image.getPath()).lastModified()));
            MonthGroup group = groups.get(name);
            if (group == null) {
                group = new MonthGroup(name);
                groups.put(name, group);
            }
            group.images.add(image);
        }
        return new ArrayList<>(groups.values());
    }

    private void openMonth(MonthGroup month) {
        // Blocks a second launch from quick repeated taps; onResume clears the flag.
        if (!isOpeningMonth) {
            isOpeningMonth = true;
            // MapAlbumActivity takes the photos from AppState.objects and clears it.
            AppState.objects.addAll(month.images);
            Intent intent = new Intent(YearWiseActivity.this, MapAlbumActivity.class);
            intent.putExtra(getString(R.string.shared_intent_id), getString(R.string.from_month));
            intent.putExtra(getString(R.string.shared_title), month.name);
            startActivity(intent);
        }
    }

    private class MonthAdapter extends RecyclerView.Adapter<MonthAdapter.MonthViewHolder> {

        @Override
        public MonthViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_month, parent, false);
            return new MonthViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MonthViewHolder holder, int position) {
            final MonthGroup month = months.get(position);
            holder.tvMonth.setText(month.name);
            // The count is passed twice: once to pick the plural form and once as the format
            // argument.
            holder.tvCount.setText(getResources().getQuantityString(R.plurals.month_photo_count,
                    month.images.size(), month.images.size()));
            // A group is created only when a photo is added to it, so every group holds at least
            // one photo and get(0) cannot fail. The cover is the group's first photo in sorted
            // order.
            Glide.with(YearWiseActivity.this).load(new File(month.images.get(0).getPath())).into(holder.ivCover);
            // Rows are recycled, so the listener is replaced on every bind to open the group now
            // shown in this row.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openMonth(month);
                }
            });
        }

        @Override
        public int getItemCount() {
            return months.size();
        }

        class MonthViewHolder extends RecyclerView.ViewHolder {
            AppCompatImageView ivCover;
            AppCompatTextView tvMonth;
            AppCompatTextView tvCount;

            MonthViewHolder(View itemView) {
                super(itemView);
                ivCover = itemView.findViewById(R.id.ivCover);
                tvMonth = itemView.findViewById(R.id.tvMonth);
                tvCount = itemView.findViewById(R.id.tvCount);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isOpeningMonth = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A cancelled AsyncTask skips onPostExecute, so no views are touched after destruction.
        if (loadTask != null && !loadTask.isCancelled()) {
            loadTask.cancel(true);
        }
    }

    /**
     * Clicks reach this through the binding's debounced listener on ivBack, which is the only id
     * routed here.
     */
    @OnClick({R.id.ivBack})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
        }
    }
}
