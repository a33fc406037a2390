/*
 * Manages one check box that installs or removes a framework package using root shell commands.
 * onCreate checks the box when /system/xposed.prop exists, then hides the preferences that don't
 * fit the device's version. A click opens a confirm dialog whose buttons can't be bypassed.
 * Confirming starts a worker thread that mounts partitions read-write, runs an install or
 * uninstall script and queues a reboot, while a non-cancelable spinner stays up. Cancelling sets
 * the box back to its state before the click.
 */
package com.r.mi.mgktools;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;
import android.view.KeyEvent;

import com.r.mi.mgktools.system.Device;
import com.r.mi.mgktools.system.FileUtil;
import com.r.mi.mgktools.system.Rootcommands;
import com.r.mi.mgktools.system.SystemHelper;

import java.io.File;

public class Xposed extends PreferenceActivity {

	private static final String XPOSED_INSTALL = "install_xposed";
	private static final String XPOSED_SET_CG = "xposed_settings";
	private static final String XPOSED_FW = "xposed_fw";
	private static final String XPOSED_FW_KK = "xposed_fw_kk";
	private static final String TINY_BAR_KK = "tiny_status_bar_kk";
	private static final String TINY_BAR = "tiny_status_bar";

	int progressBarStatus = 0;
	/**
	 * True when FileUtil.filesStatus reports /system/xposed.prop present; this is the box's
	 * starting state.
	 */
	boolean prop_flag;
	private ProgressDialog mypDialog;
	int hasData = 0;
	private int[] data = new int[5];
	private CheckBoxPreference mInstallXposed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.r_xposed);
		mInstallXposed = (CheckBoxPreference) findPreference(XPOSED_INSTALL);
		prop_flag = FileUtil.filesStatus("/system/xposed.prop");
		mInstallXposed.setChecked(prop_flag);
		deviceCheck();
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
		// The click has already toggled the box, so checked means the user asked to install and
		// unchecked means remove.
		if (preference == mInstallXposed) {
			if (mInstallXposed.isChecked()) {
				openOptionsDialog();
			} else {
				closeOptionsDialog();
			}
		}
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}

	/**
	 * The spinner can't be cancelled. In the finally block the thread waits 5000 ms and then
	 * dismisses it, even if a command threw; this matches the "sleep 5" before reboot.
	 */
	protected void uninstallXposed() {
		mypDialog = new ProgressDialog(this);
		mypDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mypDialog.setTitle(R.string.xposed_uninstall_progress_title);
		mypDialog.setMessage(getResources().getString(
				R.string.xposed_progress_msg));
		mypDialog.setIndeterminate(false);
		mypDialog.setCancelable(false);
		mypDialog.setProgress(progressBarStatus);
		mypDialog.show();
		// run the uninstall in the background, then close the dialog
		new Thread() {
			@Override
			public void run() {
				try {
					SystemHelper.mountSystemRW();
					SystemHelper.mountDataRW();
					SystemHelper.mountRootRW();
					// The uninstall script is copied into the shell's current directory and run
					// from there.
					Rootcommands
							.runRootCommand("cp -r /system/usr/mgk/xposed/uninstall-xposed.sh .\nchmod 777 uninstall-xposed.sh\n./uninstall-xposed.sh\n");
					// Deleting dalvik-cache makes the runtime rebuild its compiled app code on the
					// next boot.
					Rootcommands.runRootCommand("rm -rf /data/dalvik-cache");
					Rootcommands.runRootCommand("sleep 5\nreboot");
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						Thread.sleep(5000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					mypDialog.dismiss();
				}
			}
		}.start();
	}
	
	/**
	 * On KitKat this removes the install box, XPOSED_FW and TINY_BAR; on other versions it removes
	 * only the two _KK entries. mInstallXposed still holds its reference after removal.
	 */
	private void deviceCheck() {
		if (Device.IS_KITKAT()) {
			((PreferenceGroup) findPreference(XPOSED_SET_CG)).removePreference(findPreference(XPOSED_INSTALL));
			((PreferenceGroup) findPreference(XPOSED_SET_CG)).removePreference(findPreference(XPOSED_FW));
			((PreferenceGroup) findPreference(XPOSED_SET_CG)).removePreference(findPreference(TINY_BAR));
		} else {
			((PreferenceGroup) findPreference(XPOSED_SET_CG)).removePreference(findPreference(XPOSED_FW_KK));
			((PreferenceGroup) findPreference(XPOSED_SET_CG)).removePreference(findPreference(TINY_BAR_KK));
		}
	}
	
	/**
	 * The back key is consumed and the dialog is non-cancelable, so only a button closes it.
	 * Cancel unchecks the box because the click had just checked it.
	 */
	private void openOptionsDialog() {
		AlertDialog.Builder b = new AlertDialog.Builder(this);
		b.setTitle(R.string.gf_dialog_title);
		b.setMessage(R.string.gf_dialog_msg_install_xposed);
		b.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog,
					int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					return true;
				}
				return false;
			}
		});
		b.setPositiveButton(R.string.gf_dialog_confirm_info,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						installXposed();
						dialog.dismiss();
					}
				})
				.setNegativeButton(R.string.gf_dialog_cancel_info,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								mInstallXposed.setChecked(false);
								dialog.dismiss();
							}
						});
		b.setCancelable(false);
		b.show();
	}

	/**
	 * Same spinner and wait pattern as uninstallXposed, with 7000 ms to match "sleep 7".
	 */
	private void installXposed() {
		mypDialog = new ProgressDialog(this);
		mypDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mypDialog.setTitle(R.string.xposed_install_progress_title);
		mypDialog.setMessage(getResources().getString(
				R.string.xposed_progress_msg));
		mypDialog.setIndeterminate(false);
		mypDialog.setCancelable(false);
		mypDialog.setProgress(progressBarStatus);
		mypDialog.show();
		// run the install in the background, then close the dialog
		new Thread() {
			@Override
			public void run() {
				try {
					SystemHelper.mountSystemRW();
					SystemHelper.mountDataRW();
					SystemHelper.mountRootRW();
					// Only sed is tested. When it is missing, all five busybox links (sed, head,
					// cut, gunzip, readlink) are created together, and "cd -" returns to the
					// previous directory.
					File f = new File("/system/xbin/sed");
					if (!f.exists()) {
						Rootcommands
								.runRootCommand("cd /system/xbin\nln -s busybox sed\nln -s busybox head\nln -s busybox cut\nln -s busybox gunzip\nln -s busybox readlink\ncd -");
					}

					File f1 = new File(
							"/data/app/com.flarejune.perfectcolorbar-1/base.apk");

					// The prebuilt apk is placed once: a lib folder is created and modes are set
					// to 755 for the folders and 644 for the apk. If base.apk already exists, this
					// whole step is skipped.
					if (!f1.exists()) {
						Rootcommands
								.runRootCommand("mkdir -p /data/app/com.flarejune.perfectcolorbar-1/lib");
						Rootcommands
								.runRootCommand("cp -r /system/usr/mgk/colorbar/PerfectColorBar.apk /data/app/com.flarejune.perfectcolorbar-1/base.apk");
						Rootcommands
								.runRootCommand("chmod 755 /data/app/com.flarejune.perfectcolorbar-1");
						Rootcommands
								.runRootCommand("chmod 755 /data/app/com.flarejune.perfectcolorbar-1/lib");
						Rootcommands
								.runRootCommand("chmod 644 /data/app/com.flarejune.perfectcolorbar-1/base.apk");
					}

					// Unpacks xposed_miui.zip into /xposed_tmp, copies its flash-script.sh out as
					// install-xposed.sh, and runs it from inside /xposed_tmp.
					Rootcommands
							.runRootCommand("mkdir -p /xposed_tmp\n/system/xbin/busybox unzip /system/usr/mgk/xposed/xposed_miui.zip -d /xposed_tmp\ncp -r /xposed_tmp/META-INF/com/google/android/flash-script.sh /xposed_tmp/install-xposed.sh\nchmod 777 /xposed_tmp/install-xposed.sh\ncd /xposed_tmp\n./install-xposed.sh\n");
					Rootcommands.runRootCommand("sleep 7\nreboot");
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						Thread.sleep(7000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					mypDialog.dismiss();
				}
			}
		}.start();
	}

	/**
	 * Mirrors openOptionsDialog: confirming starts uninstallXposed, and cancel re-checks the box
	 * because the click had just unchecked it.
	 */
	private void closeOptionsDialog() {
		AlertDialog.Builder b = new AlertDialog.Builder(this);
		b.setTitle(R.string.gf_dialog_title);
		b.setMessage(R.string.gf_dialog_msg_unstall_xposed);
		b.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog,
					int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					return true;
				}
				return false;
			}
		});
		b.setPositiveButton(R.string.gf_dialog_confirm_info,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						uninstallXposed();
						dialog.dismiss();
					}
				})
				.setNegativeButton(R.string.gf_dialog_cancel_info,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								mInstallXposed.setChecked(true);
								dialog.dismiss();
							}
						});
		b.setCancelable(false);
		b.show();
	}
}
