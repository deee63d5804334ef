/*
 * Defines the closed set of server configurations, one singleton per region and environment pair,
 * each bundling seven addresses. Every object takes its strings from the shared Urls tables
 * declared as top-level values in Env.kt, choosing the field that matches its region and env. The
 * Ko objects take only their API and upgrade addresses from ko-specific fields and borrow the
 * other five from the foreign fields. The JpHb objects copy every address from a Foreign object
 * through the secondary constructor.
 */
package com.iflytek.library_business

/**
 * Both constructors are private, so only the objects nested here can create instances. That gives
 * exactly eleven of them: China, Foreign and Ko each in Dev, Test and Prod, plus JpHb in Test and
 * Prod only.
 */
sealed class Config private constructor(
    val region: Region,
    val env: Env,
    val baseUrl: String,
    val opsUrl: String, // 升级地址前缀
    val tzgUrlPrefix: String, // 田字格笔顺数据json地址前缀
    val charParaUrlPrefix: String, // 汉字释义json地址前缀
    val dripPushUrl: String, // drippush地址
    val s3ResPrefixUrl: String, // 多种s3静态资源地址前缀
    val liveCourseUrlPrefix: String // 直播课程web地址前缀
) {
    /**
     * Copies all seven addresses from an existing config but substitutes the given region and env,
     * so one region can share another's servers without repeating its URL list.
     */
    private constructor(region: Region, env: Env, config: Config) : this(
        region,
        env,
        config.baseUrl,
        config.opsUrl,
        config.tzgUrlPrefix,
        config.charParaUrlPrefix,
        config.dripPushUrl,
        config.s3ResPrefixUrl,
        config.liveCourseUrlPrefix
    )

    /**
     * After the named region and env, the remaining arguments are positional and must follow the
     * primary constructor's order; since every one is a String, swapping two lines still compiles
     * but stores an address under the wrong property.
     */
    object ChinaDev : Config(
        region = Region.China,
        env = Env.Dev,
        baseUrl.chinaDev,
        opsServerUrl.chinaDev,
        tzgJsonUrlPrefix.chinaDev,
        charParaphraseJsonUrlPrefix.chinaDev,
        dripPushUrl.chinaDev,
        s3ResUrlPrefix.chinaDev,
        liveCourseUrlPrefix.chinaDev
    )

    object ChinaTest : Config(
        region = Region.China,
        env = Env.Test,
        baseUrl.chinaTest,
        opsServerUrl.chinaTest,
        tzgJsonUrlPrefix.chinaTest,
        charParaphraseJsonUrlPrefix.chinaTest,
        dripPushUrl.chinaTest,
        s3ResUrlPrefix.chinaTest,
        liveCourseUrlPrefix.chinaTest
    )

    object ChinaProd : Config(
        region = Region.China,
        env = Env.Prod,
        baseUrl.chinaProd,
        opsServerUrl.chinaProd,
        tzgJsonUrlPrefix.chinaProd,
        charParaphraseJsonUrlPrefix.chinaProd,
        dripPushUrl.chinaProd,
        s3ResUrlPrefix.chinaProd,
        liveCourseUrlPrefix.chinaProd
    )

    object ForeignDev : Config(
        region = Region.Foreign,
        env = Env.Dev,
        baseUrl.foreignDev,
        opsServerUrl.foreignDev,
        tzgJsonUrlPrefix.foreignDev,
        charParaphraseJsonUrlPrefix.foreignDev,
        dripPushUrl.foreignDev,
        s3ResUrlPrefix.foreignDev,
        liveCourseUrlPrefix.foreignDev
    )

    object ForeignTest : Config(
        region = Region.Foreign,
        env = Env.Test,
        baseUrl.foreignTest,
        opsServerUrl.foreignTest,
        tzgJsonUrlPrefix.foreignTest,
        charParaphraseJsonUrlPrefix.foreignTest,
        dripPushUrl.foreignTest,
        s3ResUrlPrefix.foreignTest,
        liveCourseUrlPrefix.foreignTest
    )

    object ForeignProd : Config(
        region = Region.Foreign,
        env = Env.Prod,
        baseUrl.foreignProd,
        opsServerUrl.foreignProd,
        tzgJsonUrlPrefix.foreignProd,
        charParaphraseJsonUrlPrefix.foreignProd,
        dripPushUrl.foreignProd,
        s3ResUrlPrefix.foreignProd,
        liveCourseUrlPrefix.foreignProd
    )

    /**
     * Only the API and upgrade addresses come from the koForeign fields; stroke data, meanings,
     * push, static resources and live courses reuse the foreign Dev values, and KoTest and KoProd
     * follow the same split.
     */
    object KoDev : Config(
        region = Region.Ko,
        env = Env.Dev,
        baseUrl.koForeignDev,
        opsServerUrl.koForeignDev,
        tzgJsonUrlPrefix.foreignDev,
        charParaphraseJsonUrlPrefix.foreignDev,
        dripPushUrl.foreignDev,
        s3ResUrlPrefix.foreignDev,
        liveCourseUrlPrefix.foreignDev
    )

    object KoTest : Config(
        region = Region.Ko,
        env = Env.Test,
        baseUrl.koForeignTest,
        opsServerUrl.koForeignTest,
        tzgJsonUrlPrefix.foreignTest,
        charParaphraseJsonUrlPrefix.foreignTest,
        dripPushUrl.foreignTest,
        s3ResUrlPrefix.foreignTest,
        liveCourseUrlPrefix.foreignTest
    )

    object KoProd : Config(
        region = Region.Ko,
        env = Env.Prod,
        baseUrl.koForeignProd,
        opsServerUrl.koForeignProd,
        tzgJsonUrlPrefix.foreignProd,
        charParaphraseJsonUrlPrefix.foreignProd,
        dripPushUrl.foreignProd,
        s3ResUrlPrefix.foreignProd,
        liveCourseUrlPrefix.foreignProd
    )

    // 复用foreign的环境。为了方便，增加了jphb区域
    object JpHbTest : Config(Region.JpHb, Env.Test, ForeignTest)
    object JpHbProd : Config(Region.JpHb, Env.Prod, ForeignProd)
}
