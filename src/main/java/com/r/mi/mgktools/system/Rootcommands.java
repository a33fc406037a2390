package com.r.mi.mgktools.system;

import java.io.IOException;

/**
 * Runs a command in the root shell for callers that want no result.
 */
public class Rootcommands {

    public static void runRootCommand(String cmd) {
        try {
            RootUtils.execute(cmd);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
