package adlib.common.core.utils;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.telriro.ads.banner.PhShimmerBannerAdView;

import adlib.common.core.callbacks.AdCallback;

import app.camera.util.PremiumUtils;

/** Stand-in for the ad library's loader (ads are not rebuilt): native ads become an "Ad" placeholder. */
public final class AdLoader {
    private AdLoader() {
    }

    /**
     * Puts the "Ad" placeholder in {@code frame} and then calls {@code activity.onComplete()} once.
     * For premium users the frame is emptied and gone, with no callback. A frame that already holds
     * the placeholder is left as it is, with no callback, so a callback that asks for the ad again
     * ends there. {@code large} is not used: the placeholder has one size.
     */
    public static <A extends Activity & AdCallback> void showNativeAd(FrameLayout frame, boolean large, A activity) {
        if (PremiumUtils.isPremium()) {
            frame.removeAllViews();
            frame.setVisibility(View.GONE);
            return;
        }
        frame.setVisibility(View.VISIBLE);
        if (frame.getChildCount() == 1 && frame.getChildAt(0) instanceof PhShimmerBannerAdView) {
            return;
        }
        frame.removeAllViews();
        frame.addView(new PhShimmerBannerAdView(activity), new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        activity.onComplete();
    }
}
