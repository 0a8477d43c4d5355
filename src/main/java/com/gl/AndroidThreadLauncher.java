/*
 * Each call creates one new thread that nothing here tracks or joins; the name only labels it.
 */
package com.gl;

/**
 * Thread launcher handed to the SDK core, which runs its network and worker loops on the threads
 * it starts.
 */
public class AndroidThreadLauncher {

    /**
     * Starts a new thread with the given name that runs the task.
     */
    public void startThread(String name, Runnable task) {
        new Thread(task, name).start();
    }
}
