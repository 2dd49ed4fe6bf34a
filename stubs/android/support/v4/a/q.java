package android.support.v4.a;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Stand-in bridge: the support library's FragmentPagerAdapter under the shrunk name and members
 * SoundPagerAdapter overrides.
 */
public abstract class q extends FragmentPagerAdapter {
    public q(FragmentManager fm) {
        super(fm);
    }

    public abstract g a(int position);

    public abstract int c();

    public int b(Object object) {
        return super.getItemPosition(object);
    }

    public CharSequence b(int position) {
        return super.getPageTitle(position);
    }

    @Override
    public final Fragment getItem(int position) {
        return a(position);
    }

    @Override
    public final int getItemPosition(Object object) {
        return b(object);
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return b(position);
    }

    @Override
    public final int getCount() {
        return c();
    }
}
