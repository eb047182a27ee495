/*
 * A msg and result text pair, with the same keys as the data SignServer's sign answer carries.
 */
package com.brimetia.qidu.bean;

public class CommonBean {
    private String msg;
    private String result;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
