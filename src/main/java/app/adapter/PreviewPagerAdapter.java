/*
 * Supplies ViewPager pages for previewing images, one page per ImageItem. Each page is inflated
 * from item_preview_image, starts the list_item_zoom animation, and loads the item's path into its
 * ImageView with Glide at immediate priority. The page view itself serves as the page key.
 * removeItem drops an entry and notifies the pager; because getItemPosition reports every page as
 * gone, the pager then rebuilds all pages, so the remaining ones re-bind to their shifted indices.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.lorsaria.gpsphotolocation.R;

import java.util.ArrayList;

import model.ImageItem;

public
class PreviewPagerAdapter extends PagerAdapter {

    Context context;
    LayoutInflater inflater;
    ArrayList<ImageItem> items = new ArrayList<>();

    public PreviewPagerAdapter(Context context, ArrayList<ImageItem> items) {
        this.items = items;
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity check works because instantiateItem returns the inflated view as the page's key
        // object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = inflater.inflate(R.layout.item_preview_image, container,
                false);

        Animation animation = AnimationUtils.loadAnimation(context,
                R.anim.list_item_zoom);

        itemView.clearAnimation();
        itemView.startAnimation(animation);


        // Passes the path without a file scheme, unlike the grid adapters.
        loadImage(items.get(position).getPath(), itemView.findViewById(R.id.ivImage));

        container.addView(itemView);


        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }


    /**
     * Fits the whole image inside the view rather than cropping, and uses Glide's automatic
     * disk-cache choice. Any exception raised while setting up the request is printed, and the
     * view is left unloaded.
     */
    private void loadImage(String url, final ImageView view) {
        try {
            final com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                    .fitCenter()
                    .placeholder(R.drawable.ic_no_image)
                    .error(R.drawable.ic_no_image)
                    .priority(com.bumptech.glide.Priority.IMMEDIATE)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.AUTOMATIC);


            com.bumptech.glide.Glide.with(context).load(url).apply(options).into(view);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeItem(int pos) {
        items.remove(pos);
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged destroy and re-create every page, which is how
        // a removal is shown.
        return PagerAdapter.POSITION_NONE;
    }
}
