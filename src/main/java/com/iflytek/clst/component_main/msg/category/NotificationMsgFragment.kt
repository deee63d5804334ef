/*
 * Shows notification messages in the shared message list and, when an item is tapped, sends it by
 * its type string to a homework preview or a live class page. The two page services are filled by
 * ARouter in onCreate, so jump relies on that call having run; an unknown type or an unset service
 * leaves the tap ignored.
 */
package com.iflytek.clst.component_main.msg.category

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.iflytek.clst.component_main.msg.MsgType
import com.iflytek.clst.component_main.msg.PushMsgItemEntity
import com.iflytek.library_business.services.IHomeworkPageJumpService
import com.iflytek.library_business.services.ILivePageJumpService

class NotificationMsgFragment: CommonMsgFragment() {

    @Autowired(name = "/homework_s/homework_jump")
    lateinit var mJumpService: IHomeworkPageJumpService

    @Autowired(name = "/live_s/live_jump")
    lateinit var mLiveService: ILivePageJumpService

    companion object {
        private const val TYPE_HOMEWORK = "homework"
        private const val TYPE_LIVE_CLASS = "live_class"
        private const val MSG_ID = "msg_id"
        /**
         * The tab id is kept in the fragment arguments under the "msg_id" key.
         */
        fun newInstance(tabId: String):NotificationMsgFragment {
            val fragment = NotificationMsgFragment()
            val bundle = Bundle()
            bundle.putString(MSG_ID, tabId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Until this runs, both lateinit service fields are unset and the isInitialized checks in
        // jump fail.
        ARouter.getInstance().inject(this)
    }

    override fun jump(position: Int) {
        // Every item is cast to PushMsgItemEntity, so any other item type throws here.
        val type = (mDataList[position] as PushMsgItemEntity).type
        if(type == TYPE_HOMEWORK) {
            // the service may be missing when its route could not be resolved
            if(::mJumpService.isInitialized) {
                mJumpService.jumpHomeworkPreviewDetail((mDataList[position] as PushMsgItemEntity).homeworkId, (mDataList[position] as PushMsgItemEntity).msgId)
            }
        } else if(type == TYPE_LIVE_CLASS) {
            // As in the homework branch, the tap is ignored when the service was never injected.
            if(::mLiveService.isInitialized) {
                mLiveService.jumpLivePage((mDataList[position] as PushMsgItemEntity).msgId, (mDataList[position] as PushMsgItemEntity).classId)
            }
        }
    }

    override fun getMsgType(): MsgType.Notification{
        return MsgType.Notification
    }

}
