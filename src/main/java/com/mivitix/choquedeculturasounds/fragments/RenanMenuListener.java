/*
 * Acts on a choice in one sound's bottom-sheet menu by comparing the item's title text with four
 * fixed Portuguese labels. The choices share the audio, mark the sound as a favorite in Realm, or
 * pass its path and title to MainActivity.setDefaultSound for the ringtone or notification. All
 * work goes through the owning RenanFragment, whose bottomSheet and realm fields must already be
 * set by its onCreateView. Sharing happens in two steps within one call: the first branch fills
 * the intent, then a chooser is shown in the same bottom sheet.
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

/**
 * Handles the menu for one sound. The sound is identified by uri, title and file path, which are
 * captured when the listener is built.
 */
public final class RenanMenuListener implements MenuSheetView.OnMenuItemClickListener {
    public RenanMenuListener(RenanFragment fragment, Uri uri, String title, String path) {
        this.fragment = fragment;
        this.uri = uri;
        this.title = title;
        this.path = path;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        // The menu sheet is closed first so that the share chooser can take its place in the same
        // BottomSheetLayout.
        if (fragment.bottomSheet.isSheetShowing()) {
            fragment.bottomSheet.dismissSheet();
        }
        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // Matching is on the visible title, so if a menu label's text changes without a matching
        // change here, that item does nothing.
        if (item.getTitle().equals("Compartilhar áudio")) {
            shareIntent.setType("audio/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        } else if (item.getTitle().equals("Adicionar aos favoritos")) {
            fragment.realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // The lookup is by title alone, across all people, and only the first match is
                    // flagged. The toast below shows even when no sound matched.
                    Sound sound = realm.where(Sound.class).equalTo("title", title).findFirst();
                    if (sound != null)
                        sound.setFavorite(true);

                    Toast.makeText(fragment.getActivity(),
                            "Adicionado aos favoritos com sucesso!",
                            Toast.LENGTH_SHORT).show();
                }
            });
        } else if (item.getTitle().equals("Definir como toque")) {
            // From Android M, writing system settings needs a permission the user grants on a
            // system screen. Without it, the user is sent to this app's page there and must pick
            // the item again after granting.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.System.canWrite(fragment.getActivity())) {
                    ((MainActivity) fragment.getActivity()).setDefaultSound(true, path, title);
                } else {
                    Toast.makeText(fragment.getActivity(), "O aplicativo precisa de permissão para alterar o toque", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    intent.setData(Uri.parse("package:" + fragment.getActivity().getPackageName()));
                    fragment.startActivity(intent);
                }
            } else {
                ((MainActivity) fragment.getActivity()).setDefaultSound(true, path, title);
            }
        } else if (item.getTitle().equals("Definir como notificação")) {
            // This uses the same permission check as the ringtone branch but shows no toast. The
            // first argument to setDefaultSound is false here and true in the ringtone branch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.System.canWrite(fragment.getActivity())) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    intent.setData(Uri.parse("package:" + fragment.getActivity().getPackageName()));
                    fragment.startActivity(intent);
                } else {
                    ((MainActivity) fragment.getActivity())
                            .setDefaultSound(false, path, title);
                }
            } else {
                ((MainActivity) fragment.getActivity())
                        .setDefaultSound(false, path, title);
            }
        }
        if (item.getTitle()
                .equals("Compartilhar áudio")) {
            IntentPickerSheetView chooser =
                    new IntentPickerSheetView(fragment.getActivity(), shareIntent, "Compartilhar com...",
                            new IntentPickerSheetView.OnIntentPickedListener() {
                                @Override
                                public void onIntentPicked(IntentPickerSheetView.ActivityInfo activityInfo) {
                                    fragment.bottomSheet.dismissSheet();
                                    // getConcreteIntent aims the prepared share intent at the app
                                    // the user picked in the chooser.
                                    fragment.startActivity(activityInfo.getConcreteIntent(shareIntent));
                                }
                            });
            fragment.bottomSheet.showWithSheetView(chooser);
        }

        // Every click is reported as handled, including a title that matches no branch.
        return true;
    }

    final RenanFragment fragment;
    final Uri uri;
    final String title;
    final String path;
}
