// Stand-in for Tencent MTA analytics (see StatService): the error its start reports.
package com.tencent.stat;

public class MtaSDkException extends Exception {

    public MtaSDkException(String message) {
        super(message);
    }
}
