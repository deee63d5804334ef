/*
 * Turns the Korean repository's level and wizard calls into plain values and picks the next screen
 * from them: the wizard, the main screen or a full-screen learning-experience popup.
 * showLearningExpDialog stores the popup in learningExpDialog. Its second callback runs
 * setUserDefaultLevel, which routes to the main tab and then dismisses that stored popup.
 */
package com.iflytek.clst.component_ko.service

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import com.iflytek.clst.component_ko.R
import com.iflytek.clst.component_ko.main.KoMainRepository
import com.iflytek.clst.component_ko.main.level.KoLearningExpDialog
import com.iflytek.clst.component_ko.main.level.KoLevelTestActivity
import com.iflytek.library_business.entity.LevelApiUserInfo
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.route.service.IKoLevelService
import com.iflytek.library_business.router.KRouter
import com.iflytek.library_business.utils.routeTo
import com.iflytek.library_business.utils.toast
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.impl.FullScreenPopupView

import kotlinx.coroutines.launch

class KoLevelServiceImpl : IKoLevelService {
  /**
   * Last popup shown, kept so setUserDefaultLevel can close it; null until showLearningExpDialog
   * runs.
   */
  private var learningExpDialog: FullScreenPopupView? = null

  /**
   * Any non-Success result collapses to null.
   */
  override suspend fun fetchUserLevelInfo(): LevelApiUserInfo? {
    return when (val result = KoMainRepository.instance.fetchUserLevelInfo()) {
      is KResult.Success -> result.data
      else -> null
    }
  }

  /**
   * Returns false only when the wizard is opened, for example when fresh_man_guide is 0; a failed
   * request returns true.
   */
  override suspend fun checkWizardInfo(from: String): Boolean {
    return when (val result = KoMainRepository.instance.getWizardInfo()) {
      is KResult.Success -> {
        if (result.data.fresh_man_guide != 1) {
          // An empty from is sent as "home".
          KRouter.goKoWizard(from.ifEmpty { "home" })
          false
        } else {
          true
        }
      }

      else -> true
    }
  }

  override suspend fun setUserDefaultLevel() {
    when (val result = KoMainRepository.instance.postLevelTestDefaultLevel()) {
      is KResult.Success -> {
        routeTo("/ko_a/main_ko") {
          putInt("KEY_TAB_ID", 0)
        }
        // Dismissed only on success; on failure the popup stays open after the toast.
        learningExpDialog?.dismiss()
      }

      else -> {
        toast(R.string.common_str_check_net)
      }
    }
  }

  /**
   * With needCheck false the popup is shown without a fetch. Otherwise false means the level fetch
   * failed; level 0 shows the popup, and any other level opens main and finishes this activity.
   */
  override suspend fun checkLearningExpDialog(
    context: AppCompatActivity,
    needCheck: Boolean
  ): Boolean {
    if (!needCheck) {
      showLearningExpDialog(context)
      return true
    }
    return when (val response = fetchUserLevelInfo()) {
      null -> {
        false
      }

      else -> {
        if (response.level == 0) {
          showLearningExpDialog(context)
        } else {
          KRouter.goMain(false)
          context.finish()
        }
        true
      }
    }
  }

  private fun showLearningExpDialog(context: AppCompatActivity) {
    val dialog =
      KoLearningExpDialog(context, {
        KoLevelTestActivity.startActivity(context)
      }, {
        // setUserDefaultLevel suspends, so it runs in the activity's lifecycle scope and is
        // cancelled if the activity is destroyed.
        context.lifecycleScope.launch {
          this@KoLevelServiceImpl.setUserDefaultLevel()
        }
      })
    learningExpDialog = dialog
    // Back press cannot close the popup.
    XPopup.Builder(context).hasStatusBar(true).dismissOnBackPressed(false).asCustom(dialog).show()
  }
}
