package com.sysafen.sdk;

/**
 * Holds the lock that the SDK's networks take around their state and listener calls.
 */
public class FGLReceiver {
    public static final Object mSync = new Object();
}
