package app.main.common.utils

import app.main.common.bean.UserInfoBean

/**
 * Holds the signed-in user; the user is not a VIP until a purchase, which this project does not
 * have.
 */
class UserManager private constructor() {

    private val userInfo = UserInfoBean()

    fun getUserInfo() = userInfo

    companion object {
        private val instance = UserManager()

        fun getInstance() = instance
    }
}
