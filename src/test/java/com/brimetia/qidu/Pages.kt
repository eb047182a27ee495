package com.brimetia.qidu

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brimetia.qidu.view.MultipleStatusLayout
import gov.app.res.R
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Runs the main looper until done holds, while the sign server answers on its own threads. */
fun waitUntil(done: () -> Boolean) {
    repeat(500) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        if (done()) return
        Thread.sleep(10)
    }
    throw AssertionError("timed out")
}

/** The text of the day cell at position, null while it is not shown. */
fun Activity.cell(position: Int) =
    (findViewById<RecyclerView>(R.id.rv).findViewHolderForAdapterPosition(position)?.itemView as TextView?)?.text?.toString()

/** The text of the status shown: the empty or the error view, or "content". */
fun Activity.status(): String {
    val layout = findViewById<MultipleStatusLayout>(R.id.multipleStatusLayout)
    val shown = (0 until layout.childCount).map { layout.getChildAt(it) }.single { it.visibility == View.VISIBLE }
    return if (shown is TextView) shown.text.toString() else "content"
}
