/*
 * Two callbacks telling a caller whether a verification succeeded or failed.
 */
package com.zennolio.verify.listener;

/**
 * 验证码校验后的回调
 */
public interface VerifyAfterListern {
    void verifySuccessfully();

    void verificationFailed();
}
