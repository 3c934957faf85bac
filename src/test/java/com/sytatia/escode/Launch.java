package com.sytatia.escode;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start command (`mvn -q test-compile exec:java`): runs {@link LaunchRun} under Robolectric,
 * which creates the app's Application from the manifest and opens the launcher activity.
 */
public class Launch {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(LaunchRun.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // Exit status is 0 only if the run passed, so the shell sees failures as well as the
        // printed traces.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
