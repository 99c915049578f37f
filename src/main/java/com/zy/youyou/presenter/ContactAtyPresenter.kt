/*
 * Binds ContactAtyModule to ContactAtyView, and createModule only passes a new module instance to
 * setModule.
 */
package com.zy.youyou.presenter

import com.example.mymvp.mvp.BasePresenter
import com.zy.youyou.module.ContactAtyModule
import com.zy.youyou.view.ContactAtyView

class ContactAtyPresenter : BasePresenter<ContactAtyModule,ContactAtyView>() {
    override fun createModule() {
        setModule(ContactAtyModule())
    }
}
