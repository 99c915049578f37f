/*
 * Empty BaseModule implementation created by FriendListFgmPresenter; it holds no state.
 */
package com.zy.youyou.module

import com.example.mymvp.mvp.BaseModule

class FriendListFgmModule : BaseModule {
}
