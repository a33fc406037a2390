/*
 * Answers whether the running phone is one of a fixed set of models, and whether the SDK level is
 * exactly KitKat. Every model check goes through one shared helper, so each match is exact and
 * case-sensitive: IS_H60 needs "hwH60" while IS_H60_CM needs "h60".
 */
package com.r.mi.mgktools.system;

import android.os.Build;

import java.util.Arrays;

/**
 * Tells the phone this runs on from its Build.DEVICE code name, and KitKat from the SDK level.
 */
public class Device {

    /**
     * Compares Build.DEVICE with each given name using equals and returns true if any matches,
     * which is how IS_H30 covers two code names.
     */
    private static boolean is(String... devices) {
        return Arrays.asList(devices).contains(Build.DEVICE);
    }

    public static boolean IS_MX4() { return is("mx4"); }
    public static boolean IS_MX4PRO() { return is("mx4pro"); }
    public static boolean IS_H60() { return is("hwH60"); }
    public static boolean IS_H60_CM() { return is("h60"); }
    public static boolean IS_H30() { return is("hwH30-T00", "hwH30-U10"); }
    public static boolean IS_P7TD() { return is("hwP7-L00"); }
    public static boolean IS_U3() { return is("U3"); }
    public static boolean IS_HM2XTD() { return is("HM2014813"); }
    public static boolean IS_HM2XWC() { return is("HM2014811"); }
    public static boolean IS_HMNOTE2() { return is("hermes"); }
    public static boolean IS_HMNOTE3() { return is("hennessy"); }
    public static boolean IS_MINOTE_LTE() { return is("virgo"); }
    public static boolean IS_MI3WMI4W() { return is("cancro"); }
    public static boolean IS_MI3TD() { return is("pisces"); }
    public static boolean IS_MI2() { return is("aries"); }
    public static boolean IS_HM1SWC() { return is("armani"); }

    /**
     * Uses equality rather than >=, so later releases give false.
     */
    public static boolean IS_KITKAT() {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT;
    }
}
