/*
 * Drives MyFirebaseService.onMessageReceived with built RemoteMessages, then reads the one
 * notification posted under id 100 from Robolectric's shadow NotificationManager. Each test fires
 * that notification's content PendingIntent and takes the Intent it started from the application
 * shadow. It then checks the intent's "type" and "value" extras and hands the intent to
 * MainActivity, either by building a new activity from it or through onNewIntent on the running
 * one. Finally it waits with AppStart's idle helpers until the expected fragment is on top.
 */
package com.media.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.media.editor.material.fragment.TutorialListFragment;
import com.media.editor.template.TemplateFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push messages that MyFirebaseService receives become its notification, and a tap on it opens the message's page. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
    /**
     * Runs once for the whole class, before any test launches the app.
     */
    @BeforeClass
    public static void backend() throws Exception {
        backend.BackendServer.start();
    }

    /** A message as FCM hands it over: its data, and its notification part under FCM's own gcm.n keys. */
    private static RemoteMessage message(String title, String... data) {
        // The notification part goes in as plain data under gcm.n keys, and the body is always the
        // title plus " inside", which the text assertions rely on.
        RemoteMessage.Builder builder = new RemoteMessage.Builder("000000000000@fcm.googleapis.com")
                .addData("gcm.n.e", "1").addData("gcm.n.title", title).addData("gcm.n.body", title + " inside");
        // The varargs are flat key/value pairs, so ("type", "tutorial", "value", "7") adds
        // type=tutorial at i=0 and value=7 at i=2; an odd count would throw at data[i + 1].
        for (int i = 0; i < data.length; i += 2) {
            builder.addData(data[i], data[i + 1]);
        }
        return builder.build();
    }

    @Test
    public void theNewestMessageIsNotifiedAndItsTapOpensItsPage() throws Exception {
        // The app is launched without a push bundle, so only the later tap carries type and value.
        MainActivity main = AppStart.launch(null);
        MyFirebaseService service = Robolectric.setupService(MyFirebaseService.class);
        // the first one has no value (the code leaves that extra out); the second one takes the notification's place
        service.onMessageReceived(message("New GIFs", "type", "gif"));
        service.onMessageReceived(message("New tutorials", "type", "tutorial", "value", "7"));

        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // Two messages leave a single notification because both are posted under the same id, 100,
        // which getNotification reads back.
        assertEquals(1, shadowOf(manager).size());
        Notification shown = shadowOf(manager).getNotification(100);
        assertEquals("New tutorials", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("New tutorials inside", shown.extras.getString(Notification.EXTRA_TEXT));

        // Robolectric records the activity start instead of running it, so the intent must be
        // taken back with getNextStartedActivity.
        shown.contentIntent.send();
        Intent tap = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("tutorial", tap.getStringExtra("type"));
        assertEquals("7", tap.getStringExtra("value"));
        // A fresh activity is built from the tap as a cold start would, and idle(1000) lets it
        // open the page before the top fragment is checked.
        MainActivity opened = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        AppStart.idle(1000);
        // The message argument prints the actual top fragment if the check fails.
        assertTrue(String.valueOf(opened.getTopFragment()), opened.getTopFragment() instanceof TutorialListFragment);
    }

    /** A push of the template type, tapped, opens the template panel over the home. */
    @Test
    public void aTemplateMessageTappedOpensTheTemplatePanel() throws Exception {
        MainActivity main = AppStart.launch(null);
        MyFirebaseService service = Robolectric.setupService(MyFirebaseService.class);
        service.onMessageReceived(message("New templates", "type", "template"));
        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(manager).getNotification(100).contentIntent.send();
        Intent tap = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Here the already running activity gets the tap, the path taken when the app is open; the
        // wait also requires isResumed, so a fragment that was added but not yet shown fails.
        main.onNewIntent(tap);
        assertTrue(AppStart.idleUntil(() -> main.getTopFragment() instanceof TemplateFragment && main.getTopFragment().isResumed()));
    }

    /** A push with data only, no notification part, is notified all the same, and its tap opens its page. */
    @Test
    public void aDataOnlyMessageIsNotifiedAndItsTapOpensItsPage() throws Exception {
        MainActivity main = AppStart.launch(null);
        MyFirebaseService service = Robolectric.setupService(MyFirebaseService.class);
        // No gcm.n keys at all, so the service has to build the notification from data alone.
        service.onMessageReceived(new RemoteMessage.Builder("000000000000@fcm.googleapis.com").addData("type", "template").build());
        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(manager).getNotification(100).contentIntent.send();
        Intent tap = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Only type is set, and it must survive into the tap's extras.
        assertEquals("template", tap.getStringExtra("type"));
        main.onNewIntent(tap);
        assertTrue(AppStart.idleUntil(() -> main.getTopFragment() instanceof TemplateFragment && main.getTopFragment().isResumed()));
    }
}
