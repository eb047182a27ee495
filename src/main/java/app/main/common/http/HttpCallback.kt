package app.main.common.http

import android.content.Context
import com.alibaba.fastjson.JSON
import com.brimetia.qidu.bean.RespJsonBean
import com.luck.picture.lib.utils.ToastUtils
import com.lzy.okgo.model.Response

/**
 * Takes the server's answers: an accepted one hands its data on to onHandleSuccess as JSON text, a
 * refused or failed one is toasted when showErrorToast is set.
 */
open class HttpCallback(private val context: Context?, showDialog: Boolean, private val showErrorToast: Boolean = false) {

    companion object {
        const val CODE_SUCCESS = 200
    }

    open fun onSuccess(response: Response<RespJsonBean>?) {
        val body = response?.body() ?: return
        if (body.code == CODE_SUCCESS) {
            onHandleSuccess(body.data?.let { JSON.toJSONString(it) }, response.rawCall, true, false)
        } else {
            onError(body.msg)
        }
    }

    open fun onHandleSuccess(data: String?, call: String, hideDialog: Boolean, isCacheData: Boolean) {
    }

    open fun onError(msg: String?) {
        if (showErrorToast && msg != null) {
            ToastUtils.showToast(context, msg)
        }
    }
}
