package com.zennolio.gamesdk.download;

import android.database.ContentObserver;
import android.os.Handler;
import android.os.Message;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Description: 用于更新下载进度，每秒查询一次下载进度
 */

public class DownloadChangeObserver extends ContentObserver {

    private Handler handler;
    public static final int HANDLE_DOWNLOAD = 0x0000001;

    /**
     * The same handler receives both the content-change callbacks and the progress messages.
     */
    public DownloadChangeObserver(Handler handler) {
        super(handler);
        this.handler = handler;
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
    }

    @Override
    public void onChange(boolean selfChange) {
        // Every change notification schedules another once-per-second task on the single executor
        // thread.
        startDownloadProgress();
    }

    private ScheduledExecutorService scheduledExecutorService;
    private boolean isDownloadFinish = false;

    /**
     * 当下载完成的时候需要执行此方法
     */
    public void onDownloadFinish(){
        // The scheduled tasks stop with the executor; updateProgress sends nothing once this flag
        // is set or the handler is null.
        isDownloadFinish = true;
        scheduledExecutorService.shutdown();
        //移除上一次的消息，避免上一次的消息影响本次数据
        if (handler!=null){
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
        }
    };

    private void updateProgress() {
        // Read into a local so that onDownloadFinish nulling the field cannot cause a null
        // dereference between the check and the send.
        Handler handler = this.handler;
        if (handler!=null && !isDownloadFinish) {
            // 发消息更新进度
            Message message = handler.obtainMessage(HANDLE_DOWNLOAD, "");
            handler.sendMessage(message);
        }
    }

    /**
     * 开始下载进程
     */
    public void startDownloadProgress() {
        // After onDownloadFinish the handler is gone and the executor is shut down, so no
        // progress is scheduled or sent again.
        isDownloadFinish = false;
        scheduledExecutorService.scheduleAtFixedRate(progressRunnable, 0, 1, TimeUnit.SECONDS);
    }
}
