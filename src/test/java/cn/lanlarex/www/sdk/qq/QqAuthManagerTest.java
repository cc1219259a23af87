/*
 * Feeds QQ login results through Tencent.onActivityResultData into QqAuthManager's listener. Each
 * outcome must go out two ways: as a session broadcast, caught by a receiver registered for the
 * complete and cancel actions, and as a call on the SessionManager listener registered for the
 * activity. QqAuthManager's activity, callback and listener fields are set or read directly. A
 * share error sent through QqShareHolder must reach the same SessionManager listener. The lists
 * are compared only after the main looper is idled, since broadcasts are delivered when it runs.
 */
package cn.lanlarex.www.sdk.qq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.TextView;

import cn.lanlarex.www.sdk.session.SessionManager;

import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QqAuthManagerTest {
    private static final String COMPLETE = "cn.lanlarex.www.sdk.open.req.action.BroadcastReceiver.onCompleteListener";
    private static final String CANCEL = "cn.lanlarex.www.sdk.open.req.action.BroadcastReceiver.onCancelListener";

    @Test
    public void aLoginResultAndACancelEachSendTheirSessionBroadcastAndReachTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Filled in delivery order, which the later equality check with COMPLETE then CANCEL
        // relies on.
        final List<String> actions = new ArrayList<>();
        IntentFilter filter = new IntentFilter(COMPLETE);
        filter.addAction(CANCEL);
        activity.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                actions.add(intent.getAction());
            }
        }, filter, Context.RECEIVER_NOT_EXPORTED);
        final List<String> heard = new ArrayList<>();
        SessionManager.getInstance().setListener(activity, new SessionManager.SessionListener() {
            public void onComplete() { heard.add("complete"); }
            public void onException() { heard.add("exception"); }
            public void onCancel() { heard.add("cancel"); }
            public void onNotFound() { heard.add("notFound"); }
        });
        QqAuthManager auth = QqAuthManager.getInstance();
        final boolean[] loginDone = new boolean[1];
        // Set directly on the singleton, so the listener has an activity for its dialog and a
        // callback that marks login done.
        auth.activity = activity;
        auth.callback = () -> loginDone[0] = true;

        // the QQ app's answers, as SessionManager hands them on for request code 11101
        Intent login = new Intent().putExtra("key_response", "{\"access_token\":\"T1\",\"expires_in\":\"7776000\",\"openid\":\"O1\"}");
        Tencent.onActivityResultData(11101, Activity.RESULT_OK, login, auth.listener);
        // The dialog shown after the login must not show the token T1. Its message text doubles as
        // the failure message.
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertFalse(message.getText().toString(), message.getText().toString().contains("T1"));
        // The canceled result, with null data, is sent before idling, so both broadcasts are
        // delivered in order in one pass.
        Tencent.onActivityResultData(11101, Activity.RESULT_CANCELED, null, auth.listener);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(loginDone[0]);
        assertEquals(Arrays.asList(COMPLETE, CANCEL), actions);
        assertEquals(Arrays.asList("complete", "cancel"), heard);

        // a share's outcome reaches the same listener through the activity it was given
        QqShareListener.getInstance().setActivity(activity);
        // The share error is expected to arrive as onException, appended after the two login
        // outcomes.
        QqShareHolder.getInstance().getShareListener().onError(new UiError("failed", "no app"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("complete", "cancel", "exception"), heard);
    }
}
