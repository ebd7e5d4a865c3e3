// Stand-in for the ad SDK (ad.mobo), an ad service that is not served here: it fills like a
// test-ad network, with plain placeholder ads and no network traffic.
package ad.mobo.base.bean

/**
 * One loaded native ad.
 */
class NativeResponseInfo(val title: String, val description: String, val callToAction: String)
