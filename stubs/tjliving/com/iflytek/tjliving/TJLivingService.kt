// Stand-in for the third-party in-app live-class SDK behind the route "/tj_living_s/service"
// (ITJLivingService), which is not served. It records and logs the room it is asked to open (the
// room, the user's pass and name from the class's join address) and opens nothing.
package com.iflytek.tjliving

import android.content.Context
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.iflytek.library_business.route.service.ITJLivingService

class TJLivingService : ITJLivingService {
    override fun init(context: Context) {
    }

    override fun startLiving(activity: FragmentActivity, response: ITJLivingService.TinjianResponse?) {
        Log.i(TAG, "live room ${response?.room_id} for ${response?.user_name} (token ${response?.token}) from ${activity.javaClass.simpleName}")
        synchronized(opened) { opened += response }
    }

    companion object {
        private const val TAG = "TJLivingService"

        /** The rooms asked for, in order (null where the join address could not be read). */
        @JvmField
        val opened = mutableListOf<ITJLivingService.TinjianResponse?>()
    }
}
