/*
 * Shows all sounds whose person is Julinho, ordered by track number, in a grid under that person's
 * picture. It opens the default Realm and keeps it, along with the adapter and bottom sheet, in
 * fields. JulinhoMenuListener reads these fields to set favorites and to show the share chooser.
 */
package com.mivitix.choquedeculturasounds.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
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

public final class JulinhoSoundsFragment extends Fragment {
    public BottomSheetLayout bottomSheet;

    Realm realm;
    SoundAdapter soundAdapter;

    @Override
    public View onCreateView(LayoutInflater lf, ViewGroup parent, Bundle savedInstanceState) {
        final View view = lf.inflate(R.layout.fragment_general, parent, false);
        bottomSheet = (BottomSheetLayout) view.findViewById(R.id.bottom_sheet_layout);
        ImageView imageView = (ImageView) view.findViewById(R.id.image_view);
        imageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.julinho));
        soundAdapter = new SoundAdapter(new ArrayList<>(), this);
        // Kept open in a field so the menu listener runs its favorite transaction on this same
        // instance.
        realm = Realm.getDefaultInstance();
        RealmResults<Sound> general = realm.where(Sound.class)
                .equalTo("person", "Julinho")
                .findAllSorted("trackNumber");
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

        //Compute the number of columns
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        float dpCount = displayMetrics.widthPixels / displayMetrics.density;
        // Gives one column per 170 dp, truncated: 360 dp gives 2 columns and 800 dp gives 4.
        int columns = (int) (dpCount / 170);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), columns));
        ItemOffsetDecoration offset = new ItemOffsetDecoration(getActivity());
        recyclerView.addItemDecoration(offset);
        recyclerView.setAdapter(soundAdapter);

        // The grid's size is independent of its contents, and up to 40 off-screen cards stay
        // cached before they are recycled.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(40);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(RecyclerView.DRAWING_CACHE_QUALITY_HIGH);

        soundAdapter.addSounds(general);
        return view;
    }
}
