/*
 * Base class for the screen tests. Each test runs under Robolectric with the MGK_DEVICE folder
 * emptied first. Helpers start activities through their full lifecycle and act on preferences by
 * clicking them, picking list items, typing text and pressing dialog buttons, running the main
 * looper after each action so posted work is done before the asserts. The file helpers resolve
 * paths inside that folder, where stubs/su keeps su.log.
 */
package com.r.mi.mgktools;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Build;
import android.preference.EditTextPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Comparator;
import java.util.stream.Stream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts screens from the manifest and acts on them as a user does; stubs/su works on the device
 * folder MGK_DEVICE, which each test starts empty.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Screens {

    /**
     * MGK_DEVICE must be set: with it unset getenv returns null, new File throws, and the class
     * fails to load.
     */
    static final File DEVICE = new File(System.getenv("MGK_DEVICE"));

    @Before
    public void emptyDevice() throws IOException {
        if (DEVICE.exists()) {
            // Reverse order puts children before their parents, so each folder is already empty
            // when it is deleted; DEVICE itself is deleted too and created again below.
            try (Stream<java.nio.file.Path> files = Files.walk(DEVICE.toPath())) {
                files.sorted(Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
            }
        }
        DEVICE.mkdirs();
    }

    static <T extends Activity> T start(Class<T> screen) {
        // setup runs create, start, resume and makes the activity visible, so the preference
        // screen exists when this returns.
        return Robolectric.buildActivity(screen).setup().get();
    }

    static void click(PreferenceActivity screen, String key) {
        // performClick(PreferenceScreen) is not public, so it is called by reflection; it takes
        // the same path as a tap, including opening the entry's dialog.
        ReflectionHelpers.callInstanceMethod(screen.findPreference(key), "performClick",
                ClassParameter.from(PreferenceScreen.class, screen.getPreferenceScreen()));
        idle();
    }

    /** Opens a list entry and picks the item at that position. */
    static void choose(PreferenceActivity screen, String key, int position) {
        click(screen, key);
        // The list entry shows an AlertDialog, found as the most recently shown dialog, and the
        // item click goes to its list view.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(position);
        idle();
    }

    /** Opens a text entry, types the text and presses OK. */
    static void type(PreferenceActivity screen, String key, String text) {
        click(screen, key);
        ((EditTextPreference) screen.findPreference(key)).getEditText().setText(text);
        press(AlertDialog.BUTTON_POSITIVE);
    }

    static void press(int button) {
        // This acts on whichever dialog was shown last, so a click must open the dialog first.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(button).performClick();
        idle();
    }

    /** Runs the action with Build.VERSION.SDK_INT set to KitKat. */
    static void onKitKat(Runnable action) {
        // SDK_INT is a static final framework field, so it is changed by reflection; finally
        // restores it so later code does not stay on KitKat.
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.KITKAT);
        try {
            action.run();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    static void idle() {
        // Runs the work posted to the main thread that is due, such as dialog results and toasts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static File device(String path) {
        return new File(DEVICE, path);
    }

    static File write(String path, String text) throws IOException {
        File file = device(path);
        // Creates any missing parent folders, so tests can write deep paths in an empty device
        // folder.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    static String read(String path) throws IOException {
        File file = device(path);
        // A missing file reads as empty text, so suLog returns "" when su never ran.
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
    }

    /** What stubs/su was given to run. */
    static String suLog() throws IOException {
        return read("su.log");
    }
}
