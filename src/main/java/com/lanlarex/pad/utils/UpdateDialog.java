/*
 * Shows an update prompt for a new APK version, downloads the APK through a shared download client
 * and then launches the system installer. showDialog builds the views and the confirm button's
 * state machine. The static downloadTask reports back through integer message codes that this
 * class's handler turns into layout switches, an install label or an install launch. Because the
 * client is static and its handler can be rebound, a dialog opened again while a download is still
 * running picks up its progress instead of starting a second download.
 */
package com.lanlarex.pad.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lanlarex.pad.R;
import com.lanlarex.pad.utils.download.AbstractDownloadTask;
import com.lanlarex.pad.utils.download.DownloadClient;
import com.lanlarex.pad.utils.download.http.ApkCopier;
import com.lanlarex.pad.utils.span.LinkSpanStyle;
import com.lanlarex.pad.utils.span.SpanUtil;
import com.lanlarex.pad.utils.span.YourCustomClickableSpan;

import java.io.File;

import cn.lanlarex.www.fix.CacheDirs;
import cn.lanlarex.www.fix.TinkerPatchManager;

@SuppressLint("NewApi")
@TargetApi(9)
public class UpdateDialog extends Dialog {
    private Activity activity = null;
    private String apkName = null;
    private Window dialogWindow = null;
    TextView confirmButton;
    TextView laterButton;
    TextView contentView;
    private ProgressBar progressBar;
    private View buttonLayout;
    private View loadingLayout;

    /**
     * Confirm-button state: 0 means the next tap starts a download and 2 means the APK is on disk
     * and the tap installs it; any other value makes the tap do nothing.
     */
    private int downloadState = 0;
    private String checksum;
    private boolean optional;
    private String baseUrl;
    private String version;
    /**
     * Static, so it outlives any one dialog; it is cleared when a download is reported ready (538)
     * and when a new download starts.
     */
    private static DownloadClient downloadTask;


    /**
     * The views used here are only assigned in initViews, so showDialog must have run before any
     * message arrives.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 538: the APK exists at msg.obj; drops the shared client, restores the buttons,
                // relabels confirm as install and remembers the path for the next tap.
                case 538:
                    downloadTask = null;
                    buttonLayout.setVisibility(View.VISIBLE);
                    loadingLayout.setVisibility(View.GONE);
                    final File f = (File) msg.obj;
                    confirmButton.setText(getContext().getString(R.string.install));
                    downloadState = 2;
                    apkPath = f.getAbsolutePath();
                    break;
                // 539: progress, with arg1 already a 0–100 percent that matches progressBar's max
                // of 100.
                case 539:
                    buttonLayout.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.VISIBLE);
                    progressBar.setProgress(msg.arg1);
                    break;
                case 540://下载完成并成功后，安装
                    File file = (File) msg.obj;
                    installApk(file.getAbsolutePath());
                    break;
                case 541://开启下载后
                    buttonLayout.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.VISIBLE);
                    break;
                // 542 is sent on failure; refreshButtons sees a task that is no longer running and
                // shows the buttons again, so the user can retry.
                case 542://下载进程没了，可用于失败回滚到下载前状态
                    refreshButtons();
                    break;
            }
        }
    };

    /**
     * 构造方法
     *
     * @param context 上下文对象
     * @param apkName apk的名称
     */
    public UpdateDialog(Activity context, String apkName, String version, boolean optional) {
        super(context, R.style.dialog_custom);
        this.activity = context;
        this.apkName = apkName;
        downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        this.version = version;
        this.optional = optional;
        apkCopier = new ApkCopier();
    }

    /**
     * The single entry point; it inflates the layout and shows the dialog, so call it once per
     * dialog.
     */
    public void showDialog(String baseUrl, String content, String checksum) {
        initViews(baseUrl, content, checksum);
    }

    private ApkCopier apkCopier;

