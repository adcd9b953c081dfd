/*
 * Exercises the home tab of MainActivity against the stub server. home() prepares a signed-in user
 * with location permissions and a last known GPS fix, then launches MainActivity and returns its
 * MainFragment. Each test then checks one flow: resolving place and city from the fix, a denied
 * permission, a searched place, a picked city, dialing service phones and listing messages.
 * Results come from asynchronous requests, so most checks wait up to five seconds.
 */
package com.obdatra.xiche.main

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.maps.MapView
import com.google.android.material.tabs.TabLayout
import com.obdatra.xiche.MainActivity
import com.obdatra.xiche.R
import com.obdatra.xiche.ServerRule
import com.obdatra.xiche.adapter.SelectCountryAndCodeAdapter
import com.obdatra.xiche.bean.Bran
import com.obdatra.xiche.ui.message.MessageListActivity
import com.obdatra.xiche.ui.region.RegionActivity
import com.obdatra.xiche.ui.search.SearchMapActivity
import com.obdatra.xiche.util.PinyinComparator
import host.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(Host.Runner::class)
class MainFragmentTest {
    @get:Rule
    val server = ServerRule()

    /**
     * Sets the last known GPS location on the shadow LocationManager; calling it again before a
     * relocate moves the user.
     */
    private fun locateAt(lat: Double, lng: Double) = shadowOf(Host.app().getSystemService(LocationManager::class.java))
        .setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply { latitude = lat; longitude = lng })

    /** The main screen, signed in, allowed to locate and standing at 国贸. */
    private fun home(): MainFragment {
        // Sign-in, permissions and the fix are all set before the launch. The first requests
        // therefore carry the token, and locating starts without a permission prompt.
        server.signIn()
        shadowOf(Host.app()).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, ACCESS_LOCATION_EXTRA_COMMANDS)
        locateAt(39.9089, 116.4608)
        val main = Host.launch<MainActivity>(Intent(Host.app(), MainActivity::class.java))
        // The first MainFragment among the activity's fragments.
        return main.supportFragmentManager.fragments.filterIsInstance<MainFragment>()[0]
    }

    private fun MainFragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()
    /**
     * The map camera's current target, used to check where a pick moved the map.
     */
    private fun MainFragment.camera() = requireView().findViewById<MapView>(R.id.mapView).map.cameraPosition.target

    private fun tap(text: String) {
        var view = Host.find(text)!!
        // Climbs from the view showing the text to the nearest ancestor with a click listener,
        // since list rows put the listener on the row.
        while (!view.hasOnClickListeners()) view = view.parent as View
        view.performClick()
    }

    @Test
    fun locatingShowsTheCityAndThePlaceAndRelocatingFindsTheNearestPlace() {
        val home = home()
        assertTrue(Host.waitFor(5000) { home.text(R.id.poiView) == "国贸停车场" })
        assertEquals("北京市", home.text(R.id.regionButton))
        // Locating sets regionCode to 010, whereas a city picked from the region list sets it to
        // 2.
        assertEquals("010", home.regionCode)
        // 500 m from 人民广场停车场: no neighborhood, so the nearest POI names the place.
        locateAt(31.2350, 121.4737)
        // imageView1 triggers a fresh locate with the fix set just above.
        home.requireView().findViewById<View>(R.id.imageView1).performClick()
        assertTrue(Host.waitFor(5000) { home.text(R.id.poiView) == "人民广场停车场" })
        assertEquals("上海市", home.text(R.id.regionButton))
        assertEquals("021", home.regionCode)
        // poiItem holds the POI's own point, 31.2304, not the fix at 31.2350.
        assertEquals(31.2304, home.poiItem!!.latLonPoint.latitude, 1e-6)
    }

    @Test
    fun aDeniedLocationPermissionSaysSo() {
        server.signIn()
        val main = Host.launch<MainActivity>(Intent(Host.app(), MainActivity::class.java))
        val request = shadowOf(main).lastRequestedPermission
        // Answers the permission request made during the launch, with every requested permission
        // denied.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        assertEquals("未拥有相应权限", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aSearchedPlaceComesBackToTheHomeTab() {
        val home = home()
        assertTrue(Host.waitFor(5000) { home.text(R.id.poiView) == "国贸停车场" })
        home.requireView().findViewById<View>(R.id.poiView).performClick()
        val search = Host.next() as SearchMapActivity
        // Setting the keyword and firing the search action runs the search without a keyboard.
        search.findViewById<EditText>(R.id.keyword).apply { setText("街"); onEditorAction(EditorInfo.IME_ACTION_SEARCH) }
        assertTrue(Host.waitFor(5000) { Host.find("中关村广场") != null })
        // Nearest to the home tab's point first.
        assertEquals(listOf("国贸停车场", "王府井步行街", "天安门广场", "中关村广场"),
            Host.texts(search.findViewById(R.id.baseRecyclerView)).filterIndexed { i, _ -> i % 2 == 0 })
        tap("王府井步行街")
        // Tapping a result finishes the search and hands the place back to the home tab.
        assertTrue(search.isFinishing)
        assertEquals("王府井步行街", home.text(R.id.poiView))
        assertEquals("王府井步行街", home.poiItem!!.title)
        // The camera moves to the picked place's latitude.
        assertEquals(39.9147, home.camera().latitude, 1e-6)
    }

    @Test
    fun aPickedCityMovesTheButtonAndTheMap() {
        val home = home()
        assertTrue(Host.waitFor(5000) { home.text(R.id.poiView) == "国贸停车场" })
        home.requireView().findViewById<View>(R.id.regionButton).performClick()
        val region = Host.next() as RegionActivity
        val list = region.findViewById<RecyclerView>(R.id.baseRecyclerView)
        assertTrue(Host.waitFor(5000) { list.childCount > 0 })
        // The adapter's data order, checked once rows are laid out.
        assertEquals(listOf("北京", "成都", "广州", "杭州", "上海", "深圳"), (list.adapter as SelectCountryAndCodeAdapter).data.map { it.name })
        tap("上海")
        assertTrue(region.isFinishing)
        assertEquals("上海", home.text(R.id.regionButton))
        // The code comes from the picked region list entry, 2, unlike the 021 that locating in
        // Shanghai gives.
        assertEquals("2", home.regionCode)
        assertEquals(121.4737, home.camera().longitude, 1e-6)
        // The place is resolved again at the new camera target.
        assertTrue(Host.waitFor(5000) { home.text(R.id.poiView) == "人民广场停车场" })
        // Names that give the same "#" marker sort as equal.
        assertEquals(0, PinyinComparator().compare(Bran(7, " ", "#"), Bran(8, "  ", "#")))
    }

    @Test
    fun aServicePhoneOnTheHomeOrMeTabOpensTheDialer() {
        val home = home()
        home.requireView().findViewById<View>(R.id.imageView).performClick()
        // The imageView tap shows the service phone number as a tappable text.
        assertTrue(Host.waitFor(5000) { Host.find("02161001234") != null })
        tap("02161001234")
        val dial = shadowOf(Host.app()).nextStartedActivity
        // Action and data are compared together as one pair.
        assertEquals(Intent.ACTION_DIAL to "tel:02161001234", dial.action to dial.dataString)
        val main = home.requireActivity()
        // Tab 2 is the Me tab.
        main.findViewById<TabLayout>(R.id.tabLayout).getTabAt(2)!!.select()
        // This wait is not asserted; tap fails on its own if the text never appears.
        Host.waitFor(5000) { Host.find("联系客服") != null }
        tap("联系客服")
        assertTrue(Host.waitFor(5000) { Host.find("4008001234") != null })
        tap("4008001234")
        assertEquals("tel:4008001234", shadowOf(Host.app()).nextStartedActivity.dataString)
    }

    @Test
    fun messagesAreListed() {
        home().requireView().findViewById<View>(R.id.homeMessage).performClick()
        val messages = Host.next() as MessageListActivity
        assertTrue(Host.waitFor(5000) { Host.find("雨天提醒") != null })
        // childCount counts the laid-out rows: three for the stub's messages.
        assertEquals(3, messages.findViewById<RecyclerView>(R.id.baseRecyclerView111).childCount)
    }
}
