package miui;

/**
 * Stand-in for the MIUI framework's resources, which the phone's ROM provides: its settings theme
 * is a light framework theme with an action bar.
 */
public final class R {
    public static final class style {
        public static final int Theme_Light_Settings = android.R.style.Theme_DeviceDefault_Light;
    }
}
