package com.dravono.wallpaper.beauty.helper

import android.graphics.drawable.Drawable

/**
 * Keeps the placeholder drawables Utils.getDefDrawable makes, one per icon and size.
 */
object DefImageHelper {
    private val mCache = HashMap<String, Drawable>()

    fun get(resId: Int, width: Int, height: Int): Drawable? = mCache[key(resId, width, height)]

    fun put(drawable: Drawable, resId: Int, width: Int, height: Int) {
        mCache[key(resId, width, height)] = drawable
    }

    /**
     * Icon 5 drawn at 360 by 640 keys as "5_360_640", so each size of one icon has its own entry.
     */
    private fun key(resId: Int, width: Int, height: Int) = "${resId}_${width}_$height"
}
