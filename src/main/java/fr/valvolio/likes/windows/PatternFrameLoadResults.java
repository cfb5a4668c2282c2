/*
 * Lists saved search results from the search folder, previews their contexts, lets the user view,
 * compute or delete each result's companion files, and loads a chosen result into the shared
 * pattern window. jbInit builds both windows, fixes pathDir from Automutil.searchDir and calls
 * loadResults. loadResults turns each file whose name starts with Automutil.autResuFileName and
 * ends in ".rxp" into a Results entry, recording which .intervs, .items, .cntx and .lsq files sit
 * beside it. The mouse and menu handlers act on the entry selected in resultJLists and update its
 * has*File flags from what they write or delete, and the popup menu is enabled from those flags.
 * Loading needs both the .cntx and .intervs files and fills Global.patternFrame's result list with
 * context lines paired with offset pairs.
 */
package fr.valvolio.likes.windows;

import fr.valvolio.autom.Automutil;
import fr.valvolio.likes.proglikes.Global;
import fr.valvolio.util.ContextResults;
import fr.valvolio.util.DataVector;
import fr.valvolio.util.FileIn;
import fr.valvolio.util.OffsetPair;
import fr.valvolio.util.OffsetPairList;
import fr.valvolio.util.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.HeadlessException;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Locale;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

//Ouvre une fenetre qui permet de charger des resultats dans Likes.
//Affiche une liste et si un enregistrement est selectionne affiche les contextes completés par des pointilles.
//Si on clique droit sur un select on affiche un popup avec: delete, items (=> view, calculate, delete), contexts (=> view, calculate, delete), sequence (=> view, calculate, delete)
//Si on clique double gauche ou si on selectionne le bouton load => charge Likes avec la liste des resultats.
public class PatternFrameLoadResults extends JFrame {
	private static final long serialVersionUID = 1L;

	/**
	 * Appends the name and ".cntx" straight to pathDir, which jbInit already ends with
	 * Util.pathSeparator.
	 */
	String fileCntxName(Results r0) {
		return pathDir + r0.name + "." + "cntx";
	}

	/**
	 * Puts Util.pathSeparator between pathDir and the name; the items, rxp and lsq builders below
	 * follow the same pattern.
	 */
	String fileIntervsName(Results r0) {
		return pathDir + Util.pathSeparator + r0.name + "." + "intervs";
	}

	String fileItemsName(Results r0) {
		return pathDir + Util.pathSeparator + r0.name + "." + "items";
	}

	String fileRxpName(Results r0) {
		return pathDir + Util.pathSeparator + r0.name + "." + "rxp";
	}

	String fileLsqName(Results r0) {
		return pathDir + Util.pathSeparator + r0.name + "." + "lsq";
	}

	//Interface
	public PatternFrameLoadResults() throws HeadlessException {
		try {
			jbInit();
		} catch (Exception e) {
			Util.handleException(this, e, true);
		}
	}

	/**
	 * The search folder followed by a separator, set by jbInit once Automutil.setSearchDir() has
	 * run.
	 */
	String pathDir;
	JPanel jPanel1 = new JPanel();
	BorderLayout borderLayout1 = new BorderLayout();
	JPanel jPanel2 = new JPanel();
	JPanel jPanel3 = new JPanel();
	JLabel jl_title = new JLabel();
	JButton jb_back = new JButton();
	JButton jb_load = new JButton();
	JScrollPane jScrollPane_cntx = new JScrollPane();
	JList jl_cntx = new JList();
	BorderLayout borderLayout2 = new BorderLayout();
	JScrollPane jScrollPane_results = new JScrollPane();
	JList resultJLists = new JList();
	Border border1;
	TitledBorder titledBorder1;
	Border border2;
	TitledBorder titledBorder2;
	Border border3;
	TitledBorder titledBorder3;
	Border border4;
	TitledBorder titledBorder4;
	/**
	 * Second window reused by every View action: global_view replaces its list data, title and
	 * size each time, and jb_ok only hides it.
	 */
	JFrame jf_viewFile = new JFrame();
	/**
	 * Shown on right-click; initPopupMenu disables every entry before setPopupMenu re-enables them
	 * from the selected entry.
	 */
	JPopupMenu popup_menu = new JPopupMenu();
	JMenuItem jmi_delete = new JMenuItem();
	JMenu jm_items = new JMenu();
	JMenuItem jmi_items_view = new JMenuItem();
	JMenuItem jmi_items_calculate = new JMenuItem();
	JMenuItem jmi_items_delete = new JMenuItem();
	JMenu jm_cntx = new JMenu();
	JMenuItem jmi_cntx_view = new JMenuItem();
	JMenuItem jmi_cntx_calculate = new JMenuItem();
	JMenuItem jmi_cntx_delete = new JMenuItem();
	JMenu jm_lsq = new JMenu();
	JMenuItem jmi_lsq_view = new JMenuItem();
	JMenuItem jmi_lsq_calculate = new JMenuItem();
	JMenuItem jmi_lsq_delete = new JMenuItem();
	JScrollPane jScrollPane1 = new JScrollPane();
	BorderLayout borderLayout3 = new BorderLayout();
	JPanel jPanel4 = new JPanel();
	JButton jb_ok = new JButton();
	JList jl_view = new JList();

