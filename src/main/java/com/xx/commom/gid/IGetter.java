package com.xx.commom.gid;

/**
 * Receives the device's OAID, or the reason it could not be read.
 */
public interface IGetter {

    void onOAUIDGetSuccess(String oaid);

    void onOAUIDGetFail(Exception error);
}
