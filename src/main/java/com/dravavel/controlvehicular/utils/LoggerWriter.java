/*
 * Appends timestamped log entries for messages and exceptions to a text file in a fixed folder on
 * external storage. The static logactive flag switches each call of the String and Exception
 * overloads between appending, with the file restarted once it passes 500000 bytes, and deleting
 * the file and its folder. The Throwable overload always appends and skips both the flag and the
 * size check. Calls with an Exception argument bind to the Exception overload, since Java picks
 * the most specific parameter type.
 */
package com.dravavel.controlvehicular.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LoggerWriter {

    /**
     * Public and mutable, so any caller can switch logging off; the next String or Exception write
     * then removes the existing log file instead of writing.
     */
    public static boolean logactive = true;


    public static void WriteLog(String message) {

        try {

            if (logactive) {

                StringBuilder sb = new StringBuilder();
                // Entries use a dd/MM/yy HH:mm:ss stamp; when message is null only the header is
                // written, with no trailing newline, so the next entry continues on the same line.
                sb.append(" - TIME " + new SimpleDateFormat("dd/MM/yy HH:mm:ss").format(new Date(System.currentTimeMillis())) + " Message:");
                if (message != null)
                    sb.append(message + "\n");

                String errorMessage = sb.toString();

                File root = Environment.getExternalStorageDirectory();
                File dir = new File(root.getAbsolutePath() + "/myLogControlVehicular");
                dir.mkdirs();
                File file = new File(dir, "logControlVehicular.txt");
                // Rollover: past 500000 bytes the file is deleted and the append below creates a
                // fresh one, so old entries are dropped rather than moved to a second file.
                if (file.exists()) {
                    long bytes = file.length();

                    if (bytes > 500000) {
                        file.delete();
                        file = new File(dir, "logControlVehicular.txt");
                    }
                }
                // Append mode keeps earlier entries, and closing in finally releases the file
                // handle even if the write fails.
                FileOutputStream f = new FileOutputStream(file, true);
                OutputStreamWriter outWriter = new OutputStreamWriter(f);
                try {
                    outWriter.write(errorMessage);
                    outWriter.flush();
                } finally {
                    outWriter.close();
                }
            } else {

                // With logging off the folder is created first and then the file and folder are
                // deleted; File.delete on a folder succeeds only when the folder is empty.
                File root = Environment.getExternalStorageDirectory();
                File dir = new File(root.getAbsolutePath() + "/myLogControlVehicular");
                dir.mkdirs();
                File file = new File(dir, "logControlVehicular.txt");

                if (file.exists()) {
                    file.delete();
                    dir.delete();
                }


            }
        } catch (Exception e) {
            // Any failure, such as missing storage access, is only reported to logcat and never
            // reaches the caller.
            Log.e("ERROR", e.getMessage());
        }
    }

    public static void WriteLog(Exception ex) {

        // Unlike the String overload, failures here end in an empty catch, so nothing is reported
        // anywhere.
        try {

            if (logactive) {
                StringBuilder sb = new StringBuilder();
                sb.append("TIME " + new SimpleDateFormat("dd/MM/yy HH:mm:ss").format(new Date(System.currentTimeMillis())) + " Message:");
                if (ex.getMessage() != null)
                    sb.append(ex.getMessage() + "\n");

                // Each stack frame goes on its own line after the message, so one exception entry
                // spans several lines.
                StackTraceElement[] trace = ex.getStackTrace();

                for (StackTraceElement elem : trace) {
                    sb.append(elem.toString() + "\n");

                }

                String errorMessage = sb.toString();

                File root = Environment.getExternalStorageDirectory();
                File dir = new File(root.getAbsolutePath() + "/myLogControlVehicular");
                dir.mkdirs();
                File file = new File(dir, "logControlVehicular.txt");
                if (file.exists()) {
                    long bytes = file.length();

                    if (bytes > 500000) {
                        file.delete();
                        file = new File(dir, "logControlVehicular.txt");
                    }
                }
                FileOutputStream f = new FileOutputStream(file, true);
                OutputStreamWriter outWriter = new OutputStreamWriter(f);
                try {
                    outWriter.write(errorMessage);
                    outWriter.flush();
                } finally {
                    outWriter.close();
                }
            } else {

                File root = Environment.getExternalStorageDirectory();
                File dir = new File(root.getAbsolutePath() + "/myLogControlVehicular");
                dir.mkdirs();
                File file = new File(dir, "logControlVehicular.txt");

                if (file.exists()) {
                    file.delete();
                    dir.delete();
                }


            }
        } catch (Exception e) {

        }

    }


    public static void WriteLog(Throwable ex) {

        StringBuilder sb = new StringBuilder();
        // Uses a compact ddMMyyHHmmss stamp and appends without checking logactive or the file
        // size; only IO errors are caught, and they are printed.
        sb.append("TIME " + new SimpleDateFormat("ddMMyyHHmmss").format(new Date(System.currentTimeMillis())) + " Message:");
        if (ex.getMessage() != null)
            sb.append(ex.getMessage() + "\n");

        StackTraceElement[] trace = ex.getStackTrace();

        for (StackTraceElement elem : trace) {
            sb.append(elem.toString() + "\n");

        }

        String errorMessage = sb.toString();

        File root = Environment.getExternalStorageDirectory();
        File dir = new File(root.getAbsolutePath() + "/myLogControlVehicular");
        dir.mkdirs();
        File file = new File(dir, "logControlVehicular.txt");

        try {
            FileOutputStream f = new FileOutputStream(file, true);
            OutputStreamWriter outWriter = new OutputStreamWriter(f);
            try {
                outWriter.write(errorMessage);
                outWriter.flush();
            } finally {
                outWriter.close();
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

}