	//Pour les informations sur un enregistrement
	class Results {
		/**
		 * name is the .rxp file name without its extension and is the stem for every companion
		 * file path; regExp is read from that .rxp file.
		 */
		String name;
		String regExp;
		String path;
		/**
		 * Set from File.exists when the list is built, then changed only by the calculate and
		 * delete handlers; the disk is not rechecked until loadResults runs again.
		 */
		boolean hasIntervsFile, hasItemsFile, hasCntxFile, hasLsqFile;

		public Results() {
		}

		/**
		 * The JList displays each entry through this text.
		 */
		public String toString() {
			return(name + "    ->    " + regExp);
		}
	}

	private void jbInit() throws Exception {
		// Both lists are recreated here before being placed in their scroll panes; their selection
		// colours equal their normal colours, so a selected row looks the same as the others.
		jl_cntx = new JList();
		jl_cntx.setBackground(Color.lightGray);
		jl_cntx.setFont(new Font("Courier", 0, 12));
		jl_cntx.setSelectedIndex( -1);
		jl_cntx.setRequestFocusEnabled(false);
		jl_cntx.setSelectionBackground(Color.lightGray);
		jl_cntx.setSelectionForeground(Color.black);
		jl_view = new JList();
		jl_view.setBackground(Color.lightGray);
		jl_view.setFont(new Font("Courier", 0, 12));
		jl_view.setRequestFocusEnabled(false);
		jl_view.setSelectedIndex( -1);
		jl_view.setSelectionBackground(Color.lightGray);
		jl_view.setSelectionForeground(Color.black);

		border1 = BorderFactory.createLineBorder(SystemColor.controlText, 1);
		titledBorder1 = new TitledBorder(BorderFactory.createLineBorder(SystemColor.controlText, 1), "Saved Intervals");
		border2 = BorderFactory.createLineBorder(SystemColor.controlText, 1);
		titledBorder2 = new TitledBorder(BorderFactory.createLineBorder(SystemColor.controlText, 1), "Saved Items");
		border3 = BorderFactory.createLineBorder(SystemColor.controlText, 2);
		titledBorder3 = new TitledBorder(BorderFactory.createLineBorder(SystemColor.controlText, 1), "Saved Contexts");
		border4 = BorderFactory.createLineBorder(SystemColor.controlText, 1);
		titledBorder4 = new TitledBorder(border4, "Saved Line Sequence");
		jPanel1.setDebugGraphicsOptions(0);
		this.getContentPane().setLayout(borderLayout1);
		jl_title.setFont(new java.awt.Font("Dialog", 1, 14));
		jl_title.setToolTipText("");
		jl_title.setText("Load Results");
		jb_back.setActionCommand("jButton1");
		jb_back.setText("Back");
		jb_back.addActionListener(new fr.valvolio.likes.windows.PatternFramePreferences_jb_back_actionAdapter(this));
		resultJLists.addMouseListener(new PatternFrameLoadResults_resultJLists_mouseAdapter(this));
		jb_load.setRolloverEnabled(false);
		jb_load.setText("Load");
		jb_load.addActionListener(new fr.valvolio.likes.windows.PatternFrameLoadResults_jb_load_actionAdapter(this));

		setLocale(Locale.getDefault());
		this.setTitle("Pattern Frame load Results");
		jPanel2.setLayout(borderLayout2);
		resultJLists.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		resultJLists.setFont(new Font("Courier", 0, 12));
		jmi_delete.setText("Delete");
		jmi_delete.addActionListener(new PatternFrameLoadResults_jmi_delete_actionAdapter(this));
		jm_items.setText("Items");
		jmi_items_view.setText("View");
		jmi_items_view.addActionListener(new PatternFrameLoadResults_jmi_items_view_actionAdapter(this));
		jmi_items_calculate.setText("Calculate");
		jmi_items_calculate.addActionListener(new PatternFrameLoadResults_jmi_items_calculate_actionAdapter(this));
		jmi_items_delete.setText("Delete");
		jmi_items_delete.addActionListener(new PatternFrameLoadResults_jmi_items_delete_actionAdapter(this));
		jm_cntx.setText("Contexts");
		jmi_cntx_view.setText("View");
		jmi_cntx_view.addActionListener(new PatternFrameLoadResults_jmi_cntx_view_actionAdapter(this));
		jmi_cntx_calculate.setText("Calculate");
		jmi_cntx_calculate.addActionListener(new PatternFrameLoadResults_jmi_cntx_calculate_actionAdapter(this));
		jmi_cntx_delete.setText("Delete");
		jmi_cntx_delete.addActionListener(new PatternFrameLoadResults_jmi_cntx_delete_actionAdapter(this));
		jm_lsq.setText("Sequence");
		jmi_lsq_view.setText("View");
		jmi_lsq_view.addActionListener(new PatternFrameLoadResults_jmi_lsq_view_actionAdapter(this));
		jmi_lsq_calculate.setText("Calculate");
		jmi_lsq_calculate.addActionListener(new PatternFrameLoadResults_jmi_lsq_calculate_actionAdapter(this));
		jmi_lsq_delete.setText("Delete");
		jmi_lsq_delete.addActionListener(new PatternFrameLoadResults_jmi_lsq_delete_actionAdapter(this));
		jf_viewFile.getContentPane().setLayout(borderLayout3);
		jb_ok.setText("OK");
		jb_ok.addActionListener(new PatternFrameLoadResults_jb_ok_actionAdapter(this));
		this.getContentPane().add(jPanel1, java.awt.BorderLayout.NORTH);
		jPanel1.add(jl_title, null);
		this.getContentPane().add(jPanel2, java.awt.BorderLayout.CENTER);
		this.getContentPane().add(jPanel3, java.awt.BorderLayout.SOUTH);
		jPanel3.add(jb_load, null);
		jPanel3.add(jb_back, null);
		// The results list sits in the north slot and the context preview fills the centre.
		jPanel2.add(jScrollPane_cntx, java.awt.BorderLayout.CENTER);
		jScrollPane_cntx.getViewport().add(jl_cntx, null);
		jPanel2.add(jScrollPane_results, java.awt.BorderLayout.NORTH);
		jScrollPane_results.getViewport().add(resultJLists, null);
		popup_menu.add(jmi_delete);
		popup_menu.addSeparator();
		popup_menu.add(jm_items);
		popup_menu.add(jm_cntx);
		popup_menu.add(jm_lsq);
		jm_items.add(jmi_items_view);
		jm_items.add(jmi_items_calculate);
		jm_items.add(jmi_items_delete);
		jm_cntx.add(jmi_cntx_view);
		jm_cntx.add(jmi_cntx_calculate);
		jm_cntx.add(jmi_cntx_delete);
		jm_lsq.add(jmi_lsq_view);
		jm_lsq.add(jmi_lsq_calculate);
		jm_lsq.add(jmi_lsq_delete);
		jf_viewFile.getContentPane().add(jScrollPane1, java.awt.BorderLayout.CENTER);
		jScrollPane1.getViewport().add(jl_view, null);
		jf_viewFile.getContentPane().add(jPanel4, java.awt.BorderLayout.SOUTH);
		jPanel4.add(jb_ok, null);

		// setSearchDir must run before pathDir is built and before loadResults, which reads
		// Automutil.searchDir directly.
		Automutil.setSearchDir();
		pathDir = Automutil.searchDir + Util.pathSeparator;

		loadResults();
		jf_viewFile.setIconImage(Global.iconLiia);

		this.setIconImage(Global.iconLiia);
		this.setSize(new Dimension(626, 515));

	}

