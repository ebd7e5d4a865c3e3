/*
 * Downloads a URL to a local path on a background pool and reports progress and results on the
 * main thread, with one request per path. downLoad stores a listener by path in mMap. A later call
 * for a path already in progress replaces that listener and hands it the current progress. A
 * worker retries the request, then onResult streams the body to disk. Progress runs from 0 to
 * LOAD_START during the requests and up to LOAD_START+PERCENT while writing, and each final
 * callback removes the path from mMap.
 */
package com.dravono.wallpaper.beauty.manager

import android.os.Handler
import android.os.Looper

import com.dravono.wallpaper.beauty.interfaces.DownloadListener
import com.dravono.wallpaper.beauty.network.DownloadService
import com.dravono.wallpaper.beauty.network.RetrofitManager

import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

import okhttp3.ResponseBody

import retrofit2.Response

/**
 * repeat the request url, distribute the result to the repeated listener
 */
class DownLoadMgr private constructor() {

    /**
     * Setting curProgress also calls onProgress, so a listener that takes over a running download
     * receives the last value at once.
     */
    abstract class RepeatDownloadListener : DownloadListener {
        var curProgress: Int = 0
            set(value) {
                field = value
                onProgress(value)
            }
    }

    val mMainHandler = Handler(Looper.getMainLooper())
    val mExecutor = Executors.newCachedThreadPool()
    val mService = RetrofitManager.getRequest<DownloadService>(DownloadService::class.java)
    /**
     * Callbacks look up the listener at post time, so they reach whichever listener last replaced
     * the first one for a path.
     */
    val mMap = ConcurrentHashMap<String, RepeatDownloadListener>()

    companion object {
        // Progress reserved for the request phase, and the share spread over the bytes written;
        // together they reach 100 when all bytes are written.
        var LOAD_START = 25
        var PERCENT = 75

        val mgr: DownLoadMgr = DownLoadMgr()

        /**
         * @param path :local file path
         * @param url :http file url
         * @param retry :http auto retry count
         */
        fun downLoad(path: String, url: String, listener: RepeatDownloadListener, retry: Int = 1) {
            with(mgr) {
                mMap[path]?.apply { listener.curProgress = curProgress;mMap[path] = listener;return }
                // Any file already at the path counts as finished, with no request and no progress
                // callbacks.
                with(File(path)) { if (exists()) { listener.onSuccess(this);return } }

                mMap[path] = listener
                mExecutor.execute {
                    var result: Response<ResponseBody>? = null
                    var start = 0
                    // Exceptions are swallowed, so a throw counts as one failed attempt. With
                    // retry 0 nothing is requested and the failure branch runs.
                    while (result?.body() == null && start < retry) {
                        // With retry 4, attempts report 0, 6, 12 and 18; the value is taken here,
                        // since start moves on before the main thread runs the post.
                        val progress = LOAD_START * start / retry
                        mMainHandler.post {
                            mMap[path]?.apply { curProgress = progress }
                        }

                        try {
                            result = mService.downloadFile(url).execute()
                        } catch (e: Throwable) {
                        }
                        start++
                    }

                    if (result?.body() != null) {
                        mMainHandler.post { mMap[path]?.apply { curProgress = LOAD_START } }
                        onResult(path, result!!)
                    } else {
                        mMainHandler.post {
                            mMap[path]?.apply { onFailure("network request failed!") }
                            mMap.remove(path)
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs on the worker thread. It copies the body in 1024-byte reads and posts progress after
     * each read, then one success or failure.
     */
    private fun onResult(path: String, result: Response<ResponseBody>) {
        if (result.body() == null) {
            mMainHandler.post {
                mMap[path]?.apply { onFailure(result.message()) }
                mMap.remove(path)
            }
            return
        }

        var total = 0L
        val file = File(path)
        // An existing file is overwritten from the start, since FileOutputStream truncates it. A
        // file that cannot be created or opened fails the download.
        val outputStream = try {
            with(file) { if (!exists()) { createNewFile() } }
            FileOutputStream(file)
        } catch (e: Throwable) {
            mMainHandler.post {
                mMap[path]?.apply { onFailure(e.message + ", read and write ex") }
                mMap.remove(path)
            }
            return
        }
        val length = result.body()!!.contentLength()
        result.body()!!.byteStream().use { fis ->
            outputStream.use { fos ->
                try {
                    val buf = ByteArray(1024)
                    var len: Int

                    while (true) {
                        len = fis.read(buf)
                        if (len == -1) break

                        fos.write(buf, 0, len)

                        total += len
                        // Example: with 500 of 1000 bytes written, progress is 25 + 500*75/1000 =
                        // 62. An unknown length (-1) reports no write progress.
                        if (length <= 0) continue
                        val progress = LOAD_START + (total * PERCENT / length).toInt()
                        mMainHandler.post {
                            mMap[path]?.apply { curProgress = progress }
                        }
                    }
                    fos.flush()

                    // The main handler runs posts in order, so onSuccess follows the last
                    // onProgress.
                    mMainHandler.post {
                        mMap[path]?.apply { onSuccess(file) }
                        mMap.remove(path)
                    }
                } catch (e: Throwable) {
                    // The partial file is deleted so the exists() shortcut in downLoad cannot
                    // later report it as complete.
                    file.delete()

                    mMainHandler.post {
                        mMap[path]?.apply { onFailure(e.message + ", read and write ex") }
                        mMap.remove(path)
                    }
                }
            }
        }
    }
}