    /**
     * 初始化组件
     *
     * @param baseUrl
     * @param content
     */
    @SuppressLint("NewApi")
    @TargetApi(9)
    private void initViews(String baseUrl, String content, String checksum) {
        setContentView(R.layout.update_dlg);
        contentView = (TextView) this.findViewById(R.id.up_content);
        confirmButton = (TextView) this.findViewById(R.id.up_now);
        laterButton = (TextView) this.findViewById(R.id.up_later);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        buttonLayout = findViewById(R.id.update_button_layout);
        loadingLayout = findViewById(R.id.update_loading_layout);

        progressBar.setMax(100);
        this.baseUrl = baseUrl;
        this.checksum = checksum;
        // Newlines are removed before HTML parsing; each URLSpan is restyled and its clicks are
        // routed to the listener below.
        Spannable styledText = SpanUtil.applySpans(Html.fromHtml(content.replaceAll("\n", "")), URLSpan.class, new LinkSpanStyle(), new YourCustomClickableSpan.ClickListener() {
            @Override
            public void onClick(String span) {
                String url = span.startsWith("http://") || span.startsWith("https://") ? span : ("http://" + span);
                Uri uri = Uri.parse(url);
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(it);
            }
        });
        contentView.setText(styledText);
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        // A mandatory update cannot be dismissed with back or an outside tap, and it has no later
        // button; an optional one can be closed with back or with the later button.
        if (!optional) {
            this.setCanceledOnTouchOutside(false);
            this.setCancelable(false);
            laterButton.setVisibility(View.GONE);
        } else {
            this.setCanceledOnTouchOutside(false);
            this.setCancelable(true);
            laterButton.setVisibility(View.VISIBLE);
            laterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    UpdateDialog.this.dismiss();
                }
            });
        }

        // Runs before the click listener is set, so a download already running in the shared
        // client immediately shows the progress layout, and a file already on disk posts 538.
        refreshButtons();//初始化button状态
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                switch (downloadState) {
                    case 0:
                        startDownload();
                        break;
                    case 2:
                        // apkPath is only set by message 538; cleanPatch on the patch manager
                        // singleton is called before the installer opens.
                        if (apkPath != null) {
                            TinkerPatchManager.getInstance().cleanPatch();
                            installApk(apkPath);
                        }
                        break;
                }
            }
        });
        // 显示确认对话框
        dialogWindow = this.getWindow();
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The dialog spans half the screen width, e.g. 640 px on a 1280 px wide screen.
        lp.width = (int) (DisplayUtils.getScreenWidth(getContext()) * 0.5);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        this.show();
    }

    /**
     * Decides between the progress layout and the buttons, and rebinds a running shared download
     * to this dialog's handler.
     */
    public void refreshButtons() {
        // isDownloaded is checked first and posts 538 when the file exists, so a finished APK wins
        // over any running task.
        if (!isDownloaded() && null != downloadTask && downloadTask.isRunning()) {
            AbstractDownloadTask task = getDownloadTask(handler);
            task.setCancelled(false);
            buttonLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
        } else {
            buttonLayout.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
        }
    }

    public boolean isDownloaded() {
        // Built the same way as in startDownload and getDownloadTask, e.g. base "base/" with
        // version "3.2" gives "base/urwork_pad_3.2.apk"; the three must stay identical or the
        // existence check looks for a different cache name than the download writes.
        String downloadSrc = String.format("%surwork_pad_%s.apk", baseUrl, version);
        String _md5Name = FileNames.buildCacheName(downloadSrc);
        File downLoadFile = new File(CacheDirs.getCacheFileFallback(activity, "download").getAbsolutePath(), _md5Name);
        // Has a side effect: when the file exists it posts 538, which switches the dialog into
        // install mode.
        if (null != downLoadFile && downLoadFile.exists()) {
            Message message = new Message();
            message.what = 538;
            message.obj = downLoadFile;
            handler.sendMessage(message);
            return true;
        } else {
            return false;
        }
    }

    String apkPath = null;


    /**
     * 安装apk
     *
     * @param path apk的路径
     */
    public void installApk(String path) {
        // NEW_TASK is added so the installer opens as its own task; the file is passed as a file
        // URI with the APK MIME type.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.fromFile(new File(path));
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        activity.startActivity(intent);
    }

    DownloadManager downloadManager;

    private void startDownload() {
        String downloadSrc = String.format("%surwork_pad_%s.apk", baseUrl, version);
        // Clearing the shared client forces getDownloadTask to build a new one bound to this
        // dialog's handler.
        downloadTask = null;
        AbstractDownloadTask task = getDownloadTask(handler);
        task.setCancelled(false);
        // Hands the source URL and the new client to ApkCopier, which performs the transfer with
        // it.
        apkCopier.copy(downloadSrc, downloadTask);
        // Switches to the progress layout right away, before the first progress message.
        handler.sendEmptyMessage(541);
    }

    /**
     * Returns the shared client, creating it on first use with the download cache dir and the
     * version's cache name.
     */
    public AbstractDownloadTask getDownloadTask(Handler handler) {
        if (null == downloadTask) {
            String _md5Name = FileNames.buildCacheName(String.format("%surwork_pad_%s.apk", baseUrl, version));
            downloadTask = new DownloadClient(CacheDirs.getCacheFileFallback(activity, "download").getAbsolutePath(), _md5Name, handler);
        } else {
            // An existing client is kept but now reports to the caller's handler, so progress
            // reaches the current dialog.
            downloadTask.setHandler(handler);
        }
        return downloadTask;
    }

}
