package com.media.editor.util;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.text.Editable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The edit dialog's field with a limit on its length. */
@RunWith(RobolectricTestRunner.class)
public class EditDialogTest {

    /** A field at its limit: a selected letter typed over with another keeps the new letter. */
    @Test
    public void selectionTypedOverAtTheLimitIsReplaced() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditDialog dialog = new EditDialog(activity).setMaxLength(2);
        dialog.editText.setText("abcd");
        Editable text = dialog.editText.getText();
        text.replace(1, 2, "x");
        assertEquals("axcd", text.toString());
    }
}
