/*
 * Lets the user pick, with four check boxes, which result files a pattern search writes. Each box
 * starts from one of PatternFrame's static flags, and any click copies all four boxes back into
 * those flags. Because the flags are static, the choice holds for every PatternFrame until it is
 * changed, and a preferences window built later starts from the current values.
 */
package fr.valvolio.likes.windows;

import fr.valvolio.likes.proglikes.Global;
import fr.valvolio.util.Util;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * Preferences of the search and transducer windows: which result files a search writes
 * (PatternFrame.makeIntervsSaveFile, makeItemsSaveFile, makeCntxSaveFile, makeLsqSaveFile).
 */
public class PatternFramePreferences extends JFrame {
	private static final long serialVersionUID = 1L;

	JPanel jp_files = new JPanel();
	JPanel jp_buttons = new JPanel();
	/**
	 * The boxes read the flags only once, at construction, so a change made to the flags elsewhere
	 * does not show in an open window.
	 */
	JCheckBox jcb_intervs = new JCheckBox("Intervals (.intervs)", PatternFrame.makeIntervsSaveFile);
	JCheckBox jcb_items = new JCheckBox("Items (.items)", PatternFrame.makeItemsSaveFile);
	JCheckBox jcb_cntx = new JCheckBox("Contexts (.cntx)", PatternFrame.makeCntxSaveFile);
	JCheckBox jcb_lsq = new JCheckBox("Line sequences (.lsq)", PatternFrame.makeLsqSaveFile);
	JButton jb_back = new JButton("Back");

	public PatternFramePreferences() {
		// handleException only logs and returns, so a failure in jbInit leaves a window that may
		// be only partly built.
		try {
			jbInit();
		} catch (Exception e) {
			Util.handleException(this, e, true);
		}
	}

	private void jbInit() throws Exception {
		setTitle("Pattern Frame preferences");
		setIconImage(Global.iconLiia);
		jp_files.setLayout(new GridLayout(0, 1));
		jp_files.setBorder(new TitledBorder("Files saved with the results"));
		// One listener serves all four boxes; it rewrites every flag from its box, so which box
		// fired does not matter.
		ActionListener l = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jcb_actionPerformed(e);
			}
		};
		jcb_intervs.addActionListener(l);
		jcb_items.addActionListener(l);
		jcb_cntx.addActionListener(l);
		jcb_lsq.addActionListener(l);
		jb_back.addActionListener(new PatternFramePreferences_jb_back_actionAdapter(this));
		jp_files.add(jcb_intervs);
		jp_files.add(jcb_items);
		jp_files.add(jcb_cntx);
		jp_files.add(jcb_lsq);
		jp_buttons.add(jb_back);
		getContentPane().add(jp_files, BorderLayout.CENTER);
		getContentPane().add(jp_buttons, BorderLayout.SOUTH);
		pack();
	}

	void jcb_actionPerformed(ActionEvent e) {
		PatternFrame.makeIntervsSaveFile = jcb_intervs.isSelected();
		PatternFrame.makeItemsSaveFile = jcb_items.isSelected();
		PatternFrame.makeCntxSaveFile = jcb_cntx.isSelected();
		PatternFrame.makeLsqSaveFile = jcb_lsq.isSelected();
	}

	void jb_back_actionPerformed(ActionEvent e) {
		// Hides the window rather than disposing of it, so it keeps its boxes and can be shown
		// again.
		setVisible(false);
	}
}
