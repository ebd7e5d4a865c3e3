package com.dravono.wallpaper.beauty.helper

import android.content.Context

/**
 * Holds the application context for code that has none of its own; init() runs first in
 * WallpaperApplication.onCreate.
 */
object GlobalHelper {
    /**
     * Reading it before init throws UninitializedPropertyAccessException.
     */
    private lateinit var mContext: Context

    fun init(context: Context) {
        // Only the application context is kept, so no activity stays referenced.
        mContext = context.applicationContext
    }

    fun getContext(): Context = mContext

    /**
     * A native ad's media is at most as tall as a 1.91:1 banner across the screen width.
     */
    fun getNativeMaxHeight(): Int = (mContext.resources.displayMetrics.widthPixels / 1.91f).toInt()
}
