/*
 * Keeps the logged-in user's session, profile and some app flags in the "clst_storage" preferences
 * file. Each property is a KPref delegate bound to its own key. Every read goes back to the file,
 * and every write is applied with apply(), which updates memory at once and saves to disk in the
 * background.
 */
package com.iflytek.library_business.storage

import android.content.Context
import com.iflytek.ksf.view.AppContext

/**
 * The logged-in user and app state kept between runs (shared preferences file "clst_storage").
 * Some screens call the getX()/setX() forms; they read and write the same values.
 */
object SharedPreferenceStorage {
    /**
     * The lambda postpones getSharedPreferences until a property is first read or written, so
     * AppContext.application must be set only by then.
     */
    private val pref = KPref { AppContext.application.getSharedPreferences("clst_storage", Context.MODE_PRIVATE) }

    /** Token of the logged-in session, sent as the `token` header. */
    var sessionToken: String? by pref.use(null, "session_token")
    /**
     * These flags are nullable with a null default, so there are three states: absent reads as
     * null, and assigning null removes the key.
     */
    var loginStatus: Boolean? by pref.use(null, "login_status")
    var tourist: Boolean? by pref.use(null, "tourist")
    var secretKey: String? by pref.use(null, "secret_key")

    @get:JvmName("userCodeValue") var userCode: Int by pref.use(0, "user_code")
    var userName: String? by pref.use(null, "user_name")
    /**
     * Both the getter and the setter are renamed, because getUserNickname() and setUserNickname()
     * are also declared below.
     */
    @get:JvmName("userNicknameValue") @set:JvmName("userNicknameValue") var userNickname: String? by pref.use(null, "user_nickname")
    @get:JvmName("userAvatarUrlValue") var userAvatarUrl: String? by pref.use(null, "user_avatar_url")
    @get:JvmName("userArenaLevelValue") @set:JvmName("userArenaLevelValue") var userArenaLevel: Int by pref.use(0, "user_arena_level")

    /** Language code stored by older versions ("cn" counts as none). */
    var language: String? by pref.use(null, "language")
    /**
     * Only the setter is renamed; the getter keeps its name because no explicit getter exists for
     * it.
     */
    @set:JvmName("languageInitializedValue") var languageInitialized: Boolean by pref.use(false, "language_initialized")

    var showHSKK: Boolean by pref.use(false, "show_hskk")
    var showYCT: Boolean by pref.use(false, "show_yct")
    var showLevelTest: Boolean by pref.use(false, "show_level_test")

    var liveTipsDialogClose: Boolean by pref.use(false, "live_tips_dialog_close")
    /**
     * This one defaults to -1 when nothing is stored, unlike the other Int values here, which
     * default to 0.
     */
    @set:JvmName("acTabPositionValue") var acTabPosition: Int by pref.use(-1, "ac_tab_position")
    @set:JvmName("evaluateEngineWssUrlValue") var evaluateEngineWssUrl: String by pref.use("", "evaluate_engine_wss_url")
    @get:JvmName("wizardDataValue") @set:JvmName("wizardDataValue") var wizardData: String by pref.use("", "wizard_data")

    fun getUserCode(): Int = userCode
    fun getUserNickname(): String? = userNickname
    fun setUserNickname(value: String?) { userNickname = value }
    fun getUserAvatarUrl(): String? = userAvatarUrl
    fun getUserArenaLevel(): Int = userArenaLevel
    fun setUserArenaLevel(value: Int) { userArenaLevel = value }
    fun setLanguageInitialized(value: Boolean) { languageInitialized = value }
    fun setAcTabPosition(value: Int) { acTabPosition = value }
    fun setEvaluateEngineWssUrl(value: String) { evaluateEngineWssUrl = value }
    fun getWizardData(): String = wizardData
    fun setWizardData(value: String) { wizardData = value }
}
