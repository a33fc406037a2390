/*
 * Two check boxes mirror a power-sounds flag in Settings.Global and a screenshot-sound flag in
 * Settings.System. updateState loads both in onCreate, and onPreferenceTreeClick writes 1 or 0
 * back when each box is clicked. A missing setting defaults to 1, so both boxes show checked until
 * first turned off.
 */
package com.r.mi.mgktools;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.provider.Settings;

import miui.preference.PreferenceActivity;

public class SystemSound extends PreferenceActivity {
	
	private CheckBoxPreference mChargingSound;
	private CheckBoxPreference mScreenshotSound;

	/**
	 * Needs both fields set, so it runs only after the findPreference calls in onCreate.
	 */
	private void updateState() {
		// power sounds
		mChargingSound.setChecked(Settings.Global.getInt(getContentResolver(),
                "power_sounds_enabled" , 1) != 0);
		
		// screenshot sound
		mScreenshotSound.setChecked(Settings.System.getInt(getContentResolver(), "mgk_screenshot_sound", 1) != 0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(miui.R.style.Theme_Light_Settings);
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.r_system_sound);
		
		mChargingSound = (CheckBoxPreference) findPreference("power_sounds_enabled");
		mScreenshotSound = (CheckBoxPreference) findPreference("mgk_screenshot_sound");
		
		updateState();
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
		// The click has already toggled the box. The power flag goes to the Global table and the
		// screenshot flag to the System table, matching where updateState reads each one.
		if (preference == mChargingSound) {
			if (mChargingSound.isChecked()) {
				Settings.Global.putInt(getContentResolver(), "power_sounds_enabled", 1);
				
			} else {
				Settings.Global.putInt(getContentResolver(), "power_sounds_enabled", 0);
			}	
		} else if (preference == mScreenshotSound) {
			if (mScreenshotSound.isChecked()) {
                Settings.System.putInt(getContentResolver(), "mgk_screenshot_sound" , 1);				
			} else {
				Settings.System.putInt(getContentResolver(), "mgk_screenshot_sound" , 0);
			}
		}

		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}
}
