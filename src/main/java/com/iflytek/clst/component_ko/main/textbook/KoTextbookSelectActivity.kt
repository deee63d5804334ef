/*
 * Shows the textbooks grouped by publisher and lets the user pick one. initView shows a loading
 * state, then the allBooks observer fills one flat list of header and book rows or shows an error.
 * Tapping a book writes its id into the shared view model's textbookId. When selectBookResult
 * succeeds, a refresh event is posted on the event bus and the screen closes.
 */
package com.iflytek.clst.component_ko.main.textbook

import android.app.Activity
import android.content.Intent
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.gyf.immersionbar.ImmersionBar
import com.iflytek.clst.component_ko.R
import com.iflytek.clst.component_ko.databinding.KoActivityTextbookSelectBinding
import com.iflytek.clst.component_ko.entity.TextbookAllResApiEntity
import com.iflytek.clst.component_ko.entity.TextbookTypeBookEntity
import com.iflytek.clst.component_ko.entity.TextbookTypeGroupEntity
import com.iflytek.clst.component_ko.main.KoViewModel
import com.iflytek.ksf.component.onClick
import com.iflytek.library_business.activity.BaseActivity
import com.iflytek.library_business.extensions.dp2px
import com.iflytek.library_business.msg.NoneParamsMsgEvent
import com.iflytek.library_business.utils.fail
import com.iflytek.library_business.utils.isFastClick
import com.iflytek.library_business.utils.success
import com.iflytek.library_business.utils.toast
import com.iflytek.library_business.widget.SpaceVerticalDecoration
import com.jeremyliao.liveeventbus.LiveEventBus

class KoTextbookSelectActivity : BaseActivity() {

    companion object {
        fun startActivity(activity: Activity) {
            activity.startActivity(Intent(activity, KoTextbookSelectActivity::class.java))
        }
    }

    /**
     * Header and book rows in display order. The click handler looks rows up by adapter position,
     * so this must stay the same list that is handed to setNewInstance.
     */
    private val mBooList = mutableListOf<MultiItemEntity>()

    private val mBinding by lazy { KoActivityTextbookSelectBinding.inflate(layoutInflater) }

    private val mBookAdapter by lazy { KoTextbookBookItemAdapter() }

    private val mViewModel by viewModels<KoViewModel>()

    override fun initView() {
        super.initView()
        ImmersionBar.with(this).titleBar(mBinding.topBarRoot).navigationBarColor(R.color.common_white).statusBarDarkFont(true).init()
        showLoading()
        initClickEvent()
        mBinding.selectTextbookRv.apply {
            adapter = mBookAdapter
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            addItemDecoration(SpaceVerticalDecoration(2f.dp2px().toInt()))
        }
        // Divider fades in as the list is scrolled down
        mBinding.dividerLine.background.mutate().alpha = 0
        mBinding.selectTextbookRv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val scrollOffset = mBinding.selectTextbookRv.computeVerticalScrollOffset()
                // Offset is in pixels, capped at the 255 alpha maximum. For example, 100px
                // scrolled gives alpha 100, and the divider is fully opaque from 255px on.
                // mutate() keeps the alpha change off drawable state shared with other views.
                mBinding.dividerLine.background.mutate().alpha = scrollOffset.coerceAtMost(255)
            }
        })
    }

    private fun initClickEvent() {
        mBinding.returnIv.onClick {
            onBackPressed()
        }
        mBookAdapter.setOnItemClickListener { _, _, i ->
            mBooList.getOrNull(i)?.let {
                // Publisher header rows ignore taps.
                if (it !is TextbookTypeBookEntity) return@let
                if (isFastClick()) return@let
                // Tapping the already-selected book just closes the screen without requesting a
                // change.
                if (it.bookSelected) {
                    finishCurrent()
                    return@setOnItemClickListener
                }
                // The screen stays open until selectBookResult reports success. A failure only
                // shows a toast.
                mViewModel.textbookId.value = it.bookId
            }
        }
    }

    override fun initData() {
        super.initData()
        mViewModel.allBooks.observe(this) {
            it.success(::handleData)
            it.fail {
                showError()
            }
        }
        mViewModel.selectBookResult.observe(this) {
            it.success {
                // Posted before finishing so listeners on this key can refresh their home list.
                LiveEventBus.get<Any>("tb_msg_key_fresh_home_list").post(NoneParamsMsgEvent)
                finishCurrent()
            }
            it.fail {
                R.string.ko_textbook_selected_fail.toast()
            }
        }
    }

    private fun handleData(data: TextbookAllResApiEntity) {
        mBooList.clear()
        // A null items list leaves the list empty, but the content view is still shown.
        data.items?.forEach {
            mBooList.add(TextbookTypeGroupEntity(it.publish_name))
            // Only the first book of each publisher gets false, and later books get true. For
            // example, three books get false, true, true.
            var first = false
            it.textbooks.forEach { book ->
                mBooList.add(
                    TextbookTypeBookEntity(
                        book.book_id, book.book_name, book.desc ?: "",
                        book.book_pic1, book.selected == 1, first
                    )
                )
                first = true
            }
        }
        mBookAdapter.setNewInstance(mBooList)
        showContent(mBinding.root)
    }

    override fun showTopBar(): Boolean {
        return false
    }

    override fun keepScreenOn(): Boolean {
        return false
    }

}
