/*
 * Binds VideoFgmModule to VideoFgmView, and createModule only passes a new instance to setModule.
 */
package com.zy.youyou.presenter

import com.example.mymvp.mvp.BasePresenter
import com.zy.youyou.module.VideoFgmModule
import com.zy.youyou.view.VideoFgmView

class VideoFgmPresenter : BasePresenter<VideoFgmModule,VideoFgmView>() {
    override fun createModule() {
        setModule(VideoFgmModule())
    }
}
