/*
 * Grid adapter for 4K items with native ads mixed in. BaseNativeAdapter decides which positions
 * are ad rows. Normal rows inflate hot_item and show the thumbnail. Ad rows inflate native_layout
 * into a NativeHolder, which receives the rotated ad through onBindNativeView.
 */
package com.dravono.wallpaper.beauty.adapters

import ad.mobo.base.bean.NativeResponseInfo
import ad.mobo.base.view.AbsNativeDisplayView
import ad.mobo.common.adapter.SimpleMediaSizeAdapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dravono.wallpaper.beauty.R
import com.dravono.wallpaper.beauty.base.BaseAdapter
import com.dravono.wallpaper.beauty.helper.GlobalHelper
import com.dravono.wallpaper.beauty.helper.PicHolderHelper
import com.dravono.wallpaper.beauty.network.bean.FourKItem
import com.dravono.wallpaper.beauty.util.AdInfoUtil

class HotAdapter(val mContext: Context, mListener: BaseAdapter.BaseClickListener<FourKItem>? = null)
    : BaseNativeAdapter<FourKItem, HotAdapter.Holder>(mListener) {
    override val mPicHolder: PicHolderHelper = PicHolderHelper(mContext, 2, R.dimen.dp_8, R.dimen.dp_8, R.dimen.dp_6, 0)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        // TYPE_FULL_ITEM is only reported for ad positions, so only those rows get the ad layout.
        return if (viewType == TYPE_FULL_ITEM) {
            NativeHolder(LayoutInflater.from(mContext).inflate(R.layout.native_layout, parent, false))
        } else {
            Holder(LayoutInflater.from(mContext).inflate(R.layout.hot_item, parent, false), mPicHolder)
        }
    }

    /**
     * The cast holds because onBindNativeView is only called for ad positions, whose holders were
     * created as NativeHolder above.
     */
    override fun onBindNativeView(holder: Holder, info: NativeResponseInfo?) {
        (holder as NativeHolder).bind(info)
    }


    open class Holder : BaseAdapter.BaseHolder<FourKItem> {
        constructor(itemView: View, mHelper: PicHolderHelper) : super(itemView, mHelper)
        /**
         * Used by NativeHolder, which has no picture to size.
         */
        constructor(itemView: View) : super(itemView)

        override fun getUrl(data: FourKItem): Any? {
            return data.thumbnail
        }

        override fun bindOtherView(data: FourKItem) {

        }

        override fun getPicId(): Int = R.id.pic_4k

    }

    class NativeHolder(itemView: View) : Holder(itemView), BaseNativeAdapter.NativeAd {
        /**
         * native_layout's root view must be an AbsNativeDisplayView, or this cast fails when the
         * holder is created.
         */
        private val nativeView: AbsNativeDisplayView = itemView as AbsNativeDisplayView

        init {
            // The ad layout is inflated once per holder, and later binds only swap the ad data.
            nativeView.inflateLayout(R.layout.native_ad_layout, AdInfoUtil.getDefaultAdIdsHolder())
        }

        override fun bind(info: NativeResponseInfo?) {
            // The ad media is capped at the app's native maximum height.
            nativeView.setNativeResoponseInfo(info,
                    SimpleMediaSizeAdapter().initMaxSize(GlobalHelper.getNativeMaxHeight())
            )
        }
    }
}
