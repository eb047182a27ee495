/*
 * Holds whether the user is a VIP; false until setIs_vip(true) is called.
 */
package app.main.common.bean;

public class UserInfoBean {
    private boolean is_vip;

    public boolean isIs_vip() {
        return is_vip;
    }

    public void setIs_vip(boolean is_vip) {
        this.is_vip = is_vip;
    }
}
