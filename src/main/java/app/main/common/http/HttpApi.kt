package app.main.common.http

import android.os.Handler
import android.os.Looper
import com.alibaba.fastjson.JSON
import com.brimetia.qidu.bean.RespJsonBean
import com.lzy.okgo.model.Response
import java.net.URL

/**
 * The sign server's calls. Its base URL is the setting "sign.server" (a system property), by
 * default the sign server on this machine.
 */
object HttpApi {

    const val DEFAULT_SERVER = "http://127.0.0.1:8090"

    fun getSignRule(type: Int, callback: HttpCallback) = get("/sign/rule?type=$type", callback)

    fun sign(type: Int, id: Int, flag: Int, callback: HttpCallback) = get("/sign/sign?type=$type&id=$id&flag=$flag", callback)

    fun prepareResign(callback: HttpCallback) = get("/sign/prepareResign", callback)

    /** Asks on a thread of its own and answers the callback on the main thread. */
    private fun get(path: String, callback: HttpCallback) {
        val url = System.getProperty("sign.server", DEFAULT_SERVER) + path
        val main = Handler(Looper.getMainLooper())
        Thread {
            try {
                val response = Response<RespJsonBean>()
                response.rawCall = url
                response.setBody(JSON.parseObject(URL(url).readText(), RespJsonBean::class.java))
                main.post { callback.onSuccess(response) }
            } catch (e: Exception) {
                main.post { callback.onError(e.message) }
            }
        }.start()
    }
}
