/*
 * Collects OutputMemo entries, each pairing an offset interval with an output string, in a Vector.
 * updateOutputs merges memos from another vector with a default output at one offset; an empty
 * default copies the memos unchanged, otherwise the default entry is placed after the first memo
 * when that memo begins at the offset.
 */
package fr.valvolio.autom;

import fr.valvolio.util.OffsetPair;
import fr.valvolio.util.Util;

import java.io.IOException;
import java.util.Vector;

public class OutputList extends Vector {

	private static final long serialVersionUID = 1L;

	// methodes
	  void addOutput(int offsetBegin, int offsetEnd, String output) throws IOException {
	    addElement(new OutputMemo(new OffsetPair(offsetBegin, offsetEnd), output));
	  }

	  /**
	   * @param defaultOutput peut etre vide ("")
	   * @throws IOException
	   */
	  void updateOutputs(Vector outputs, String defaultOutput, int offset) throws
	      IOException {
	    Util.debugMessage("Aut",  "***** updateOutputs begin="+offset+" sortie="+defaultOutput);
	    int sizeOutputs = outputs.size();
	    // Written as "".equals so a null default falls through to the other branches instead of
	    // throwing.
	    if ("".equals(defaultOutput)){
	      Util.debugMessage("Aut", "***** output vide size= " + sizeOutputs);
	      for (int i = 0; i < sizeOutputs; i++) {
	        addElement(outputs.elementAt(i));
	        ((OutputMemo)outputs.elementAt(i)).print();
	        Util.debugMessage("Aut",  "\n");
	      }
	    }
	    else if (sizeOutputs != 0) {
	      // premier cas OutputMemo(elt0) et defaultOutput doivent etre entrelaces
	      if (((OutputMemo) outputs.elementAt(0)).getBegin() == offset)
	        addElement(outputs.elementAt(0));
	      // The default entry spans exactly one position, so offset 12 gives the interval [12,
	      // 13].
	      addOutput(offset, offset+1, defaultOutput);
	      //liste restante
	      for (int i = 1; i < sizeOutputs; i++)
	        addElement(outputs.elementAt(i));
	    }
	    else addOutput(offset, offset+1, defaultOutput);
	  }
	  // fin updateOutputs

	}
