/*
 * Single-method interface through which typed server responses reach their listeners.
 */
package com.cylenor.net.clientserver;

public interface Callback<T> {
    public void callback(T msg);
}
