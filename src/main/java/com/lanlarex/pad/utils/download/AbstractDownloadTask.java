/*
 * Streams an HTTP response body into a ".download" temp file next to the target, then renames it
 * to the target when the byte count matches. download checks for an already complete target,
 * appends to any existing temp file and copies through CountingFile, which keeps downloadedBytes
 * and speed up to date. While copying, a timer thread reports progress about every 100 ms until
 * markFinished. Results are posted as messages: code 4 for success, which handleMessage routes to
 * onSuccessBytes and onSuccess, code 1 for errors and code 0 for progress.
 */
package com.lanlarex.pad.utils.download;

import android.os.Message;

import com.lanlarex.pad.utils.download.exception.DownloadSkipException;
import com.lanlarex.pad.utils.download.http.BaseDownloadTask;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectTimeoutException;

public class AbstractDownloadTask extends BaseDownloadTask {
    private RandomAccessFile outputFile;
    private File targetFile;
    private File dir;
    private boolean cancelled = false;
    /**
     * Total bytes on disk, including resumeOffset; it is written by CountingFile and read by the
     * progress timer.
     */
    private long downloadedBytes;
    private long totalLength;
    private long startTime;
    private long elapsedTime;
    private File tempFile;
    /**
     * Bytes already present before this transfer; download replaces it with the temp file's length
     * when a temp file exists.
     */
    private long resumeOffset;
    private boolean finished = false;
    private Timer progressTimer = new Timer();
    private long speed;

