/*
 * Suspends on the repository call that raises the play count for the given video id, then emits
 * the resulting KResult into the LiveData builder.
 */
package com.iflytek.clst.component_culture.common

import androidx.lifecycle.LiveDataScope

import com.iflytek.library_business.net.KResult

/**
 * 获取视频增加播放量数据
 */
internal suspend fun LiveDataScope<KResult<Int>>.emitVideoPlayCount(
    repository: CultureCommonRepository,
    videoId: String
) {
    emit(repository.addVideoPlayCount(videoId))
}
