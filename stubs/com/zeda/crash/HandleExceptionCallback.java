// Stand-in for the ZDCrash crash reporter (com.zeda.crash), which is not available: only the
// members this project calls.
package com.zeda.crash;

/**
 * Told about an uncaught exception before the process's previous handler gets it.
 */
public interface HandleExceptionCallback {

    void onHandleException(Throwable e);
}
