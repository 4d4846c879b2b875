/*
 * Builds the fragment's view through a fixed sequence of subclass hooks. onCreateView stores the
 * view returned by inflaterView, then calls initData, initView and dataBind in that order, so data
 * is ready before views are set up and bound. findView and getRootView read that stored view, so
 * they work only after inflaterView has returned.
 */
package com.rentelor.fzone.activity.mall.base.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Description: fragment基类
 */


public abstract class BaseFragment extends Fragment {

    protected View rootView;

    public enum State {
        RUN,
        IDLE
    }

    ;


    public abstract void initView();

    public abstract void initData();

    public abstract void dataBind();

    public abstract void onStateChanged(State state);

    protected abstract View inflaterView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState);


    public void jump(Class<? extends Activity> into) {
        startActivity(new Intent(this.getActivity(), into));
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflaterView(inflater, container, savedInstanceState);
        // Runs after rootView is set, so these hooks can use findView.
        initData();
        initView();
        dataBind();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    public View getRootView() {
        return rootView;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V findView(int id) {
        // Unchecked cast: the caller's target type must match the view, or the assignment throws
        // ClassCastException.
        return (V) rootView.findViewById(id);
    }

    /**
     * 用于刷新fragment用的
     *
     * @param obj 任意数据
     */
    public void refresh(Object... obj) {
    }

    public void submitData() {

    }
}
