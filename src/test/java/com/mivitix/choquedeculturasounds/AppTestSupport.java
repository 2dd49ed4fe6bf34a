/*
 * Sets up what the device gives the app in tests and holds the steps the tests share. deviceMedia
 * reads each raw clip's ID3 text frames and registers title, track and artist with Robolectric's
 * metadata retriever, and gives every clip a playable duration. The other helpers start the main
 * activity, advance the main looper, wait for work on other threads, switch tabs, and read
 * dialogs, grids and Realm rows. Helpers that act idle the looper afterwards, so callers see the
 * UI after posted work has run.
 */
package com.mivitix.choquedeculturasounds;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import io.realm.Realm;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * What a device gives the app under Robolectric (each clip's tags, media playback) and the steps
 * the tests share.
 */
final class AppTestSupport {
    /**
     * Every clip reports this duration to MediaPlayer, whatever the file's real length.
     */
    static final int CLIP_MILLIS = 720;

    /**
     * Hands every clip's own ID3 tags (title, track number, artist) to the metadata retriever, as
     * a device would read them from the file, and lets MediaPlayer play any clip.
     */
    static void deviceMedia() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Each public field of R.raw holds one raw resource ID, so reflection reaches every clip
        // without listing them.
        for (Field field : R.raw.class.getFields()) {
            int id = field.getInt(null);
            // Metadata is registered per DataSource, so the retriever finds it only for this same
            // android.resource URI.
            DataSource source = DataSource.toDataSource(context, Uri.parse("android.resource://" + context.getPackageName() + "/" + id));
            Map<String, String> tags = id3Tags(context.getResources().openRawResource(id));
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_TITLE, tags.get("TIT2"));
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_CD_TRACK_NUMBER, tags.get("TRCK"));
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_ARTIST, tags.get("TPE1"));
        }
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(CLIP_MILLIS, 0));
    }

    /**
     * The text frames of an ID3v2.3 tag.
     */
    private static Map<String, String> id3Tags(InputStream stream) throws IOException {
        Map<String, String> tags = new HashMap<>();
        try (DataInputStream in = new DataInputStream(stream)) {
            byte[] header = new byte[10];
            in.readFully(header);
            // The ID3v2 tag size is syncsafe, with 7 bits in each of the four bytes: bytes 0, 0,
            // 2, 1 give 2 << 7 | 1 = 257 bytes of frames after the 10-byte header.
            int left = (header[6] << 21) | (header[7] << 14) | (header[8] << 7) | header[9];
            while (left > 10) {
                byte[] id = new byte[4];
                in.readFully(id);
                // A frame header is a 4-byte ID, a 4-byte big-endian size and 2 flag bytes, which
                // readShort skips.
                int size = in.readInt();
                in.readShort();
                left -= 10 + size;
                // A zero first ID byte means padding has begun, so no frames follow.
                if (id[0] == 0 || size <= 0) {
                    break;
                }
                byte[] data = new byte[size];
                in.readFully(data);
                // The first data byte is the text encoding; 1 is read as UTF-16 with its
                // byte-order mark, and any other value as ISO-8859-1.
                String text = new String(data, 1, size - 1, data[0] == 1 ? StandardCharsets.UTF_16 : StandardCharsets.ISO_8859_1);
                tags.put(new String(id, StandardCharsets.US_ASCII), text.replace("\0", ""));
            }
        }
        return tags;
    }

    static Sound sound(String title) {
        return Realm.getDefaultInstance().where(Sound.class).equalTo("title", title).findFirst();
    }

    static void favourite(String title) {
        // findFirst gives null for an unknown title, so the sound must already be in the database;
        // MenuTest starts the main activity before calling this.
        Realm.getDefaultInstance().executeTransaction(realm -> realm.where(Sound.class).equalTo("title", title).findFirst().setFavorite(true));
    }

    static MainActivity startMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        // Runs each main-looper task that falls due within the next 100 ms of looper time, delayed
        // posts included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Runs the main looper until the condition holds, for work that other threads finish.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        boolean holds = condition.getAsBoolean();
        // At most 500 rounds of a 10 ms sleep plus one idle, and the condition is checked before
        // the first sleep, so work that has already finished costs no wait.
        for (int i = 0; i < 500 && !holds; i++) {
            Thread.sleep(10);
            idle();
            holds = condition.getAsBoolean();
        }
        assertTrue(holds);
    }

    /**
     * The fragment of the tab at position, after switching to it.
     */
    static <T extends Fragment> T tab(MainActivity activity, int position, Class<T> type) {
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(position);
        idle();
        // The search is by type, not position, and finds the fragment only once the switch and the
        // idle above have attached it.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * The ad unit shown by the latest interstitial that is still showing, or null.
     */
    static String interstitialShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        // The interstitial's content view must hold a TextView as its first child, and that text
        // is the ad unit returned.
        return ((TextView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
    }

    static RecyclerView grid(Fragment fragment) {
        return (RecyclerView) fragment.getView().findViewById(R.id.recycler_view);
    }

    static List<String> titles(RecyclerView grid) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            // Every position needs a bound view holder; for an item that is not laid out,
            // findViewHolderForAdapterPosition gives null.
            titles.add(((TextView) grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }
}
