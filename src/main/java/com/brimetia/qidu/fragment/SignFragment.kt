/*
 * Shows a sign-in grid for either the normal page (type 1) or the VIP page (type 2), chosen by the
 * "type" argument. initView builds mHttpCallBack, which every sign request shares, and loadData
 * fetches the sign rule, which updateViews pushes into the text views and the adapter. A tap on a
 * day goes through the adapter lambda: a non-VIP user on the VIP page gets an upgrade prompt, a
 * re-signable day gets a paid confirmation, and any other unsigned day is signed at once. Each
 * sign response triggers a reload, and signSucceeded carries a success into that reload so the
 * final-reward check runs once.
 */
package com.brimetia.qidu.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.luck.picture.lib.utils.ToastUtils
import com.lzy.okgo.model.Response
import com.brimetia.qidu.activity.ChargeActivity
import com.brimetia.qidu.adapter.SignMenuAdapter
import com.brimetia.qidu.bean.CommonBean
import com.brimetia.qidu.bean.RespJsonBean
import com.brimetia.qidu.bean.SignRuleBean
import com.brimetia.qidu.dialog.CommonPopNew
import com.brimetia.qidu.dialog.SignFinalRewardDialog
import com.brimetia.qidu.event.ChangeSignVipEvent
import com.brimetia.qidu.utils.GridSpacingItemDecoration
import com.brimetia.qidu.view.MultipleStatusLayout

import app.main.common.http.HttpCallback
import app.main.common.http.HttpApi
import app.main.common.utils.DisplayUtil
import app.main.common.utils.UserManager

import com.lxj.xpopup.XPopup

import org.greenrobot.eventbus.EventBus

import gov.app.res.R

class SignFragment : AbsLazyFragment() {

