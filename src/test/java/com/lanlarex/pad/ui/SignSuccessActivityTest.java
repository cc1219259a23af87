/*
 * Starts the sign-success screen and checks that the first child of its content frame is a
 * TextView showing the sign_success string.
 */
package com.lanlarex.pad.ui;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.lanlarex.pad.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignSuccessActivityTest {

    @Test
    public void showsTheSignSuccessLayout() {
        SignSuccessActivity activity = Robolectric.buildActivity(SignSuccessActivity.class).setup().get();
        // Takes the first child of android.R.id.content, so a layout whose root is not a TextView
        // fails here with ClassCastException.
        TextView content = (TextView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(activity.getString(R.string.sign_success), content.getText().toString());
    }
}
