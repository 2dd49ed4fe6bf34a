/*
 * Checks the images tab and the settings tab of the main activity. Images load through Picasso
 * after a placeholder, tapping one shares it once storage permission is granted, the same-time
 * audio switch saves its preference, and the store buttons open the market URL or the web URL
 * depending on which handlers exist. Each test starts with device media set up and Picasso's
 * singleton cleared.
 */
package com.mivitix.choquedeculturasounds;

import static com.mivitix.choquedeculturasounds.AppTestSupport.grid;
import static com.mivitix.choquedeculturasounds.AppTestSupport.startMain;
import static com.mivitix.choquedeculturasounds.AppTestSupport.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.widget.ImageView;

import com.mivitix.choquedeculturasounds.fragments.ImagesFragment;
import com.mivitix.choquedeculturasounds.fragments.SettingsFragment;
import com.squareup.picasso.Picasso;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ImagesAndSettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppTestSupport.deviceMedia();
        // Each test's application is a new process to the app, so Picasso starts with an empty cache.
        Field picasso = Picasso.class.getDeclaredField("singleton");
        // The field is private, hence setAccessible; with it set to null, the next Picasso call
        // builds a new instance.
        picasso.setAccessible(true);
        picasso.set(null, null);
    }

    private static boolean loaded(Drawable drawable) {
        // A bitmap 120 pixels wide counts as a loaded image; the placeholder is recognised by its
        // resource ID instead.
        return drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap().getWidth() == 120;
    }

    @Test
    public void imagesTabShowsEachImageAfterThePlaceholder() throws Exception {
        MainActivity activity = startMain();
        ((android.support.v4.view.ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(5);
        RecyclerView grid = grid(activity.getSupportFragmentManager().getFragments().stream()
                .filter(ImagesFragment.class::isInstance).findFirst().get());
        // A separate view holder is created and bound to position 2 by hand, so the placeholder
        // can be checked right after binding, before Picasso's background load replaces it.
        RecyclerView.ViewHolder card = grid.getAdapter().onCreateViewHolder(grid, 0);
        grid.getAdapter().onBindViewHolder(card, 2);
        ImageView image = card.itemView.findViewById(R.id.image);
        assertEquals(R.drawable.placeholder, shadowOf(image.getDrawable()).getCreatedFromResId());

        // Loads finish on other threads, so waitFor keeps idling the looper until the bitmap
        // arrives.
        AppTestSupport.waitFor(() -> loaded(image.getDrawable()));
        assertEquals(app.getResources().getStringArray(R.array.images).length, grid.getAdapter().getItemCount());
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            // These are the grid's own laid-out cards, not the hand-bound one, so every item must
            // have a view holder on screen.
            ImageView shown = grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.image);
            AppTestSupport.waitFor(() -> loaded(shown.getDrawable()));
        }
    }

    @Test
    public void tappingAnImageSharesItOrAsksForStoragePermission() throws Exception {
        MainActivity activity = startMain();
        RecyclerView grid = grid(tab(activity, 5, ImagesFragment.class));
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppTestSupport.waitFor(() -> shadowOf(activity).getLastRequestedPermission() != null);
        // Robolectric records a permission request as a started activity with this action, and the
        // null that follows shows that no share chooser was started without the grant.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(app).getNextStartedActivity().getAction());
        assertNull(shadowOf(app).getNextStartedActivity());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The one-slot array lets the lambda pass back the intent it found, since captured locals
        // must be effectively final.
        Intent[] chooser = new Intent[1];
        AppTestSupport.waitFor(() -> (chooser[0] = shadowOf(app).getNextStartedActivity()) != null);
        // The chooser carries the actual share intent in EXTRA_INTENT.
        Intent share = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
        assertEquals("image/*", share.getType());
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM) != null);
    }

    @Test
    public void sameTimeAudioSwitchShowsAndSavesThePreference() {
        // The value is committed before the activity starts, so the switch begins unchecked.
        app.getSharedPreferences("preferences", Context.MODE_PRIVATE).edit().putBoolean("sameTimeAudio", false).commit();
        Fragment settings = tab(startMain(), 6, SettingsFragment.class);
        SwitchCompat sameTimeAudio = settings.getView().findViewById(R.id.switchCompat);
        assertFalse(sameTimeAudio.isChecked());
        sameTimeAudio.performClick();
        // One click flips the switch, and the new state is expected under the same file and key
        // straight away.
        assertTrue(app.getSharedPreferences("preferences", Context.MODE_PRIVATE).getBoolean("sameTimeAudio", false));
    }

    @Test
    public void storeButtonsOpenTheStoreAppOrTheWebStore() throws Exception {
        // With activity checking on, starting an intent that no registered activity handles fails,
        // so only the schemes added here can open.
        shadowOf(app).checkActivities(true);
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Browser");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
        Fragment settings = tab(startMain(), 6, SettingsFragment.class);

        settings.getView().findViewById(R.id.rate_app).performClick();
        // Only https has a handler at this point, so the rate button is expected to open the web
        // store.
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());
        settings.getView().findViewById(R.id.btn_developer).performClick();
        assertTrue(shadowOf(app).getNextStartedActivity().getDataString().startsWith("https://play.google.com/store/apps/developer?id="));

        IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
        market.addCategory(Intent.CATEGORY_DEFAULT);
        market.addDataScheme("market");
        // Once a market handler exists, the same button is expected to open the market URL
        // instead.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, market);
        settings.getView().findViewById(R.id.rate_app).performClick();
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());
    }
}
