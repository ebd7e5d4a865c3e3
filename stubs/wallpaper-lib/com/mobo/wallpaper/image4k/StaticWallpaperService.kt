// Stand-in for the wallpaper library (com.mobo.wallpaper), which is not served here: a small
// working replacement on Android's own wallpaper APIs, with only the members the app calls.
package com.mobo.wallpaper.image4k

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.service.wallpaper.WallpaperService
import android.view.SurfaceHolder
import com.mobo.wallpaper.BaseWallpaperManager

/**
 * A live wallpaper showing the kept picture, centre-cropped to the screen. It reads the picture
 * each time it draws: when it shows again, and when BaseWallpaperManager.notifyWallpaperChanged
 * says the picture changed.
 */
class StaticWallpaperService : WallpaperService() {
    override fun onCreateEngine(): Engine = StaticEngine()

    inner class StaticEngine : Engine() {
        private val mReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                draw(surfaceHolder)
            }
        }

        override fun onCreate(surfaceHolder: SurfaceHolder) {
            super.onCreate(surfaceHolder)
            BaseWallpaperManager.registerChangeReceiver(this@StaticWallpaperService, mReceiver)
        }

        override fun onDestroy() {
            unregisterReceiver(mReceiver)
            super.onDestroy()
        }

        override fun onSurfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            super.onSurfaceChanged(holder, format, width, height)
            draw(holder)
        }

        override fun onVisibilityChanged(visible: Boolean) {
            if (visible) {
                draw(surfaceHolder)
            }
        }

        private fun draw(holder: SurfaceHolder) {
            val path = StaticWallpaperManager.getWallpaperPath(this@StaticWallpaperService) ?: return
            val bitmap = BitmapFactory.decodeFile(path) ?: return
            val frame = holder.surfaceFrame
            if (frame.isEmpty) {
                return
            }
            val canvas = holder.lockCanvas() ?: return
            try {
                val scale = maxOf(frame.width() / bitmap.width.toFloat(), frame.height() / bitmap.height.toFloat())
                val width = (frame.width() / scale).toInt()
                val height = (frame.height() / scale).toInt()
                val left = (bitmap.width - width) / 2
                val top = (bitmap.height - height) / 2
                canvas.drawBitmap(bitmap, Rect(left, top, left + width, top + height), frame, null)
            } finally {
                holder.unlockCanvasAndPost(canvas)
            }
        }
    }
}
