/*
 * Binds UpDataPasswordAtyModule to UpDataPasswordAtyView, and needs no import because the module
 * shares this package.
 */
package com.zy.youyou.presenter

import com.example.mymvp.mvp.BasePresenter
import com.zy.youyou.view.UpDataPasswordAtyView

class UpDataPasswordAtyPresenter : BasePresenter<UpDataPasswordAtyModule, UpDataPasswordAtyView>() {
    override fun createModule() {
        setModule(UpDataPasswordAtyModule())
    }
}
