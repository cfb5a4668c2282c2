package fr.valvolio.autom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import fr.valvolio.TestEnv;
import fr.valvolio.autom.grapher.Autgrapherutil;
import fr.valvolio.likes.proglikes.Global;
import fr.valvolio.likes.windows.PatternFrame;
import fr.valvolio.util.FileIn;
import fr.valvolio.util.OffsetPair;
import fr.valvolio.util.OffsetPairList;

/**
 * Pattern search on a corpus, through Parsing, Automutil and Aut as the search window joins them
 * (PatternFrame.search_Action, loadGraphAction and launchASearch).
 */
public class AutSearchTest {

	@BeforeClass
	public static void corpus() throws Exception {
		TestEnv.corpus("h4search", "Le chat dort au soleil en \u00e9t\u00e9. Le chien aboie en hiver.\n"
				+ "Au printemps, le petit chat joue avec le chien noir.\n",
				"En automne, les feuilles tombent. Le chat regarde le chien.\nL'hiver est froid et le chat dort.\n");
		Global.corpus.processWForm();
	}

	/** The search window's steps for an expression: parse and save, then launch. */
	static String search(String exp, int searchMode, int launchMode) throws Exception {
		Aut aut = Parsing.makeAutForExpFirstCall(exp);
		Parsing.saveAut(aut);
		assertTrue(new File(Automutil.userAutomataDirAbsolutePath + aut.getAutName() + ".aut").exists());
		return launch(aut, exp, searchMode, launchMode);
	}

	/** launchASearch with the thread's work done here; returns the .intervs path. */
	static String launch(Aut aut, String exp, int searchMode, int launchMode) throws Exception {
		aut = Automutil.initializeAutAndPrecompile(aut, aut.getAutName(), searchMode);
		Automutil.makeSearchDir();
		assertFalse(Automoptimize.recognizeEmptyWord(aut));
		aut.initialiseAut(searchMode, false, Global.corpus.setOfTexts);
		aut.setSearchMode(searchMode);
		aut.setLaunchMode(launchMode);
		aut.setSeg(Global.corpus);
		aut.setRegExp(exp);
		aut.setContext(Aut.LAUNCH_AUT_FROM_SEARCH_PATTERN_WINDOW);
		aut.run();
		return (String) aut.getResult();
	}

	/** The matched texts of an .intervs file, whose pairs include their end. */
	static List<String> items(String intervs) throws Exception {
		OffsetPairList l = new OffsetPairList();
		l.load(intervs);
		Vector<String> v = new Vector<String>();
		for (int i = 0; i < l.size(); i++) {
			OffsetPair op = (OffsetPair) l.get(i);
			v.add(Global.corpus.setOfTexts.readString(op.getBegin(), op.getEnd() + 1));
		}
		return v;
	}

	static List<String> lines(String path) throws Exception {
		FileIn f = new FileIn(path, Global.encoding);
		Vector<String> v = new Vector<String>();
		for (String l = f.skipComments(); l != null; l = f.readLineDataOnly())
			if (!l.equals(""))
				v.add(l);
		f.close();
		return v;
	}

	@Test
	public void searchWritesIntervalsExpressionItemsContextsAndSequences() throws Exception {
		PatternFrame.makeItemsSaveFile = true;
		PatternFrame.makeLsqSaveFile = true;
		String intervs = search("chat+chien", Aut.SEARCH_MODE_SMALL, Aut.RUN_ON_WORD_BEGINNING);
		PatternFrame.makeItemsSaveFile = false;
		PatternFrame.makeLsqSaveFile = false;
		List<String> found = Arrays.asList("chat", "chien", "chat", "chien", "chat", "chien", "chat");
		assertEquals(found, items(intervs));
		String base = intervs.substring(0, intervs.length() - "intervs".length());
		assertEquals(Arrays.asList("chat+chien"), lines(base + "rxp"));
		assertEquals(found, lines(base + "items"));
		List<String> lsq = lines(base + "lsq");
		assertEquals("Le chat dort au soleil en \u00e9t\u00e9", lsq.get(0));
		assertEquals("Le chien aboie en hiver", lsq.get(1));
		List<String> cntx = lines(base + "cntx");
		assertEquals(7, cntx.size());
		// the second sentence of the first paragraph
		assertTrue(cntx.get(1), cntx.get(1).startsWith(" h4search P0 S1 \t"));
		assertTrue(cntx.get(1), cntx.get(1).contains("chien"));
	}

	/** A match over two sentences lies in no sentence: its own text stands in the sequences file. */
	@Test
	public void matchOverTwoSentencesSavedInTheSequencesFile() throws Exception {
		PatternFrame.makeLsqSaveFile = true;
		String intervs = search("\u00e9t\u00e9<PCT> Le", Aut.SEARCH_MODE_SMALL, Aut.RUN_ON_WORD_BEGINNING);
		PatternFrame.makeLsqSaveFile = false;
		assertEquals(Arrays.asList("\u00e9t\u00e9. Le"), lines(intervs.substring(0, intervs.length() - "intervs".length()) + "lsq"));
	}

