/*
 * Downloads a patch over HTTP on a background thread and reports the result to a listener on the
 * UI thread. doInBackground ignores its parameters and calls downloadPatch with the URL given to
 * the constructor. downloadPatch writes the response body to a fixed file in the app cache
 * directory and succeeds only if the written size equals the reported content length.
 * onPostExecute then passes the success flag to DownloadListener.onDownloaded, together with the
 * file when the download succeeded. The target file is held in a static field, so every instance
 * writes to and reports the same path.
 */
package cn.lanlarex.www.fix;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * tinker 的补丁下载
 */

public class PatchDownloader extends AsyncTask<String, Integer,
        Boolean> {

    private static final String TAG = PatchDownloader.class
            .getSimpleName();

    private Context context;

    /**
     * Stays null unless the download succeeded, so the listener receives a null file on failure.
     */
    File downloadedFile;

    /**
     * Static, so it holds the path set by the most recent downloadPatch call of any instance.
     */
    private static File patchFile;

    private DownloadListener listener;

    private String url;

    /**
     * @param url 下载补丁的链接
     */
    public PatchDownloader(Context context, String url, DownloadListener
            listener) {
        this.context = context;
        this.url = url;
        this.listener = listener;
    }

    /**
     * Override this method to perform a computation on a background thread. The
     * specified parameters are the parameters passed to {@link #execute}
     * by the caller of this task.
     *
     * @param params The parameters of the task.
     * @return A result, defined by the subclass of this task.
     * @see #onPreExecute()
     * @see #onPostExecute
     * @see #publishProgress
     */
    @Override
    protected Boolean doInBackground(String... params) {
        // An IOException from connecting, reading or writing is logged and turned into a false
        // result instead of being propagated.
        Boolean success = false;
        try {
            success = downloadPatch();
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return success;
    }

    /**
     * Runs on the UI thread before {@link #doInBackground}.
     *
     * @see #onPostExecute
     * @see #doInBackground
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * <p>Runs on the UI thread after {@link #doInBackground}. The
     * specified result is the value returned by {@link #doInBackground}.</p>
     * <p/>
     * <p>This method won't be invoked if the task was cancelled.</p>
     *
     * @param result The result of the operation computed by {@link #doInBackground}.
     * @see #onPreExecute
     * @see #doInBackground
     * @see #onCancelled(Object)
     */
    @Override
    protected void onPostExecute(Boolean result) {
        if (result) {
            downloadedFile = patchFile;
        } else {
            // On failure onCancelled runs before the listener is told, and the listener still
            // receives false with a null file.
            onCancelled();
        }
        listener.onDownloaded(result, downloadedFile);
    }

    /**
     * <p>Runs on the UI thread after {@link #publishProgress} is invoked.
     * The specified values are the values passed to {@link #publishProgress}.</p>
     *
     * @param values The values indicating progress.
     * @see #publishProgress
     * @see #doInBackground
     */
    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);

    }

    /**
     * <p>Runs on the UI thread after {@link #cancel(boolean)} is invoked and
     * {@link #doInBackground(Object[])} has finished.</p>
     *
     * @param result The result, if any, computed in
     * {@link #doInBackground(Object[])}, can be null
     * @see #cancel(boolean)
     * @see #isCancelled()
     */
    @Override
    protected void onCancelled(Boolean result) {
        super.onCancelled(result);
    }

    /**
     * <p>Runs on the UI thread after {@link #cancel(boolean)} is invoked and
     * {@link #doInBackground(Object[])} has finished.</p>
     *
     * @see #onCancelled(Object)
     * @see #cancel(boolean)
     * @see #isCancelled()
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();
        cancel(true);
    }

    /**
     * 下载补丁文件到应用的缓存目录
     *
     * @return 返回下载成功状态
     * @throws IOException
     */
    private boolean downloadPatch() throws IOException {
        // 获取缓存目录
        patchFile = new File(context.getCacheDir(), "patchJar" + ".patchJar");
        // 如果之前已经下载，则删除
        if (patchFile != null && patchFile.exists()) {
            // Any file left by an earlier download is removed before the new one is written.
            patchFile.delete();
        }
        if (!patchFile.getParentFile().exists()){
            patchFile.getParentFile().mkdirs();
        }
        // 初始化连接
        URL patchUrl = new URL(url);
        int contentLength;
        HttpURLConnection connection = (HttpURLConnection) patchUrl
                .openConnection();
        // Only the connect timeout is set, to 20 seconds; reads keep the connection's default
        // timeout.
        connection.setConnectTimeout(20000);
        connection.connect();
        // 获取内容的长度
        contentLength = connection.getContentLength();
        // 如果获取不到大小，则下载不成功
        if (contentLength == -1) {
            // A response without a known length is treated as a failed download, because the size
            // check at the end needs that length.
            return false;
        }
        InputStream inputStream = connection.getInputStream();

        FileOutputStream outputStream;
        if (inputStream != null) {
            outputStream = new FileOutputStream(patchFile);
        } else {
            return false;
        }
        int read_size = 0;
        // 这是预设的每次读取的大小
        final int bufferFixedSize = 1024;
        byte[] buffer = new byte[bufferFixedSize];
        // 循环写文件
        while ((read_size = inputStream.read(buffer, 0, bufferFixedSize)) > 0) {
            // 如果任务已取消，则停止写入
            if (isCancelled()) {
                // Cancelling stops the copy early, so the file ends up shorter than contentLength
                // and the size check below fails.
                break;
            }
            outputStream.write(buffer, 0, read_size);
        }
        outputStream.flush();
        outputStream.close();
        // 写文件完毕以后，判断文件大小是否与内容长度一致
        if (patchFile.length() == contentLength && patchFile.length() != 0) {
            // Success needs a non-empty file of exactly the header's length; for example, a
            // Content-Length of 5120 succeeds only if exactly 5120 bytes reached the file.
            return true;
        } else {
            return false;
        }
    }

    /**
     * 补丁下载监听
     */
    public interface DownloadListener {
        /**
         * Called on the UI thread from onPostExecute; file is the downloaded patch when success is
         * true and null otherwise.
         */
        void onDownloaded(boolean success, File file);
    }
}
