/*
 * Nests a response code and a list of video wallpaper entries two levels deep. Only the innermost
 * DataBean is Parcelable, so single entries can be passed on in a Parcel but the wrappers cannot.
 */
package com.dravono.wallpaper.beauty.network.bean

import android.os.Parcel
import android.os.Parcelable

class VideoItem {

    var data: DataBeanX? = null

    class DataBeanX {
        var code: Int = 0
        var data: List<DataBean>? = null

        data class DataBean(
            var id: Int,
            var preview: String?,
            var thumbnail: String?,
            var is_free: Int,
            var title: String?,
            var hasLock: Boolean
        ) : Parcelable {
            /**
             * Values are read in exactly the order writeToParcel writes them. Moving a field on
             * one side only shifts every later value.
             */
            constructor(parcel: Parcel) : this(
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readInt() != 0
            ) {
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(id)
                parcel.writeString(preview)
                parcel.writeString(thumbnail)
                parcel.writeInt(is_free)
                parcel.writeString(title)
                parcel.writeInt(if (hasLock) 1 else 0)
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object CREATOR : Parcelable.Creator<DataBean> {
                override fun createFromParcel(parcel: Parcel): DataBean {
                    return DataBean(parcel)
                }

                override fun newArray(size: Int): Array<DataBean?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
