package com.r.mi.mgktools.system;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Runs commands in a root shell: su with the command on its standard input.
 */
public class RootUtils {

    public static void execute(String cmd) throws IOException {
        executeWithResult(cmd);
    }

    /**
     * Waits for the shell and returns what it printed, without the closing line break.
     */
    public static String executeWithResult(String cmd) throws IOException {
        Process su = Runtime.getRuntime().exec("su");
        OutputStream in = su.getOutputStream();
        in.write(cmd.getBytes());
        in.close();
        InputStream out = su.getInputStream();
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = out.read(buffer)) != -1; ) result.write(buffer, 0, n);
        try {
            su.waitFor();
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        String text = result.toString();
        return text.endsWith("\n") ? text.substring(0, text.length() - 1) : text;
    }
}
