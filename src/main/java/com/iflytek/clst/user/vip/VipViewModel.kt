/*
 * Holds the state of the VIP purchase screen and fetches its data through two lazily created
 * repositories. getVipConfig loads the combos, then the config, and rebuilds dataSet as an ordered
 * list of adapter models: banner, sections, skill, training, robot, benefit, comment and school
 * rows. getUserInfo and createOrder each return a new liveData that makes one repository call once
 * it is observed. checkPayResult instead posts into the single shared payResult stream. The policy
 * checkbox state and the last loaded combos are kept in plain fields on the ViewModel.
 */
package com.iflytek.clst.user.vip

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.iflytek.clst.user.ComboEntity
import com.iflytek.clst.user.R
import com.iflytek.clst.user.UserRepository
import com.iflytek.clst.user.VipRepository
import com.iflytek.library_business.AppConfigManager
import com.iflytek.library_business.OrderEntity
import com.iflytek.library_business.net.KResult
import com.zfy.kadapter.extensions.asModel
import com.zfy.kadapter.extensions.dataSetOf
import com.zfy.kadapter.extensions.submit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class VipViewModel : ViewModel() {

    val userRepo by lazy { UserRepository() }
    val vipRepo by lazy { VipRepository() }

    /**
     * setPolicyChecked and setVipPolicyChecked both write this same field.
     */
    private var policyChecked = false

    /**
     * getVipConfigInternal clears and refills this list on every successful load.
     */
    val dataSet = dataSetOf()

    fun getPolicyChecked(): Boolean = policyChecked

    fun setPolicyChecked(policyChecked: Boolean) {
        this.policyChecked = policyChecked
    }

    /**
     * This is set only when both the combo and config requests succeed, so it stays null until
     * then.
     */
    private var comboList: List<ComboEntity>? = null

    fun getComboList(): List<ComboEntity>? {
        return comboList
    }

    fun setComboList(comboList: List<ComboEntity>?) {
        this.comboList = comboList
    }

    /**
     * This emits Unit whether or not loading succeeded, so observers must read dataSet or
     * comboList to see the outcome.
     */
    fun getVipConfig() = liveData {
        getVipConfigInternal()
        emit(Unit)
    }

    fun getUserInfo() = liveData {
        emit(userRepo.getUserInfo())
    }

    private suspend fun getVipConfigInternal() {
        // The config request runs only after the combos succeed, and any failure leaves dataSet
        // and comboList untouched.
        val combos = vipRepo.getComboList()
        if (combos is KResult.Success) {
            val configResult = vipRepo.getVipConfig()
            if (configResult is KResult.Success) {
                comboList = combos.data
                dataSet.submit {
                    // Clearing first stops a repeated getVipConfig call from appending a second
                    // copy of every row.
                    clear()
                    add(
                        VipBanner(
                            configResult.data.buyers,
                            combos.data ?: emptyList()
                        ).asModel()
                    )
                    add(Section(R.string.user_section_title_skill).asModel())
                    // In oversea regions the first skill item is left out, so that section shows
                    // two rows instead of three.
                    if (!AppConfigManager.region.oversea) {
                        this.add(SkillItem(R.string.user_skill_title_1, R.string.user_skill_summary_1, R.drawable.user_skill_bg_1).asModel())
                    }
                    this.add(SkillItem2(R.string.user_skill_title_2, R.string.user_skill_summary_2, R.drawable.user_skill_bg_2).asModel())
                    add(SkillItem(R.string.user_skill_title_3, R.string.user_skill_summary_3, R.drawable.user_skill_bg_3).asModel())
                    add(Section(R.string.user_section_title_train).asModel())
                    add(TrainItem(R.string.user_train_title_1, R.string.user_train_summary_1, R.drawable.user_vip_bg_red, R.drawable.user_vip_icon_hsk).asModel())
                    add(TrainItem(R.string.user_train_title_2, R.string.user_train_summary_2, R.drawable.user_vip_bg_yellow, R.drawable.user_vip_icon_live).asModel())
                    add(TrainItem(R.string.user_train_title_3, R.string.user_train_summary_3, R.drawable.user_vip_bg_blue, R.drawable.user_vip_icon_tb).asModel())
                    add(RobotItem(R.string.user_robot_title_1, R.string.user_robot_summary_1, R.string.user_robot_title_2, R.string.user_robot_summary_2, R.string.user_section_title_robot).asModel())
                    add(Section(R.string.user_section_title_vip).asModel())
                    // Keep only benefits whose oversea flag is not explicitly false
                    configResult.data.benefits = configResult.data.benefits.filter {
                        it.oversea != false
                    }
                    add(BenefitBox(configResult.data.benefits).asModel())
                    add(Section(R.string.user_section_title_comment).asModel())
                    add(CommentBox(configResult.data.comments).asModel())
                    add(Section(R.string.user_section_title_school).asModel())
                    // One row is added per school, in list order. An empty list leaves the school
                    // section header with nothing under it.
                    configResult.data.schools.iterator().forEach {
                        this.add(SchoolItem(it).asModel())
                    }
                }
            }
        }
    }

    /**
     * Every call starts a separate request, so observing the result twice creates the order twice.
     */
    fun createOrder(code: String, channel: String) = liveData {
        emit(vipRepo.createOrder(code, channel))
    }

    private val _payResult = MutableLiveData<KResult<Int>>()
    val payResult: LiveData<KResult<Int>> get() = _payResult

    fun checkPayResult(orderEntity: OrderEntity) {
        // The check runs on the IO dispatcher, and postValue hands the result to the main thread,
        // where setValue would be required.
        viewModelScope.launch(Dispatchers.IO) {
            val result = vipRepo.checkPayResult(orderEntity)
            _payResult.postValue(result)
        }
    }

    /**
     * This does the same as setPolicyChecked.
     */
    fun setVipPolicyChecked(checked: Boolean) {
        this.policyChecked = checked
    }

}
