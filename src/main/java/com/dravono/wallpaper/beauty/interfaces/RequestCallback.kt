/*
 * Receives a request's typed response, failure or empty result, and tests list emptiness.
 */
package com.dravono.wallpaper.beauty.interfaces

interface RequestCallback<T> {
    fun onResponse(response: T)

    fun onFailure(t: Throwable, isServerUnavailable: Boolean)

    fun onEmpty(isEmptyBody: Boolean)

    fun isEmptyList(list: T): Boolean
}
