/*
 * Holds a numeric type id and a type name. It can pass through an Android Parcel because it writes
 * and reads those two fields in the same order.
 */
package com.iflytek.clst.component_skillup.api

import android.os.Parcel
import android.os.Parcelable

data class PinyinItem(
    var type_id: Int,
    var type_name: String
) : Parcelable {
    class Creator : Parcelable.Creator<PinyinItem> {
        override fun createFromParcel(parcel: Parcel): PinyinItem {
            // The fields must be read in the order writeToParcel writes them, the int first and
            // then the string, or the values come back mixed up.
            return PinyinItem(parcel.readInt(), parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<PinyinItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PinyinItem> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type_id)
        parcel.writeString(type_name)
    }

}
