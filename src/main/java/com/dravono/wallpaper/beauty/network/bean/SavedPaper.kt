/*
 * Records a saved wallpaper's local path, source url and type. It is parcelled as three strings,
 * with the type stored by its enum constant name.
 */
package com.dravono.wallpaper.beauty.network.bean

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

data class SavedPaper(
    var path: String,
    var url: String,
    var type: WallpaperType
) : Parcelable {
    /**
     * Each string read is asserted non-null. valueOf throws if the stored name matches no
     * WallpaperType constant, so renaming a constant breaks reading parcels written earlier.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        WallpaperType.valueOf(parcel.readString()!!)
    ) {
    }

    /**
     * Equal urls mean equal objects even when paths differ, and the hash is the url's to match.
     */
    override fun equals(other: Any?): Boolean {
        return TextUtils.equals((other as? SavedPaper)?.url, url)
    }

    /**
     * Built from url alone to stay consistent with equals, so hash-based sets treat papers with
     * the same url as duplicates.
     */
    override fun hashCode(): Int = url.hashCode()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(path)
        parcel.writeString(url)
        parcel.writeString(type.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SavedPaper> {
        override fun createFromParcel(parcel: Parcel): SavedPaper {
            return SavedPaper(parcel)
        }

        override fun newArray(size: Int): Array<SavedPaper?> {
            return arrayOfNulls(size)
        }
    }
}
