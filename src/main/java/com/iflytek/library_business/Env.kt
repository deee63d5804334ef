/*
 * Declares per-region app name and channel identifiers, plus one Urls table per kind of server
 * address, each holding nine values that the Config objects read by field name. The values are
 * passed positionally, so which environment a string serves depends on the parameter order of the
 * Urls constructor. Several slots repeat the same string, which is how different regions and
 * environments end up sharing a server.
 */
package com.iflytek.library_business

// region to short name
const val APP_NAME_JPHB = "gclp_jphb"

const val APP_NAME_LOCAL = "gclp_local"
/**
 * Aliases the local name, so the foreign and local regions report the same app name string.
 */
const val APP_NAME_FOREIGN = APP_NAME_LOCAL
const val APP_NAME_KO = "gclp_ko"

// region to short name
const val APP_CHANNEL_CHINA = "gclp_android_student_local"
/**
 * Unlike the app names, each of the four channel values is distinct.
 */
const val APP_CHANNEL_FOREIGN = "gclp_android_student_foreign"
const val APP_CHANNEL_KO = "gclp_android_student_ko"
const val APP_CHANNEL_JPHB = "gclp_android_student_jphb"

/**
 * Five different hosts appear across the nine slots, and each entry ends with a slash so endpoint
 * paths can be appended directly.
 */
val baseUrl = Urls(
    "https://api-a.example/clst-api-global/api/",
    "https://test-api.example/api/",
    "https://api.example/api/",
    "https://test-api.example/global-clst-api/api/",
    "https://global.example/api/",
    "https://api-a.example/clst-api/api/",
    "https://api-a.example/clst-api-global/api/",
    "https://test-api.example/global-clst-api/api/",
    "https://api-b.example/api/"
)

/**
 * All nine slots hold the same address, so choosing a region or environment never changes the push
 * endpoint.
 */
val dripPushUrl = Urls(
    "http://push.example/drippush/",
    "http://push.example/drippush/",
    "http://push.example/drippush/",
    "http://push.example/drippush/",
    "http://push.example/drippush/",
    "http://push.example/drippush/",
    "http://push.example/drippush/",
    "http://push.example/drippush/",
    "http://push.example/drippush/"
)

val opsServerUrl = Urls(
    "https://test-api.example/global-upgrade-api/upgrade/v1/",
    "https://test-api.example/upgrade-api/upgrade/v1/",
    "https://api.example/upgrade-api/upgrade/v1/",
    "https://test-api.example/global-upgrade-api/upgrade/v1/",
    "https://global.example/upgrade/v1/",
    "https://api-a.example/clst-upgrade-api/upgrade/v1/",
    "https://test-api.example/global-upgrade-api/upgrade/v1/",
    "https://test-api.example/global-upgrade-api/upgrade/v1/",
    "https://api-b.example/upgrade-api/v1/"
)

/**
 * These prefixes end without a trailing slash, unlike the other tables here, so whatever is
 * appended must supply its own separator.
 */
val tzgJsonUrlPrefix = Urls(
    "https://oversea.s3.cn-north-1.amazonaws.com.cn/oversea/hanzi-writer-data/v2.0.1/data",
    "https://oversea.s3.cn-north-1.amazonaws.com.cn/oversea/hanzi-writer-data/v2.0.1/data",
    "https://clst-prod.s3.cn-north-1.amazonaws.com.cn/oversea/hanzi-writer-data/v2.0.1/data",
    "https://oversea.s3.cn-north-1.amazonaws.com.cn/oversea/hanzi-writer-data/v2.0.1/data",
    "https://clst.s3-ap-northeast-1.amazonaws.com/hanzi-writer-data/v2.0.1/data",
    "https://oversea.s3.cn-north-1.amazonaws.com.cn/oversea/hanzi-writer-data/v2.0.1/data",
    "https://oversea.s3.cn-north-1.amazonaws.com.cn/oversea/hanzi-writer-data/v2.0.1/data",
    "https://oversea.s3.cn-north-1.amazonaws.com.cn/oversea/hanzi-writer-data/v2.0.1/data",
    "https://clst.s3-ap-northeast-1.amazonaws.com/hanzi-writer-data/v2.0.1/data"
)

/**
 * Only two distinct prefixes appear, one repeated in six slots and the other in three.
 */
val charParaphraseJsonUrlPrefix = Urls(
    "https://oversea.s3.cn-north-1.amazonaws.com.cn/oversea/hanzi/word_map/",
    "https://oversea.s3.cn-north-1.amazonaws.com.cn/oversea/hanzi/word_map/",
    "https://clst.s3.cn-northwest-1.amazonaws.com.cn/hanzi/word_map/",
    "https://oversea.s3.cn-north-1.amazonaws.com.cn/oversea/hanzi/word_map/",
    "https://clst.s3.cn-northwest-1.amazonaws.com.cn/hanzi/word_map/",
    "https://oversea.s3.cn-north-1.amazonaws.com.cn/oversea/hanzi/word_map/",
    "https://oversea.s3.cn-north-1.amazonaws.com.cn/oversea/hanzi/word_map/",
    "https://oversea.s3.cn-north-1.amazonaws.com.cn/oversea/hanzi/word_map/",
    "https://clst.s3.cn-northwest-1.amazonaws.com.cn/hanzi/word_map/"
)

/**
 * Bucket roots ending in a slash; only three slots differ from the value repeated in the other
 * six.
 */
val s3ResUrlPrefix = Urls(
    "https://oversea.s3.cn-north-1.amazonaws.com.cn/",
    "https://oversea.s3.cn-north-1.amazonaws.com.cn/",
    "https://clst-prod.s3.cn-north-1.amazonaws.com.cn/",
    "https://oversea.s3.cn-north-1.amazonaws.com.cn/",
    "https://clst.s3.ap-northeast-1.amazonaws.com/",
    "https://oversea.s3.cn-north-1.amazonaws.com.cn/",
    "https://oversea.s3.cn-north-1.amazonaws.com.cn/",
    "https://oversea.s3.cn-north-1.amazonaws.com.cn/",
    "https://clst.s3.ap-northeast-1.amazonaws.com/"
)

/**
 * Only three distinct hosts fill the nine slots, with the dev host repeated in four of them.
 */
val liveCourseUrlPrefix = Urls(
    "https://meeting-dev.example/",
    "https://meeting-test.example/",
    "https://meeting.example/",
    "https://meeting-test.example/",
    "https://meeting.example/",
    "https://meeting-dev.example/",
    "https://meeting-dev.example/",
    "https://meeting-dev.example/",
    "https://meeting.example/"
)
