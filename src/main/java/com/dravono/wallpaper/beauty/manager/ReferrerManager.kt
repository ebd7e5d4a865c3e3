/*
 * Fetches the install referrer with InstallReferrerClient and caches it in a single private
 * instance. get(context) starts a connection whenever the connected flag is false and then returns
 * the cached referrer at once. startConnection reports through its listener, so the referrer and
 * the flag are set in the setup callback. A call made before that callback returns the current
 * cache, null at first.
 */
package com.dravono.wallpaper.beauty.manager

import android.content.Context
import android.os.RemoteException
import android.text.TextUtils
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerClient.InstallReferrerResponse
import com.android.installreferrer.api.InstallReferrerStateListener
import java.util.concurrent.atomic.AtomicBoolean

class ReferrerManager private constructor() {
    private val connected = AtomicBoolean()
    private var referrerUrl: String? = null
    private var referrerClient: InstallReferrerClient? = null

    private fun connect(context: Context) {
        // The client is built once and reused for every later reconnection.
        if (referrerClient == null) {
            referrerClient = InstallReferrerClient.newBuilder(context).build()
        }

        referrerClient!!.startConnection(object: InstallReferrerStateListener {
            override fun onInstallReferrerSetupFinished(responseCode: Int) {
                if (responseCode != InstallReferrerResponse.OK) {
                    setConnectedState(false)
                    MoboLogger.warn(TAG, "finish but not ok!")
                    return
                }

                try {
                    // A failure here is swallowed and the flag stays false, so the next get()
                    // connects again.
                    val response = referrerClient!!.installReferrer
                    referrerUrl = response.installReferrer
                    MoboLogger.warn(TAG, "referrer $referrerUrl")
                    setConnectedState(true)
                } catch (ignore: Throwable) {
                }
            }

            override fun onInstallReferrerServiceDisconnected() {
                setConnectedState(false)
                MoboLogger.warn(TAG, "service disconnected!")
            }
        })
    }

    private fun setConnectedState(state: Boolean) {
        // The loop ends when the flag already equals state, or when the compare-and-set from the
        // opposite value succeeds.
        while (state != connected.get()) {
            if (connected.compareAndSet(!state, state)) break
        }
    }

    fun getReferrer(): String? {
        // The referrer is queried again only when connected with nothing cached, and only
        // RemoteException is caught.
        if (connected.get() && TextUtils.isEmpty(referrerUrl)) {
            try {
                val response = referrerClient!!.installReferrer
                referrerUrl = response.installReferrer
                MoboLogger.warn(TAG, "referrer $referrerUrl")
            } catch (ignore: RemoteException) {
            }
        }
        return referrerUrl
    }

    companion object {
        private const val TAG = "ReferrerManager"
        private val manager = ReferrerManager()
        fun get(context: Context): String? {
            // Each call made while disconnected starts another connection, including repeated
            // calls before the first setup finishes.
            if (!manager.connected.get()) {
                manager.connect(context)
            }
            return manager.getReferrer()
        }
    }
}
