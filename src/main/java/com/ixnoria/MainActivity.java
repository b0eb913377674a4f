/*
 * Starts a native executable shipped in the app's native library directory and shows the exchange
 * in a multi-line text field. onCreate first runs ls on the library file and copies that command's
 * output into the field. It then launches the file itself, keeps its stdin and stdout in fields,
 * and sends three lines, reading back whatever reply is ready after each. The last started process
 * stays in a field so onDestroy can end it.
 */
package com.ixnoria;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.EditText;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class MainActivity extends Activity {
    /**
     * Holds the most recently started process; onDestroy destroys it if it is non-null.
     */
    Process process = null;
    BufferedWriter writer;
    BufferedReader reader;
    BufferedReader errReader;

    /**
     * Copies all of the process's standard output, then all of its standard error, into the text
     * field. Each stream is read to end of stream, so it suits a process that has already exited.
     * Each chunk of up to 4096 chars gets its own trailing newline, so a line split across two
     * reads shows an extra break. Any exception is written to the field instead of thrown.
     */
    private void logProcess(Process pr, EditText t) throws IOException {
        char[] buffer = new char[4096];
        StringBuffer output = new StringBuffer();
        try {
            BufferedReader log_reader = new BufferedReader(
                    new InputStreamReader(pr.getInputStream()));
            int read;
            while ((read = log_reader.read(buffer)) > 0) {
                output.setLength(0);
                output.append(buffer, 0, read);
                t.append(output.toString() + "\n");
            }
            log_reader.close();

            BufferedReader log_errReader = new BufferedReader(
                    new InputStreamReader(pr.getErrorStream()));
            while ((read = log_errReader.read(buffer)) > 0) {
                output.setLength(0);
                output.append(buffer, 0, read);
                t.append(output.toString() + "\n");
            }
            log_errReader.close();
        } catch (Exception e){
            t.append("logProcess: Exception " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Reads only output the child has already produced. ready() stops the loop when nothing is
     * buffered, so if no reply has arrived yet the result is the empty string rather than a wait.
     * Each chunk read gets a newline appended.
     */
    public String get_result() throws IOException, InterruptedException {
        int read;
        String result = "";
        char[] buffer = new char[4096];
        StringBuffer output = new StringBuffer();
        while(reader.ready() && (read = reader.read(buffer)) > 0){
            output.setLength(0);
            output.append(buffer, 0, read);
            result += output.toString() + "\n";
        }
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        EditText log_text = findViewById(R.id.editTextTextMultiLine);
        log_text.setText("Test native app\n\n");

        Context context = getApplicationContext();
        PackageManager packageManager = context.getPackageManager();
        try {
            // Looks up the app's own package to find the directory holding its .so files.
            ApplicationInfo appInfo = packageManager.getApplicationInfo("com.ixnoria", PackageManager.GET_SHARED_LIBRARY_FILES);
            log_text.append("native lib dir: " + appInfo.nativeLibraryDir + "\n\n");
            String lib_dir = appInfo.nativeLibraryDir;
            String filename = "/libhello_ada.so";
            String cmd = "ls -l " + lib_dir + filename;
            process = Runtime.getRuntime().exec(cmd);
            // Waits for ls to exit so logProcess can read its streams to the end.
            process.waitFor();
            logProcess(process, log_text);

            cmd = "." + lib_dir + filename;
            process = Runtime.getRuntime().exec(cmd);
            writer = new BufferedWriter(new OutputStreamWriter(
                    process.getOutputStream()));
            reader = new BufferedReader(new InputStreamReader(
                    process.getInputStream()));
            errReader = new BufferedReader(new InputStreamReader(
                    process.getErrorStream()));
            // Gives the child a short head start before the first line is written.
            Thread.sleep(100);

            log_text.append("\nProcess started\n\n");
            // Each message ends with a newline and is flushed, so the text leaves the
            // BufferedWriter and reaches the child's stdin.
            writer.write("Hello from Java!" +"\n");
            writer.flush();
            log_text.append("Received: "+ get_result()+"\n\n");

            writer.write("Hello again from Java!" +"\n");
            writer.flush();
            log_text.append("Received: "+ get_result()+"\n\n");

            // Sends exit as the final message.
            writer.write("exit" +"\n");
            writer.flush();
            log_text.append("Received: "+ get_result()+"\n\n");
        } catch (IOException e) {
            log_text.append("io exception: " + e.getMessage());
            e.printStackTrace();
        } catch (InterruptedException e) {
            log_text.append("interrupted exception: " + e.getMessage());
            e.printStackTrace();
        } catch (Exception e) {
            log_text.append("exception: " + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // process is null if onCreate failed before the first exec.
        if (process != null) {
            process.destroy();
        }
        super.onDestroy();
    }
}
