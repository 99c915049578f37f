/*
 * Empty BaseModule implementation created by UserInfoAtyPresenter; it declares no members.
 */
package com.zy.youyou.module

import com.example.mymvp.mvp.BaseModule

class UserInfoAtyModule : BaseModule {
}
