package com.example.mymvp.okrx

import android.content.Context
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

/**
 * Runs doBeforeHttp when a request is subscribed to (for doOnSubscribe), e.g. to show a loading dialog.
 */
abstract class LoadingConsum(private val context: Context) : Consumer<Disposable> {
    override fun accept(d: Disposable) {
        doBeforeHttp(context)
    }

    abstract fun doBeforeHttp(context: Context)
}