	void jb_back_actionPerformed(ActionEvent e) {
		this.setVisible(false);
	}

	// ------------------------------------------------------------------------
	// list the saved results (name.rxp) and check which related files exist
	private void loadResults() {
		// Each of the three empty outcomes (no search folder set, folder missing, no matching
		// file) puts one placeholder string in the list instead of Results; the handlers skip it
		// through their instanceof checks.
		resultJLists.removeAll();
		jl_cntx.removeAll();
		this.repaint();

		String noResultsString = "no results saved";
		if (Automutil.searchDir == null) {
			System.out.println(noResultsString);
			Vector v = new Vector();
			v.add(noResultsString);
			resultJLists.setListData(v);
			return;
		}
		System.out.println("****** loadResults() test si searchDir est vide");
		System.out.println("****** loadResults() Automutil.searchDir=" + Automutil.searchDir);
		File d = new File(Automutil.searchDir);
		if (d == null || !d.exists()) {
			System.out.println("******  dir nul ou n'existe pas ");
			System.out.println(noResultsString);
			Vector v = new Vector();
			v.add(noResultsString);
			resultJLists.setListData(v);
			return;
		}

		// File.list returns null when the folder cannot be listed, which the check below treats as
		// having no results.
		String[] names = d.list(new FilenameFilter() {
						public boolean accept(File dir, String str) {
							return(str.startsWith(Automutil.autResuFileName) && str.endsWith(".rxp"));
						}
					}
			 );

		if (names != null && names.length != 0) {
			Results[] resR = new Results[names.length];
			for (int i = 0; i < names.length; i++) {
				String n = names[i];
				resR[i] = new Results();
				// Only the last ".rxp" is removed, so "X.rxp" yields the name "X" used to build
				// every companion file name.
				resR[i].name = n.substring(0, n.lastIndexOf(".rxp"));
				resR[i].hasCntxFile = (new File(fileCntxName(resR[i]))).exists();
				resR[i].hasIntervsFile = (new File(fileIntervsName(resR[i]))).exists();
				resR[i].hasItemsFile = (new File(fileItemsName(resR[i]))).exists();
				resR[i].hasLsqFile = (new File(fileLsqName(resR[i]))).exists();
				// If reading the .rxp file fails, the error is reported and regExp stays null,
				// which toString shows as "null".
				resR[i].regExp = getRegExp(fileRxpName(resR[i]));
			}
			resultJLists.setListData(resR);
		}
		else {
			System.out.println(noResultsString);
			Vector v = new Vector();
			v.add(noResultsString);
			resultJLists.setListData(v);
		}

	}

