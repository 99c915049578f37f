/*
 * Empty BaseModule implementation created by VideoFgmPresenter; it declares no members.
 */
package com.zy.youyou.module

import com.example.mymvp.mvp.BaseModule

class VideoFgmModule : BaseModule {
}
