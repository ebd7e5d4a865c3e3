/*
 * Loads video wallpapers as VideoItem results. addOther adds the ReferrerManager value as
 * "referer", and doRequest sends the inherited mMap through getVideoWallpaper with the caller's
 * callback.
 */
package com.dravono.wallpaper.beauty.presenters

import android.content.Context

import com.dravono.wallpaper.beauty.base.BasePresenter
import com.dravono.wallpaper.beauty.manager.ReferrerManager
import com.dravono.wallpaper.beauty.network.CommonCallback
import com.dravono.wallpaper.beauty.network.RetrofitManager
import com.dravono.wallpaper.beauty.network.WallpaperRequest
import com.dravono.wallpaper.beauty.network.bean.VideoItem

class VideoPresenter : BasePresenter<VideoItem>() {

    override fun addOther(context: Context, map: HashMap<String, String>) {
        // A null from ReferrerManager is stored as an empty string, so the "referer" key is always
        // present in the map.
        map["referer"] = ReferrerManager.get(context) ?: ""
    }

    override fun doRequest(callback: CommonCallback<VideoItem>) {
        RetrofitManager.getRequest(WallpaperRequest::class.java).getVideoWallpaper(mMap).enqueue(callback)
    }
}
