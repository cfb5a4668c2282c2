package fr.valvolio.autom;

import fr.valvolio.util.OffsetPair;

/**
 *
 * OutputMemo est une paire (offsets, chaîne de caractères) associant
 * le contenu de la sortie d'un état de l'automate à l'intervalle
 * défini par ces offsets.
 * En l'absence de sortie, le champ output devra contenir une chaîne vide("")
 */
public class OutputMemo{

	// Variables d'instance

	private OffsetPair offsets;
	/**
	 * This is never null by the class rule; a missing output is stored as "".
	 */
	private String output;

	// constructeur
	public OutputMemo(OffsetPair op, String s) {
	    // The pair is stored as given, so a null pair makes getBegin and getEnd throw.
	    offsets = op;
	    output = s;
	}

	// Méthodes
	public int getBegin() {
	    return offsets.getBegin();
	  }

	public int getEnd() {
	    return offsets.getEnd();
	  }

	public String getOutput() {
	    return output;
	  }

	/**
	 * Only the interval is printed, not the output text, and no line break follows.
	 */
	void print() {
	    System.out.print(" OutputMemo" + " [ " + offsets.getBegin() + " , " +
	                     offsets.getEnd() + " ] ");
	  }

}
