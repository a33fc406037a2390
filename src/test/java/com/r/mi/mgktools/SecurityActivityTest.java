/*
 * Checks which entries the security screen shows, and that app_manager asks before it opens
 * anything.
 */
package com.r.mi.mgktools;

import android.app.AlertDialog;
import android.provider.Settings;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class SecurityActivityTest extends Screens {

    @Test
    public void appManagerHiddenUnlessTurnedOnAndEngineerModePerDevice() {
        // With no app_manager value in Settings.System the entry is absent; the second test stores
        // 0 and the entry is there to click.
        SecurityActivity unset = start(SecurityActivity.class);
        assertNull(unset.findPreference("app_manager"));
        assertNotNull(unset.findPreference("engineer_mode"));

        // On armani the engineer_mode entry is removed.
        ShadowBuild.setDevice("armani");
        assertNull(start(SecurityActivity.class).findPreference("engineer_mode"));
    }

    @Test
    public void appManagerAsksThenOpens() {
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "app_manager", 0);
        SecurityActivity security = start(SecurityActivity.class);
        click(security, "app_manager");
        press(AlertDialog.BUTTON_NEGATIVE);
        // Cancel starts nothing, and OK starts AppTabMainActivity in appvendor.appmanagement.
        assertNull(shadowOf(security).getNextStartedActivity());
        click(security, "app_manager");
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("appvendor.appmanagement/.AppTabMainActivity",
                shadowOf(security).getNextStartedActivity().getComponent().flattenToShortString());
    }
}
