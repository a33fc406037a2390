/*
 * A settings screen with two checkboxes. One mirrors the "double_tap_home_sleep" system setting.
 * The other swaps the device's key layout file by renaming files under /system/usr/keylayout with
 * root commands. onCreate sets both checkboxes from the stored setting and a marker file, and
 * onPreferenceTreeClick writes the setting or renames the files, then creates or deletes that
 * marker so later launches show the same state.
 */
package com.r.mi.mgktools;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.widget.Toast;

import com.r.mi.mgktools.system.Device;
import com.r.mi.mgktools.system.FileUtil;
import com.r.mi.mgktools.system.Rootcommands;
import com.r.mi.mgktools.system.SystemHelper;

import miui.preference.PreferenceActivity;

public class KeySettings extends PreferenceActivity {
	private CheckBoxPreference mDoubleTapHomeToSleep;
	private CheckBoxPreference mSwitchKeys;
	/**
	 * Read once in onCreate and used only to set the checkbox; it is not updated after a click.
	 */
	boolean keylayout_flag;
	private void updateStatus() {
		
        // An unset value reads as 1, so the checkbox starts checked, and any nonzero value also
        // counts as checked.
        mDoubleTapHomeToSleep.setChecked(Settings.System.getInt(getContentResolver(), "double_tap_home_sleep", 1) != 0);	
	}

	@SuppressLint("NewApi")
	@Override
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(miui.R.style.Theme_Light_Settings);	
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.r_key_settings);		
		mDoubleTapHomeToSleep = (CheckBoxPreference) findPreference("double_tap_home_sleep");	
        mSwitchKeys = (CheckBoxPreference) findPreference("switch_keys");
		// The marker file records that the swapped key layout is active
		keylayout_flag = FileUtil.filesStatus("/system/usr/keylayout/key_check");
		mSwitchKeys.setChecked(keylayout_flag);
		updateStatus();
	}
	@SuppressLint("NewApi")
	@Override
	@SuppressWarnings("deprecation")
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {		
		
		if (preference == mDoubleTapHomeToSleep) {
            // The checkbox has already toggled when this runs, so isChecked gives the new state,
            // which is stored as 1 or 0.
            if(mDoubleTapHomeToSleep.isChecked()) 
    			Settings.System.putInt(getContentResolver(), "double_tap_home_sleep", 1);
            else Settings.System.putInt(getContentResolver(), "double_tap_home_sleep", 0);
		}
		else if(preference == mSwitchKeys) {			
			String cmd;
			// Checking swaps in the alternate layout. For example, Generic.kl becomes
			// Generic_mb.bak and Generic_bm.bak becomes Generic.kl. Unchecking runs the reverse
			// pair.
			if(mSwitchKeys.isChecked()) {
				SystemHelper.mountSystemRW();
				if(Device.IS_HMNOTE2() | Device.IS_HMNOTE3() | Device.IS_HM2XWC() | Device.IS_HM2XTD()) {
					// The active file is moved aside first, because the second mv would otherwise
					// overwrite it.
					Rootcommands.runRootCommand("mv /system/usr/keylayout/Generic.kl /system/usr/keylayout/Generic_mb.bak");
					Rootcommands.runRootCommand("mv /system/usr/keylayout/Generic_bm.bak /system/usr/keylayout/Generic.kl");
				}
				else if(Device.IS_MI3WMI4W() | Device.IS_MINOTE_LTE() | Device.IS_MI3TD()) {
					Rootcommands.runRootCommand("mv /system/usr/keylayout/atmel-maxtouch.kl /system/usr/keylayout/atmel-maxtouch_mb.bak");
					Rootcommands.runRootCommand("mv /system/usr/keylayout/atmel-maxtouch_bm.bak /system/usr/keylayout/atmel-maxtouch.kl");
				}
				else if (Device.IS_MI2()) {
					Rootcommands.runRootCommand("mv /system/usr/keylayout/atmel_mxt_ts.kl /system/usr/keylayout/atmel_mxt_ts_mb.bak");
					Rootcommands.runRootCommand("mv /system/usr/keylayout/atmel_mxt_ts_bm.bak /system/usr/keylayout/atmel_mxt_ts.kl");
				}
				// The marker is touched even when no device branch matched, so the checkbox state
				// can change with no file renamed.
				cmd = "touch /system/usr/keylayout/key_check";
			}
			else {
				SystemHelper.mountSystemRW();
				if(Device.IS_HMNOTE2() | Device.IS_HMNOTE3() | Device.IS_HM2XWC() | Device.IS_HM2XTD()) {
					Rootcommands.runRootCommand("mv /system/usr/keylayout/Generic.kl /system/usr/keylayout/Generic_bm.bak");
					Rootcommands.runRootCommand("mv /system/usr/keylayout/Generic_mb.bak /system/usr/keylayout/Generic.kl");
				}
				else if(Device.IS_MI3WMI4W() | Device.IS_MINOTE_LTE() | Device.IS_MI3TD()) {
					Rootcommands.runRootCommand("mv /system/usr/keylayout/atmel-maxtouch.kl /system/usr/keylayout/atmel-maxtouch_bm.bak");
					Rootcommands.runRootCommand("mv /system/usr/keylayout/atmel-maxtouch_mb.bak /system/usr/keylayout/atmel-maxtouch.kl");
				}
				else if (Device.IS_MI2()) {
					Rootcommands.runRootCommand("mv /system/usr/keylayout/atmel_mxt_ts.kl /system/usr/keylayout/atmel_mxt_ts_bm.bak");
					Rootcommands.runRootCommand("mv /system/usr/keylayout/atmel_mxt_ts_mb.bak /system/usr/keylayout/atmel_mxt_ts.kl");
				}
				cmd = "rm /system/usr/keylayout/key_check";
			}	
			Rootcommands.runRootCommand(cmd);
			// Runs after the marker command and resets every keylayout file to mode 644, including
			// the files just renamed.
			Rootcommands.runRootCommand("chmod 644 " + "/system/usr/keylayout/*");
			Toast.makeText(getApplicationContext(),R.string.reboot_toast, Toast.LENGTH_SHORT).show();
		}		
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}

}
