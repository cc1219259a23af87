package com.lanlarex.pad.utils.download.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.apache.http.HttpResponse;

/**
 * 下载任务基类。download 在后台线程读响应；子类用 sendMessage(obtainMessage(what, args))
 * 把结果发回创建任务的线程（没有 Looper 时为主线程），在那里由 handleMessage 分发：
 * PROGRESS {总长, 已下载, 速度} → onProgress2，ERROR {Throwable, byte[]} → onError(Throwable)。
 */
public abstract class BaseDownloadTask {

    protected static final int PROGRESS_MESSAGE = 0;
    protected static final int ERROR_MESSAGE = 1;

    private final Handler handler;

    public BaseDownloadTask() {
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                BaseDownloadTask.this.handleMessage(msg);
            }
        };
    }

    /**
     * 在后台线程里读取响应并写文件
     */
    protected abstract void download(HttpResponse response);

    protected void handleMessage(Message msg) {
        Object[] args = (Object[]) msg.obj;
        switch (msg.what) {
            case PROGRESS_MESSAGE:
                onProgress2((Long) args[0], (Long) args[1], (Long) args[2]);
                break;
            case ERROR_MESSAGE:
                onError((Throwable) args[0]);
                break;
            default:
                break;
        }
    }

    protected Message obtainMessage(int what, Object[] args) {
        return handler.obtainMessage(what, args);
    }

    protected void sendMessage(Message msg) {
        handler.sendMessage(msg);
    }

    /**
     * 在后台线程调用：把失败发回任务线程
     */
    protected void onError(Throwable error, byte[] content) {
        sendMessage(obtainMessage(ERROR_MESSAGE, new Object[]{error, content}));
    }

    /**
     * 任务线程上：下载失败
     */
    public void onError(Throwable error) {
    }

    /**
     * 任务线程上：下载进度，速度单位 KiB/s
     */
    public void onProgress2(long totalSize, long currentSize, long speed) {
    }

    /**
     * 任务线程上：下载成功
     */
    public void onSuccess(String response) {
    }
}
