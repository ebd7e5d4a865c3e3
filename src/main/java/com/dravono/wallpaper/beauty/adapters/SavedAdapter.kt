/*
 * Shows saved wallpapers in a two-column grid, one hot_item row per entry. Each row loads the
 * entry's stored path as its picture and shows a corner tag that differs for video entries and all
 * others. The adapter builds one PicHolderHelper and passes it to every holder it creates; clicks
 * go to the optional listener through BaseAdapter.
 */
package com.dravono.wallpaper.beauty.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.dravono.wallpaper.beauty.R
import com.dravono.wallpaper.beauty.base.BaseAdapter
import com.dravono.wallpaper.beauty.helper.PicHolderHelper
import com.dravono.wallpaper.beauty.network.bean.SavedPaper
import com.dravono.wallpaper.beauty.network.bean.WallpaperType

class SavedAdapter(val mContext: Context, mListener: BaseAdapter.BaseClickListener<SavedPaper>? = null) : BaseAdapter<SavedPaper, SavedAdapter.Holder>(mListener) {
    /**
     * Two columns with dp_8 gaps and dp_6 side margins; this single helper is shared by every
     * holder made in onCreateViewHolder.
     */
    override val mPicHolder = PicHolderHelper(mContext, column = 2
            , horizontalSpace = R.dimen.dp_8, verticalSpace = R.dimen.dp_8, horizontalMargin = R.dimen.dp_6)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SavedAdapter.Holder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.hot_item, parent, false)
        return SavedAdapter.Holder(view, mPicHolder)
    }

    class Holder(itemView: View, mHelper: PicHolderHelper) : BaseAdapter.BaseHolder<SavedPaper>(itemView, mHelper) {
        /**
         * Looked up on the first bind and then cached, so findViewById runs once per holder rather
         * than on every rebind.
         */
        private var mTagView: ImageView? = null
        override fun getPicId(): Int {
            return R.id.pic_4k
        }

        override fun bindOtherView(data: SavedPaper) {
            if (mTagView == null) {
                mTagView = itemView.findViewById(R.id.right_tag)
            }
            // Any type other than VIDEO, including null, gets the item_4k tag.
            mTagView!!.setImageResource(if (data.type == WallpaperType.VIDEO) R.drawable.item_video else R.drawable.item_4k)
        }

        override fun getUrl(data: SavedPaper): Any? {
            // The stored path is what the base holder receives as the picture source.
            return data.path
        }

    }
}
