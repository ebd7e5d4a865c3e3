// Stand-in for the ad SDK (ad.mobo), an ad service that is not served here: it fills like a
// test-ad network, with plain placeholder ads and no network traffic.
package ad.mobo.common.adapter

import ad.mobo.base.interfaces.IMediaSizeAdapter

/**
 * A 1.91:1 media, no taller than the maximum it is given.
 */
class SimpleMediaSizeAdapter : IMediaSizeAdapter {
    private var mMaxHeight = Int.MAX_VALUE

    fun initMaxSize(maxHeight: Int): SimpleMediaSizeAdapter {
        mMaxHeight = maxHeight
        return this
    }

    override fun getMediaHeight(width: Int): Int = minOf((width / 1.91f).toInt(), mMaxHeight)
}
