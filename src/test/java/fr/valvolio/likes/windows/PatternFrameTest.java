/*
 * Exercises the search window opened through Global.likesMainFrame.showPatternFrame, using its own
 * buttons. The search helper opens a normal mode window, clicks Search and waits for a given
 * result count; the other window tests reuse it. The tests check the occurrence list and its
 * contexts file, the searchMode value set by each match button, saving an expression under a name
 * to reuse it as <:name>, and inserting a library automaton chosen in a file dialog.
 */
package fr.valvolio.likes.windows;

import static fr.valvolio.Ui.answer;
import static fr.valvolio.Ui.chooseIn;
import static fr.valvolio.Ui.doubleClick;
import static fr.valvolio.Ui.edt;
import static fr.valvolio.Ui.mouse;
import static fr.valvolio.Ui.waitFor;
import static fr.valvolio.Ui.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

import fr.valvolio.TestEnv;
import fr.valvolio.likes.proglikes.Global;

/**
 * Basic Tasks > Search a pattern: the search window's own buttons and lists.
 */
public class PatternFrameTest {

	@BeforeClass
	public static void corpus() throws Exception {
		// The first text has one chat and one chien. The second, on two lines, has one chat and
		// two chien.
		TestEnv.corpus("h4pf", "Le chat dort en \u00e9t\u00e9. Le chien aboie en hiver.\n",
				"Le chat regarde le chien.\nEn automne, le chien dort.\n");
		Global.corpus.processWForm();
	}

	/** Opens the normal mode search window with exp, presses Search and waits for n results. */
	static PatternFrame search(String exp, int n) throws Exception {
		Global.likesMainFrame.showPatternFrame(" search  normal mode", 1, exp);
		final PatternFrame pf = Global.patternFrame;
		edt(() -> pf.searchButton.doClick());
		// Polls until the list holds n rows. The assert after it fails with the count found if the
		// wait ends without reaching n.
		waitFor(() -> pf.resultJList.getModel().getSize() == n, 10);
		assertEquals(n, pf.resultJList.getModel().getSize());
		return pf;
	}

	@Test
	public void searchListsOccurrencesAndDoubleClickOpensTheContext() throws Exception {
		PatternFrame pf = search("le chien", 2);
		assertTrue(pf.resultJList.getModel().getElementAt(0).toString().startsWith("h4pf  T2  P1  S1  \t"));
		String intervs = fr.valvolio.autom.Automutil.lfo_intervs.getAbsolutePath();
		// ".intervs" has 8 characters, so cutting them off and adding ".cntx" names the contexts
		// file written beside the last search's intervals file.
		String cntx = new String(Files.readAllBytes(new File(intervs.substring(0, intervs.length() - 8) + ".cntx").toPath()), Global.encoding);
		assertTrue(cntx, cntx.contains("le chien"));
		// Double-clicking the second occurrence opens its context window.
		doubleClick(pf.resultJList, 1);
		assertTrue(window(ContextsWindow.class).isShowing());
	}

	@Test
	public void matchButtonsSetTheSearchMode() throws Exception {
		Global.likesMainFrame.showPatternFrame(" search  normal mode", 1, "");
		PatternFrame pf = Global.patternFrame;
		// Each click sets one value: 2 for all matches, 1 for the largest, 0 for the first.
		mouse(pf.radioButtonAllMatches, 5, 5, 1);
		assertEquals(2, pf.searchMode);
		mouse(pf.radioButtonLargestMatch, 5, 5, 1);
		assertEquals(1, pf.searchMode);
		mouse(pf.radioButtonFirstMatch, 5, 5, 1);
		assertEquals(0, pf.searchMode);
	}

	@Test
	public void matchButtonSelectedWithoutAClickSetsTheSearchMode() throws Exception {
		Global.likesMainFrame.showPatternFrame(" search  normal mode", 1, "");
		final PatternFrame pf = Global.patternFrame;
		// doClick selects the button without mouse events, so the mode has to follow the selection
		// and not only a click.
		edt(() -> pf.radioButtonAllMatches.doClick());
		assertEquals(2, pf.searchMode);
	}

	@Test(timeout = 60000)
	public void savedUnderANameAndUsedAgain() throws Exception {
		// chat+chien finds 1 + 1 in the first text and 1 + 2 in the second, 5 in all.
		final PatternFrame pf = search("chat+chien", 5);
		edt(() -> {
			DialogGiveName d = new DialogGiveName(pf, pf);
			d.autNameTextField.setText("h4betes");
			d.okButton.doClick();
		});
		// The .rxp keeps the expression below its comment lines, and an .aut is written beside it.
		assertEquals("chat+chien", TestEnv.read("userparam/automata/h4betes.rxp").replaceAll("(?m)^(#|//).*\n", "").trim());
		assertTrue(new File("userparam/automata/h4betes.aut").exists());
		// The saved automaton is used again inside a new expression through <:h4betes>.
		search("le <:h4betes>", 2);
	}

	@Test(timeout = 60000)
	public void likesAutomatonButtonInsertsALibraryAutomaton() throws Exception {
		Global.likesMainFrame.showPatternFrame(" search  normal mode", 1, "en ");
		final PatternFrame pf = Global.patternFrame;
		final File[] dir = new File[1];
		// The chooser is answered with saisons.aut, and dir[0] receives the folder it was showing,
		// expected to be the library folder lkparam/automata.
		answer(chooseIn("saisons.aut", dir));
		edt(() -> pf.likesAutButton.doClick());
		assertEquals(new File("lkparam/automata").getCanonicalFile(), dir[0].getCanonicalFile());
		// The chosen automaton is appended to the typed text as <:saisons>.
		assertEquals("en <:saisons>", pf.getExp());
		edt(() -> pf.searchButton.doClick());
		waitFor(() -> pf.resultJList.getModel().getSize() == 2, 10);
		assertEquals(2, pf.resultJList.getModel().getSize());
	}
}
