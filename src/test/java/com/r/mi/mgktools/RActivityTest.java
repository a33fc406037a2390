/*
 * Tests the main screen: its launcher intent, the activity each entry opens, which entries each
 * device hides, and how the home layout, notification toggle and LCD density entries change
 * settings, files under the device folder and su commands. ShadowBuild.setDevice changes
 * Build.DEVICE only for screens started afterwards, so one test can start the screen once per
 * device.
 */
package com.r.mi.mgktools;

import android.content.Intent;
import android.provider.Settings;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RActivityTest extends Screens {

    @Test
    public void launcherOpensEachSubScreen() {
        RActivity main = start(RActivity.class);
        // The launch intent for the app's own package must name RActivity, so this is the launcher
        // screen.
        Intent launch = main.getPackageManager().getLaunchIntentForPackage(main.getPackageName());
        assertEquals(RActivity.class.getName(), launch.getComponent().getClassName());
        // Each pair is a preference key and the simple class name, inside the app package, of the
        // activity that key must start.
        String[][] entries = {{"key_settings", "KeySettings"}, {"pop", "Pop"}, {"power_menu", "PowerMenu"},
                {"security", "SecurityActivity"}, {"status_bar", "StatusBar"}, {"system_sound", "SystemSound"},
                {"xposed", "Xposed"}};
        for (String[] entry : entries) {
            click(main, entry[0]);
            Intent opened = shadowOf(main).getNextStartedActivity();
            assertEquals(RActivity.class.getPackage().getName() + "." + entry[1], opened.getComponent().getClassName());
            // resolveActivity checks that the started class is declared in the manifest, not just
            // named in the intent.
            assertNotNull(main.getPackageManager().resolveActivity(opened, 0));
        }
    }

    @Test
    public void deviceCheckHidesEntriesPerDevice() {
        // Build.DEVICE is left at the test default, which matches none of the names checked here,
        // so all three entries stay.
        RActivity other = start(RActivity.class);
        assertNotNull(other.findPreference("dolby_sound_effect"));
        assertNotNull(other.findPreference("dolby_sound_effect_mi2"));
        assertNotNull(other.findPreference("key_settings"));

        // mx4 drops both Dolby entries and key settings.
        ShadowBuild.setDevice("mx4");
        RActivity mx4 = start(RActivity.class);
        assertNull(mx4.findPreference("dolby_sound_effect"));
        assertNull(mx4.findPreference("dolby_sound_effect_mi2"));
        assertNull(mx4.findPreference("key_settings"));

        // aries keeps only the mi2 Dolby entry, while cancro keeps the other Dolby entry and key
        // settings.
        ShadowBuild.setDevice("aries");
        RActivity mi2 = start(RActivity.class);
        assertNull(mi2.findPreference("dolby_sound_effect"));
        assertNotNull(mi2.findPreference("dolby_sound_effect_mi2"));

        ShadowBuild.setDevice("cancro");
        RActivity mi3w = start(RActivity.class);
        assertNotNull(mi3w.findPreference("dolby_sound_effect"));
        assertNull(mi3w.findPreference("dolby_sound_effect_mi2"));
        assertNotNull(mi3w.findPreference("key_settings"));
    }

    @Test
    public void homeLayoutWritesTheSettingAndRestartsHome() throws Exception {
        // The stored value 1 must already show as 4x5 when the screen starts, so the summary is
        // read from Settings.System at start.
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "home_layout", 1);
        RActivity main = start(RActivity.class);
        assertEquals("4x5", main.findPreference("home_layout").getSummary());
        // Picking position 2 stores 2 and shows 5x5; the home process is then signalled through
        // busybox killall -1 as root.
        choose(main, "home_layout", 2);
        assertEquals(2, Settings.System.getInt(main.getContentResolver(), "home_layout"));
        assertEquals("5x5", main.findPreference("home_layout").getSummary());
        assertTrue(suLog().contains("/system/xbin/busybox killall -1 com.miui.home"));
    }

    @Test
    public void notificationTogglesCopyAndRemoveTheTheme() throws Exception {
        // The files under system/usr/mgk/notifi are the source of the 3x4 toggles; the theme
        // folder is created so the copy has a target.
        write("system/usr/mgk/notifi/framework-miui-res", "3x4 toggles");
        write("system/usr/mgk/notifi/com.android.systemui", "systemui");
        device("system/media/theme/default").mkdirs();
        RActivity main = start(RActivity.class);
        // Before any choice, with no marker written, the summary is 3x3.
        assertEquals("3x3", main.findPreference("notification_key").getSummary());

        // Choosing 3x4 copies both files into the theme folder, writes notifiCheck markers in the
        // source folder and in data, and asks for a reboot; choosing 3x3 deletes the copies and
        // the source marker.
        choose(main, "notification_key", 1);
        assertEquals("3x4", main.findPreference("notification_key").getSummary());
        assertEquals("3x4 toggles", read("system/media/theme/default/framework-miui-res"));
        assertTrue(device("system/media/theme/default/com.android.systemui").exists());
        assertTrue(device("system/usr/mgk/notifi/notifiCheck").exists());
        assertTrue(device("data/notifiCheck").exists());
        assertEquals(main.getString(R.string.reboot_toast), ShadowToast.getTextOfLatestToast());

        choose(main, "notification_key", 0);
        assertEquals("3x3", main.findPreference("notification_key").getSummary());
        assertFalse(device("system/media/theme/default/framework-miui-res").exists());
        assertFalse(device("system/media/theme/default/com.android.systemui").exists());
        assertFalse(device("system/usr/mgk/notifi/notifiCheck").exists());
    }

    @Test
    public void densityIsReadAndWrittenBackWithinItsRange() throws Exception {
        // build.prop holds other lines as well, so the write must replace only the density line
        // and keep the rest unchanged.
        write("system/build.prop", "ro.build.id=KTU84P\nro.sf.lcd_density=320\n");
        RActivity main = start(RActivity.class);
        String key = main.getString(R.string.lcd_density_prefs_key);
        String summary = main.getString(R.string.pref_lcd_density_summary);
        assertEquals(summary + "320", main.findPreference(key).getSummary());

        // 300 is accepted, and the summary becomes the fixed summary text followed by the new
        // value.
        type(main, key, "300");
        assertEquals("ro.build.id=KTU84P\nro.sf.lcd_density=300\n", read("system/build.prop"));
        assertEquals(summary + "300", main.findPreference(key).getSummary());
        assertEquals(main.getString(R.string.reboot_toast), ShadowToast.getTextOfLatestToast());

        // 90 is refused with the range error toast; dense is refused too, and after both attempts
        // the file and the summary still show 300.
        type(main, key, "90");
        assertEquals(main.getString(R.string.error_dpi_number), ShadowToast.getTextOfLatestToast());
        type(main, key, "dense");
        assertEquals("ro.build.id=KTU84P\nro.sf.lcd_density=300\n", read("system/build.prop"));
        assertEquals(summary + "300", main.findPreference(key).getSummary());
    }

    @Test
    public void densityIsLeftAloneWhenItsCurrentValueWasNotRead() throws Exception {
        // The screen starts before build.prop exists, so no current density is read, and typing
        // 300 afterwards must leave the file unchanged.
        RActivity main = start(RActivity.class);
        write("system/build.prop", "ro.sf.lcd_density=320\n");
        type(main, main.getString(R.string.lcd_density_prefs_key), "300");
        assertEquals("ro.sf.lcd_density=320\n", read("system/build.prop"));
    }
}
