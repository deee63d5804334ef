/*
 * Holds one collected word parsed with Gson, where resourceStatus is read from either the
 * camel-case or the snake-case key. The raw status integer is exposed as a ResourceStatusTypes
 * value.
 */
package com.iflytek.clst.component_skillup.skillup.collecting.word

import com.google.gson.annotations.SerializedName
import com.iflytek.library_business.entity.ResourceStatusTypes

data class CollectingWordItemEntity(
    var wordId: String,
    var content: String,
    var translate: String,
    var pinyin: String,
    var tag: String = "",
    @SerializedName(
        value = "resourceStatus",
        alternate = ["resource_status"]
    )
    val resourceStatus: Int = ResourceStatusTypes.Lock.type
) {
    /**
     * Recomputed from resourceStatus on every access, so nothing is cached.
     */
    val resourceStatusTypes: ResourceStatusTypes
        get() = ResourceStatusTypes.from(resourceStatus)
}
