// Stand-in for the wallpaper library (com.mobo.wallpaper), which is not served here: a small
// working replacement on Android's own wallpaper APIs, with only the members the app calls.
package com.mobo.wallpaper.video

import android.content.Context
import android.media.MediaPlayer
import android.util.Log
import android.view.Surface
import com.mobo.wallpaper.BaseWallpaperManager

/**
 * Plays a video file, looping, on the surface it is given; it starts once it has both. A preview
 * plays with its sound, the wallpaper without. The applied path is the video AutoVideoService
 * plays.
 */
class WallpaperVideoManager(private val context: Context, private val isPreview: Boolean) {
    private var mPlayer: MediaPlayer? = null
    private var mSurface: Surface? = null
    private var mPath: String? = null

    fun setSurface(surface: Surface?) {
        mSurface = surface
        play()
    }

    fun startPreview(path: String?) {
        mPath = path
        play()
    }

    fun setAppliedMediaPath(path: String?) {
        BaseWallpaperManager.prefs(context).edit().putString(KEY_APPLIED_PATH, path).apply()
    }

    fun getAppliedMediaPath(): String? = BaseWallpaperManager.prefs(context).getString(KEY_APPLIED_PATH, null)

    fun release() {
        mPlayer?.release()
        mPlayer = null
    }

    private fun play() {
        val path = mPath ?: return
        val surface = mSurface ?: return
        release()
        try {
            mPlayer = MediaPlayer().apply {
                setDataSource(path)
                setSurface(surface)
                isLooping = true
                if (!isPreview) {
                    setVolume(0f, 0f)
                }
                setOnPreparedListener { it.start() }
                prepareAsync()
            }
        } catch (e: Exception) {
            Log.e(TAG, "cannot play $path: ${e.message}")
            release()
        }
    }

    companion object {
        private const val TAG = "WallpaperVideoManager"
        private const val KEY_APPLIED_PATH = "applied_video_path"
    }
}
