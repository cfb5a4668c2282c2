/*
 * Holds one reading of a word as three strings (lemma, category, flexion), built from dictionary
 * objects, from a delimited string or directly. It renders that reading with an FSTNode's
 * representation as a braced pattern for the node's regular expression.
 */
package fr.valvolio.likes.graph;

import fr.valvolio.dicomanager.concepts.CanonicalForm;
import fr.valvolio.dicomanager.concepts.FlexedForm;
import fr.valvolio.dicomanager.concepts.Flexion;

import java.util.StringTokenizer;

/**
 * This class represents a word with all its morphological information (canonical
 * form, category and flexion information)
 */
public class CompleteWord {

    String cannonicalForm;
    String category;
    String flexInfo;

    /**
     * Constructs a CompleteWord from a flexed form, a canonical form and a flexion
     */
    public CompleteWord(FlexedForm f, CanonicalForm c, Flexion fl) {
	cannonicalForm = c.getLemma();
	// Type and category are joined with no separator, as are tense, person and number below.
	category = fl.getType() + fl.getCategory();
	flexInfo = f.getTense() + f.getPerson() + f.getNumber();
    }

    /**
     * Constructs a CompleteWord from a String
     */
    public CompleteWord(String word) {
	// Example: "aller.V,P3s,I1s" gives lemma "aller", category "V" and flexInfo "P3s,I1s"; fewer
	// than two tokens makes nextToken throw NoSuchElementException.
	StringTokenizer tokenizer = new StringTokenizer(word, " .,");
	cannonicalForm = tokenizer.nextToken();
	category = tokenizer.nextToken();
	flexInfo = "";
	while (tokenizer.hasMoreElements()) {
	    // The first extra token is stored bare, so the joined flexion never starts with a comma.
	    if ("".compareTo(flexInfo) == 0) {
		flexInfo = tokenizer.nextToken();
	    } else {
		flexInfo = flexInfo + "," + tokenizer.nextToken();
	    }
	}
    }

    public CompleteWord(String canonicalForm, String category, String flexInfo) {
	this.cannonicalForm = canonicalForm;
	this.category = category;
	this.flexInfo = flexInfo;
    }

    public String getCategory() {
	return category;
    }

    public String getCannonicalForm() {
	return cannonicalForm;
    }

    public String getFlexionInformation() {
	return flexInfo;
    }

    /**
     * Example: representation "mange", lemma "manger", category "V" and flexion "P3s" with every
     * flag on give "{mange,manger.V:P3s}"; with every flag off they give "{mange,.}".
     */
    public StringBuffer makeRegularExpression(FSTNode node, boolean showCanonical,
						    boolean showCategory, boolean showFlexion) {
	StringBuffer result = new StringBuffer();
	result.append("{" + node.getRepresentation());
	if (showCanonical)
	    result.append("," + cannonicalForm);
	else
	    result.append(",");

	if (showCategory)
	    result.append("." + category);
	else
	    result.append(".");

	// Unlike the lemma and category, the ":" part is dropped entirely when hidden or empty.
	if (showFlexion && "".compareTo(flexInfo) != 0)
	    result.append(":" + flexInfo);
	result.append("}");
	System.out.println("makeRegularExpression " + result.toString());
	return result;
    }

}
