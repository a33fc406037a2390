/*
 * A preference screen for status-bar options that loads each control in onCreate and writes the
 * user's changes back. The two list preferences, traffic style and clock style, go through
 * onPreferenceChange: it stores the chosen number in Settings.System and refreshes the summary.
 * The check boxes go through onPreferenceTreeClick. Most of them store an int setting. The two
 * layout toggles instead mount system and data read-write and pass shell command strings to
 * Rootcommands.runRootCommand. These commands change SystemUI resources, create or delete paired
 * marker files, and restart com.android.systemui. The marker files are the only record of the
 * layout toggles, and the init methods rebuild those check boxes from them.
 */
package com.r.mi.mgktools;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.provider.Settings;

import com.r.mi.mgktools.system.Device;
import com.r.mi.mgktools.system.Rootcommands;
import com.r.mi.mgktools.system.SystemHelper;

import java.io.File;

import miui.preference.PreferenceActivity;

public class StatusBar extends PreferenceActivity implements Preference.OnPreferenceChangeListener {

	private ListPreference mStatusBarClockStyle;
	private CheckBoxPreference mIOSStatusBar;
	private CheckBoxPreference mIOSUi;
	private ListPreference mStatusBarTraffic;
	private CheckBoxPreference mStatusBarClockSecond;
	/**
	 * Only written, in onPreferenceTreeClick; onCreate loads no setting into it, so its shown
	 * state is whatever the preference itself holds.
	 */
	private CheckBoxPreference mDoubleTapHomeToSleep;

	private void initIOSStatusBar() {
		mIOSStatusBar = (CheckBoxPreference) findPreference("ios_status_bar");
		File f1 = new File("/system/usr/mgk/ios_sb/iosCheck");
		File f2 = new File("/data/iosCheck");
		// Shown as on only when both marker files exist. setIOSStatusBar creates or removes the
		// two together, in the same shell command as the apk change.
		mIOSStatusBar.setChecked(f1.exists() && f2.exists());
	}

	/**
	 * Uses the same pairing rule as initIOSStatusBar. setIOSUi creates both markers in its checked
	 * branch and removes both in each unchecked branch.
	 */
	private void initIOSUi() {
		mIOSUi = (CheckBoxPreference) findPreference("ios_ui_status_bar");
		File f1 = new File("/system/usr/mgk/ios_ui/iosUiCheck");
		File f2 = new File("/data/iosUiCheck");
		mIOSUi.setChecked(f1.exists() && f2.exists());
	}

	/**
	 * The stored int is turned into a string so it can match the list's entry values; a missing
	 * setting reads as 0. If that string matches no entry value, getEntry gives null and the
	 * summary is left empty.
	 */
	private void initStatusBarTraffic() {
		mStatusBarTraffic = (ListPreference) findPreference("status_bar_traffic_style");
		mStatusBarTraffic.setValue(String.valueOf(Settings.System.getInt(getContentResolver(),
				"status_bar_traffic_style", 0)));
		mStatusBarTraffic.setSummary(mStatusBarTraffic.getEntry());
		mStatusBarTraffic.setOnPreferenceChangeListener(this);
	}

	/**
	 * The default here is 1, but enabling the layout in setIOSStatusBar writes 0, so after that
	 * the list reopens on the entry whose value is "0".
	 */
	private void initStatusBarClockStyle() {
		mStatusBarClockStyle = (ListPreference) findPreference("status_bar_clock_style");
		mStatusBarClockStyle.setValue(String.valueOf(Settings.System.getInt(getContentResolver(),
				"status_bar_clock_style", 1)));
		mStatusBarClockStyle.setSummary(mStatusBarClockStyle.getEntry());
		mStatusBarClockStyle.setOnPreferenceChangeListener(this);
	}

