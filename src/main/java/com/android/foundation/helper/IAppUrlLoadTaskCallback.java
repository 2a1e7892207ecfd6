package com.android.foundation.helper;

/**
 * Receives the result of an FNAppConfigLoadTask on the main thread.
 */
public interface IAppUrlLoadTaskCallback<T> {

    void onAppUrlLoadTaskComplete(T result);
}
