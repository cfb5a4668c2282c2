/*
 * Thread subclass that wraps a small window holding a progress bar. It does not override run.
 * Callers drive the bar through setValue, addValue and setMaximum, then call endTask to stop the
 * window's timer and close the window.
 */
package fr.valvolio.windows;

import fr.valvolio.util.Util;

import java.awt.BorderLayout;
import java.awt.Image;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.Timer;


public class ProgressTask extends Thread {
	int min, max;

	ProgressTaskFrame ptf;

	public ProgressTask(String title, int mi, int ma, Image image) {
		setPriority(Thread.NORM_PRIORITY);
		ptf = new ProgressTaskFrame(title, mi, ma, image);
		ptf.show();
		try {
			// Blocks the constructing thread on this object's monitor for up to 10 seconds, unless
			// another thread calls notify on it.
			synchronized (this) {
				wait(10000);
			}
		} catch (Exception e) {
			Util.handleException(e, true);
		}
	}

	public void setMaximum(int max) {
		ptf.setMaximum(max);
	}

	public void addValue(int v) {
		ptf.addValue(v);
	}

	public void setValue(int v) {
		ptf.progressBar.setValue(v);
		// Paints at once with update rather than waiting for the event queue to repaint.
		ptf.update(ptf.getGraphics());
	}

	public void setTitle(String title) {
		ptf.setTitle(title);
	}

	public void endTask() {
		ptf.timer.stop();
		ptf.dispose();
		this.setDaemon(true);
	}

	private class ProgressTaskFrame extends JFrame {

		private Timer timer;

		private JProgressBar progressBar;

		public ProgressTaskFrame(String title, int mi, int ma, Image image) {
			super(title);
			setIconImage(image);
			progressBar = new JProgressBar(mi, ma);
			progressBar.setValue(0);
			progressBar.setStringPainted(true);

			progressBar.setIndeterminate(false);

			JPanel content = new JPanel();
			content.setLayout(new BorderLayout());
			content.add(progressBar, BorderLayout.NORTH);
			content.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
			setContentPane(content);
			pack();
			this.setSize(300, 100);
			Util.openFrame(this,false);
			timer = new Timer(100, null);
			timer.start();
		}


		public void addValue(int v) {
			// The bar's model keeps the value within its bounds: at 95 out of 100, addValue(10)
			// leaves 100.
			progressBar.setValue(progressBar.getValue() + v);
		}

		public void setMaximum(int ma) {
			progressBar.setMaximum(ma);
		}

	}

}
