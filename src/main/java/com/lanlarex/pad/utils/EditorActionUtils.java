/*
 * Installs an editor-action listener on an EditText that consumes hardware Enter key events.
 */
package com.lanlarex.pad.utils;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

public class EditorActionUtils {
    public static void setEnterAction(EditText editText){
        setEnterAction(editText, 0);
    }

    public static void setEnterAction(EditText editText, int nextFocusDownId){
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns true, marking the action handled, only for a key event with
                // KEYCODE_ENTER. IME actions that arrive with a null event return false and keep
                // their default behavior.
                return (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER);
            }
        });
    }
}
