/*
 * Adapter for a list of banner categories. Each row inflates banner_item, shows the banner image
 * through the base holder and sets the category name as text.
 */
package com.dravono.wallpaper.beauty.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.dravono.wallpaper.beauty.R
import com.dravono.wallpaper.beauty.base.BaseAdapter
import com.dravono.wallpaper.beauty.helper.PicHolderHelper
import com.dravono.wallpaper.beauty.network.bean.BannerItem

class CategoryAdapter(val mContext: Context, mListener: BaseAdapter.BaseClickListener<BannerItem>? = null)
    : BaseAdapter<BannerItem, CategoryAdapter.Holder>(mListener) {

    /**
     * One picture sizing helper is created per adapter and passed to every holder it builds.
     */
    override val mPicHolder: PicHolderHelper = PicHolderHelper(mContext, R.dimen.dp_36, R.dimen.dp_12, 0, R.dimen.dp_156)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryAdapter.Holder {
        return Holder(LayoutInflater.from(mContext).inflate(R.layout.banner_item, parent, false), mPicHolder)
    }

    class Holder(itemView: View, mHelper: PicHolderHelper) : BaseAdapter.BaseHolder<BannerItem>(itemView, mHelper) {
        val mName: TextView = itemView.findViewById(R.id.des_name)

        override fun bindOtherView(data: BannerItem) {
            mName.text = data.name
        }

        /**
         * The banner field is the image source, loaded into the view named by getPicId.
         */
        override fun getUrl(data: BannerItem): Any? = data.banner

        /**
         * The image view the base holder loads the picture into.
         */
        override fun getPicId(): Int = R.id.pic_4k
    }
}
