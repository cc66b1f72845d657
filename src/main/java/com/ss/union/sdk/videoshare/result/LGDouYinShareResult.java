package com.ss.union.sdk.videoshare.result;

/**
 * The outcome of a share: the share app's error code (0 is success) and its message.
 */
public class LGDouYinShareResult {

    private int errNo;

    public void setErrno(int errNo) {
        this.errNo = errNo;
    }

    public int getErrNo() {
        return errNo;
    }

    public String getErrMsg() {
        switch (errNo) {
            case 0:
                return "Shared";
            case -2:
                return "Share cancelled";
            case -202:
                return "Share result could not be read";
            default:
                return "Share failed (" + errNo + ")";
        }
    }
}
