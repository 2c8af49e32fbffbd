package com.obrilor.remotecontrol.base;

/**
 * Single-method callback that passes one result of type T back to the caller.
 */
public interface ResultCallback<T> {
  void onResult(T object);
}
