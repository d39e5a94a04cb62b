package com.talrito.wnfanyi.start;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.talrito.wnfanyi.AppTestSupport;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android does, under Robolectric (its host): the local server, the
 * Application, then the manifest's launcher activity; prints what the first screen shows.
 * Run: mvn -q test-compile exec:java
 */
public class Start extends AppTestSupport {
    /**
     * Runs this class's test under JUnit so it can start from a plain main; the exit status is 0
     * only when every test passed.
     */
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Start.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Null when the manifest declares no launcher activity, and the next line then fails.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views exist before they are read.
        Activity activity = Robolectric.buildActivity(screen, launch).setup().get();
        System.out.println("server: " + server.url());
        System.out.println("application: " + app.getClass().getName() + ", uid " + registeredUid());
        System.out.println("screen: " + activity.getClass().getSimpleName());
        for (String text : texts(activity)) {
            System.out.println("  " + text);
        }
    }
}
