/*
 * View contract used by FriendListFgmPresenter, adding nothing to BaseView.
 */
package com.zy.youyou.view

import com.example.mymvp.mvp.BaseView

interface FriendListFgmView : BaseView {
}
