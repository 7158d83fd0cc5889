/*
 * Starts the main activity with no licence key stored and checks what it shows first: the version
 * text, the three-row menu and a warning dialog. The exam fragment is hidden while the key field
 * stays enabled.
 */
package com.zalrovio.eyetest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        // TestApp.reset runs before each test, so nothing set by an earlier test reaches this
        // start.
        TestApp.reset();
    }

    @Test
    public void startWithoutKeyShowsMenuAndWarningOverSettings() {
        MainActivity activity = TestApp.start();

        assertEquals("VX55 app - version 1.0", ((TextView) activity.findViewById(R.id.textVersion)).getText().toString());
        ListView menu = activity.findViewById(R.id.listView);
        // The row order matters, because LanBoxTest taps row 2 for SETTINGS and row 0 for EYES
        // TEST.
        assertEquals(3, menu.getChildCount());
        String[] labels = {"EYES TEST", "PROTOCOL", "SETTINGS"};
        for (int row = 0; row < labels.length; row++) {
            assertEquals(labels[row], ((TextView) menu.getChildAt(row).findViewById(R.id.textView)).getText().toString());
        }

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("WARNING", shadowOf(dialog).getTitle().toString());
        assertEquals("Application has not been enabled. You need to enter a valid key.", shadowOf(dialog).getMessage().toString());
        // Behind the warning, the fragment in vx55_fragmentContainer is hidden while the finalKey
        // view is enabled.
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.vx55_fragmentContainer).isHidden());
        assertTrue(activity.findViewById(R.id.finalKey).isEnabled());
    }
}
