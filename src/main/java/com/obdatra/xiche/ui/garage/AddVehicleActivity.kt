/*
 * Collects one vehicle into a GarageBean and sends it to the server. The brand comes over
 * EventBus, the plate from LicensePlateSheet and the colour from a list fetched from the server.
 * Each photo is uploaded when picked, so the bean holds addresses, not files. A loaded vehicle
 * replaces the bean, and its id turns save into an edit; after success, save posts event 10008 and
 * closes.
 */
package com.obdatra.xiche.ui.garage

import android.content.Intent
import android.os.Bundle
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.jess.arms.base.BaseHttpErrorHandleSubscriber
import com.jess.arms.base.BaseViewActivity
import com.jess.arms.bean.BaseEventBusBean
import com.jess.arms.integration.EventBusManager
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.torvonex.app.upload.QiniuUploadUtils
import com.torvonex.library.ImageLoader
import com.torvonex.library.PictureSelectorManagger
import com.obdatra.xiche.R
import com.obdatra.xiche.api
import com.obdatra.xiche.bean.Bran
import com.obdatra.xiche.bean.GarageBean
import com.obdatra.xiche.dialog.LicensePlateSheet
import com.obdatra.xiche.rxError
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** 添加车辆; with an "id" extra it edits that vehicle */
class AddVehicleActivity : BaseViewActivity() {

    /**
     * Every picker writes into this object and save sends it; once initData's load succeeds the
     * object is replaced, so picks made before then are dropped.
     */
    private var bean = GarageBean()

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.brand).setOnClickListener {
            startActivity(Intent(this, VehicleModelActivity::class.java))
        }
        findViewById<TextView>(R.id.plate).setOnClickListener {
            val sheet = LicensePlateSheet(this)
            sheet.setOnItemClickListener(object : LicensePlateSheet.OnItemClickListener {
                override fun onItemClick(data: String) {
                    findViewById<TextView>(R.id.plate).text = data
                    // Splits after the first character: the first goes to provincialCapitalName
                    // and the rest to number, so an 8-character plate gives 1 and 7. An empty
                    // string would throw here.
                    bean.provincialCapitalName = data.substring(0, 1)
                    bean.number = data.substring(1)
                    // An 8-character plate is a new-energy one.
                    bean.licensePlateType = if (data.length == 8) 1 else 0
                }
            })
            sheet.build().show()
        }
        findViewById<TextView>(R.id.color).setOnClickListener { showColors() }
        // Each slot shares photo's pick-and-upload flow but fills its own field.
        photo(R.id.positive) { bean.positivePicture = it }
        photo(R.id.side) { bean.sidePicture = it }
        photo(R.id.rear) { bean.rearPicture = it }
        findViewById<QMUIRoundButton>(R.id.save).setOnClickListener { save() }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // With no "id" extra nothing loads, and save adds as long as the new bean's id is null or
        // empty.
        val id = intent.getStringExtra("id") ?: return
        api.garageDetail(id).compose(getDefaultTransformer())
            .subscribe(object : BaseHttpErrorHandleSubscriber<GarageBean>(rxError, this) {
                override fun onSuccess(data: GarageBean) {
                    // The loaded bean carries its id, so a later save calls garageEdit. Its type
                    // is 1-based: type 1 checks the group's first button, and a type with no child
                    // at that index checks none.
                    bean = data
                    findViewById<TextView>(R.id.brand).text = data.brandName
                    findViewById<TextView>(R.id.plate).text = data.provincialCapitalName + data.number
                    findViewById<TextView>(R.id.color).text = data.colorName
                    (findViewById<RadioGroup>(R.id.type).getChildAt(data.type - 1) as? RadioButton)?.isChecked = true
                    findViewById<CheckBox>(R.id.clothe).isChecked = data.clotheStatus == 1
                    findViewById<CheckBox>(R.id.defaultStatus).isChecked = data.defaultStatus == 1
                    ImageLoader.loadImage(findViewById(R.id.positive), data.positivePicture)
                    ImageLoader.loadImage(findViewById(R.id.side), data.sidePicture)
                    ImageLoader.loadImage(findViewById(R.id.rear), data.rearPicture)
                }
            })
    }

    /** The brand picked in VehicleModelActivity. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusMessage(bran: Bran) {
        findViewById<TextView>(R.id.brand).text = bran.name
        // Brand ids are kept as strings in the bean; this handler runs for any Bran posted while
        // the screen is registered.
        bean.brandId = bran.id.toString()
    }

    private fun showColors() {
        // The colour list is fetched on every tap, and the sheet is built only once it arrives.
        api.colorList().compose(getDefaultTransformer())
            .subscribe(object : BaseHttpErrorHandleSubscriber<List<Bran>>(rxError, this) {
                override fun onSuccess(data: List<Bran>) {
                    val builder = QMUIBottomSheet.BottomListSheetBuilder(this@AddVehicleActivity)
                        .setTitle("车辆颜色")
                        .setOnSheetItemClickListener { dialog, _, position, _ ->
                            dialog.dismiss()
                            // position matches data's index because items are added in list order.
                            findViewById<TextView>(R.id.color).text = data[position].name
                            bean.colorId = data[position].id.toString()
                        }
                    data.forEach { builder.addItem(it.name) }
                    builder.build().show()
                }
            })
    }

    /** The image view picks one photo, uploads it and hands its address on. */
    private fun photo(id: Int, picked: (String) -> Unit) {
        val view = findViewById<ImageView>(id)
        view.setOnClickListener {
            PictureSelectorManagger.getInstance().selectImage(this, object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>) {
                    // Only the first picked image is used, through its compressed path; the bean
                    // and the view both get the address the upload returns, not the local file.
                    QiniuUploadUtils.uploadImageList(listOf(result[0].compressPath), object : QiniuUploadUtils.QiNiuCallbackImages {
                        override fun onSuccess(picUrls: List<String>) {
                            picked(picUrls[0])
                            ImageLoader.loadImage(view, picUrls[0])
                        }

                        // A failed upload leaves the bean field and the image unchanged.
                        override fun onError(msg: String) = showMessage(msg)

                        override fun onComplete() {}
                    })
                }

                override fun onCancel() {}
            })
        }
    }

    /**
     * Reads the form into the bean, then sends it to garageAdd when its id is null or empty and to
     * garageEdit otherwise; the screen closes only on success.
     */
    private fun save() {
        val type = findViewById<RadioGroup>(R.id.type)
        // The checked button's index plus one, the scheme initData reads: the second button gives
        // 2. With none checked, checkedRadioButtonId is -1, findViewById(-1) finds no view,
        // indexOfChild gives -1 and type becomes 0.
        bean.type = type.indexOfChild(type.findViewById(type.checkedRadioButtonId)) + 1
        bean.clotheStatus = if (findViewById<CheckBox>(R.id.clothe).isChecked) 1 else 0
        bean.defaultStatus = if (findViewById<CheckBox>(R.id.defaultStatus).isChecked) 1 else 0
        (if (bean.id.isNullOrEmpty()) api.garageAdd(bean) else api.garageEdit(bean))
            .compose(getDefaultTransformer())
            .subscribe(object : BaseHttpErrorHandleSubscriber<String>(rxError, this) {
                override fun onSuccess(data: String) {
                    // 10008 reloads the vehicle lists (garage screen, me tab).
                    EventBusManager.getInstance().post(BaseEventBusBean(10008, data))
                    finish()
                }
            })
    }

    override fun getContentViewId(): Int = R.layout.activity_add_vehicle

    override fun getTopBarTitle(): String = "添加车辆"
}
