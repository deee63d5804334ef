/*
 * Fetches and changes textbook data through TbApiService, and each method wraps its call in
 * BaseRepository's callSafety and carryOutResponse to return a KResult. The service is built with
 * a Gson copy that knows TextbookUnitEntity, so unit lists are read by TextbookUnitDeserializer. A
 * single shared instance comes from getInstance. The class keeps no state of its own, and every
 * method is a suspend function to be called from a coroutine.
 */
package com.iflytek.clst.component_textbook.normal.common

import com.iflytek.clst.component_textbook.normal.api.TbApiService
import com.iflytek.clst.component_textbook.normal.api.TextbookAllResApiEntity
import com.iflytek.clst.component_textbook.normal.api.TextbookContentApiEntityItem
import com.iflytek.clst.component_textbook.normal.api.TextbookContentSecondaryApiEntity
import com.iflytek.clst.component_textbook.normal.api.TextbookCurrentTextbookApiEntity
import com.iflytek.clst.component_textbook.normal.api.TextbookUnitDeserializer
import com.iflytek.clst.component_textbook.normal.api.TextbookUnitEntity
import com.iflytek.library_business.net.BaseRepository
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.net.RetrofitManager
import com.iflytek.library_business.utils.JsonParser

/**
 * The textbook home's data: the current book and its units, all books of the user's school, the
 * choice of book, a unit's secondary catalog and its resources by category.
 */
class TbCommonRepository private constructor() : BaseRepository() {
    /**
     * A getter with no backing field, so RetrofitManager.service is asked again on each access,
     * always with unitGson.
     */
    private val api get() = RetrofitManager.service(TbApiService::class.java, unitGson)

    suspend fun fetchCurrentTextbookInfo(): KResult<TextbookCurrentTextbookApiEntity> = callSafety {
        api.fetchCurrentTextbookInfo().carryOutResponse()
    }

    suspend fun fetchCurrentTextbookList(bookId: Int): KResult<TextbookUnitEntity> = callSafety {
        api.fetchCurrentTextbookList(bookId).carryOutResponse()
    }

    suspend fun fetchAllTextbooks(): KResult<TextbookAllResApiEntity> = callSafety {
        api.fetchAllTextbooks().carryOutResponse()
    }

    suspend fun selectBook(bookId: Int): KResult<String> = callSafety {
        api.selectTextbook(bookId).carryOutResponse()
    }

    suspend fun fetchTextbookContentList(sectionId: Int): KResult<List<TextbookContentApiEntityItem>> = callSafety {
        api.fetchTextbookContentList(sectionId).carryOutResponse()
    }

    suspend fun fetchSecondaryList(sectionId: Int): KResult<TextbookContentSecondaryApiEntity> = callSafety {
        api.fetchSecondaryList(sectionId).carryOutResponse()
    }

    companion object {
        /** The app's Gson, reading a unit list by its show_mode (list, matrix or jal). */
        private val unitGson = JsonParser.gson.newBuilder()
            .registerTypeAdapter(TextbookUnitEntity::class.java, TextbookUnitDeserializer())
            .create()

        @Volatile
        private var instance: TbCommonRepository? = null

        /**
         * The second null check inside synchronized stops two threads that both saw null from
         * creating two repositories.
         */
        fun getInstance(): TbCommonRepository = instance ?: synchronized(this) {
            instance ?: TbCommonRepository().also { instance = it }
        }
    }
}
