/*
 * Finishes the activity if onActivity is not called again within five minutes. Each onActivity
 * cancels the pending task and schedules a new one on a single daemon thread. shutdown cancels it
 * for good.
 */
package cn.lanlarex.zxing.decoding;

import android.app.Activity;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * 扫码页面闲置 5 分钟（期间没有 onActivity）就关掉它。创建时开始计时。
 */
public final class InactivityTimer {

    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final Activity activity;
    /**
     * A daemon thread, so a pending timer never keeps the process alive.
     */
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "inactivity");
            thread.setDaemon(true);
            return thread;
        }
    });
    private ScheduledFuture<?> future;

    public InactivityTimer(Activity activity) {
        this.activity = activity;
        onActivity();
    }

    /**
     * 重新开始计时
     */
    public synchronized void onActivity() {
        cancel();
        // After shutdown the executor would reject new tasks, so scheduling is skipped.
        if (!executor.isShutdown()) {
            future = executor.schedule(new Runnable() {
                @Override
                public void run() {
                    // finish must run on the UI thread, not on the timer thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.finish();
                        }
                    });
                }
            }, INACTIVITY_DELAY_MS, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * 停止计时，之后 onActivity 不再计时
     */
    public synchronized void shutdown() {
        cancel();
        executor.shutdownNow();
    }

    private void cancel() {
        if (future != null) {
            // true interrupts the task if it is already running.
            future.cancel(true);
            future = null;
        }
    }
}
