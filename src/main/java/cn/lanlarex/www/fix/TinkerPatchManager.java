/*
 * Drives hot-patch updates with Tinker. A caller supplies an observable of patch-info JSON, which
 * is parsed into FixPatch, compared with the installed version code and the current Tinker ID, and
 * turned into a download URL or null. That URL passes network and emptiness checks before going to
 * PatchDownloader, and a downloaded file is handed to TinkerInstaller. The singleton must receive
 * init before checkUpdate, because every step reads the stored context.
 */
package cn.lanlarex.www.fix;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerInstaller;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.Executors;

/**
 * 热更新管理
 */
public class TinkerPatchManager {
    private static final String TAG = TinkerPatchManager.class.getSimpleName();
    /**
     * volatile lets the double-checked creation in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile TinkerPatchManager instance = null;
    private Context context;
    private boolean downloading;
    private PatchDownloader downloader;

    private TinkerPatchManager() {
    }

    public static TinkerPatchManager getInstance() {
        if (instance == null) {
            synchronized (TinkerPatchManager.class) {
                if (instance == null) {
                    instance = new TinkerPatchManager();
                }
            }
        }
        return instance;
    }

    public TinkerPatchManager init(Context context) {
        // The application context is stored rather than the caller's, so the singleton does not
        // hold on to an activity.
        this.context = context.getApplicationContext();
        return this;
    }

    public void checkUpdate(Observable<String> observable) {
        fetchPatch(observable);
    }

    /**
     * 从服务器获取补丁信息，需要时下载补丁
     *
     * @param observable 补丁信息的 JSON
     */
    private void fetchPatch(Observable<String> observable) {
        // Parsing and version resolution run on the io scheduler; onNext, and so the start of the
        // AsyncTask download, runs on the main thread.
        observable
                .map(new Func1() {
                    @Override
                    public Object call(Object o) {
                        return parsePatch((String) o);
                    }

                    public FixPatch parsePatch(String json) {
                        Gson gson = new Gson();
                        // Malformed JSON makes Gson throw, which ends the stream in onError, so no
                        // download is attempted.
                        return gson.fromJson(json, FixPatch.class);
                    }
                })
                .map(new Func1() {
                    @Override
                    public Object call(Object o) {
                        return resolveUrl((FixPatch) o);
                    }

                    public String resolveUrl(FixPatch patch) {
                        String url = null;
                        if (patch != null) {
                            int currentVersion = getAppVersionCode(context);
                            // An app newer than the patch's target drops any loaded patch and
                            // yields null (for example, app 12 with a patch for 11); an older app
                            // also yields null but keeps its patch.
                            if (currentVersion > patch.getAppVersion()) {
                                // 清除原有的补丁
                                cleanPatch();
                            } else if (currentVersion == patch.getAppVersion()) {
                                // 获取当前应用 Tinker 的 Id
                                String currentTinkerId = getTinkerId();
                                // 如果是同一个 TinkerId，则不用下载（已经下载过了）
                                if (currentTinkerId == null || !currentTinkerId.equals(patch.getTinkerId())) {
                                    // A download is requested only for the same version code, and
                                    // only when no patch is loaded (a null ID) or the loaded
                                    // TinkerId differs from the server's.
                                    url = patch.getUrl();
                                }
                            }
                        }
                        // RxJava 1 map may emit null, which reaches onNext and is stopped by the
                        // empty-URL check in tryDownload.
                        return url;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        Log.d(TAG, "down patch complete");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "onError", e);
                    }

                    @Override
                    public void onNext(String url) {
                        tryDownload(url);
                    }
                });

    }

    private void tryDownload(String url) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Log.e(TAG, "--->The net is invailable!");
            downloading = false;
            return;
        }
        if (NetworkUtils.getNetworkType(context) == NetworkUtils.NetworkType.noneNet) {
            Log.e(TAG, "--->There is no available network!");
            downloading = false;
        }
        // A null or empty URL, as produced whenever resolveUrl finds nothing to download, ends the
        // flow here.
        if (TextUtils.isEmpty(url)) {
            Log.e(TAG, "--->An empty url!");
            downloading = false;
            return;
        }
        startDownload(url);
    }

    private void startDownload(String url) {
        downloader = new PatchDownloader(context, url, new PatchDownloader.DownloadListener() {
            @Override
            public void onDownloaded(boolean success, File file) {
                downloading = false;
                if (success) {
                    Log.e(TAG, "--->下载Patch成功");
                    loadPatchFile(file);
                    downloader.onCancelled();
                } else {
                    Log.e(TAG, "--->下载Patch异常");
                }
            }
        });
        // Each download gets a new cached thread pool rather than AsyncTask's default executor;
        // url is passed, but the task uses the one given to its constructor.
        downloader.executeOnExecutor(Executors.newCachedThreadPool(), url);
    }

    public void loadPatchFile(File file) {
        if (file.exists()) {
            // The absolute path goes to TinkerInstaller; a file that no longer exists is silently
            // ignored.
            loadPatch(file.getAbsolutePath());
        }
    }

    public void loadPatch(String path) {
        TinkerInstaller.onReceiveUpgradePatch(context, path);
        Log.d(TAG, "Has done the loadPatch method");
    }

    /**
     * 清除解压的Patch包
     */
    public void cleanPatch() {
        Tinker tinker = Tinker.with(context);
        // Cleaning is attempted only when Tinker reports a patch loaded in this process.
        if (tinker.isTinkerLoaded()) {
            tinker.cleanPatch();
        }
    }

    /**
     * 获取当前的 Tinker ID
     *
     * @return 当前TinkerID
     */
    public String getTinkerId() {
        Tinker tinker = Tinker.with(context);
        if (!tinker.isTinkerLoaded()) {
            // With no loaded patch there is no ID to compare, and resolveUrl treats null as
            // needing a download.
            return null;
        }
        return tinker.getTinkerLoadResultIfPresent().getPackageConfigByName("TINKER_ID");
    }

    /**
     * 获取app的版本号
     *
     * @return 版本号
     */
    public static int getAppVersionCode(Context context) {
        int appVersionCode = 0;
        if (context != null) {
            try {
                appVersionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                // When the lookup fails, or context is null, 0 is returned; in resolveUrl that
                // equals only a patch whose app version is also 0.
                e.printStackTrace();
            }
        }
        return appVersionCode;
    }
}
