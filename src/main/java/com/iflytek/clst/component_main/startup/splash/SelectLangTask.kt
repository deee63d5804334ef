package com.iflytek.clst.component_main.startup.splash

import androidx.appcompat.app.AppCompatActivity
import com.iflytek.clst.component_main.startup.StartupTask
import com.iflytek.clst.component_main.startup.Tasks

/**
 * 首次启动选择语言：选择后保存并继续下一个任务
 */
class SelectLangTask(val activity: AppCompatActivity) : StartupTask() {

    var dialog: SelectLangDialog? = null

    override fun resume(tasks: Tasks) {
        dialog = SelectLangDialog(SelectLangTaskResumeAction(tasks, this)).also {
            it.show(activity.supportFragmentManager, "SelectLangDialog")
        }
    }

    override fun shutdown() {
        dialog?.dismissAllowingStateLoss()
        dialog = null
    }
}
