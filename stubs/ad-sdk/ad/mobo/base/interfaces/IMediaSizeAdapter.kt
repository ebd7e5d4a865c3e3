// Stand-in for the ad SDK (ad.mobo), an ad service that is not served here: it fills like a
// test-ad network, with plain placeholder ads and no network traffic.
package ad.mobo.base.interfaces

/**
 * Decides the height of a native ad's media for the width it has.
 */
interface IMediaSizeAdapter {
    fun getMediaHeight(width: Int): Int
}
