// Stand-in for Tencent YSDK (not on Maven Central): crash-report extras listener.
package com.tencent.ysdk.module.bugly;

public interface BuglyListener {
    byte[] OnCrashExtDataNotify();

    String OnCrashExtMessageNotify();
}
