/*
 * Drives the registration and booking forms from a bound home screen, plus the visited-person
 * search, against the stub server. fromHome opens a form by tapping its home button and building
 * the intent that home started. type and toastAfterClick fill in fields and check the toast a
 * submit raises. popupAfterClick and laidOut give popup and search lists real child views so
 * rowTexts can read them. search runs the real search screen and returns its result intent, which
 * the test feeds back to the form.
 */
package com.lanlarex.pad.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanlarex.pad.PadTestSupport;
import com.lanlarex.pad.R;
import com.lanlarex.pad.bean.BaseInfo;
import com.lanlarex.pad.bean.UserVo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The registration and booking forms opened from home, and the visited-person search. */
@RunWith(RobolectricTestRunner.class)
public class OrderFormsTest {

    @Before
    public void setUp() throws Exception {
        // pad-0002 is a bound device code, so every home screen built here logs in and saves
        // BaseInfo, which fromHome waits for.
        PadTestSupport.server();
        PadTestSupport.setDeviceCode("pad-0002");
    }

    /** The home screen (logged in) opens the form behind the button. */
    static <T extends Activity> T fromHome(int button, Class<T> screen) throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        PadTestSupport.waitFor(() -> BaseInfo.get(home) != null);
        PadTestSupport.click(home.findViewById(button));
        // The form is built from the exact intent home started, so whatever home put in its extras
        // reaches the form.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Sets the text directly, without focus or key events.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void toastAfterClick(Activity activity, int id, int message) {
        PadTestSupport.click(activity.findViewById(id));
        assertEquals(activity.getString(message), ShadowToast.getTextOfLatestToast());
    }

    /** Taps the view, waits for the popup it opens and returns its rows, laid out. */
    static RecyclerView popupAfterClick(Activity activity, int id) throws Exception {
        // The popup shown before the tap is kept, so the wait ends only when a different, newly
        // opened popup is the latest.
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        PadTestSupport.click(activity.findViewById(id));
        PadTestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != before);
        return laidOut(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.rv_reason));
    }

    /** Lays the list out tall enough for all its rows (a popup or a short list is not laid out here). */
    static RecyclerView laidOut(RecyclerView list) {
        // The list gets exactly 810 wide and at most 4000 high. After layout at the measured
        // height, it has created child views for its rows, so getChildAt can reach them.
        list.measure(View.MeasureSpec.makeMeasureSpec(810, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 810, list.getMeasuredHeight());
        return list;
    }

    /**
     * Reads the given TextView in each laid-out child in screen order; rows that were not laid out
     * are not included.
     */
    static List<String> rowTexts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** Searches on the real search screen and returns the result it hands back. */
    static Intent search(String keyword, int row) throws Exception {
        BeVisitedNameActivity screen = Robolectric.buildActivity(BeVisitedNameActivity.class).setup().get();
        EditText box = screen.findViewById(R.id.et_search);
        box.setText(keyword);
        // The box gets focus, and an Enter key-down dispatched to it starts the search.
        shadowOf(screen).setCurrentFocus(box);
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // Results arrive asynchronously, so the rows are awaited before laying out and tapping the
        // chosen one, which sets RESULT_OK and the result intent.
        PadTestSupport.waitFor(() -> list.getAdapter().getItemCount() > 0);
        PadTestSupport.click(laidOut(list).getChildAt(row));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        return shadowOf(screen).getResultIntent();
    }

    @Test
    public void registrationChecksItsFieldsInOrderAndListsTheServersReasonsAndCodes() throws Exception {
        OrderMemberActivity form = fromHome(R.id.visitor_member, OrderMemberActivity.class);
        assertEquals("Guomao Workstage", text(form, R.id.tv_place_name));
        // Each submit toasts the first field still missing: name, then phone, then reason, then
        // the visited person.
        toastAfterClick(form, R.id.tv_submit_order, R.string.name_hint);
        type(form, R.id.et_name, "Wang Qiang");
        toastAfterClick(form, R.id.tv_submit_order, R.string.phone_hint);
        type(form, R.id.et_phone, "13511112222");
        toastAfterClick(form, R.id.tv_submit_order, R.string.reason_hint);

        RecyclerView reasons = popupAfterClick(form, R.id.tv_reason);
        // The reasons are listed as the stub server supplies them.
        assertEquals(List.of("Business meeting", "Interview", "Delivery", "Tour", "Other"), rowTexts(reasons, R.id.pw_reason));
        PadTestSupport.click(reasons.getChildAt(1).findViewById(R.id.pw_reason));
        assertEquals("Interview", text(form, R.id.tv_reason));
        toastAfterClick(form, R.id.tv_submit_order, R.string.be_visitor_hint);

        RecyclerView codes = popupAfterClick(form, R.id.area_code);
        // Nine area codes are listed, with Australia and 61 first.
        assertEquals(9, codes.getChildCount());
        assertEquals("Australia", rowTexts(codes, R.id.pw_code_name).get(0));
        assertEquals("61", rowTexts(codes, R.id.pw_code_number).get(0));
    }

    @Test
    public void registrationStartsTheFaceStepWithThePersonFound() throws Exception {
        OrderMemberActivity form = fromHome(R.id.visitor_member, OrderMemberActivity.class);
        type(form, R.id.et_name, "Wang Qiang");
        type(form, R.id.et_phone, "13511112222");
        RecyclerView codes = popupAfterClick(form, R.id.area_code);
        // Hong Kong is found by its code 852 rather than by position; the form shows +852, while
        // the extra carries plain 852.
        int hongKong = rowTexts(codes, R.id.pw_code_number).indexOf("852");
        PadTestSupport.click(codes.getChildAt(hongKong));
        assertEquals("+852", text(form, R.id.area_code));
        // The first reason, Business meeting, is picked; it travels with reasonId 1.
        PadTestSupport.click(popupAfterClick(form, R.id.tv_reason).getChildAt(0).findViewById(R.id.pw_reason));

        PadTestSupport.click(form.findViewById(R.id.tv_name_be_visited));
        // The form asks for the visited person with a started-for-result intent. The search runs
        // on its own screen, and its result is handed back with receiveResult.
        Intent asked = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(BeVisitedNameActivity.class.getName(), asked.getComponent().getClassName());
        Intent found = search("张伟", 0);
        shadowOf(form).receiveResult(asked, Activity.RESULT_OK, found);
        UserVo person = found.getParcelableExtra("UserVo");
        assertEquals(person.getRealname(), text(form, R.id.tv_name_be_visited));

        PadTestSupport.click(form.findViewById(R.id.tv_submit_order));
        Intent face = shadowOf(form).getNextStartedActivity();
        assertEquals(FaceppActivity.class.getName(), face.getComponent().getClassName());
        Bundle extras = face.getExtras();
        assertEquals(101, extras.getInt("type"));
        assertEquals("Wang Qiang", extras.getString("name"));
        assertEquals("13511112222", extras.getString("mobile"));
        assertEquals("Business meeting", extras.getString("reason"));
        assertEquals("1", extras.getString("reasonId"));
        assertEquals("852", extras.getString("nationalCode"));
        // extras.get returns the boxed value, so this passes only if visitedUserId is stored as an
        // int 2001.
        assertEquals(2001, extras.get("visitedUserId"));
        assertEquals(person.getRealname(), extras.getString("visitedName"));
        assertEquals(person.getMobile(), extras.getString("visitedMobile"));
        assertEquals(person.getNationalCode(), extras.getString("visitedNationalCode"));
    }

    @Test
    public void searchListsNameAndDutyAsksForAKeywordClearsAndShowsNoData() throws Exception {
        BeVisitedNameActivity screen = Robolectric.buildActivity(BeVisitedNameActivity.class).setup().get();
        EditText box = screen.findViewById(R.id.et_search);
        shadowOf(screen).setCurrentFocus(box);
        // Enter on an empty box only raises the toast asking for a name or phone.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals(screen.getString(R.string.name_or_phone_empty), ShadowToast.getTextOfLatestToast());

        box.setText("john");
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // A search for john gives exactly one row, which shows the name and the duty.
        PadTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1);
        View row = laidOut(list).getChildAt(0);
        assertEquals("John Smith", ((TextView) row.findViewById(R.id.tv_member_name)).getText().toString());
        assertEquals("CTO", ((TextView) row.findViewById(R.id.tv_member_company)).getText().toString());

        // Clear empties the box; a search for Nobody then shows the no-data message and leaves the
        // adapter empty.
        PadTestSupport.click(screen.findViewById(R.id.tv_clear));
        assertEquals("", box.getText().toString());
        box.setText("Nobody");
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // The first child of no_data_layout holds the no-data message.
        TextView noData = (TextView) ((ViewGroup) screen.findViewById(R.id.no_data_layout)).getChildAt(0);
        PadTestSupport.waitFor(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals(screen.getString(R.string.form_no_data), noData.getText().toString());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void bookingChecksItsFieldsAndStartsTheFaceStepForTwoVisitors() throws Exception {
        OrderVisitActivity form = fromHome(R.id.visit_place, OrderVisitActivity.class);
        assertEquals("Guomao Workstage", text(form, R.id.tv_place_name));
        // A booking checks name, phone, company and visitor count, in that order.
        toastAfterClick(form, R.id.tv_submit_order, R.string.name_hint);
        type(form, R.id.et_name, "Liu Yang");
        toastAfterClick(form, R.id.tv_submit_order, R.string.phone_hint);
        type(form, R.id.et_phone, "13566667777");
        toastAfterClick(form, R.id.tv_submit_order, R.string.company_name_hint);
        type(form, R.id.et_company_name, "Acme");
        toastAfterClick(form, R.id.tv_submit_order, R.string.visitor_number_hint);
        // 101 visitors is refused as too many and no face step starts; the loop below shows 100
        // being accepted.
        type(form, R.id.et_people_number, "101");
        toastAfterClick(form, R.id.tv_submit_order, R.string.visitor_number_beyond_hint);
        assertNull(shadowOf(form).getNextStartedActivity());

        // The loop reads company at index 2, visitor count at 3 and area code at 4 of each row.
        String[][] visitors = {{"Liu Yang", "13566667777", "Acme", "100", "86"}, {"Tom Lee", "2025550100", "Globex", "1", "1"}};
        for (String[] visitor : visitors) {
            // Each visitor gets a fresh form from home.
            form = fromHome(R.id.visit_place, OrderVisitActivity.class);
            type(form, R.id.et_name, "Wang Qiang");
            type(form, R.id.et_phone, "13511112222");
            type(form, R.id.et_company_name, visitor[2]);
            type(form, R.id.et_people_number, visitor[3]);
            // 86 is the code a fresh form starts with, so only other codes are picked from the
            // popup, found by number.
            if (!visitor[4].equals("86")) {
                RecyclerView codes = popupAfterClick(form, R.id.area_code);
                PadTestSupport.click(codes.getChildAt(rowTexts(codes, R.id.pw_code_number).indexOf(visitor[4])));
            }
            PadTestSupport.click(form.findViewById(R.id.tv_submit_order));
            Intent face = shadowOf(form).getNextStartedActivity();
            assertEquals(FaceppActivity.class.getName(), face.getComponent().getClassName());
            Bundle extras = face.getExtras();
            // Bookings reach the face step as type 102, with company, count and area code as
            // entered.
            assertEquals(102, extras.getInt("type"));
            assertEquals("Wang Qiang", extras.getString("name"));
            assertEquals("13511112222", extras.getString("mobile"));
            assertEquals(visitor[2], extras.getString("companyName"));
            assertEquals(visitor[3], extras.getString("personNum"));
            assertEquals(visitor[4], extras.getString("nationalCode"));
        }
    }
}
