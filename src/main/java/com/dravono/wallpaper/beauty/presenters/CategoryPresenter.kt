/*
 * Loads the category list as BannerBean results through getCategory. It sends the inherited mMap
 * as it stands and adds no extra parameters through addOther.
 */
package com.dravono.wallpaper.beauty.presenters

import android.content.Context

import com.dravono.wallpaper.beauty.base.BasePresenter
import com.dravono.wallpaper.beauty.network.CommonCallback
import com.dravono.wallpaper.beauty.network.RetrofitManager
import com.dravono.wallpaper.beauty.network.WallpaperRequest
import com.dravono.wallpaper.beauty.network.bean.BannerBean

class CategoryPresenter : BasePresenter<BannerBean>() {

    /**
     * The inherited pageSize is raised to 100 at construction, before any doRequest call can use
     * it.
     */
    init {
        pageSize = 100
    }

    override fun doRequest(callback: CommonCallback<BannerBean>) {
        RetrofitManager.getRequest(WallpaperRequest::class.java)
                .getCategory(mMap).enqueue(callback)
    }

    override fun addOther(context: Context, map: HashMap<String, String>) {}
}
