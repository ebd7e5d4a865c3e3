/*
 * Callbacks a download reports to: progress, the saved file, or failure.
 */
package com.dravono.wallpaper.beauty.interfaces

import java.io.File

interface DownloadListener {
    fun onProgress(progress: Int)

    fun onSuccess(file: File)

    fun onFailure(errMsg: String?)
}
