/*
 * Tests the sign page end to end under Robolectric against a SignServer on a free local port,
 * which the app reaches through the sign.server property. Each test seeds the server's signed
 * dates and coins, launches MainActivity with a page type and lets waitUntil run the main looper
 * until the 49th cell is bound. Assertions then read cell texts, toasts, the latest dialog and the
 * server's own records. tearDown stops the server and clears the VIP flag on the UserManager
 * singleton.
 */
package com.brimetia.qidu

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.main.common.utils.UserManager
import com.brimetia.qidu.activity.ChargeActivity
import com.brimetia.qidu.activity.MainActivity
import com.brimetia.qidu.dialog.CommonPopNew
import com.brimetia.qidu.dialog.SignFinalRewardDialog
import com.brimetia.qidu.view.MultipleStatusLayout
import com.sun.net.httpserver.HttpServer
import gov.app.res.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import signserver.SignServer
import java.net.InetSocketAddress
import java.time.LocalDate

/**
 * The app's requests run on real threads against real local HTTP, so each test polls the looper
 * through waitUntil instead of idling it once.
 */
@RunWith(RobolectricTestRunner::class)
class SignPageTest {

    private lateinit var server: SignServer
    private lateinit var activity: MainActivity
    private lateinit var start: LocalDate

    /** Starts the sign server with today as day daysAgo + 1 and points the app at it. */
    private fun startServer(daysAgo: Long) {
        start = LocalDate.now().minusDays(daysAgo)
        // Port 0 lets the system choose a free port, which port() reads back.
        server = SignServer(0, start)
        // HttpApi reads this property on every request, so it can be switched mid-test, as the
        // error test does.
        System.setProperty("sign.server", "http://127.0.0.1:${server.port()}")
    }

    /** Signs days from..to (1-based) of a page type in the server's records. */
    private fun preSign(type: Int, days: IntRange) {
        // Day n is start + n - 1, as SignServer.day gives within the first cycle: day 49 is start
        // + 48.
        server.signed.getOrPut(type) { HashSet() }.addAll(days.map { start.plusDays(it - 1L) })
    }

    @After
    fun tearDown() {
        server.stop()
        // The VIP flag lives in a singleton, so a test that sets it must not leave it set for the
        // next.
        UserManager.getInstance().getUserInfo().setIs_vip(false)
    }

