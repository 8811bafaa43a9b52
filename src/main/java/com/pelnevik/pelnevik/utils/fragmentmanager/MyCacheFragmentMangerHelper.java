/*
 * Switches one container view between fragments, creating each fragment on first use through a
 * callback and afterwards hiding and showing the cached instances. The constructor first removes
 * every fragment the given FragmentManager holds. Then setDefaultFragment or showFragment builds a
 * slot through newFragmet, adds it to layoutId, and tracks the visible one in currentFragment.
 * Positions must lie in 0..size-1, or the array access throws.
 */
package com.pelnevik.pelnevik.utils.fragmentmanager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

/**
 * 封装的FragmentManger帮助类
 */

public class MyCacheFragmentMangerHelper {

    private int layoutId;
    private OnMyFragmentMangerCallback callback;
    private FragmentManager fragmentManager;
    /**
     * Holds one slot per position. A slot stays null until its fragment is first requested, then
     * keeps that same instance.
     */
    private Fragment[] mFragments;
    private Fragment currentFragment;

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    public MyCacheFragmentMangerHelper(int layoutId, int size, FragmentManager manager, OnMyFragmentMangerCallback callback) {
        this.layoutId = layoutId;
        this.callback = callback;
        mFragments = new Fragment[size];
        this.fragmentManager = manager;
        //清除所有缓存的fragment
        cleanFragmentManager();
    }

    private void cleanFragmentManager() {
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments != null && fragments.isEmpty() == false) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    transaction.remove(fragment);
                }
            }
            transaction.commit();
        }
    }

    public void setDefaultFragment(int position) {
        newFragmet(position);
        addFragment(mFragments[position]);
        currentFragment = mFragments[position];
        fragmentManager.beginTransaction().show(currentFragment).commitAllowingStateLoss();
    }


    public void showFragment(int position) {
        // If no fragment is current and the slot is empty, both sides are null and the method
        // returns without creating anything, so call setDefaultFragment first.
        if (currentFragment == mFragments[position]) return;
        if (mFragments[position] == null) {
            newFragmet(position);
            // A freshly added fragment is already visible, so only the previous one needs hiding.
            addFragment(mFragments[position]);
            if (currentFragment != null) {
                fragmentManager.beginTransaction().hide(currentFragment).commitAllowingStateLoss();
            }
            currentFragment = mFragments[position];
        } else {
            // Hides the old fragment and shows the cached one in a single transaction, so both
            // changes are committed together.
            fragmentManager.beginTransaction().hide(currentFragment).show(mFragments[position]).commitAllowingStateLoss();
            currentFragment = mFragments[position];
        }
    }

    private void addFragment(Fragment fragment) {
        fragmentManager.beginTransaction().add(layoutId, fragment).commitAllowingStateLoss();
    }

    private void newFragmet(int position) {
        if (callback != null && mFragments[position] == null) {
            // Fills only an empty slot, so each position is built at most once. With no callback
            // the slot stays null.
            mFragments[position] = callback.onNewFragment(position);
        }
    }

    //封装回调, 只需实现这个抽象方法, 即可创建Fragment
    public abstract interface OnMyFragmentMangerCallback {

        /**
         * Returns the fragment for the given position. It is called at most once per position
         * while the helper lives.
         */
        public abstract Fragment onNewFragment(int position);
    }
}
