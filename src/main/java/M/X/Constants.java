package M.X;

/**
 * Field names may change freely; the string values are the keys themselves, so editing one changes
 * which setting or property is meant.
 */
public class Constants {
    /**
     * Controls the pointer location overlay module
     */
    public static final String SETTINGS_SYSTEM_POINTER_LOCATION = "pointer_location";
    /**
     * Controls the tap showing overlay module
     */
    public static final String SETTINGS_SYSTEM_SHOW_TOUCHES = "show_touches";
    /**
     * Should debug layout code.
     */
    public static final String VIEW_DEBUG_LAYOUT_PROPERTY = "debug.layout";
    /**
     * Used by HardwareRenderer to enable profiling.
     */
    public static final String THREADED_RENDERER_PROFILE_PROPERTY = "debug.hwui.profile";

    /**
     * Used by HardwareRenderer to enable overdraw debugging.
     */
    public static final String THREADED_RENDERER_DEBUG_OVERDRAW_PROPERTY = "debug.hwui.overdraw";

}
