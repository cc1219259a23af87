package com.lanlarex.pad.utils.download.http;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

import cn.lanlarex.www.utils.ThreadUtil;

/**
 * 把一个地址的文件（如 APK）下载下来：后台线程里 GET 该地址，把响应交给任务写文件。
 * 连不上或服务器回错误码时交给任务的 onError。
 */
public class ApkCopier {

    public void copy(final String url, final BaseDownloadTask task) {
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                CloseableHttpClient client = HttpClients.createDefault();
                try {
                    CloseableHttpResponse response = client.execute(new HttpGet(url));
                    try {
                        feed(response, task);
                    } finally {
                        response.close();
                    }
                } catch (Exception e) {
                    task.onError(e, null);
                } finally {
                    try {
                        client.close();
                    } catch (Exception ignore) {
                        // closing only
                    }
                }
            }
        });
    }

    private void feed(HttpResponse response, BaseDownloadTask task) throws Exception {
        int code = response.getStatusLine().getStatusCode();
        if (code >= 300) {
            byte[] body = response.getEntity() == null ? null : EntityUtils.toByteArray(response.getEntity());
            task.onError(new HttpResponseException(code, response.getStatusLine().getReasonPhrase()), body);
            return;
        }
        task.download(response);
    }
}
