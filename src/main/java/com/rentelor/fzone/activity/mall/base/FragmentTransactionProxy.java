package com.rentelor.fzone.activity.mall.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

/**
 * 代理
 */
public class FragmentTransactionProxy extends FragmentTransaction {

    /**
     * The real transaction; replaced with a new one after every commit, because a transaction can
     * be committed only once.
     */
    private FragmentTransaction fragmentTransaction;
    private FragmentActivity activity;

    public FragmentTransactionProxy(FragmentActivity activity) {
        this.activity = activity;
        init();
    }

    private void init() {
        fragmentTransaction = null;
        // Begins from the activity's support fragment manager, so commits always apply to that
        // activity's fragments.
        fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
    }

    @Override
    public FragmentTransaction add(Fragment fragment, String tag) {
        // Returns the inner transaction, not this proxy. Chained calls still edit the same pending
        // work, but commit must go through the proxy for it to be renewed.
        return fragmentTransaction.add(fragment, tag);
    }

    @Override
    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        return fragmentTransaction.add(containerViewId, fragment);
    }

    @Override
    public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
        return fragmentTransaction.add(containerViewId, fragment, tag);
    }

    @Override
    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        return fragmentTransaction.replace(containerViewId, fragment);
    }

    @Override
    public FragmentTransaction replace(int containerViewId, Fragment fragment, String tag) {
        return fragmentTransaction.replace(containerViewId, fragment, tag);
    }

    @Override
    public FragmentTransaction remove(Fragment fragment) {
        return fragmentTransaction.remove(fragment);
    }

    @Override
    public FragmentTransaction hide(Fragment fragment) {
        return fragmentTransaction.hide(fragment);
    }

    @Override
    public FragmentTransaction show(Fragment fragment) {
        return fragmentTransaction.show(fragment);
    }

    @Override
    public FragmentTransaction detach(Fragment fragment) {
        return fragmentTransaction.detach(fragment);
    }

    @Override
    public FragmentTransaction attach(Fragment fragment) {
        return fragmentTransaction.attach(fragment);
    }

    @Override
    public boolean isEmpty() {
        return fragmentTransaction.isEmpty();
    }

    @Override
    public FragmentTransaction setCustomAnimations(int enter, int exit) {
        return fragmentTransaction.setCustomAnimations(enter, exit);
    }

    @Override
    public FragmentTransaction setCustomAnimations(int enter, int exit, int popEnter, int popExit) {
        return fragmentTransaction.setCustomAnimations(enter, exit, popEnter, popExit);
    }

    @Override
    public FragmentTransaction addSharedElement(View sharedElement, String name) {
        return fragmentTransaction.addSharedElement(sharedElement, name);
    }

    @Override
    public FragmentTransaction setTransition(int transition) {
        return fragmentTransaction.setTransition(transition);
    }

    @Override
    public FragmentTransaction setTransitionStyle(int styleRes) {
        return fragmentTransaction.setTransitionStyle(styleRes);
    }

    @Override
    public FragmentTransaction addToBackStack(String name) {
        return fragmentTransaction.addToBackStack(name);
    }

    @Override
    public boolean isAddToBackStackAllowed() {
        return fragmentTransaction.isAddToBackStackAllowed();
    }

    @Override
    public FragmentTransaction disallowAddToBackStack() {
        return fragmentTransaction.disallowAddToBackStack();
    }

    @Override
    public FragmentTransaction setBreadCrumbTitle(int res) {
        return fragmentTransaction.setBreadCrumbTitle(res);
    }

    @Override
    public FragmentTransaction setBreadCrumbTitle(CharSequence text) {
        return fragmentTransaction.setBreadCrumbTitle(text);
    }

    @Override
    public FragmentTransaction setBreadCrumbShortTitle(int res) {
        return fragmentTransaction.setBreadCrumbShortTitle(res);
    }

    @Override
    public FragmentTransaction setBreadCrumbShortTitle(CharSequence text) {
        return fragmentTransaction.setBreadCrumbShortTitle(text);
    }

    @Override
    public int commit() {
        int commit = fragmentTransaction.commit();
        // Renewed only after a successful commit; if commit throws, the old transaction stays in
        // place.
        init();
        return commit;
    }

    @Override
    public int commitAllowingStateLoss() {
        int commit = fragmentTransaction.commitAllowingStateLoss();
        // Same renewal as commit(), for the variant that tolerates saved state.
        init();
        return commit;
    }
}
