/*
 * Checks the ads wiring of the app under Robolectric: the application start sets the ad app ID,
 * the main screen gets a banner, and an interstitial shows on the 15th and 30th page change. Each
 * test first sets up device media through AppTestSupport.
 */
package com.mivitix.choquedeculturasounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;

import com.google.android.gms.ads.MobileAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    @Before
    public void setUp() throws Exception {
        AppTestSupport.deviceMedia();
    }

    @Test
    public void startUpSetsUpTheAdsWithTheAppId() {
        Application app = (Application) RuntimeEnvironment.getApplication();
        // Clearing the static ID first means the asserted value can only have come from onCreate.
        MobileAds.appId = null;
        app.onCreate();
        assertEquals(app.getString(R.string.admob_app_id), MobileAds.appId);
    }

    @Test
    public void mainScreenLoadsTheBanner() {
        assertTrue(AppTestSupport.startMain().findViewById(R.id.adView).getBackground() instanceof ColorDrawable);
    }

    @Test
    public void everyFifteenthPageChangeShowsAnInterstitial() {
        ViewPager pager = AppTestSupport.startMain().findViewById(R.id.view_pager);
        for (int change = 1; change <= 30; change++) {
            // Alternating between items 1 and 0 moves the pager to another page on every step of
            // the loop.
            pager.setCurrentItem(change % 2);
            AppTestSupport.idle();
            if (change == 14) {
                assertNull(AppTestSupport.interstitialShown());
            }
            if (change == 15) {
                assertEquals(RuntimeEnvironment.getApplication().getString(R.string.interstitial_full_screen), AppTestSupport.interstitialShown());
                // Dismissing the dialog lets interstitialShown return null again, which the check
                // at change 29 relies on.
                ShadowDialog.getLatestDialog().dismiss();
            }
            if (change == 29) {
                assertNull(AppTestSupport.interstitialShown());
            }
        }
        // One interstitial at change 15 and one at change 30 make two dialogs in all.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }
}
