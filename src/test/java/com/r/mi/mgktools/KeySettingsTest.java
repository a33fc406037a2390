/*
 * Drives the key settings screen against the device folder. The double-tap checkbox must write 0
 * or 1 to Settings.System, and switch_keys must swap the Generic.kl key layouts, write or remove a
 * key_check marker, run chmod through su and show the reboot toast.
 */
package com.r.mi.mgktools;

import android.preference.CheckBoxPreference;
import android.provider.Settings;

import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class KeySettingsTest extends Screens {

    @Test
    public void doubleTapHomeToSleepWritesOneOrZero() throws Exception {
        KeySettings keys = start(KeySettings.class);
        // The box starts checked, so the first click writes 0.
        assertTrue(((CheckBoxPreference) keys.findPreference("double_tap_home_sleep")).isChecked());
        click(keys, "double_tap_home_sleep");
        assertEquals(0, Settings.System.getInt(keys.getContentResolver(), "double_tap_home_sleep"));
        click(keys, "double_tap_home_sleep");
        assertEquals(1, Settings.System.getInt(keys.getContentResolver(), "double_tap_home_sleep"));
    }

    @Test
    public void swapKeysRenamesTheLayoutsOfThisDevice() throws Exception {
        // Build.DEVICE is set before the screen starts; hermes is the code name that
        // Device.IS_HMNOTE2 matches.
        ShadowBuild.setDevice("hermes");
        write("system/usr/keylayout/Generic.kl", "menu back");
        write("system/usr/keylayout/Generic_bm.bak", "back menu");
        KeySettings keys = start(KeySettings.class);

        // On the first click the _bm backup becomes Generic.kl and the old layout is kept as
        // Generic_mb.bak; on the second click they swap back and key_check is deleted.
        click(keys, "switch_keys");
        assertEquals("back menu", read("system/usr/keylayout/Generic.kl"));
        assertEquals("menu back", read("system/usr/keylayout/Generic_mb.bak"));
        assertTrue(device("system/usr/keylayout/key_check").exists());
        assertTrue(suLog().contains("chmod 644 /system/usr/keylayout/*"));
        assertEquals(keys.getString(R.string.reboot_toast), ShadowToast.getTextOfLatestToast());

        click(keys, "switch_keys");
        assertEquals("menu back", read("system/usr/keylayout/Generic.kl"));
        assertEquals("back menu", read("system/usr/keylayout/Generic_bm.bak"));
        assertFalse(device("system/usr/keylayout/key_check").exists());
    }
}
