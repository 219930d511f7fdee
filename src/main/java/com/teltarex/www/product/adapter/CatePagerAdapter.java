/*
 * Supplies a FragmentStatePagerAdapter with one CategoryMainFragment per category, and holds back
 * each fragment's category until the fragment has a view. getItem creates the fragment, wires its
 * drag callbacks to this adapter's listener with the page position, and parks it in pendingPages.
 * finishUpdate and setPrimaryItem then fill every parked fragment whose view now exists.
 * destroyItem drops a parked fragment that was never filled.
 */
package com.teltarex.www.product.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.teltarex.www.common.bean.Category;
import com.teltarex.www.product.CategoryMainFragment;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * One CategoryMainFragment page per category. Each page gets its category once its view exists,
 * and its pulls past the top or bottom are passed on with the page position.
 */
public class CatePagerAdapter extends FragmentStatePagerAdapter {

    /**
     * The same list is passed to every fragment through updateCid, and a null list gives zero
     * pages.
     */
    private List<Category> categories;
    private OnDragListener onDragListener;
    // Pages created but not yet filled, because their views did not exist yet.
    private final Map<CategoryMainFragment, Category> pendingPages = new HashMap<>();

    public CatePagerAdapter(FragmentActivity activity, List<Category> categories) {
        super(activity.getSupportFragmentManager());
        this.categories = categories;
    }

    public void setOnDragListener(OnDragListener onDragListener) {
        this.onDragListener = onDragListener;
    }

    @Override
    public Fragment getItem(final int position) {
        Category category = categories.get(position);
        CategoryMainFragment fragment = CategoryMainFragment.newInstance();
        fragment.updateCid(category.getId(), categories);
        // The position is captured when the page is created, so each page reports the position it
        // was made for.
        fragment.setOnDragListener(new CategoryMainFragment.OnDragListener() {
            @Override
            public void onDragNest() {
                if (onDragListener != null) {
                    // onDragNest maps to onShowNest, and onDragLast maps to onShowLast. Both are
                    // ignored while no listener is set.
                    onDragListener.onShowNest(position);
                }
            }

            @Override
            public void onDragLast() {
                if (onDragListener != null) {
                    onDragListener.onShowLast(position);
                }
            }
        });
        // Keyed by fragment identity, and held until the fragment has a view or is destroyed,
        // whichever comes first.
        pendingPages.put(fragment, category);
        return fragment;
    }

    @Override
    public int getCount() {
        return categories == null ? 0 : categories.size();
    }

    /**
     * Checked here as well, so a page whose view was still missing at finishUpdate gets filled on
     * a later pass.
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        fillPendingPages();
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        // The pages' views are created when the transaction is committed here.
        super.finishUpdate(container);
        fillPendingPages();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Dropping the entry means a page destroyed before its view existed is never filled and is
        // no longer held by the map.
        pendingPages.remove(object);
        super.destroyItem(container, position, object);
    }

    /**
     * Removes entries through the iterator while walking the map, because calling
     * pendingPages.remove inside the loop would throw ConcurrentModificationException. Each entry
     * is removed before updateUI, so a fragment is filled at most once per getItem.
     */
    private void fillPendingPages() {
        Iterator<Map.Entry<CategoryMainFragment, Category>> it = pendingPages.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<CategoryMainFragment, Category> page = it.next();
            if (page.getKey().getView() != null) {
                it.remove();
                page.getKey().updateUI(page.getValue());
            }
        }
    }

    /**
     * The positions passed are the page positions captured in getItem.
     */
    public interface OnDragListener {
        void onShowLast(int position);

        void onShowNest(int position);
    }
}
