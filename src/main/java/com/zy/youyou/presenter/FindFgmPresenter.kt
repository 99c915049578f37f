/*
 * Binds FindFgmModule to FindFgmView, and createModule only passes a new instance to setModule.
 */
package com.zy.youyou.presenter

import com.example.mymvp.mvp.BasePresenter
import com.zy.youyou.module.FindFgmModule
import com.zy.youyou.view.FindFgmView

class FindFgmPresenter : BasePresenter<FindFgmModule,FindFgmView>() {
    override fun createModule() {
        setModule(FindFgmModule())
    }
}
