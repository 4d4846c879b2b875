/*
 * Base activity that registers itself in the WActivityManager stack once it is created and removes
 * itself on destroy, with hooks fired at set points: initData runs after super.onCreate, and
 * initView then dataBind run after every setContentView overload. A flag blocks repeat launches
 * until the activity resumes again. The fragment helpers all share one lazily made
 * FragmentTransactionProxy: the plain variants only queue an operation and return the proxy, while
 * the Commit variants commit at once. After each commit the proxy starts a fresh transaction.
 */
package com.rentelor.fzone.activity.mall.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import com.rentelor.fzone.activity.mall.base.manager.WActivityManager;

public class ActivityWrapper extends FragmentActivity implements View.OnClickListener {

    /**
     * 此Flag用于放置用户连续点击两次，打开两个Activity
     */
    private boolean isJump2OtherActivity = false;

    /**
     * Subclasses usually call super.onCreate before their own setContentView, so initData then
     * runs before any view exists and must not touch views.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**
         * 添加类到Activity栈中
         */
        WActivityManager.getInstance().addActivity2Stack(this);
        initData();
    }

    /**
     * 移除类中的Activity
     */
    protected void onDestroy() {
        WActivityManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    protected void initView() {}

    protected void initData() {}

    protected void dataBind() {}

    @Override
    protected void onResume() {
        // Clears the launch guard each time this activity returns to the foreground, so the next
        // launch is let through.
        isJump2OtherActivity = false;
        super.onResume();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // Activity.startActivity also goes through this method, so jump is guarded too. Once a
        // launch passes, every further launch is silently dropped until onResume runs. For
        // example, a second tap before the first screen opens starts nothing.
        if(!isJump2OtherActivity){
            isJump2OtherActivity=true;
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initView();
        dataBind();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initView();
        dataBind();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        initView();
        dataBind();
    }

    /**
     * 获得activity的根布局元素
     */
    public View getRootView() {
        // Gives the first child of the window's content frame, which is the view passed to
        // setContentView; getChildAt gives null if no content has been set.
        return ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
    }

    public void jump(Class<? extends Activity> clazz) {
        Intent intent = new Intent(this, clazz);
        startActivity(intent);
    }

    public void onClick(View v) {

    }

    /**
     * 直接返回FragmentTransaction对象
     *
     * @param showShow fragment对象
     */
    protected FragmentTransaction showFragment(Fragment showShow) {
        getFragmentTransaction().show(showShow);
        // Returns the field that getFragmentTransaction has just filled, so the caller gets the
        // proxy and can chain more calls before committing.
        return fragmentTransaction;
    }

    protected void showFragmentCommit(Fragment showShow) {
        showFragment(showShow);
        fragmentTransactionCommit();
    }

    protected FragmentTransaction hideFragment(Fragment hideFragment) {
        getFragmentTransaction().hide(hideFragment);
        return fragmentTransaction;
    }

    protected void hideFragmentCommit(Fragment hideFragment) {
        hideFragment(hideFragment);
        fragmentTransactionCommit();
    }

    protected FragmentTransaction addFragment(Fragment removeFragment, int replaceId) {
        getFragmentTransaction().add(replaceId, removeFragment);
        return fragmentTransaction;
    }

    protected FragmentTransaction removeFragment(Fragment removeFragment, int replaceId) {
        getFragmentTransaction().remove(removeFragment);
        return fragmentTransaction;
    }

    protected FragmentTransaction replaceFragment(Fragment replaceFragment, int replaceId) {
        getFragmentTransaction().replace(replaceId, replaceFragment);
        return fragmentTransaction;
    }

    protected void replaceFragmentCommit(Fragment replaceFragment, int replaceId) {
        replaceFragment(replaceFragment, replaceId);
        fragmentTransactionCommit();
    }

    protected void addFragmentCommit(Fragment removeFragment, int replaceId) {
        addFragment(removeFragment, replaceId);
        fragmentTransactionCommit();
    }

    protected void removeFragmentCommit(Fragment removeFragment, int replaceId) {
        removeFragment(removeFragment, replaceId);
        fragmentTransactionCommit();
    }

    /**
     * Commits through the proxy, which then begins a new underlying transaction, so later helper
     * calls never reach an already committed one.
     */
    protected int fragmentTransactionCommit() {
        return getFragmentTransaction().commit();
    }

    /**
     * Created on first use and kept for the activity's lifetime; it is never replaced, because the
     * proxy renews its own inner transaction.
     */
    private FragmentTransactionProxy fragmentTransaction;

    protected FragmentTransaction getFragmentTransaction() {
        if (fragmentTransaction == null) {
            fragmentTransaction = new FragmentTransactionProxy(this);
        }
        return fragmentTransaction;
    }

    /**
     * 可以带省略类型
     * <strong>仅仅用于快速编写代码使用，大项目不推荐使用</strong>
     */
    public <V extends View> V findView(int id) {
        // The cast is unchecked, so a wrong target type fails with ClassCastException where the
        // result is assigned, not here.
        return (V) findViewById(id);
    }
}
