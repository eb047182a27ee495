package com.brimetia.qidu

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.main.common.http.HttpApi
import com.brimetia.qidu.activity.MainActivity
import gov.app.res.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import signserver.SignServer
import java.net.URL
import java.time.LocalDate

/**
 * The app's start, not a test: the stand-in sign server on this machine (at the app's default
 * server address), then the launcher activity under Robolectric for type 1 and type 2, printing
 * what each page shows. Run: mvn -q test -Dtest=AppStart [-Dstart=yyyy-MM-dd, the server's day 1]
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {

    @Test
    fun start() {
        val start = System.getProperty("start")?.let { LocalDate.parse(it) } ?: LocalDate.now()
        val server = SignServer(URL(HttpApi.DEFAULT_SERVER).port, start)
        for (type in 1..2) {
            val controller = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("type", type))
            val activity = controller.create().start().get()
            println("== Page type $type; before the answer: ${activity.status()}")
            controller.resume().visible()
            waitUntil { activity.cell(48) != null }
            val top = shadowOf(activity.findViewById<ImageView>(R.id.imgTop).drawable).createdFromResId
            val bottom = activity.findViewById<View>(R.id.imgBottom).visibility == View.VISIBLE
            println("top image ${activity.resources.getResourceEntryName(top)}, bottom image ${if (bottom) "shown" else "hidden"}")
            println("rule: ${activity.findViewById<TextView>(R.id.tvRule).text}")
            println("reward: ${activity.findViewById<TextView>(R.id.tvReward).text}")
            (0 until 49).chunked(7).forEach { row -> println(row.joinToString(" | ") { activity.cell(it)!!.replace('\n', ' ') }) }
        }
        server.stop()
    }
}
