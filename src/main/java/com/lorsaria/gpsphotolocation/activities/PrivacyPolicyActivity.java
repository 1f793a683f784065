/*
 * onCreate uses the bound webView only after super.onCreate returns, and the screen handles just
 * one click, the back icon.
 */
package com.lorsaria.gpsphotolocation.activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorsaria.gpsphotolocation.R;

import app.camera.util.PhotoUtils;

/**
 * Shows the page at the "url" extra. Links open inside the same view.
 */
public class PrivacyPolicyActivity extends BaseActivity {
    @BindView(R.id.ivBack)
    AppCompatImageView ivBack;
    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvToolbarTitle;
    @BindView(R.id.webView)
    WebView webView;

    @Override
    protected Integer getLayoutResId() {
        return R.layout.activity_privacy_policy;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        PhotoUtils.applyWindowInsets(this, null, null);
        // With a WebViewClient set, links load in this WebView; without one, the WebView hands
        // each navigation to the system to open elsewhere.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @OnClick({R.id.ivBack})
    public void onViewClicked(View view) {
        // Only ivBack is routed here, so the switch has a single case.
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
        }
    }
}
