/*
 * Sets up process-wide services when the app starts and passes memory-pressure callbacks to
 * Glide's caches. onCreate runs the security and global helper setup first, then referrer,
 * analytics and ad setup, and ends by requesting the remote switch and the push configuration;
 * onTrimMemory and onLowMemory only act on Glide.
 */
package com.dravono.wallpaper.beauty

import ad.mobo.mvp.AdManager
import androidx.multidex.MultiDexApplication
import com.bumptech.glide.Glide
import com.facebook.FacebookSdk
import com.dravono.wallpaper.beauty.helper.GlobalHelper
import com.dravono.wallpaper.beauty.manager.GraySwitch
import com.dravono.wallpaper.beauty.manager.ReferrerManager
import com.dravono.wallpaper.beauty.push.LocalPushManager
import com.dravono.wallpaper.beauty.util.Utils
import security.mobo.security.SecurityMgr

class WallpaperApplication : MultiDexApplication() {
    override fun onCreate(){
        super.onCreate()
        SecurityMgr.init(this)
        GlobalHelper.init(this)

        //referrer
        ReferrerManager.get(this)
        FacebookSdk.setAutoLogAppEventsEnabled(true)

        // The calls are chained, so the context is given before the ad networks and the strategy
        // read from ad.json.
        AdManager.getInstance()
                .initContext(this)
                .initAdmob(getString(R.string.wallpaper2020_gms_app_id))
                .initFacebookAd()
                .updateStrategy(Utils.getJson(this, "ad.json"))

        GraySwitch.getInstance().requestSwitch(this)
        LocalPushManager.getInstance().requestConfig(this)
    }


    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        Glide.get(this).trimMemory(level)

    }

    override fun onLowMemory(){
        super.onLowMemory()
        Glide.get(this).clearMemory()
    }

}
