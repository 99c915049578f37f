/*
 * Empty BaseModule implementation created by PersonalFgmPresenter; it declares no members.
 */
package com.zy.youyou.module

import com.example.mymvp.mvp.BaseModule

class PersonalFgmModule : BaseModule {
}