	/**
	 * Runs from onPreferenceTreeClick after the box has already toggled, so isChecked is the
	 * requested state. Enabling cds into ios_sb/mod and disabling cds into ios_sb/ori; in each
	 * case zip then writes that directory's res/layout files into the SystemUI apk. On KitKat the
	 * apk sits directly in priv-app, and the restart runs as a separate command using am
	 * stopservice/startservice and then pkill. Otherwise the apk sits in its own folder and only
	 * pkill runs, in the same command.
	 */
	private void setIOSStatusBar() {
		if (mIOSStatusBar.isChecked()) {
			SystemHelper.mountSystemRW();
			SystemHelper.mountDataRW();
			if (Device.IS_KITKAT()) {
				Rootcommands
						.runRootCommand("cd /system/usr/mgk/ios_sb/mod\n/system/xbin/zip /system/priv-app/MiuiSystemUI.apk res/layout/*\ntouch /system/usr/mgk/ios_sb/iosCheck\ntouch /data/iosCheck\n");
				Rootcommands
						.runRootCommand("am stopservice -n com.android.systemui/.SystemUIService\nam startservice -n com.android.systemui/.SystemUIService\n/system/xbin/busybox pkill -f com.android.systemui\n");
			} else {
				Rootcommands
						.runRootCommand("cd /system/usr/mgk/ios_sb/mod\n/system/xbin/zip /system/priv-app/MiuiSystemUI/MiuiSystemUI.apk res/layout/*\ntouch /system/usr/mgk/ios_sb/iosCheck\ntouch /data/iosCheck\n/system/xbin/busybox pkill -f com.android.systemui\n");
			}

			// Only the setting changes here; mStatusBarClockStyle keeps its old value and summary
			// until the screen is rebuilt. Disabling leaves the value at 0.
			Settings.System.putInt(getContentResolver(), "status_bar_clock_style", 0);
		} else {
			SystemHelper.mountSystemRW();
			SystemHelper.mountDataRW();
			if (Device.IS_KITKAT()) {
				Rootcommands
						.runRootCommand("cd /system/usr/mgk/ios_sb/ori\n/system/xbin/zip /system/priv-app/MiuiSystemUI.apk res/layout/*\nrm /system/usr/mgk/ios_sb/iosCheck\nrm /data/iosCheck\n");
				Rootcommands
						.runRootCommand("am stopservice -n com.android.systemui/.SystemUIService\nam startservice -n com.android.systemui/.SystemUIService\n/system/xbin/busybox pkill -f com.android.systemui\n");
			} else {
				Rootcommands
						.runRootCommand("cd /system/usr/mgk/ios_sb/ori\n/system/xbin/zip /system/priv-app/MiuiSystemUI/MiuiSystemUI.apk res/layout/*\nrm /system/usr/mgk/ios_sb/iosCheck\nrm /data/iosCheck\n/system/xbin/busybox pkill -f com.android.systemui\n");
			}
		}
	}

	/**
	 * notifiMarked is computed before branching but is read only when the box is being unchecked.
	 * If both notifi markers exist, the com.android.systemui copy under /system/usr/mgk/notifi is
	 * put back into the default theme. If they don't, the theme entry is just deleted.
	 */
	private void setIOSUi() {
		SystemHelper.mountSystemRW();
		SystemHelper.mountDataRW();
		File f1 = new File("/system/usr/mgk/notifi/notifiCheck");
		File f2 = new File("/data/notifiCheck");
		boolean notifiMarked = f1.exists() && f2.exists();

		if (mIOSUi.isChecked()) {
			// Copies every file under ios_ui into the default theme directory. Only the
			// com.android.systemui entry then gets mode 644.
			Rootcommands.runRootCommand("cp -r /system/usr/mgk/ios_ui/* /system/media/theme/default");
			Rootcommands.runRootCommand("chmod 644 /system/media/theme/default/com.android.systemui");
			// Both branches create the marker files that initIOSUi checks.
			if (!Device.IS_KITKAT()) {
				Rootcommands
						.runRootCommand("touch /system/usr/mgk/ios_ui/iosUiCheck\ntouch /data/iosUiCheck\n/system/xbin/busybox pkill -f com.android.systemui\n");
			} else {
				Rootcommands
						.runRootCommand("touch /system/usr/mgk/ios_ui/iosUiCheck\ntouch /data/iosUiCheck\nam stopservice -n com.android.systemui/.SystemUIService\nam startservice -n com.android.systemui/.SystemUIService\n/system/xbin/busybox pkill -f com.android.systemui\n");
			}
		} else {
			// For example, with /system/usr/mgk/notifi/notifiCheck and /data/notifiCheck both
			// present, the theme entry is replaced rather than left absent.
			if (notifiMarked) {
				Rootcommands.runRootCommand("rm /system/media/theme/default/com.android.systemui");
				Rootcommands
						.runRootCommand("cp -r /system/usr/mgk/notifi/com.android.systemui /system/media/theme/default/com.android.systemui");
				Rootcommands.runRootCommand("chmod 644 /system/media/theme/default/com.android.systemui");
				if (!Device.IS_KITKAT()) {
					Rootcommands
							.runRootCommand("rm /system/usr/mgk/ios_ui/iosUiCheck\nrm /data/iosUiCheck\n/system/xbin/busybox pkill -f com.android.systemui\n");
				} else {
					// On KitKat the marker removal and the restart are two separate commands, as
					// in setIOSStatusBar.
					Rootcommands.runRootCommand("rm /system/usr/mgk/ios_ui/iosUiCheck\nrm /data/iosUiCheck\n");
					Rootcommands
							.runRootCommand("am stopservice -n com.android.systemui/.SystemUIService\nam startservice -n com.android.systemui/.SystemUIService\n/system/xbin/busybox pkill -f com.android.systemui\n");
				}
			} else {
				Rootcommands.runRootCommand("rm /system/media/theme/default/com.android.systemui");
				if (!Device.IS_KITKAT()) {
					Rootcommands
							.runRootCommand("rm /system/usr/mgk/ios_ui/iosUiCheck\nrm /data/iosUiCheck\n/system/xbin/busybox pkill -f com.android.systemui\n");
				} else {
					Rootcommands.runRootCommand("rm /system/usr/mgk/ios_ui/iosUiCheck\nrm /data/iosUiCheck\n");
					Rootcommands
							.runRootCommand("am stopservice -n com.android.systemui/.SystemUIService\nam startservice -n com.android.systemui/.SystemUIService\n/system/xbin/busybox pkill -f com.android.systemui\n");
				}
			}
		}
	}

