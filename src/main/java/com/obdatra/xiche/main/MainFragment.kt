/*
 * Shows the home map screen: a fragment that locates the user once with the AMap location client,
 * keeps a marker fixed at the screen centre, and turns the map point under that marker into an
 * address and a nearby place. Location fixes arrive in onLocationChanged and move the camera. Each
 * finished camera move stores the new centre in searchLatlonPoint, reverse-geocodes it and bounces
 * the marker. onRegeocodeSearched then either uses the neighbourhood or falls back to a 1000 m POI
 * search whose first hit fills poiItem. Places and cities picked on other screens come back
 * through EventBus subscriber methods and recentre the map, with isInputKeySearch keeping the next
 * camera callback from overwriting a picked place.
 */
package com.obdatra.xiche.main

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Interpolator
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.alibaba.android.arouter.launcher.ARouter
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.LocationSource
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.maps.model.animation.TranslateAnimation
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.torvonex.library.tool.ui.ToastUtil
import com.gyf.immersionbar.ImmersionBar
import com.jess.arms.base.BaseHttpErrorHandleSubscriber
import com.jess.arms.base.BaseViewFragment
import com.jess.arms.bean.BaseEventBusBean
import com.jess.arms.bean.LoginTokenBean
import com.jess.arms.utils.ARouterUtils
import com.jess.arms.utils.LogUtils
import com.qmuiteam.qmui.skin.QMUISkinManager
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.obdatra.xiche.R
import com.obdatra.xiche.api
import com.obdatra.xiche.rxError
import com.obdatra.xiche.bean.Bran
import com.obdatra.xiche.bean.GarageBean
import com.obdatra.xiche.dialog.AddVehicleBuilder

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 首页
 * 地图
 */
