package fr.valvolio.likes.term;

import fr.valvolio.likes.proglikes.Corpus;
import fr.valvolio.likes.proglikes.Global;
import fr.valvolio.likes.proglikes.SegInContexts;
import fr.valvolio.likes.termwindows.TermFormFrame;
import fr.valvolio.util.OffsetPairList;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.Date;
import java.util.Vector;

/**
 * A term of the terminology: a name in a language, with its comment, definition, dates, concept,
 * synonyms, antonyms, associated terms and contexts in the corpus.
 * A term is unique by name and language: createTermForm returns the one registered in
 * Global.listOfTermFormCreated. Its text form is one line of TermFormsList.txt, read back by
 * TermFormsList.interpretLine.
 *
 * @see TermFormsList, TermFormFrame, ConceptForm
 */
public class TermForm implements Serializable, Comparable {

	private static final long serialVersionUID = -3276154390122585771L;

	private String name;
	private String language;
	private String comment;
	private String definition;
	private Date dateCreation;
	private Date dateValidation;
	private ConceptForm concept;
	private TermFormsList synonymsList;
	private TermFormsList antonymsList;
	private TermFormsList associatedToList;

	public boolean validation;

	/** the segment and its occurrences (the contexts); neither is Serializable */
	private transient SegInContexts sic;

	/** the frame showing this term, if any */
	public transient TermFormFrame myFrame;

	private TermForm(String name, String language) {
		this.name = name;
		this.language = language;
		comment = "";
		definition = "";
		validation = false;
		dateValidation = null;
		dateCreation = new Date();
		synonymsList = new TermFormsList();
		antonymsList = new TermFormsList();
		associatedToList = new TermFormsList();
	}

	/**
	 * Returns the term of that name and language registered in Global.listOfTermFormCreated, or
	 * creates and registers it.
	 */
	public static TermForm createTermForm(String name, String language) {
		TermFormsList created = Global.listOfTermFormCreated;
		for (int i = 0; i < created.size(); i++) {
			TermForm tf = created.getTermForm(i);
			if (tf.name.equals(name) && tf.language.equals(language))
				return tf;
		}
		TermForm tf = new TermForm(name, language);
		created.addTermForm(tf);
		return tf;
	}

	/**
	 * The term of the segment's string in the current language. It keeps the segment as its
	 * contexts, unless the registered term already has contexts.
	 */
	public static TermForm createTermForm(SegInContexts s) {
		TermForm tf = createTermForm(s.getString(), Global.language);
		if (tf.getNbContexts() == 0)
			tf.sic = s;
		return tf;
	}

