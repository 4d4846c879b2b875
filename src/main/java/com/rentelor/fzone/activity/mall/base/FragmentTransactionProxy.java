/*
 * Stands in for a support FragmentTransaction. Each call is forwarded to a real transaction begun
 * on the activity's fragment manager. Every builder method returns the proxy, not the inner
 * transaction, so chained calls keep going through it. After commit or commitAllowingStateLoss it
 * begins a new inner transaction. One proxy can thus be committed again and again, where a plain
 * transaction can be committed only once.
 */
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
     * The live inner transaction; it is swapped for a fresh one after each commit, so it only ever
     * holds operations queued since the last commit.
     */
    private FragmentTransaction fragmentTransaction;
    private FragmentActivity activity;

    public FragmentTransactionProxy(FragmentActivity activity) {
        this.activity = activity;
        init();
    }

    /**
     * Runs from the constructor and after every commit. It needs the activity's fragment manager,
     * so it must be built with an activity that can begin transactions.
     */
    private void init() {
        fragmentTransaction = null;
        fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
    }

    @Override
    public FragmentTransaction add(Fragment fragment, String tag) {
        // Returns this proxy, so a chained commit also goes through it and renews the transaction.
        fragmentTransaction.add(fragment, tag);
        return this;
    }

    @Override
    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        fragmentTransaction.add(containerViewId, fragment);
        return this;
    }

    @Override
    public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
        fragmentTransaction.add(containerViewId, fragment, tag);
        return this;
    }

    @Override
    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        fragmentTransaction.replace(containerViewId, fragment);
        return this;
    }

    @Override
    public FragmentTransaction replace(int containerViewId, Fragment fragment, String tag) {
        fragmentTransaction.replace(containerViewId, fragment, tag);
        return this;
    }

    @Override
    public FragmentTransaction remove(Fragment fragment) {
        fragmentTransaction.remove(fragment);
        return this;
    }

    @Override
    public FragmentTransaction hide(Fragment fragment) {
        fragmentTransaction.hide(fragment);
        return this;
    }

    @Override
    public FragmentTransaction show(Fragment fragment) {
        fragmentTransaction.show(fragment);
        return this;
    }

    @Override
    public FragmentTransaction detach(Fragment fragment) {
        fragmentTransaction.detach(fragment);
        return this;
    }

    @Override
    public FragmentTransaction attach(Fragment fragment) {
        fragmentTransaction.attach(fragment);
        return this;
    }

    /**
     * Reports only on operations queued since the last commit, because a commit swaps the inner
     * transaction.
     */
    @Override
    public boolean isEmpty() {
        return fragmentTransaction.isEmpty();
    }

    @Override
    public FragmentTransaction setCustomAnimations(int enter, int exit) {
        fragmentTransaction.setCustomAnimations(enter, exit);
        return this;
    }

    @Override
    public FragmentTransaction setCustomAnimations(int enter, int exit, int popEnter, int popExit) {
        fragmentTransaction.setCustomAnimations(enter, exit, popEnter, popExit);
        return this;
    }

    @Override
    public FragmentTransaction addSharedElement(View sharedElement, String name) {
        fragmentTransaction.addSharedElement(sharedElement, name);
        return this;
    }

    @Override
    public FragmentTransaction setTransition(int transition) {
        fragmentTransaction.setTransition(transition);
        return this;
    }

    @Override
    public FragmentTransaction setTransitionStyle(int styleRes) {
        fragmentTransaction.setTransitionStyle(styleRes);
        return this;
    }

    @Override
    public FragmentTransaction addToBackStack(String name) {
        fragmentTransaction.addToBackStack(name);
        return this;
    }

    @Override
    public boolean isAddToBackStackAllowed() {
        return fragmentTransaction.isAddToBackStackAllowed();
    }

    @Override
    public FragmentTransaction disallowAddToBackStack() {
        fragmentTransaction.disallowAddToBackStack();
        return this;
    }

    @Override
    public FragmentTransaction setBreadCrumbTitle(int res) {
        fragmentTransaction.setBreadCrumbTitle(res);
        return this;
    }

    @Override
    public FragmentTransaction setBreadCrumbTitle(CharSequence text) {
        fragmentTransaction.setBreadCrumbTitle(text);
        return this;
    }

    @Override
    public FragmentTransaction setBreadCrumbShortTitle(int res) {
        fragmentTransaction.setBreadCrumbShortTitle(res);
        return this;
    }

    @Override
    public FragmentTransaction setBreadCrumbShortTitle(CharSequence text) {
        fragmentTransaction.setBreadCrumbShortTitle(text);
        return this;
    }

    @Override
    public int commit() {
        // The inner transaction is committed before it is replaced, so the queued operations go
        // with it. The result is the back stack entry id if addToBackStack was called, and
        // negative otherwise.
        int commit = fragmentTransaction.commit();
        init();
        return commit;
    }

    @Override
    public int commitAllowingStateLoss() {
        // Works like commit but allows state loss; it too renews the inner transaction afterwards.
        int commit = fragmentTransaction.commitAllowingStateLoss();
        init();
        return commit;
    }
}
