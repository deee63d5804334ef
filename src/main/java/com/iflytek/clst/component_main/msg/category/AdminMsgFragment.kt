/*
 * Shows the admin message category by reusing the common message list, reporting the Admin type
 * and opening the teacher detail screen for a tapped item.
 */
package com.iflytek.clst.component_main.msg.category

import android.os.Bundle

import com.iflytek.clst.component_main.msg.MsgType
import com.iflytek.clst.component_main.msg.PushMsgItemEntity
import com.iflytek.clst.component_main.msg.detail.TeacherMsgDetailActivity

// 管理员消息分类 Fragment（继承通用消息列表）
class AdminMsgFragment : CommonMsgFragment() {

    companion object {
        private const val MSG_ID = "msg_id"

        /**
         * Puts tabId into the arguments Bundle under MSG_ID, so it is kept when Android recreates
         * the fragment.
         */
        fun newInstance(tabId: String): AdminMsgFragment {
            val fragment = AdminMsgFragment()
            val args = Bundle()
            args.putString(MSG_ID, tabId)
            fragment.arguments = args
            return fragment
        }
    }


    // 跳转到教师消息详情
    override fun jump(position: Int) {
        // The entry at position must be a PushMsgItemEntity, or this cast throws
        // ClassCastException.
        TeacherMsgDetailActivity.start(requireActivity(), (mDataList[position] as PushMsgItemEntity).id)
    }

    override fun getMsgType() = MsgType.Admin
}
