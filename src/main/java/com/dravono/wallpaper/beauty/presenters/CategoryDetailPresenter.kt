/*
 * Fetches the detail of one category as FourKBean results. Assigning mId writes the id into the
 * inherited mMap under "thematics_id", and doRequest then sends that map through getDetailCategory
 * with the caller's callback.
 */
package com.dravono.wallpaper.beauty.presenters

import android.content.Context

import com.dravono.wallpaper.beauty.base.BasePresenter
import com.dravono.wallpaper.beauty.network.CommonCallback
import com.dravono.wallpaper.beauty.network.RetrofitManager
import com.dravono.wallpaper.beauty.network.WallpaperRequest
import com.dravono.wallpaper.beauty.network.bean.FourKBean

class CategoryDetailPresenter : BasePresenter<FourKBean>() {
    /**
     * Only the map is written, so set mId before doRequest for the id to reach the request.
     */
    var mId = ""
        set(value) {
            mMap["thematics_id"] = value
        }

    override fun doRequest(callback: CommonCallback<FourKBean>) {
        RetrofitManager.getRequest(WallpaperRequest::class.java).getDetailCategory(mMap).enqueue(callback)
    }

    /**
     * No extra parameters are added for this request.
     */
    override fun addOther(context: Context, map: HashMap<String, String>) {}
}
