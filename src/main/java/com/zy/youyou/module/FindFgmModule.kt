/*
 * Empty BaseModule implementation created by FindFgmPresenter; it holds no state.
 */
package com.zy.youyou.module

import com.example.mymvp.mvp.BaseModule

class FindFgmModule : BaseModule{
}
