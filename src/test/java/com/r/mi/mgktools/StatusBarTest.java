/*
 * Tests the status bar screen: two list entries and two checkboxes that write Settings.System
 * values, and two switches that change SystemUI through files under the device folder and su. The
 * iOS status bar switch rewrites status_bar.xml inside the SystemUI apk from the mod or ori
 * folder. The iOS UI switch copies or removes a theme file. Both switches write or remove marker
 * files in their source folder and in data.
 */
package com.r.mi.mgktools;

import android.provider.Settings;

import org.junit.Test;

import java.io.InputStream;
import java.util.zip.ZipFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StatusBarTest extends Screens {

    @Test
    public void clockStyleWritesTheSettingAndSummary() throws Exception {
        StatusBar bar = start(StatusBar.class);
        // With nothing stored yet, the summary shows Right.
        assertEquals("Right", bar.findPreference("status_bar_clock_style").getSummary());
        // Position 2 stores 2 and shows Left, whereas for the traffic style position 1 shows Left,
        // so the two lists map positions to labels differently.
        choose(bar, "status_bar_clock_style", 2);
        assertEquals(2, Settings.System.getInt(bar.getContentResolver(), "status_bar_clock_style"));
        assertEquals("Left", bar.findPreference("status_bar_clock_style").getSummary());
    }

    @Test
    public void networkSpeedStyleWritesTheSettingAndSummary() throws Exception {
        StatusBar bar = start(StatusBar.class);
        assertEquals("Hidden", bar.findPreference("status_bar_traffic_style").getSummary());
        choose(bar, "status_bar_traffic_style", 1);
        assertEquals(1, Settings.System.getInt(bar.getContentResolver(), "status_bar_traffic_style"));
        assertEquals("Left", bar.findPreference("status_bar_traffic_style").getSummary());
    }

    @Test
    public void boxesWriteClockSecondsAndDoubleTapAction() throws Exception {
        StatusBar bar = start(StatusBar.class);
        click(bar, "statusbar_clock_second");
        assertEquals(1, Settings.System.getInt(bar.getContentResolver(), "statusbar_clock_second"));
        click(bar, "statusbar_clock_second");
        assertEquals(0, Settings.System.getInt(bar.getContentResolver(), "statusbar_clock_second"));
        click(bar, "key_home_double_tap_action");
        // Checking the box stores 8, not 1; unchecking it stores 0.
        assertEquals(8, Settings.System.getInt(bar.getContentResolver(), "key_home_double_tap_action"));
        click(bar, "key_home_double_tap_action");
        assertEquals(0, Settings.System.getInt(bar.getContentResolver(), "key_home_double_tap_action"));
    }

    @Test
    public void iosStatusBarZipsModThenOriLayoutsIntoSystemUi() throws Exception {
        // Both layout versions are prepared, and the MiuiSystemUI folder under priv-app is where
        // the apk is written outside KitKat.
        write("system/usr/mgk/ios_sb/mod/res/layout/status_bar.xml", "mod");
        write("system/usr/mgk/ios_sb/ori/res/layout/status_bar.xml", "ori");
        device("system/priv-app/MiuiSystemUI").mkdirs();
        StatusBar bar = start(StatusBar.class);

        click(bar, "ios_status_bar");
        // Turning the switch on puts the mod layout in the apk, writes both markers, kills
        // SystemUI with busybox pkill and sets status_bar_clock_style to 0.
        assertEquals("mod", layout("system/priv-app/MiuiSystemUI/MiuiSystemUI.apk"));
        assertTrue(device("system/usr/mgk/ios_sb/iosCheck").exists() && device("data/iosCheck").exists());
        assertTrue(suLog().contains("/system/xbin/busybox pkill -f com.android.systemui"));
        assertEquals(0, Settings.System.getInt(bar.getContentResolver(), "status_bar_clock_style"));

        // The second click puts the ori layout back and removes both iosCheck markers.
        click(bar, "ios_status_bar");
        assertEquals("ori", layout("system/priv-app/MiuiSystemUI/MiuiSystemUI.apk"));
        assertFalse(device("system/usr/mgk/ios_sb/iosCheck").exists() || device("data/iosCheck").exists());
    }

    @Test
    public void iosStatusBarOnKitKatZipsTheApkUnderPrivApp() throws Exception {
        write("system/usr/mgk/ios_sb/mod/res/layout/status_bar.xml", "mod");
        device("system/priv-app").mkdirs();
        StatusBar bar = start(StatusBar.class);
        // On KitKat the apk is written directly in priv-app, and SystemUI is started again as a
        // service with am startservice.
        onKitKat(() -> click(bar, "ios_status_bar"));
        assertEquals("mod", layout("system/priv-app/MiuiSystemUI.apk"));
        assertTrue(suLog().contains("am startservice -n com.android.systemui/.SystemUIService"));
    }

    @Test
    public void iosUiCopiesThenRemovesTheTheme() throws Exception {
        write("system/usr/mgk/ios_ui/com.android.systemui", "ios theme");
        device("system/media/theme/default").mkdirs();
        StatusBar bar = start(StatusBar.class);

        click(bar, "ios_ui_status_bar");
        assertEquals("ios theme", read("system/media/theme/default/com.android.systemui"));
        assertTrue(device("system/usr/mgk/ios_ui/iosUiCheck").exists() && device("data/iosUiCheck").exists());

        click(bar, "ios_ui_status_bar");
        assertFalse(device("system/media/theme/default/com.android.systemui").exists());
        assertFalse(device("system/usr/mgk/ios_ui/iosUiCheck").exists() || device("data/iosUiCheck").exists());
        // Removing the theme ends with SystemUI killed by busybox pkill as the last su command.
        assertTrue(suLog().endsWith("/system/xbin/busybox pkill -f com.android.systemui\n"));
    }

    @Test
    public void iosUiOnKitKatLeavesTheMarkersThatTheScreenReads() throws Exception {
        write("system/usr/mgk/ios_ui/com.android.systemui", "ios theme");
        device("system/media/theme/default").mkdirs();
        StatusBar bar = start(StatusBar.class);
        // Under KitKat the same click still writes both iosUiCheck markers.
        onKitKat(() -> click(bar, "ios_ui_status_bar"));
        assertTrue(device("system/usr/mgk/ios_ui/iosUiCheck").exists() && device("data/iosUiCheck").exists());
    }

    /**
     * Opens the apk as a zip and returns the text of res/layout/status_bar.xml; if that entry is
     * missing, getEntry returns null and the read fails.
     */
    private static String layout(String apk) throws Exception {
        try (ZipFile zip = new ZipFile(device(apk));
             InputStream in = zip.getInputStream(zip.getEntry("res/layout/status_bar.xml"))) {
            return new String(in.readAllBytes());
        }
    }
}
