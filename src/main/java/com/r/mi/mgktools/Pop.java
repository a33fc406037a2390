/*
 * Shows a light-themed settings screen built only from the r_pop preference XML, with no click
 * handling of its own.
 */
package com.r.mi.mgktools;

import android.os.Bundle;

import miui.preference.PreferenceActivity;

@SuppressWarnings("deprecation")
public class Pop extends PreferenceActivity{
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(miui.R.style.Theme_Light_Settings);
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.r_pop);	
	}
}
