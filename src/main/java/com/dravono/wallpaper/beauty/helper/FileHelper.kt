package com.dravono.wallpaper.beauty.helper

import com.dravono.wallpaper.beauty.util.Utils
import java.io.File

/**
 * Where a download goes: files/wallpaper (shared by the FileProvider), named by the URL's MD5, so
 * one URL always gives the same file.
 */
object FileHelper {
    fun get4K(url: String?): String = getPath(url, ".jpg")

    fun getVideo(url: String?): String = getPath(url, ".mp4")

    private fun getPath(url: String?, suffix: String): String {
        val dir = File(GlobalHelper.getContext().filesDir, "wallpaper")
        dir.mkdirs()
        // A null URL is hashed as an empty one, so all null URLs share one file.
        return File(dir, Utils.getStringMD5(url ?: "") + suffix).absolutePath
    }
}
