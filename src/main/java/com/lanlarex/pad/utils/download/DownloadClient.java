/*
 * Binds a download task to an Android Handler and turns its callbacks into the update dialog's
 * message codes: 539 for progress, 542 for failure, and 538 followed by 540 for success. It tracks
 * whether a transfer is active so the dialog can tell a running download from an idle one, and
 * setHandler lets a new dialog take over the reports.
 */
package com.lanlarex.pad.utils.download;

import android.os.Handler;
import android.os.Message;

import cn.lanlarex.www.utils.Logger;

public class DownloadClient extends AbstractDownloadTask {
    private static final String TAG = "DownloadClient";
    private Handler handler;
    /**
     * Set by the first progress update and cleared on error or success; refreshButtons reads it to
     * decide whether to show the progress layout.
     */
    private boolean running = false;

    public boolean isRunning() {
        return running;
    }

    public DownloadClient(String filePath, String fileName, Handler handler) {
        super(filePath, fileName);
        this.handler = handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onProgressUpdate(long totalSize, long currentSize, long speed) {
        super.onProgressUpdate(totalSize, currentSize, speed);
        running = true;
        long downloadPercent = 100L * currentSize / totalSize;
        Logger.debug(TAG, "progress currentSize " + currentSize + "");
        Logger.debug(TAG, "progress speed " + speed + "");
        Logger.debug(TAG, "progress downloadPercent" + downloadPercent);
        Message message = new Message();
        message.what = 539;
        // Computed in float, e.g. 3,000,000 of 12,000,000 bytes gives 25 for the progress bar.
        message.arg1 = (int) ((float) currentSize / (float) totalSize * 100);
        handler.sendMessage(message);
    }


    @Override
    public void onError(Throwable error) {
        // 542 lets the dialog return to its buttons; the target file is removed if present, while
        // the ".download" temp file is left in place.
        super.onError(error);
        running = false;
        Message message = new Message();
        message.what = 542;
        handler.sendMessage(message);
        Logger.debug(TAG, "down fail");
        deleteTargetFile();
    }

    @Override
    public void onSuccess(byte[] response) {
        // Also reached when the target already existed and the download was skipped.
        super.onSuccess(response);
        running = false;
        setCancelled(true);
        Logger.debug(TAG, "down success" + response + " btye");
        Logger.debug(TAG, "down file" + getTargetFile().getAbsolutePath());
        Message message = new Message();
        message.what = 538;
        message.obj = getTargetFile();
        handler.sendMessage(message);

        // Sent after 538, so the dialog is already in install state with apkPath set when the
        // installer is launched.
        Message installMessage = new Message();
        installMessage.what = 540;
        installMessage.obj = getTargetFile();
        handler.sendMessage(installMessage);
    }

    private void deleteTargetFile() {
        if (getTargetFile().exists()) {
            getTargetFile().delete();
        }
    }
}
