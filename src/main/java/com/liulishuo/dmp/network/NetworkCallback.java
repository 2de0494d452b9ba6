/*
 * Receives either the HttpResponse2 of a request or the NetworkException it failed with.
 */
package com.liulishuo.dmp.network;

public abstract class NetworkCallback {
    public abstract void onSuccess(HttpResponse2 response);

    public abstract void onFailure(NetworkException exception);
}
