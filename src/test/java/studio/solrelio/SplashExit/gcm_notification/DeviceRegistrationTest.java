/*
 * Checks that MyFirebaseMessagingService, found through its declared messaging action and created
 * by Robolectric, posts every push token it is given to the app host. Background tasks run inline,
 * so a test can read AppHost.devices right after onNewToken returns.
 */
package studio.solrelio.SplashExit.gcm_notification;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.List;

import apphost.AppHost;

/** Each new push token is registered with the app host. */
@RunWith(RobolectricTestRunner.class)
public class DeviceRegistrationTest {
    private MyFirebaseMessagingService service;

    @Before
    public void startService() {
        // each background task has ended when execute returns
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // the push service finds the app's service by this action
        ResolveInfo declared = RuntimeEnvironment.getApplication().getPackageManager().resolveService(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage("studio.solrelio"), 0);
        assertEquals(MyFirebaseMessagingService.class.getName(), declared.serviceInfo.name);
        service = Robolectric.setupService(MyFirebaseMessagingService.class);
    }

    @Test
    public void eachNewTokenReachesTheAppHost() throws Exception {
        AppHost host = new AppHost();
        try {
            service.onNewToken("token-1");
            service.onNewToken("token-2");
            List<String[]> devices = host.devices();
            assertEquals(2, devices.size());
            // Pairs are kept in arrival order, so the first token posted must be the first stored.
            assertArrayEquals(new String[]{"YOUR_APP_ID", "token-1"}, devices.get(0));
            assertArrayEquals(new String[]{"YOUR_APP_ID", "token-2"}, devices.get(1));
        } finally {
            // Stopping in finally frees port 80 even when an assertion fails.
            host.stop();
        }
    }

    @Test
    public void withTheHostNotAnsweringTheTokenIsDroppedWithoutACrash() {
        // No AppHost is running, so the post fails; the test passes only if onNewToken returns
        // without throwing.
        service.onNewToken("token-1");
    }
}
