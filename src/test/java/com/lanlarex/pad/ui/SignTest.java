/*
 * Robolectric tests of sign-in by reservation code, run as device pad-0002 against the shared stub
 * server. sign() goes from home to the sign screen through OrderFormsTest's helpers, types the
 * code and phone tail, taps sign and returns the intent of whatever screen the server's answer
 * opens. The tests cover which next screen each code leads to, the local field checks, the
 * server's refusals, and the picker that chooses which visitors sign.
 */
package com.lanlarex.pad.ui;

import static com.lanlarex.pad.ui.OrderFormsTest.fromHome;
import static com.lanlarex.pad.ui.OrderFormsTest.laidOut;
import static com.lanlarex.pad.ui.OrderFormsTest.text;
import static com.lanlarex.pad.ui.OrderFormsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanlarex.pad.PadTestSupport;
import com.lanlarex.pad.R;
import com.lanlarex.pad.bean.Interviewee;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sign-in by reservation code from home, and choosing who signs. */
@RunWith(RobolectricTestRunner.class)
public class SignTest {

    @Before
    public void setUp() throws Exception {
        PadTestSupport.server();
        PadTestSupport.setDeviceCode("pad-0002");
    }

    /** Home → sign, enters the code and tail, taps sign and waits for the screen it opens. */
    private static Intent sign(String code, String tail) throws Exception {
        SignActivity screen = fromHome(R.id.sign, SignActivity.class);
        type(screen, R.id.et_reservation_code, code);
        type(screen, R.id.et_phone_4end, tail);
        PadTestSupport.click(screen.findViewById(R.id.tv_sign));
        // The answer arrives asynchronously, so the test polls until the sign screen has started
        // another activity.
        PadTestSupport.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void codesOpenTheFaceStepOrTheListByTheirPrefix() throws Exception {
        // A lowercase code is still accepted. A1002 has one visitor, guest 304, so it goes
        // straight to the face step with one label.
        Intent one = sign("a1002", "0004");
        assertEquals(FaceppActivity.class.getName(), one.getComponent().getClassName());
        assertEquals(103, one.getIntExtra("type", 0));
        assertEquals("304", one.getStringExtra("guestIds"));
        assertEquals(1, one.getParcelableArrayListExtra("list").size());

        // A1001 has three visitors, so it opens the picker list with all three in its data.
        Intent three = sign("A1001", "0001");
        assertEquals(SignPeopleListActivity.class.getName(), three.getComponent().getClassName());
        assertEquals(3, three.getParcelableArrayListExtra("data").size());

        // A C-prefixed code goes to the face step as type 104, with an Interviewee for 3 people
        // and the code passed through unchanged.
        Intent c = sign("C2001", "0007");
        assertEquals(FaceppActivity.class.getName(), c.getComponent().getClassName());
        assertEquals(104, c.getIntExtra("type", 0));
        Interviewee interviewee = c.getParcelableExtra("interviewee");
        assertEquals(3, interviewee.getPersonNum());
        assertEquals("C2001", c.getStringExtra("code"));
    }

    @Test
    public void signChecksItsFieldsAndShowsTheServersRefusals() throws Exception {
        SignActivity screen = fromHome(R.id.sign, SignActivity.class);
        assertEquals("Guomao Workstage", text(screen, R.id.tv_place_name));
        // An empty code is refused with the code hint. The phone tail "001" has three digits and
        // is refused with the tail hint.
        PadTestSupport.click(screen.findViewById(R.id.tv_sign));
        assertEquals(screen.getString(R.string.reservation_code_hint), ShadowToast.getTextOfLatestToast());
        type(screen, R.id.et_reservation_code, "B1001");
        type(screen, R.id.et_phone_4end, "001");
        PadTestSupport.click(screen.findViewById(R.id.tv_sign));
        assertEquals(screen.getString(R.string.phone_4end_hint), ShadowToast.getTextOfLatestToast());
        type(screen, R.id.et_phone_4end, "0001");
        PadTestSupport.click(screen.findViewById(R.id.tv_sign));
        // The B-prefixed code's error is asserted straight after the click with no wait, so this
        // refusal happens on the pad.
        assertEquals(screen.getString(R.string.reservation_code_error), ShadowToast.getTextOfLatestToast());

        type(screen, R.id.et_reservation_code, "A1002");
        PadTestSupport.click(screen.findViewById(R.id.tv_sign));
        // A mismatched tail is refused by the server, and its message text is shown in a dialog
        // whose OK closes it.
        PadTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_message) != null);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals("The last 4 digits of the phone number do not match", ((TextView) alert.findViewById(R.id.tv_message)).getText().toString());
        PadTestSupport.click(alert.findViewById(R.id.tv_ok));
        assertFalse(alert.isShowing());

