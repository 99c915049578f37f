package com.example.mymvp.okrx

/**
 * A backend answer whose code is not JsonConvert.RIGHT_CODE: its code and msg.
 */
class MyException(val code: Int?, message: String?) : Exception(message)
