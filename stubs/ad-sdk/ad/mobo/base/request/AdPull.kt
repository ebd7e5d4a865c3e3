// Stand-in for the ad SDK (ad.mobo), an ad service that is not served here: it fills like a
// test-ad network, with plain placeholder ads and no network traffic.
package ad.mobo.base.request

import ad.mobo.base.bean.NativeResponseInfo
import ad.mobo.base.bean.PullInfos
import ad.mobo.mvp.AdManager
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

/**
 * One ad request: native by default, or an interstitial or a reward ad. A load fills on the next
 * turn of the main loop when the strategy lets its slot fill (natives: as many as asked); show()
 * of a loaded ad ends it at once, a reward ad earning first, and show() of an unloaded ad is false.
 */
class AdPull {
    private enum class Kind { NATIVE, INTERSTITIAL, REWARD }

    private var mKind = Kind.NATIVE
    private var mInfos: PullInfos? = null
    private var mNativeListener: NativeListener? = null
    private var mInterstitialListener: InterstitialListener? = null
    private var mRewardListener: RewardListener? = null
    private val mHandler = Handler(Looper.getMainLooper())

    var isSucess = false
        private set

    fun asInterstitial(): AdPull {
        mKind = Kind.INTERSTITIAL
        return this
    }

    fun asReward(): AdPull {
        mKind = Kind.REWARD
        return this
    }

    fun info(infos: PullInfos?): AdPull {
        mInfos = infos
        return this
    }

    fun handler(listener: NativeListener): AdPull {
        mNativeListener = listener
        return this
    }

    fun handler(listener: InterstitialListener): AdPull {
        mInterstitialListener = listener
        return this
    }

    fun handler(listener: RewardListener): AdPull {
        mRewardListener = listener
        return this
    }

    fun load(context: Context) {
        val infos = mInfos
        mHandler.post {
            isSucess = infos != null && infos.unitIds.isNotEmpty() && AdManager.getInstance().canFill(infos.adId)
            if (!isSucess) {
                mNativeListener?.onFailed()
                mInterstitialListener?.onFailed()
                mRewardListener?.onFailed()
                return@post
            }
            when (mKind) {
                Kind.NATIVE -> mNativeListener?.onSucess(ArrayList((1..infos!!.num).map {
                    NativeResponseInfo("Test ad $it", "A placeholder ad of slot ${infos.adId}", "Install")
                }))
                Kind.INTERSTITIAL -> mInterstitialListener?.onSucess()
                Kind.REWARD -> mRewardListener?.onSucess()
            }
        }
    }

    fun show(activity: Activity): Boolean {
        if (!isSucess || mKind == Kind.NATIVE) {
            return false
        }
        isSucess = false
        mHandler.post {
            if (mKind == Kind.REWARD) {
                mRewardListener?.onEarned()
                mRewardListener?.onClosed()
            } else {
                mInterstitialListener?.onClosed()
            }
        }
        return true
    }

    abstract class NativeListener {
        abstract fun onSucess(infos: ArrayList<NativeResponseInfo>?)
        abstract fun onFailed()
    }

    abstract class InterstitialListener {
        abstract fun onSucess()
        abstract fun onFailed()
        abstract fun onClick()
        abstract fun onClosed()
    }

    interface RewardListener {
        fun onSucess()
        fun onFailed()
        fun onClick()
        fun onEarned()
        fun onClosed()
    }
}
