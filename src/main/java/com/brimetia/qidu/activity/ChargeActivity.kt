package com.brimetia.qidu.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import gov.app.res.R

/**
 * The charge page, where a user opens VIP; its purchase flow is not part of this project.
 */
class ChargeActivity : Activity() {

    companion object {
        fun start(context: Context?, type: Int) {
            context?.startActivity(Intent(context, ChargeActivity::class.java).putExtra("type", type))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_charge)
    }
}