    private fun launch(type: Int): ActivityController<MainActivity> {
        val controller = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("type", type))
        // get() returns the activity before onCreate runs, so a test can step through the
        // lifecycle itself.
        activity = controller.get()
        return controller
    }

    private fun open(type: Int) {
        // setup() runs through onResume, where the lazy fragment asks for the rule.
        launch(type).setup()
        // Position 48 is the last of 49 cells, so it is non-null only once the rule has arrived
        // and the grid has laid out every row.
        waitUntil { cell(48) != null }
    }

    private fun <T : View> view(id: Int): T = activity.findViewById(id)

    private fun cell(position: Int) = activity.cell(position)

    private fun status() = activity.status()

    /** Taps a cell and waits until it shows state. */
    private fun tap(position: Int, state: String? = null) {
        view<RecyclerView>(R.id.rv).findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        // With state null the looper runs once and returns; otherwise the text must match the
        // adapter's format, such as 第1天\n已签到 for position 0.
        waitUntil { state == null || cell(position) == "第${position + 1}天\n$state" }
    }

    /**
     * Fails the test unless the last dialog shown is a CommonPopNew.
     */
    private fun pop() = ShadowDialog.getLatestDialog() as CommonPopNew

    @Test
    fun normalPageShowsEmptyThenTheRuleInSevenColumns() {
        startServer(2)
        preSign(1, 1..1)
        // Stops after onStart: loadData waits for the first onResume, so no request has gone out
        // and the page shows its empty state.
        val controller = launch(1).create().start()
        assertEquals("暂无数据", status())
        controller.resume().visible()
        waitUntil { cell(48) != null }

        assertEquals("content", status())
        assertTrue(view<TextView>(R.id.tvRule).text.startsWith("连续签到49天"))
        // Coins start at 0, and preSign adds dates without crediting any coins.
        assertTrue(view<TextView>(R.id.tvReward).text.contains("我的金币：0"))
        val rv = view<RecyclerView>(R.id.rv)
        assertEquals(49, rv.adapter!!.itemCount)
        assertEquals(7, (rv.layoutManager as GridLayoutManager).spanCount)
        // Today is day 3: day 1 was pre-signed, day 2 is past and unsigned so can_resign is 1, and
        // days 3 and 4 are not past.
        assertEquals(listOf("第1天\n已签到", "第2天\n补签", "第3天\n未签到", "第4天\n未签到"), (0..3).map { cell(it) })
        assertEquals(R.mipmap.bg_sign_normal, shadowOf(view<ImageView>(R.id.imgTop).drawable).createdFromResId)
        assertEquals(View.GONE, view<View>(R.id.imgBottom).visibility)
    }

    @Test
    fun vipPageShowsItsImages() {
        startServer(0)
        // With today as day 1, no day is past yet, so cell 0 reads 未签到.
        open(2)
        assertEquals("第1天\n未签到", cell(0))
        assertEquals(R.mipmap.bg_sign_vip, shadowOf(view<ImageView>(R.id.imgTop).drawable).createdFromResId)
        assertEquals(View.VISIBLE, view<View>(R.id.imgBottom).visibility)
    }

    @Test
    fun answerThatDoesNotParseShowsErrorAndRetryLoads() {
        startServer(0)
        val bad = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        bad.createContext("/") { exchange ->
            val body = """{"code":200,"msg":"","data":"oops"}""".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        bad.start()
        System.setProperty("sign.server", "http://127.0.0.1:${bad.address.port}")
        launch(1).setup()
        waitUntil { status() != "暂无数据" }
        bad.stop(0)
        assertEquals("加载失败，点击重试", status())

        System.setProperty("sign.server", "http://127.0.0.1:${server.port()}")
        val layout = view<MultipleStatusLayout>(R.id.multipleStatusLayout)
        // The status views follow the layout's own children, empty then error, so with one content
        // child the error view is child 2; its click retries.
        layout.getChildAt(2).performClick()
        waitUntil { cell(48) != null }
        assertEquals("content", status())
    }

    @Test
    fun signTodayToastsAndShowsSigned() {
        startServer(0)
        open(1)
        tap(0, "已签到")
        // Today is day 1, so the flag 0 sign passes and the toast shows the server's message with
        // DAY_COINS 10.
        assertEquals("签到成功，第1天获得10金币", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun signRefusedByTheServerToastsAndStaysOpen() {
        startServer(0)
        preSign(1, 1..1)
        open(1)
        // Day 1 is today and already signed, so day 2 is tomorrow; its sign reaches the server,
        // which refuses it because the date is not today.
        tap(1)
        waitUntil { ShadowToast.getTextOfLatestToast() == "只能签到今天" }
        assertEquals("第2天\n未签到", cell(1))
    }

    @Test
    fun tapAfterAnUnsignedDayToastsOnlyWhenThatDayCanBeResigned() {
        startServer(1)
        open(1)
        // Today is day 2; its tap finds day 1 unsigned and past, so the page asks for a re-sign of
        // that day first and signs nothing.
        tap(1)
        assertEquals(activity.getString(R.string.str_sign_need_resign), ShadowToast.getTextOfLatestToast())
        // Day 3's previous day is today, unsigned but not re-signable, so no second toast appears.
        tap(2)
        assertEquals(1, ShadowToast.shownToastCount())
        assertTrue(server.signed.values.flatten().isEmpty())
    }

    @Test
    fun paidResignTakesTheCoinsAndSigns() {
        startServer(1)
        server.coins = 20
        open(1)
        tap(0)
        // The price 20 comes from the rule's retroactive_sign_coins.
        assertEquals("您好，补签需要支付20金币\n是否需要补签？", pop().findViewById<TextView>(R.id.tvMsg).text)
        pop().findViewById<View>(R.id.btnConfirm).performClick()
        waitUntil { cell(0) == "第1天\n已签到" }
        assertEquals("补签成功，第1天获得10金币", ShadowToast.getTextOfLatestToast())
        // prepareResign takes 20, then the sign credits 10 for the day: 20 - 20 + 10 = 10.
        assertEquals(10, server.coins)
    }

    @Test
    fun resignWithTooFewCoinsOrCancelledSignsNothing() {
        startServer(1)
        server.coins = 10
        open(1)
        tap(0)
        pop().findViewById<View>(R.id.btnCancel).performClick()
        // Cancel closes the dialog without a request or a toast.
        assertEquals(0, ShadowToast.shownToastCount())

        tap(0)
        pop().findViewById<View>(R.id.btnConfirm).performClick()
        waitUntil { ShadowToast.showedToast("金币不足，补签需要20金币") && ShadowToast.shownToastCount() == 2 }
        assertEquals("第1天\n补签", cell(0))
        // prepareResign refuses at 10 < 20, so the coins, the records and the cell's 补签 all stay
        // unchanged.
        assertEquals(10, server.coins)
        assertTrue(server.signed.values.flatten().isEmpty())
    }

    @Test
    fun nonVipOnVipPageIsOfferedVipAndSignsNothing() {
        startServer(0)
        open(2)
        tap(0)
        assertEquals("立即开通", pop().findViewById<TextView>(R.id.btnConfirm).text)
        pop().findViewById<View>(R.id.btnConfirm).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(ChargeActivity::class.java.name, started.component!!.className)
        assertEquals(0, started.getIntExtra("type", -1))
        // Runs ChargeActivity through onResume to check that its layout inflates.
        Robolectric.buildActivity(ChargeActivity::class.java, started).setup()
        assertTrue(server.signed.values.flatten().isEmpty())
    }

    @Test
    fun vipSignThatCompletesAll49DaysShowsTheFinalReward() {
        startServer(48)
        // Today is day 49 and days 1 to 48 are signed, so tapping day 49 completes all 49.
        preSign(2, 1..48)
        UserManager.getInstance().getUserInfo().setIs_vip(true)
        open(2)
        tap(48, "已签到")
        assertTrue(ShadowDialog.getLatestDialog() is SignFinalRewardDialog)
    }

    @Test
    fun noFinalRewardAt48DaysOrOnTheNormalPage() {
        startServer(48)
        // Day 1 is left out, so signing day 49 gives only 48 signed days on the VIP page.
        preSign(2, 2..48)
        preSign(1, 1..48)
        UserManager.getInstance().getUserInfo().setIs_vip(true)
        open(2)
        tap(48, "已签到")
        open(1)
        tap(48, "已签到")
        // Neither page showed any dialog, including the normal page after all 49 of its days were
        // signed.
        assertEquals(null, ShadowDialog.getLatestDialog())
    }
}
