/*
 * Checks the Tinker hot-patch path under Robolectric. At app start the loader finds no patch, the
 * app fetches patch info and a patch file from the stub server, and it hands the downloaded file
 * to TinkerPatchService. A second test runs PatchDownloader alone on a file the server lacks and
 * checks that the failure callback runs once, on the main thread.
 */
package cn.lanlarex.www.fix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.lanlarex.pad.LanlaRexApp;
import com.lanlarex.pad.PadTestSupport;
import com.tencent.tinker.lib.service.TinkerPatchService;
import com.tencent.tinker.loader.app.ApplicationLike;
import com.tencent.tinker.loader.shareutil.ShareConstants;
import com.tencent.tinker.loader.shareutil.ShareIntentUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TinkerPatchManagerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        PadTestSupport.server();  // up before the start asks it for patch info
    }

    @Test
    public void theStartDownloadsAPatchWithANewTinkerIdAndHandsItToTinker() throws Exception {
        // Tinker's loader ran at the start and found no patch on the device
        ApplicationLike applicationLike = ReflectionHelpers.getField(LanlaRexApp.getInstance(), "applicationLike");
        // applicationLike is a private field, so it is read by reflection. Its result intent
        // carries the loader's return code, which must say the patch directory does not exist.
        assertEquals(ShareConstants.ERROR_LOAD_PATCH_DIRECTORY_NOT_EXIST,
                ShareIntentUtil.getIntentReturnCode(applicationLike.getTinkerResultIntent()));
        final List<Intent> started = new ArrayList<>();
        // Each poll takes one started service and keeps it only if it is TinkerPatchService, so
        // the wait ends at the first patch service start or times out.
        PadTestSupport.waitFor(() -> {
            Intent intent = shadowOf(LanlaRexApp.getInstance()).getNextStartedService();
            if (intent != null && intent.getComponent().getClassName().equals(TinkerPatchService.class.getName())) {
                started.add(intent);
            }
            return !started.isEmpty();
        });
        Intent patch = started.get(0);
        // The patch path extra names the file the download wrote; a nonzero length shows content
        // arrived.
        File file = new File(TinkerPatchService.getPatchPathExtra(patch));
        assertTrue(file.length() > 0);

        // The path list is used as the assertion message, so a failure prints every request the
        // server saw.
        List<String> paths = new ArrayList<>();
        for (StubServer.Hit hit : PadTestSupport.server().getRequests()) paths.add(hit.path);
        assertTrue(paths.toString(), paths.contains("/android/pad/app_android_patch/tinker_path_info.ur"));
        assertTrue(paths.toString(), paths.contains("/patch/pad-1-patch-1.apk"));
    }

    @Test
    public void aPatchThatFailsToDownloadIsReportedOnceOnTheMainThread() throws Exception {
        final List<Thread> reports = new ArrayList<>();
        // The url names a file the stub server does not have. The callback records null on success
        // and the current thread on failure.
        new PatchDownloader(LanlaRexApp.getInstance(), PadTestSupport.server().getUrl() + "patch/none.apk",
                (success, file) -> reports.add(success ? null : Thread.currentThread())).execute();
        // Waits for a failure reported from the main thread; the size check then shows no other
        // report was added by that moment.
        PadTestSupport.waitFor(() -> reports.contains(Looper.getMainLooper().getThread()));
        assertEquals(1, reports.size());
    }
}
