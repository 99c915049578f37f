/*
 * Binds UserInfoAtyModule to UserInfoAtyView, and createModule only passes a new module instance
 * to setModule.
 */
package com.zy.youyou.presenter

import com.example.mymvp.mvp.BasePresenter
import com.zy.youyou.module.UserInfoAtyModule
import com.zy.youyou.view.UserInfoAtyView

class UserInfoAtyPresenter : BasePresenter<UserInfoAtyModule,UserInfoAtyView>() {
    override fun createModule() {
        setModule(UserInfoAtyModule())
    }
}
