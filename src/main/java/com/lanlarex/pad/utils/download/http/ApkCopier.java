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
 * 把一个地址的文件（如 APK）下载下来：后台线程里 GET 该地址，把响应交给任务写文件。
 * 上次没下完的部分（目标文件名加 .download）还在时只要剩下的部分（Range），服务器不支持时从头下载。
 * 连不上或服务器回错误码时交给任务的 onError。
 * 用 HttpURLConnection 取数据再包成 HttpResponse：系统里残留的旧 org.apache.http 类
 * 与 httpclient 4.x 的 HttpClients 冲突，不能直接用它。
 */
public class ApkCopier {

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
                    File partial = task instanceof AbstractDownloadTask
                            ? new File(((AbstractDownloadTask) task).getTargetFile().getPath() + ".download") : null;
                    if (partial != null && partial.length() > 0) {
                        connection.setRequestProperty("Range", "bytes=" + partial.length() + "-");
                    }
                    int code = connection.getResponseCode();
                    if (code >= 300) {
                        task.onError(new IOException("HTTP " + code + " for " + url), null);
                        return;
                    }
                    if (partial != null) {
                        if (code != HttpURLConnection.HTTP_PARTIAL) {
                            partial.delete();
                        }
                        ((AbstractDownloadTask) task).setResumeOffset(partial.length());
                    }
                    BasicHttpResponse response = new BasicHttpResponse(
                            new BasicStatusLine(HttpVersion.HTTP_1_1, code, connection.getResponseMessage()));
                    response.setEntity(new InputStreamEntity(connection.getInputStream(), connection.getContentLength()));
                    task.download(response);
                } catch (Exception e) {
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
