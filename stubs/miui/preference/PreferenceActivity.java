package miui.preference;

/**
 * Stand-in for the MIUI framework's PreferenceActivity, which the phone's ROM provides: a plain
 * android.preference.PreferenceActivity.
 */
public class PreferenceActivity extends android.preference.PreferenceActivity {
}
