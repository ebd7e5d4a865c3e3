/*
 * Wraps the Android log so that null or empty messages are dropped at every level, and debug
 * output is skipped while the release flag is true.
 */
package com.dravono.wallpaper.beauty.manager

import android.text.TextUtils
import android.util.Log

object MoboLogger {
    /**
     * Private and never reassigned in this object, so debug() always returns early.
     */
    private var sIsRelease = true
    fun debug(tag: String?, content: String?) {
        if (sIsRelease) {
            return
        }
        if (TextUtils.isEmpty(content)) {
            return
        }
        Log.d(tag, content)
    }

    fun error(tag: String?, content: String?) {
        if (TextUtils.isEmpty(content)) {
            return
        }
        Log.e(tag, content)
    }

    fun warn(tag: String?, content: String?) {
        if (TextUtils.isEmpty(content)) {
            return
        }
        Log.w(tag, content)
    }
}
