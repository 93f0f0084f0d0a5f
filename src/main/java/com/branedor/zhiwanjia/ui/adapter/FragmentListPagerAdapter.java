/*
 * PagerAdapter that shows a fixed list of fragments as pages: each fragment is added to the
 * FragmentManager on first use and its root view is placed in the pager container. The object
 * handed back to the pager is that view, which isViewFromObject compares by identity. Destroying a
 * page only removes the view; the fragment stays added for reuse.
 */
package com.branedor.zhiwanjia.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class FragmentListPagerAdapter extends PagerAdapter {

    private List<Fragment> fragments;

    private FragmentManager fragmentManager;

    public FragmentListPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
        this.fragments = fragments;
        this.fragmentManager = fragmentManager;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.support.v4.view.PagerAdapter#destroyItem(android.view.ViewGroup,
     * int, java.lang.Object)
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only the view leaves the container; the fragment stays in the FragmentManager, so
        // instantiateItem later skips the transaction and just re-adds the view.
        container.removeView(fragments.get(position).getView());
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.support.v4.view.PagerAdapter#getCount()
     */
    @Override
    public int getCount() {
        return fragments.size();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.support.v4.view.PagerAdapter#instantiateItem(android.view.ViewGroup
     * , int)
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = fragments.get(position);

        // The fragment is added without a container under its simple class name as tag (two
        // fragments of one class share a tag), and executePendingTransactions runs the commit at
        // once so getView is ready below.
        if (!fragment.isAdded()) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(fragment, fragment.getClass().getSimpleName());
            fragmentTransaction.commit();
            fragmentManager.executePendingTransactions();
        }

        // Adding a view that still has a parent would throw IllegalStateException, so an attached
        // view is left as is.
        if (fragment.getView().getParent() == null) {
            container.addView(fragment.getView());
        }

        return fragment.getView();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.support.v4.view.PagerAdapter#isViewFromObject(android.view.View,
     * java.lang.Object)
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself, so identity comparison matches page and view.
        return view == object;
    }

}
