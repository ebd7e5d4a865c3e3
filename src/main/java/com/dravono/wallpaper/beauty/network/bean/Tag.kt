/*
 * Pairs a tag id with a nullable name and parcels them as an int and then a string. FourKItem
 * nests these when it parcels its tag list.
 */
package com.dravono.wallpaper.beauty.network.bean

import android.os.Parcel
import android.os.Parcelable

data class Tag(
    var id: Int,
    var name: String?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Tag> {
        override fun createFromParcel(parcel: Parcel): Tag {
            return Tag(parcel)
        }

        /**
         * Gives an array of the requested size with every slot null, ready for the framework to
         * fill.
         */
        override fun newArray(size: Int): Array<Tag?> {
            return arrayOfNulls(size)
        }
    }
}
