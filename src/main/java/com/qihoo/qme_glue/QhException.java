/*
 * Checked exception carrying an integer error code, with or without a message; getErrorCode
 * returns the code passed to the constructor.
 */
package com.qihoo.qme_glue;

public class QhException extends Exception {
    private int mErrorCode;

    public int getErrorCode() {
        return this.mErrorCode;
    }

    public QhException(int errCode) {
        super();
        this.mErrorCode = errCode;
    }

    public QhException(int errCode, String msg) {
        super(msg);
        this.mErrorCode = errCode;
    }

}
