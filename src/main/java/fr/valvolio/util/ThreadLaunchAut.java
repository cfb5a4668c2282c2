package fr.valvolio.util;

import java.util.Vector;

/**
 * Runs a Stoppable (an automaton search or transduction) in its own thread, then hands its
 * result, a file path, to a Displayer. While it runs, the task is listed in runningTasks so that
 * KillThreadWindowListener can stop it.
 */
public class ThreadLaunchAut extends Thread {

    /** The Stoppables now running. */
    static Vector runningTasks = new Vector();

    private Stoppable aut;
    private Displayer displayer;

    public ThreadLaunchAut(Stoppable aut, Displayer displayer) {
        this.aut = aut;
        this.displayer = displayer;
    }

    public void run() {
        runningTasks.addElement(aut);
        try {
            aut.run();
        } finally {
            runningTasks.removeElement(aut);
        }
        displayer.printResults((String) aut.getResult());
    }

    /** Asks every running task to stop. */
    static void stopAll() {
        Object[] tasks = runningTasks.toArray();
        for (int i = 0; i < tasks.length; i++)
            ((Stoppable) tasks[i]).stop();
    }
}
