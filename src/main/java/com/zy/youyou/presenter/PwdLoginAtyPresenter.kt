/*
 * Binds PwdLoginAtyModule to PwdLoginAtyView, and createModule only passes a new module instance
 * to setModule.
 */
package com.zy.youyou.presenter

import com.example.mymvp.mvp.BasePresenter
import com.zy.youyou.module.PwdLoginAtyModule
import com.zy.youyou.view.PwdLoginAtyView

class PwdLoginAtyPresenter : BasePresenter<PwdLoginAtyModule,PwdLoginAtyView>() {
    override fun createModule() {
        setModule(PwdLoginAtyModule())
    }
}
