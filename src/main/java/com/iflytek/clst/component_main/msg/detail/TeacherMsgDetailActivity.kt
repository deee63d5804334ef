/*
 * Shows one teacher message in full. It reads a message id from the launch intent and sets it on
 * MsgViewModel's teacherMsgId. On a successful KResult it fills the text views and a three-column
 * picture grid. mPicList is shared state filled in handleResult; the grid, the previewer and the
 * save sheet all read from it by index. Tapping a picture opens PreviewerVisual at that index.
 * Long-pressing a picture in the ImageWatcher records its position and opens a bottom sheet whose
 * save action downloads the image with Glide on a background thread and copies it into the cache
 * directory.
 */
package com.iflytek.clst.component_main.msg.detail

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.FutureTarget
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.github.ielse.imagewatcher.ImageWatcher
import com.github.ielse.imagewatcher.ImageWatcherHelper
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.iflytek.clst.component_main.R
import com.iflytek.clst.component_main.databinding.MainActivityTeacherMsgDetailBinding
import com.iflytek.clst.component_main.msg.MsgViewModel
import com.iflytek.clst.component_main.msg.TeacherDetailMsgApiEntity
import com.iflytek.clst.component_main.utils.MainInjectUtils
import com.iflytek.library_business.activity.BaseActivity
import com.iflytek.library_business.extensions.dp2pxInt
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.utils.BasePathUtils
import com.iflytek.library_business.utils.toast
import com.iflytek.library_business.widget.GridSpacingItemDecoration
import com.iflytek.library_business.widget.previewer.DefaultWidgetCustomizer
import com.n7njac.vpreviewer.data.IPreviewerDataPort
import com.n7njac.vpreviewer.data.PreviewType
import com.n7njac.vpreviewer.previewer.PreviewerVisual
import com.n7njac.vpreviewer.previewer.plugin.CoreComponents
import com.n7njac.vpreviewer.previewer.plugin.CustomComponents
import com.n7njac.vpreviewer.widget.video.ExoVideoView
import com.n7njac.vpreviewer.widget.visual.DisplayVideoView
import com.yalantis.ucrop.util.FileUtils
import java.io.File

class TeacherMsgDetailActivity : BaseActivity() {

    companion object {

        const val MSG_ID = "msg_id"
        /**
         * Puts msgId under MSG_ID; initParams reads it back from the same key.
         */
        fun start(activity: Activity, msgId: String) {
            val intent = Intent(activity, TeacherMsgDetailActivity::class.java)
            intent.putExtra(MSG_ID, msgId)
            activity.startActivity(intent)
        }

    }

    private var mMsgId = ""
    private lateinit var mViewModel: MsgViewModel
    private lateinit var mBinding: MainActivityTeacherMsgDetailBinding
    private val mAdapter = TeacherMsgDetailAdapter()
    private var mCurrentUri: Uri? = null
    override fun initParams() {
        // A missing extra becomes an empty string, so the view model always receives a non-null
        // id.
        mMsgId = intent?.getStringExtra(MSG_ID) ?: ""
        mViewModel = ViewModelProvider(this, MainInjectUtils.provideMsgViewModelFactory()).get(
            MsgViewModel::class.java
        )
    }


    override fun initView() {
        setTopBarTitle(R.string.main_msg_detail)
        // Only the binding is created here; its root is shown later through showContent after a
        // successful result, and showLoading covers the time before that.
        mBinding = MainActivityTeacherMsgDetailBinding.inflate(layoutInflater)
        showLoading()
        initWatcher()
        initBottomDialog()
        // The adapter position doubles as an index into mPicList, because the adapter is given
        // mPicList itself in the same order.
        mAdapter.setOnItemClickListener { _, _, position ->
            showPreview(position)
        }
    }

