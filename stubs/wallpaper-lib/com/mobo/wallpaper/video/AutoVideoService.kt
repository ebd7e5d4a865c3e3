// Stand-in for the wallpaper library (com.mobo.wallpaper), which is not served here: a small
// working replacement on Android's own wallpaper APIs, with only the members the app calls.
package com.mobo.wallpaper.video

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.service.wallpaper.WallpaperService
import android.view.SurfaceHolder
import com.mobo.wallpaper.BaseWallpaperManager

/**
 * A live wallpaper playing the applied video; BaseWallpaperManager.notifyWallpaperChanged makes
 * it start the applied video again.
 */
class AutoVideoService : WallpaperService() {
    override fun onCreateEngine(): Engine = VideoEngine()

    inner class VideoEngine : Engine() {
        private val mManager = WallpaperVideoManager(this@AutoVideoService, false)
        private val mReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                mManager.startPreview(mManager.getAppliedMediaPath())
            }
        }

        override fun onCreate(surfaceHolder: SurfaceHolder) {
            super.onCreate(surfaceHolder)
            BaseWallpaperManager.registerChangeReceiver(this@AutoVideoService, mReceiver)
        }

        override fun onSurfaceCreated(holder: SurfaceHolder) {
            super.onSurfaceCreated(holder)
            // The path first: the player starts once, when the surface comes.
            mManager.startPreview(mManager.getAppliedMediaPath())
            mManager.setSurface(holder.surface)
        }

        override fun onSurfaceDestroyed(holder: SurfaceHolder) {
            mManager.setSurface(null)
            mManager.release()
            super.onSurfaceDestroyed(holder)
        }

        override fun onDestroy() {
            unregisterReceiver(mReceiver)
            mManager.release()
            super.onDestroy()
        }
    }
}
