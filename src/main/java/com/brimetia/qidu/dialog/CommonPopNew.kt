/*
 * A Dialog with a message, a cancel button and a confirm button with the given text. Either button
 * first dismisses the dialog, then calls back 1 for cancel or 2 for confirm. The context must not
 * be null, since the constructor asserts it.
 */
package com.brimetia.qidu.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import gov.app.res.R

/**
 * A message with cancel and confirm; confirm calls back 2, cancel 1.
 */
class CommonPopNew(
    context: Context?,
    private val msg: String,
    private val confirmText: String,
    private val callback: (Int) -> Unit
) : Dialog(context!!) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pop_common_new)
        findViewById<TextView>(R.id.tvMsg).text = msg
        val confirm = findViewById<TextView>(R.id.btnConfirm)
        confirm.text = confirmText
        confirm.setOnClickListener {
            dismiss()
            callback(2)
        }
        findViewById<TextView>(R.id.btnCancel).setOnClickListener {
            dismiss()
            callback(1)
        }
    }
}
