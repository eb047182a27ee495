package com.brimetia.qidu.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Inflates getLayoutId(), hands the view to initView, and calls loadData once, when the page is
 * first shown.
 */
abstract class AbsLazyFragment : Fragment() {

    private var loaded = false

    abstract fun getLayoutId(): Int

    abstract fun initView(view: View)

    abstract fun loadData()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(getLayoutId(), container, false)
        initView(view)
        return view
    }

    override fun onResume() {
        super.onResume()
        if (!loaded) {
            loaded = true
            loadData()
        }
    }
}
