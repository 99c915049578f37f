/*
 * Binds ConversationListModule to ConversationListFgmView, and createModule builds a new module
 * and passes it to setModule, with nothing else.
 */
package com.zy.youyou.presenter

import com.example.mymvp.mvp.BasePresenter
import com.zy.youyou.module.ConversationListModule
import com.zy.youyou.view.ConversationListFgmView

class ConversationListFgmPresenter : BasePresenter<ConversationListModule,ConversationListFgmView>() {
    override fun createModule() {
        setModule(ConversationListModule())
    }

}
