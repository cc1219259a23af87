/*
 * Checks that SimpleFragmentActivity builds its screen from Intent extras. key_content picks the
 * fragment class, key_title picks the header string resource, and every other extra is copied into
 * the fragment's arguments.
 */
package cn.lanlarex.businessbase.base;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import cn.lanlarex.businessbase.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SimpleFragmentActivityTest {

    /**
     * Empty fragment; only its class is checked.
     */
    public static class NoteFragment extends Fragment {
    }

    @Test
    public void showsTheGivenFragmentWithItsTitleAndTheRestOfTheExtras() {
        // The fragment class travels as a Serializable extra and the title as a string resource
        // id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimpleFragmentActivity.class)
                .putExtra("key_content", NoteFragment.class)
                .putExtra("key_title", R.string.web_share)
                .putExtra("note", "hello");
        SimpleFragmentActivity activity = Robolectric.buildActivity(SimpleFragmentActivity.class, intent).setup().get();

        assertEquals(activity.getString(R.string.web_share), ((TextView) activity.findViewById(R.id.head_title)).getText().toString());
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        // Proves the fragment was created from the class given in key_content.
        assertEquals(NoteFragment.class, fragment.getClass());
        assertEquals("hello", fragment.getArguments().getString("note"));
        // A size of 1 shows that key_content and key_title were left out of the arguments and only
        // "note" was passed on.
        assertEquals(1, fragment.getArguments().size());
    }
}
