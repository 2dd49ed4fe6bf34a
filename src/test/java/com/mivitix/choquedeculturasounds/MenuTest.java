/*
 * Drives the long-press sheet of the sound grids in a started main activity and checks what it
 * does: the clip copied to external storage, the share picker and the intent it starts, favourite
 * flags in Realm and the favourites list, and ringtone and notification rows in the media store.
 * The helpers long-press a grid item, read the texts of the sheet's rows and click a row by its
 * text, idling the looper after each step.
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.mivitix.choquedeculturasounds.fragments.FavoriteFragment;
import com.mivitix.choquedeculturasounds.fragments.JulinhoSoundsFragment;
import com.mivitix.choquedeculturasounds.fragments.RogerinhoFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The long-press menu of a sound: the copy of the clip, sharing, favourites, ringtone and
 * notification sound.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppTestSupport.deviceMedia();
        // A long press copies the clip to external storage, so without this grant the app asks for
        // the permission instead of opening the sheet, as the denial test shows.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static File copy(int audio) {
        // Copies are named by raw resource ID plus .mp3.
        return new File(Environment.getExternalStorageDirectory(), "ChoqueDeCulturaSounds/Audios/" + audio + ".mp3");
    }

    /**
     * Long-presses the sound at position and gives the rows of the sheet that opens, or null.
     */
    private static List<String> longPress(Fragment fragment, int position) {
        grid(fragment).findViewHolderForAdapterPosition(position).itemView.performLongClick();
        idle();
        return rows(fragment);
    }

    /**
     * The rows of the sheet showing, or null.
     */
    private static List<String> rows(Fragment fragment) {
        BottomSheetLayout layout = fragment.getView().findViewById(R.id.bottom_sheet_layout);
        if (!layout.isSheetShowing()) {
            return null;
        }
        List<String> rows = new ArrayList<>();
        // The sheet is the layout's last child, and each of its children is read as a TextView
        // row.
        ViewGroup sheet = (ViewGroup) layout.getChildAt(layout.getChildCount() - 1);
        for (int i = 0; i < sheet.getChildCount(); i++) {
            rows.add(((TextView) sheet.getChildAt(i)).getText().toString());
        }
        return rows;
    }

    private static void choose(Fragment fragment, String row) {
        BottomSheetLayout layout = fragment.getView().findViewById(R.id.bottom_sheet_layout);
        ViewGroup sheet = (ViewGroup) layout.getChildAt(layout.getChildCount() - 1);
        for (int i = 0; i < sheet.getChildCount(); i++) {
            if (((TextView) sheet.getChildAt(i)).getText().toString().equals(row)) {
                sheet.getChildAt(i).performClick();
                idle();
                return;
            }
        }
        // A row that is missing fails the test instead of clicking nothing.
        throw new AssertionError("no row " + row);
    }

    @Test
    public void longPressCopiesTheClipAndOpensTheShareMenu() {
        Fragment rogerinho = tab(startMain(), 1, RogerinhoFragment.class);
        assertEquals(List.of("Compartilhar...", "Compartilhar áudio", "Adicionar aos favoritos", "Definir como toque", "Definir como notificação"),
                longPress(rogerinho, 0));
        // Equal lengths show that the whole raw clip was copied.
        assertEquals(app.getResources().openRawResourceFd(R.raw.rogerinho_b).getLength(), copy(R.raw.rogerinho_b).length());
    }

    @Test
    public void longPressOnAFavouriteOffersRemoval() {
        // This first start fills the database so that favourite can find the title; the second
        // start builds the favourites tab with the flag already set.
        startMain();
        favourite("Calma ai");
        Fragment favourites = tab(startMain(), 0, FavoriteFragment.class);
        assertEquals(List.of("Compartilhar...", "Compartilhar áudio", "Remover dos favoritos", "Definir como toque", "Definir como notificação"),
                longPress(favourites, 0));
    }

    @Test
    public void longPressWithoutStoragePermissionOnlyAsksForIt() {
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = startMain();
        // No sheet opens, the request names exactly one permission, and no copy is written.
        assertNull(longPress(tab(activity, 1, RogerinhoFragment.class), 0));
        assertEquals(List.of(Manifest.permission.WRITE_EXTERNAL_STORAGE), List.of(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        assertFalse(copy(R.raw.rogerinho_b).exists());
    }

    @Test
    public void shareListsAudioAppsAndStartsThePickedOneWithTheClip() throws Exception {
        ComponentName player = new ComponentName("com.example.player", "com.example.player.ShareActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(player);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("audio/*");
        // One app that accepts ACTION_SEND with audio is registered, so the picker has an entry to
        // list.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(player, filter);
        Fragment julinho = tab(startMain(), 3, JulinhoSoundsFragment.class);
        longPress(julinho, 0);

        choose(julinho, "Compartilhar áudio");
        assertEquals(2, rows(julinho).size());
        // The second row is clicked as the picked app, since the registered component is then
        // expected to start.
        choose(julinho, rows(julinho).get(1));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(player, started.getComponent());
        assertEquals("audio/*", started.getType());
        // The shared stream is the file URI of the copy on external storage.
        assertEquals(Uri.fromFile(copy(R.raw.julinho_b)), started.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void addingAndRemovingFavouritesUpdatesTheDatabaseAndTheList() throws Exception {
        MainActivity activity = startMain();
        Fragment rogerinho = tab(activity, 1, RogerinhoFragment.class);
        for (int position = 0; position < 2; position++) {
            // Favouriting positions 0 and 1 is expected to flag "Pega a estrada" and "Vou
            // acelerar".
            longPress(rogerinho, position);
            choose(rogerinho, "Adicionar aos favoritos");
        }
        assertTrue(sound("Pega a estrada").isFavorite() && sound("Vou acelerar").isFavorite());

        Fragment favourites = tab(startMain(), 0, FavoriteFragment.class);
        longPress(favourites, 0);
        choose(favourites, "Remover dos favoritos");
        // Removal reaches Realm and the list only after work on other threads, so the test waits
        // for both; "Vou acelerar" was at position 0.
        AppTestSupport.waitFor(() -> !sound("Vou acelerar").isFavorite() && grid(favourites).getAdapter().getItemCount() == 1);
        // Titles are shown wrapped in double quotes.
        assertEquals(List.of("\"Pega a estrada\""), titles(grid(favourites)));

        longPress(favourites, 0);
        choose(favourites, "Remover dos favoritos");
        View empty = favourites.getView().findViewById(R.id.text_view);
        // With the last favourite gone, the empty text shows and the grid is hidden.
        AppTestSupport.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, grid(favourites).getVisibility());
        assertFalse(sound("Pega a estrada").isFavorite());
    }

    @Test
    public void ringtoneAndNotificationBecomeTheClipWithWriteSettingsPermission() {
        // Registered under MediaStore.AUTHORITY, this provider receives the app's media store
        // inserts and deletes.
        MediaProvider media = Robolectric.buildContentProvider(MediaProvider.class).create(MediaStore.AUTHORITY).get();
        Fragment rogerinho = tab(startMain(), 1, RogerinhoFragment.class);
        longPress(rogerinho, 0);
        choose(rogerinho, "Definir como toque");
        longPress(rogerinho, 0);
        choose(rogerinho, "Definir como toque");
        longPress(rogerinho, 1);
        choose(rogerinho, "Definir como notificação");

        // Three actions leave two rows, so setting the same clip as ringtone again replaced its
        // row instead of adding one.
        assertEquals(2, media.rows.size());
        // The default ringtone URI is the row URI that insert returned, so it finds the row in the
        // map.
        ContentValues ringtone = media.rows.get(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE));
        assertEquals(copy(R.raw.rogerinho_b).getAbsolutePath(), ringtone.getAsString(MediaStore.MediaColumns.DATA));
        assertTrue(ringtone.getAsBoolean(MediaStore.Audio.Media.IS_RINGTONE));
        ContentValues notification = media.rows.get(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_NOTIFICATION));
        assertEquals(copy(R.raw.rogerinho_a).getAbsolutePath(), notification.getAsString(MediaStore.MediaColumns.DATA));
        assertTrue(notification.getAsBoolean(MediaStore.Audio.Media.IS_NOTIFICATION));
    }

    @Test
    public void withoutWriteSettingsPermissionTheSettingsScreenOpens() {
        // MODE_ERRORED for WRITE_SETTINGS makes Settings.System.canWrite return false, which the
        // menu listeners check before setting a sound.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        Fragment rogerinho = tab(startMain(), 1, RogerinhoFragment.class);
        longPress(rogerinho, 0);
        choose(rogerinho, "Definir como toque");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, started.getAction());
        assertEquals("package:" + app.getPackageName(), started.getDataString());
        // No default ringtone is written while the permission is missing.
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE));
    }
}
