/*
 * Builds a security settings screen whose app-manager entry shows up only when the Settings.System
 * "app_manager" value is something other than 1. Device checks also hide the engineer-mode entry
 * on the listed models. Tapping the app-manager entry opens a dialog that can only be closed with
 * its buttons, and confirming it launches a fixed app-management activity by explicit component.
 */
package com.r.mi.mgktools;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.view.KeyEvent;

import com.r.mi.mgktools.system.Device;

import miui.preference.PreferenceActivity;

public class SecurityActivity extends PreferenceActivity {

    private static final String APP_MANAGER = "app_manager";
    private static final String ENGINEER_MODE = "engineer_mode";
    private static final String SECURITY_SET = "security_settings";
    public static final String SECRET_CODE_ACTION = "android.provider.Telephony.SECRET_CODE";

    private PreferenceScreen mAppManager;

    /**
     * Set from Settings.System in removePreference. A missing value counts as 1, which hides the
     * app-manager entry.
     */
    private boolean isSecMode = true;

    /**
     * Removes the engineer-mode entry from the security group when any of the listed device flags
     * is set.
     */
    private void deviceCheck() {
        if (Device.IS_MX4()) {
            ((PreferenceGroup) findPreference(SECURITY_SET)).removePreference(findPreference(ENGINEER_MODE));
        }
        if (Device.IS_MX4PRO()) {
            ((PreferenceGroup) findPreference(SECURITY_SET)).removePreference(findPreference(ENGINEER_MODE));
        }
        if (Device.IS_H60()) {
            ((PreferenceGroup) findPreference(SECURITY_SET)).removePreference(findPreference(ENGINEER_MODE));
        }
        if (Device.IS_H60_CM()) {
            ((PreferenceGroup) findPreference(SECURITY_SET)).removePreference(findPreference(ENGINEER_MODE));
        }
        if (Device.IS_H30()) {
            ((PreferenceGroup) findPreference(SECURITY_SET)).removePreference(findPreference(ENGINEER_MODE));
        }
        if (Device.IS_P7TD()) {
            ((PreferenceGroup) findPreference(SECURITY_SET)).removePreference(findPreference(ENGINEER_MODE));
        }
        if (Device.IS_U3()) {
            ((PreferenceGroup) findPreference(SECURITY_SET)).removePreference(findPreference(ENGINEER_MODE));
        }
        if (Device.IS_MI3WMI4W()) {
            ((PreferenceGroup) findPreference(SECURITY_SET)).removePreference(findPreference(ENGINEER_MODE));
        }
        if (Device.IS_MINOTE_LTE()) {
            ((PreferenceGroup) findPreference(SECURITY_SET)).removePreference(findPreference(ENGINEER_MODE));
        }
        if (Device.IS_HM2XWC()) {
            ((PreferenceGroup) findPreference(SECURITY_SET)).removePreference(findPreference(ENGINEER_MODE));
        }
        if (Device.IS_HM2XTD()) {
            ((PreferenceGroup) findPreference(SECURITY_SET)).removePreference(findPreference(ENGINEER_MODE));
        }
        if (Device.IS_MI2()) {
            ((PreferenceGroup) findPreference(SECURITY_SET)).removePreference(findPreference(ENGINEER_MODE));
        }
        if (Device.IS_MI3TD()) {
            ((PreferenceGroup) findPreference(SECURITY_SET)).removePreference(findPreference(ENGINEER_MODE));
        }
        if (Device.IS_HM1SWC()) {
            ((PreferenceGroup) findPreference(SECURITY_SET)).removePreference(findPreference(ENGINEER_MODE));
        }
    }

    /**
     * Builds a confirmation dialog before leaving for the app manager. Confirming launches the
     * component named below and then dismisses the dialog, while cancelling only dismisses it.
     */
    private void enterSecModeOptionsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.gf_dialog_title);
        builder.setMessage(R.string.enter_app_manager_msg);
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consuming the back key, together with setCancelable(false), means only the two
                // buttons can close the dialog.
                if (keyCode == KeyEvent.KEYCODE_BACK)
                    return true;
                else {
                    return false;
                }
            }
        });
        builder.setPositiveButton(R.string.gf_dialog_confirm_info, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // An explicit component, so this launches that exact activity instead of resolving
                // an action.
                Intent appmanager = new Intent();
                appmanager.setComponent(new ComponentName("appvendor.appmanagement",
                        "appvendor.appmanagement.AppTabMainActivity"));
                startActivity(appmanager);
                dialog.dismiss();
            }
        }).setNegativeButton(R.string.gf_dialog_cancel_info, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    private void removePreference() {
        // The Settings.System key is the same string as the preference key. With no stored value
        // the default of 1 applies, so the entry is hidden unless something else has written a
        // different value.
        isSecMode = (Settings.System.getInt(getContentResolver(), APP_MANAGER, 1) == 1);
        if (isSecMode) {
            deviceCheck();
            ((PreferenceGroup) findPreference(SECURITY_SET)).removePreference(findPreference(APP_MANAGER));
        } else {
            deviceCheck();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setTheme(miui.R.style.Theme_Light_Settings);
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.r_security);
        // Cached before removePreference runs, so onPreferenceTreeClick can compare by identity
        // even after the entry has been removed from the group.
        mAppManager = (PreferenceScreen) findPreference(APP_MANAGER);
        removePreference();
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        if (preference == mAppManager) {
            enterSecModeOptionsDialog();
        }
        // The default handling still runs after the dialog is shown, so the framework processes
        // the click on the PreferenceScreen as usual.
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }
}
