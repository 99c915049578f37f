/*
 * Empty BaseModule implementation created by TaskFgmPresenter; it declares no members.
 */
package com.zy.youyou.module

import com.example.mymvp.mvp.BaseModule

class TaskFgmModule : BaseModule {
}
