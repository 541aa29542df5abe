package com.duowan.framework.widget.tablayout.helper;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;

public class FragmentSwitcher {

    private FragmentManager fragmentManager;

    private int containerId;

    private ArrayList<Fragment> fragments;

    private int currentIndex;

    /**
     * fragments must not be empty, or getCurrentFragment throws. The first fragment is shown at
     * once.
     */
    public FragmentSwitcher(FragmentManager fragmentManager, int containerId, ArrayList<Fragment> fragments) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
        this.fragments = fragments;
        initFragments();
    }

    private void initFragments() {
        for (Fragment fragment : fragments) {
            // Each fragment is added and hidden in its own transaction. commit throws once the
            // host has saved its state.
            fragmentManager.beginTransaction().add(containerId, fragment).hide(fragment).commit();
        }
        this.setCurrentTab(0);
    }

    /**
     * Shows only the fragment at index and hides the rest, one commit each. An out-of-range index
     * hides all and is still stored.
     */
    public void setCurrentTab(int index) {
        for (int i = 0; i < fragments.size(); i++) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            Fragment fragment = fragments.get(i);
            if (i == index) {
                fragmentTransaction.show(fragment);
            } else {
                fragmentTransaction.hide(fragment);
            }
            fragmentTransaction.commit();
        }
        currentIndex = index;
    }

    public int getCurrentTab() {
        return this.currentIndex;
    }

    public Fragment getCurrentFragment() {
        return fragments.get(currentIndex);
    }
}
