package com.brimetia.qidu.activity

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.brimetia.qidu.fragment.SignFragment

/**
 * The launcher: shows the sign page of the type it is started with ("type": 1 normal, 2 VIP).
 */
class MainActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(android.R.id.content, SignFragment.newInstance(intent.getIntExtra("type", 1)))
                .commit()
        }
    }
}
