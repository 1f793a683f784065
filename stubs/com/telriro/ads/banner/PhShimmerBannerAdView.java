package com.telriro.ads.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telriro.ads.AdPlaceholder;

import app.camera.util.PremiumUtils;

/**
 * Stand-in for the premium helper's banner ad view (ads are not rebuilt): a grey box labelled
 * "Ad", gone for premium users. The premium state is checked again whenever the window shows.
 */
public class PhShimmerBannerAdView extends FrameLayout {
    private static final int MIN_HEIGHT_DP = 50;

    public PhShimmerBannerAdView(Context context) {
        this(context, null);
    }

    public PhShimmerBannerAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhShimmerBannerAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TextView label = AdPlaceholder.label(context);
        label.setMinHeight(Math.round(MIN_HEIGHT_DP * getResources().getDisplayMetrics().density));
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        updateVisibility();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE) {
            updateVisibility();
        }
    }

    private void updateVisibility() {
        setVisibility(PremiumUtils.isPremium() ? GONE : VISIBLE);
    }
}
