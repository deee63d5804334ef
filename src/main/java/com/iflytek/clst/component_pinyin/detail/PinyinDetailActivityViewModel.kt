/*
 * Loads the pinyin detail JSON for the current resource from local storage on an IO thread and
 * exposes it as LiveData. The builder reads homeData when pinyinDetail first gets an active
 * observer, so homeData must be set before anything observes it.
 */
package com.iflytek.clst.component_pinyin.detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.iflytek.clst.component_pinyin.PinyinEntity
import com.iflytek.clst.component_pinyin.PinyinResource
import com.iflytek.clst.component_pinyin.utils.PyPathUtils
import com.iflytek.library_business.helper.PinyinTextHelper
import java.io.File
import kotlinx.coroutines.Dispatchers

class PinyinDetailActivityViewModel : ViewModel() {

  var homeData: PinyinResource? = null

  private val mGson = Gson()

  val pinyinDetail: LiveData<PinyinEntity> = liveData(Dispatchers.IO) {
    var resourceCode = homeData?.exercise_resource?.resource_code ?: ""
    val resPath = PyPathUtils.PINYIN_MAIN_MODULE_RES_PATH("pinyin", resourceCode)
    // For resource code "abc", the file read is "$resPath/abc.json".
    val file = File("$resPath/$resourceCode" + ".json")
    // If the file is missing or parses to null or not at all, nothing is emitted, so observers never receive a value.
    if (file.exists()) {
      val json = file.readText()
      // Any exception thrown while parsing becomes null, which ends the block without emitting.
      val result = runCatching { mGson.fromJson<PinyinEntity>(json, object : TypeToken<PinyinEntity>() {}.type) }.getOrNull()
          ?: return@liveData
      // 为json中的所有拼音和例字添加上拼音资源的路径
      result.pinyin.forEach {
        it.audio_file = "$resPath/" + it.audio_file
        it.video_file = "$resPath/" + it.video_file
      }
      result.items.forEach {
        it.audio_file1 = "$resPath/" + it.audio_file1
        it.audio_file2 = "$resPath/" + it.audio_file2

        // Converts the Chinese screen text here, off the main thread, so the result arrives ready
        // for display.
        it.screenPinyinText = PinyinTextHelper.convert(it.screen_cn_text)
      }

      emit(result)
    }
  }
}