	//  get the regExp associated to each result in "name.rxp"
	String getRegExp(String s) {
		// Returns the first line that skipComments yields, or null when opening or reading the
		// file throws.
		String l = null;
		FileIn f = null;
		try {
			f = new FileIn(s, Global.encoding);
			l = f.skipComments();
			f.close();
		} catch (IOException e) {
			Util.handleException(this, e, true);
		}
		return l;
	}

	//-------------------MOUSE----------------------------------------------------
	void resultJLists_mouseClicked(MouseEvent e) {
		Object o;
		// A single left click previews the contexts, while a left click counted more than once
		// loads the result; in both cases a placeholder string is ignored.
		if (e.getButton() == MouseEvent.BUTTON1) { //left = select => display file.cntx in a list
			if (e.getClickCount() == 1) {
				o = ( (JList) (e.getSource())).getSelectedValue();
				if (o instanceof Results) {
					displayCntx( (Results) o);
				}
			}
			else { //left = double-click => load interval list in main list
				o = ( (JList) (e.getSource())).getSelectedValue();
				if (o instanceof Results) {
					loadSave( (Results) o);
				}
			}
		}
		else if (e.getButton() == MouseEvent.BUTTON3) {
			// Resetting first keeps flags from a previously selected entry from carrying over;
			// with no Results selected the popup still opens, with every entry disabled.
			initPopupMenu();
			o = ( (JList) (e.getSource())).getSelectedValue();
			if (o instanceof Results) {
				setPopupMenu( (Results) o);
			}
			popup_menu.show(resultJLists, e.getX(), e.getY());
		}
	}

