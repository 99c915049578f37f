package com.example.mymvp.mvp;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

/**
 * An activity with a presenter: onCreate creates it and attaches bindView() to it; onDestroy detaches.
 */
public abstract class BaseMvpAty<V extends BaseView, P extends BasePresenter<?, V>> extends AppCompatActivity {
    private P presenter;

    protected abstract P createPresenter();

    protected abstract V bindView();

    public P getPresenter() {
        return presenter;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        presenter.attachView(bindView());
    }

    @Override
    protected void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }
}
