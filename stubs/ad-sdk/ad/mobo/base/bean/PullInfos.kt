// Stand-in for the ad SDK (ad.mobo), an ad service that is not served here: it fills like a
// test-ad network, with plain placeholder ads and no network traffic.
package ad.mobo.base.bean

/**
 * What one pull asks for: the slot, how many ads, and the networks' unit ids in the order they are
 * asked.
 */
class PullInfos(val adId: String, val num: Int, val unitIds: List<String>)