    private void ensureDir() {
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public AbstractDownloadTask(String dirString, String fileName) {
        this.dir = new File(dirString);
        this.targetFile = new File(dirString, fileName);
        this.tempFile = new File(dirString, fileName + ".download");
        ensureDir();
    }

    /**
     * The timer fires once, after no delay; its task then loops, reporting every 100 ms until
     * finished is set, so the 1000 ms period does not pace the reports.
     */
    private void startProgressTimer() {
        progressTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                while (true) {
                    if (finished) {
                        break;
                    } else {
                        onProgress(totalLength, getDownloadedBytes(), speed);
                    }
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, 0, 1000);
    }

    /**
     * finished ends the loop in the running timer task, and cancel stops any later runs; both are
     * needed.
     */
    private void markFinished() {
        finished = true;
        progressTimer.cancel();
    }

    public File getTargetFile() {
        return targetFile;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public long getDownloadedBytes() {
        return downloadedBytes;
    }

    public void setResumeOffset(long resumeOffset) {
        this.resumeOffset = resumeOffset;
    }

    @Override
    protected void handleMessage(Message msg) {
        // Only code 4 is handled here; it unpacks the status and body that onFinish packed, and
        // every other code goes to the base class.
        switch (msg.what) {
            case 4:
                Object[] response = (Object[]) msg.obj;
                dispatchSuccess((Integer) response[0], (byte[]) response[1]);
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }

    public void onSuccess(byte[] response) {
        onSuccess(new String(response));
    }

    public void onSuccessBytes(int statusCode, byte[] response) {
        onSuccess(response);
    }

    /**
     * Used both for real success and for the skip case, so a target that is already complete still
     * reaches onSuccess.
     */
    protected void onFinish(int statusCode, byte[] response) {
        sendMessage(obtainMessage(4, new Object[]{statusCode, response}));
    }

    @Override
    protected void onError(Throwable error, byte[] content) {
        sendMessage(obtainMessage(1, new Object[]{error, content}));
    }

    protected void onProgress(long totalSize, long currentSize, long speed) {
        sendMessage(obtainMessage(0, new Object[]{totalSize, currentSize, speed}));
    }

    protected void dispatchSuccess(int statusCode, byte[] response) {
        onSuccessBytes(statusCode, response);
    }


    @Override
    protected void download(HttpResponse response) {
        Throwable cause = null;
        long copySize = -1;
        int code = 0;
        try {
            code = response.getStatusLine().getStatusCode();
            long contentLen = response.getEntity().getContentLength();
            // When the length is unknown (-1), available() gives only what can be read without
            // blocking, not the full size.
            if (contentLen == -1) {
                contentLen = response.getEntity().getContent().available();
            }
            // Uses the offset set through setResumeOffset (0 by default), before it is replaced
            // from the temp file below.
            totalLength = contentLen + resumeOffset;
            // A target whose length already equals the expected total is not downloaded again; the
            // skip is reported as success below.
            if (targetFile.exists() && totalLength == targetFile.length()) {
                throw new DownloadSkipException("Output file already exists. Skipping download.");
            }
            if (tempFile.exists()) {
                resumeOffset = tempFile.length();
            }
            outputFile = new CountingFile(tempFile, "rw");
            InputStream inputStream = response.getEntity().getContent();
            //读流
            startProgressTimer();
            copySize = copyStream(inputStream, outputFile);
            // Example: an existing 4,000,000-byte temp file plus 6,000,000 copied bytes must equal
            // a 10,000,000-byte total, otherwise the download counts as failed unless it was
            // cancelled.
            if (resumeOffset + copySize != totalLength && totalLength != -1 && !cancelled) {
                throw new IOException("Download incomplete: " + copySize + " != " + totalLength);
            }
        } catch (FileNotFoundException e) {
            cause = e;
            copySize = -1;
        } catch (IllegalStateException e) {
            cause = e;
        } catch (IOException e) {
            cause = e;
        } catch (DownloadSkipException e) {
            cause = e;
        }
        // Stops progress reporting before any result is posted; the short sleep lets a timer
        // report already in progress finish first.
        markFinished();
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // A cancelled or failed-to-start copy with no cause posts nothing at all; a skip is posted
        // as finish, and any other cause as an error.
        if (copySize == -1 || cancelled || cause != null) {
            if (cause != null) {
                if (cause instanceof DownloadSkipException) {
                    onFinish(code, "".getBytes());
                } else {
                    onError(cause, null);
                }
            }
        } else {
            // The temp file becomes the target only on a complete copy, then one final progress
            // report is sent before finish.
            tempFile.renameTo(targetFile);
            onProgress(totalLength, getDownloadedBytes(), speed);
            onFinish(code, "".getBytes());
        }
    }

    /**
     * Returns the number of bytes written in this call, or -1 when either stream is null; out is
     * always closed.
     */
    public int copyStream(InputStream input, RandomAccessFile out) throws IOException {
        int count = -1;
        if (input == null || out == null) {
            return count;
        }

        byte[] buffer = new byte[8192];
        BufferedInputStream bis = new BufferedInputStream(input, 8192);
        try {
            // Seeking to the end appends after any bytes from an earlier attempt, which is what
            // resumeOffset counts.
            out.seek(out.length());
            count = 0;
            int n = 0;
            startTime = System.currentTimeMillis();
            long turnaround = -1;
            while (!cancelled) {
                n = bis.read(buffer, 0, buffer.length);
                if (n == -1) {
                    break;
                }
                out.write(buffer, 0, n);
                count += n;
                // speed stays 0 when the integer bytes/ms rate rounds down, e.g. 500 bytes after
                // 1000 ms; if it stays 0 for more than 30 s from the first such write, a
                // ConnectTimeoutException (an IOException) ends the copy.
                if (speed == 0) {
                    if (turnaround > 0) {
                        if (System.currentTimeMillis() - turnaround > 30000) {
                            throw new ConnectTimeoutException("connection time out.");
                        }
                        continue;
                    }

                    turnaround = System.currentTimeMillis();

                } else {
                    turnaround = -1;
                }
            }
        } finally {
            try {
                out.close();
            } catch (IOException e) {
                // ignore
            }
        }
        return count;
    }

    /**
     * Counts the bytes of this session and derives the shared progress fields on every write.
     */
    private class CountingFile extends RandomAccessFile {
        private int bytesWritten = 0;

        public CountingFile(File file, String mode)
                throws FileNotFoundException {
            super(file, mode);
        }

        @Override
        public void write(byte[] buffer, int offset, int count)
                throws IOException {
            super.write(buffer, offset, count);
            bytesWritten += count;
            elapsedTime = System.currentTimeMillis() - startTime;
            // Example: resumeOffset 4,000,000 plus 1,000,000 written gives 5,000,000.
            downloadedBytes = bytesWritten + resumeOffset;
            // Integer bytes per ms divided by 1.024 gives KiB/s, e.g. 2,048,000 bytes in 1000 ms
            // gives 2048 / 1.024 = 2000.
            if (elapsedTime > 0) {
                // bytes/(1,000ms * 1.024)(  KiBps )
                speed = (long) (bytesWritten / elapsedTime / 1.024);
            }
        }
    }

    public File getTempFile() {
        return tempFile;
    }
}
