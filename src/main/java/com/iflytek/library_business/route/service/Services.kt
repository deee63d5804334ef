package com.iflytek.library_business.route.service

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.facade.template.IProvider
import com.iflytek.library_business.OrderEntity
import com.iflytek.library_business.PayStateTypes
import com.iflytek.library_business.entity.LevelApiUserInfo

/** Region-specific app services ("/region_s/service"): push, start-up work. */
interface IRegionService : IProvider {
    /** Turns a push message (its JSON) into the intent that shows it, or null. */
    fun handlePushMsg(context: Context?, json: String?): Intent?
    /** Gets this device's push token and hands it to [callback] (and the server). */
    fun getAndUploadToken(callback: (String) -> Unit)
    fun deleteToken()
    fun initOnAppCreated(application: Application) {}
    /** Called once the user has agreed to the privacy policy. */
    fun initOnAppStarted(application: Application) {}
}

/** Analytics events of the user ("/region_s/event_service"). */
interface IUserEventService : IProvider {
    fun initSDK(context: Context)
    fun onPageState(isEnter: Boolean, pageName: String) {}
    fun logEvent(context: Context, event: String, params: Map<String, String> = mapOf())
}

/** Store payments ("/region_s/pay_service"); the callback gets the outcome and a reason. */
interface IPayService : IProvider {
    /** Prepares the store for the given store product codes (e.g. loads their details). */
    fun initPay(activity: Activity, skuCodes: List<String>)

    fun startPay(
        activity: Activity,
        order: OrderEntity,
        skuCode: String,
        callback: (PayStateTypes, String?) -> Unit
    )
}

/** Ko region level test and first-run wizard ("/ko_s/level_service"). */
interface IKoLevelService : IProvider {
    override fun init(context: Context?) {}

    suspend fun fetchUserLevelInfo(): LevelApiUserInfo?
    /** True when the wizard is done (otherwise it has been opened). */
    suspend fun checkWizardInfo(from: String = ""): Boolean
    suspend fun setUserDefaultLevel()
    suspend fun checkLearningExpDialog(context: AppCompatActivity, needCheck: Boolean): Boolean
}

/** Level test of the other regions ("/level_s/service"). */
interface ILevelService : IProvider {
    fun checkShowWelcomeDialog(activity: FragmentActivity)
    fun resetDialogFlag()
}

/** A third-party live class room ("/tj_living_s/service"). */
interface ITJLivingService : IProvider {
    fun startLiving(activity: FragmentActivity, response: TinjianResponse?)

    /** What the live-class link carries: the room and the user's pass for it. */
    data class TinjianResponse(
        val token: String? = null,
        val room_id: String? = null,
        val user_name: String? = null
    )
}

/** Shows a teacher's comment on an exercise result ("/homework_s/question_dispatch"). */
interface IQuestionDispatchService : IProvider {
    fun renderComment(comment: Any?, activity: FragmentActivity, container: ViewGroup)
}
