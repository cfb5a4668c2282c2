/*
 * Opens the local-grammar window from the sentence graph of a one-text corpus that is
 * form-processed once. It supplies a grammar as a name or expression in the text area or by
 * choosing a file, launches it, and checks the redrawn sentence graph, the reported messages and
 * the saved automaton. launch() captures the graph window before clicking and waits for another
 * instance, so callers work on the redrawn graph. The dictionary settings file is deleted after
 * the class.
 */
package fr.valvolio.likes.windows;

import static fr.valvolio.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.swing.AbstractButton;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import fr.valvolio.TestEnv;
import fr.valvolio.autom.grapher.gui.FrameForGraph;
import fr.valvolio.likes.proglikes.Global;

/**
 * Apply local grammar (from the sentence window): choose a likes or a user grammar, launch it on
 * the sentence graph, save the expression as a user grammar.
 */
public class LocalGrammarsApplicationFrameTest {
	static final String LS = SentencesVisualisationTest.LS;

	@BeforeClass
	public static void corpus() throws Exception {
		TestEnv.corpus("h9lg", "Le chat noir mange la souris. Elle ferme la porte de la maison.\n");
		// Processed once here, before any test opens the sentence window.
		Global.corpus.processWForm();
	}

	@AfterClass
	public static void settings() {
		new File(TestEnv.CWD, "LikesDictionarySettings.conf").delete();
	}

	static LocalGrammarsApplicationFrame open() throws Exception {
		final SentencesVisualisation sv = SentencesVisualisationTest.ascii();
		click(sv.buttonApplyLocalGrammar);
		return window(LocalGrammarsApplicationFrame.class);
	}

	/** Clicks b, which opens a file chooser, and picks file in it. */
	static void choose(AbstractButton b, String file) throws Exception {
		answer("file:" + file);
		click(b);
		used();
	}

	/** Launches the grammar and returns the sentence graph window it redraws. */
	static FrameForGraph launch(final LocalGrammarsApplicationFrame lg) throws Exception {
		final FrameForGraph before = window(FrameForGraph.class);
		click(lg.jb_launch);
		// Compared by identity: launching replaces the graph frame, so a different instance means
		// the redraw has happened.
		waitFor(() -> window(FrameForGraph.class) != before, 5);
		FrameForGraph after = window(FrameForGraph.class);
		assertTrue(after != before);
		return after;
	}

	@Test
	public void likesGrammarIsChosenAndLaunchedOnTheSentence() throws Exception {
		LocalGrammarsApplicationFrame lg = open();
		choose(lg.likesAutButton, "lkparam/locgram/detnom.aut");
		// Choosing a file from lkparam shows its base name in the "<:name>" form.
		assertEquals("<:detnom>", lg.jta_transducer.getText());
		launch(lg);
		assertEquals("[]", unexpected.toString());
		lg.dispose();
	}

	@Test
	public void grammarKeepsWhereItMatchesTheReadingsItsLabelsAllow() throws Exception {
		TestEnv.write("h9lg-porte.dic", "porte,porte.N:fs\nporte,porter.V:P3s\n");
		// Automaton with la/DET, then one or more <SEP> since state 4 loops on itself, then
		// porte/N ending in final state 2.
		TestEnv.write("userparam/locgram/h9lg-dn.aut",
				"AUT 5 5 1 false\nFINAL 2\nALPHABET 3\n<SEP>\nla/DET\nporte/N\nARCS\n1 3 la/DET\n3 4 <SEP>\n4 4 <SEP>\n4 2 porte/N\n");
		// The same grammar is tried inline and by its saved name. Each round rebuilds the sentence
		// window with a dictionary giving "porte" both a noun and a verb reading.
		for (String grammar : new String[] { "la/DET; porte/N;", "<:h9lg-dn>" }) {
			SentencesVisualisation sv = SentencesVisualisationTest.generate("DictionaryPath=lkparam/french/french.dic\nDictionaryPath=h9lg-porte.dic\n");
			click(sv.lastSentenceButton);
			click(sv.buttonApplyLocalGrammar);
			LocalGrammarsApplicationFrame lg = window(LocalGrammarsApplicationFrame.class);
			lg.jta_transducer.setText(grammar);
			launch(lg);
			String g = SentencesVisualisation.sa.graphToAscii(true, true, true).toString();
			// Where the grammar matched, "la" keeps only its DET reading before the noun "porte".
			// The second "la", before "maison", still has its PRO reading.
			assertTrue(g, g.contains("[2] : {la le.DET,fs} -> [3]" + LS + "[3] : {porte porte.N,fs} -> [4]" + LS + "[4]")
					&& !g.contains("[2] : {la le.PRO") && g.contains("[5] : {la le.PRO,3fs} -> [6]"));
			lg.dispose();
			sv.dispose();
		}
	}

	@Test
	public void grammarFoundNowhereIsReported() throws Exception {
		final LocalGrammarsApplicationFrame lg = open();
		lg.jta_transducer.setText("<:h9lg-none>");
		messages.clear();
		answer("ok");
		click(lg.jb_launch);
		used();
		// A grammar name with no file is reported in a message, which the queued "ok" dismisses.
		assertTrue(messages.toString(), messages.get(0).startsWith("this automaton *h9lg-none* doesn't exist"));
		lg.dispose();
	}

	@Test
	public void expressionSavedAsUserGrammarIsChosenAndLaunched() throws Exception {
		LocalGrammarsApplicationFrame lg = open();
		lg.jta_transducer.setText("la souris");
		launch(lg);
		// After a launch from the inline expression, "save as" writes it as an automaton file,
		// which is then chosen back as a user grammar.
		choose(lg.saveAsButton, "userparam/locgram/h9lg-mine.aut");
		assertTrue(TestEnv.read("userparam/locgram/h9lg-mine.aut").contains("AUT "));
		lg.jta_transducer.setText("");
		choose(lg.jb_userLocalGrammar, "userparam/locgram/h9lg-mine.aut");
		assertEquals("<:h9lg-mine>", lg.jta_transducer.getText());
		launch(lg);
		assertEquals("[]", unexpected.toString());
		lg.dispose();
	}
}
