/*
 * Gives a fragment a presenter and runs the presenter's setup inside onCreateView. Subclasses
 * supply only the layout, the presenter, the view and an early hook. The same presenter is
 * detached in onDestroyView.
 */
package com.example.mymvp.mvp;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A fragment with a presenter: onCreateView inflates getContentId() as the root view, attaches
 * bindView() to a new presenter, runs doBeforInit(), then initView, createModule, setListener and
 * logicStart.
 */
public abstract class BaseFgm<V extends BaseView, P extends BasePresenter<?, V>> extends Fragment {
    private View rootView;
    private P presenter;

    protected abstract P createPresenter();

    protected abstract V bindView();

    protected abstract int getContentId();

    protected abstract void doBeforInit();

    public View getRootView() {
        return rootView;
    }

    public P getPresenter() {
        return presenter;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getContentId(), container, false);
        // A new presenter comes from createPresenter every time the view is created again, so it
        // replaces the one from the previous view.
        presenter = createPresenter();
        // The view must be attached before doBeforInit and the steps after it, because
        // BasePresenter skips initView, setListener and logicStart while its view is null.
        presenter.attachView(bindView());
        doBeforInit();
        presenter.initView();
        presenter.createModule();
        presenter.setListener();
        presenter.logicStart();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // After this line the presenter's getView() returns null, so any later presenter step does
        // nothing.
        presenter.detachView();
        super.onDestroyView();
    }
}
