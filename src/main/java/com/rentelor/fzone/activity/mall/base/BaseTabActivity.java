package com.rentelor.fzone.activity.mall.base;

import com.rentelor.fzone.activity.mall.base.fragment.BaseFragment;

import java.util.ArrayList;

/**
 * Base for screens whose tabs swap fragments in one container: the subclass names the container
 * and the fragments; changeTab shows one fragment and hides the others, then reports the change.
 */
public abstract class BaseTabActivity extends ActivityWrapper {

    protected ArrayList<BaseFragment> fragmentList;

    private int currentTabPosition = 0;

    /** Id of the view that holds the tab fragments. */
    protected abstract int setFragmentContainer();

    /** The tab fragments, in tab order. */
    public abstract ArrayList<BaseFragment> setFragmentList();

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // The container exists once the content is set: add the current fragment; the others are
        // added (and load) when first shown.
        if (fragmentList == null) {
            fragmentList = setFragmentList();
            addFragment(fragmentList.get(currentTabPosition), setFragmentContainer());
            fragmentTransactionCommit();
        }
    }

    public int getCurrentTabPosition() {
        return currentTabPosition;
    }

    public void changeTab(int position) {
        if (position == currentTabPosition) {
            return;
        }
        int oldPosition = currentTabPosition;
        hideFragment(fragmentList.get(oldPosition));
        if (fragmentList.get(position).isAdded()) {
            showFragment(fragmentList.get(position));
        } else {
            addFragment(fragmentList.get(position), setFragmentContainer());
        }
        fragmentTransactionCommit();
        currentTabPosition = position;
        onTabChanged(oldPosition, position);
    }

    protected void onTabChanged(int oldPosition, int newPosition) {
    }
}
