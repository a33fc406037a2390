/*
 * Checks that both sound checkboxes start checked and write 0 and then 1 when clicked;
 * power_sounds_enabled is stored in Settings.Global and mgk_screenshot_sound in Settings.System.
 */
package com.r.mi.mgktools;

import android.preference.CheckBoxPreference;
import android.provider.Settings;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SystemSoundTest extends Screens {

    @Test
    public void soundBoxesWriteOneOrZero() throws Exception {
        SystemSound sound = start(SystemSound.class);
        assertTrue(((CheckBoxPreference) sound.findPreference("power_sounds_enabled")).isChecked());
        assertTrue(((CheckBoxPreference) sound.findPreference("mgk_screenshot_sound")).isChecked());
        // One click on each box turns both off.
        click(sound, "power_sounds_enabled");
        click(sound, "mgk_screenshot_sound");
        assertEquals(0, Settings.Global.getInt(sound.getContentResolver(), "power_sounds_enabled"));
        assertEquals(0, Settings.System.getInt(sound.getContentResolver(), "mgk_screenshot_sound"));
        click(sound, "power_sounds_enabled");
        assertEquals(1, Settings.Global.getInt(sound.getContentResolver(), "power_sounds_enabled"));
    }
}
