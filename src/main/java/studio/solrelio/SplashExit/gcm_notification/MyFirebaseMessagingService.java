/*
 * Forwards each newly issued push token to SendAppToken, which sends it off the calling thread, so
 * the host always gets the current one.
 */
package studio.solrelio.SplashExit.gcm_notification;

import com.google.firebase.messaging.FirebaseMessagingService;

/**
 * Receives each new push token and registers it with the app host.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        new SendAppToken(this).execute(token);
    }
}
