package com.iflytek.library_business

/**
 * Where the app's servers live: a region (its own accounts, content and services) and a gateway
 * (dev, test or prod servers). DebugKit hands both over as text, e.g. AppConfig("ko", "prod").
 */
enum class Region(val type: String, val oversea: Boolean) {
    China("china", false),
    Foreign("foreign", true),
    Ko("ko", true),
    JpHb("jp", true);

    companion object {
        fun from(type: String?): Region = when (type?.lowercase()) {
            "china", "cn", "local" -> China
            "foreign" -> Foreign
            "jp", "jphb" -> JpHb
            else -> Ko
        }
    }
}

enum class Env(val type: String) {
    Dev("dev"),
    Test("test"),
    Prod("prod");

    companion object {
        fun from(type: String?): Env = values().firstOrNull { it.type == type?.lowercase() } ?: Prod
    }
}

class AppConfig(val flavor: String, val gateWay: String) {
    val region: Region get() = Region.from(flavor)
    val env: Env get() = Env.from(gateWay)

    val config: Config
        get() = when (region) {
            Region.China -> when (env) {
                Env.Dev -> Config.ChinaDev
                Env.Test -> Config.ChinaTest
                Env.Prod -> Config.ChinaProd
            }
            Region.Foreign -> when (env) {
                Env.Dev -> Config.ForeignDev
                Env.Test -> Config.ForeignTest
                Env.Prod -> Config.ForeignProd
            }
            Region.Ko -> when (env) {
                Env.Dev -> Config.KoDev
                Env.Test -> Config.KoTest
                Env.Prod -> Config.KoProd
            }
            // JpHb has no dev servers of its own; dev uses the test ones.
            Region.JpHb -> if (env == Env.Prod) Config.JpHbProd else Config.JpHbTest
        }
}

object AppConfigManager {
    /** Until DebugKit calls setup, the app runs as the Ko region against prod, like GclpApp's options. */
    @Volatile
    private var current: Config = Config.KoProd

    val config: Config
        @JvmName("config") get() = current
    val region: Region
        @JvmName("region") get() = current.region
    val gateWay: Env
        @JvmName("gateWay") get() = current.env

    fun getConfig(): Config = current
    fun getRegion(): Region = current.region
    fun getGateWay(): Env = current.env

    fun setup(appConfig: AppConfig) {
        current = appConfig.config
    }
}

/**
 * One address per region and gateway. The nine values are passed by position, in the order the
 * lists in Env.kt are written: foreign dev, china test, china prod, foreign test, foreign prod,
 * china dev, then ko dev, ko test, ko prod.
 *
 * Every address read through here goes through [host]: when the system property `clst.host` is
 * set (e.g. `http://127.0.0.1:8123/`), `https://api.example/api/` is read as
 * `http://127.0.0.1:8123/api.example/api/`.
 */
class Urls(
    private val _foreignDev: String,
    private val _chinaTest: String,
    private val _chinaProd: String,
    private val _foreignTest: String,
    private val _foreignProd: String,
    private val _chinaDev: String,
    private val _koForeignDev: String,
    private val _koForeignTest: String,
    private val _koForeignProd: String,
) {
    val chinaDev get() = host(_chinaDev)
    val chinaTest get() = host(_chinaTest)
    val chinaProd get() = host(_chinaProd)
    val foreignDev get() = host(_foreignDev)
    val foreignTest get() = host(_foreignTest)
    val foreignProd get() = host(_foreignProd)
    val koForeignDev get() = host(_koForeignDev)
    val koForeignTest get() = host(_koForeignTest)
    val koForeignProd get() = host(_koForeignProd)

    companion object {
        const val HOST_PROPERTY = "clst.host"

        /**
         * Rewrites an absolute http(s) address onto the host named by `clst.host`, keeping the
         * original host and path as the path. Without the property, or for anything that is not
         * an http(s) address, the address is returned as it is.
         */
        @JvmStatic
        fun host(url: String): String {
            val base = System.getProperty(HOST_PROPERTY)?.takeIf { it.isNotBlank() } ?: return url
            val rest = when {
                url.startsWith("https://") -> url.removePrefix("https://")
                url.startsWith("http://") -> url.removePrefix("http://")
                else -> return url
            }
            if (url.startsWith(base)) return url
            return base.trimEnd('/') + "/" + rest
        }
    }
}
