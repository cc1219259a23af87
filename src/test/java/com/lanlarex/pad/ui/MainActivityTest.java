/*
 * Starts the home screen against the stub server and checks how it handles the pad's binding and
 * language. A bound pad logs in, saves BaseInfo and greets with the workstage name. An unbound pad
 * opens the bind screen for a result, then greets once a saved BaseInfo comes back with RESULT_OK.
 * Picking English from the language popup saves it, finishes the screen and restarts the home
 * screen.
 */
package com.lanlarex.pad.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.lanlarex.businessbase.base.AppContext;
import cn.lanlarex.businessbase.language.LanguageHelper;

import com.lanlarex.pad.PadTestSupport;
import com.lanlarex.pad.R;
import com.lanlarex.pad.bean.BaseInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        PadTestSupport.server();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Turns a started intent's component name back into a class; an unknown name fails the test
     * with an AssertionError instead of a checked exception.
     */
    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void startGreetsWithTheBoundWorkstage() throws Exception {
        // pad-0002 is a bound device code, so startup ends with a saved BaseInfo.
        PadTestSupport.setDeviceCode("pad-0002");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The startup login runs asynchronously, and BaseInfo appears only once it has been saved.
        PadTestSupport.waitFor(() -> BaseInfo.get(activity) != null);
        assertTrue(AppContext.getInstance().isInitialized());
        String name = BaseInfo.get(activity).getWorkstageName();
        assertEquals(activity.getString(R.string.welcome_ur, name), text(activity, R.id.tv_welcome_text));
    }

    @Test
    public void anUnboundPadGoesToTheBindScreenAndComesBackGreeted() throws Exception {
        // With the unbound pad-0004, startup opens BindActivity for a result instead of greeting.
        PadTestSupport.setDeviceCode("pad-0004");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        PadTestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        assertEquals(BindActivity.class, classOf(shadowOf(activity).getNextStartedActivityForResult().intent));

        // Does what the bind screen would: it saves a BaseInfo and then delivers RESULT_OK, after
        // which the welcome text uses the saved name.
        BaseInfo bound = new BaseInfo();
        bound.setWorkstageName("Guomao");
        bound.save(activity);
        shadowOf(activity).receiveResult(new Intent(activity, BindActivity.class), Activity.RESULT_OK, null);
        assertEquals(activity.getString(R.string.welcome_ur, "Guomao"), text(activity, R.id.tv_welcome_text));
    }

    @Test
    public void pickingEnglishSavesItAndRestartsIntoIt() throws Exception {
        PadTestSupport.setDeviceCode("pad-0002");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        PadTestSupport.waitFor(() -> BaseInfo.get(activity) != null);
        PadTestSupport.click(activity.findViewById(R.id.language));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        PadTestSupport.click(popup.getContentView().findViewById(R.id.tv_language_en));

        // English is both saved and applied to the activity's locale, and the screen finishes and
        // starts MainActivity again.
        assertEquals("en", LanguageHelper.getSavedLanguage(activity));
        assertEquals("en", LanguageHelper.getCurrentLocale(activity).getLanguage());
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class, classOf(shadowOf(activity).getNextStartedActivity()));
        // A fresh home screen reads the saved language and labels the language button English.
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("English", text(restarted, R.id.language));
    }
}