        for (String[] used : new String[][]{{"A1003", "0005"}, {"C2002", "0008"}}) {
            type(screen, R.id.et_reservation_code, used[0]);
            type(screen, R.id.et_phone_4end, used[1]);
            // Resetting the toasts lets the wait below see this click's toast rather than the
            // previous code's.
            ShadowToast.reset();
            PadTestSupport.click(screen.findViewById(R.id.tv_sign));
            PadTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("This reservation code has been used", ShadowToast.getTextOfLatestToast());
        }
        // After every refusal the sign screen stays open and starts nothing.
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());

        PadTestSupport.click(screen.findViewById(R.id.iv_sign_qrcode));
        assertEquals(ScanActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theFirstVisitorAlwaysSignsSignedOnesCannotBeChosenAndTheChosenGoToTheFaceStep() throws Exception {
        // The picker is built from the intent that sign() returns for A1001.
        SignPeopleListActivity list = Robolectric.buildActivity(SignPeopleListActivity.class, sign("A1001", "0001")).setup().get();
        assertEquals(list.getString(R.string.tv_sign_people_title, 2), text(list, R.id.tv_sign_count));
        RecyclerView rows = laidOut(list.findViewById(R.id.recycler_view));
        // Rows are laid out two per line.
        assertEquals(2, ((GridLayoutManager) rows.getLayoutManager()).getSpanCount());
        View owner = rows.getChildAt(0).findViewById(R.id.iv_sign_state);
        View other = rows.getChildAt(1).findViewById(R.id.iv_sign_state);
        View signed = rows.getChildAt(2);
        // The first visitor's check is disabled, and the already-signed visitor shows the signed
        // mark in place of a check.
        assertFalse(owner.isEnabled());
        assertEquals(View.GONE, signed.findViewById(R.id.iv_sign_state).getVisibility());
        assertEquals(View.VISIBLE, signed.findViewById(R.id.tv_sign_yet).getVisibility());

        // Clicking the first and the signed rows must change nothing, as the guest ids below
        // confirm.
        PadTestSupport.click(rows.getChildAt(0));
        PadTestSupport.click(signed);
        // Three clicks toggle row 1 on, off and on again. Laying out after each click rebinds the
        // row, so the final isSelected shows the stored choice.
        for (int i = 0; i < 3; i++) {
            PadTestSupport.click(rows.getChildAt(1));
            laidOut(rows);
        }
        assertTrue(rows.getChildAt(1).findViewById(R.id.iv_sign_state).isSelected());

        PadTestSupport.click(list.findViewById(R.id.tv_sign));
        Intent face = shadowOf(list).getNextStartedActivity();
        assertEquals(FaceppActivity.class.getName(), face.getComponent().getClassName());
        // Only the first visitor (301) and the chosen one (302) are passed on; the signed visitor
        // is left out. Code and tail are passed along with them.
        assertEquals("301,302", face.getStringExtra("guestIds"));
        assertEquals(2, face.getParcelableArrayListExtra("list").size());
        assertEquals(103, face.getIntExtra("type", 0));
        assertEquals("A1001", face.getStringExtra("code"));
        assertEquals("0001", face.getStringExtra("lastMobile"));
    }
}
