/*
 * Shows video thumbnails in a two-column grid mixed with native ad rows, choosing the layout by
 * view type. TYPE_FULL_ITEM rows inflate native_layout into a NativeHolder; all other rows inflate
 * video_item into a thumbnail Holder that shares the adapter's PicHolderHelper. For ad rows,
 * onBindNativeView passes the ad response to the NativeHolder to render.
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
import com.dravono.wallpaper.beauty.network.bean.VideoItem
import com.dravono.wallpaper.beauty.util.AdInfoUtil

class VideoAdapter(val mContext: Context, mListener: BaseAdapter.BaseClickListener<VideoItem.DataBeanX.DataBean>? = null) : BaseNativeAdapter<VideoItem.DataBeanX.DataBean, VideoAdapter.Holder>(mListener) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return if (viewType == TYPE_FULL_ITEM) {
            val view = LayoutInflater.from(mContext).inflate(R.layout.native_layout, parent, false)
            NativeHolder(view)
        } else {
            val view = LayoutInflater.from(mContext).inflate(R.layout.video_item, parent, false)
            Holder(view, mPicHolder)
        }
    }

    /**
     * The cast relies on onCreateViewHolder having built a NativeHolder for this row; any other
     * Holder would throw ClassCastException.
     */
    override fun onBindNativeView(holder: Holder, info: NativeResponseInfo?) {
        (holder as NativeHolder).bind(info)
    }

    /**
     * Declared below onCreateViewHolder but initialized when the adapter is constructed, so it
     * exists before any holder is created.
     */
    override val mPicHolder = PicHolderHelper(mContext, column = 2
            , horizontalSpace = R.dimen.dp_8, verticalSpace = R.dimen.dp_8, horizontalMargin = R.dimen.dp_6)

    /**
     * Open so NativeHolder can extend it; the one-argument constructor, used by ad rows, passes no
     * picture helper.
     */
    open class Holder : BaseAdapter.BaseHolder<VideoItem.DataBeanX.DataBean> {
        constructor(itemView: View, mHelper: PicHolderHelper) : super(itemView, mHelper)
        constructor(itemView: View) : super(itemView)

        override fun getPicId(): Int {
            return R.id.pic_4k
        }

        override fun bindOtherView(data: VideoItem.DataBeanX.DataBean) {
            // Video rows have no views to fill besides the picture.
            return
        }

        override fun getUrl(data: VideoItem.DataBeanX.DataBean): Any? {
            // The thumbnail field is what gets loaded as the picture.
            return data.thumbnail
        }

    }

    class NativeHolder : Holder, NativeAd {
        private val nativeView: AbsNativeDisplayView

        constructor(itemView: View) : super(itemView) {
            // native_layout's root must be an AbsNativeDisplayView, or this cast throws. The ad
            // layout is inflated once per holder, and bind only replaces the response.
            nativeView = itemView as AbsNativeDisplayView
            nativeView.inflateLayout(R.layout.native_ad_layout, AdInfoUtil.getDefaultAdIdsHolder())
        }

        override fun bind(info: NativeResponseInfo?) {
            // A null response is passed on unchanged; media size is capped at the global native
            // maximum height.
            nativeView.setNativeResoponseInfo(info, SimpleMediaSizeAdapter().initMaxSize(GlobalHelper.getNativeMaxHeight()))
        }

    }


}
