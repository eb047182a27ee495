/*
 * A FrameLayout that shows one state at a time: its own children as content, or a centered text
 * for empty or error. show() hides every child but the chosen ones; only the error view's click
 * reaches the retry listener.
 */
package com.brimetia.qidu.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

/**
 * Shows its content (the children given in the layout), the empty state or the error state, whose
 * tap retries.
 */
class MultipleStatusLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val emptyView = statusView("暂无数据")
    private val errorView = statusView("加载失败，点击重试")

    private fun statusView(text: String) = TextView(context).apply {
        this.text = text
        gravity = Gravity.CENTER
    }

    fun setOnRetryClickListener(listener: OnClickListener) {
        errorView.setOnClickListener(listener)
    }

    fun showContent() = show(null)

    fun showEmpty() = show(emptyView)

    fun showError() = show(errorView)

    private fun show(status: View?) {
        // The status views are added on the first show call, so they sit after the layout's own
        // children; emptyView having a parent marks that as done.
        if (emptyView.parent == null) {
            addView(emptyView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            addView(errorView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        }
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // A null status means content: every child except the two status views is shown.
            val shown = if (status == null) child != emptyView && child != errorView else child == status
            child.visibility = if (shown) VISIBLE else GONE
        }
    }
}
