package com.zalrovio.eyetest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The Settings screen and the fly-out menu, driven through MainActivity's views. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        TestApp.reset();
        TestApp.givenTabletWithBondedDevices();
    }

    @Test
    public void wrongKeysAreStoredAndAnsweredInvalid() {
        activity = TestApp.start();
        assertEquals("8900B80D6DBE", text(R.id.deviceKey));

        ShadowToast.reset();
        type(R.id.finalKey, "1234");
        click(R.id.activate);
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.showedToast("Invalid Key Format. The key format needs to be XXXX-XXXX-XXXX-XXXX-XXXX"));
        assertEquals("Invalid Key", ShadowToast.getTextOfLatestToast());
        assertEquals("1234", prefs().getString("com.zalrovio.vx55.activationKey", null));

        ShadowToast.reset();
        type(R.id.finalKey, "ABCD-EFGH-IJKL-MNOP-QRST");
        click(R.id.activate);
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Invalid Key", ShadowToast.getTextOfLatestToast());
        assertFalse(LicenseManager.getInstance(activity).isActivated());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.check).getVisibility());
        assertTrue(activity.findViewById(R.id.finalKey).isEnabled());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.activate).getVisibility());
    }

    @Test
    public void aKeyTheCheckAcceptsLocksTheKeyField() throws Exception {
        TestApp.set(LicenseManager.class, null, "instance", new LicenseManager(RuntimeEnvironment.getApplication()) {
            @Override
            boolean checkActivationKey(String key) {
                return key.equals("ACCE-PTED-BYTH-ECHE-CK00");
            }
        });
        activity = TestApp.start();
        type(R.id.finalKey, "ACCE-PTED-BYTH-ECHE-CK00");
        click(R.id.activate);

        assertEquals("Valid Key", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.check).getVisibility());
        assertFalse(activity.findViewById(R.id.finalKey).isEnabled());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.activate).getVisibility());
        assertEquals("ACCE-PTED-BYTH-ECHE-CK00", prefs().getString("com.zalrovio.vx55.activationKey", null));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void type(int id, String text) {
        EditText field = activity.findViewById(id);
        field.setText(text);
        TestApp.idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        TestApp.idle();
    }

    private android.content.SharedPreferences prefs() {
        return activity.getSharedPreferences("com.zalrovio.vx55", 0);
    }
}
