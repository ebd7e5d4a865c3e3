/*
 * Starts a request with a Context, reporting results to a RequestCallback.
 */
package com.dravono.wallpaper.beauty.interfaces

import android.content.Context

interface IPresenter<T> {

    fun request(context: Context, callback: RequestCallback<T>)
}
