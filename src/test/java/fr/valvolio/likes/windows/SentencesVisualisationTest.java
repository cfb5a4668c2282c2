/*
 * Drives the sentence window reached from the main frame's Dictionary menu. generate writes
 * LikesDictionarySettings.conf, which Apply dictionary reads, so the settings must be written
 * before the menu is used; apply then presses Generate FST. The tests cover moving between
 * sentences, the text and FST displays and their label options, finding compounds, saving the
 * expression, the FST text and the unknown words, reopening a saved .grh graph, and a dictionary
 * compiled into an automaton. Setup copies a second dictionary file into the working folder, and
 * teardown removes it along with the settings file.
 */
package fr.valvolio.likes.windows;

import static fr.valvolio.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import fr.valvolio.TestEnv;
import fr.valvolio.autom.AutomIO;
import fr.valvolio.autom.dico.Dico2Automaton;
import fr.valvolio.autom.grapher.gui.FrameForGraph;
import fr.valvolio.likes.proglikes.Global;

/**
 * Dictionary > Apply dictionary (a text dictionary, a dictionary automaton) and Dictionary > Make
 * FST of a sentence: the sentence window's own buttons.
 */
public class SentencesVisualisationTest {
	/**
	 * The window joins its lines with the platform separator, so every expected text is built with
	 * it.
	 */
	static final String LS = System.getProperty("line.separator");
	/**
	 * The first sentence in the complete display: one line per word, each reading as
	 * {form,lemma.CATEGORY:features}, with the readings of an ambiguous form joined by +.
	 */
	static final String FIRST = "{Le,le.DET:ms}+{Le,le.PRO:3ms}" + LS + "{chat,chat.N:ms}" + LS + "{noir,noir.A:ms}" + LS
			+ "{mange,manger.V:P3s}" + LS + "{la,le.DET:fs}+{la,le.PRO:3fs}" + LS + "{souris,souris.N:fs}+{souris,souris.N:fp}" + LS;

	@BeforeClass
	public static void corpus() throws Exception {
		// Two paragraphs of two sentences each. Words such as chaise, rouge, pomme and terre are
		// shown as unknown to french.dic further down.
		TestEnv.corpus("h9sv", "Le chat noir mange la souris. Les chiens dorment dans la maison.\n\n"
				+ "Le petit chat dort sur la chaise rouge. Il mange une pomme de terre.\n");
		Global.corpus.processWForm();
		// Dictionnary2.txt is copied from the project root into the working folder, and settings()
		// deletes the copy again.
		Files.copy(new File(TestEnv.ROOT, "Dictionnary2.txt").toPath(), new File(TestEnv.CWD, "Dictionnary2.txt").toPath());
	}

	@AfterClass
	public static void settings() {
		// Removing the settings file keeps later test classes from reading this class's dictionary
		// choice.
		new File(TestEnv.CWD, "LikesDictionarySettings.conf").delete();
		new File(TestEnv.CWD, "Dictionnary2.txt").delete();
	}

	/** Writes the dictionary settings, then applies the dictionary. */
	static SentencesVisualisation generate(String settings) throws Exception {
		TestEnv.write("LikesDictionarySettings.conf", settings);
		return apply();
	}

	/** Dictionary > Apply dictionary, then Generate FST. */
	static SentencesVisualisation apply() throws Exception {
		menu(Global.likesMainFrame, "Dictionary", "Apply dictionary");
		SentencesVisualisation sv = window(SentencesVisualisation.class);
		click(sv.buttonGenerateFST);
		return sv;
	}

	static SentencesVisualisation ascii() throws Exception {
		// Points to a plain text dictionary, not an automaton.
		return generate("DictionaryPath=lkparam/french/french.dic\nDictionaryPathName=<french>\nIsAutomaton=false\n");
	}

	@Test
	public void applyTextDictionaryShowsTheSentenceItsGraphAndItsForms() throws Exception {
		SentencesVisualisation sv = ascii();
		assertEquals(FIRST, sv.expressionTextArea.getText());
		assertEquals(2, sv.sentencesJList.getModel().getSize());
		assertTrue(window(FrameForGraph.class).isShowing());
		assertEquals("chat", sv.wordsInDicoJList.getElementAt(0));
		// Six known forms for the six words of the first sentence. The unknown list stays hidden
		// because no form is unknown.
		assertEquals(6, sv.wordsInDicoJList.getListSize());
		assertTrue(sv.wordsInDicoJList.isVisible());
		assertTrue(!sv.wordsNotInDicoJList.isVisible());
		sv.dispose();
	}

