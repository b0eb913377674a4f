/*
 * Robolectric tests that build MainActivity through Start and read its multi-line text box. One
 * points the native library dir at a missing path and expects the IO failure as screen text rather
 * than an exception. The other runs the real library and checks the file listing and the message
 * exchange, in order. It then swaps in a long reader.
 */
package com.ixnoria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.StringReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void missingProgramIsLoggedNotThrown() {
        String screen = Start.screen(Start.open(Start.LIB + "/missing"));
        assertTrue(screen, screen.startsWith("Test native app\n\nnative lib dir: " + Start.LIB + "/missing\n"));
        assertTrue(screen, screen.contains("No such file or directory"));
        assertTrue(screen, screen.contains("io exception: "));
    }

    @Test
    public void talksToTheAdaProgram() throws Exception {
        MainActivity activity = Start.open(Start.LIB);
        String screen = Start.screen(activity);
        // (?s) lets .* cross newlines, so this needs some line listing libhello_ada.so with rwx
        // permissions.
        assertTrue(screen, screen.matches("(?s).*\n-rwx\\S* .*/libhello_ada\\.so\n.*"));
        // Waiting for exit lets get_result collect the remaining output.
        activity.process.waitFor();
        String all = screen + activity.get_result();
        int at = all.indexOf("Process started\n\nReceived: ");
        assertTrue(screen, at > 0);
        for (String line : new String[] {"Hello from Ada!", "Ada received: Hello from Java!",
                "Ada received: Hello again from Java!"}) {
            // Each search starts at the previous match, so the lines must appear in this order.
            assertTrue(all, (at = all.indexOf(line, at)) > 0);
        }
        assertEquals("", activity.get_result());

        activity.reader = new BufferedReader(new StringReader("x".repeat(5000)));
        // 5000 characters without newlines must all come back, whatever line breaks get_result
        // adds.
        assertEquals(5000, activity.get_result().replace("\n", "").length());
    }
}
