/*
 * Covers FeedbackActivity's photo picking, upload and preview. pick() plays the part of
 * PictureSelector: it taps the add cell, checks the selector config, writes n tiny PNGs and
 * returns them as already compressed media. The first test submits a description, a phone and two
 * photos. It tries a spoiled upload token first, which must fail without leaving a loading dialog,
 * then the real token, and reads what the stub server stored. The second test opens the preview
 * from the feedback grid and from a NineGridView.
 */
package com.obdatra.xiche.ui.feedback

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.tabs.TabLayout
import com.jess.arms.adapter.NineImageAdapter
import com.jess.arms.utils.MmkvUtils
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import com.obdatra.xiche.MainActivity
import com.obdatra.xiche.R
import com.obdatra.xiche.ServerRule
import com.torvonex.app.widget.grid.NineGridView
import host.Host
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import server.StubServer
import java.io.File
import java.net.URL
import java.time.Duration

@RunWith(Host.Runner::class)
class FeedbackActivityTest {
    @get:Rule
    val server = ServerRule()

    /**
     * Taps the add cell, checks that the picker gets the limit and the current selection, and
     * answers as PictureSelector does: n small images with their compressed copies.
     */
    private fun pick(feedback: FeedbackActivity, n: Int): List<File> {
        val cells = feedback.findViewById<RecyclerView>(R.id.baseRecyclerView)
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)) // PictureSelector drops taps within 600 ms
        cells.getChildAt(cells.childCount - 1).performClick()
        val picker = shadowOf(feedback).nextStartedActivityForResult
        // The picker limit is 3, and the current selection equals the photo cells, which are all
        // cells but the add cell.
        assertEquals(3, SelectorProviders.getInstance().selectorConfig.maxSelectNum)
        assertEquals(cells.childCount - 1, SelectorProviders.getInstance().selectorConfig.selectCount)
        // Image i is i by 2 pixels, so each file has different bytes: p1.png is 1x2 and p2.png is
        // 2x2.
        val files = (1..n).map { File(feedback.cacheDir, "p$it.png").apply { outputStream().use { o -> Bitmap.createBitmap(it, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o) } } }
        // Each file serves as its own compressPath, as PictureSelector returns compressed picks.
        val media = files.map { LocalMedia.generateLocalMedia(feedback, it.path).apply { compressPath = it.path; isCompressed = true } }
        shadowOf(feedback).receiveResult(picker.intent, Activity.RESULT_OK, Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, ArrayList(media)))
        // Not asserted; it only gives the grid time to show n photos plus the add cell.
        Host.waitFor(1000) { cells.childCount == n + 1 }
        return files
    }

    @Test
    fun feedbackWithTwoPhotosPostsTheirUrls() {
        server.signIn()
        val main = Host.launch<MainActivity>(Intent(Host.app(), MainActivity::class.java))
        // qn_token must be fetched before submitting, because the upload reads it from MMKV.
        assertTrue(Host.waitFor(5000) { !MmkvUtils.decodeString("qn_token").isNullOrEmpty() })
        main.findViewById<TabLayout>(R.id.tabLayout).getTabAt(2)!!.select()
        Host.find("意见反馈")!!.performClick()
        val feedback = Host.next() as FeedbackActivity
        pick(feedback, 1)
        // The second pick replaces the first: it starts with one photo selected and returns two,
        // so two URLs are posted.
        val files = pick(feedback, 2)
        // The field with id contact takes the description and picture takes the phone, matching
        // problemDescription and contact below.
        feedback.findViewById<EditText>(R.id.contact).setText("刹车异响")
        feedback.findViewById<EditText>(R.id.picture).setText("13800000000")
        val token = MmkvUtils.decodeString("qn_token")
        // Prefixing x spoils the token, so the upload is refused.
        MmkvUtils.encode("qn_token", "x$token")
        Host.find("提交")!!.performClick()
        assertTrue(Host.waitFor(5000) { Host.find("invalid upload token") != null })
        // No loading dialog may stay up after the failure.
        assertNull(Host.find("正在加载"))
        MmkvUtils.encode("qn_token", token)
        Host.find("提交")!!.performClick()
        assertTrue(Host.waitFor(5000) { feedback.isFinishing })
        @Suppress("UNCHECKED_CAST")
        val posted = (StubServer::class.java.getDeclaredField("feedback").apply { isAccessible = true }.get(server.server) as List<Map<String, Any>>).single()
        assertEquals("刹车异响", posted["problemDescription"])
        assertEquals("13800000000", posted["contact"])
        val urls = posted["picture"] as List<*>
        assertEquals(2, urls.size)
        // Each uploaded URL must serve exactly the bytes of its picked file, in pick order.
        for (i in files.indices) assertArrayEquals(files[i].readBytes(), URL(urls[i] as String).readBytes())
    }

    @Test
    fun aTapOnAPhotoOpensThePreviewAtItsIndex() {
        val feedback = Host.launch<FeedbackActivity>(Intent(Host.app(), FeedbackActivity::class.java))
        pick(feedback, 2)
        // Another second passes, so this tap is not dropped as too soon after the last one.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        // Child 1 is the second photo, so the preview opens at 2 of 2.
        feedback.findViewById<RecyclerView>(R.id.baseRecyclerView).getChildAt(1).performClick()
        Host.next()
        assertNotNull(Host.find("2/2"))
        // A standalone grid with three URLs, whose third cell must open the preview at 3 of 3.
        val grid = NineGridView(feedback)
        grid.setAdapter(NineImageAdapter(feedback, RequestOptions(), listOf("a.png", "b.png", "c.png")))
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        grid.getChildAt(2).performClick()
        Host.next()
        assertNotNull(Host.find("3/3"))
    }
}
