package fr.valvolio.autom;

import fr.valvolio.autom.dico.Dico2Automaton;
import fr.valvolio.likes.proglikes.Global;
import fr.valvolio.util.FileIn;
import fr.valvolio.util.FileOut;
import fr.valvolio.util.SortableDataVector;
import fr.valvolio.util.Util;

import java.io.File;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Saves and loads automata (.aut, and .trs for transducers), the rule file (_infos.inf) of a
 * dictionary automaton, and regular expressions (.rxp). It is the only writer and reader of
 * .aut/.trs files. After the FileOut header their lines are:
 * <pre>
 * AUT &lt;size of statesList&gt; &lt;nbStates&gt; &lt;initState&gt; &lt;isTransducer&gt;
 * FINAL &lt;state&gt; &lt;state&gt;...
 * ALPHABET &lt;n&gt;, then n lines, one label each
 * ARCS, then one line "origin extremity label" per HalfArc (the label is the rest of the line)
 * </pre>
 * Sub-automata are not saved: the &lt;:name&gt; labels are resolved again at precompile time.
 */
public class AutomIO {

	/** Saves the automaton in path. An error is reported, not thrown. */
	public static void save(Aut aut, String path) {
		try {
			FileOut fo = open(path);
			Vector states = aut.getStatesList();
			fo.println("AUT " + states.size() + " " + aut.getNbStates() + " " + aut.getInitState() + " " + aut.getIsTransducer());
			StringBuffer sb = new StringBuffer("FINAL");
			for (int i = 0; i < aut.getFinalStatesList().size(); i++)
				sb.append(" " + aut.getFinalStatesList().get(i));
			fo.println(sb.toString());
			fo.println("ALPHABET " + aut.getAlphabet().size());
			for (int i = 0; i < aut.getAlphabet().size(); i++)
				fo.println((String) aut.getAlphabet().get(i));
			fo.println("ARCS");
			for (int i = 0; i < states.size(); i++) {
				Vector arcs = (Vector) states.get(i);
				for (int j = 0; arcs != null && j < arcs.size(); j++) {
					HalfArc arc = (HalfArc) arcs.get(j);
					fo.println(i + " " + arc.getExt() + " " + arc.getLabel());
				}
			}
			fo.close();
			Util.debugMessage("AutomIO", "automaton saved in " + path);
		} catch (IOException e) {
			Util.handleException(e, true);
		}
	}

	/**
	 * Saves a dictionary automaton in autPath and, in infosPath, one line "i rules" per output i
	 * of the last compiled dictionary (Dico2Automaton.outputs); its arcs carry i as /'i'.
	 * Aut.loadInfoDictionary reads that file back.
	 */
	public static void save(Aut aut, String autPath, String infosPath) {
		save(aut, autPath);
		try {
			FileOut fo = open(infosPath);
			Vector outputs = Dico2Automaton.outputs;
			for (int i = 0; outputs != null && i < outputs.size(); i++)
				fo.println(i + " " + outputs.get(i));
			fo.close();
		} catch (IOException e) {
			Util.handleException(e, true);
		}
	}

	/** Saves the regular expression on one line of path, where Automutil.loadAutFromFileRxp reads it. */
	public static void saveRegExp(String regExp, String path) {
		try {
			FileOut fo = open(path);
			fo.println(regExp);
			fo.close();
		} catch (IOException e) {
			Util.handleException(e, true);
		}
	}

	/**
	 * Loads an .aut or .trs file saved by save. The automaton is named after path and is not
	 * precompiled. If &lt;path without extension&gt;_infos.inf exists, the dictionary rules are
	 * loaded from it.
	 */
	public static Aut loadAutFromFile(String path) throws IOException {
		FileIn fi = new FileIn(path, Global.encoding);
		Aut aut;
		try {
		StringTokenizer st = new StringTokenizer(fi.skipComments());
		st.nextToken(); // AUT
		int size = Integer.parseInt(st.nextToken());
		int nbStates = Integer.parseInt(st.nextToken());
		int initState = Integer.parseInt(st.nextToken());
		boolean isTransducer = Boolean.valueOf(st.nextToken()).booleanValue();
		Vector finals = new Vector();
		st = new StringTokenizer(fi.readLine());
		st.nextToken(); // FINAL
		while (st.hasMoreTokens())
			finals.add(new Integer(st.nextToken()));
		SortableDataVector alphabet = new SortableDataVector();
		int n = Integer.parseInt(fi.readLine().substring("ALPHABET ".length()));
		for (int i = 0; i < n; i++)
			alphabet.add(fi.readLine());
		fi.readLine(); // ARCS
		Vector states = new Vector();
		for (int i = 0; i < size; i++)
			states.add(new Vector());
		for (String l = fi.readLine(); l != null; l = fi.readLine()) {
			int a = l.indexOf(' ');
			int b = l.indexOf(' ', a + 1);
			((Vector) states.get(Integer.parseInt(l.substring(0, a))))
					.add(new HalfArc(l.substring(b + 1), Integer.parseInt(l.substring(a + 1, b))));
		}

		aut = new Aut(alphabet, states, finals);
		aut.setNbStates(nbStates);
		aut.setInitState(initState);
		aut.setIsTransducer(isTransducer);
		} finally {
			fi.close();
		}
		aut.setAutName(path);
		int dot = path.lastIndexOf('.');
		String infos = (dot > path.lastIndexOf(File.separatorChar) ? path.substring(0, dot) : path) + "_infos.inf";
		if (new File(infos).exists())
			aut.loadInfoDictionary(infos);
		return aut;
	}

	/** Opens path for writing (with the FileOut header), creating its directory if needed. */
	private static FileOut open(String path) throws IOException {
		File parent = new File(path).getAbsoluteFile().getParentFile();
		if (parent != null)
			parent.mkdirs();
		return new FileOut(path, Global.encoding, false);
	}
}
