/*
 * Runs the app under Robolectric to check the clip import, the titles each tab's grid shows, and
 * how taps play sounds. Each test starts the main screen through the AppTestSupport helpers, acts
 * on a tab's grid or buttons, then checks stored Sound rows, shown titles or player states. setUp
 * installs a create listener, so every MediaPlayer the app makes is collected in players, and
 * players(state) counts them by shadow state. Timed checks advance the main looper by
 * AppTestSupport.CLIP_MILLIS so that clips reach their end.
 */
package com.mivitix.choquedeculturasounds;

import static com.mivitix.choquedeculturasounds.AppTestSupport.grid;
import static com.mivitix.choquedeculturasounds.AppTestSupport.idle;
import static com.mivitix.choquedeculturasounds.AppTestSupport.favourite;
import static com.mivitix.choquedeculturasounds.AppTestSupport.sound;
import static com.mivitix.choquedeculturasounds.AppTestSupport.startMain;
import static com.mivitix.choquedeculturasounds.AppTestSupport.tab;
import static com.mivitix.choquedeculturasounds.AppTestSupport.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mivitix.choquedeculturasounds.fragments.FavoriteFragment;
import com.mivitix.choquedeculturasounds.fragments.JulinhoSoundsFragment;
import com.mivitix.choquedeculturasounds.fragments.MaurilioSoundsFragment;
import com.mivitix.choquedeculturasounds.fragments.RenanFragment;
import com.mivitix.choquedeculturasounds.fragments.RogerinhoFragment;

import io.realm.Realm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Import of the clips, the person and favourites grids, and playback.
 */
@RunWith(RobolectricTestRunner.class)
public class SoundsTest {
    /**
     * Every MediaPlayer created during the current test, in creation order. JUnit makes a new test
     * instance per test method, so the list starts empty each time.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        AppTestSupport.deviceMedia();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            players.add(player);
            // EMULATE makes a call made in a state where MediaPlayer does not allow it fail as on
            // a device rather than pass unnoticed, so a misordered prepare or start in the app
            // shows up in the checks.
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        });
    }

    /**
     * Counts collected players whose shadow is in the given state; for example, two taps with
     * overlap allowed give 2 for STARTED.
     */
    private int players(ShadowMediaPlayer.State state) {
        int count = 0;
        for (MediaPlayer player : players) {
            count += shadowOf(player).getState() == state ? 1 : 0;
        }
        return count;
    }

    @Test
    public void importStoresOneSoundPerClipAndReimportKeepsFavouriteWithCurrentId() {
        startMain();
        // R.raw has one static field per raw resource, so its field count is the number of clip
        // files, and the import must store exactly one Sound per file.
        assertEquals(R.raw.class.getFields().length, Realm.getDefaultInstance().where(Sound.class).findAll().size());
        // Marks one clip as a favourite and sets its audio to 1, which is not its resource id, so
        // the next start can show what re-import keeps and what it resets.
        Realm.getDefaultInstance().executeTransaction(realm -> {
            Sound sound = realm.where(Sound.class).equalTo("title", "Calma ai").findFirst();
            sound.setFavorite(true);
            sound.setAudio(1);
        });

        // A second start runs the import over the stored rows; the count must stay the same, the
        // flag must survive, and audio must be the current resource id again.
        startMain();
        assertEquals(R.raw.class.getFields().length, Realm.getDefaultInstance().where(Sound.class).findAll().size());
        assertTrue(sound("Calma ai").isFavorite());
        assertEquals(R.raw.renan_b, sound("Calma ai").getAudio());
        assertEquals("Renan", sound("Calma ai").getPerson());
    }

    @Test
    public void personTabsListTheirSoundsByTrackNumberInQuotes() {
        MainActivity activity = startMain();
        // Tab 0 is favourites and tabs 1 to 4 are the four people. Titles are shown wrapped in
        // double quotes, and the expected order follows the track number rather than the alphabet
        // ("Pega a estrada" comes before "Bom dia guerreirinhos").
        assertEquals(List.of("\"Pega a estrada\"", "\"Vou acelerar\"", "\"Bom dia guerreirinhos\""), titles(grid(tab(activity, 1, RogerinhoFragment.class))));
        assertEquals(List.of("\"Que isso meu\"", "\"Calma ai\""), titles(grid(tab(activity, 2, RenanFragment.class))));
        assertEquals(List.of("\"Ta tranquilo\"", "\"Olha o motor\""), titles(grid(tab(activity, 3, JulinhoSoundsFragment.class))));
        assertEquals(List.of("\"Pode isso\"", "\"Nao tem jeito\""), titles(grid(tab(activity, 4, MaurilioSoundsFragment.class))));
    }

