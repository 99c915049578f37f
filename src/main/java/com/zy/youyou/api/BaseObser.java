/*
 * Base RxJava observer that ties a request's lifecycle into the app. onSubscribe hands the
 * Disposable to a BaseMvpAty context. onNext defers to the BaseAciton default behaviour, and
 * onComplete closes the shared LoadingUtils dialog. Subclasses override acheSuccess and erroCode,
 * and httpFailed passes only MyException failures on to erroCode.
 */
package com.zy.youyou.api;

import android.content.Context;
import android.util.Log;

import com.example.mymvp.mvp.BaseMvpAty;
import com.example.mymvp.okrx.BaseAciton;
import com.example.mymvp.okrx.MyException;

import io.reactivex.disposables.Disposable;

public abstract class BaseObser<T> implements BaseAciton<T> {

    private Context context;

    public BaseObser(Context context) {
        this.context = context;
    }

    @Override
    public void onNext(T t) {
        // An exception thrown while handling a value is logged under tag "zy" and swallowed, so it
        // never leaves onNext.
        try{
            BaseAciton.DefaultImpls.onNext(this, t);
        }catch (Exception e){
            Log.e("zy","报错了"+e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 请求认为成功
     * @param result
     */
    @Override
    public void acheSuccess(T result) {
    }
    /**
     * 请求认为失败
     */
    @Override
    public void httpFailed(Throwable e){
        if(e instanceof MyException){
            MyException myException = (MyException) e;
            if (myException.getCode().intValue() != 2002 && myException.getCode().intValue() != 2001) {
                myException.getCode().intValue();
            }
            erroCode(myException);
        }
    }

    /**
     * 错误码
     */
    public void erroCode(MyException myException) {
    }

    @Override
    public void onError(Throwable e) {
        BaseAciton.DefaultImpls.onError(this, e);
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Any other kind of context leaves the Disposable unregistered here.
        if(context instanceof BaseMvpAty){
            ((BaseMvpAty)context).addDisable(d);
        }

    }

    @Override
    public void onComplete() {
        LoadingUtils.dissmiss();
    }
    
}
