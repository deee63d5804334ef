/*
 * After a successful update, rechecks whether info is complete and passes the reply to
 * HomeRefreshObserver.
 */
package com.iflytek.clst.user.info

internal class CheckInfoCompleteHandler(private val activity: UserSetAdultActivity) :
    (Any) -> Unit {
    override fun invoke(result: Any) {
        activity.viewModel.checkHasInfoNotComplete()
            .observe(activity, HomeRefreshObserver(activity))
    }

}
