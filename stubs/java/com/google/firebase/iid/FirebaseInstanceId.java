/*
 * Stand-in for Firebase's push service, which no registry serves here: it hands out one random
 * token for this process, as the push service hands out one per installation.
 */
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private final String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /**
     * Never null in this stub; Firebase returns null until a token is available.
     */
    public String getToken() {
        return token;
    }
}
