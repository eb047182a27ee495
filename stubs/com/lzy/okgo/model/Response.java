package com.lzy.okgo.model;

/**
 * Stand-in for OkGo's Response (OkGo is not served): the answer's body and the call's URL, as
 * HttpApi fills them and HttpCallback reads them.
 */
public class Response<T> {
    private T body;
    private String rawCall;

    public T body() {
        return body;
    }

    public void setBody(T body) {
        this.body = body;
    }

    public String getRawCall() {
        return rawCall;
    }

    public void setRawCall(String rawCall) {
        this.rawCall = rawCall;
    }
}
