/*
 * Checks Dico2Automaton two ways: its main is run on the shipped dictionary with System.out
 * captured, and the output is searched for one result line per sample form. An automaton is also
 * compiled from a small written dictionary and walked character by character with state(), to see
 * which forms reach a final state.
 */
package fr.valvolio.autom.dico;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Vector;

import org.junit.Test;

import fr.valvolio.TestEnv;
import fr.valvolio.autom.Aut;
import fr.valvolio.autom.HalfArc;

/**
 * Dico2Automaton's main: compiles ./dic.cpf and prints the tags of its sample words.
 */
public class Dico2AutomatonTest {

	@Test
	public void mainCompilesDicCpfAndPrintsTheTagsOfItsSamples() throws Exception {
		TestEnv.prepare();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		PrintStream out = System.out;
		// An autoflushing stream over the buffer catches everything main prints, and the finally
		// puts the old stream back even when main throws.
		System.setOut(new PrintStream(bytes, true));
		try {
			Dico2Automaton.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		String s = bytes.toString();
		assertTrue(s.contains("-> Result : defied/defy.V,PRET | /defy.V,PP"));
		assertTrue(s.contains("-> Result : defies/defy.V,P3s"));
		assertTrue(s.contains("-> Result : try/try.V,W | /try.N,s"));
		assertTrue(s.contains("-> Result : trying/try.V,G"));
	}

	/** The state that the characters of form lead to from the initial state, or -1. */
	static int state(Aut aut, String form) {
		int s = aut.getInitState();
		for (int i = 0; i < form.length() && s != -1; i++) {
			Vector arcs = (Vector) aut.getStatesList().get(s);
			// Reset before the scan, so a character with no matching arc leaves -1 and ends the
			// walk; when several arcs match, the last one wins.
			s = -1;
			for (int k = 0; k < arcs.size(); k++)
				if (((HalfArc) arcs.get(k)).getLabel().charAt(0) == form.charAt(i))
					s = ((HalfArc) arcs.get(k)).getExt();
		}
		return s;
	}

	@Test
	public void theBuiltAutomatonEndsEveryFormAndNoOther() throws Exception {
		TestEnv.prepare();
		String dic = TestEnv.write("h9d2a.dic", "a,avoir.V:P3s\nzx,zx.N:ms\nzxa,zxa.N:ms\nzya,zya.N:ms\n\n").getPath();
		Aut aut = new Dico2Automaton(dic, true).creation_aut_from_dico2automaton();
		Vector finals = aut.getFinalStatesList();
		for (String form : new String[] { "a", "zx", "zxa", "zya" })
			assertTrue(form, finals.contains(state(aut, form)));
		// zy is a prefix of the form zya but not a form itself, so its state must not be final.
		assertFalse(finals.contains(state(aut, "zy")));
	}
}
