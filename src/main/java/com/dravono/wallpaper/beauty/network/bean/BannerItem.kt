/*
 * Parcelable banner entry with an id and nullable name and banner strings, read back in the order
 * they are written.
 */
package com.dravono.wallpaper.beauty.network.bean

import android.os.Parcel
import android.os.Parcelable

data class BannerItem(var id: Int, var name: String?, var banner: String?) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(banner)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BannerItem> {
            // Arguments are evaluated left to right, so the reads follow the order of
            // writeToParcel: id, name, banner.
            override fun createFromParcel(parcel: Parcel): BannerItem = BannerItem(parcel.readInt(), parcel.readString(), parcel.readString())

            override fun newArray(size: Int): Array<BannerItem?> {
                return arrayOfNulls(size)
            }
        }
    }

}