    //图片展示
    private fun showPreview(position: Int) {
        // Both loaders look up mPicList by page index. Each uses the view's current drawable as
        // the placeholder, so the grid thumbnail stays visible while the larger image loads.
        PreviewerVisual.Builder(this@TeacherMsgDetailActivity)
            .setInitPosition(position)
            .setStartViews(mAdapter.pictureRefs)
            .setCoreComp(CoreComponents.create(
                { imageView: ImageView, index: Int ->
                    Glide.with(imageView)
                        .load(mPicList[index].url)
                        .override(imageView.width, imageView.height)
                        .placeholder(imageView.drawable)
                        .into(imageView)

                },
                { displayVideoView: DisplayVideoView, placeholderView: ImageView, index: Int ->
                    Glide.with(placeholderView)
                        .load(mPicList[index].url)
                        .override(placeholderView.width, placeholderView.height)
                        .placeholder(placeholderView.drawable)
                        .into(placeholderView)
                    // The placeholder covers the video view until the render callback below hides
                    // it once the first frame is drawn.
                    placeholderView.visibility = View.VISIBLE
                    displayVideoView.videoRenderedCallback =
                        object : ExoVideoView.VideoRenderedListener {
                            override fun onRendered(view: ExoVideoView) {
                                placeholderView.visibility = View.GONE
                            }
                        }
                    displayVideoView.prepare(mPicList[index].url)
                }) {
                // Builds one data port per picture; its id is the picture's list index widened to
                // Long.
                mPicList.map { entity ->
                    object : IPreviewerDataPort {
                        override fun id(): Long = entity.id.toLong()
                        override fun type(): PreviewType = entity.type
                    }
                }
            })
            .setCustomComp(
                CustomComponents.create(
                    DefaultWidgetCustomizer()
                )
            )
            .build().show()
    }

    override fun initData() {
        mViewModel.teacherMsgDetail.observe(
            this@TeacherMsgDetailActivity
        ) {
            // Every result other than Success, whatever its kind, shows the error state.
            when (it) {
                is KResult.Success -> {
                    handleResult(it.data)
                }
                else -> {
                    showError()
                }
            }
        }
        // Setting the id is how this screen requests the detail; the observer above handles
        // whatever teacherMsgDetail emits afterwards.
        mViewModel.teacherMsgId.value = mMsgId
    }

    private fun handleResult(data: TeacherDetailMsgApiEntity) {
        // Each label is joined to its value with a full-width colon, e.g. label + "：" +
        // sender_name.
        val senderTxt = getText(R.string.main_sendsource).toString() + "：" + data.sender_name
        val receiverTxt = getText(R.string.main_receivesource).toString() + "：" + data.receiver_name
        val publishAt = getText(R.string.main_daily_payment).toString() + "：" + data.publish_at
        mBinding.apply {
            title.text = data.title
            // The receiver line goes into publishTimeTv and the publish-time line into
            // closeTimeTv.
            publishTimeTv.text = receiverTxt
            closeTimeTv.text = publishAt
            sendSourceTv.text = senderTxt
            content.text = data.content
            data.pics.apply {
                // Ids are the list indices, so three URLs become entries with ids 0, 1 and 2, all
                // typed PICTURE.
                forEachIndexed { id, url ->
                    mPicList.add(PicEntity(id, url, PreviewType.PICTURE))
                }
            }
            // With no pictures the RecyclerView gets no adapter or layout manager and stays empty.
            if (data.pics.isNotEmpty()) {

                recyclerView.apply {
                    adapter = mAdapter
                    layoutManager = GridLayoutManager(
                        this@TeacherMsgDetailActivity,
                        3
                    )
                    // Spacing is 12dp converted to pixels, across 3 columns to match the grid.
                    addItemDecoration(
                        GridSpacingItemDecoration(3, dp2pxInt(12f), true)
                    )
                }
                // The adapter receives mPicList itself, so positions match the indices the
                // previewer and save action use.
                mAdapter.setNewInstance(mPicList)
            }
            showContent(root)
        }

    }

    /**
     * Declared after its first use in source order, but it is still initialised during
     * construction, before any lifecycle callback reads it.
     */
    private val mPicList = arrayListOf<PicEntity>()


    /**
     * Written by the long-press listener and read by the save action to pick the picture.
     */
    private var currentPos: Int = 0
    private var mBottomDialog: BottomSheetDialog? = null
    private fun initBottomDialog() {
        mBottomDialog = BottomSheetDialog(this@TeacherMsgDetailActivity)

        val contentView: View =
            layoutInflater.inflate(R.layout.main_layout_popup_save, null)
        val saveTv = contentView.findViewById<TextView>(R.id.saveTv)
        val cancelTv = contentView.findViewById<TextView>(R.id.cancelTv)
        saveTv.setOnClickListener {
            // An out-of-range position does nothing instead of throwing.
            val entity = mPicList.getOrNull(currentPos) ?: return@setOnClickListener
            // The URL from mPicList replaces any URI stored by the long-press listener, so saving
            // uses the list entry at currentPos.
            mCurrentUri = Uri.parse(entity.url)
            dismissBottomDialog()
            saveImage()
        }
        cancelTv.setOnClickListener {
            dismissBottomDialog()
        }
        mBottomDialog?.setContentView(contentView)
    }

