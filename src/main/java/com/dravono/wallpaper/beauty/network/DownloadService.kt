/*
 * Retrofit endpoint that fetches any full URL and streams the body instead of buffering it in
 * memory.
 */
package com.dravono.wallpaper.beauty.network

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

interface DownloadService {
    @GET
    @Streaming
    fun downloadFile(@Url fileUrl: String): Call<ResponseBody>
}
