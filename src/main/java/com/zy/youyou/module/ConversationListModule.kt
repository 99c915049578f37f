/*
 * Empty BaseModule implementation created by ConversationListFgmPresenter; it declares no members.
 */
package com.zy.youyou.module

import com.example.mymvp.mvp.BaseModule

class ConversationListModule : BaseModule {
}
