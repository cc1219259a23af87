/*
 * Links a background reader to callbacks on the creating thread through one Handler. Subclasses
 * implement download and the two-argument onError, and post PROGRESS and ERROR messages through
 * obtainMessage and sendMessage. The caller overrides the one-argument callbacks it needs, and
 * these always run on the thread that built the task.
 */
package com.lanlarex.pad.utils.download.http;

import android.os.Handler;
import android.os.Message;

import org.apache.http.HttpResponse;

/**
 * Base of the download tasks. download reads the response on a background thread; subclasses send
 * results with sendMessage(obtainMessage(what, args)) back to the thread that created the task,
 * where handleMessage dispatches them: PROGRESS {total, downloaded, speed} → onProgressUpdate,
 * ERROR {Throwable, byte[]} → onError(Throwable).
 */
public abstract class BaseDownloadTask {

    private static final int PROGRESS_MESSAGE = 0;
    private static final int ERROR_MESSAGE = 1;

    private final Handler handler;

    public BaseDownloadTask() {
        // A Handler made with no Looper argument binds to the constructing thread's Looper. The
        // task must therefore be created on a thread that has one, or this constructor throws a
        // RuntimeException.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                BaseDownloadTask.this.handleMessage(msg);
            }
        };
    }

    /**
     * Reads the response and writes the file, on a background thread.
     */
    protected abstract void download(HttpResponse response);

    protected void handleMessage(Message msg) {
        // obj is cast to Object[] before the switch, so even a message with an unknown what throws
        // if obj is not an array.
        Object[] args = (Object[]) msg.obj;
        switch (msg.what) {
            case PROGRESS_MESSAGE:
                // The values must be boxed as Long; an Integer here fails the cast with
                // ClassCastException.
                onProgressUpdate((Long) args[0], (Long) args[1], (Long) args[2]);
                break;
            case ERROR_MESSAGE:
                // The one-argument overload runs here on the task's thread; the byte[] element is
                // never read.
                onError((Throwable) args[0]);
                break;
            default:
                break;
        }
    }

    protected Message obtainMessage(int what, Object[] args) {
        // Takes a pooled Message whose obj is the args array.
        return handler.obtainMessage(what, args);
    }

    protected void sendMessage(Message msg) {
        // Messages go into one queue, so callbacks run in the order they were sent.
        handler.sendMessage(msg);
    }

    /**
     * Called on the background thread: sends the failure back to the task's thread.
     */
    protected abstract void onError(Throwable error, byte[] content);

    /**
     * On the task's thread: the download failed.
     */
    public void onError(Throwable error) {
    }

    /**
     * On the task's thread: download progress, speed in KiB/s.
     */
    public void onProgressUpdate(long totalSize, long currentSize, long speed) {
    }

    /**
     * On the task's thread: the download succeeded.
     */
    public void onSuccess(String response) {
    }
}
