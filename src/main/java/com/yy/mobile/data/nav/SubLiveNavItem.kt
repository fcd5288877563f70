package com.yy.mobile.data.nav

import android.os.Parcel
import android.os.Parcelable

/**
 * A sub channel of a tab: serv picks its server, biz names its feed ("idx" is the tab's own).
 */
data class SubLiveNavItem(var serv: Int = 0, var biz: String = "") : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(serv)
        dest.writeString(biz)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<SubLiveNavItem> {
        override fun createFromParcel(source: Parcel): SubLiveNavItem =
                SubLiveNavItem(source.readInt(), source.readString() ?: "")

        override fun newArray(size: Int): Array<SubLiveNavItem?> = arrayOfNulls(size)
    }
}
