/*
 * Binds PersonalFgmModule to PersonalFgmView, and createModule only passes a new module instance
 * to setModule.
 */
package com.zy.youyou.presenter

import com.example.mymvp.mvp.BasePresenter
import com.zy.youyou.module.PersonalFgmModule
import com.zy.youyou.view.PersonalFgmView

class PersonalFgmPresenter : BasePresenter<PersonalFgmModule,PersonalFgmView>() {
    override fun createModule() {
        setModule(PersonalFgmModule())
    }
}
