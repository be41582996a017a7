/*
 * Stand-in for iFlytek MSC's com.iflytek.cloud.ErrorCode (iFlytek MSC is not served by any registry; cloud speech and a microphone cannot be had).
 */
package com.iflytek.cloud;

public class ErrorCode {
    public static final int SUCCESS = 0;
}
