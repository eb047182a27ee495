package com.brimetia.qidu.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import gov.app.res.R

/**
 * The notice of the final reward, for a VIP whose sign completes all 49 days.
 */
class SignFinalRewardDialog(context: Context?) : Dialog(context!!) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_sign_final_reward)
        findViewById<android.view.View>(R.id.btnClose).setOnClickListener { dismiss() }
    }
}
