/*
 * Robolectric tests of the update dialog that the home screen shows after its version check, run
 * as pad-0001 against the stub server. Tests edit the server's shared version record (versionId,
 * updateStyle, latestForceUpdateVer) before calling start(), and restoreVersion sets it back to 2,
 * 1, 2 after each test. start() knows the new check was answered when the count of
 * android_pad.html requests grows and the loading dialog closes. It then returns the first
 * UpdateDialog among the dialogs shown since that call began.
 */
package com.lanlarex.pad.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.lanlarex.www.fix.CacheDirs;

import com.lanlarex.pad.PadTestSupport;
import com.lanlarex.pad.R;
import com.lanlarex.pad.ui.MainActivity;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest {
    /**
     * This is the server's own record, not a copy, so a change here alters the server's next
     * answer.
     */
    private StubServer.Version version;

    @Before
    public void setUp() throws Exception {
        version = PadTestSupport.server().getData().version;
        PadTestSupport.setDeviceCode("pad-0001");
    }

    @After
    public void restoreVersion() {
        version.versionId = 2;
        version.updateStyle = 1;
        version.latestForceUpdateVer = 2;
    }

    private static long versionChecks() throws Exception {
        return PadTestSupport.server().getRequests().stream().filter(hit -> hit.path.endsWith("android_pad.html")).count();
    }

    /** Starts the home screen; its update dialog, or null once the version check is answered without one. */
    private static Dialog start() throws Exception {
        // Counts taken before starting, so that requests and dialogs from earlier starts in the
        // same test are ignored.
        long before = versionChecks();
        int shown = ShadowDialog.getShownDialogs().size();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        PadTestSupport.waitFor(() -> versionChecks() > before);
        // The request count grows when the server receives the check, before its answer reaches
        // the main looper. The pause lets the answer arrive before the loading dialog is polled.
        Thread.sleep(300); // the answer is on its way back to the main looper
        PadTestSupport.waitFor(() -> !LoadingDialog.isShowing(activity));
        for (Dialog dialog : ShadowDialog.getShownDialogs().subList(shown, ShadowDialog.getShownDialogs().size())) {
            if (dialog instanceof UpdateDialog) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void aNewerVersionDownloadsAndStartsTheInstallerWithTheFile() throws Exception {
        Dialog dialog = start();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // The release notes come from the server's version record.
        assertEquals("1. Faster sign-in\n2. Printing fixes", ((TextView) dialog.findViewById(R.id.up_content)).getText().toString());

        PadTestSupport.click(dialog.findViewById(R.id.up_now));
        PadTestSupport.waitFor(() -> app.peekNextStartedActivity() != null);
        Intent installer = app.getNextStartedActivity();
        // The installer is an ACTION_VIEW of a non-empty APK file. Afterwards the progress bar
        // reads 100 and the button reads install.
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertTrue(new File(installer.getData().getPath()).length() > 0);
        assertEquals(100, ((ProgressBar) dialog.findViewById(R.id.progressBar)).getProgress());
        String install = dialog.getContext().getString(R.string.install);
        assertEquals(install, ((TextView) dialog.findViewById(R.id.up_now)).getText().toString());
        // the next start finds the finished file
        assertEquals(install, ((TextView) start().findViewById(R.id.up_now)).getText().toString());
    }

    @Test
    public void aFailedDownloadPutsTheButtonsBack() throws Exception {
        Dialog dialog = start();
        // a folder where the partial file goes makes the download fail
        String url = PadTestSupport.server().getUrl() + "apk/urwork_pad_pad.apk";
        // The partial file's path is the download cache dir plus buildCacheName(url) plus
        // ".download". A directory at that path cannot be written as a file, so the download
        // fails.
        File partial = new File(CacheDirs.getCacheFileFallback(dialog.getContext(), "download"), FileNames.buildCacheName(url) + ".download");
        partial.mkdirs();
        PadTestSupport.click(dialog.findViewById(R.id.up_now));
        // After a failure the button row becomes visible again and no installer is started.
        PadTestSupport.waitFor(() -> dialog.findViewById(R.id.update_button_layout).getVisibility() == View.VISIBLE);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        assertNull(app.getNextStartedActivity());

        // a retry after half the file came down ends with the whole file
        partial.delete();
        // Fetches the APK directly and writes its first half as the partial file; a 1000-byte APK
        // leaves 500 bytes.
        byte[] apk;
        try (InputStream in = new URL(url).openStream()) {
            apk = in.readAllBytes();
        }
        Files.write(partial.toPath(), Arrays.copyOf(apk, apk.length / 2));
        PadTestSupport.click(dialog.findViewById(R.id.up_now));
        PadTestSupport.waitFor(() -> app.peekNextStartedActivity() != null);
        // Whatever the retry does with the partial bytes, the installed file must equal the whole
        // APK byte for byte.
        assertArrayEquals(apk, Files.readAllBytes(new File(app.getNextStartedActivity().getData().getPath()).toPath()));
    }

    @Test
    public void laterShowsOnlyWhenTheUpdateIsOptional() throws Exception {
        // updateStyle 1 shows Later; 0 hides it while latestForceUpdateVer is 2.
        assertEquals(View.VISIBLE, start().findViewById(R.id.up_later).getVisibility());
        version.updateStyle = 0;
        assertEquals(View.GONE, start().findViewById(R.id.up_later).getVisibility());
        // the installed version 1 already reaches the last forced one
        version.latestForceUpdateVer = 1;
        assertEquals(View.VISIBLE, start().findViewById(R.id.up_later).getVisibility());
    }

    @Test
    public void anOlderOrEqualVersionShowsNoDialog() throws Exception {
        // A versionId that is not newer than the installed version 1 gets no dialog, so start()
        // returns null.
        version.versionId = 1;
        assertNull(start());
    }
}
