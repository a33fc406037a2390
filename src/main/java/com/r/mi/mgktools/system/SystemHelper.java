/*
 * Each method remounts one partition read-write by sending a newline-ended mount command to the
 * root shell; the caller gets back neither a result nor an exception.
 */
package com.r.mi.mgktools.system;

/**
 * Remounts partitions read-write through the root shell.
 */
public class SystemHelper {

    public static void mountSystemRW() {
        Rootcommands.runRootCommand("mount -o remount,rw /system\n");
    }

    public static void mountDataRW() {
        Rootcommands.runRootCommand("mount -o remount,rw /data\n");
    }

    public static void mountRootRW() {
        Rootcommands.runRootCommand("mount -o remount,rw /\n");
    }
}
