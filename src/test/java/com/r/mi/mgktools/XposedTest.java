/*
 * Tests the Xposed screen: which entries exist on KitKat and on later releases, and that install
 * and uninstall each wait for OK before running as root. Install runs the flash script from a zip
 * under system/usr/mgk/xposed; uninstall runs the uninstall script and then reboots. Both finish
 * in the background, so await polls the device folder and the su log.
 */
package com.r.mi.mgktools;

import android.app.AlertDialog;
import android.preference.CheckBoxPreference;

import org.junit.Test;

import java.io.FileOutputStream;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class XposedTest extends Screens {

    @Test
    public void keepsTheEntriesOfThisRelease() {
        // Outside KitKat, xposed_fw is present and both KitKat entries are absent; inside
        // onKitKat, install_xposed and xposed_fw are gone and tiny_status_bar_kk is present.
        Xposed later = start(Xposed.class);
        assertNotNull(later.findPreference("xposed_fw"));
        assertNull(later.findPreference("xposed_fw_kk"));
        assertNull(later.findPreference("tiny_status_bar_kk"));
        onKitKat(() -> {
            Xposed kitkat = start(Xposed.class);
            assertNull(kitkat.findPreference("install_xposed"));
            assertNull(kitkat.findPreference("xposed_fw"));
            assertNotNull(kitkat.findPreference("tiny_status_bar_kk"));
        });
    }

    @Test
    public void installAndUninstallAskFirstThenRunAsRoot() throws Exception {
        // Builds a zip that holds only the flash script, and that script touches the xposed.prop
        // file the test later waits for.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(write("system/usr/mgk/xposed/xposed_miui.zip", "")))) {
            zip.putNextEntry(new ZipEntry("META-INF/com/google/android/flash-script.sh"));
            zip.write("#!/bin/sh\ntouch ../system/xposed.prop\n".getBytes());
        }
        write("system/usr/mgk/xposed/uninstall-xposed.sh", "#!/bin/sh\nrm system/xposed.prop\n");
        // dalvik-cache is created so the uninstall can be seen removing it.
        device("data/dalvik-cache").mkdirs();
        Xposed xposed = start(Xposed.class);
        CheckBoxPreference box = (CheckBoxPreference) xposed.findPreference("install_xposed");
        assertFalse(box.isChecked());

        // Cancel leaves the box unchecked and sends nothing to su.
        click(xposed, "install_xposed");
        press(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(box.isChecked());
        assertEquals("", suLog());

        click(xposed, "install_xposed");
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(box.isChecked());
        // The box is checked at once, but the flash itself runs in the background and has to be
        // awaited.
        await(() -> device("system/xposed.prop").exists());

        click(xposed, "install_xposed");
        press(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(box.isChecked());
        click(xposed, "install_xposed");
        press(AlertDialog.BUTTON_POSITIVE);
        // The uninstall ends with sleep 5 and reboot in the su log, after it has removed
        // xposed.prop and data/dalvik-cache.
        await(() -> suLog().endsWith("sleep 5\nreboot\n"));
        assertFalse(device("system/xposed.prop").exists());
        assertFalse(device("data/dalvik-cache").exists());
    }

    /** Waits up to 20 s for the background install or uninstall to get there. */
    private static void await(Callable<Boolean> done) throws Exception {
        // Polls up to 200 times, 100 ms apart; the final assert turns a timeout into a test
        // failure.
        for (int i = 0; i < 200 && !done.call(); i++) Thread.sleep(100);
        assertTrue(done.call());
    }
}
