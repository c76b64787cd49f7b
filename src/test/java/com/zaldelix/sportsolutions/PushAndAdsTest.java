/*
 * Drives the app's Firebase push services and its sponsor banner under Robolectric, against the
 * test server. notify gives a data message to the messaging service and returns the intent behind
 * the posted notification's tap; the first test checks that intent for each message type. The
 * token test logs in first so the refreshed token can be sent. The sponsor tests either read the
 * banner the app adds to a screen's content frame, or point the first advertisement's image at a
 * local HTTP server that records what it is asked.
 */
package com.zaldelix.sportsolutions;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.firebase.messaging.RemoteMessage;
import com.sun.net.httpserver.HttpServer;
import com.zaldelix.sportsolutions.firebase.WRFirebaseInstanceIDService;
import com.zaldelix.sportsolutions.firebase.WRFirebaseMessagingService;
import com.zaldelix.sportsolutions.helpers.Help;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The push messages and the sponsors. */
public class PushAndAdsTest extends AppTest {

    @Test
    public void pushedNewsPostsANotificationThatOpensTheNews() {
        // The notification id is the message id, so "4" is read back as id 4 and also becomes the
        // news to open.
        Intent news = notify("4", "news");
        assertEquals(NewsDetails.class.getName(), news.getComponent().getClassName());
        assertEquals(4, news.getIntExtra("newsId", 0));
        // Any other type, here "presences", opens Splash instead of a detail screen.
        assertEquals(Splash.class.getName(), notify("5", "presences").getComponent().getClassName());
    }

    @Test
    public void refreshedPushTokenIsKeptAndReachesTheServerWhenLoggedIn() {
        logIn(GIULIA, GIULIA_PASSWORD);
        WRFirebaseInstanceIDService service = Robolectric.buildService(WRFirebaseInstanceIDService.class).create().get();
        service.onTokenRefresh();
        // The token reaches the server in the background, so the test waits on server record 1
        // before comparing it with the kept one.
        waitFor(() -> server.person(1).has("push_token"));
        String kept = Help.getSharedPrefs(service).getString("pushToken", "");
        assertFalse(kept.isEmpty());
        assertEquals(kept, server.person(1).get("push_token").getAsString());
    }

    @Test
    public void screensButSplashShowTheSponsorWhichOpensItsLink() {
        logIn(GIULIA, GIULIA_PASSWORD);
        FrameLayout splash = start(Splash.class).findViewById(android.R.id.content);
        FrameLayout content = start(NewsList.class).findViewById(android.R.id.content);
        // The banner arrives asynchronously and is appended after the screen's own layout, so the
        // wait polls the last child until it is an ImageView.
        waitFor(() -> content.getChildAt(content.getChildCount() - 1) instanceof ImageView);
        View ad = content.getChildAt(content.getChildCount() - 1);
        assertTrue(ad.isShown());
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) ad.getLayoutParams()).gravity);
        // Splash's content frame still holds only its own layout, so Splash gets no banner.
        assertEquals(1, splash.getChildCount());
        ad.performClick();
        Intent link = nextStarted();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://www.example.com/sponsor", link.getDataString());
    }

    @Test
    public void sponsorImageOnAnotherHostIsAskedWithoutTheToken() throws IOException {
        // A copy-on-write list, because the HTTP handler adds to it on the server's thread while
        // the test thread polls it.
        List<String> asked = new CopyOnWriteArrayList<>();
        // Port 0 lets the system pick a free port, which is read back below to build the image
        // URL.
        HttpServer sponsorHost = HttpServer.create(new InetSocketAddress(0), 0);
        sponsorHost.createContext("/", exchange -> {
            asked.add(exchange.getRequestURI().toString());
            // Status 404 with length -1 sends no body; only the request itself matters here.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        sponsorHost.start();
        // This is changed before login and before NewsList starts, so the ads the app fetches
        // already carry this URL.
        server.data().getAsJsonArray("advertisements").get(0).getAsJsonObject()
                .addProperty("image", "http://127.0.0.1:" + sponsorHost.getAddress().getPort() + "/banner.png");
        logIn(GIULIA, GIULIA_PASSWORD);
        start(NewsList.class);
        waitFor(() -> !asked.isEmpty());
        // The recorded URI must be exactly the bare path, so nothing was appended as a query to a
        // URL on another host.
        assertEquals("/banner.png", asked.get(0));
        sponsorHost.stop(0);
    }

    /** Lets the push service receive a message; returns what its notification's tap opens. */
    private static Intent notify(String messageId, String type) {
        WRFirebaseMessagingService service = Robolectric.buildService(WRFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage(Map.of("messageId", messageId, "message", "Nuova notizia", "type", type)));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by the id the service posted it with, which must be the
        // parsed messageId.
        Notification notification = shadowOf(manager).getNotification(Integer.parseInt(messageId));
        assertEquals("Nuova notizia", shadowOf(notification).getContentText().toString());
        return shadowOf(notification.contentIntent).getSavedIntent();
    }
}