	//-------------------POPUP----------------------------------------------------
	void initPopupMenu() {
		jmi_delete.setEnabled(false);
		jm_items.setEnabled(false);
		jmi_items_view.setEnabled(false);
		jmi_items_calculate.setEnabled(false);
		jmi_items_delete.setEnabled(false);
		jm_cntx.setEnabled(false);
		jmi_cntx_view.setEnabled(false);
		jmi_cntx_calculate.setEnabled(false);
		jmi_cntx_delete.setEnabled(false);
		jm_lsq.setEnabled(false);
		jmi_lsq_view.setEnabled(false);
		jmi_lsq_calculate.setEnabled(false);
		jmi_lsq_delete.setEnabled(false);
	}

	void setPopupMenu(Results r) {
		jmi_delete.setEnabled(true);
		jm_items.setEnabled(true);
		jm_cntx.setEnabled(true);
		jm_lsq.setEnabled(true);;
		if (r.hasItemsFile) {
			jmi_items_view.setEnabled(true);
			jmi_items_delete.setEnabled(true);
		}
		if (r.hasCntxFile) {
			jmi_cntx_view.setEnabled(true);
			jmi_cntx_delete.setEnabled(true);
		}
		if (r.hasLsqFile) {
			jmi_lsq_view.setEnabled(true);
			jmi_lsq_delete.setEnabled(true);
		}

		// Calculate is offered only when the intervals file exists and the target file does not;
		// for example, with .intervs and .items present but no .cntx, Items Calculate stays
		// disabled while Contexts Calculate is enabled.
		if (r.hasIntervsFile) {
			jmi_items_calculate.setEnabled(!r.hasItemsFile);
			jmi_cntx_calculate.setEnabled(!r.hasCntxFile);
			jmi_lsq_calculate.setEnabled(!r.hasLsqFile);
		}
	}

	//-------------------CALCULATE----------------------------------------------------
	boolean global_delete(String fileType, String filePathName) {
		// Returns the result of Automutil.deleteSaveFile after logging it; callers negate it to
		// set the matching has*File flag, so a failed delete leaves the flag true.
		boolean b = Automutil.deleteSaveFile(filePathName);
		if (b) {
			System.out.println("delete " + fileType + " file - OK");
		}
		else {
			System.out.println("delete " + fileType + " file - FAILLURE");
		}
		return b;
	}

	// display the first contexts of the cntx file, followed by "..."
	void displayCntx(Results r) {
		jl_cntx.removeAll();
		int numberOfContextsToDisplay = 50;
		Vector v = new Vector();
		if (r.hasCntxFile) {
			FileIn f = null;
			try {
				f = new FileIn(fileCntxName(r), Global.encoding);
				String l;
				int nbMax = 0;
				// nbMax counts each data line read, blank ones included, so at most 50 lines are
				// taken and fewer may show; for example, 50 lines containing 10 blanks give 40
				// contexts followed by "...".
				while ( (l = f.readLineDataOnly()) != null && nbMax < numberOfContextsToDisplay) {
					if (!l.equals("")) {
						v.add(l);
					}
					nbMax++;
				}
				f.close();
			} catch (IOException e) {
				Util.handleException(this, e, true);
			}
			// "..." is added whenever a contexts file is flagged, even when the file was shorter
			// than the limit or reading it failed.
			v.add("...");
		}
		else {
			// With no contexts file flagged, the preview shows a single message line instead.
			v.add("*** no results saved   ***");
		}
		jl_cntx.setListData(v);
	}

	// calculate items file
	void jmi_items_calculate_actionPerformed(ActionEvent e) {
		if (resultJLists.getSelectedIndex() != -1) {
			Object o = resultJLists.getSelectedValue();
			if (o instanceof Results) {
				Results r = (Results) o;
				// The intervals file is the input, and the returned boolean becomes hasItemsFile,
				// so a failed write keeps Items View and Delete disabled the next time the popup
				// opens.
				r.hasItemsFile = Automutil.writeItemsFile(fileIntervsName(r), r.name);
			}
		}
	}

