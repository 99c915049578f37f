/*
 * Binds TaskFgmModule to TaskFgmView, and createModule only passes a new instance to setModule.
 */
package com.zy.youyou.presenter

import com.example.mymvp.mvp.BasePresenter
import com.zy.youyou.module.TaskFgmModule
import com.zy.youyou.view.TaskFgmView

class TaskFgmPresenter : BasePresenter<TaskFgmModule,TaskFgmView>() {
    override fun createModule() {
        setModule(TaskFgmModule())
    }
}
