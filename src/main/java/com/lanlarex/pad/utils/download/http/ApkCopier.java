/*
 * Each copy call returns at once and does its work on a ThreadUtil worker. That worker opens the
 * connection, chooses resume or full download from the temp file and the status code, and records
 * the resume offset on the task. It then calls task.download with the wrapped response on that
 * same thread. Failures reach the task's two-argument onError, also on the worker, which posts
 * them to the task's own thread.
 */
package com.lanlarex.pad.utils.download.http;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpVersion;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

import cn.lanlarex.www.utils.ThreadUtil;

import com.lanlarex.pad.utils.download.AbstractDownloadTask;

/**
 * Downloads the file at a URL (such as the APK): GETs it on a background thread and hands the
 * response to the task, which writes the file. When a partial file from an earlier try (the task's
 * temp file) is there, only the rest is asked for (Range); a server that ignores it sends it all.
 * A failed connection or an error status goes to the task's onError.
 * HttpURLConnection fetches and the response is wrapped as an HttpResponse: the old
 * org.apache.http classes left in the platform clash with httpclient 4.x's HttpClients.
 */
public class ApkCopier {

    /**
     * Milliseconds: 15 s to connect and 30 s between reads.
     */
    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 30000;

    public void copy(final String url, final BaseDownloadTask task) {
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(CONNECT_TIMEOUT);
                    connection.setReadTimeout(READ_TIMEOUT);
                    // The task must also be an AbstractDownloadTask; otherwise this cast throws
                    // ClassCastException, which the catch turns into onError.
                    File partial = ((AbstractDownloadTask) task).getTempFile();
                    if (partial.length() > 0) {
                        // With 4096 bytes already in the temp file, this sends "Range:
                        // bytes=4096-".
                        connection.setRequestProperty("Range", "bytes=" + partial.length() + "-");
                    }
                    int code = connection.getResponseCode();
                    // Redirects that were not followed and error statuses both end here; the
                    // partial file is kept for a later try.
                    if (code >= 300) {
                        task.onError(new IOException("HTTP " + code + " for " + url), null);
                        return;
                    }
                    // Any 2xx other than 206, such as 200 from a server that ignored Range, means
                    // the body is the whole file. The partial file is deleted and File.length then
                    // gives 0, so the recorded offset is 0. With 206, the offset is the partial
                    // file's length.
                    if (code != HttpURLConnection.HTTP_PARTIAL) {
                        partial.delete();
                    }
                    ((AbstractDownloadTask) task).setResumeOffset(partial.length());
                    BasicHttpResponse response = new BasicHttpResponse(
                            new BasicStatusLine(HttpVersion.HTTP_1_1, code, connection.getResponseMessage()));
                    // getContentLength is -1 when unknown, and with 206 it counts only the
                    // remaining bytes, not the whole file.
                    response.setEntity(new InputStreamEntity(connection.getInputStream(), connection.getContentLength()));
                    // download must finish reading the stream before it returns, because the
                    // finally block disconnects right afterwards.
                    task.download(response);
                } catch (Exception e) {
                    // Every failure, including bad URLs and casts, is reported with null content.
                    task.onError(e, null);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }
}
