/*
 * Collects a problem description, a contact and picked images, then submits them. Images appear in
 * a three-column grid whose adapter holds the picked images followed, while room remains, by an
 * add tile of image type -1. Tapping that tile opens the picker, and onActivityResult replaces
 * both imageData and the grid contents. On submit the two text fields are checked, and any images
 * are uploaded first. addFeedback then posts the text together with the uploaded URLs joined by
 * commas.
 */
package com.obdatra.xiche.ui.feedback

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.EditText
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torvonex.app.upload.QiniuUploadUtils
import com.torvonex.app.widget.editext.QMUIRoundEditext
import com.torvonex.library.ImagePreview
import com.torvonex.library.PictureSelectorManagger
import com.jess.arms.adapter.BaseImageAdapter
import com.jess.arms.base.BaseHttpErrorHandleSubscriber
import com.jess.arms.base.BaseViewActivity
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.compress.ImageType
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.utils.DensityUtil
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.obdatra.xiche.R
import com.obdatra.xiche.api
import com.obdatra.xiche.rxError

class FeedbackActivity : BaseViewActivity(){
    override fun getContentViewId(): Int {
        return R.layout.activity_feedback
    }

    override fun getTopBarTitle(): String {
        return "意见反馈"
    }

    /**
     * Holds the current picked images in grid order; it is passed to the picker and the preview,
     * and it supplies the paths to upload.
     */
    private val imageData = ArrayList<LocalMedia>()

    private val baseImageAdapter : BaseImageAdapter by lazy {
        BaseImageAdapter().apply {
            // Starts with only the add tile, so an empty form shows a single tile.
            setNewInstance(mutableListOf(object : ImageType{
                override fun getImagePath(): String {
                    return ""
                }

                override fun getImageType(): Int {
                    return -1
                }

            }))
            setOnItemClickListener { _, view, i ->
                val imageType = data[i]
                // -1 marks the add tile and 1 marks a picked image; no other type is created here.
                if(imageType.imageType == -1){
                    PictureSelectorManagger.getInstance()
                        .radioImage(this@FeedbackActivity,3,imageData, PictureConfig.CHOOSE_REQUEST)

                }else if(imageType.imageType == 1){

                    // The adapter position doubles as the index into imageData. This holds because
                    // picked images sit at positions 0 onward in selection order, with the add
                    // tile last.
                    ImagePreview.getInstance()
                        .setContext(this@FeedbackActivity) //上下文
                        .setImageMediaList(imageData)
                        .setIndex(i).setShowDownButton(false).start()
                }
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        findViewById<QMUIRoundButton>(R.id.addButton).setOnClickListener {
            // The view with id contact holds the problem description and the view with id picture
            // holds the contact, matching the keys addFeedback sends them under.
            if(TextUtils.isEmpty(findViewById<QMUIRoundEditext>(R.id.contact).text)){
                showMessage("请输入所遇到的问题")
                return@setOnClickListener
            }
            if(TextUtils.isEmpty(findViewById<EditText>(R.id.picture).text)){
                showMessage("请留下联系方式")
                return@setOnClickListener
            }
            showLoading()
            if(imageData.size>0){
                // The compressed files are uploaded, not the originals. The URLs reach addFeedback
                // only on success, so a failed upload sends no feedback.
                val compressPaths = imageData.map {
                    it.compressPath
                }.toMutableList()
                QiniuUploadUtils.uploadImageList(compressPaths, object : QiniuUploadUtils.QiNiuCallbackImages{
                    override fun onError(msg: String?) {
                        hideLoading()
                        showMessage(msg!!)
                    }

                    override fun onComplete() {
                    }

                    override fun onSuccess(picUrls: List<String>) {
                        addFeedback(picUrls)
                    }
                })
            }else{
                // With no images the request goes out at once with an empty list.
                addFeedback(mutableListOf())
            }
        }
    }

    /**
     * image holds upload URLs, sent as one comma-joined string; for example, URLs a and b become
     * "a,b".
     */
    fun addFeedback(image:List<String>){
        api.feebackAdd(mutableMapOf(
            "problemDescription" to findViewById<QMUIRoundEditext>(R.id.contact).text.toString(),
            "contact" to findViewById<EditText>(R.id.picture).text.toString(),
            "picture" to TextUtils.join(",",image)
        )).compose(this.getDefaultTransformer())
            .subscribe(object : BaseHttpErrorHandleSubscriber<String>(rxError,this){
                override fun onSuccess(data: String) {
                    showMessage("反馈成功")
                    onBackPressed()

                }
            })

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // 图片选择结果回调
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {

                    val selectList = PictureSelector.obtainSelectorList(data)
                    // The new selection replaces the previous images rather than being added to
                    // them.
                    this.imageData.clear()
                    this.imageData.addAll(selectList)

                    // The grid displays availablePath, while the upload uses compressPath.
                    baseImageAdapter.setNewInstance(selectList.map { object : ImageType { override fun getImagePath() = it.availablePath; override fun getImageType() = 1 } }.toMutableList())
                    // An add tile follows only while fewer than three images are shown: two picked
                    // gives two images plus the tile, three gives no tile.
                    if(baseImageAdapter.data.size<3){
                        baseImageAdapter.addData(object : ImageType{
                            override fun getImagePath(): String {
                                return ""
                            }

                            override fun getImageType(): Int {
                                return -1
                            }
                        })
                    }
                }

            }

        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<RecyclerView>(R.id.baseRecyclerView).layoutManager = GridLayoutManager(this,3)
        findViewById<RecyclerView>(R.id.baseRecyclerView).addItemDecoration(
            GridSpacingItemDecoration(3,
                DensityUtil.dip2px(this, 4f),
                false))
        findViewById<RecyclerView>(R.id.baseRecyclerView).adapter = baseImageAdapter
    }
}
