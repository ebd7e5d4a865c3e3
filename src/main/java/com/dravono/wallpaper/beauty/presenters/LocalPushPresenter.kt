package com.dravono.wallpaper.beauty.presenters

import android.content.Context

import com.dravono.wallpaper.beauty.base.BasePresenter
import com.dravono.wallpaper.beauty.network.CommonCallback
import com.dravono.wallpaper.beauty.network.RetrofitManager
import com.dravono.wallpaper.beauty.network.WallpaperRequest
import com.dravono.wallpaper.beauty.network.bean.LocalPushConfig

/**
 * Fetches the push config LocalPushManager schedules from; if this fails, it falls back to the
 * bundled list.
 */
class LocalPushPresenter : BasePresenter<LocalPushConfig>() {
    override fun doRequest(callback: CommonCallback<LocalPushConfig>) {
        // Sent asynchronously; the callback answers once the request ends.
        RetrofitManager.getRequest(WallpaperRequest::class.java).getLocalPushConfigRequest(mMap).enqueue(callback)
    }

    /**
     * The push config needs only the package name and version code the base map already holds.
     */
    override fun addOther(context: Context, map: HashMap<String, String>) {}
}
