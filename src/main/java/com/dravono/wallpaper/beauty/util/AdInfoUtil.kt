/*
 * Looks up per-slot ad network ids, turns them into pull requests for rewarded, native and
 * interstitial ads, and keeps a JSON set of unlocked ids under each preference key. Each getter
 * indexes the private Info table, builds a slot id from BASE plus the index and passes both to
 * AdRequestHelper. An id reads as locked until addLockId has saved it under the same key.
 */
package com.dravono.wallpaper.beauty.util

import ad.mobo.base.bean.PullInfos
import ad.mobo.base.view.AdViewIdsHolder
import ad.mobo.common.request.AdRequestHelper

import android.text.TextUtils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dravono.wallpaper.beauty.R
import com.dravono.wallpaper.beauty.manager.BasePreference
import com.dravono.wallpaper.beauty.manager.GraySwitch

object AdInfoUtil {

    /**
     * Offset for slot id strings: index 0 gives "1001" and index 2 gives "1003".
     */
    private val BASE = 1001

    /**
     * The getters index this table by relatedAdid, so its six entries bound the indices they
     * accept.
     */
    private val sInfos = arrayOf(
        Info("YOUR_ADMOB_UNIT_ID_1", "YOUR_FACEBOOK_PLACEMENT_ID_1", true),
        Info("YOUR_ADMOB_UNIT_ID_2", "YOUR_FACEBOOK_PLACEMENT_ID_2", true),
        Info("YOUR_ADMOB_UNIT_ID_3", "YOUR_FACEBOOK_PLACEMENT_ID_3", true),
        Info("YOUR_ADMOB_UNIT_ID_4", "YOUR_FACEBOOK_PLACEMENT_ID_4"),
        Info("YOUR_ADMOB_UNIT_ID_5"),
        Info("YOUR_ADMOB_UNIT_ID_6")
    )

    fun getRewardInfos(relatedAdid: Int): PullInfos? {
        // An index at or past the table size, such as 6, returns null instead of a request.
        return if (relatedAdid < sInfos.size) {
            sInfos[relatedAdid].get((BASE + relatedAdid).toString(), 1, false)
        } else {
            null
        }
    }

    fun getNativeInfos(relatedAdid: Int, num: Int): PullInfos? {
        return if (relatedAdid < sInfos.size) {
            // Native pulls ask for num ads and, unlike the rewarded and interstitial getters, pass
            // the slot id on as getAdInfos' fifth argument.
            sInfos[relatedAdid].get((BASE + relatedAdid).toString(), num, true)
        } else {
            null
        }
    }

    fun getInterstitialInfos(relatedAdid: Int): PullInfos? {
        return if (relatedAdid < sInfos.size) {
            sInfos[relatedAdid].get((BASE + relatedAdid).toString(), 1, false)
        } else {
            null
        }
    }

    fun isAdOn() = GraySwitch.getInstance().isSwitchOn("ad_on", true)

    const val NATIVE_NUM = 3

    const val LOCK_VIDEO = "lock_video_id"

    const val LOCK_FOUR = "lock_four_id"

    /**
     * Reads, updates and rewrites the stored set. An empty preference starts a new set, and a set
     * holds each id once, so repeated calls store it once.
     */
    fun addLockId(key: String, id: Int) {
        val json = BasePreference.get().getString(key, "")
        val set = if (TextUtils.isEmpty(json)) {
            mutableSetOf()
        } else {
            Gson().fromJson<Set<Int>>(json, object : TypeToken<Set<Int>>() {}.type).toMutableSet()
        }
        if (!set.contains(id)) {
            set.add(id)
        }
        BasePreference.get().putString(key, Gson().toJson(set, object : TypeToken<Set<Int>>() {}.type))
    }

    fun isIdLocked(key: String, id: Int): Boolean {
        val json = BasePreference.get().getString(key, "")
        if (TextUtils.isEmpty(json)) {
            return true
        }
        // Only an id present in the stored set returns false. A missing preference or an absent id
        // both count as locked: after addLockId(key, 5), isIdLocked(key, 5) is false.
        val set = Gson().fromJson<Set<Int>>(json, object : TypeToken<Set<Int>>() {}.type)
        if (set?.contains(id) == true) {
            return false
        }
        return true
    }

    private class Info(var admob: String, var facebook: String = "", isNative: Boolean = false) {
        fun get(adId: String, num: Int, hasMobo: Boolean): PullInfos {
            // getAdInfos receives the admob and facebook ids, two empty strings, and adId only
            // when hasMobo is true.
            val adinfos = AdRequestHelper.getAdInfos(admob, facebook, "", "", if (hasMobo) adId else "")
            return AdRequestHelper.getPullInfos(adId, num, adinfos)
        }

        companion object {
            private const val INTERSTITIAL_DEBUG = "ca-app-pub-3940256099942544/8691691433"
            private const val NATIVE_DEBUG = "ca-app-pub-3940256099942544/1044960115"
            private const val DEBUG = "ca-app-pub-3940256099942544/5224354917"

        }
    }

    fun getDefaultAdIdsHolder(): AdViewIdsHolder {
        // The ids are positional in getAdIdsHolder's order, so ad_banner_container becomes
        // contentId and ad_btn becomes ctaId.
        return getAdIdsHolder(
            R.id.ad_title,
            R.id.ad_icon,
            R.id.ad_desc,
            R.id.ad_banner_container,
            R.id.ad_tag,
            R.id.ad_choice_container,
            R.id.ad_btn
        )
    }

    fun getAdIdsHolder(
        titleId: Int,
        iconId: Int,
        desId: Int,
        contentId: Int,
        tagid: Int,
        choiceId: Int,
        ctaId: Int,
    ): AdViewIdsHolder {
        return AdViewIdsHolder().also {
            it.titleId = titleId
            it.ctaId = ctaId
            it.iconId = iconId
            it.descriptionId = desId
            it.contentId = contentId
            it.tagId = tagid
            it.choiceId = choiceId
        }
    }
}
