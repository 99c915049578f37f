package com.example.mymvp.okrx

/**
 * Reads the backend's answers {"code","msg","data"}. RIGHT_CODE is the code that means success; the app
 * sets it once at start.
 */
class JsonConvert {
    companion object {
        var RIGHT_CODE: Int = 0
    }
}
