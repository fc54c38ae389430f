/*
 * A stand-in for Firebase Instance ID's InstanceIdResult (com.google.firebase:firebase-iid), for
 * running under Robolectric.
 */
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getId();

    String getToken();
}
