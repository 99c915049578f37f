/*
 * Empty BaseModule for UpDataPasswordAtyPresenter, declared in the presenter package.
 */
package com.zy.youyou.presenter

import com.example.mymvp.mvp.BaseModule

class UpDataPasswordAtyModule : BaseModule {
}
