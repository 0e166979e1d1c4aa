package com.zennolio.gamesdk.callback;

/**
 * The user confirmed the exit.
 */
public interface XxExitListener {

    void exitSuccess(int msg);
}
