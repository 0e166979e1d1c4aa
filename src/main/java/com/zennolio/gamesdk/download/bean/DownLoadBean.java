/*
 * Plain mutable holder sent with download updates: a progress value, bytes done, total bytes and a
 * status code. All are zero until set.
 */
package com.zennolio.gamesdk.download.bean;

/**
 * 下载进度事件
 */
public class DownLoadBean {
    /**
     * Stored separately from the byte counts, and nothing in this class derives it from them.
     */
    private int updateProgress;
    private long downloadBytes;
    private long totalBytes;
    private int status;

    public int getUpdateProgress() {
        return updateProgress;
    }

    public void setUpdateProgress(int updateProgress) {
        this.updateProgress = updateProgress;
    }

    public long getDownloadBytes() {
        return downloadBytes;
    }

    public void setDownloadBytes(long downloadBytes) {
        this.downloadBytes = downloadBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
