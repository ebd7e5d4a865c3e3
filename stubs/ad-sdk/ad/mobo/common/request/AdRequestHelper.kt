// Stand-in for the ad SDK (ad.mobo), an ad service that is not served here: it fills like a
// test-ad network, with plain placeholder ads and no network traffic.
package ad.mobo.common.request

import ad.mobo.base.bean.PullInfos

object AdRequestHelper {
    /**
     * The unit ids of the networks in the order they are asked; an empty id leaves its network out.
     */
    fun getAdInfos(vararg unitIds: String): List<String> = unitIds.filter { it.isNotEmpty() }

    fun getPullInfos(adId: String, num: Int, unitIds: List<String>) = PullInfos(adId, num, unitIds)
}
