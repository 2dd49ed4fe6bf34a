/*
 * Shows the sounds whose favorite flag is set in a grid, or a text view instead when there are
 * none, and plays a random sound from the whole library when the random card is tapped.
 * onCreateView opens the default Realm, queries the favorites and all sounds, and builds the grid.
 * onViewCreated runs after it and wires the random card to the all-sounds results stored there.
 * FavoriteMenuListener reads realm, soundAdapter, emptyView and recyclerView directly to
 * un-favorite a sound and redraw the list, so these fields must be set before any menu opens.
 */
package com.mivitix.choquedeculturasounds.fragments;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivitix.choquedeculturasounds.ItemOffsetDecoration;
import com.mivitix.choquedeculturasounds.R;
import com.mivitix.choquedeculturasounds.Sound;
import com.mivitix.choquedeculturasounds.SoundAdapter;
import com.flipboard.bottomsheet.BottomSheetLayout;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

public final class FavoriteFragment extends Fragment {
    /**
     * FavoriteMenuListener dismisses this sheet and swaps the share chooser into it.
     */
    public BottomSheetLayout bottomSheet;
    /**
     * Set by the pager when it asks where the Rogerinho page stands; nothing reads it.
     */
    public boolean flaggedByPager;

    TextView emptyView;
    RecyclerView recyclerView;

    Realm realm;
    SoundAdapter soundAdapter;

    /**
     * Holds every Sound, not just favorites, so the random button can play a sound that is not a
     * favorite.
     */
    RealmResults<Sound> sounds;


    @Override
    public View onCreateView(LayoutInflater lf, ViewGroup parent, Bundle savedInstanceState) {
        View view = lf.inflate(R.layout.fragment_favorite, parent, false);
        bottomSheet = (BottomSheetLayout) view.findViewById(R.id.bottom_sheet_layout);
        soundAdapter = new SoundAdapter(new ArrayList<>(), this);
        // Kept in a field so FavoriteMenuListener runs its transaction and re-query on this same
        // instance.
        realm = Realm.getDefaultInstance();
        RealmResults<Sound> favorites = realm.where(Sound.class)
                .equalTo("favorite", true)
                .findAll();
        emptyView = (TextView) view.findViewById(R.id.text_view);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

        // With no favorites the grid gets no layout manager and no adapter; only the text view is
        // shown.
        if (favorites.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            //Compute the number of columns
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            // Converts screen width to dp and gives one column per 170 dp, truncated. For example,
            // 1080 px at density 3.0 is 360 dp, and 360 / 170 = 2.1, so the grid has 2 columns; a
            // 720 dp tablet gets 4.
            float dpCount = displayMetrics.widthPixels / displayMetrics.density;
            int columns = (int) (dpCount / 170);
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), columns));
            ItemOffsetDecoration offset = new ItemOffsetDecoration(getActivity());
            recyclerView.addItemDecoration(offset);
            recyclerView.setAdapter(soundAdapter);

            // The grid's size does not depend on its contents, and up to 40 off-screen cards stay
            // cached before they are recycled.
            recyclerView.setHasFixedSize(true);
            recyclerView.setItemViewCacheSize(40);
            recyclerView.setDrawingCacheEnabled(true);
            recyclerView.setDrawingCacheQuality(RecyclerView.DRAWING_CACHE_QUALITY_HIGH);

            soundAdapter.addSounds(favorites);
        }
        // All sounds, used by the random button
        sounds = realm.where(Sound.class).findAll();
        return view;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        CardView btnRandom = (CardView) v.findViewById(R.id.btn_random);
        btnRandom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sounds != null) {
                    Random random = new Random();
                    // nextInt excludes its bound, so with 12 sounds the index runs from 0 to 11.
                    int index = random.nextInt(sounds.size());
                    Sound sound = sounds.get(index);
                    // getAudio is used as a raw resource id. Raw resources sit inside the APK
                    // file, so the player needs the start offset and length as well as the
                    // descriptor.
                    AssetFileDescriptor afd = getResources().openRawResourceFd(sound.getAudio());
                    MediaPlayer mediaPlayer = new MediaPlayer();
                    try {
                        mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            // Closed in finally so the descriptor is released even when
                            // setDataSource fails; the player keeps its own reference once the
                            // call returns.
                            afd.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // Preparation runs in the background and its callbacks arrive later on this
                    // thread's looper, so the listeners attached below are in place before any of
                    // them fires.
                    mediaPlayer.prepareAsync();
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            mp.start();
                        }
                    });
                    mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            // Returning true marks the error as handled, so the completion
                            // listener is not called for this player.
                            mp.reset();
                            return true;
                        }
                    });
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // Releases the player once the sound ends.
                            mp.release();
                        }
                    });
                }
            }
        });
    }
}
