// Stand-in for the ZDCrash crash reporter (com.zeda.crash), which is not available: only the
// members this project calls.
package com.zeda.crash;

/**
 * Settings of the crash handler, made through Builder.
 */
public class CrashConfig {

    final boolean showLog;
    final HandleExceptionCallback exceptionCallback;
    final int sleepSecond;
    final int platform;
    final String sdkVersion;

    private CrashConfig(Builder builder) {
        this.showLog = builder.showLog;
        this.exceptionCallback = builder.exceptionCallback;
        this.sleepSecond = builder.sleepSecond;
        this.platform = builder.platform;
        this.sdkVersion = builder.sdkVersion;
    }

    public static class Builder {
        private boolean showLog;
        private HandleExceptionCallback exceptionCallback;
        private int sleepSecond;
        private int platform;
        private String sdkVersion;

        public Builder showLog(boolean showLog) {
            this.showLog = showLog;
            return this;
        }

        public Builder setExceptionCallback(HandleExceptionCallback callback) {
            this.exceptionCallback = callback;
            return this;
        }

        public Builder setSleepSecond(int sleepSecond) {
            this.sleepSecond = sleepSecond;
            return this;
        }

        public Builder setPlatform(int platform) {
            this.platform = platform;
            return this;
        }

        public Builder setSdkVersion(String sdkVersion) {
            this.sdkVersion = sdkVersion;
            return this;
        }

        public CrashConfig build() {
            return new CrashConfig(this);
        }
    }
}
