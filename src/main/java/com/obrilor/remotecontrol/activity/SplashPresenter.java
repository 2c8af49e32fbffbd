/*
 * Implements the splash presenter with every method empty, so each call has no effect.
 */
package com.obrilor.remotecontrol.activity;

public class SplashPresenter implements SplashContract.Presenter {
    @Override
    public void doBackground() {

    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {

    }
}
