/*
 * Tests Splash through the real launcher intent, advancing Robolectric's main-looper clock by
 * Splash.Splash_delay to reach the point where it hands over to Option. Online, Option opens right
 * at the delay; offline, nothing opens until a further second has passed. A back press before the
 * delay, followed by destroying the activity, starts nothing.
 */
package rose.boadyshape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The app's start: the launcher intent opens Splash, which ends on Option.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /**
     * Checks that the manifest's launcher points at Splash, builds Splash from that intent and
     * runs the clock to the end of the splash delay.
     */
    private Splash launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(Splash.class.getName(), launcher.getComponent().getClassName());
        Splash splash = Robolectric.buildActivity(Splash.class, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Splash.Splash_delay));
        return splash;
    }

    private static void assertOpensOption(Splash splash) {
        assertEquals(Option.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void onlineTheAdStepOpensOption() {
        assertOpensOption(launch());
    }

    @Test
    public void backDuringTheSplashOpensNothing() {
        ActivityController<Splash> controller = Robolectric.buildActivity(Splash.class).setup();
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        // Running one second past the delay also covers the offline fallback, so nothing is left
        // pending that could still open Option.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Splash.Splash_delay + 1000));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void offlineOptionOpensAfterTheFallback() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A null active network is how the test makes Splash see the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        Splash splash = launch();
        // At the delay the offline path has not yet opened anything; Option appears after the
        // extra 1000 ms below.
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertOpensOption(splash);
    }
}
