/*
 * Parcelable list response with a status code and a nullable FourKItem list. Items are nested in
 * the same parcel through their own writeToParcel and CREATOR.
 */
package com.dravono.wallpaper.beauty.network.bean

import android.os.Parcel
import android.os.Parcelable

data class FourKBean(var ret: Int, var data: List<FourKItem>?) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FourKBean> = object : Parcelable.Creator<FourKBean> {
            override fun createFromParcel(parcel: Parcel): FourKBean {
                return FourKBean(parcel.readInt(), if (parcel.readInt() != 0) {
                    val value: Int = parcel.readInt()
                    val list = ArrayList<FourKItem>(value)
                    // The loop variable is unused; the loop runs value times, and zero times for
                    // an empty list.
                    for (i in value downTo 1) {
                        list.add(FourKItem.CREATOR.createFromParcel(parcel))
                    }
                    list
                } else {
                    null
                })
            }

            override fun newArray(size: Int): Array<FourKBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(ret)
        val items = data
        // The layout is ret, then 1, the size and the items, or a single 0 for null. For example,
        // two items write ret, 1, 2, item, item.
        if (items != null) {
            parcel.writeInt(1)
            parcel.writeInt(items.size)
            items.forEach { it.writeToParcel(parcel, 0) }
        } else {
            parcel.writeInt(0)
        }
    }
}
