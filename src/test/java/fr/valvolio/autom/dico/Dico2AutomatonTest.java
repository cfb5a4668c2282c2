package fr.valvolio.autom.dico;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import fr.valvolio.TestEnv;

/**
 * Dico2Automaton's main: compiles ./dic.cpf and prints the tags of its sample words.
 */
public class Dico2AutomatonTest {

	@Test
	public void mainCompilesDicCpfAndPrintsTheTagsOfItsSamples() throws Exception {
		TestEnv.prepare();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		PrintStream out = System.out;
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
}
