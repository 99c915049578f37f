/*
 * Binds FriendListFgmModule to FriendListFgmView, and createModule only passes a new module
 * instance to setModule.
 */
package com.zy.youyou.presenter

import com.example.mymvp.mvp.BasePresenter
import com.zy.youyou.module.FriendListFgmModule
import com.zy.youyou.view.FriendListFgmView

class FriendListFgmPresenter : BasePresenter<FriendListFgmModule,FriendListFgmView>() {
    override fun createModule() {
        setModule(FriendListFgmModule())
    }

}
