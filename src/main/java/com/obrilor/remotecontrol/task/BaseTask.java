/*
 * Runnable base whose run does nothing; each task calls super.run() first.
 */
package com.obrilor.remotecontrol.task;

public class BaseTask implements Runnable {
    @Override
    public void run() {

    }
}
