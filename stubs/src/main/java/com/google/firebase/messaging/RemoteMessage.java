// Stand-in for Firebase's RemoteMessage (Firebase is not served here): a push message's data;
// whoever plays the push service builds one from the data map.
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {

    private final Map<String, String> data;

    /**
     * Firebase builds a RemoteMessage from a Bundle; this stub takes the data map itself, and
     * getData returns that same map.
     */
    public RemoteMessage(Map<String, String> data) {
        this.data = data;
    }

    public Map<String, String> getData() {
        return data;
    }
}
