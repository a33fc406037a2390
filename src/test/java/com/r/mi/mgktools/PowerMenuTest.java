/*
 * Each reboot entry opens a dialog. Cancelling all three must send nothing to su, and confirming
 * them must log reboot, reboot recovery and reboot bootloader in that order.
 */
package com.r.mi.mgktools;

import android.app.AlertDialog;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class PowerMenuTest extends Screens {

    @Test
    public void eachRebootAsksFirst() throws Exception {
        PowerMenu menu = start(PowerMenu.class);
        for (String key : new String[]{"reboot_device", "reboot_recovery", "reboot_bootloader"}) {
            click(menu, key);
            press(AlertDialog.BUTTON_NEGATIVE);
        }
        // An empty log means su never ran.
        assertEquals("", suLog());
        for (String key : new String[]{"reboot_device", "reboot_recovery", "reboot_bootloader"}) {
            click(menu, key);
            press(AlertDialog.BUTTON_POSITIVE);
        }
        assertEquals("reboot\nreboot recovery\nreboot bootloader\n", suLog());
    }
}
