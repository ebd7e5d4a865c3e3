/*
 * Holds one wallpaper record with its category, tags and image links, and turns it into and back
 * from an Android Parcel. writeToParcel and the Parcel constructor must handle fields in the same
 * order. That order is id, cate_id, tags, preview, thumbnail, is_free. Each nested Tag is written
 * by its own writeToParcel and read back by Tag.CREATOR.
 */
package com.dravono.wallpaper.beauty.network.bean

import android.os.Parcel
import android.os.Parcelable

data class FourKItem(
    var id: Int,
    var cate_id: Int,
    var tags: List<Tag?>?,
    var preview: String?,
    var thumbnail: String?,
    var is_free: Int
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        // tags: presence flag, then size, then a presence flag before each element
        if (parcel.readInt() != 0) {
            // A size of zero skips the loop and gives an empty list, which stays apart from a null
            // list. For example, [tag, null] is written as 1, 2, 1, tag fields, 0 and reads back
            // as two entries.
            var size = parcel.readInt()
            val list = ArrayList<Tag?>(size)
            while (size != 0) {
                list.add(if (parcel.readInt() != 0) Tag.CREATOR.createFromParcel(parcel) else null)
                size--
            }
            list
        } else null,
        parcel.readString(),
        parcel.readString(),
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(cate_id)
        // The property is copied into a local so the null check smart-casts; a var property cannot
        // be smart-cast directly.
        val tags = this.tags
        if (tags != null) {
            parcel.writeInt(1)
            parcel.writeInt(tags.size)
            for (tag in tags) {
                if (tag != null) {
                    parcel.writeInt(1)
                    tag.writeToParcel(parcel, 0)
                } else {
                    parcel.writeInt(0)
                }
            }
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(preview)
        parcel.writeString(thumbnail)
        parcel.writeInt(is_free)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so it shows up as the static CREATOR field that Android's
     * Parcelable loading looks for.
     */
    companion object CREATOR : Parcelable.Creator<FourKItem> {
        override fun createFromParcel(parcel: Parcel): FourKItem {
            return FourKItem(parcel)
        }

        override fun newArray(size: Int): Array<FourKItem?> {
            return arrayOfNulls(size)
        }
    }
}
