package com.brarera.shoppingguide.ui.fragment.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Lifecycle shared by the pages: inflate, bind, initView, initData. The page shows when it resumes
 * while visible, and when setUserVisibleHint (pager pages) or onHiddenChanged (tabs) makes it
 * visible while resumed: onVisible runs lazyLoad and trackPageView; onInvisible when it hides.
 */
public abstract class BaseFragment extends Fragment {

    protected View rootView;
    protected static Activity activity;
    protected boolean isPrepared;
    protected boolean isVisibleToUser;
    protected boolean isViewCreated;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        activity = getActivity();
        if (isVisibleToUser) {
            onVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isVisibleToUser) {
            onInvisible();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initPresenter();
        inflateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        initView();
        initData();
        isViewCreated = true;
        isVisibleToUser = getUserVisibleHint() && !isHidden();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewCreated = false;
        isPrepared = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        changeVisibility(isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        changeVisibility(!hidden);
    }

    private void changeVisibility(boolean visible) {
        isVisibleToUser = visible;
        if (!isResumed()) {
            return;
        }
        if (visible) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    protected abstract void inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract void onNewIntent(Intent intent);

    public void initPresenter() {
    }

    protected void initView() {
    }

    protected void initData() {
    }

    protected void lazyLoad() {
    }

    protected void onVisible() {
        lazyLoad();
        trackPageView();
    }

    protected void onInvisible() {
    }

    protected void trackPageView() {
    }
}
