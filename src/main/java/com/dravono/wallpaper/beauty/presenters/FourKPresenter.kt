/*
 * Loads 4K wallpaper pages as FourKBean results. addOther puts the ReferrerManager value into the
 * given map, and doRequest sends the inherited mMap through getFourK. The class is open, so
 * subclasses can reuse both steps.
 */
package com.dravono.wallpaper.beauty.presenters

import android.content.Context

import com.dravono.wallpaper.beauty.base.BasePresenter
import com.dravono.wallpaper.beauty.manager.ReferrerManager
import com.dravono.wallpaper.beauty.network.CommonCallback
import com.dravono.wallpaper.beauty.network.RetrofitManager
import com.dravono.wallpaper.beauty.network.WallpaperRequest
import com.dravono.wallpaper.beauty.network.bean.FourKBean

open class FourKPresenter : BasePresenter<FourKBean>() {
    override fun addOther(context: Context, map: HashMap<String, String>) {
        // A null from ReferrerManager is stored as an empty string, so the "referer" key is always
        // present in the map.
        map["referer"] = ReferrerManager.get(context) ?: ""
    }

    override fun doRequest(callback: CommonCallback<FourKBean>) {
        RetrofitManager.getRequest(WallpaperRequest::class.java)
                .getFourK(mMap).enqueue(callback)
    }
}