    private var mIwHelper: ImageWatcherHelper? = null
    private fun initWatcher() {

        // Images in the watcher are loaded through GlideSimpleLoader.
        mIwHelper = ImageWatcherHelper.with(this@TeacherMsgDetailActivity, GlideSimpleLoader)
            .setOnPictureLongPressListener { _, uri, pos ->
                currentPos = pos
                showBottomDialog()
                mCurrentUri = uri
            }

    }


    /**
     * Bridges Glide to ImageWatcher by forwarding the start, ready and failed callbacks unchanged
     * to the LoadCallback.
     */
    private object GlideSimpleLoader : ImageWatcher.Loader {
        override fun load(context: Context, uri: Uri, lc: ImageWatcher.LoadCallback) {
            Glide.with(context).load(uri).into(
                object : SimpleTarget<Drawable>() {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        lc.onResourceReady(resource)
                    }

                    override fun onLoadStarted(placeholder: Drawable?) {
                        lc.onLoadStarted(placeholder)
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        lc.onLoadFailed(errorDrawable)
                    }
                }
            )
        }


    }

    /**
     * One picture in the message; id is its index in the pics list.
     */
    data class PicEntity(
        val id: Int,
        val url: String,
        val type: PreviewType
    )

    private fun saveImage() {
        /**
         * Runs on its own thread because FutureTarget.get blocks until Glide has the file.
         */
        Thread {
            try {
                val target: FutureTarget<File> =
                    Glide.with(this@TeacherMsgDetailActivity)
                        .load(mCurrentUri)
                        .downloadOnly(500, 500)
                val picSuffix = getPicSuffix(mCurrentUri)
                // The file name is the current time in milliseconds plus the suffix, e.g.
                // <millis>.png.
                val sdf = System.currentTimeMillis().toString()
                val path: String
                val file: File = target.get()
                with(
                    File(
                        "${BasePathUtils().CACHE_BASE_PATH}/$sdf.${picSuffix}"
                    )
                ) {
                    // Creates missing directories and an empty target file before copying into it.
                    if (!parentFile.exists()) {
                        parentFile.mkdirs()
                    }
                    if (exists().not()) {
                        createNewFile()
                    }
                    path = absolutePath
                    FileUtils.copyFile(file.absolutePath, absolutePath)
                }
                // Toasts are posted to the UI thread because this code runs on the worker thread.
                runOnUiThread {
                    toast(
                        getString(R.string.main_save_success) + ",path:" + path
                    )
                }
            } catch (e: Exception) {
                // Any exception, from the download or the copy, ends in the same failure toast.
                runOnUiThread {
                    e.message.toString()
                    toast(getString(R.string.main_save_image_fail))
                }
            }
        }.start()
    }

    /**
     * The suffix is the text after the last dot of the URI path. For example "/x/photo.png" gives
     * "png". "/x/photo.webp", "PNG" and a path with no dot all give "jpg". A null URI or null path
     * also gives "jpg".
     */
    private fun getPicSuffix(uri: Uri?): String {
        uri ?: return "jpg"
        val paths: List<String> = uri.path?.split(".") ?: return "jpg"
        val suffix = paths.last()
        return when {
            suffix in listOf("png", "jpg") -> {
                suffix
            }
            else -> {
                "jpg"
            }
        }

    }

    private fun showBottomDialog() {
        // Shows only when the dialog exists and is not already showing.
        if (mBottomDialog?.isShowing?.not() == true) {
            mBottomDialog?.show()
        }
    }

    private fun dismissBottomDialog() {
        if (mBottomDialog?.isShowing == true) {
            mBottomDialog?.dismiss()
        }
    }

    override fun onBackPressed() {
        // Back goes to the watcher first; the default handling runs only when the watcher reports
        // it did not consume the press.
        mIwHelper?.let {
            if (!it.handleBackPressed()) {
                super.onBackPressed()
            }
        }

    }

    /**
     * BaseActivity hook: this screen does not keep the display awake.
     */
    override fun keepScreenOn(): Boolean {
        return false
    }

    override fun showTopBar(): Boolean {
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes a sheet that is still open so it is not left showing for a destroyed activity.
        dismissBottomDialog()

    }

}
