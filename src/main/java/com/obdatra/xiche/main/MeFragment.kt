/*
 * Profile tab that shows the signed-in user's name, avatar and garage list, and links to other
 * screens by ARouter path. initData loads the garage list and the user info only when a token is
 * present. It runs on every onResume, on event 10008 and when a LoginBean is posted, while event
 * 10010 reloads only the user info. The customer-service entry fetches a list of Bran entries and
 * shows their phone numbers in a bottom sheet that opens the dialer.
 */
package com.obdatra.xiche.main

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torvonex.library.ImageLoader
import com.gyf.immersionbar.ImmersionBar
import com.jess.arms.base.BaseHttpErrorHandleSubscriber
import com.jess.arms.base.BaseViewFragment
import com.jess.arms.bean.BaseEventBusBean
import com.jess.arms.bean.LoginTokenBean
import com.jess.arms.utils.ARouterUtils
import com.qmuiteam.qmui.skin.QMUISkinManager
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.obdatra.xiche.R
import com.obdatra.xiche.adapter.GarageAdapter
import com.obdatra.xiche.bean.Bran
import com.obdatra.xiche.bean.GarageBean
import com.obdatra.xiche.bean.LoginBean
import com.obdatra.xiche.getApi
import com.obdatra.xiche.getRxError
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MeFragment : BaseViewFragment() {
    /**
     * Created on first use in initView, and its data is replaced each time the garage list loads.
     */
    private val gridAdapter: GarageAdapter by lazy {
        GarageAdapter(R.layout.me_garag_layout_item)
    }

    override fun getLayoutId(): Int = R.layout.me_fragment_layout
    override fun getTopBarTitle(): String =""

    override fun initView() {

        // Pads the top linearlayout by the status bar height so the header sits below the status
        // bar.
        ImmersionBar.with(baseViewActivity)
                .titleBar(requireView().findViewById<LinearLayout>(R.id.linearlayout))
                .init()

        // Horizontal layout manager, so the garages scroll side by side.
        requireView().findViewById<RecyclerView>(R.id.garageRecyclerView).setLayoutManager(LinearLayoutManager(baseViewActivity, LinearLayoutManager.HORIZONTAL, false))
        requireView().findViewById<RecyclerView>(R.id.garageRecyclerView).setAdapter(gridAdapter)

        requireView().findViewById<TextView>(R.id.my_car).setOnClickListener {

            ARouterUtils.getInstance().startActivity("/xc/GarageActivity")
        }

        requireView().findViewById< ImageView>(R.id.settingView).setOnClickListener {

            ARouterUtils.getInstance().startActivity("/xc/SettingActivity")
        }

        // Tapping the user name opens the same settings screen as settingView.
        requireView().findViewById<TextView>(R.id.userName).setOnClickListener {

            ARouterUtils.getInstance().startActivity("/xc/SettingActivity")
        }

        requireView().findViewById<LinearLayout>(R.id.couponLayout).setOnClickListener {

            ARouterUtils.getInstance().startActivity("/xc/CouponActivity")
        }

        requireView().findViewById<TextView>(R.id.feedback).setOnClickListener {

            ARouterUtils.getInstance().startActivity("/xc/FeedbackActivity")
        }

        requireView().findViewById<TextView>(R.id.provincialCapitalList).setOnClickListener {

           getProvincialCapitalList()
        }

        requireView().findViewById<ImageView>(R.id.homeMessage).setOnClickListener {

            ARouterUtils.getInstance().startActivity("/xc/MessageListActivity")
        }
    }

    override fun onResume() {
        super.onResume()

        // Calls initData on every resume, including the first one, so the data reloads after the
        // user returns from any screen opened here.
        initData()
    }
    override fun initData() {

        // With no token nothing is requested, and the list, name and avatar keep what they showed
        // before.
        if(!TextUtils.isEmpty(LoginTokenBean.instance.token)){

            getApi().garageList()
                    .compose(getDefaultTransformer())
                    .subscribe(object : BaseHttpErrorHandleSubscriber<List<GarageBean>>(getRxError(), this, false) {
                        override fun onSuccess(data: List<GarageBean>) {

                            // setNewInstance replaces the whole list, so an empty response clears
                            // the garages.
                            gridAdapter.setNewInstance(data.toMutableList())
                        }
                    })
        }


        if(!TextUtils.isEmpty(LoginTokenBean.instance.token)){

            getApi().userInfo()
                    .compose(getDefaultTransformer())
                    .subscribe(object : BaseHttpErrorHandleSubscriber<LoginBean>(getRxError(), this, false){
                        override fun onSuccess(data: LoginBean) {

                            requireView().findViewById<TextView>(R.id.userName).setText(data.userName)

                            ImageLoader.loadImage(requireView().findViewById(R.id.userIcon), data.avatar)
                        }
                    })
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusMessage(bean: BaseEventBusBean<String>){

        // Other event codes are ignored. Code 10010 refreshes only the name and avatar, not the
        // garage list.
        if (bean.eventType == 10008) {

            initData()
        }else if(bean.eventType == 10010){

            getApi().userInfo()
                    .compose(getDefaultTransformer())
                    .subscribe(object : BaseHttpErrorHandleSubscriber<LoginBean>(getRxError(), this, false){
                        override fun onSuccess(data: LoginBean) {

                            requireView().findViewById<TextView>(R.id.userName).setText(data.userName)

                            ImageLoader.loadImage(requireView().findViewById(R.id.userIcon), data.avatar)
                        }
                    })
        }
    }

    /**
     * The result is not cached, so every tap sends a request before the sheet appears.
     */
    private fun getProvincialCapitalList() {

        getApi().provincialCapitalList()
                .compose(getDefaultTransformer())
                .subscribe(object : BaseHttpErrorHandleSubscriber<List<Bran>>(getRxError(),this){
                    override fun onSuccess(data: List<Bran>) {

                        showSimpleBottomSheetList(data)
                    }
                })
    }


    /**
     * Each phone string is added with addItem, which in QMUI also uses the text as the item's tag,
     * so tag in the click listener is the phone number. An empty list gives a sheet with only the
     * title and the cancel button.
     */
    internal fun showSimpleBottomSheetList(data: List<Bran>) {

        val builder = QMUIBottomSheet.BottomListSheetBuilder(activity)

        builder.setGravityCenter(true)
                .setSkinManager(QMUISkinManager.defaultInstance(context))
                .setTitle("联系客服")
                .setAddCancelBtn(true)
                .setAllowDrag(true)
                .setOnSheetItemClickListener { dialog, itemView, position, tag ->
                    dialog.dismiss()

                    // ACTION_DIAL only opens the dialer with the number filled in, and the user
                    // still has to place the call.
                    val intent = Intent(Intent.ACTION_DIAL)
                    intent.data = Uri.parse("tel:$tag")
                    startActivity(intent)

                }

        for (bran: Bran in data){
            builder.addItem(bran.phone)
        }

        builder.build().show()
    }

    /**
     * A posted LoginBean triggers a full reload, and its fields are not read here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusMessage(bean: LoginBean){

        initData()
    }
}
