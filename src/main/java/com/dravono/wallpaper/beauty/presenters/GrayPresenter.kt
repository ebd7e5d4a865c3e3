package com.dravono.wallpaper.beauty.presenters

import android.content.Context

import com.dravono.wallpaper.beauty.base.BasePresenter
import com.dravono.wallpaper.beauty.network.CommonCallback
import com.dravono.wallpaper.beauty.network.RetrofitManager
import com.dravono.wallpaper.beauty.network.WallpaperRequest
import com.dravono.wallpaper.beauty.network.bean.GrayItem

/**
 * Fetches the switch answer that GraySwitch stores.
 */
class GrayPresenter : BasePresenter<GrayItem>() {
    override fun doRequest(callback: CommonCallback<GrayItem>) {
        // enqueue returns at once; the callback gets the answer or the failure later.
        RetrofitManager.getRequest(WallpaperRequest::class.java).getSwitchConfig(mMap).enqueue(callback)
    }

    /**
     * The switches need only the package name and version code the base map already holds.
     */
    override fun addOther(context: Context, map: HashMap<String, String>) {}
}
