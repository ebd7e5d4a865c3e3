/*
 * Offers a rewarded video behind an unlock button and shows an interstitial when the dialog is
 * closed by hand. Construction inflates the layout and starts loading both ads; show clears the
 * per-display flags and reloads any ad not yet loaded. Tapping unlock shows the reward ad if it is
 * ready, otherwise it records the click so the load callback shows it later. After an earned
 * reward the caller's listener is told when the ad closes, and each ad reloads after closing.
 */
package com.dravono.wallpaper.beauty.dialog

import ad.mobo.base.request.AdPull
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dravono.wallpaper.beauty.R
import com.dravono.wallpaper.beauty.base.BaseDialog
import com.dravono.wallpaper.beauty.util.AdInfoUtil

class RewardDialog(private val context: Activity, private val listener: OnRewardDialogListener) : BaseDialog(context, R.style.dialog_soft_input),
        View.OnClickListener {

    private var rewardAd: AdPull? = null
    private var interstitialAd: AdPull? = null

    /**
     * Set by the earned callback and read when the ad closes, so the listener fires only if the
     * reward was granted during this display.
     */
    @Volatile
    private var isEarned = false

    @Volatile
    private var isClicked = false

    private var rewardStatusView: TextView? = null
    private var videoTintGroup: ViewGroup? = null

    private fun initView() {
        setContentView(LayoutInflater.from(getContext()).inflate(R.layout.dialog_reward, null))
        findViewById<View>(R.id.close).setOnClickListener(this)
        videoTintGroup = findViewById(R.id.ll_unlock)
        videoTintGroup?.setOnClickListener(this)
        rewardStatusView = findViewById(R.id.tv_unlock)
        rewardAd = AdPull()
                .asReward()
                .info(AdInfoUtil.getRewardInfos(5))
                .handler(object : AdPull.RewardListener {
                    override fun onSucess() {
                        // Shows the ad on its own only when the user has already tapped unlock and
                        // the dialog is still open; otherwise a finished load just waits.
                        if (isShowing && isClicked){
                            if(rewardAd!!.show(context)) dismiss()
                        }
                    }

                    override fun onFailed() {
                        // Re-enables the button with a retry label so the user can tap again.
                        videoTintGroup?.setBackgroundResource(R.drawable.dialog_ad_enable)
                        rewardStatusView?.setText(R.string.ad_retry)
                    }

                    override fun onClick() {}
                    override fun onEarned() {
                        isEarned = true
                    }

                    override fun onClosed() {
                        if (isEarned) listener.onEarned()
                        // Reloads so the next unlock tap finds an ad ready.
                        rewardAd!!.load(context)
                    }
                })
        rewardAd?.load(context)
        interstitialAd = AdPull()
                .asInterstitial()
                .info(AdInfoUtil.getInterstitialInfos(3))
                .handler(object : AdPull.InterstitialListener() {
                    override fun onSucess() {

                    }

                    override fun onFailed() {

                    }

                    override fun onClick() {}

                    override fun onClosed() {
                        interstitialAd!!.load(context)
                    }
                })
        interstitialAd?.load(context)
    }

    override fun show() {
        // The same dialog instance can be shown again, so flags and button state from an earlier
        // display are cleared here.
        isEarned = false
        isClicked = false
        videoTintGroup?.setBackgroundResource(R.drawable.dialog_ad_enable)
        rewardStatusView?.setText(R.string.ad_get_it)
        rewardAd?.let {
            if (!it.isSucess) it.load(context)
        }
        interstitialAd?.let {
            if (!it.isSucess) it.load(context)
        }
        super.show()
    }


    override fun onClick(v: View) {
        when (v.id) {

            R.id.ll_unlock -> if (rewardAd!!.show(context)) dismiss() else {
                // Not ready yet: remember the click so the ad shows once it loads
                isClicked = true
                rewardAd!!.load(context)
                rewardStatusView?.setText(R.string.ad_loading)
                videoTintGroup?.setBackgroundResource(R.drawable.dialog_ad_unenable)
            }

            R.id.close -> onBackPressed()
            else -> {
            }

        }
    }

    override fun onBackPressed() {
        // Both the close button and the back key lead here, so the interstitial follows each
        // manual close; its show result is ignored.
        super.onBackPressed()
        interstitialAd!!.show(context)
    }

    interface OnRewardDialogListener {
        fun onEarned()
    }

    /**
     * Placed after every property so their initializers run first; earlier, they would reset the
     * values initView assigns.
     */
    init {
        initView()
    }
}
