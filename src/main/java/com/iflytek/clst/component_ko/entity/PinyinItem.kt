/*
 * Carries a type id and type name through hand-written Parcelable support: writeToParcel flattens
 * both fields, and the nested Creator rebuilds an instance from a Parcel.
 */
package com.iflytek.clst.component_ko.entity

import android.os.Parcel
import android.os.Parcelable

data class PinyinItem(var type_id:Int,var type_name:String):Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The id is written before the name, and createFromParcel reads in that same order, so both
     * sides must change together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeInt(type_id)
            writeString(type_name)
        }
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PinyinItem> = Creator()
    }

    class Creator : Parcelable.Creator<PinyinItem> {
        override fun createFromParcel(parcel: Parcel): PinyinItem {
            // The !! throws if the parcel holds a null string at this position.
            return PinyinItem(parcel.readInt(), parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<PinyinItem?> {
            return arrayOfNulls(size)
        }

    }

}