class MainFragment : BaseViewFragment(), LocationSource, AMapLocationListener,
    GeocodeSearch.OnGeocodeSearchListener, PoiSearch.OnPoiSearchListener {

    /**
     * Set once in initView from the MapView; addMarkerInScreenCenter and startJumpAnimation assert
     * that it is non-null.
     */
    private var mAMap: AMap? = null

    /**
     * Created lazily in activate together with mLocationOption and released in onDestroy; the
     * one-shot location calls elsewhere do nothing while it is still null.
     */
    private var mlocationClient: AMapLocationClient? = null
    private var mLocationOption: AMapLocationClientOption? = null
    /**
     * Created in initView with this fragment as listener, so every request from geoAddress returns
     * in onRegeocodeSearched.
     */
    private var geocoderSearch: GeocodeSearch? = null
    /**
     * Request code for the location permission prompt; onRequestPermissionsResult only acts on
     * results carrying this code.
     */
    private val OPEN_SET_REQUEST_CODE = 10001

    // 屏幕中心marker 跳动动画终点
    private var locationMarker: Marker? = null

    // 当前所在位置坐标点
    internal var searchLatlonPoint: LatLonPoint? = null


    /**
     * Either flag suppresses one reverse geocode: onCameraChangeFinish skips geoAddress and the
     * jump when either is set, then clears both, so each flag covers a single camera move.
     */
    private var isItemClickAction: Boolean = false
    private var isInputKeySearch: Boolean = false

    /**
     * The place handed to the order screen; it is set from a neighbourhood reverse-geocode result,
     * from the first POI hit, or from a place posted over EventBus.
     */
    internal var poiItem: PoiItem? = null
    /**
     * Map callback received in activate; onLocationChanged passes fixes to it so the map draws the
     * location dot, and it ignores fixes while this is null.
     */
    private var mListener: LocationSource.OnLocationChangedListener? = null

    // 搜索参数
    private var query: PoiSearch.Query? = null
    /**
     * A new search object is built for each query; onPoiSearched compares the result's query with
     * query to drop results from older searches.
     */
    private var poiSearch: PoiSearch? = null
    // 第一个默认的
    private var firstItem: PoiItem? = null
    /**
     * Fully transparent, so the accuracy circle around the location dot draws with no visible
     * border or fill.
     */
    private val STROKE_COLOR = Color.argb(0, 0, 0, 0)
    private val FILL_COLOR = Color.argb(10, 0, 0, 180)
    //POI搜索类型
    private val searchType: String? = null
    //POI搜索页面 当前页面。从0开始。
    private var currentPage = 0
    /**
     * City code sent to the order screen; it is replaced by the city code of each successful
     * reverse geocode and by the region id from a region event.
     */
    internal var regionCode = "021"
    private val searchKey = ""

    /**
     * All three must be granted; lacksPermission reports true as soon as any one is missing.
     */
    private val permissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = super.onCreateView(inflater, container, savedInstanceState)
        // The MapView has to get onCreate with the saved state before its map is used in initView;
        // onResume, onPause, onSaveInstanceState and onDestroyView below forward the other
        // lifecycle calls the same way.
        root?.findViewById<MapView>(R.id.mapView)?.onCreate(savedInstanceState)// 此方法必须重写
        return root
    }

    override fun getLayoutId(): Int {
        return R.layout.main_fragment_layout
    }

    /**
     * Order matters here: the permission check may start a location request, the map setup
     * registers this fragment as location source, and the listeners wired afterwards react to the
     * camera moves that fixes cause.
     */
    override fun initView() {
        ImmersionBar.with(baseViewActivity).titleBar(
            requireView().findViewById<ConstraintLayout>(R.id.topbarConstraint)
        ).init()
        // On a first launch without permission this only shows the prompt; the one-shot fix then
        // starts from onRequestPermissionsResult or from activate.
        initCheckPermissions()
        requireView().findViewById<TextView>(R.id.poiView).setOnClickListener {
            val route = ARouter.getInstance()
                .build("/xc/SearchMapActivity") //ARouter路由路径
            // searchLatlonPoint may still be null here if no fix or camera move has happened yet.
            route.withParcelable("searchLatlonPoint", searchLatlonPoint) //传递PacelableBean对象
            route.withString("poiView",requireView().findViewById<QMUIRoundButton>(R.id.regionButton).text.toString() )
            route.navigation()
        }
        requireView().findViewById<ImageView>(R.id.zxing).setOnClickListener {
            ARouterUtils.getInstance().startActivity("/zxing/ZxingActivity")
        }
        requireView().findViewById<ImageView>(R.id.homeMessage).setOnClickListener {
            ARouterUtils.getInstance().startActivity("/xc/MessageListActivity")
        }
        // Guard so the map is configured only once even if initView runs again on the same
        // fragment instance.
        if (mAMap == null){
            mAMap = requireView().findViewById<MapView>(R.id.mapView).map
            mAMap?.uiSettings?.isZoomControlsEnabled = false
            mAMap?.setLocationSource(this)// 设置定位监听
            mAMap?.uiSettings?.isMyLocationButtonEnabled = false// 设置默认定位按钮是否显示
            // With this fragment set as location source, enabling the layer makes the map call
            // activate, which creates the location client.
            mAMap?.setMyLocationEnabled(true)// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
            mAMap?.setMyLocationType(
                AMap.LOCATION_TYPE_LOCATE)//设置定位模式，见com.amap.api.maps.AMap类中

            var myLocationStyle = MyLocationStyle()//初始化定位蓝点样式类
            myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.gps_point))
            myLocationStyle.strokeColor(STROKE_COLOR)// 设置圆形的边框颜色
            myLocationStyle.strokeWidth(1.0f)// 设置圆形的边框粗细
            myLocationStyle.radiusFillColor(STROKE_COLOR)
            mAMap?.myLocationStyle = myLocationStyle
            mAMap?.setMyLocationType(
                AMap.LOCATION_TYPE_LOCATE)//定位一次，且将视角移动到地图中心点
        }

        mAMap?.uiSettings?.isZoomControlsEnabled = false
        // The centre marker needs the map's projection, so it is added only after the map has
        // finished loading.
        mAMap?.setOnMapLoadedListener(object : AMap.OnMapLoadedListener {
            override fun onMapLoaded() {
                addMarkerInScreenCenter()
            }
        })
        geocoderSearch = GeocodeSearch(baseViewActivity)
        geocoderSearch?.setOnGeocodeSearchListener(this)
        mAMap?.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
            override fun onCameraChange(cameraPosition: CameraPosition) {
            }

            // Every finished pan or zoom makes the map centre the new search point, even when the
            // geocode below is skipped.
            override fun onCameraChangeFinish(cameraPosition: CameraPosition) {
                searchLatlonPoint = LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude)
                if (!isItemClickAction && !isInputKeySearch) {
                    geoAddress()
                    startJumpAnimation()
                }
                // Cleared unconditionally so that a suppression lasts for exactly one camera move.
                isInputKeySearch = false
                isItemClickAction = false
            }
        })
        requireView().findViewById<QMUIRoundButton>(R.id.next).setOnClickListener {
            // Fetched on each tap; a null or empty list opens the add-vehicle dialog instead of
            // going on to the order screen.
            api.garageList().compose(getDefaultTransformer())
                .subscribe(object :BaseHttpErrorHandleSubscriber<List<GarageBean>>(rxError,this@MainFragment,false){
                override fun onSuccess(data: List<GarageBean>) {
                    if (!data.isNullOrEmpty()){
                        val route = ARouter.getInstance()
                            .build("/xc/ConfirmOrderActivity") //ARouter路由路径
                        route.withParcelable("searchLatlonPoint", searchLatlonPoint) //传递PacelableBean对象
                        // poiItem is null until a neighbourhood result, a POI hit or a picked
                        // place has set it.
                        route.withParcelable("poiItem", poiItem) //传递PacelableBean对象
                        route.withString("regionCode", regionCode)
                        route.navigation()
                    }else{
                        AddVehicleBuilder(baseViewActivity).create().show()
                    }
                }
            })
        }
        // Loads a contact list from the server and shows its phone numbers in a bottom sheet.
        requireView().findViewById<ImageView>(R.id.imageView).setOnClickListener {
            getProvincialCapitalList()
        }
        requireView().findViewById<ImageView>(R.id.imageView1).setOnClickListener {
            // Runs the same one-shot locate as initListener; the resulting fix recentres the
            // camera in onLocationChanged.
            mAMap?.setMyLocationType(
                AMap.LOCATION_TYPE_LOCATE)//定位一次，且将视角移动到地图中心点
            mLocationOption?.setOnceLocation(true)
            mlocationClient?.setLocationOption(mLocationOption)
            mlocationClient?.startLocation()
        }
        requireView().findViewById<QMUIRoundButton>(R.id.regionButton).setOnClickListener {
            ARouterUtils.getInstance().startActivity("/xc/RegionActivity")
        }
    }

    private fun initCheckPermissions() {
        //查看权限，有权限定位，没有就动态申请
        if (lacksPermission(permissions)) {
            // If the fragment has no activity, nothing is requested.
            activity?.let { ActivityCompat.requestPermissions(it, permissions, OPEN_SET_REQUEST_CODE) }
        } else {
            initListener()
        }
    }

    private fun initListener() {
        mAMap?.setMyLocationType(
            AMap.LOCATION_TYPE_LOCATE)//定位一次，且将视角移动到地图中心点
        // Re-applies the options so the client runs a single fix; while mlocationClient is still
        // null before activate these calls do nothing, and activate starts the first fix itself.
        mLocationOption?.setOnceLocation(true)
        mlocationClient?.setLocationOption(mLocationOption)
        mlocationClient?.startLocation()
    }

    /**
     * A missing activity counts as lacking permission. Example: with fine location granted and
     * coarse denied, the loop returns true at the second entry.
     */
    private fun lacksPermission(permissions: Array<String>): Boolean {
        for (s in permissions) {
            activity?.let {
                if (ContextCompat.checkSelfPermission(it,s) != PackageManager.PERMISSION_GRANTED) {
                return true
            }
            } ?: return true
        }
        return false
    }

    /**
     * Pins a marker to the pixel under the camera target, which is the screen centre, so it stays
     * in the middle while the map moves beneath it.
     */
    private fun addMarkerInScreenCenter() {
        // Only called from onMapLoaded, after initView has set mAMap.
        val map = mAMap!!
        val latlng = map.cameraPosition.target
        val screenPosition = map.projection.toScreenLocation(latlng)
        locationMarker = map.addMarker(MarkerOptions().anchor(0.5f, 0.5f)
            .icon(BitmapDescriptorFactory.fromResource(
                R.mipmap.ic_launcher)))
        locationMarker!!.setPositionByPixels(screenPosition.x, screenPosition.y)
        // A z-index of 1 draws it above markers with a lower z-index.
        locationMarker!!.setZIndex(
            1f)
    }

    /**
     * 响应逆地理编码
     */
    fun geoAddress() {
        // Without a point, meaning no fix or camera move yet, no request is made.
        if (searchLatlonPoint != null) {
            val query = RegeocodeQuery(searchLatlonPoint, 200f, GeocodeSearch.AMAP)// 第一个参数表示一个Latlng，第二个参数表示范围多少米，第三个参数表示是火系坐标
            geocoderSearch?.getFromLocationAsyn(query)// 设置异步逆地理编码请求
        }
    }

    /*
     * 屏幕中心marker 跳动
     */
    fun startJumpAnimation() {

        // locationMarker is null until the map has loaded, so camera moves before that only log.
        if (locationMarker != null) {
            // 根据屏幕距离计算需要移动的目标点
            val latLng = locationMarker!!.position
            // Works in screen pixels: the marker's point is projected to the screen, moved 50 dp
            // up, and projected back to get the map coordinate to jump toward.
            val point = mAMap!!.projection.toScreenLocation(latLng)
            point.y -= QMUIDisplayHelper.dp2px(baseViewActivity, 50)
            val target = mAMap!!.projection
                .fromScreenLocation(point)
            //使用TranslateAnimation,填写一个需要移动的目标点
            val animation = TranslateAnimation(target)
            // The curve rises and falls back: input 0 gives 0, 0.25 gives 0.375, 0.5 gives 0.5,
            // 0.75 gives about 0.067 and 1 gives 0, so the marker goes at most halfway toward the
            // target and ends where it started.
            animation.setInterpolator(Interpolator { input ->

                // 模拟重加速度的interpolator
                if (input <= 0.5) {
                    (
                            0.5f - 2 * (0.5 - input) * (0.5 - input)
                            ).toFloat()
                } else {
                    (
                            0.5f - Math.sqrt(
                                (input - 0.5f).toDouble() * (1.5f - input)
                            )).toFloat()
                }
            })
            //整个移动所需要的时间
            animation.setDuration(600)
            //设置动画
            locationMarker!!.setAnimation(animation)
            //开始动画
            locationMarker!!.startAnimation()

        } else {
            LogUtils.e("screenMarker is null")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        requireView().findViewById<MapView>(R.id.mapView).onSaveInstanceState(outState)// 此方法必须重写
    }

    /**
     * Zoom controls are switched off on every resume as well as in initView.
     */
    override fun onResume() {
        requireView().findViewById<MapView>(R.id.mapView).onResume()// 此方法必须重写
        mAMap?.uiSettings?.isZoomControlsEnabled = false
        super.onResume()
    }

    override fun onPause() {
        requireView().findViewById<MapView>(R.id.mapView).onPause()// 此方法必须重写
        super.onPause()
    }

    /**
     * The MapView goes with the fragment's view while the location client lives until onDestroy,
     * so activate on a new view reuses the existing client.
     */
    override fun onDestroyView() {
        requireView().findViewById<MapView>(R.id.mapView).onDestroy()// 此方法必须重写
        super.onDestroyView()
    }

    override fun onDestroy() {
        mlocationClient?.onDestroy()
        super.onDestroy()
    }

    /**
     * Only logged-in users, with a token that is neither null nor empty, are checked; with no
     * garage entries the add-vehicle dialog opens straight away.
     */
    override fun initData() {
        // 启动业务逻辑
        if (!TextUtils.isEmpty(LoginTokenBean.instance.token)) {
            api.garageList().compose(getDefaultTransformer())
                .subscribe(object :BaseHttpErrorHandleSubscriber<List<GarageBean>>(rxError,this@MainFragment,false){
                override fun onSuccess(data: List<GarageBean>) {
                    if (data.isNullOrEmpty()){
                        AddVehicleBuilder(baseViewActivity).create().show()
                    }
                }
            })
        }
    }

    //初始化定位
    override fun activate(listener: LocationSource.OnLocationChangedListener) {
        // The listener is stored on every call, but the client and options are built only on the
        // first call; later activations reuse them.
        mListener = listener
        if (mlocationClient == null) {
            //初始化定位
            mlocationClient = AMapLocationClient(baseViewActivity)
            //初始化定位参数
            mLocationOption = AMapLocationClientOption()
            //设置定位回调监听
            mlocationClient?.setLocationListener(this)
            //只是为了获取当前位置，所以设置为单次定位
            mLocationOption?.isOnceLocation = true
            //设置定位参数
            mLocationOption?.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
            mlocationClient?.setLocationOption(mLocationOption)
            // 在单次定位情况下，定位无论成功与否，都无需调用stopLocation()方法移除请求，定位sdk内部会移除
            mlocationClient?.startLocation()
        }
    }

    override fun deactivate() {

    }

    /**
     * Only error code 0 counts as a fix; any other code is logged and leaves the camera alone.
     */
    override fun onLocationChanged(amapLocation: AMapLocation?) {
        if (mListener != null && amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                mListener!!.onLocationChanged(amapLocation)// 显示系统小蓝点
                // 定位成功回调信息，设置相关消息
                val latLng = LatLng(amapLocation.getLatitude(), amapLocation.getLongitude())
                searchLatlonPoint = LatLonPoint(latLng.latitude, latLng.longitude)
                // 移动到地图的中心
                mAMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16f));
                // Cleared so this camera move is not suppressed, even if a picked place had set
                // the flag.
                isInputKeySearch = false

            } else {
                LogUtils.e("AmapErr")
            }
        }

    }

    override fun onGeocodeSearched(geocodeResult: GeocodeResult?, rCode: Int) {

    }

    /**
     * Only a successful result with a formatted address is used; other successful results change
     * nothing.
     */
    override fun onRegeocodeSearched(result: RegeocodeResult?, rCode: Int) {
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.regeocodeAddress != null
                && result.regeocodeAddress.formatAddress != null
            ) {
                // Joins province, city, district and township with no separators, e.g. parts A, B,
                // C and D give ABCD; the text names the place item built below.
                val addressName =
                    result.regeocodeAddress.province + result.regeocodeAddress.city + result.regeocodeAddress.district + result.regeocodeAddress.township
                requireView().findViewById<QMUIRoundButton>(R.id.regionButton).setText(result.regeocodeAddress.city)

                // Built from the geocoded point itself, so it carries the same coordinates as
                // searchLatlonPoint.
                firstItem = PoiItem("regeo", searchLatlonPoint, addressName, addressName)

                regionCode = result.regeocodeAddress.cityCode
                // With no neighbourhood the nearest POI is searched instead, unless a picked place
                // is showing; with one, the neighbourhood names the place and the point stays as
                // geocoded.
                if (TextUtils.isEmpty(result.regeocodeAddress.neighborhood)){
                    if (!isInputKeySearch)
                        doSearchQuery()
                }else{
                    poiItem = firstItem
                    requireView().findViewById<TextView>(R.id.poiView).text = result.regeocodeAddress.neighborhood
                }
            }
        } else {
            showMessage("error code is $rCode")
        }
    }

    private fun doSearchQuery() {
        // Always asks for the first page of at most 10 items; onPoiSearched uses only the first
        // item.
        currentPage = 0
        query = PoiSearch.Query(searchKey, searchType, "")    // 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        query?.setCityLimit(true)
        query?.setPageSize(10)// 设置每页最多返回多少条poiitem
        query?.setPageNum(currentPage)// 设置查第一页

        if(searchLatlonPoint != null) {
            poiSearch = PoiSearch(baseViewActivity, query)
            poiSearch?.setOnPoiSearchListener(this)
            // 设置搜索区域为以searchLatlonPoint为圆心，其周围1000米范围
            poiSearch?.setBound(PoiSearch.SearchBound(searchLatlonPoint, 1000, true))
            poiSearch?.searchPOIAsyn()// 异步搜索
        }
    }

    override fun onPoiSearched(poiResult: PoiResult?, resultCode: Int) {
        if (resultCode == AMapException.CODE_AMAP_SUCCESS){
            if (poiResult?.query != null) {
                // A result whose query differs from the latest one is treated as stale and only
                // shows a no-data message.
                if (poiResult.query == query) {
                    if (poiResult.pois.size>0){
                        val search = poiResult.pois[0]
                        // The search point moves to the POI, but the camera and the centre marker
                        // stay where they are.
                        searchLatlonPoint = search.latLonPoint
                        poiItem = search
                        requireView().findViewById<TextView>(R.id.poiView).text = search.title
                    }
                } else {
                    showMessage("暂无数据")
                }
            }
        }
    }

    override fun onPoiItemSearched(poiItem: PoiItem?, rCode: Int) {

    }

    private fun getProvincialCapitalList() {
        api.provincialCapitalList().compose(getDefaultTransformer())
            .subscribe(object : BaseHttpErrorHandleSubscriber<List<Bran>>(rxError,this@MainFragment) {
            override fun onSuccess(data: List<Bran>) {
                showSimpleBottomSheetList(data)
            }
        })
    }

    /**
     * Each entry's phone number becomes one list row, and the tag of the tapped row is used as the
     * number to dial.
     */
    internal fun showSimpleBottomSheetList(data: List<Bran>) {
        val builder = QMUIBottomSheet.BottomListSheetBuilder(this.activity)
        builder.setGravityCenter(true)
                .setSkinManager(QMUISkinManager.defaultInstance(this.context))
                .setTitle("联系客服").setAddCancelBtn(true)
                .setAllowDrag(true)
                .setOnSheetItemClickListener { dialog, itemView, position, tag ->
                    dialog.dismiss()
                    // ACTION_DIAL opens the dialer with the number filled in and needs no call
                    // permission.
                    val intent = Intent(Intent.ACTION_DIAL)
                    val data = Uri.parse("tel:$tag")
                    intent.data = data
                    startActivity(intent)
                }
        for (bean in data){
            builder.addItem(bean.phone)
        }
        builder.build().show()
    }

    // 消息接收
    // eventbus
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusMessage(item: PoiItem) {
        // Shows a place chosen on another screen: it is stored, the map recentres at zoom 16, and
        // isInputKeySearch is set so the next camera callback keeps this place instead of
        // reverse-geocoding.
        poiItem = item
        searchLatlonPoint = item.latLonPoint
        requireView().findViewById<TextView>(R.id.poiView).text = item.title
        // 将定位的位置显示在中心点
        val latLng = LatLng(item.latLonPoint.latitude, item.latLonPoint.longitude)
        mAMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16f));
        isInputKeySearch = true
    }

    /**
     * 切换城市 并选择城市 更改中心点
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusRegionMessage(messageBean: BaseEventBusBean<Bran>) {
        // Only events of type 9999 are handled, and their data must be non-null.
        if (messageBean.eventType == 9999) {
            requireView().findViewById<QMUIRoundButton>(R.id.regionButton).setText(messageBean.data!!.name)
            regionCode = messageBean.data!!.id.toString()
            val latLng = LatLng(messageBean.data!!.latitude, messageBean.data!!.longitude)
            // This camera move is not suppressed, so the reverse geocode it starts sets the button
            // text and regionCode again from the geocoded city.
            mAMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16f))
        }
    }

    /**
     * 事件类型为100001时 显示收到的提示消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusMessage(message: BaseEventBusBean<String>) {
        // String events of any other type are ignored here.
        if (message.eventType == 100001) {
            ToastUtil.getInstance()._short(activity, message.data)
        }
    }

    /**
     * An empty grantResults array, as when the prompt is interrupted, is treated like a denial,
     * and one denied permission is enough to stop before locating.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>,
        grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == OPEN_SET_REQUEST_CODE) {
            if (grantResults.size > 0) {
                for (result in grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        ToastUtil.getInstance()._short(activity, "未拥有相应权限")
                        return
                    }
                }
                initListener()
            } else {
                ToastUtil.getInstance()._short(activity, "未拥有相应权限")
            }
        }
    }

    override fun getTopBarTitle(): String? {
        return ""
    }
}
