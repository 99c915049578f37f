package com.example.mymvp.okrx

import io.reactivex.Observer

/**
 * An observer of a request: a result goes to acheSuccess, an error to httpFailed.
 */
interface BaseAciton<T> : Observer<T> {
    override fun onNext(t: T) {
        acheSuccess(t)
    }

    override fun onError(e: Throwable) {
        httpFailed(e)
    }

    fun acheSuccess(result: T)

    fun httpFailed(e: Throwable)
}
