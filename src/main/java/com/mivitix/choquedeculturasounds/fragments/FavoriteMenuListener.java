/*
 * Handles a tap on the options sheet of one favorite sound: it dismisses the sheet, then chooses
 * an action by the item's title text. Sharing fills a send intent with the sound's URI and swaps a
 * chooser into the fragment's bottom sheet. Removal clears the favorite flag in a background Realm
 * transaction, then rebuilds the fragment's grid or shows its empty text. The ringtone and
 * notification items call MainActivity.setDefaultSound, but on API 23 and up they first send the
 * user to the write-settings screen if the app lacks that right.
 */
package com.mivitix.choquedeculturasounds.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.mivitix.choquedeculturasounds.MainActivity;
import com.mivitix.choquedeculturasounds.Sound;
import com.mivitix.choquedeculturasounds.SoundAdapter;
import com.flipboard.bottomsheet.commons.IntentPickerSheetView;
import com.flipboard.bottomsheet.commons.MenuSheetView;

import io.realm.Realm;
import io.realm.RealmResults;

public final class FavoriteMenuListener implements MenuSheetView.OnMenuItemClickListener {
    /**
     * Captures one sound's share URI, title and path. The title is the lookup key for removal, and
     * title and path are passed to setDefaultSound.
     */
    public FavoriteMenuListener(FavoriteFragment fragment, Uri shareUri, String title, String path) {
        this.fragment = fragment;
        this.shareUri = shareUri;
        this.title = title;
        this.path = path;
    }

    final FavoriteFragment fragment;
    final Uri shareUri;
    final String title;
    final String path;
    
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        //Dismiss the BottomSheet
        if (fragment.bottomSheet.isSheetShowing()) {
            fragment.bottomSheet.dismissSheet();
        }

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // Matching is on the exact title text, so each menu label must equal one of these
        // literals. A title that matches none of them only closes the sheet.
        if (item.getTitle().equals("Compartilhar áudio")) {
            shareIntent.setType("audio/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
        } else if (item.getTitle().equals("Remover dos favoritos")) {
            // The write runs off the UI thread, and the success callback comes back on this
            // thread, so the callback can touch views and query fragment.realm.
            fragment.realm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // Only the first sound with this title is changed; if none matches, nothing is
                    // written, but onSuccess still runs.
                    Sound sound = realm.where(Sound.class).equalTo("title", title).findFirst();
                    if (sound != null) {
                        sound.setFavorite(false);
                    }
                }
            }, new Realm.Transaction.OnSuccess() {
                @Override
                public void onSuccess() {
                    RealmResults<Sound> sounds = fragment.realm.where(Sound.class)
                            .equalTo("favorite", true)
                            .findAll();

                    if (sounds.isEmpty()) {
                        fragment.emptyView.setVisibility(View.VISIBLE);
                        fragment.recyclerView.setVisibility(View.GONE);
                    } else {
                        fragment.emptyView.setVisibility(View.GONE);
                        fragment.recyclerView.setVisibility(View.VISIBLE);

                        //Notify the adapter of the change
                        SoundAdapter adapter = fragment.soundAdapter;
                        // Empties the adapter's list and announces the removal over its old size
                        // (for 5 cards, the range 0 to 4), then passes the remaining favorites
                        // back through addSounds.
                        int size = adapter.sounds.size();
                        adapter.sounds.clear();
                        adapter.notifyItemRangeRemoved(0, size);
                        fragment.soundAdapter.addSounds(sounds);
                    }
                }
            });
        } else if (item.getTitle().equals("Definir como toque")) {
            // Settings.System.canWrite exists only from API 23; older versions call
            // setDefaultSound directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (android.provider.Settings.System.canWrite(fragment.getActivity())) {
                    ((MainActivity) fragment.getActivity()).setDefaultSound(true, path, title);
                } else {
                    // Only the ringtone branch shows a toast before opening settings; the
                    // notification branch opens settings without one.
                    Toast.makeText(fragment.getActivity(), "O aplicativo precisa de permissão para alterar o toque", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    // The package: URI opens this app's own write-settings page rather than the
                    // general list.
                    intent.setData(Uri.parse("package:" + fragment.getActivity().getPackageName()));
                    fragment.startActivity(intent);
                }
            } else {
                ((MainActivity) fragment.getActivity()).setDefaultSound(true, path, title);
            }
        } else if (item.getTitle().equals("Definir como notificação")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!android.provider.Settings.System.canWrite(fragment.getActivity())) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    intent.setData(Uri.parse("package:" + fragment.getActivity().getPackageName()));
                    fragment.startActivity(intent);
                } else {
                    ((MainActivity) fragment.getActivity()).setDefaultSound(false, path, title);
                }
            } else {
                ((MainActivity) fragment.getActivity()).setDefaultSound(false, path, title);
            }
        }
        //Create the chooser intent and replace it on the BottomSheet
        if (item.getTitle().equals("Compartilhar áudio")) {
            // This runs after the dismissal at the top, so the chooser takes the menu's place. The
            // picker lists targets for the shareIntent filled in the first branch.
            IntentPickerSheetView shareSheet = new IntentPickerSheetView(fragment.getActivity(),
                    shareIntent, "Compartilhar com...", new IntentPickerSheetView.OnIntentPickedListener() {
                @Override
                public void onIntentPicked(IntentPickerSheetView.ActivityInfo activityInfo) {
                    fragment.bottomSheet.dismissSheet();
                    // getConcreteIntent aims the prepared send intent at the chosen app before it
                    // is started.
                    fragment.startActivity(activityInfo.getConcreteIntent(shareIntent));
                }
            });
            fragment.bottomSheet.showWithSheetView(shareSheet);
        }
        // Every item, matched or not, is reported as handled.
        return true;
    }
}
