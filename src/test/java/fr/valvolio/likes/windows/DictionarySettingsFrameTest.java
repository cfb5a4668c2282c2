/*
 * Exercises the dictionary settings dialog in file mode, calling its handlers directly or through
 * its buttons with dialog answers queued beforehand. It checks the fields the dialog shows and the
 * settings file it writes. CONF is deleted before each test and after the class, so a test starts
 * without saved settings unless it writes the file itself. open() posts the menu click and
 * returns, since the modal dialog would block. run() then executes handlers on the event thread
 * and checks that every queued answer was consumed.
 */
package fr.valvolio.likes.windows;

import static fr.valvolio.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;

import fr.valvolio.TestEnv;
import fr.valvolio.Ui.Step;
import fr.valvolio.likes.proglikes.Global;

/**
 * Dictionary > Dictionary Settings in ascii mode: import and close dictionaries and automata,
 * convert a dictionary into an automaton and save it, save the settings, exit without saving.
 */
public class DictionarySettingsFrameTest {
	/**
	 * Settings file that the dialog reads when opened and writes on "Save modifications", in the
	 * test working directory.
	 */
	static final File CONF = new File(TestEnv.CWD, "LikesDictionarySettings.conf");

	@Before
	public void start() throws Exception {
		TestEnv.mainFrame();
		CONF.delete();
	}

	@AfterClass
	public static void settings() {
		CONF.delete();
	}

	/** Dictionary > Dictionary Settings (a modal dialog, so the menu item does not return). */
	static DictionarySettingsFrame open() throws Exception {
		// invokeLater queues the click and returns at once; window() then finds the dialog that
		// the click opens.
		SwingUtilities.invokeLater(menuItem(Global.likesMainFrame, "Dictionary", "Dictionary Settings")::doClick);
		return window(DictionarySettingsFrame.class);
	}

	/** Runs a handler that may open modal dialogs, with these answers, and checks they were all used. */
	static void run(Step handler, String... answers) throws Exception {
		answer(answers);
		edt(handler);
		used();
	}

	/** The text fields of the dialog: server folder, data folder, automaton, dictionaries. */
	static List<JTextField> fields(DictionarySettingsFrame d) {
		// Collects text fields at the top level of the content pane and one container level down;
		// deeper fields are not seen. Indexes 0 to 3 follow component order.
		List<JTextField> l = new ArrayList<JTextField>();
		for (java.awt.Component c : d.getContentPane().getComponents())
			if (c instanceof JTextField)
				l.add((JTextField) c);
			else if (c instanceof java.awt.Container)
				for (java.awt.Component k : ((java.awt.Container) c).getComponents())
					if (k instanceof JTextField)
						l.add((JTextField) k);
		return l;
	}

	@Test
	public void dictionaryIsConvertedToAnAutomatonThenTheAutomatonIsImported() throws Exception {
		final DictionarySettingsFrame d = open();
		// Closes what is loaded, answering "ok" to its prompt, so after the import field 3 names
		// only <french>.
		run(() -> d.jb_close_actionPerformed(null), "ok");
		run(() -> d.jb_import_actionPerformed(null), "file:lkparam/french/french.dic");
		assertEquals(" <french>", fields(d).get(3).getText());
		button(d, "Save the automaton").setSelected(true);
		// The conversion asks for a confirmation and then for the automaton file. "Save the
		// automaton" is selected first so the file is written.
		run(() -> button(d, "Convert in Automaton").doClick(0), "ok", "file:h9ds-fr.aut");
		final File inf = new File(TestEnv.CWD, "h9ds-fr_infos.inf"); // written last, by the conversion's thread
		// Both existence and content are polled, since the file can exist before its entry is
		// written.
		waitFor(() -> inf.exists() && TestEnv.read(inf.getName()).contains(".N,mp"), 5);
		assertTrue(TestEnv.read("h9ds-fr.aut").contains("AUT "));
		assertTrue(TestEnv.read("h9ds-fr_infos.inf").contains(".N,mp"));
		assertTrue(find(d, JTextArea.class).getText().contains("Completed"));
		String dic = new File(TestEnv.CWD, "lkparam/french/french.dic").getPath();
		run(() -> button(d, "Save modifications").doClick(0));
		assertTrue(!d.isVisible());
		// Saving hides the dialog and writes only the three dictionary keys, with the absolute
		// path of the dictionary.
		assertEquals("DictionaryPath=" + dic + "\nDictionaryPathName=<french>\nIsAutomaton=true\n", TestEnv.read(CONF.getName()));

		final DictionarySettingsFrame d2 = open();
		// Read back from CONF, the name now has its space after it rather than before.
		assertEquals("<french> ", fields(d2).get(3).getText());
		run(() -> d2.jb_close_actionPerformed(null));
		run(() -> d2.jb_import_aut_actionPerformed(null), "file:h9ds-fr.aut");
		assertEquals(" <h9ds-fr>", fields(d2).get(2).getText());
		run(() -> button(d2, "Save modifications").doClick(0));
		// After closing the dictionary and importing the automaton, the file holds only the two
		// automaton keys.
		assertEquals("AutomatonPath=" + new File(TestEnv.CWD, "h9ds-fr.aut").getPath() + "\nAutomatonName=<h9ds-fr>\n",
				TestEnv.read(CONF.getName()));
		// No unexpected dialog appeared during the whole test.
		assertEquals("[]", unexpected.toString());
	}

	@Test
	public void badDictionaryIsNotConverted() throws Exception {
		// The second entry has no "." part, unlike the first, and the conversion rejects the
		// dictionary.
		TestEnv.write("h9ds-bad.dic", "chat,chat.N:ms\nchats,chat\n");
		final DictionarySettingsFrame d = open();
		run(() -> d.jb_import_actionPerformed(null), "file:h9ds-bad.dic");
		// Messages are cleared after the import so that only the conversion's messages are
		// compared.
		messages.clear();
		run(() -> button(d, "Convert in Automaton").doClick(0), "ok");
		assertEquals("[Some of the dictionnaries are not correct ]", messages.toString());
		// The text area stays empty when the check fails.
		assertEquals("", find(d, JTextArea.class).getText());
		run(() -> button(d, "Exit without saving").doClick(0));
	}

	@Test
	public void exitWithoutSavingKeepsTheSettings() throws Exception {
		TestEnv.write(CONF.getName(), "AutomatonPath=x.aut\nAutomatonName=<x>\n");
		final DictionarySettingsFrame d = open();
		assertEquals("<x> ", fields(d).get(2).getText());
		run(() -> d.jb_close_aut_actionPerformed(null));
		// Closing the automaton shows "none" in field 2; exiting without saving must then leave
		// CONF unchanged.
		assertEquals("none", fields(d).get(2).getText());
		run(() -> button(d, "Exit without saving").doClick(0));
		assertTrue(!d.isVisible());
		assertEquals("AutomatonPath=x.aut\nAutomatonName=<x>\n", TestEnv.read(CONF.getName()));
	}
}
