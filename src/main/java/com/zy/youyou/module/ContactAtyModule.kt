/*
 * Empty BaseModule implementation behind the contact screen; it holds no data.
 */
package com.zy.youyou.module

import com.example.mymvp.mvp.BaseModule

class ContactAtyModule : BaseModule {
}