	// calculate cntx file and display it
	void jmi_cntx_calculate_actionPerformed(ActionEvent e) {
		if (resultJLists.getSelectedIndex() != -1) {
			Object o = resultJLists.getSelectedValue();
			if (o instanceof Results) {
				Results r = (Results) o;
				r.hasCntxFile = Automutil.writeCntxFile(fileIntervsName(r), r.name);
				// The preview is refreshed at once, so it shows either the new contexts or the
				// no-results message if writing failed.
				displayCntx(r);
			}
		}
	}

	// calculate lsq file
	void jmi_lsq_calculate_actionPerformed(ActionEvent e) {
		if (resultJLists.getSelectedIndex() != -1) {
			Object o = resultJLists.getSelectedValue();
			if (o instanceof Results) {
				Results r = (Results) o;
				// Same pattern as the items calculation, using the intervals file to produce the
				// line sequence file.
				r.hasLsqFile = Automutil.writeLsqFile(fileIntervsName(r), r.name);
			}
		}
		return;
	}

	//-------------------DELETE---------------------------------------------------
	//delete .items
	void jmi_items_delete_actionPerformed(ActionEvent e) {
		if (resultJLists.getSelectedIndex() != -1) {
			Object o = resultJLists.getSelectedValue();
			if (o instanceof Results) {
				Results r = (Results) o;
				r.hasItemsFile = ! (global_delete("items", fileItemsName(r)));
			}
		}
	}

	//delete .cntx
	void jmi_cntx_delete_actionPerformed(ActionEvent e) {
		if (resultJLists.getSelectedIndex() != -1) {
			Object o = resultJLists.getSelectedValue();
			if (o instanceof Results) {
				Results r = (Results) o;
				r.hasCntxFile = ! (global_delete("cntx", fileCntxName(r)));
				// The preview is refreshed so that a successful delete switches it to the
				// no-results message.
				displayCntx(r);
			}
		}
	}

	//delete .lsq
	void jmi_lsq_delete_actionPerformed(ActionEvent e) {
		if (resultJLists.getSelectedIndex() != -1) {
			Object o = resultJLists.getSelectedValue();
			if (o instanceof Results) {
				Results r = (Results) o;
				r.hasLsqFile = ! (global_delete("lsq", fileLsqName(r)));;
			}
		}
	}

	//delete intervs, items, cntx, rxp and lsq files
	void jmi_delete_actionPerformed(ActionEvent e) {
		Object o = null;
		if (resultJLists.getSelectedIndex() != -1) {
			o = resultJLists.getSelectedValue();
			if (o instanceof Results) {
				Results r = (Results) o;
				// The per-type handlers are called with the same event and read the selection
				// again, which still points to r because loadResults runs only after them.
				if (r.hasIntervsFile) {
					global_delete("intervs", fileIntervsName(r));
				}
				if (r.hasItemsFile) {
					jmi_items_delete_actionPerformed(e);
				}
				if (r.hasCntxFile) {
					jmi_cntx_delete_actionPerformed(e);
				}
				if (r.hasLsqFile) {
					jmi_lsq_delete_actionPerformed(e);
				}
				// The .rxp file is deleted without a flag check, and loadResults then rescans the
				// folder, so the entry disappears once its .rxp file is gone.
				global_delete("rxp", fileRxpName(r));
				loadResults();
				jl_cntx.removeAll();
			}
		}
	}


	//-------------------LOAD---------------------------------------------------
	//  when loading an existing result, parse the cntx and intervs files and
	//  put each context with its offset pair in the resultJList
	void jb_load_actionPerformed(ActionEvent e) {
		// Does nothing unless a Results entry is selected; a double-click in the list reaches
		// loadSave by the same route.
		if (resultJLists.getSelectedIndex() != -1) {
			Object o = resultJLists.getSelectedValue();
			if (o instanceof Results) {
				loadSave( (Results) o);
			}
		}
	}

