package com.example.mymvp.mvp;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * An activity with a presenter: onCreate creates it and attaches bindView() to it; onDestroy detaches it and
 * disposes the requests added with addDisable.
 */
public abstract class BaseMvpAty<V extends BaseView, P extends BasePresenter<?, V>> extends AppCompatActivity {
    private P presenter;
    private final CompositeDisposable disposables = new CompositeDisposable();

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

    public void addDisable(Disposable d) {
        disposables.add(d);
    }

    @Override
    protected void onDestroy() {
        disposables.dispose();
        presenter.detachView();
        super.onDestroy();
    }
}