	@Test
	public void navigationShowsEachSentenceAndItsUnknownForms() throws Exception {
		final SentencesVisualisation sv = ascii();
		click(sv.nextSentenceButton);
		assertTrue(sv.expressionTextArea.getText().startsWith("{Les,le.DET:mp}+{Les,le.DET:fp}" + LS + "{chiens,chien.N:mp}"));
		click(sv.lastSentenceButton);
		// A form absent from the dictionary gets ??? as its reading.
		assertTrue(sv.expressionTextArea.getText().contains("{pomme,???}" + LS + "{de,de.PREP:}" + LS + "{terre,???}"));
		assertEquals(1, sv.sentencesJList.getSelectedIndex());
		assertEquals("pomme", sv.wordsNotInDicoJList.getElementAt(0));
		assertEquals("terre", sv.wordsNotInDicoJList.getElementAt(1));
		// At the last sentence Next is disabled, and Save Unknown is enabled because the sentence
		// has unknown forms.
		assertTrue(sv.saveUnknowButton.isEnabled() && !sv.nextSentenceButton.isEnabled());
		click(sv.previousSentenceButton);
		assertTrue(sv.expressionTextArea.getText().contains("{chaise,???}"));
		click(sv.firstSentenceButton);
		assertEquals(FIRST, sv.expressionTextArea.getText());
		edt(() -> {
			sv.gotoSentenceTextField.setText("2");
			// postActionEvent fires the field's action as Enter would, which jumps to sentence 2.
			sv.gotoSentenceTextField.postActionEvent();
		});
		assertTrue(sv.expressionTextArea.getText().startsWith("{Les,"));
		select(sv.sentencesJList, 0);
		// Selecting row 0 and clicking it shows the first sentence again.
		mouse(sv.sentencesJList, 5, 5, 1);
		assertEquals(FIRST, sv.expressionTextArea.getText());
		sv.dispose();
	}

	@Test
	public void anEmptySettingsLineAndASentenceNumberPastTheLastAreSkipped() throws Exception {
		// The blank first settings line is skipped, and the dictionary path on the next line is
		// still read.
		final SentencesVisualisation sv = generate("\nDictionaryPath=lkparam/french/french.dic\n");
		assertEquals(FIRST, sv.expressionTextArea.getText());
		edt(() -> {
			sv.gotoSentenceTextField.setText("9");
			sv.gotoSentenceTextField.postActionEvent();
		});
		// 9 is past the last sentence, so the jump is ignored and Next goes from the first
		// sentence to the second.
		click(sv.nextSentenceButton);
		assertTrue(sv.expressionTextArea.getText().startsWith("{Les,le.DET:mp}"));
		sv.dispose();
	}

	@Test
	public void fstModeAndPersonalizedLabels() throws Exception {
		SentencesVisualisation sv = ascii();
		click(sv.radioButtonFSTMode);
		// FST mode writes one transition per reading as "[from] : label -> [to]", so both readings
		// of Le go from state 0 to state 1.
		assertTrue(sv.expressionTextArea.getText().startsWith("[0] : {Le,le.DET:ms} -> [1]" + LS + "[0] : {Le,le.PRO:3ms} -> [1]" + LS));
		click(sv.nextSentenceButton);
		assertTrue(sv.expressionTextArea.getText().startsWith("[0] : {Les,le.DET:mp} -> [1]" + LS));
		click(sv.radioButtonPersonalized);
		click(sv.buttonLemma);
		// With Personalized chosen, Lemma drops the lemma from each label, and the choice stays
		// when moving to another sentence.
		assertTrue(sv.expressionTextArea.getText().startsWith("[0] : {Les.DET:mp} -> [1]"));
		click(sv.previousSentenceButton);
		assertTrue(sv.expressionTextArea.getText().startsWith("[0] : {Le.DET:ms} -> [1]"));
		click(sv.buttonCategory);
		click(sv.radioButtonComplete);
		// Category then drops the category too, and Complete shows the sentence again with these
		// shortened labels.
		assertTrue(sv.expressionTextArea.getText().startsWith("{Le:ms}+{Le:3ms}" + LS + "{chat:ms}"));
		click(sv.radioButtonCompleteLabelling);
		// Complete Labelling brings back the full labels.
		assertEquals(FIRST, sv.expressionTextArea.getText());
		sv.dispose();
	}

