/*
 * Shows every path from the images string array in a grid whose column count follows the screen
 * width. ImageAdapter builds the cells and receives the fragment itself. The bottom sheet view is
 * looked up and stored in a field.
 */
package com.mivitix.choquedeculturasounds.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivitix.choquedeculturasounds.ImageAdapter;
import com.mivitix.choquedeculturasounds.ItemOffsetDecoration;
import com.mivitix.choquedeculturasounds.R;
import com.flipboard.bottomsheet.BottomSheetLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ImagesFragment extends Fragment {
    BottomSheetLayout bottomSheet;

    ImageAdapter imageAdapter;

    @Override
    public View onCreateView(LayoutInflater lf, ViewGroup parent, Bundle savedInstanceState) {
        View view = lf.inflate(R.layout.fragment_images, parent, false);
        bottomSheet = (BottomSheetLayout) view.findViewById(R.id.bottom_sheet_layout);
        imageAdapter = new ImageAdapter(new ArrayList<String>(), this);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

        //Compute the number of columns
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        float dpCount = displayMetrics.widthPixels / displayMetrics.density;
        // Gives one column per 170 dp of width, truncated: a 600 dp wide screen gets 3 columns.
        int columns = (int) (dpCount / 170);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), columns);
        recyclerView.setLayoutManager(layoutManager);
        ItemOffsetDecoration offset = new ItemOffsetDecoration(getActivity());
        recyclerView.addItemDecoration(offset);
        recyclerView.setAdapter(imageAdapter);

        List<String> images = new ArrayList<>();
        images.addAll(Arrays.asList(getResources().getStringArray(R.array.images)));
        ImageAdapter adapter = imageAdapter;
        // The old size is taken before addAll, so it is the index of the first new path.
        int size = adapter.imagePaths.size();
        adapter.imagePaths.addAll(images);
        // Announces only the new range: with 3 paths already present and 10 added, positions 3 to
        // 12 are reported as inserted.
        adapter.notifyItemRangeInserted(size, images.size());
        return view;
    }
}
