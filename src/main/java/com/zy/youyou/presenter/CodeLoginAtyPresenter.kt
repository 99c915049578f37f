/*
 * Binds CodeLoginAtyModule to CodeLoginAtyView, and createModule only passes a new module instance
 * to setModule.
 */
package com.zy.youyou.presenter

import com.example.mymvp.mvp.BasePresenter
import com.zy.youyou.module.CodeLoginAtyModule
import com.zy.youyou.view.CodeLoginAtyView

class CodeLoginAtyPresenter : BasePresenter<CodeLoginAtyModule,CodeLoginAtyView>() {
    override fun createModule() {
        setModule(CodeLoginAtyModule())
    }
}
