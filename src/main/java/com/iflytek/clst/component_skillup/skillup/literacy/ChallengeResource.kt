/*
 * Holds one challenge resource record as a Parcelable data class. Its property names match the
 * snake_case keys shown in the sample comment. @Parcelize generates the parceling code, so an
 * instance can travel inside a Bundle or an Intent. The raw resource_status integer is turned into
 * ResourceStatusTypes on demand.
 */
package com.iflytek.clst.component_skillup.skillup.literacy

import android.os.Parcelable
import com.iflytek.library_business.entity.ResourceStatusTypes
import kotlinx.parcelize.Parcelize

/**
 * category_id : 3
 * resource_id : 11
 * resource_title :
 * resource_code : kbct001
 * resource_version : 1
 * root_path : /data/user/0/com.iflytek.clst/files/skillup/kbct
 * zip_file_url :
 * allow_used : 0
 * resource_type : 2
 * question_count : 14
 * is_completed : 1
 * complete_rate : 0
 * star_level : 3
 * total_score : 7
 * percent_score : 50
 * resource_status : 4
 */
@Parcelize
data class ChallengeResource(
    var allow_used: Int,
    var category_id: Int,
    var complete_rate: Int,
    var is_completed: Int,
    var percent_score: Int,
    var question_count: Int,
    var resource_code: String,
    var resource_id: Int,
    var resource_title: String,
    var resource_type: Int,
    var resource_version: Int,
    var root_path: String,
    var star_level: Int,
    var total_score: Int,
    var zip_file_url: String,
    var resource_status: Int
) : Parcelable {

    /**
     * Converts on every call instead of caching. Because resource_status is a var, the result
     * always follows its current value.
     */
    fun getResourceStatusTypes(): ResourceStatusTypes {
        return ResourceStatusTypes.from(resource_status)
    }
}
