/*
 * Empty BaseModule implementation created by PwdLoginAtyPresenter; it declares no members.
 */
package com.zy.youyou.module

import com.example.mymvp.mvp.BaseModule

class PwdLoginAtyModule : BaseModule {
}
