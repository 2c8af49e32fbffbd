package com.obrilor.remotecontrol.base;

/**
 * Base of the MVP view contracts: the view receives its presenter of type T.
 */
public interface ResultCallback<T> {
  void setPresenter(T presenter);
}
