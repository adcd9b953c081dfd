/*
 * Account settings screen that loads the user's profile and lets the user edit the avatar, gender,
 * birthday and name. initData fills the views and seeds the shared updateUserInfo object. Each
 * edit writes one field into that object and calls updateUserInfo(), which sends all four fields
 * to the server. An edit made before the profile response arrives therefore sends the initial
 * empty or zero values for the other fields. The phone, safety and about rows only open other
 * screens by route, and logout clears the token before opening the login route.
 */
package com.obdatra.xiche.ui.setting

import android.os.Bundle
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.torvonex.app.upload.QiniuUploadUtils
import com.torvonex.app.widget.constraint.QMUIRoundConstraintLayout
import com.torvonex.library.ImageLoader
import com.torvonex.library.PictureSelectorManagger
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.jess.arms.base.BaseHttpErrorHandleSubscriber
import com.jess.arms.base.BaseViewActivity
import com.jess.arms.bean.BaseEventBusBean
import com.jess.arms.bean.LoginTokenBean
import com.jess.arms.integration.AppManager
import com.jess.arms.integration.EventBusManager
import com.jess.arms.utils.ARouterUtils
import com.jess.arms.utils.ToolDateTime
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.qmuiteam.qmui.skin.QMUISkinManager
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.obdatra.xiche.MainActivity
import com.obdatra.xiche.R
import com.obdatra.xiche.api
import com.obdatra.xiche.bean.LoginBean
import com.obdatra.xiche.bean.UpdateUserInfo
import com.obdatra.xiche.rxError
import java.util.Calendar
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SettingActivity : BaseViewActivity() {

    override fun getContentViewId(): Int {
        return R.layout.activity_setting
    }

    override fun getTopBarTitle(): String {
        return "账号设置"
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Asks for confirmation first. Only the positive action closes the activities, empties the
        // stored token and opens the login screen, in that order.
        findViewById<QMUIRoundButton>(R.id.login_out_botton).setOnClickListener {
            showMessage("确定退出登录？") { dialog, _ ->
                dialog.dismiss()
                AppManager.getAppManager().killAll(MainActivity::class.java)
                LoginTokenBean.instance.token = ""
                ARouterUtils.getInstance().startActivity("/xc/LoginActivity")
            }
        }


        findViewById<QMUIRoundConstraintLayout>(R.id.userIconLayout).setOnClickListener {
            PictureSelectorManagger.getInstance().selectImage(this, object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>) {
                    // Only the first picked item is uploaded, using its compressed file path
                    // rather than the original.
                    QiniuUploadUtils.uploadImageList(mutableListOf(result[0].compressPath), object : QiniuUploadUtils.QiNiuCallbackImages {
                        override fun onSuccess(picUrls: MutableList<String>) {
                            // The uploaded URL is shown at once and stored as the avatar. The full
                            // update request then goes out with the other fields unchanged.
                            ImageLoader.loadImage(findViewById<QMUIRadiusImageView>(R.id.userIcon), picUrls[0])
                            updateUserInfo.avatar = picUrls[0]
                            updateUserInfo()
                        }

                        override fun onError(msg: String?) {
                            showMessage(msg!!)
                        }

                        override fun onComplete() {

                        }

                    })
                }

                override fun onCancel() {

                }

            })
        }

        findViewById<ConstraintLayout>(R.id.genderLayout).setOnClickListener {

            showGenderButtonSheet()
        }

        findViewById<ConstraintLayout>(R.id.userNameLayout).setOnClickListener {
            // The name currently shown is passed to the edit screen as the "userName" extra. This
            // screen sends nothing to the server here.
            ARouter.getInstance().build("/xc/UpdateUserNameActivity").withString("userName", findViewById<TextView>(R.id.userName).text.toString()).navigation()
        }

        findViewById<ConstraintLayout>(R.id.timeLayout).setOnClickListener {
            // The birthday must fall between 100 years ago (endDate) and 18 years ago (startDate),
            // so the user's age is 18 to 100. setRangDate takes the earlier bound first, which is
            // why endDate is passed before startDate. The picker opens at 25 years ago.
            val startDate = Calendar.getInstance()
            startDate.add(Calendar.YEAR, -18)
            val endDate = Calendar.getInstance()
            endDate.add(Calendar.YEAR, -100)
            val selectedTime = Calendar.getInstance()
            selectedTime.add(Calendar.YEAR, -25)
            TimePickerBuilder(this) { date, v ->
                findViewById<TextView>(R.id.timeView).text = ToolDateTime.getDateStr(date)
                // The birthday is stored in whole seconds. The picker's milliseconds are divided
                // by 1000 with truncation, so 1500 ms becomes 1.
                updateUserInfo.birthday = date.time / 1000
                updateUserInfo()
            }.setDate(selectedTime).setRangDate(endDate, startDate).build().show()
        }

        findViewById<QMUIRoundConstraintLayout>(R.id.phoneLayout).setOnClickListener {
            // The phone number currently shown is passed to the bind screen as the "phone" extra.
            ARouter.getInstance().build("/xc/BindActivity").withString("phone", findViewById<TextView>(R.id.phoneView).text.toString()).navigation()
        }

        findViewById<QMUIRoundConstraintLayout>(R.id.view1).setOnClickListener {
            ARouterUtils.getInstance().startActivity("/xc/SafetyActivity")
        }

        findViewById<QMUIRoundConstraintLayout>(R.id.aboutLayout).setOnClickListener {
            ARouterUtils.getInstance().startActivity("/xc/AboutActivity")
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The response does two jobs. It fills the visible fields, and it copies every editable
        // value into updateUserInfo, so later single-field edits resend the server's values for
        // the rest.
        api.userInfo().compose(getDefaultTransformer()).subscribe(object : BaseHttpErrorHandleSubscriber<LoginBean>(rxError, this@SettingActivity, false) {
            override fun onSuccess(data: LoginBean) {
                findViewById<TextView>(R.id.phoneView).text = data.phone
                findViewById<TextView>(R.id.genderValue).text = data.genderValue
                findViewById<TextView>(R.id.userName).text = data.userName
                ImageLoader.loadImage(findViewById<QMUIRadiusImageView>(R.id.userIcon), data.avatar)
                updateUserInfo.avatar = data.avatar
                // The parsed birthday is divided by 1000, which keeps it in the same seconds unit
                // the date picker writes.
                updateUserInfo.birthday = ToolDateTime.date2TimeStamp(data.birthday) / 1000
                updateUserInfo.gender = data.gender
                updateUserInfo.userName = data.userName
                findViewById<TextView>(R.id.timeView).text = data.birthday
            }
        })
    }

    /**
     * This single request body is shared by every edit path. It starts with empty strings and
     * zeros until initData overwrites it.
     */
    private val updateUserInfo by lazy {
        UpdateUserInfo("", 0, 0, "")
    }

    private fun updateUserInfo() {
        // The whole object is sent each time, not just the changed field.
        api.updateUser(updateUserInfo).compose(getDefaultTransformer()).subscribe(object : BaseHttpErrorHandleSubscriber<String>(rxError, this@SettingActivity, false) {
            override fun onSuccess(data: String?) {
                // 10010: user info has been updated
                EventBusManager.getInstance().post(BaseEventBusBean<Any>(10010))
            }
        })
    }

    private fun showGenderButtonSheet() {
        val builder = QMUIBottomSheet.BottomListSheetBuilder(baseViewActivity)
        builder.setGravityCenter(true)
                .setSkinManager(QMUISkinManager.defaultInstance(baseViewActivity))
                .setTitle("选择性别")
                .setAddCancelBtn(true)
                .setAllowDrag(true)
                .setOnSheetItemClickListener { dialog, itemView, position, tag ->
                    updateUserInfo.gender = position + 1
                    findViewById<TextView>(R.id.genderValue).text = tag
                    dialog.dismiss()
                    updateUserInfo()
                }
        builder.addItem("男")
        builder.addItem("女")
        builder.build().show()
    }

    /**
     * Runs on the main thread, so it can set views directly. Only event 10009 is handled, and its
     * data becomes the new user name, which is shown and then sent to the server with the other
     * fields.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusMessage(messageBean: BaseEventBusBean<String>) {
        when (messageBean.eventType) {
            // 10009: user name was changed
            10009 -> {
                updateUserInfo.userName = messageBean.data
                findViewById<TextView>(R.id.userName).text =  updateUserInfo.userName
                updateUserInfo()
            }
        }
    }

}