	@Test
	public void findCompounds() throws Exception {
		SentencesVisualisation sv = ascii();
		click(sv.lastSentenceButton);
		click(sv.findCoumpoundsButton);
		// On the last sentence only the compound is listed.
		assertEquals("pomme de terre" + LS, sv.expressionTextArea.getText());
		sv.dispose();
	}

	@Test
	public void formsOfEveryTextDictionaryAreFoundAndCompoundsOverAmbiguousForms() throws Exception {
		// A second text dictionary that knows pomme and terre and gives de a second reading.
		TestEnv.write("h9sv-2.dic", "pomme,pomme.N:fs\nde,un.DET:mp\nterre,terre.N:fs\n");
		SentencesVisualisation sv = generate("DictionaryPath=lkparam/french/french.dic\nDictionaryPath=h9sv-2.dic\n");
		click(sv.lastSentenceButton);
		// The readings of both dictionaries are merged, so de gets two readings joined by +.
		assertTrue(sv.expressionTextArea.getText().endsWith("{pomme,pomme.N:fs}" + LS + "{de,de.PREP:}+{de,un.DET:mp}" + LS + "{terre,terre.N:fs}" + LS));
		assertTrue(!sv.wordsNotInDicoJList.isVisible());
		assertEquals("[]", SentencesVisualisation.sa.wordList().get(1).toString());
		click(sv.findCoumpoundsButton);
		// The compound is still found although de is now ambiguous.
		assertEquals("pomme de terre" + LS, sv.expressionTextArea.getText());
		sv.dispose();
	}

	@Test
	public void saveExpressionFstAsTextAndUnknownWords() throws Exception {
		SentencesVisualisation sv = ascii();
		click(sv.lastSentenceButton);
		// Three answers for the three file dialogs, in the order of the clicks below.
		answer("file:h9sv-expr", "file:h9sv-fst.txt", "file:h9sv-unknown.txt");
		click(sv.saveExpressionButton);
		click(sv.saveFSTAsTextButton);
		click(sv.saveUnknowButton);
		used();
		String text = sv.expressionTextArea.getText();
		// Save Expression adds .grh to the given name. The file starts the sentence with {S}, then
		// lists each form with its readings in brackets, using ? for an unknown form.
		assertTrue(TestEnv.read("h9sv-expr.grh").contains("{S}" + LS + "Il[{il.PRO:3ms}]" + LS + "mange[{manger.V:P3s}]" + LS
				+ "une[{un.DET:fs}]" + LS + "pomme[?]" + LS + "de[{de.PREP:}]" + LS + "terre[?]" + LS));
		// Save FST as Text writes the text shown in the window.
		assertTrue(TestEnv.read("h9sv-fst.txt").contains(text));
		// The unknown words are written one per line.
		assertTrue(TestEnv.read("h9sv-unknown.txt").contains("pomme" + LS + "terre"));
		sv.dispose();
	}

	@Test
	public void makeFstOfASentenceOpensAnFst() throws Exception {
		TestEnv.write("LikesDictionarySettings.conf", "DictionaryPath=lkparam/french/french.dic\n");
		menu(Global.likesMainFrame, "Dictionary", "Make FST of a sentence");
		final SentencesVisualisation sv = window(SentencesVisualisation.class);
		click(sv.buttonGenerateFST);
		click(sv.lastSentenceButton);
		answer("file:h9sv-open");
		// Saves the last paragraph's graph as h9sv-open.grh before moving away from it.
		click(sv.saveExpressionButton);
		click(sv.firstSentenceButton);
		final FrameForGraph before = window(FrameForGraph.class);
		answer("file:h9sv-open.grh");
		// Opening the file replaces the window's sentences with its two and shows a new graph
		// window.
		click(sv.openFSTButton);
		assertEquals(2, sv.graph.size());
		assertEquals("[Le petit chat dort sur la chaise rouge, Il mange une pomme de terre]", rows(sv).toString());
		// The complete display groups alternative readings as (a + b).
		assertEquals("({Le,le.DET:ms} + {Le,le.PRO:3ms}){petit,petit.A:ms}{chat,chat.N:ms}{dort,dormir.V:P3s}{sur,sur.PREP}"
				+ "({la,le.DET:fs} + {la,le.PRO:3fs}){chaise,???}{rouge,???}", sv.expressionTextArea.getText());
		assertTrue(window(FrameForGraph.class) != before);
		assertTrue(sv.buttonApplyLocalGrammar.isEnabled());
		// saved again, the opened graphs give the same file
		answer("file:h9sv-open2");
		click(sv.saveExpressionButton);
		used();
		String saved = TestEnv.read("h9sv-open.grh");
		// From {S} onward the second save matches the first; only the text before it may differ.
		assertTrue(TestEnv.read("h9sv-open2.grh").endsWith(saved.substring(saved.indexOf("{S}"))));
		File tmp = sv.currentFile;
		close(sv);
		// Closing disposes the window and deletes its current file.
		assertTrue(!sv.isDisplayable() && !tmp.exists());
	}

