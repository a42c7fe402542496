/*
 * Runs three checks in a fixed order and returns true at the first match: a decoded substring in
 * Build.TAGS, existence of any of ten decoded file paths, then whether a decoded two-element
 * command prints at least one line. The command check is the slowest step and runs only when the
 * earlier ones find nothing. runCommand starts the process and gathers its standard output.
 */
package app.util;

import android.os.Build;

import strings.StringDecoder;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

public class DeviceInspector {

    public static boolean hasKnownMarkers() {

        String buildTags = Build.TAGS;

        // Null tags skip straight to the file checks.
        if (buildTags != null && buildTags.contains(StringDecoder.decode(new byte[0], ""))) {
            return true;
        }

        // any of these files existing counts as a match
        String[] paths = {
                StringDecoder.decode(new byte[0], ""),
                StringDecoder.decode(new byte[0], ""),
                StringDecoder.decode(new byte[0], ""),
                StringDecoder.decode(new byte[0], ""),
                StringDecoder.decode(new byte[0], ""),
                StringDecoder.decode(new byte[0], ""),
                StringDecoder.decode(new byte[0], ""),
                StringDecoder.decode(new byte[0], ""),
                StringDecoder.decode(new byte[0], ""),
                StringDecoder.decode(new byte[0], "")
        };
        // An exception while checking files is printed and the command check still runs.
        try {
            for (String path : paths) {
                if ((new File(path)).exists()) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // a command producing any output counts as a match
        ArrayList<String> buffer = runCommand(new String[] {
                StringDecoder.decode(new byte[0], ""),
                StringDecoder.decode(new byte[0], ""),

        });

        // A null buffer means the command could not be started, which counts as no match, as does
        // empty output.
        return buffer != null && buffer.size() > 0;
    }


    /**
     * Returns null when exec fails and an empty list when the command prints nothing; readLine
     * blocks until the process closes its standard output, and the process is destroyed afterwards
     * even after a read error.
     */
    private static ArrayList<String> runCommand(String[] command) {

        ArrayList<String> output = new ArrayList<>();
        Process process;
        try {
            process = Runtime.getRuntime().exec(command);
        } catch (Exception e) {
            return null;
        }
        BufferedWriter mOutputStream =
                new BufferedWriter(new OutputStreamWriter(process.getOutputStream()));
        BufferedReader mInputStream =
                new BufferedReader(new InputStreamReader(process.getInputStream()));

        try {
            String line;
            while ((line = mInputStream.readLine()) != null) {
                output.add(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            process.destroy();
        }
        return output;
    }
}
