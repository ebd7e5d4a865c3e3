package com.dravono.wallpaper.beauty

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Records the events the app logs (robolectric.properties installs it for every test).
 */
@Implements(FirebaseAnalytics::class)
class ShadowFirebaseAnalytics {
    @Implementation
    fun logEvent(name: String, params: Bundle?) {
        // Keeps only the event name and drops params, so tests can check which events fired but
        // not their values.
        events.add(name)
    }

    companion object {
        val events = ArrayList<String>()
    }
}