	/**
	 * objValue is the newly picked entry value and must be a numeric string found among the entry
	 * values. For example, "2" is stored as 2, and the summary becomes the entry at
	 * findIndexOfValue("2").
	 */
	private void setStatusBarTraffic(Object objValue) {
		Settings.System.putInt(getContentResolver(), "status_bar_traffic_style", Integer.valueOf((String) objValue));
		mStatusBarTraffic.setSummary(mStatusBarTraffic.getEntries()[mStatusBarTraffic.findIndexOfValue((String) objValue)]);
	}

	/**
	 * Any non-zero stored value shows as checked; a missing setting reads as 0, which shows as
	 * unchecked.
	 */
	public void initStatusBarClockSecond() {
		mStatusBarClockSecond = (CheckBoxPreference) findPreference("statusbar_clock_second");
		mStatusBarClockSecond.setChecked(Settings.System.getInt(getContentResolver(), "statusbar_clock_second", 0) != 0);
	}

	/**
	 * The theme is set before super.onCreate so that it applies when the window is built.
	 * Preferences must be inflated before any findPreference call, and the init methods look the
	 * same keys up again.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(miui.R.style.Theme_Light_Settings);
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.r_status_bar);
		mStatusBarClockStyle = (ListPreference) findPreference("status_bar_clock_style");
		mIOSStatusBar = (CheckBoxPreference) findPreference("ios_status_bar");
		mIOSUi = (CheckBoxPreference) findPreference("ios_ui_status_bar");
		mStatusBarTraffic = (ListPreference) findPreference("status_bar_traffic_style");
		mStatusBarClockSecond = (CheckBoxPreference) findPreference("statusbar_clock_second");
		mDoubleTapHomeToSleep = (CheckBoxPreference) findPreference("key_home_double_tap_action");
		initStatusBarClockStyle();
		initStatusBarClockSecond();
		initStatusBarTraffic();
		initIOSStatusBar();
		initIOSUi();
	}

	/**
	 * Only the traffic and clock-style lists register this listener. Returning true lets the
	 * ListPreference keep the new value.
	 */
	@Override
	public boolean onPreferenceChange(Preference preference, Object objValue) {
		final String key = preference.getKey();
		if ("status_bar_traffic_style".equals(key)) {
			setStatusBarTraffic(objValue);

		}
		if ("status_bar_clock_style".equals(key)) {
			setStatusBarClockStyle(objValue);
		}
		return true;
	}

	/**
	 * The box has already toggled when this runs, so each handler reads the new state. super still
	 * runs for every preference.
	 */
	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
		if (preference == mIOSStatusBar) {
			setIOSStatusBar();
		}
		if (preference == mIOSUi) {
			setIOSUi();
		}
		if (preference == mStatusBarClockSecond) {
			setStatusBarClockSecond();
		}
		if (preference == mDoubleTapHomeToSleep) {
			// Stores 8 when checked and 0 when unchecked.
			Settings.System.putInt(
					getContentResolver(),
					"key_home_double_tap_action",
					mDoubleTapHomeToSleep.isChecked() ? 8
							: 0);
		}
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}

	public void setStatusBarClockSecond() {
		// Stored as 1 or 0, matching the != 0 test in initStatusBarClockSecond.
		Settings.System.putInt(getContentResolver(), "statusbar_clock_second", mStatusBarClockSecond.isChecked() ? 1 : 0);
	}

	/**
	 * Follows the same rule as setStatusBarTraffic: objValue must be a numeric entry value. It is
	 * public, unlike the traffic setter.
	 */
	public void setStatusBarClockStyle(Object objValue) {
		Settings.System.putInt(getContentResolver(), "status_bar_clock_style", Integer.valueOf((String) objValue));
		mStatusBarClockStyle.setSummary(mStatusBarClockStyle.getEntries()[mStatusBarClockStyle.findIndexOfValue((String) objValue)]);
	}

}
