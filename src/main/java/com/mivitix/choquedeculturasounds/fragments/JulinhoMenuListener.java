/*
 * Handles a tap on the options sheet of one Julinho sound: after dismissing the sheet, it chooses
 * an action by the item's title text. Sharing fills a send intent with the sound's URI, then swaps
 * a chooser into the fragment's bottom sheet. Adding to favorites sets the sound's flag in a
 * synchronous transaction on the fragment's Realm. The ringtone and notification items call
 * MainActivity.setDefaultSound with true and false, but on API 23 and up they first request the
 * write-settings right if it is missing.
 */
package com.mivitix.choquedeculturasounds.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.MenuItem;
import android.widget.Toast;

import com.mivitix.choquedeculturasounds.MainActivity;
import com.mivitix.choquedeculturasounds.Sound;
import com.flipboard.bottomsheet.commons.IntentPickerSheetView;
import com.flipboard.bottomsheet.commons.MenuSheetView;

import io.realm.Realm;

public final class JulinhoMenuListener implements MenuSheetView.OnMenuItemClickListener {
    public JulinhoMenuListener(JulinhoSoundsFragment fragment, Uri shareUri, String title, String path) {
        this.fragment = fragment;
        this.shareUri = shareUri;
        this.title = title;
        this.path = path;
    }

    final JulinhoSoundsFragment fragment;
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
        if (item.getTitle().equals("Compartilhar áudio")) {
            shareIntent.setType("audio/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
        } else if (item.getTitle().equals("Adicionar aos favoritos")) {
            // Synchronous, so the flag is written before this method returns. The toast appears
            // even when no sound has this title.
            fragment.realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // Title is the lookup key; with duplicate titles, only the first sound found
                    // is changed.
                    Sound sound = realm.where(Sound.class)
                            .equalTo("title", title).findFirst();

                    if (sound != null) {
                        sound.setFavorite(true);
                    }
                    Toast.makeText(fragment.getActivity(), "Adicionado aos favoritos com sucesso!", Toast.LENGTH_SHORT).show();
                }
            });
        } else if (item.getTitle().equals("Definir como toque")) {
            // canWrite exists only from API 23; below that, setDefaultSound is called directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (android.provider.Settings.System.canWrite(fragment.getActivity())) {
                    ((MainActivity) fragment.getActivity()).setDefaultSound(true, path, title);
                } else {
                    // Only the ringtone branch explains the redirect with a toast.
                    Toast.makeText(fragment.getActivity(), "O aplicativo precisa de permissão para alterar o toque", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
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
            // Shown after the dismissal at the top, so the chooser replaces the menu; the first
            // branch filled shareIntent.
            IntentPickerSheetView shareSheet = new IntentPickerSheetView(fragment.getActivity(),
                    shareIntent, "Compartilhar com...", new IntentPickerSheetView.OnIntentPickedListener() {
                @Override
                public void onIntentPicked(IntentPickerSheetView.ActivityInfo activityInfo) {
                    fragment.bottomSheet.dismissSheet();
                    fragment.startActivity(activityInfo.getConcreteIntent(shareIntent));
                }
            });
            fragment.bottomSheet.showWithSheetView(shareSheet);
        }
        // Reports every item as handled, including titles that match none of the strings.
        return true;
    }
}
