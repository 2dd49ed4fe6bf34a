/*
 * Supplies the seven tabs of a ViewPager: favorites, four named sound lists, images and settings,
 * each created on demand from its position. Titles are looked up by the same positions, and the
 * first and last tabs have blank titles. When the pager re-checks a Rogerinho page, the favorites
 * page is marked through its flaggedByPager field.
 */
package com.mivitix.choquedeculturasounds;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.mivitix.choquedeculturasounds.fragments.FavoriteFragment;
import com.mivitix.choquedeculturasounds.fragments.ImagesFragment;
import com.mivitix.choquedeculturasounds.fragments.JulinhoSoundsFragment;
import com.mivitix.choquedeculturasounds.fragments.MaurilioSoundsFragment;
import com.mivitix.choquedeculturasounds.fragments.RenanFragment;
import com.mivitix.choquedeculturasounds.fragments.RogerinhoFragment;
import com.mivitix.choquedeculturasounds.fragments.SettingsFragment;

public final class SoundPagerAdapter extends FragmentPagerAdapter {

    /**
     * The array must hold count entries in position order, because getPageTitle indexes it
     * directly and a shorter array would throw.
     */
    private String[] titles = new String[]{"", "Rogerinho", "Renan", "Julinho", "Maurílio", "Imagens", ""};
    private int count = 7;

    public SoundPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public final Fragment getItem(int position) {
        // Stays null for any position outside 0 to 6. The pager asks only for positions below
        // getCount.
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new FavoriteFragment();
                break;

            case 1:
                fragment = new RogerinhoFragment();
                break;

            case 2:
                fragment = new RenanFragment();
                break;

            case 3:
                fragment = new JulinhoSoundsFragment();
                break;

            case 4:
                fragment = new MaurilioSoundsFragment();
                break;

            case 5:
                fragment = new ImagesFragment();
                break;

            case 6:
                fragment = new SettingsFragment();
        }

        return fragment;
    }

    @Override
    public final int getItemPosition(Object object) {
        // Runs when the pager re-checks its pages, for example after notifyDataSetChanged. Seeing
        // the Rogerinho page sets the flag on every FavoriteFragment held by the same
        // FragmentManager.
        if (object instanceof RogerinhoFragment) {
            for (Fragment page : ((Fragment) object).getFragmentManager().getFragments()) {
                if (page instanceof FavoriteFragment) {
                    ((FavoriteFragment) page).flaggedByPager = true;
                }
            }
        }
        // The position itself is left to the superclass, which keeps pages in place instead of
        // recreating them.
        return super.getItemPosition(object);
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public final int getCount() {
        return count;
    }
}
