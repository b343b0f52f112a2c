/*
 * Callbacks that WebRequest invokes for cached data, network results and request errors.
 */
package com.alrivel.network;

public abstract class ResponseCallback {
    public abstract void onLoaded(String data);
    public abstract void onComplete(String data);
    public abstract void onError(String errMsg);
}
