/*
 * Runs the binding screen against the stub server, once for a pad whose device code is bound and
 * once for one that is not. Tapping check sends a login and waits for the result dialog. A bound
 * pad then has its returned workstage saved in BaseInfo and the screen closes with RESULT_OK. An
 * unbound pad gets the failure dialog and the screen stays open. The dialog text is read through
 * dialogMessage, which looks at whatever dialog was shown last.
 */
package com.lanlarex.pad.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import com.lanlarex.pad.PadTestSupport;
import com.lanlarex.pad.R;
import com.lanlarex.pad.bean.BaseInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BindActivityTest {
    /**
     * Stub server from PadTestSupport; the tests read its recorded requests and read and edit its
     * workstage data.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = PadTestSupport.server();
    }

    /**
     * Returns null until a dialog holding tv_message is showing, which lets waitFor poll it to
     * tell when the asynchronous check has ended.
     */
    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null ? null : (TextView) dialog.findViewById(R.id.tv_message);
        return message == null ? null : message.getText().toString();
    }

    @Test
    public void checkingABoundPadSavesItsWorkstageAndCloses() throws Exception {
        PadTestSupport.setDeviceCode("pad-0001");
        BindActivity activity = Robolectric.buildActivity(BindActivity.class).setup().get();
        // The lower-case device code is shown upper-cased, and the copy button puts that same text
        // on the clipboard.
        assertEquals("PAD-0001", ((TextView) activity.findViewById(R.id.tv_device_code)).getText().toString());
        PadTestSupport.click(activity.findViewById(R.id.copy));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("PAD-0001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        PadTestSupport.click(activity.findViewById(R.id.tv_check_bind));
        PadTestSupport.waitFor(() -> dialogMessage() != null);

        BaseInfo info = BaseInfo.get(activity);
        assertNotNull(info);
        assertEquals(101, info.getWorkstageId());
        assertEquals(activity.getString(R.string.bind_dialog_tip_yes, info.getWorkstageName()), dialogMessage());
        // The newest recorded request is the login the check sent, and it carries a language
        // value.
        StubServer.Hit login = server.getRequests().get(server.getRequests().size() - 1);
        assertEquals("/pad/login", login.path);
        assertNotNull(login.lang);

        PadTestSupport.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void checkingAnUnboundPadShowsTheFailureAndKeepsTheScreen() throws Exception {
        PadTestSupport.setDeviceCode("pad-0004");
        BindActivity activity = Robolectric.buildActivity(BindActivity.class).setup().get();
        PadTestSupport.click(activity.findViewById(R.id.tv_check_bind));
        PadTestSupport.waitFor(() -> dialogMessage() != null);

        assertEquals(activity.getString(R.string.bind_dialog_tip_no), dialogMessage());
        PadTestSupport.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        // On an unbound pad, pressing back leaves the activity running.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        // a login answered with a workstage without a name leaves the pad unbound as well
        StubServer.Workstage workstage = server.getData().workstages.stream().filter(w -> w.id == 101).findFirst().get();
        String name = workstage.name, nameEn = workstage.nameEn;
        workstage.name = workstage.nameEn = "";
        // The earlier failure dialog is still the latest one, so the wait also needs the
        // shown-dialog count to grow past this snapshot.
        int shown = ShadowDialog.getShownDialogs().size();
        // The names are put back in finally, even when the wait fails, so workstage 101 keeps its
        // names for later requests.
        try {
            PadTestSupport.setDeviceCode("pad-0001");
            PadTestSupport.click(activity.findViewById(R.id.tv_check_bind));
            PadTestSupport.waitFor(() -> ShadowDialog.getShownDialogs().size() > shown && dialogMessage() != null);
        } finally {
            workstage.name = name;
            workstage.nameEn = nameEn;
        }
        // Although pad-0001 is bound, the blank names make the login count as unbound, and the
        // same no-binding tip appears.
        assertEquals(activity.getString(R.string.bind_dialog_tip_no), dialogMessage());
        PadTestSupport.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        assertFalse(activity.isFinishing());
    }
}
