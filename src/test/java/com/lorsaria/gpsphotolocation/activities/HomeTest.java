package com.lorsaria.gpsphotolocation.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.lorsaria.gpsphotolocation.R;
import com.lorsaria.gpsphotolocation.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void theLauncherOpensTheHomeScreen() throws Exception {
        Activity home = StartApp.launch();

        assertTrue(home instanceof MainActivity);
        assertEquals(View.VISIBLE, home.findViewById(R.id.clCamera).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.clGallery).getVisibility());
    }
}
