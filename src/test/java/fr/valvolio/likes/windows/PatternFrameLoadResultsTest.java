/*
 * Drives the window that lists the saved searches. open builds it on the event thread and selects
 * the entry whose text ends with an expression, file turns that entry into a result file path, and
 * read loads such a file without its comment lines. The first test computes, views and deletes
 * each kind of result file of a search run through PatternFrameTest.search. The second clears the
 * search window and the search folder, then loads a saved search back into a new search window.
 */
package fr.valvolio.likes.windows;

import static fr.valvolio.Ui.edt;
import static fr.valvolio.Ui.rows;
import static fr.valvolio.likes.windows.PatternFrameTest.search;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.swing.ListModel;

import org.junit.BeforeClass;
import org.junit.Test;

import fr.valvolio.TestEnv;
import fr.valvolio.autom.Automutil;
import fr.valvolio.likes.proglikes.Global;

/**
 * Results > Automaton searches: the saved searches, their files, and loading one back.
 */
public class PatternFrameLoadResultsTest {

	@BeforeClass
	public static void corpus() throws Exception {
		// Each of the two texts holds one "chat" and one "chien", so a search for either word
		// gives two matches.
		TestEnv.corpus("h4lr", "Le chat dort en \u00e9t\u00e9. Le chien aboie.\n", "Le chat regarde le chien.\n");
		Global.corpus.processWForm();
	}

	/** Opens the window as the Results menu does and selects the search of exp. */
	static PatternFrameLoadResults open(final String exp) throws Exception {
		// A one-slot array lets the lambda run on the event thread hand the new frame back to this
		// method.
		final PatternFrameLoadResults[] f = new PatternFrameLoadResults[1];
		edt(() -> {
			f[0] = new PatternFrameLoadResults();
			ListModel m = f[0].resultJLists.getModel();
			// An entry matches when its text ends with the arrow and the expression. If several
			// match, the last one stays selected; if none does, nothing is selected, which the
			// tests check before going on.
			for (int i = 0; i < m.getSize(); i++)
				if (m.getElementAt(i).toString().endsWith("->    " + exp))
					f[0].resultJLists.setSelectedIndex(i);
		});
		return f[0];
	}

	static String file(PatternFrameLoadResults f, String ext) {
		// The first space-separated word of the selected entry is the search's base file name,
		// which takes ".items", ".lsq", ".cntx" or ".intervs". This needs an entry to be selected.
		return Automutil.searchDir + File.separator + f.resultJLists.getSelectedValue().toString().split(" ")[0] + "." + ext;
	}

	static String read(String path) throws Exception {
		// (?m) makes ^ match at the start of every line, so each line beginning with # or // is
		// dropped with its newline before comparing.
		return new String(Files.readAllBytes(new File(path).toPath()), Global.encoding).replaceAll("(?m)^(#|//).*\n", "");
	}

	@Test(timeout = 60000)
	public void itemsContextsAndSequencesViewedCalculatedAndDeleted() throws Exception {
		search("chien", 2);
		final PatternFrameLoadResults f = open("chien");
		assertTrue(f.resultJLists.getSelectedIndex() >= 0);
		edt(() -> {
			f.jmi_items_calculate_actionPerformed(null);
			f.jmi_items_view_actionPerformed(null);
		});
		// The items file holds one line per match.
		assertEquals("chien\nchien\n", read(file(f, "items")));
		assertEquals(Arrays.asList("chien", "chien"), rows(f.jl_view));
		// Viewing puts the same lines in the view list and shows the view window, which OK then
		// closes.
		assertTrue(f.jf_viewFile.isShowing());
		edt(() -> {
			f.jb_ok_actionPerformed(null);
			f.jmi_items_delete_actionPerformed(null);
		});
		assertFalse(f.jf_viewFile.isShowing());
		assertFalse(new File(file(f, "items")).exists());
		edt(() -> {
			f.jmi_lsq_calculate_actionPerformed(null);
			f.jmi_lsq_view_actionPerformed(null);
		});
		// The sentences file lists the two sentences that hold a match.
		assertEquals(Arrays.asList("Le chien aboie", "Le chat regarde le chien"), rows(f.jl_view));
		edt(() -> {
			f.jmi_lsq_delete_actionPerformed(null);
			f.jmi_cntx_delete_actionPerformed(null);
		});
		assertFalse(new File(file(f, "lsq")).exists());
		assertFalse(new File(file(f, "cntx")).exists());
		edt(() -> f.jmi_cntx_calculate_actionPerformed(null));
		// Deleting the contexts file does not stop Calculate from filling the contexts list again.
		List<String> cntx = rows(f.jl_cntx);
		assertEquals(3, cntx.size());
		// "Le chien aboie" is the second sentence of the first paragraph
		assertTrue(cntx.get(0), cntx.get(0).startsWith(" h4lr P0 S1 \t") && cntx.get(0).contains("chien"));
		// The path is taken before the search is deleted, since its entry is gone afterwards and
		// file() would have no selection to name.
		final String intervs = file(f, "intervs");
		edt(() -> f.jmi_delete_actionPerformed(null));
		assertFalse(new File(intervs).exists());
		// Deleting a search removes both its .intervs and its .rxp file.
		assertFalse(new File(intervs.replace(".intervs", ".rxp")).exists());
		assertFalse(rows(f.resultJLists).toString().contains("->    chien"));
	}

	/** After a start, the window opened before any search or search window still finds its files. */
	@Test(timeout = 60000)
	public void loadedBackIntoTheSearchWindow() throws Exception {
		search("chat", 2);
		// Disposing the search window and clearing it, along with the search folder, puts the
		// program back as it is at its start.
		Global.patternFrame.dispose();
		Global.patternFrame = null;
		Automutil.searchDir = null;
		final PatternFrameLoadResults f = open("chat");
		// Load closes this window and must build a new search window from the saved files alone.
		edt(() -> f.jb_load_actionPerformed(null));
		assertFalse(f.isShowing());
		PatternFrame pf = Global.patternFrame;
		// The expression, both matches and the message come back.
		assertEquals("chat", pf.getExp());
		assertEquals(2, pf.resultJList.getModel().getSize());
		assertTrue(pf.resultJList.getModel().getElementAt(1).toString().startsWith("h4lr  T2  P1  S1  \t"));
		assertEquals("  2 matches", pf.messagesArea.getText());
	}
}
