/*
 * Carries the arguments for opening a homework subject screen and flattens them into a Parcel, so
 * they can travel as an Intent extra and be rebuilt on the other side. writeToParcel writes all
 * thirteen fields in declaration order. Creator reads them back by position in that same order, so
 * both lists must change together or the fields will shift.
 */
package com.iflytek.clst.component_homework.normal.subject

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class HwCommonJumpParams(
    var guid:String = "",
    var resourceId: Int,
    var resourceCode: String,
    var supportFeedback: Boolean = true,
    var title :String = "",
    var homeworkId: Int,
    var topicId: Int,
    var isExpired: Boolean = false,
    var level: Int = 0,
    var showRightTitle: Boolean = false,
    var mQtype: Int = 0,
    var mIsPracticed: Boolean = false,
    var source : String = "",
): Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(guid)
        writeInt(resourceId)
        writeString(resourceCode)
        // Booleans go out as 1 or 0. On reading, any nonzero int becomes true.
        writeInt(if (supportFeedback) 1 else 0)
        writeString(title)
        writeInt(homeworkId)
        writeInt(topicId)
        writeInt(if (isExpired) 1 else 0)
        writeInt(level)
        writeInt(if (showRightTitle) 1 else 0)
        writeInt(mQtype)
        writeInt(if (mIsPracticed) 1 else 0)
        writeString(source)
    }

    class Creator : Parcelable.Creator<HwCommonJumpParams> {

        /**
         * The constructor arguments are positional and follow the write order. A string read back
         * as null falls back to an empty string.
         */
        override fun createFromParcel(parcel: Parcel) = HwCommonJumpParams(
            parcel.readString()?: "",
            parcel.readInt(),
            parcel.readString() ?: "",
            parcel.readInt() != 0,
            parcel.readString() ?: "",
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt() != 0,
            parcel.readInt() ,
            parcel.readInt() != 0 ,
            parcel.readInt() ,
            parcel.readInt() != 0 ,
            parcel.readString()?:"",
        )

        override fun newArray(size: Int): Array<HwCommonJumpParams?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HwCommonJumpParams> = Creator()
    }
}