	@Test
	public void firstLargestAndAllMatches() throws Exception {
		String exp = "chien<SEP><L>*";
		assertEquals(Arrays.asList("chien ", "chien ", "chien."),
				items(search(exp, Aut.SEARCH_MODE_SMALL, Aut.RUN_ON_WORD_BEGINNING)));
		assertEquals(Arrays.asList("chien aboie", "chien noir", "chien."),
				items(search(exp, Aut.SEARCH_MODE_BIG, Aut.RUN_ON_WORD_BEGINNING)));
		assertEquals(Arrays.asList("chien ", "chien a", "chien ab", "chien abo", "chien aboi", "chien aboie",
				"chien ", "chien n", "chien no", "chien noi", "chien noir", "chien."),
				items(search(exp, Aut.SEARCH_MODE_ALL, Aut.RUN_ON_WORD_BEGINNING)));
	}

	/** The group's start is tried after the digit has failed: each match is found once. */
	@Test
	public void allMatchesFoundOnceAfterAFailedTransition() throws Exception {
		assertEquals(Arrays.asList("Le", "Le", "Au", "En", "Le"),
				items(search("<D>+(<MAJ><L>)/'X'", Aut.SEARCH_MODE_ALL, Aut.RUN_ON_WORD_BEGINNING)));
	}

	@Test
	public void exhaustiveModeAlsoFindsMatchesInsideWords() throws Exception {
		assertEquals(Arrays.asList(), items(search("hat", Aut.SEARCH_MODE_SMALL, Aut.RUN_ON_WORD_BEGINNING)));
		assertEquals(Arrays.asList("hat", "hat", "hat", "hat"), items(search("hat", Aut.SEARCH_MODE_SMALL, Aut.RUN_ON_CHAR)));
	}

	/** The sort after a group ends at its ']': the next word still belongs to the expression. */
	@Test
	public void wordAfterASortedGroupSearched() throws Exception {
		assertEquals(Arrays.asList("chat dort", "chat dort"),
				items(search("(chat)[p] dort", Aut.SEARCH_MODE_SMALL, Aut.RUN_ON_WORD_BEGINNING)));
	}

	@Test
	public void automatonAcceptingTheEmptyWordIsRefused() throws Exception {
		Aut aut = Parsing.makeAutForExpFirstCall("chat*");
		assertTrue(Automoptimize.recognizeEmptyWord(Automutil.initializeAutAndPrecompile(aut, aut.getAutName(), 0)));
	}

	/** An automaton not found would open a message dialog: the timeout turns that into a failure. */
	@Test(timeout = 30000)
	public void savedExpressionAndLibraryAutomatonUsedByName() throws Exception {
		AutomIO.saveRegExp("chat+chien", "userparam/automata/h4felins.rxp");
		assertEquals(Arrays.asList("le chien", "le chien", "le chat"),
				items(search("le <:h4felins>", Aut.SEARCH_MODE_SMALL, Aut.RUN_ON_WORD_BEGINNING)));
		// lkparam/automata/saisons.aut, the automaton that the "likes aut" button offers
		assertEquals(Arrays.asList("en \u00e9t\u00e9", "en hiver"),
				items(search("en <:saisons>", Aut.SEARCH_MODE_SMALL, Aut.RUN_ON_WORD_BEGINNING)));
	}

	/** Character mode reads the texts themselves, so a match may run over two words. */
	@Test
	public void javaExpressionSearchedInTheTextsInCharacterMode() throws Exception {
		String exp = "chat [a-z]+";
		assertEquals(Arrays.asList("chat dort", "chat joue", "chat regarde", "chat dort"), items(
				new JavaExpEnvironment(exp).launchJavaRegExpr(exp, Aut.SEARCH_MODE_SMALL, JavaExpEnvironment.RUN_ON_CHAR, false)));
	}

	/** The run at token starts goes on after each zone found and counts them all. */
	@Test
	public void transducerRunAtTokenStartsCountsItsZones() throws Exception {
		Aut aut = Parsing.makeAutForExpFirstCall("chat/'FELIN'+chien/'CANIN'");
		aut = Automutil.initializeAutAndPrecompile(aut, aut.getAutName(), Aut.SEARCH_MODE_SMALL);
		aut.initialiseAut(Aut.SEARCH_MODE_SMALL, false, Global.corpus.setOfTexts);
		GlobalLaunches.launchTransOnTokenBeginningOnFlow(aut, Global.corpus.setOfTexts, 0, Global.corpus.setOfTexts.length());
		assertEquals(7, GlobalLaunches.nbMatches);
	}

	@Test
	public void graphCompiledAndSearched() throws Exception {
		Aut aut = Autgrapherutil.makeAutFromChoosenGraph(new File("lkparam/graphs/saisons.grf"));
		assertEquals(Arrays.asList("\u00e9t\u00e9", "hiver", "printemps", "automne", "hiver"),
				items(launch(aut, "", Aut.SEARCH_MODE_SMALL, Aut.RUN_ON_WORD_BEGINNING)));
	}
}