    companion object Factory {
        /**
         * initView reads the type back; with no arguments it falls back to 1, but an arguments
         * bundle without the key would read as 0.
         */
        fun newInstance(type: Int): SignFragment {
            val bundle = Bundle()
            bundle.putInt("type", type)
            val fragment = SignFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    lateinit var mMultipleStatusLayout: MultipleStatusLayout

    private val adapter: SignMenuAdapter by lazy {
        // If t is present and unsigned, the tap is refused, with a toast only when t itself can be
        // re-signed.
        SignMenuAdapter { t, item, pos ->
            if (!UserManager.getInstance().getUserInfo().isIs_vip() && getType() == 2) {
                showSignPop(0)
                return@SignMenuAdapter
            }

            if (t?.is_sign == 0) {
                if (t.can_resign == 1) {
                    ToastUtils.showToast(context, getString(R.string.str_sign_need_resign))
                }
                return@SignMenuAdapter
            }

            // Already signed items do nothing; direct signing passes flag 0, while re-signing
            // passes 1 after confirmation.
            if (item.is_sign == 0) {
                if (item.can_resign == 1) {
                    showPopDialog(2, item)
                } else {
                    HttpApi.sign(getType(), item.id, 0, mHttpCallBack)
                }
            }
        }
    }
    /**
     * Assigned in initView and shared by direct and re-sign requests, so both paths end in the
     * same toast-and-reload handling.
     */
    lateinit var mHttpCallBack: HttpCallback
    private var type = 1 //1普通用户签到页面， 2vip签到页面
    private var signRule: SignRuleBean? = null
    private var tvRule: TextView? = null
    private var tvReward: TextView? = null
    /**
     * Set by mHttpCallBack, read by the next updateViews, and cleared in showFinalRewardDialog, so
     * the reward check runs once per success.
     */
    private var signSucceeded = false
    override fun getLayoutId(): Int {
        return R.layout.fragment_sign
    }

    override fun initView(view: View) {
        // A parse failure is swallowed and skips the reload; a parsed response reloads whether the
        // sign worked or not.
        mHttpCallBack = object : HttpCallback(context, true, true) {
            override fun onHandleSuccess(data: String?, call: String, hideDialog: Boolean, isCacheData: Boolean) {
                super.onHandleSuccess(data, call, hideDialog, isCacheData)

                try {
                    val bean = JSON.parseObject(data, CommonBean::class.java)
                    bean.msg?.let {
                        ToastUtils.showToast(context, it)
                    }

                    // Success is detected only when result equals the localized string exactly.
                    if (bean.result.equals(getString(R.string.str_sign_success))) {
                        signSucceeded = true
                    }

                    loadData()
                } catch (e: Exception) {
                }
            }
        }

        mMultipleStatusLayout = view.findViewById(R.id.multipleStatusLayout)
        mMultipleStatusLayout.setOnRetryClickListener { loadData() }
        // The empty state stays until the first rule load calls showContent or showError.
        mMultipleStatusLayout.showEmpty()
        tvRule = view.findViewById(R.id.tvRule)
        tvReward = view.findViewById(R.id.tvReward)
        type = arguments?.getInt("type") ?: 1
        view.findViewById<ImageView>(R.id.imgTop).setImageResource(if (type == 1) R.mipmap.bg_sign_normal else R.mipmap.bg_sign_vip)
        view.findViewById<View>(R.id.imgBottom).visibility = if (type == 1) View.GONE else View.VISIBLE
        val rv: RecyclerView = view.findViewById(R.id.rv)
        rv.adapter = adapter
        // Spacing decoration for a 7-column grid with a 2dp gap.
        rv.addItemDecoration(GridSpacingItemDecoration(7, DisplayUtil.dp2px(rv.context, 2), false, true, false))
    }

    override fun loadData() {
        loadSignRule()
    }

    fun getType() = type

    private fun loadSignRule() {
        HttpApi.getSignRule(type, object : HttpCallback(context, true) {
            override fun onHandleSuccess(
                data: String?,
                call: String,
                hideDialog: Boolean,
                isCacheData: Boolean
            ) {
                try {
                    signRule = JSON.parseObject(data, SignRuleBean::class.java)
                    updateViews()
                    // showContent runs only after updateViews finishes, so an exception there also
                    // switches to the error view, whose retry calls loadData again.
                    mMultipleStatusLayout.showContent()
                } catch (e: Exception) {
                    mMultipleStatusLayout.showError()
                }
            }
        })
    }

    private fun updateViews() {
        if (signRule != null) {
            tvRule!!.text = signRule!!.rule
            tvReward!!.text = signRule!!.reward
            adapter.setList(signRule!!.sign_reward)
            if (signSucceeded) {
                showFinalRewardDialog()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun showFinalRewardDialog() {
        // Cleared before the early return, so a non-VIP success does not fire the dialog on a
        // later reload.
        signSucceeded = false
        if (!UserManager.getInstance().getUserInfo().isIs_vip() || type != 2) {
            return
        }
        var dayCount = 0
        if (signRule != null) {
            signRule!!.getSign_reward()?.forEach {
                if (it.is_sign == 1) {
                    dayCount++
                }
            }
            // Only an exact count opens the dialog: 49 signed items show it, while 48 or 50 do
            // not.
            if (dayCount == 49) {
                SignFinalRewardDialog(context).let {
                    XPopup.Builder(context).asCustom(it).show()
                }
            }
        }

    }

    private fun showSignPop(type: Int) {
        showPopDialog(type, null)
    }
    /**
     * Type 1 handles a VIP user on the normal page, type 2 confirms a re-sign costing
     * retroactive_sign_coins, and any other type, including 0, offers VIP; only type 0 labels the
     * button "立即开通".
     */
    private fun showPopDialog(type: Int, bean: SignRuleBean.SignRewardBean?) {
        var msg = ""
        when (type) {
            1 -> msg = "您好，尊贵的VIP用户\n这里是普通用户签到页面\n请移步到VIP签到页面进行活动"
            2 -> {
                if (signRule != null) {
                    msg = "您好，补签需要支付" + signRule!!.retroactive_sign_coins + "金币\n是否需要补签？"
                } else
                    msg = "您好，这里是VIP签到区，您还不是VIP用户\n请先开通VIP，再来这里完成签到"
            }
            else -> {
                msg = "您好，这里是VIP签到区，您还不是VIP用户\n请先开通VIP，再来这里完成签到"
            }
        }
        val pop = CommonPopNew(
            context, msg, if (type == 0) "立即开通" else "确认"
        ) { isOk ->
            if (isOk == 2) {//点击确定
                when (type) {
                    1 -> {
                        //vip用户进普通签到页面，去vip签到页面
                        EventBus.getDefault().post(ChangeSignVipEvent())
                    }
                    2 -> {
                        //弹窗确认补签
                        if (bean != null) {
                            //发起补签
                            HttpApi.prepareResign(object : HttpCallback(context, true, true) {
                                override fun onSuccess(response: Response<RespJsonBean>?) {
                                    super.onSuccess(response)
                                    HttpApi.sign(getType(), bean.id, 1, mHttpCallBack)
                                }
                            })
                        }
                    }
                    else -> {
                        // Reached for type 0 and any other unhandled type, opening the charge
                        // screen with argument 0.
                        ChargeActivity.start(context, 0)
                    }

                }
            }
        }
        XPopup.Builder(context).asCustom(pop).show()
    }
}
