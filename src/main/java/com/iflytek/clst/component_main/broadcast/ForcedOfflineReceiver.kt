/*
 * Listens for the forced-offline broadcast action and passes its hint text to
 * ForceOfflineDialogActivity.
 */
package com.iflytek.clst.component_main.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.iflytek.clst.component_main.R

class ForcedOfflineReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Other actions are ignored.
        if (intent.action == "com.iflytek.android.clst.forced_offline") {
            // Uses the broadcast's hint extra, or else the localized offline prompt string.
            val hint = intent.getStringExtra("br_force_quit_hint_text")
                ?: context.resources.getString(R.string.base_str_offline_prompt)
            showForcedOfflineDialog(context, hint)
        }
    }


    private fun showForcedOfflineDialog(context: Context, hint: String) {
        ForceOfflineDialogActivity.startForceOfflineDialog(context, hint)
    }
}
