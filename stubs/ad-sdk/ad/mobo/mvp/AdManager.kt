// Stand-in for the ad SDK (ad.mobo), an ad service that is not served here: it fills like a
// test-ad network, with plain placeholder ads and no network traffic.
package ad.mobo.mvp

import android.app.Application
import org.json.JSONObject

/**
 * Set-up of the ad networks. The strategy (ad.json) names the ad slots that may fill and the
 * networks each asks in turn; a slot it does not name, or names with no network, never fills.
 */
class AdManager private constructor() {
    private val mSlots = HashSet<String>()

    fun initContext(application: Application): AdManager = this

    fun initAdmob(appId: String): AdManager = this

    fun initFacebookAd(): AdManager = this

    fun updateStrategy(json: String): AdManager {
        mSlots.clear()
        val slots = JSONObject(json).optJSONArray("slots") ?: return this
        for (i in 0 until slots.length()) {
            val slot = slots.getJSONObject(i)
            if ((slot.optJSONArray("sources")?.length() ?: 0) > 0) {
                mSlots.add(slot.getString("id"))
            }
        }
        return this
    }

    fun canFill(adId: String) = adId in mSlots

    companion object {
        private val instance = AdManager()

        fun getInstance() = instance
    }
}
