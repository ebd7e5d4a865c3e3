/*
 * Adapts a Retrofit Callback to a RequestCallback, so that each finished call goes to exactly one
 * of failure, empty or data. Nothing is delivered while mCallback is null.
 */
package com.dravono.wallpaper.beauty.network

import com.dravono.wallpaper.beauty.interfaces.RequestCallback
import com.dravono.wallpaper.beauty.manager.MoboLogger
import java.io.IOException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CommonCallback<T>(var mCallback: RequestCallback<T>? = null) : Callback<T> {

    override fun onResponse(call: Call<T>, response: Response<T>) {
        // A non-2xx status reports failure with false, while transport errors in onFailure pass
        // true. A null body gives onEmpty(true) and an empty list gives onEmpty(false).
        if (!response.isSuccessful) {
            mCallback?.onFailure(IOException(response.toString()), false)
        } else if (response.body() == null) {
            mCallback?.onEmpty(true)
        } else if (mCallback?.isEmptyList(response.body()!!) ?: true) {
            mCallback?.onEmpty(false)
        } else {
            mCallback?.onResponse(response.body()!!)
        }
    }

    override fun onFailure(call: Call<T>, t: Throwable) {
        MoboLogger.debug(TAG, "Throwable $t")
        mCallback?.onFailure(t, true)
    }

    companion object {
        private val TAG = "CommonCallback"
    }
}
