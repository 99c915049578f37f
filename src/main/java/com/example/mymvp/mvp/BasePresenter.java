package com.example.mymvp.mvp;

/**
 * Holds a screen's module and, while the screen exists, its view; the creation steps are handed on to
 * the view.
 */
public abstract class BasePresenter<M extends BaseModule, V extends BaseView> {
    private M module;
    private V view;

    public abstract void createModule();

    public M getModule() {
        return module;
    }

    public void setModule(M module) {
        this.module = module;
    }

    /** Null before attachView and after detachView. */
    public V getView() {
        return view;
    }

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    public void initView() {
        if (view != null) {
            view.initView();
        }
    }

    public void setListener() {
        if (view != null) {
            view.setListener();
        }
    }

    public void logicStart() {
        if (view != null) {
            view.logicStart();
        }
    }
}
