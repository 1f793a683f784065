package com.lorsaria.gpsphotolocation.activities;

import android.content.Intent;
import android.os.Bundle;

import com.lorsaria.gpsphotolocation.R;

import app.camera.util.PremiumUtils;

/**
 * The launcher screen, also opened by the daily reminder. It reads the premium state from billing,
 * then hands over to the home screen.
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected Integer getLayoutResId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PremiumUtils.checkPurchases(this, () -> {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        });
    }
}