	@Test
	public void theDisplayButtonsShowAnOpenedFileBeforeAnyGenerating() throws Exception {
		TestEnv.write("LikesDictionarySettings.conf", "DictionaryPath=lkparam/french/french.dic\n");
		// In a .grh file, | separates the readings of a form and ? marks an unknown one, displayed
		// as ???.
		TestEnv.write("h9sv-file.grh", "{S}\nLe[{le.DET:ms}|{le.PRO:3ms}]\nchat[{chat.N:ms}]\nnoir[?]\n");
		SentencesVisualisation.dtxt = null; // as at the program's start, no sentence looked up yet
		menu(Global.likesMainFrame, "Dictionary", "Make FST of a sentence");
		SentencesVisualisation sv = window(SentencesVisualisation.class);
		answer("file:h9sv-file.grh");
		click(sv.openFSTButton);
		used();
		click(sv.radioButtonFSTMode);
		// FST mode also works on a file opened before any Generate FST.
		assertEquals("{S}" + LS + "[0] : {Le,le.DET:ms} -> [1]" + LS + "[0] : {Le,le.PRO:3ms} -> [1]" + LS
				+ "[1] : {chat,chat.N:ms} -> [2]" + LS + "[2] : {noir,???} -> [3]" + LS, sv.expressionTextArea.getText());
		click(sv.radioButtonComplete);
		assertEquals("({Le,le.DET:ms} + {Le,le.PRO:3ms}){chat,chat.N:ms}{noir,???}", sv.expressionTextArea.getText());
		close(sv);
	}

	@Test
	public void applyDictionaryAutomatonAddsTheAnalysesOfItsInfosFile() throws Exception {
		// compiled and saved as Dictionary Settings' "Convert in Automaton" does
		Dico2Automaton d = new Dico2Automaton("lkparam/french/french.dic", true);
		// Compiles french.dic into an automaton and saves it with its _infos.inf file of analyses.
		AutomIO.save(d.creation_aut_from_dico2automaton(), "h9sv-fr.aut", "h9sv-fr_infos.inf");
		// These settings name an automaton instead of a text dictionary.
		SentencesVisualisation sv = generate("AutomatonPath=h9sv-fr.aut\nAutomatonName=<h9sv-fr>\n");
		String text = sv.expressionTextArea.getText();
		assertTrue(text, text.contains("{chat,chat.N:ms}" + LS + "{noir,noir.A:ms}" + LS + "{mange,manger.V:P3s}" + LS
				+ "{la,le.DET:fs}+{la,le.PRO:3fs}" + LS + "{souris,souris.N:fs}+{souris,souris.N:fp}"));
		// Save Expression writes the automaton's readings, which Open FST reads back
		answer("file:h9sv-aut", "file:h9sv-aut.grh");
		click(sv.saveExpressionButton);
		assertTrue(TestEnv.read("h9sv-aut.grh").contains("{S}" + LS + "Le[?]" + LS + "chat[{chat.N:ms}]" + LS));
		// The saved file gives Le no reading and gives chiens both of its readings, separated by
		// |.
		assertTrue(TestEnv.read("h9sv-aut.grh").contains("chiens[{chien.N:ms}|{chien.N:mp}]" + LS));
		click(sv.openFSTButton);
		used();
		// Reading the file back shows its two sentences, with Le unknown.
		assertEquals(2, sv.graph.size());
		assertTrue(sv.expressionTextArea.getText().startsWith("{Le,???}{chat,chat.N:ms}"));
		sv.dispose();
	}
}
