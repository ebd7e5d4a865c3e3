/*
 * Retrofit interface for the wallpaper backend. Each method turns a query map into URL parameters
 * and returns an unexecuted Call whose body is parsed into the given bean type.
 */
package com.dravono.wallpaper.beauty.network

import com.dravono.wallpaper.beauty.network.bean.BannerBean
import com.dravono.wallpaper.beauty.network.bean.FourKBean
import com.dravono.wallpaper.beauty.network.bean.GrayItem
import com.dravono.wallpaper.beauty.network.bean.LocalPushConfig
import com.dravono.wallpaper.beauty.network.bean.SearchResultBean
import com.dravono.wallpaper.beauty.network.bean.VideoItem
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.QueryMap

interface WallpaperRequest {

    /**
     * A leading slash resolves from the host root of the base URL and ignores any base path, while
     * paths without one are appended to the base URL path.
     */
    @GET("/client/v3/wallpaper_4k/wallpaperList.json")
    fun getFourK(@QueryMap params: Map<String, String>): Call<FourKBean>

    @GET("/client/v3/wallpaper_4k_new/best_thematics.json")
    fun getCategory(@QueryMap params: Map<String, String>): Call<BannerBean>

    @GET("client/v3/wallpaper_4k_new/best_thematics_wallpapers.json")
    fun getDetailCategory(@QueryMap params: Map<String, String>): Call<FourKBean>

    @GET("client/v3/wallpaper_4k_new/search_wallpapers.json")
    fun getResult(@QueryMap params: Map<String, String>): Call<SearchResultBean>

    @GET("client/v2/wallpaper_video/wallpaperList.json")
    fun getVideoWallpaper(@QueryMap params: Map<String, String>): Call<VideoItem>

    /**
     * Full URLs replace the base URL entirely, so these two requests go to other hosts.
     */
    @GET("http://api.wallpaper-service.example/client/v3/push/push_regularly.json")
    fun getLocalPushConfigRequest(@QueryMap params: Map<String, String>): Call<LocalPushConfig>

    @GET("http://push.config-service.example/ipo/api/gray/status")
    fun getSwitchConfig(@QueryMap params: Map<String, String>): Call<GrayItem>
}
