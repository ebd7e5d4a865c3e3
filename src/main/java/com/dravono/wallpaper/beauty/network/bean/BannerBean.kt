/*
 * Parcelable response holding a status code and an optional list of BannerItem. writeToParcel and
 * CREATOR must agree on the layout: ret, then a presence flag, then the count and items only when
 * the list exists.
 */
package com.dravono.wallpaper.beauty.network.bean

import android.os.Parcel
import android.os.Parcelable

data class BannerBean(var ret:Int, var data: List<BannerItem>?) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BannerBean> = object : Parcelable.Creator<BannerBean> {
            override fun createFromParcel(parcel: Parcel): BannerBean {
                // Reads in write order, and a zero flag restores null rather than an empty list,
                // so a missing list stays distinct from an empty one.
                return BannerBean(parcel.readInt(), if (parcel.readInt() != 0) {
                    val value: Int = parcel.readInt()
                    val list = ArrayList<BannerItem>(value)
                    // Counts down from value to 1 only to read value items, so a zero count yields
                    // an empty list.
                    for (i in value downTo 1) {
                        list.add(BannerItem.CREATOR.createFromParcel(parcel))
                    }
                    list
                } else {
                    null
                })
            }

            override fun newArray(size: Int): Array<BannerBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(ret)
        val items = data
        if (items != null) {
            parcel.writeInt(1)
            parcel.writeInt(items.size)
            items.forEach { it.writeToParcel(parcel, 0) }
        } else {
            parcel.writeInt(0)
        }
    }
}
