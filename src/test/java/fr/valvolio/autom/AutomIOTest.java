/*
 * Saves automata and transducers with AutomIO, loads them back and compares the two by alphabet,
 * final states, state count, initial state, transducer flag and every arc. A dictionary file is
 * turned into an automaton with Dico2Automaton and saved with its rules file. The loaded automaton
 * is then run as a rule transducer on a token of the corpus that is built once for the class.
 */
package fr.valvolio.autom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import fr.valvolio.TestEnv;
import fr.valvolio.autom.dico.Dico2Automaton;
import fr.valvolio.likes.proglikes.Global;

/**
 * AutomIO: automata and transducers saved and loaded back, and a dictionary automaton with its
 * _infos.inf rules, loaded as the dictionary window's "automaton" type loads it.
 */
public class AutomIOTest {

	/**
	 * Runs once before the tests: the rule transducer at the end reads its token from this corpus,
	 * through Global.corpus.
	 */
	@BeforeClass
	public static void corpus() throws Exception {
		TestEnv.corpus("h4io", "Les chats dorment. Le chien aboie.\n");
		Global.corpus.processWForm();
	}

	/** The arcs of every state, as "state label ext" strings. */
	static Vector<String> arcs(Aut aut) {
		// Each arc becomes its state index, label and ext, so two automata match only if every
		// state lists the same arcs in the same order.
		Vector<String> v = new Vector<String>();
		for (int i = 0; i < aut.getStatesList().size(); i++) {
			Vector s = (Vector) aut.getStatesList().get(i);
			for (int j = 0; j < s.size(); j++)
				v.add(i + " " + ((HalfArc) s.get(j)).getLabel() + " " + ((HalfArc) s.get(j)).getExt());
		}
		return v;
	}

	static void assertSameAut(Aut saved, Aut loaded) {
		assertEquals(saved.getAlphabet(), loaded.getAlphabet());
		assertEquals(saved.getFinalStatesList(), loaded.getFinalStatesList());
		assertEquals(saved.getNbStates(), loaded.getNbStates());
		assertEquals(saved.getInitState(), loaded.getInitState());
		assertEquals(saved.getIsTransducer(), loaded.getIsTransducer());
		assertEquals(arcs(saved), arcs(loaded));
	}

	@Test
	public void automatonAndTransducerSavedAndLoaded() throws Exception {
		Aut aut = Parsing.makeAutForExpFirstCall("le (petit )*chat+\"un chien\"");
		Parsing.saveAut(aut);
		String path = Automutil.userAutomataDirAbsolutePath + aut.getAutName() + ".aut";
		Aut loaded = AutomIO.loadAutFromFile(path);
		assertSameAut(aut, loaded);
		// The loaded automaton is named by the full path it was read from.
		assertEquals(path, loaded.getAutName());
		assertFalse(loaded.getIsTransducer());

		Aut trs = Parsing.makeAutForExpFirstCall("chat/'FELIN'+chien/'CANIN'");
		AutomIO.save(trs, "userparam/automata/h4io.trs");
		loaded = AutomIO.loadAutFromFile("userparam/automata/h4io.trs");
		assertSameAut(trs, loaded);
		loaded.precompileAlphab();
		assertTrue(loaded.getIsTransducer());
		// Once precompileAlphab has run, a transducer label joins input and output with a slash,
		// and the quotes of 'FELIN' are dropped.
		assertTrue(loaded.getAlphabet().contains("chat/FELIN"));
	}

	@Test
	public void dictionaryAutomatonLoadedWithItsRules() throws Exception {
		// Each line is a form, a comma, the lemma, a dot, the category, a colon, then the traits.
		String dic = TestEnv.write("texts/h4io.dic", "chats,chat.N:mp\nchien,chien.N:ms\ndorment,dormir.V:P3p\n").getPath();
		Aut aut = new Dico2Automaton(dic, true).creation_aut_from_dico2automaton();
		AutomIO.save(aut, "texts/h4io.aut", "texts/h4io_infos.inf");
		Vector<String> infos = new Vector<String>();
		for (int i = 0; i < Dico2Automaton.outputs.size(); i++)
			infos.add(i + " " + Dico2Automaton.outputs.get(i));
		// The rules file holds one line per entry of Dico2Automaton.outputs: its index, then its
		// text, in list order.
		assertEquals(infos, lines("h4io_infos.inf"));

		Aut loaded = AutomIO.loadAutFromFile("texts/h4io.aut");
		assertSameAut(aut, loaded);
		loaded.precompileAlphab();
		loaded.setOutputTransMode(2);
		loaded.setSearchMode(1);
		// "chats" begins at offset 4 of the corpus
		Vector analysis = loaded.launchRuleTransducerOnToken(4);
		// The first element is the list of lemmas and the second is the category with its traits,
		// the colon of "N:mp" shown as a comma.
		assertEquals(Arrays.asList("chat"), analysis.get(0));
		assertEquals(Arrays.asList("N,mp"), analysis.get(1));
	}

	/**
	 * Reads a file of texts/ in Global.encoding and drops the lines that start with # or //.
	 */
	static Vector<String> lines(String name) throws Exception {
		Vector<String> v = new Vector<String>();
		for (String l : TestEnv.read("texts/" + name).split("\n"))
			if (!l.startsWith("#") && !l.startsWith("//"))
				v.add(l);
		return v;
	}
}
