/*
 * A menu of three reboot actions, each run as a root shell command. onCreate inflates the
 * preference XML and keeps the three entries. onPreferenceTreeClick compares the clicked
 * preference against them by identity and shows a confirmation dialog, and only that dialog's
 * positive button sends the command.
 */
package com.r.mi.mgktools;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import com.r.mi.mgktools.system.Rootcommands;

import miui.preference.PreferenceActivity;

public class PowerMenu extends PreferenceActivity {
	private Preference mRebootDevice;
	private Preference mRebootRecovery;
	private Preference mRebootBootloader;
	@SuppressLint("NewApi")
	@Override
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(miui.R.style.Theme_Light_Settings);	
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.r_power_menu);	
		// Keys must match the r_power_menu XML; a missing key leaves the field null, and that
		// entry never matches a click.
		mRebootDevice = findPreference("reboot_device");
		mRebootRecovery = findPreference("reboot_recovery");
		mRebootBootloader = findPreference("reboot_bootloader");
	}
	@SuppressLint("NewApi")
	@Override
	@SuppressWarnings("deprecation")
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference){

		if (preference == mRebootDevice) {	
			// The three dialogs differ only in message and command. The negative button has no
			// listener, so it just closes the dialog.
			new AlertDialog.Builder(this)
	                .setTitle(R.string.gf_dialog_title)
	                .setMessage(R.string.dialog_msg_reboot_device)
	                .setPositiveButton(R.string.gf_dialog_confirm_info, 
	                		new DialogInterface.OnClickListener(){
		                        public void onClick(DialogInterface dialog, int which) 
		                        {
		                        	// The recovery and bootloader entries pass a target argument
		                        	// to this same reboot command.
		                        	Rootcommands.runRootCommand("reboot");
		                        }
	                	})
		                .setNegativeButton(R.string.gf_dialog_cancel_info, null)
		                 .show();
    	}
		else if(preference == mRebootRecovery) {				
			new AlertDialog.Builder(this)
	                .setTitle(R.string.gf_dialog_title)
	                .setMessage(R.string.dialog_msg_reboot_rec)
	                .setPositiveButton(R.string.gf_dialog_confirm_info, 
	                		new DialogInterface.OnClickListener(){
		                        public void onClick(DialogInterface dialog, int which) 
		                        {
		                        	Rootcommands.runRootCommand("reboot recovery");
		                        }
	                	})
	                	.setNegativeButton(R.string.gf_dialog_cancel_info, null)
	                	.show();  	
		}	
		else if(preference == mRebootBootloader) {			
			new AlertDialog.Builder(this)
	                .setTitle(R.string.gf_dialog_title)
	                .setMessage(R.string.dialog_msg_reboot_bootloader)
	                .setPositiveButton(R.string.gf_dialog_confirm_info, 
	                		new DialogInterface.OnClickListener(){
		                        public void onClick(DialogInterface dialog, int which) 
		                        {
		                        	Rootcommands.runRootCommand("reboot bootloader");
		                        }
	                	})
	                	.setNegativeButton(R.string.gf_dialog_cancel_info, null)
	                	.show();  	
    	}		
		
		// show() does not block, so this returns the superclass result before the user answers;
		// unmatched preferences fall straight through.
		return super.onPreferenceTreeClick(preferenceScreen, preference);				
	}
}
