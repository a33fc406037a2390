package com.r.mi.mgktools.system;

import java.io.File;

public class FileUtil {

    /** Whether the file at that path exists. */
    public static boolean filesStatus(String path) {
        return new File(path).exists();
    }
}