	void loadSave(Results r) {
		// This window is hidden before the pattern window is shown or filled.
		this.setVisible(false);
		int i = 0;
		// add the regExp of the loaded result
		if (Global.patternFrame == null) // opened from the Results menu before any search window
			Global.likesMainFrame.showPatternFrame(" search  normal mode", 1, "");
		// When no pattern window exists yet, showPatternFrame is called first, and the frame is
		// then read from Global.patternFrame.
		PatternFrame f = Global.patternFrame;
		f.setVisible(true);
		// The expression text and the results vector are replaced before the file check, so a
		// result lacking either file leaves the expression set and the results vector empty.
		f.regExpArea.removeAll();
		f.regExpArea.setText(r.regExp);
		f.results = new Vector();
		if (r.hasCntxFile && r.hasIntervsFile) {
			try {
				FileIn fc = new FileIn(fileCntxName(r), Global.encoding);
				OffsetPairList op = new OffsetPairList();
				op.load(fileIntervsName(r));
				String line = fc.skipComments();
				i = 0;
				// The i-th context line is paired with the i-th offset pair, so both files must
				// list the matches in the same order; i ends as the number of context lines, for
				// example 3 lines show "  3 matches".
				while (line != null) {
					OffsetPair oi = (OffsetPair) op.get(i);
					f.results.add(new ContextResults(line, oi)); //cntx + offset pair
					line = fc.readLineDataOnly();
					i++;
				}
				fc.close();
			} catch (IOException e1) {
				Util.handleException(this, e1, true);
			}
			f.resultJList.setListData(f.results);
			f.messagesArea.setText("  " + i + " matches");
			f.results = new Vector();
			if (r.hasCntxFile && r.hasIntervsFile) {
				try {
					FileIn fc = new FileIn(fileCntxName(r), Global.encoding);
					OffsetPairList op = new OffsetPairList();
					op.load(fileIntervsName(r));
					String line = fc.skipComments();
					i = 0;
					while (line != null) {
						OffsetPair oi = (OffsetPair) op.get(i);
						ContextResults cr = new ContextResults(line, oi); //cntx + offset pair
						f.results.add(cr);
						line = fc.readLineDataOnly();
						i++;
					}
					fc.close();
				} catch (IOException e1) {
					Util.handleException(this, e1, true);
				}
				f.resultJList.setListData(f.results);
				f.messagesArea.setText("  " + i + " matches");
			}
		}
	}


	//-------------------VIEW-----------------------------------------------------
	//shows a window with a list of the file contents
	void jmi_items_view_actionPerformed(ActionEvent e) {
		if (resultJLists.getSelectedIndex() != -1) {
			Object o = resultJLists.getSelectedValue();
			if (o instanceof Results) {
				Results r = (Results) o;
				// Each View action passes the result name, a file type label and the full path to
				// global_view.
				global_view(r.name, "items", fileItemsName(r));
			}
		}
	}

	void jmi_cntx_view_actionPerformed(ActionEvent e) {
		if (resultJLists.getSelectedIndex() != -1) {
			Object o = resultJLists.getSelectedValue();
			if (o instanceof Results) {
				Results r = (Results) o;
				global_view(r.name, "cntx", fileCntxName(r));
			}
		}
	}

	void jmi_lsq_view_actionPerformed(ActionEvent e) {
		if (resultJLists.getSelectedIndex() != -1) {
			Object o = resultJLists.getSelectedValue();
			if (o instanceof Results) {
				Results r = (Results) o;
				global_view(r.name, "lsq", fileLsqName(r));
			}
		}
	}

	void global_view(String resultName, String fileType, String filePathName) {
		DataVector dv = new DataVector();
		Object o = null;
		String line = null;
			FileIn f = null;
			try {
				f = new FileIn(filePathName, Global.encoding);
					// The first data line comes from skipComments and the rest from
					// readLineDataOnly; the viewer opens only if the whole file was read without
					// an IOException.
					if ( (line = f.skipComments()) != null) {
						dv.addElement(line);
					}
				while ( (line = f.readLineDataOnly()) != null) {
					dv.addElement(line);
				}
				f.close();
				jl_view.setListData(dv);
				// The title names the file type and result, for example "Save cntx file : "
				// followed by the name.
				jf_viewFile.setTitle("Save " + fileType + " file : " + resultName);
				jf_viewFile.setSize(new Dimension(600, 750));
				jf_viewFile.setVisible(true);
			} catch (IOException e) {
				Util.handleException(this, e, true);
			}


	}

	/**
	 * Hides the viewer without clearing it, since global_view refills it on the next View.
	 */
	void jb_ok_actionPerformed(ActionEvent e) {
		jf_viewFile.setVisible(false);
	}

} //class
