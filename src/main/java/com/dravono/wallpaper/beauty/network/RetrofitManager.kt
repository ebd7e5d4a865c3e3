package com.dravono.wallpaper.beauty.network

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.ConcurrentHashMap

/**
 * One Retrofit for the API host, and one service instance per request interface.
 */
object RetrofitManager {
    private const val BASE_URL = "http://api.wallpaper-service.example/"

    private val mRetrofit = Retrofit.Builder()
        .baseUrl(BASE_URL)
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    private val mServices = ConcurrentHashMap<Class<*>, Any>()

    /**
     * Callers racing on a new interface may each create a service, but all get the one stored
     * first.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> getRequest(clazz: Class<T>): T = mServices.getOrPut(clazz) { mRetrofit.create(clazz) } as T
}
