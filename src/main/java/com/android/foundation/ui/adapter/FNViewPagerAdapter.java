package com.android.foundation.ui.adapter;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.android.foundation.ui.base.FNFragment;
import com.android.foundation.ui.model.FNMenuComp;

import java.util.ArrayList;

/**
 * Pager adapter with one page per FNMenuComp. It remembers the fragments that are currently
 * instantiated, so callers can reach the live page of a position.
 */
public class FNViewPagerAdapter extends FragmentStatePagerAdapter {

    private final ArrayList<FNMenuComp> pages;
    private final SparseArray<FNFragment> fragments = new SparseArray<>();

    public FNViewPagerAdapter(FragmentManager fragmentManager, ArrayList<FNMenuComp> pages) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.pages = pages;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return pages.get(position).fragmentInstance();
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        if (item instanceof FNFragment) {
            FNFragment fragment = (FNFragment) item;
            // A fragment restored from saved state has lost its page; it gets it back here.
            fragment.menuComp = pages.get(position);
            fragments.put(position, fragment);
        }
        return item;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    /**
     * The live fragment of a position, or null when that page is not instantiated.
     */
    public FNFragment getFragment(int position) {
        return fragments.get(position);
    }

    public FNMenuComp getPage(int position) {
        return pages.get(position);
    }

    /**
     * Position of the page with this id, or 0 when no page has it.
     */
    public int pageIndexForId(String id) {
        for (int i = 0; i < pages.size(); i++) {
            if (id.equals(pages.get(i).getId()))
                return i;
        }
        return 0;
    }
}
