/*
 * Empty BaseModule implementation for the code-login screen, with no members.
 */
package com.zy.youyou.module

import com.example.mymvp.mvp.BaseModule

class CodeLoginAtyModule : BaseModule {
}
