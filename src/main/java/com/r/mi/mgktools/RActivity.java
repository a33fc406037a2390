/*
 * Builds a root-backed settings screen with three working options: launcher layout, notification
 * toggle grid and display density. onCreate loads the preference XML, seeds each option from the
 * live system state and then hides options that do not apply to the detected device. Layout
 * changes go to Settings.System and restart the launcher process. Toggle-grid changes copy or
 * delete theme files under /system. Density changes rewrite a build.prop entry through busybox sed
 * and then read it back. Because onPreferenceChange returns false, every summary shown is set by
 * hand rather than stored by the framework.
 */
package com.r.mi.mgktools;

import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.r.mi.mgktools.system.Device;
import com.r.mi.mgktools.system.FileUtil;
import com.r.mi.mgktools.system.RootUtils;
import com.r.mi.mgktools.system.Rootcommands;
import com.r.mi.mgktools.system.SystemHelper;

import java.io.File;
import java.io.IOException;

import miui.preference.PreferenceActivity;

public class RActivity extends PreferenceActivity
        implements Preference.OnPreferenceChangeListener {

    private static final String SOUND_CG = "sound_settings";
    private static final String DOLBY = "dolby_sound_effect";
    private static final String DOLBY_MI2 = "dolby_sound_effect_mi2";
    private static final String FUNCTION_CG = "function_settings";
    private static final String KEY_SET = "key_settings";

    private String TAG;

    private ListPreference mHomeLayout;
    private EditTextPreference mDensity;
    /**
     * Density last read from or written to build.prop. It starts empty and stays empty if the read
     * throws, and an empty value stops the listener from writing anything.
     */
    private String mCurrentDPI = "";
    private ListPreference mNotifiKeyStyle;

    /**
     * Hides options by device flag, each time removing them from their parent group. The first
     * seven flags remove both sound-effect entries and the key settings. The next seven remove
     * only the second sound-effect entry, and IS_MI2 removes only the first.
     */
    private void deviceCheck() {
        if (Device.IS_MX4()) {
            ((PreferenceGroup) findPreference(SOUND_CG)).removePreference(findPreference(DOLBY));
            ((PreferenceGroup) findPreference(FUNCTION_CG)).removePreference(findPreference(KEY_SET));
            ((PreferenceGroup) findPreference(SOUND_CG)).removePreference(findPreference(DOLBY_MI2));
        }
        if (Device.IS_MX4PRO()) {
            ((PreferenceGroup) findPreference(SOUND_CG)).removePreference(findPreference(DOLBY));
            ((PreferenceGroup) findPreference(FUNCTION_CG)).removePreference(findPreference(KEY_SET));
            ((PreferenceGroup) findPreference(SOUND_CG)).removePreference(findPreference(DOLBY_MI2));
        }
        if (Device.IS_H60()) {
            ((PreferenceGroup) findPreference(SOUND_CG)).removePreference(findPreference(DOLBY));
            ((PreferenceGroup) findPreference(FUNCTION_CG)).removePreference(findPreference(KEY_SET));
            ((PreferenceGroup) findPreference(SOUND_CG)).removePreference(findPreference(DOLBY_MI2));
        }
        if (Device.IS_H60_CM()) {
            ((PreferenceGroup) findPreference(SOUND_CG)).removePreference(findPreference(DOLBY));
            ((PreferenceGroup) findPreference(FUNCTION_CG)).removePreference(findPreference(KEY_SET));
            ((PreferenceGroup) findPreference(SOUND_CG)).removePreference(findPreference(DOLBY_MI2));
        }
        if (Device.IS_H30()) {
            ((PreferenceGroup) findPreference(SOUND_CG)).removePreference(findPreference(DOLBY));
            ((PreferenceGroup) findPreference(FUNCTION_CG)).removePreference(findPreference(KEY_SET));
            ((PreferenceGroup) findPreference(SOUND_CG)).removePreference(findPreference(DOLBY_MI2));
        }
        if (Device.IS_P7TD()) {
            ((PreferenceGroup) findPreference(SOUND_CG)).removePreference(findPreference(DOLBY));
            ((PreferenceGroup) findPreference(FUNCTION_CG)).removePreference(findPreference(KEY_SET));
            ((PreferenceGroup) findPreference(SOUND_CG)).removePreference(findPreference(DOLBY_MI2));
        }
        if (Device.IS_U3()) {
            ((PreferenceGroup) findPreference(SOUND_CG)).removePreference(findPreference(DOLBY));
            ((PreferenceGroup) findPreference(FUNCTION_CG)).removePreference(findPreference(KEY_SET));
            ((PreferenceGroup) findPreference(SOUND_CG)).removePreference(findPreference(DOLBY_MI2));
        }
        if (Device.IS_HM2XTD()) {
            ((PreferenceGroup) findPreference(SOUND_CG)).removePreference(findPreference(DOLBY_MI2));
        }
        if (Device.IS_HM2XWC()) {
            ((PreferenceGroup) findPreference(SOUND_CG)).removePreference(findPreference(DOLBY_MI2));
        }
        if (Device.IS_HMNOTE2()) {
            ((PreferenceGroup) findPreference(SOUND_CG)).removePreference(findPreference(DOLBY_MI2));
        }
        if (Device.IS_HMNOTE3()) {
            ((PreferenceGroup) findPreference(SOUND_CG)).removePreference(findPreference(DOLBY_MI2));
        }
        if (Device.IS_MINOTE_LTE()) {
            ((PreferenceGroup) findPreference(SOUND_CG)).removePreference(findPreference(DOLBY_MI2));
        }
        if (Device.IS_MI3WMI4W()) {
            ((PreferenceGroup) findPreference(SOUND_CG)).removePreference(findPreference(DOLBY_MI2));
        }
        if (Device.IS_MI3TD()) {
            ((PreferenceGroup) findPreference(SOUND_CG)).removePreference(findPreference(DOLBY_MI2));
        }
        if (Device.IS_MI2()) {
            ((PreferenceGroup) findPreference(SOUND_CG)).removePreference(findPreference(DOLBY));
        }
    }

    /**
     * Seeds the list from the Settings.System integer "home_layout", defaulting to 0. A stored 2,
     * for example, selects the entry whose value is "2". The read is needed on every start because
     * the change handler never lets the framework save the choice.
     */
    private void initHomeLayout() {
        mHomeLayout = (ListPreference) findPreference("home_layout");
        mHomeLayout.setValue(String.valueOf((Settings.System.getInt(getContentResolver(), "home_layout", 0))));
        mHomeLayout.setSummary(mHomeLayout.getEntry());
        mHomeLayout.setOnPreferenceChangeListener(this);
    }

    private void initNotifiKeyStyle() {
        mNotifiKeyStyle = (ListPreference) findPreference("notification_key");
        // Derives the current style from the filesystem rather than from saved preferences.
        // setNotifiKeyStyle copies framework-miui-res into place for "1" (3x4) and deletes it for
        // "0" (3x3), so the file's presence reflects the last choice applied.
        if (FileUtil.filesStatus("/system/media/theme/default/framework-miui-res")) {
            mNotifiKeyStyle.setValue("1");
            mNotifiKeyStyle.setSummary("3x4");
        } else {
            mNotifiKeyStyle.setValue("0");
            mNotifiKeyStyle.setSummary("3x3");
        }
        mNotifiKeyStyle.setOnPreferenceChangeListener(this);
    }

    /**
     * Reads the density from build.prop with a root shell pipeline of cat, grep and sed that
     * strips the "key=" prefix. It shows that value, then installs a listener that validates new
     * input and rewrites the same key in place.
     */
    private void setDensity() {
        mDensity = (EditTextPreference) findPreference(getResources().getString(R.string.lcd_density_prefs_key));
        try {
            // The Mi Note LTE flag selects persist.miui.density_v2. Every other device uses
            // ro.sf.lcd_density, and the listener below writes to the same key it reads here.
            if (Device.IS_MINOTE_LTE()) mCurrentDPI = RootUtils.executeWithResult("cat /system/build.prop | busybox grep " +
                    "\"persist.miui.density_v2\""
                    + " | " + "busybox" + " sed 's/persist.miui.density_v2=//g'" + "\n");
            else
                mCurrentDPI = RootUtils.executeWithResult("cat /system/build.prop | busybox grep " +
                        "\"ro.sf.lcd_density\""
                        + " | " + "busybox" + " sed 's/ro.sf.lcd_density=//g'" + "\n");
            // Not persistent, so the text always comes from build.prop at start and not from a
            // stale saved preference value.
            mDensity.setPersistent(false);
            mDensity.setText(mCurrentDPI);
            mDensity.setDefaultValue(mCurrentDPI);
            Log.i(TAG, " mDensity = " + mDensity);
            mDensity.setSummary(getString(R.string.pref_lcd_density_summary) + mCurrentDPI);
        } catch (IOException e) {
            e.printStackTrace();
        }
        mDensity.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

            @Override
            public boolean onPreferenceChange(Preference preference, Object value) {
                String newDensity = (String) value;
                // Re-entering the current value writes nothing but still returns true, which lets
                // the dialog close normally.
                if (newDensity.equals(mCurrentDPI)) {
                    //Do Nothing
                } else {
                    int newDPI;
                    try {
                        newDPI = Integer.parseInt(newDensity);
                        // Accepts only 100 to 480 inclusive. Input "90" shows the error toast and
                        // returns false, and "abc" is rejected quietly by the
                        // NumberFormatException branch.
                        if (newDPI < 100 || newDPI > 480) {
                            Toast.makeText(getApplicationContext(), R.string.error_dpi_number
                                    , Toast.LENGTH_SHORT).show();
                            return false;
                        }
                    } catch (NumberFormatException e) {
                        return false;
                    }
                    // Without the current value the sed below would match the bare key and
                    // mangle the line, so nothing is written.
                    if (mCurrentDPI.isEmpty()) return false;
                    // /system must be remounted read-write before sed -i can edit build.prop. A
                    // 250 ms pause follows before the edit, and an interrupt during it skips both
                    // the edit and the check.
                    SystemHelper.mountSystemRW();
                    try {
                        Thread.sleep(250);
                        if (Device.IS_MINOTE_LTE()) {
                            // The pattern includes the old value, so with current "240" and new
                            // "320" only "persist.miui.density_v2=240" becomes
                            // "persist.miui.density_v2=320".
                            RootUtils.execute(String.format("busybox sed -i 's/" + "persist.miui.density_v2=%s/persist.miui.density_v2=%s/g'" + " " +
                                    "/system/build.prop\n", mCurrentDPI, newDensity));
                            String result = RootUtils.executeWithResult("cat /system/build.prop | busybox grep " +
                                    "\"persist.miui.density_v2\""
                                    + "\n");
                            // Success is judged by reading the key back. mCurrentDPI advances and
                            // the reboot toast appears only if the line now contains the new text.
                            // Otherwise the summary below keeps showing the old value.
                            if (result.contains(newDensity)) {
                                mCurrentDPI = newDensity;
                                Toast.makeText(getApplicationContext(), R.string.reboot_toast, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Same in-place substitution for ro.sf.lcd_density, for example
                            // "ro.sf.lcd_density=240" becomes "ro.sf.lcd_density=320".
                            RootUtils.execute(String.format("busybox sed -i 's/" + "ro.sf.lcd_density=%s/ro.sf.lcd_density=%s/g'" + " " +
                                    "/system/build.prop\n", mCurrentDPI, newDensity));
                            String result = RootUtils.executeWithResult("cat /system/build.prop | busybox grep " +
                                    "\"ro.sf.lcd_density\""
                                    + "\n");
                            if (result.contains(newDensity)) {
                                mCurrentDPI = newDensity;
                                Toast.makeText(getApplicationContext(), R.string.reboot_toast, Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    mDensity.setSummary(getString(R.string.pref_lcd_density_summary) + mCurrentDPI);
                }
                return true;
            }
        });
    }

    /**
     * The string value is stored as an int under "home_layout", and the summary is taken from the
     * entry at the matching index. The value must be a number from the list's own entries, since
     * Integer.valueOf throws otherwise.
     */
    private boolean setHomeLayout(Preference preference, Object newValue) {
        if (preference == mHomeLayout) {
            String strValue = (String) newValue;
            int value = Integer.valueOf(strValue);
            int index = mHomeLayout.findIndexOfValue(strValue);
            Settings.System.putInt(getContentResolver(), "home_layout", value);
            mHomeLayout.setSummary(mHomeLayout.getEntries()[index]);
            // killall -1 sends signal 1 (SIGHUP) to the launcher process so that it picks up the
            // new layout setting.
            Rootcommands.runRootCommand("/system/xbin/busybox killall -1 com.miui.home\n");
            return true;
        }
        return false;
    }

    /**
     * Applies the toggle style by editing files under /system/media/theme/default, with both
     * /system and /data remounted read-write first. Marker files under /system/usr/mgk and /data
     * record which style was last applied.
     */
    private void setNotifiKeyStyle(Preference preference, Object newValue) {
        SystemHelper.mountSystemRW();
        SystemHelper.mountDataRW();
        File file_system = new File("/system/usr/mgk/ios_ui/iosUiCheck");
        File file_data = new File("/data/iosUiCheck");
        // The separate UI theme counts as installed only when both of its marker files exist. In
        // that case the systemui theme file belongs to it and is neither deleted nor overwritten
        // here.
        boolean iosUiMarked = file_system.exists() && file_data.exists();
        switch (Integer.parseInt((String) newValue)) {
            case 0:
                preference.setSummary("3x3");
                // Style 0 removes the framework theme file, which initNotifiKeyStyle later reads
                // as 3x3. It also removes the systemui file only when that file was not placed by
                // the other theme.
                if (!iosUiMarked) Rootcommands.runRootCommand("rm /system/media/theme/default/com.android.systemui");
                Rootcommands.runRootCommand("rm /system/media/theme/default/framework-miui-res");
                Rootcommands.runRootCommand("rm /system/usr/mgk/notifi/notifiCheck\n" +
                        "touch /data/notifiCheck");
                break;
            case 1:
                preference.setSummary("3x4");
                if (iosUiMarked) {
                    // With the other theme present, only framework-miui-res is copied so its
                    // systemui file survives. Without it, every file from the notifi folder is
                    // copied and the systemui file is made readable.
                    Rootcommands.runRootCommand("cp -r /system/usr/mgk/notifi/framework-miui-res /system/media/theme/default/framework-miui-res");
                } else {
                    Rootcommands.runRootCommand("cp -r /system/usr/mgk/notifi/* " +
                            "/system/media/theme/default");
                    Rootcommands.runRootCommand("chmod 644 /system/media/theme/default/com.android.systemui");
                }
                Rootcommands.runRootCommand("chmod 644 /system/media/theme/default/framework-miui-res");
                Rootcommands.runRootCommand("touch /system/usr/mgk/notifi/notifiCheck\n" +
                        "touch /data/notifiCheck");
                break;
            default:
                // Any value other than 0 or 1 returns with no file changes and no reboot toast.
                return;
        }
        Toast.makeText(getApplicationContext(), R.string.reboot_toast, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that it applies to the window. The XML must be
        // loaded before any findPreference call. deviceCheck runs last and removes only sound and
        // key entries, none of the three looked up by the init methods.
        setTheme(miui.R.style.Theme_Light_Settings);
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.r_main_settings);
        initNotifiKeyStyle();
        setDensity();
        initHomeLayout();
        deviceCheck();
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if (preference == mHomeLayout) {
            setHomeLayout(preference, newValue);
        } else if (preference == mNotifiKeyStyle) {
            setNotifiKeyStyle(preference, newValue);
        }
        // Always false, so the framework never stores the new list value. The handlers update the
        // summaries themselves, and the next start re-derives both values from Settings and the
        // filesystem.
        return false;
    }
}