	public String getName() {
		return name;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getDefinition() {
		return definition;
	}

	public void setDefinition(String definition) {
		this.definition = definition;
	}

	public Date getDateCreation() {
		return dateCreation;
	}

	public void setDateCreation(Date date) {
		dateCreation = date;
	}

	public Date getDateValidation() {
		return dateValidation;
	}

	public void setDateValidation(Date date) {
		dateValidation = date;
	}

	public void validate() {
		validation = true;
		setDateValidation(new Date());
	}

	public ConceptForm getConcept() {
		return concept;
	}

	public void setConcept(ConceptForm cf) {
		concept = cf;
	}

	public void setConceptToNull() {
		concept = null;
	}

	public TermFormsList getSynonymsList() {
		return synonymsList;
	}

	public void setSynonymsList(TermFormsList l) {
		synonymsList = l;
	}

	public TermFormsList getAntonymsList() {
		return antonymsList;
	}

	public void setAntonymsList(TermFormsList l) {
		antonymsList = l;
	}

	public TermFormsList getAssociatedToList() {
		return associatedToList;
	}

	public void setAssociatedToList(TermFormsList l) {
		associatedToList = l;
	}

	/* links, made and removed both ways */

	public void connectAsSynonym(TermForm tf) {
		synonymsList.addTermForm(tf);
		tf.synonymsList.addTermForm(this);
	}

	public void connectAsAntonym(TermForm tf) {
		antonymsList.addTermForm(tf);
		tf.antonymsList.addTermForm(this);
	}

	public void connectAsAssociatedTo(TermForm tf) {
		associatedToList.addTermForm(tf);
		tf.associatedToList.addTermForm(this);
	}

	public void deleteFromSynonyms(TermForm tf) {
		synonymsList.removeTfInList(tf);
		tf.synonymsList.removeTfInList(this);
	}

	public void deleteFromAntonyms(TermForm tf) {
		antonymsList.removeTfInList(tf);
		tf.antonymsList.removeTfInList(this);
	}

	public void deleteFromAssociatedTo(TermForm tf) {
		associatedToList.removeTfInList(tf);
		tf.associatedToList.removeTfInList(this);
	}

	public void removeSynonymLinksTowardMe() {
		for (int i = 0; i < synonymsList.size(); i++)
			synonymsList.getTermForm(i).synonymsList.removeTfInList(this);
	}

	public void removeAntonymLinksTowardMe() {
		for (int i = 0; i < antonymsList.size(); i++)
			antonymsList.getTermForm(i).antonymsList.removeTfInList(this);
	}

	public void removeAssociatedLinksTowardMe() {
		for (int i = 0; i < associatedToList.size(); i++)
			associatedToList.getTermForm(i).associatedToList.removeTfInList(this);
	}

	/** a new list holding this term and its synonyms */
	public TermFormsList makeSynset() {
		TermFormsList synset = new TermFormsList();
		synset.addTermForm(this);
		synset.addList(synonymsList);
		return synset;
	}

	/** makes the terms of l synonyms of one another: each one's synonyms become l minus itself */
	public void addSynonymyLinks(TermFormsList l) {
		for (int i = 0; i < l.size(); i++) {
			TermForm tf = l.getTermForm(i);
			TermFormsList others = l.myClone();
			others.removeTfInList(tf);
			tf.synonymsList = others;
		}
	}

	/**
	 * The synset of this term if cf can be its concept, that is if no term of the synset has
	 * another concept; null otherwise.
	 */
	public TermFormsList connectableConcept(ConceptForm cf) {
		TermFormsList synset = makeSynset();
		for (int i = 0; i < synset.size(); i++) {
			ConceptForm c = synset.getTermForm(i).concept;
			if (c != null && c != cf)
				return null;
		}
		return synset;
	}

	/** the created terms, less this one and those already in its three lists */
	public TermFormsList termsOutOfExistingListsAndThis() {
		TermFormsList result = Global.listOfTermFormCreated.myClone();
		result.removeTfInList(this);
		TermFormsList[] lists = {synonymsList, antonymsList, associatedToList};
		for (int j = 0; j < lists.length; j++)
			for (int i = 0; i < lists[j].size(); i++)
				result.removeTfInList(lists[j].getTermForm(i));
		return result;
	}

	/* hierarchy, through the concept */

	public TermFormsList allSubterms() {
		if (concept == null)
			return null;
		return concept.allSubterms();
	}

	public TermFormsList allSuperterms() {
		if (concept == null)
			return null;
		return concept.allSuperterms();
	}

	public TermFormsList allInheritedSubterms() {
		return allSubterms();
	}

	/* contexts: the occurrences of the segment */

	public SegInContexts getSic() {
		return sic;
	}

	/** the corpus of the contexts; the current corpus when the segment has none */
	public Corpus getCorpus() {
		if (sic == null)
			return null;
		if (sic.getCorpus() == null)
			sic.setCorpus(Global.corpus);
		return sic.getCorpus();
	}

	public OffsetPairList getContexts() {
		if (sic == null)
			return null;
		return sic.getOccList();
	}

	public void setContexts(OffsetPairList contexts) {
		if (sic == null)
			sic = new SegInContexts(name);
		sic.setOccList(contexts);
	}

	public int getNbContexts() {
		if (sic == null)
			return 0;
		return sic.getOccListSize();
	}

	/** the sentences of the segment are computed again from the occurrences left */
	public void removeContext(int i) {
		sic.getOccList().removeElementAt(i);
		sic.setFatherSegmentsList(new Vector());
	}

	/** true when the term has occurrences in an open corpus */
	public boolean isInCorpus() {
		return getNbContexts() > 0 && getCorpus() != null;
	}

	/** a Vector of TextWithInterval, one per sentence holding occurrences */
	public Vector makeSentenceContextsWithInterv(Corpus crps) {
		return sic.makeSentenceContextsWithInterv(crps);
	}

	/* output */

	/** "name language", as decoded by TermFormsList.decodeListOfTermForms */
	public String toAsciiString() {
		return name + " " + language;
	}

	public String toString() {
		return name;
	}

	/** by name, then by language */
	public int compareTo(Object o) {
		TermForm tf = (TermForm) o;
		int c = name.compareTo(tf.name);
		if (c != 0)
			return c;
		return language.compareTo(tf.language);
	}

	/**
	 * The line of TermFormsList.txt: [name=..][language=..] then the couples that are set.
	 * contextes comes last, because reading it swallows the character that follows.
	 */
	String makeLineToStore() {
		String ret = "[name=" + name + "][language=" + language + "]";
		if (comment != null && comment.length() != 0)
			ret = ret + "[comment=" + comment + "]";
		if (definition != null && definition.length() != 0)
			ret = ret + "[definition=" + definition + "]";
		DateFormat sdf = DateFormat.getDateInstance();
		if (dateValidation != null)
			ret = ret + "[dateValidation=" + sdf.format(dateValidation) + "]";
		if (dateCreation != null)
			ret = ret + "[dateCreation=" + sdf.format(dateCreation) + "]";
		if (concept != null)
			ret = ret + "[concept=" + concept.getName() + "]";
		if (synonymsList.size() != 0)
			ret = ret + "[synonyms=" + synonymsList.toAsciiString() + "]";
		if (antonymsList.size() != 0)
			ret = ret + "[antonyms=" + antonymsList.toAsciiString() + "]";
		if (associatedToList.size() != 0)
			ret = ret + "[associatedTo=" + associatedToList.toAsciiString() + "]";
		if (getNbContexts() != 0)
			ret = ret + "[contextes=" + getContexts().toString() + "]";
		return ret;
	}

	/** the term for a human reader */
	String makeLineToPrettyPrint() {
		String ret = "*******************\n";
		ret = ret + "name : " + name + "\n";
		ret = ret + "language : " + language + "\n";
		if (definition != null && definition.length() != 0)
			ret = ret + "definition : " + definition + "\n";
		if (comment != null && comment.length() != 0)
			ret = ret + "comment : " + comment + "\n";
		if (concept != null)
			ret = ret + "concept : " + concept.getName() + "\n";
		DateFormat sdf = DateFormat.getDateInstance();
		if (dateValidation != null)
			ret = ret + "dateValidation : " + sdf.format(dateValidation) + "\n";
		if (dateCreation != null)
			ret = ret + "dateCreation : " + sdf.format(dateCreation) + "\n";
		if (synonymsList.size() != 0)
			ret = ret + "synonyms : " + synonymsList.toAsciiString() + "\n";
		if (antonymsList.size() != 0)
			ret = ret + "antonyms : " + antonymsList.toAsciiString() + "\n";
		if (associatedToList.size() != 0)
			ret = ret + "associatedTo : " + associatedToList.toAsciiString() + "\n";
		ret = ret + "contexts : " + getNbContexts() + "\n";
		return ret;
	}
}
