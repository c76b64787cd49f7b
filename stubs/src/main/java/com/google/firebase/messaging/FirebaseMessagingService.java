// Stand-in for Firebase's FirebaseMessagingService (Firebase is not served here): a plain Service;
// whoever plays the push service calls onMessageReceived(...) / onDeletedMessages() on it.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onDeletedMessages() {
    }
}
