/*
 * Sets the app's native library dir through the shadowed package manager, builds MainActivity with
 * it and reads its text box. The tests call open, then screen.
 */
package com.ixnoria;

import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: Robolectric is the host. This does the package manager's part (it sets the app's
 * nativeLibraryDir to the build's target/lib), builds MainActivity and prints its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /**
     * A missing basedir property makes this "null/target/lib".
     */
    static final String LIB = System.getProperty("basedir") + "/target/lib";

    static MainActivity open(String nativeLibraryDir) {
        // This is set before the build, since the screen shows the directory once setup returns.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.ixnoria").applicationInfo.nativeLibraryDir =
                nativeLibraryDir;
        // setup() runs the activity through create, start and resume.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static String screen(MainActivity activity) {
        return activity.<EditText>findViewById(R.id.editTextTextMultiLine).getText().toString();
    }

    @Test
    public void start() {
        System.out.println(screen(open(LIB)));
    }
}