    @Test
    public void favouritesTabShowsEmptyMessageOrTheFavourites() {
        // With no favourite stored, the empty-state text must be visible and the grid gone.
        Fragment empty = tab(startMain(), 0, FavoriteFragment.class);
        assertEquals(View.VISIBLE, empty.getView().findViewById(R.id.text_view).getVisibility());
        assertEquals(View.GONE, grid(empty).getVisibility());

        favourite("Olha o motor");
        favourite("Pode isso");
        // A new start after marking two clips must hide the text and list exactly those two.
        Fragment favourites = tab(startMain(), 0, FavoriteFragment.class);
        assertEquals(View.GONE, favourites.getView().findViewById(R.id.text_view).getVisibility());
        assertEquals(List.of("\"Olha o motor\"", "\"Pode isso\""), titles(grid(favourites)));
    }

    @Test
    public void pagerFlagsTheLiveFavouritesPageWhenItRepositionsRogerinho() {
        MainActivity activity = startMain();
        FavoriteFragment favourites = tab(activity, 0, FavoriteFragment.class);
        ((ViewPager) activity.findViewById(R.id.view_pager)).getAdapter().notifyDataSetChanged();
        assertTrue(favourites.flaggedByPager);
    }

    @Test
    public void favouriteOutlivesRestart() {
        startMain();
        favourite("Vou acelerar");
        // Keeps the instance from before the simulated restart, to check that Application.onCreate
        // replaces it.
        Realm before = Realm.getDefaultInstance();

        ((Application) RuntimeEnvironment.getApplication()).onCreate();
        // The favourite seen after this must come through the new instance, not from the old one's
        // memory.
        assertNotSame(before, Realm.getDefaultInstance());
        assertEquals(List.of("\"Vou acelerar\""), titles(grid(tab(startMain(), 0, FavoriteFragment.class))));
    }

    @Test
    public void tapsOverlapByDefaultAndEachPlayerIsReleasedWhenItsClipEnds() {
        // With default preferences, two taps in a row must play at once on two players. After one
        // clip length, both must be in END, the state of a released player.
        RecyclerView grid = grid(tab(startMain(), 1, RogerinhoFragment.class));
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        assertEquals(2, players(ShadowMediaPlayer.State.STARTED));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AppTestSupport.CLIP_MILLIS));
        assertEquals(2, players(ShadowMediaPlayer.State.END));
    }

    @Test
    public void tapStopsThePlayingClipWhenSameTimeAudioIsOff() {
        // Stores sameTimeAudio as false before the main screen starts; commit writes
        // synchronously, so the app reads the new value.
        RuntimeEnvironment.getApplication().getSharedPreferences("preferences", Context.MODE_PRIVATE).edit().putBoolean("sameTimeAudio", false).commit();
        RecyclerView grid = grid(tab(startMain(), 1, RogerinhoFragment.class));
        SoundAdapter adapter = (SoundAdapter) grid.getAdapter();
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        // Keeps the adapter's player after the first tap, to check that the second tap moves it
        // out of STARTED.
        MediaPlayer first = adapter.mediaPlayer;
        assertTrue(first.isPlaying());

        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        assertFalse(shadowOf(first).getState() == ShadowMediaPlayer.State.STARTED);
        assertTrue(adapter.mediaPlayer.isPlaying());
        // Counts over every player created so far: only the second clip may still be playing.
        assertEquals(1, players(ShadowMediaPlayer.State.STARTED));

        // The second tap comes while the shared player still prepares the first.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        idle();
        assertTrue(adapter.mediaPlayer.isPlaying());
        // Even with both taps made before idling, no earlier player may remain STARTED; only one
        // clip plays.
        assertEquals(1, players(ShadowMediaPlayer.State.STARTED));
    }

    @Test
    public void thirtiethPlayShowsAnInterstitialWhenItCompletes() {
        RecyclerView grid = grid(tab(startMain(), 1, RogerinhoFragment.class));
        SoundAdapter adapter = (SoundAdapter) grid.getAdapter();
        // Starts the counter just below the threshold, so one tap makes it 29 + 1 = 30; no dialog
        // may show yet, because the ad waits for the clip to finish.
        adapter.clickCount = 29;
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        assertEquals(30, adapter.clickCount);
        assertEquals(0, ShadowDialog.getShownDialogs().size());

        // After one clip length, the shown interstitial must carry the interstitial_full_screen
        // string, and the counter must be back at 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AppTestSupport.CLIP_MILLIS));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.interstitial_full_screen), AppTestSupport.interstitialShown());
        assertEquals(0, adapter.clickCount);
    }

    @Test
    public void randomButtonPlaysAClipAndReleasesItsPlayerWhenItEnds() {
        Fragment favourites = tab(startMain(), 0, FavoriteFragment.class);
        // The random button on the favourites tab must start one player, which reaches END after a
        // clip length.
        favourites.getView().findViewById(R.id.btn_random).performClick();
        idle();
        assertEquals(1, players(ShadowMediaPlayer.State.STARTED));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AppTestSupport.CLIP_MILLIS));
        assertEquals(1, players(ShadowMediaPlayer.State.END));
    }
}
