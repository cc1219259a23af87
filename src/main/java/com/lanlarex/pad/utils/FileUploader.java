/*
 * Uploads a local image to Qiniu storage in two steps. upload asks the app server for an upload
 * token, and doUpload runs only once that token arrives, handing the file to a Qiniu UploadManager
 * under a random key. The UploadCallback may be null. It hears onSuccess with the stored key, or
 * onFailure when the token request fails, the temp directory cannot be found, or Qiniu reports an
 * error. Each instance keeps its activity and callback for all of its uploads.
 */
package com.lanlarex.pad.utils;

import cn.lanlarex.urhttp.HttpManager;
import cn.lanlarex.urhttp.error.HttpError;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.storage.persistent.FileRecorder;
import cn.lanlarex.businessbase.base.BaseActivity;
import com.lanlarex.pad.config.ServerConfig;
import com.lanlarex.pad.net.BaseResponseFilter;
import com.lanlarex.pad.net.api.PadService;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONObject;

public class FileUploader {

    private BaseActivity activity;
    private UploadCallback callback;

    public FileUploader(BaseActivity activity, UploadCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void upload(final String path) {
        // A failed token request reports onFailure from shouldSkip, so doUpload is reached only
        // with a token in hand.
        activity.request(PadService.getInstance().getImgToken(), String.class, false, new BaseResponseFilter<String>() {
            @Override
            public void onResponse(String data) {
                doUpload(new File(path), data);
            }

            @Override
            public boolean shouldSkip(HttpError error) {
                if (callback != null) callback.onFailure();
                return true;
            }
        });
    }

    private void doUpload(File file, String token) {

        String uploadServerUrl = ServerConfig.currentMobileUrl + "upload";

        final HashMap<String, String> header = new HashMap<>();
        // The local path goes to Qiniu as an upload parameter named "file", through the params map
        // of UploadOptions.
        header.put("file", file.getPath());

        HashMap<String, String> params = new HashMap<>();
        params.put("source", "app");


        UpCompletionHandler handler = new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (callback != null) {
                    // onSuccess receives the key chosen below (a UUID plus ".jpg"), not a full
                    // address. Any ResponseInfo that is not OK reports onFailure.
                    if (info.isOK()) callback.onSuccess(key);
                    else callback.onFailure();
                }
            }
        };

        // The options set no mime type, no CRC check, an empty progress handler and a signal that
        // never cancels, so once put is called the upload runs to completion or failure.
        UploadOptions options = new UploadOptions(header, null, false, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {

            }
        }, new UpCancellationSignal() {
            @Override
            public boolean isCancelled() {
                return false;
            }
        });

        try {
            // The temp file serves only to locate the temp directory, where FileRecorder keeps
            // resumable-upload records. On IOException nothing is uploaded and the failure hook
            // is called.
            File tempFile = File.createTempFile("urwrok", "upload");
            String tempDir = tempFile.getParent();
            tempFile.delete();
            FileRecorder fileRecorder = new FileRecorder(tempDir);
            Configuration.Builder config = new Configuration.Builder().recorder(fileRecorder);
            // The server setting takes Qiniu's uploads too: its host and port are the one upload
            // host.
            String server = System.getProperty(HttpManager.SERVER_PROPERTY);
            if (server != null) {
                config.zone(new FixedZone(new String[]{URI.create(server).getAuthority()})).useHttps(server.startsWith("https"));
            }
            UploadManager uploadManager = new UploadManager(config.build());
            // Each call gets a fresh random key, so uploading the same file twice stores two
            // separate objects.
            uploadManager.put(file, UUID.randomUUID().toString() + ".jpg",
                    token, handler, options);
        } catch (IOException e) {
            e.printStackTrace();
            if (callback != null) callback.onFailure();
        }
    }

    public interface UploadCallback {
        void onFailure();
        void onSuccess(String url);
    }

}
