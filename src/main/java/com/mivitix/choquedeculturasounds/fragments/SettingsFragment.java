/*
 * Runs the settings screen: a switch that stores the sameTimeAudio flag in a private preferences
 * file, a button that opens this app's store page, and one that opens the developer's store
 * listing. onCreateView only inflates the layout. The preference lookup, view lookups and
 * listeners are set in onViewCreated, once the view exists. buildStoreIntent is shared by the
 * rating button's main path and its fallback.
 */
package com.mivitix.choquedeculturasounds.fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.mivitix.choquedeculturasounds.R;

public class SettingsFragment extends Fragment {

    private SharedPreferences preferences;

    /**
     * Appends ?id= and this app's package name to the given base address. NO_HISTORY keeps the
     * opened page out of the back stack, and MULTIPLE_TASK with NEW_DOCUMENT opens it as a
     * separate task. Below Lollipop the older name of that same flag, CLEAR_WHEN_TASK_RESET, is
     * used.
     */
    final Intent buildStoreIntent(String packageName) {
        final String format = "%s?id=%s";
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(String.format(format, packageName, getActivity().getPackageName())));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        }
        return intent;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.content_settings, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The file name and mode must match wherever else sameTimeAudio is read, or the two sides
        // see different stores.
        preferences = getActivity().getSharedPreferences("preferences", Context.MODE_PRIVATE);

        final SwitchCompat switchCompat = (SwitchCompat) view.findViewById(
                R.id.switchCompat);
        // Defaults to true when the key has never been written, so the switch starts on after a
        // fresh install.
        final boolean sameTimeAudio = preferences.getBoolean("sameTimeAudio", true);
        switchCompat.setChecked(sameTimeAudio);
        switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                android.content.SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("sameTimeAudio", isChecked);
                // commit writes synchronously before returning, so the stored value is current as
                // soon as the toggle changes.
                editor.commit();
            }
        });

        TextView rateApp = (TextView) view.findViewById(R.id.rate_app);
        TextView developerButton = (TextView) view.findViewById(R.id.btn_developer);

        rateApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The market scheme needs an installed app that handles it. When none does,
                // startActivity throws ActivityNotFoundException, and the same page opens through
                // its web address instead.
                try {
                    Intent intent = buildStoreIntent("market://details");
                    startActivity(intent);
                } catch (ActivityNotFoundException anf) {
                    Intent intent = buildStoreIntent("https://play.google.com/store/apps/details");
                    startActivity(intent);
                }
            }
        });

        developerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built inline rather than through buildStoreIntent because this address carries a
                // fixed id instead of the app's package name. It still gets the same flags.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                        "https://play.google.com/store/apps/developer?id=Example+Developer"));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                } else {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                }
                startActivity(intent);
            }
        });
    }
}
