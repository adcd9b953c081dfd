/*
 * Covers adding, editing, deleting and picking vehicles against the stub server. tap() waits for a
 * text, then clicks it or its nearest clickable ancestor. addGarage() creates a vehicle through
 * the server directly, with brand 2, colour 1, type 1 and province 京. The first test fills
 * AddVehicleActivity by hand, including a photo handed straight to PictureSelector's result
 * listener. It then checks the saved photo URL and the listings on the Me tab and in
 * GarageActivity. The others edit and delete a stored vehicle and carry a picked vehicle back to
 * ConfirmOrderActivity.
 */
package com.obdatra.xiche.ui.garage

import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import com.obdatra.xiche.MainActivity
import com.obdatra.xiche.R
import com.obdatra.xiche.ServerRule
import com.obdatra.xiche.ui.order.ConfirmOrderActivity
import host.Host
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.URL

@RunWith(Host.Runner::class)
class GarageTest {
    @get:Rule
    val server = ServerRule()

    /** Clicks the shown view with that text, or the clickable view holding it (list rows). */
    private fun tap(text: String) {
        // The text is the failure message, naming what never appeared.
        assertTrue(text, Host.waitFor(5000) { Host.find(text) != null })
        var view = Host.find(text)!!
        // Climbs while the view is not clickable, since list rows take the click on an ancestor of
        // the text.
        while (!view.isClickable) view = view.parent as View
        view.performClick()
        Host.waitFor(0) { true }
    }

    /**
     * True once every given text appears among the view's texts within five seconds; order and
     * extra texts don't matter.
     */
    private fun listed(list: View, vararg texts: String) = Host.waitFor(5000) { Host.texts(list).containsAll(texts.toList()) }

    /**
     * defaultStatus 1 makes the vehicle the default, which the order test relies on.
     */
    private fun addGarage(number: String, default: Int = 0) = server.call("garage/add", mapOf("brandId" to "2", "colorId" to "1", "type" to 1,
        "provincialCapitalName" to "京", "number" to number, "defaultStatus" to default))

    @Test
    fun aVehicleAddedWithBrandPlateColourAndPhotoIsListedOnTheMeTabAndInTheGarage() {
        server.signIn()
        val main = Host.launch<MainActivity>(Intent(Host.app(), MainActivity::class.java))
        tap("去添加")
        val add = Host.next() as AddVehicleActivity
        tap("保存")
        // Saving with nothing filled in must ask for the plate number first.
        assertTrue(Host.waitFor(5000) { Host.find("请输入车牌号") != null })
        add.findViewById<View>(R.id.brand).performClick()
        Host.next()
        tap("宝马")
        add.findViewById<View>(R.id.plate).performClick()
        "京A12345".forEach { tap(it.toString()) }
        assertEquals("京A12345", add.findViewById<TextView>(R.id.plate).text.toString())
        add.findViewById<View>(R.id.color).performClick()
        tap("黑色")
        tap("SUV")
        val photo = File(Host.app().cacheDir, "car.png")
        photo.outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        add.findViewById<View>(R.id.positive).performClick()
        // The photo cell opens PictureSelector's supporter activity, which the test does not run.
        assertEquals(PictureSelectorSupporterActivity::class.java.name, shadowOf(Host.app()).nextStartedActivity.component!!.className)
        val shown = add.findViewById<ImageView>(R.id.positive).drawable
        // Feeds the picked photo straight to the selector's result listener, with compressPath set
        // to the file.
        SelectorProviders.getInstance().selectorConfig.onResultCallListener.onResult(arrayListOf(LocalMedia().apply { compressPath = photo.path }))
        // The cell must show a new drawable once the photo arrives.
        assertTrue(Host.waitFor(5000) { add.findViewById<ImageView>(R.id.positive).drawable !== shown })
        tap("保存")
        assertTrue(Host.waitFor(5000) { add.isFinishing })
        val saved = server.call("garage/list").asJsonArray[0].asJsonObject
        // The stored positivePicture URL must serve the photo's exact bytes.
        assertArrayEquals(photo.readBytes(), URL(saved["positivePicture"].asString).readBytes())

        val name = server.call("user/info").asJsonObject["userName"].asString
        main.findViewById<TabLayout>(R.id.tabLayout).getTabAt(2)!!.select()
        // The Me tab lists the user name given by user/info.
        assertTrue(listed(main.findViewById(R.id.linearlayout), name))
        // Colour and type show joined, as 黑色SUV.
        assertTrue(listed(main.findViewById(R.id.garageRecyclerView), "宝马", "京A12345", "黑色SUV"))
        main.findViewById<View>(R.id.my_car).performClick()
        val garage = Host.next() as GarageActivity
        assertTrue(listed(garage.findViewById(R.id.baseRecyclerView), "宝马", "京A12345", "黑色SUV"))
    }

    @Test
    fun editingAndDeletingReloadTheGarage() {
        server.signIn()
        addGarage("B12345")
        val garage = Host.launch<GarageActivity>(Intent(Host.app(), GarageActivity::class.java))
        val list = garage.findViewById<View>(R.id.baseRecyclerView)
        // The stored colour 1 and type 1 show together as 白色轿车; brand 2 comes back as 宝马 in the
        // editor below.
        assertTrue(listed(list, "京B12345", "白色轿车"))
        tap("编辑")
        val edit = Host.next() as AddVehicleActivity
        assertTrue(Host.waitFor(5000) { edit.findViewById<TextView>(R.id.brand).text == "宝马" })
        tap("MPV")
        tap("保存")
        assertTrue(Host.waitFor(5000) { edit.isFinishing })
        assertTrue(listed(list, "京B12345", "白色MPV"))
        // Editing updates the vehicle instead of adding a second one.
        assertEquals(1, server.call("garage/list").asJsonArray.size())

        tap("删除")
        tap("确定")
        // Deleting after confirmation reloads the list without the plate.
        assertTrue(Host.waitFor(5000) { !Host.texts(list).contains("京B12345") })
        assertEquals(0, server.call("garage/list").asJsonArray.size())
        // With no vehicles left, 添加车辆 must open AddVehicleActivity.
        tap("添加车辆")
        assertTrue(Host.next() is AddVehicleActivity)
    }

    @Test
    fun theVehiclePickedInTheGarageGoesToTheOrder() {
        server.signIn()
        addGarage("C11111", 1)
        addGarage("C22222")
        val order = Host.launch<ConfirmOrderActivity>(Intent(Host.app(), ConfirmOrderActivity::class.java))
        val car = order.findViewById<TextView>(R.id.carName)
        // The order starts with the default vehicle, C11111.
        assertTrue(Host.waitFor(5000) { car.text.endsWith("京C11111") })
        order.findViewById<View>(R.id.vehicleLayout).performClick()
        val garage = Host.next() as GarageActivity
        tap("京C22222")
        // Picking a row in a garage opened from the order finishes the garage and hands the
        // vehicle back.
        assertTrue(garage.isFinishing)
        assertTrue(car.text.endsWith("京C22222"))
    }
}
