// Stand-in for the Cloopen (Yuntongxun) IM SDK: result code of an operation; 200 is success.
package com.yuntongxun.ecsdk;

public class ECError {

    public static final int SUCCESS = 200;

    public final int errorCode;
    public final String errorMsg;

    public ECError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }
}
