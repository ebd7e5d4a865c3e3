package com.dravono.wallpaper.beauty.track

import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics
import com.dravono.wallpaper.beauty.helper.GlobalHelper

class FirebaseTracker private constructor(){

    fun track(eventName: String) {
        // A longer name keeps its first 40 characters; names of 40 or fewer pass unchanged.
        var eventName = eventName
        // Truncate event names longer than 40 characters
        if (eventName.length > 40) eventName = eventName.substring(0, 40)
        FirebaseAnalytics.getInstance(GlobalHelper.getContext()).logEvent(eventName, null)
    }

    fun track(eventName: String, bundle: Bundle?) {
        var eventName = eventName
        // Truncate event names longer than 40 characters
        if (eventName.length > 40) eventName = eventName.substring(0, 40)
        FirebaseAnalytics.getInstance(GlobalHelper.getContext()).logEvent(eventName, bundle)
    }

    /**
     * One shared instance; each call looks up FirebaseAnalytics through the global context.
     */
    companion object {
        private val mFirebaseTracker = FirebaseTracker()

        fun get(): FirebaseTracker {
            return mFirebaseTracker
        }
    }
}
