/*
 * Packs the data for a PK match into one Android Parcelable: the player's own level info, a
 * contest paper of question items, resource info and the rival's info. Each nested record writes
 * its own fields straight into the shared Parcel, and the outer class chains them together. A
 * matching CREATOR reads them back. The only shared state is the Parcel's read/write position, so
 * every read must use the same order and field types as the matching write.
 */
package com.iflytek.clst.component_pk.api

import android.os.Parcel
import android.os.Parcelable

data class PKMatchingData(
    val my_level_info: MyLevelInfo,

    val contest_paper: ContestPaper,

    val resource_info: ResourceInfo,

    val rival_student: RivalStudent
) : Parcelable {
    /**
     * Returns 0 because none of the nested records hold file descriptors; each nested class
     * returns 0 for the same reason.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the four parts inline, with no type names or null markers, in this order: level info,
     * paper, resource, rival. createFromParcel must read them in the same order, or every later
     * field is read from the wrong bytes.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        my_level_info.writeToParcel(parcel, flags)
        contest_paper.writeToParcel(parcel, flags)
        resource_info.writeToParcel(parcel, flags)
        rival_student.writeToParcel(parcel, flags)
    }

    /**
     * Naming the companion CREATOR gives the outer class a static field called CREATOR, which is
     * what Parcelable reading looks for.
     */
    companion object CREATOR : Parcelable.Creator<PKMatchingData> {
        override fun createFromParcel(parcel: Parcel): PKMatchingData {
            // Each nested CREATOR is called directly rather than through readParcelable, because
            // writeToParcel stored no class name; the order of these four calls mirrors the
            // writes.
            val my_level_info = MyLevelInfo.CREATOR.createFromParcel(parcel)
            val contest_paper = ContestPaper.CREATOR.createFromParcel(parcel)
            val resource_info = ResourceInfo.CREATOR.createFromParcel(parcel)
            val rival_student = RivalStudent.CREATOR.createFromParcel(parcel)
            return PKMatchingData(
                my_level_info = my_level_info,
                contest_paper = contest_paper,
                resource_info = resource_info,
                rival_student = rival_student
            )
        }

        /**
         * Gives Parcelable users a typed, null-filled array of the requested length.
         */
        override fun newArray(size: Int): Array<PKMatchingData?> {
            return arrayOfNulls<PKMatchingData>(size)
        }
    }

    data class MyLevelInfo(
        val student_id: Int,

        val student_avatar: String,

        val student_nickname: String,

        val level_id: Int,

        val level_name: String

    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Field order is id, avatar, nickname, level id, level name. Because the String properties
         * are non-null, writeString never writes null here, so the !! reads succeed on a parcel
         * written by this method. A parcel written any other way could fail with a
         * NullPointerException.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(student_id)
            parcel.writeString(student_avatar)
            parcel.writeString(student_nickname)
            parcel.writeInt(level_id)
            parcel.writeString(level_name)
        }

        companion object CREATOR : Parcelable.Creator<MyLevelInfo> {
            override fun createFromParcel(parcel: Parcel): MyLevelInfo {
                return MyLevelInfo(
                    student_id = parcel.readInt(),
                    student_avatar = parcel.readString()!!,
                    student_nickname = parcel.readString()!!,
                    level_id = parcel.readInt(),
                    level_name = parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<MyLevelInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class ResourceInfo(
        val resource_code: String,
        val resource_file: String,
        val resource_id: Int,
        val resource_title: String,
        val resource_version: Int
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Strings and ints alternate here (code, file, id, title, version), so readString and
         * readInt in createFromParcel must follow the same sequence.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(resource_code)
            parcel.writeString(resource_file)
            parcel.writeInt(resource_id)
            parcel.writeString(resource_title)
            parcel.writeInt(resource_version)
        }

        companion object CREATOR : Parcelable.Creator<ResourceInfo> {
            override fun createFromParcel(parcel: Parcel): ResourceInfo {
                return ResourceInfo(
                    resource_code = parcel.readString()!!,
                    resource_file = parcel.readString()!!,
                    resource_id = parcel.readInt(),
                    resource_title = parcel.readString()!!,
                    resource_version = parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<ResourceInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class ContestPaper(
        val guid: String,
        val items: List<Item>
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes the list length before the items so the reader knows how many to read. For
         * example, two items are written as guid, 2, then double/int/double for the first item and
         * again for the second.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(guid)
            parcel.writeInt(items.size)
            items.forEach { it.writeToParcel(parcel, flags) }
        }

        data class Item(
            val cost_time: Double,
            val question_id: Int,
            val total_score: Double
        ) : Parcelable {
            override fun describeContents(): Int {
                return 0
            }

            /**
             * Writes cost time, question id and total score, in that order, matching the
             * readDouble/readInt/readDouble calls below.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeDouble(cost_time)
                parcel.writeInt(question_id)
                parcel.writeDouble(total_score)
            }

            companion object CREATOR : Parcelable.Creator<Item> {
                override fun createFromParcel(parcel: Parcel): Item {
                    return Item(
                        cost_time = parcel.readDouble(),
                        question_id = parcel.readInt(),
                        total_score = parcel.readDouble()
                    )
                }

                override fun newArray(size: Int): Array<Item?> {
                    return arrayOfNulls(size)
                }
            }
        }

        companion object CREATOR : Parcelable.Creator<ContestPaper> {
            override fun createFromParcel(parcel: Parcel): ContestPaper {
                val guid = parcel.readString()!!
                // This count sets both the list capacity and the loop count. A count of 0 gives an
                // empty list, and a negative count makes the ArrayList constructor throw
                // IllegalArgumentException.
                val size = parcel.readInt()
                val items = ArrayList<Item>(size)
                repeat(size) {
                    items.add(Item.CREATOR.createFromParcel(parcel))
                }
                return ContestPaper(guid, items)
            }

            override fun newArray(size: Int): Array<ContestPaper?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class RivalStudent(
        val level_id: Int,

        val level_name: String,

        val student_avatar: String,

        val student_id: Int,

        val student_nickname: String
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Unlike MyLevelInfo, this class writes its level fields first, so the two similar records
         * do not share a wire layout and cannot read each other's data.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(level_id)
            parcel.writeString(level_name)
            parcel.writeString(student_avatar)
            parcel.writeInt(student_id)
            parcel.writeString(student_nickname)
        }

        companion object CREATOR : Parcelable.Creator<RivalStudent> {
            override fun createFromParcel(parcel: Parcel): RivalStudent {
                return RivalStudent(
                    level_id = parcel.readInt(),
                    level_name = parcel.readString()!!,
                    student_avatar = parcel.readString()!!,
                    student_id = parcel.readInt(),
                    student_nickname = parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<RivalStudent?> {
                return arrayOfNulls(size)
            }
        }
    }
}
