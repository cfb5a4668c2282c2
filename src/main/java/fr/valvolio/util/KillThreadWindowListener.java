package fr.valvolio.util;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the window asks the tasks launched by ThreadLaunchAut to stop.
 */
public class KillThreadWindowListener extends WindowAdapter {

    public KillThreadWindowListener() {
    }

    public void windowClosing(WindowEvent e) {
        ThreadLaunchAut.stopAll();
    }
}
