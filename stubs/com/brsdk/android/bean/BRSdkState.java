// Stand-in for the BRSdk channel SDK's result state: a code and a message.
package com.brsdk.android.bean;

public class BRSdkState {

    public enum Code { success, fail, cancel }

    private final Code code;
    private final String msg;

    public BRSdkState(Code code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public Code getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
