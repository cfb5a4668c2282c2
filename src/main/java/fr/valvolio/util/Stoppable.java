package fr.valvolio.util;

/**
 * A task that runs in its own thread, can be asked to stop, and gives a result when done.
 */
public interface Stoppable extends Runnable {

    Object getResult();

    void stop();
}
