package com.yy.mobile.data.nav

import android.os.Parcel
import android.os.Parcelable

/**
 * A homepage tab, as the nav reply lists it; biz names its feed.
 */
data class LiveNavInfo(
    var id: Int = 0,
    var biz: String = "",
    var name: String = "",
    var platform: Int = 0,
    var url: String = "",
    var sort: Int = 0,
    var selected: Int = 0,
    var pic: String = ""
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(biz)
        dest.writeString(name)
        dest.writeInt(platform)
        dest.writeString(url)
        dest.writeInt(sort)
        dest.writeInt(selected)
        dest.writeString(pic)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<LiveNavInfo> {
        override fun createFromParcel(source: Parcel): LiveNavInfo = LiveNavInfo(source.readInt(),
                source.readString() ?: "", source.readString() ?: "", source.readInt(),
                source.readString() ?: "", source.readInt(), source.readInt(), source.readString() ?: "")

        override fun newArray(size: Int): Array<LiveNavInfo?> = arrayOfNulls(size)
    }
}
