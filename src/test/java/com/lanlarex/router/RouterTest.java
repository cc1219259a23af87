/*
 * Checks under Robolectric that the Router singleton opens MainActivity for the homePage path,
 * both with its scheme and a query and as a bare path. It also checks that the Router copies the
 * caller's extras onto the started intent, returns false for OrderList, and starts nothing once a
 * RouteHandler takes the path.
 */
package com.lanlarex.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lanlarex.pad.ui.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RouterTest {

    @After
    public void clearHandler() {
        // Null removes the handler, so a handler set in one test cannot take routes in later tests
        // that share the same singleton.
        Router.getInstance().setRouteHandler(null);
    }

    @Test
    public void opensTheRegisteredPageWithOrWithoutSchemeUnlessTheHandlerTakesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        Intent extras = new Intent().putExtra("order_cate", 2);
        assertTrue(Router.getInstance().openWithIntent(activity,
                Router.getInstance().getScheme() + "homePage?from=push", extras));
        // getNextStartedActivity removes the intent it returns from the shadow's queue, so each
        // later check sees only the starts made after it. The final null therefore also shows that
        // the OrderList call started nothing.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("order_cate", 0));

        assertTrue(Router.getInstance().open(activity, "homePage"));
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        assertFalse(Router.getInstance().open(activity, "OrderList"));
        Router.getInstance().setRouteHandler(new RouteHandler() {
            @Override
            public boolean onRoute(Context context, String pageUrl) {
                // endsWith matches homePage whether or not the Router hands the handler the path
                // with its scheme prefix.
                return pageUrl.endsWith("homePage");
            }
        });
        assertTrue(Router.getInstance().open(activity, "homePage"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
