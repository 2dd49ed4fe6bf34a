/*
 * Follows the launch path: the splash screen runs its background animation, finishes and starts
 * MainActivity, whose tab bar and first person's grid are checked and printed. The test waits for
 * the splash to finish, takes the intent it started from the application shadow, and builds
 * MainActivity from that intent, so the main screen gets what the splash sent.
 */
package com.mivitix.choquedeculturasounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.support.design.widget.TabLayout;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import com.mivitix.choquedeculturasounds.fragments.RogerinhoFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The app started from its launcher, as the README's start command runs it: prints what the main
 * screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void setUp() throws Exception {
        AppTestSupport.deviceMedia();
    }

    @Test
    public void splashAnimatesThenOpensMainScreenWithSevenTabs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // setup() brings the splash to resumed, and by then the coordinator's AnimationDrawable
        // background must already be running.
        assertTrue(((AnimationDrawable) splash.findViewById(R.id.coordinator).getBackground()).isRunning());

        AppTestSupport.waitFor(splash::isFinishing);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        AppTestSupport.idle();
        TabLayout tabs = main.findViewById(R.id.tabs);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            TabLayout.Tab tab = tabs.getTabAt(i);
            // Icon tabs are told apart by the drawable they were created from: ic_favorite reads
            // as "heart icon" and any other image as "gear icon"; text tabs give their label.
            shown.add(tab.getCustomView() instanceof ImageView
                    ? (shadowOf(((ImageView) tab.getCustomView()).getDrawable()).getCreatedFromResId() == R.drawable.ic_favorite ? "heart icon" : "gear icon")
                    : tab.getText().toString());
        }
        // Seven tabs are expected: the heart first, the gear last, and five text tabs between
        // them.
        assertEquals(List.of("heart icon", "Rogerinho", "Renan", "Julinho", "Maurílio", "Imagens", "gear icon"), shown);
        List<String> sounds = AppTestSupport.titles(AppTestSupport.grid(AppTestSupport.tab(main, 1, RogerinhoFragment.class)));
        // Printed so that a run shows the tab bar and Rogerinho's titles in the console.
        System.out.println("Tabs: " + String.join(" | ", shown));
        System.out.println("Rogerinho: " + String.join(" ", sounds));
    }
}
