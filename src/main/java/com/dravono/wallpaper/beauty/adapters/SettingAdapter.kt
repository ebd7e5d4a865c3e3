/*
 * Builds a fixed seven-row settings menu from two parallel resource arrays, one icon and one label
 * per row. A click on a row calls one OnSettingItemClickListener callback, chosen by the row's
 * position. The listener is a public, nullable var, so it can be replaced or cleared later; while
 * it is null, clicks do nothing.
 */
package com.dravono.wallpaper.beauty.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dravono.wallpaper.beauty.R

class SettingAdapter(context: Context, var mListener: OnSettingItemClickListener?) :
    RecyclerView.Adapter<SettingAdapter.SettingViewHolder>() {

    private val mInflater: LayoutInflater = LayoutInflater.from(context)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SettingViewHolder {
        val view = mInflater.inflate(R.layout.setting_item, parent, false)
        return SettingViewHolder(view)
    }

    /**
     * Icon and label are read at the same index, so both arrays must keep the same order. Row
     * count comes from the icon array, so a shorter label array would throw here.
     */
    override fun onBindViewHolder(holder: SettingViewHolder, position: Int) {
        holder.mTextView.setText(sTextId.get(position))
        holder.mImageView.setImageResource(sImgId.get(position))

        // The position is captured when the row is bound. Positions 0 to 6 each map to one
        // callback, and any other position does nothing.
        holder.itemView.setOnClickListener {
            when (position) {
                0 -> mListener?.closeDrawer()
                1 -> {
                    mListener?.toMyFavorite()
                }
                2 -> mListener?.toMyWallpaper()
                3 -> mListener?.toAutoChangeWallpaper()
                4 -> {
                    mListener?.shareApp()
                }
                5 -> mListener?.fiveStar()
                6 -> mListener?.contactUs()
            }

        }
    }

    override fun getItemCount(): Int {
        // Seven rows, one per icon entry.
        return sImgId.size
    }

    class SettingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mImageView: ImageView = itemView.findViewById(R.id.image_view)
        val mTextView: TextView = itemView.findViewById(R.id.text_view)
    }

    /**
     * Callbacks the host implements; the row position decides which one runs.
     */
    interface OnSettingItemClickListener {
        fun closeDrawer()
        fun toDiyWallpaper()
        fun toMyFavorite()
        fun toMyWallpaper()
        fun toAutoChangeWallpaper()
        fun shareApp()
        fun fiveStar()
        fun contactUs()
    }

    companion object {
        /**
         * The order here sets the row order. It must match sTextId index for index and the
         * position cases in onBindViewHolder.
         */
        private val sImgId = intArrayOf(
            R.drawable.main_page,
            R.drawable.collection,
            R.drawable.my_wallpaper,
            R.drawable.auto_change_wallpaper,
            R.drawable.app_share,
            R.drawable.five_star,
            R.drawable.contact_us
        )
        private val sTextId = intArrayOf(
            R.string.cool_left_drawer,
            R.string.my_collection,
            R.string.my_wallaper,
            R.string.auto_change_paper,
            R.string.app_share,
            R.string.five_start,
            R.string.contact_us
        )
    }

}
