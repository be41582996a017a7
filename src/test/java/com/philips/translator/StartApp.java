package com.philips.translator;

import android.app.Activity;

import com.philips.translator.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: `mvn -B -ntp test -Dtest=StartApp`. Does the host's part only: the stand-in server, the launcher
 * activity with the real MyApp, the services MyApp starts, the splash's 3 s; then prints each screen it opens
 * and the texts on it; the last ones not passed through are open.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Host.boot();
        Host.idle(3000);
        print(screen);
        while ((screen = Host.follow()) != null) {
            Host.idle(500);
            print(screen);
        }
    }

    private static void print(Activity screen) {
        System.out.println((screen.isFinishing() ? "Passed through: " : "Open screen: ") + screen.getClass().getName());
        for (String text : Host.visibleTexts(screen)) {
            System.out.println("    " + text);
        }
    }
}
