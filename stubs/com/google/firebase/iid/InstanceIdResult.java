// Stand-in for Firebase instance ids (see README).
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
