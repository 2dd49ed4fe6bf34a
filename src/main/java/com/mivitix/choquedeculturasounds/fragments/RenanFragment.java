/*
 * Builds the screen of sounds whose person field is "Renan". It inflates the shared general
 * layout, shows this person's picture, queries Realm for the matching sounds ordered by track
 * number, and hands them to a SoundAdapter inside a grid RecyclerView. The adapter receives this
 * fragment. RenanMenuListener later reaches back through it to the realm and bottomSheet fields,
 * so onCreateView must run before any menu opens.
 */
package com.mivitix.choquedeculturasounds.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mivitix.choquedeculturasounds.ItemOffsetDecoration;
import com.mivitix.choquedeculturasounds.R;
import com.mivitix.choquedeculturasounds.Sound;
import com.mivitix.choquedeculturasounds.SoundAdapter;
import com.flipboard.bottomsheet.BottomSheetLayout;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;

/**
 * Carrega os sons do Renan
 */

public final class RenanFragment extends Fragment {
    SoundAdapter soundAdapter;
    /**
     * RenanMenuListener reads realm and bottomSheet when a menu item is clicked, so both must be
     * assigned in this method before the list shows any item.
     */
    Realm realm;
    public BottomSheetLayout bottomSheet;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_general, container, false);

        // Initialize our reference to BottomSheetLayout
        bottomSheet = (BottomSheetLayout) view.findViewById(R.id.bottom_sheet_layout);

        ImageView imageView = (ImageView) view.findViewById(R.id.image_view);
        imageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.renan));

        // Created with an empty list before the query runs; the sounds are added only at the end,
        // once the RecyclerView is fully configured.
        soundAdapter = new SoundAdapter(new ArrayList<Sound>(), this);

        // Get a Realm instance for this thread
        realm = Realm.getDefaultInstance();

        // These results stay managed by the realm opened just above, unlike the copied list in
        // RogerinhoFragment, so the adapter receives objects backed by this Realm instance.
        RealmResults<Sound> results = realm.where(Sound.class)
                                .equalTo("person", "Renan")
                                .findAllSorted("trackNumber");
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // One column per 170 dp of screen width
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getActivity(),
                (int) (getResources().getDisplayMetrics().widthPixels / getResources()
                                                               .getDisplayMetrics()
                                                               .density / 170f));
        // Worked span count: a screen 1080 pixels wide at density 3.0 is 360 dp, 360 / 170 is
        // about 2.1, and the int cast truncates that to 2 columns.
        recyclerView.setLayoutManager(layoutManager);
        RecyclerView.ItemDecoration itemDecoration = new ItemOffsetDecoration(getActivity());
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(soundAdapter);
        // The RecyclerView's own size is declared independent of adapter changes, and up to 40
        // off-screen item views are kept so scrolling back does not rebind them.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(40);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        soundAdapter.addSounds(results);
        return view;
    }
}
