package fr.valvolio.likes.proglikes;

import fr.valvolio.util.OffsetPair;
import fr.valvolio.util.OffsetPairList;
import fr.valvolio.util.RandomSetOfTexts;
import fr.valvolio.util.TextWithInterval;
import fr.valvolio.util.Util;

import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Description : A segmented sequence in a set of contexts (String + vector of
 * chunk of text) : OffsetPair Vector of sentences Document de travail This
 * class permits to have chunks of texts with only one occurrence (chunk to
 * display) If this chunk appears several times -> use only one occurrence
 */
public class SegInContexts
	implements Comparable
	{
	/**
	 * Text of the segment; it is the key for compareTo, equality checks in SegInContextsList and
	 * display.
	 */
	private String segString;
	private OffsetPairList occList;
	private Corpus corpus;
	/**
	 * Holds Segmentable entries; it is rebuilt lazily by calculateFathers when found empty.
	 */
	private Vector fatherSegmentsList;

	public SegInContexts(String ss)
		{
		segString = ss;
		occList = null;
		corpus = null;
		fatherSegmentsList = new Vector();
		}

	/**
	 * Requires a non-empty op and a set Global.corpus. The text is read from the first pair only,
	 * with its end taken as inclusive (read up to e1+1).
	 */
	public SegInContexts(OffsetPairList op)
		{
		String ss;
		StringBuffer sb = new StringBuffer();
		OffsetPair offsetPair = ((OffsetPair) op.elementAt(0));
		int b1 = offsetPair.getBegin();
		int e1 = offsetPair.getEnd();
		RandomSetOfTexts texteTmp = Global.corpus.setOfTexts;
		try
			{
			sb = texteTmp.readStringBufferFlattened(b1,e1+1);
			}
		catch (IOException e)
			{
			Util.handleException(this,e,true);
			}
		// If handleException returns, sb is still the fresh buffer from above, so segString ends
		// up empty rather than null.
		ss = sb.toString();
		segString = ss;
		fatherSegmentsList = new Vector();
		// One father per offset pair, in the order of op, duplicates kept, so index i here matches
		// occurrence i.
		fatherSegmentsList.addElement(Global.corpus.getFatherSegmentOfOffsets(b1,e1));
		for (int i = 1; i < op.size(); i++)
		// ajoute les segments pères des autres paires d'offset a la liste
			{
			offsetPair = ((OffsetPair) op.elementAt(i));
			int b = offsetPair.getBegin();
			int e = offsetPair.getEnd();
			fatherSegmentsList.addElement(Global.corpus.getFatherSegmentOfOffsets(b,e));
			}
		occList = op;
		corpus = Global.corpus;
		}

	public SegInContexts(Corpus corpus,String ss,OffsetPairList op)
		{
		this(ss);
		this.corpus = corpus;
		occList = op;
		}

	public SegInContexts(Corpus corpus,String ss,OffsetPairList op,Vector fspl)
		{
		this(corpus,ss,op);
		fatherSegmentsList = fspl;
		}

	public SegInContexts(OffsetPairList op,Vector fspl)
		{
		this(op);
		fatherSegmentsList = fspl;
		}

	/* Setters and getters */
	public void setString(String s)
	/* fixe le string */
		{
		this.segString = s;
		}

	public String getString()
		{
		return segString;
		}

	public void setFatherSegmentsList(Vector sfl)
		{
		fatherSegmentsList = sfl;
		}

	/**
	 * An empty list is treated as not yet computed and triggers calculateFathers.
	 */
	public Vector getFatherSegmentsList()
		{
		if (fatherSegmentsList==null || fatherSegmentsList.size()==0) {
			this.calculateFathers();
		}
		return fatherSegmentsList;
		}
	

	public void setOccList(OffsetPairList ol)
	/* fixe la liste des occurrences */
		{
		this.occList = ol;
		}

	public OffsetPairList getOccList()
		{
		return occList;
		}

	public void setCorpus(Corpus c)
		{
		corpus = c;
		}

	public Corpus getCorpus()
		{
		return corpus;
		}

	@Override
	public String toString()
	/*
	 * Retourne le string, c'est l'affichage de base.
	 * Utiliser makeString si on veut voir segstring suivi de la liste des
	 * occurrences
	 */
		{
		return segString;
		}

	public String toAsciiString()
		{
		return segString;
		}

	public String toCompleteAsciiString()

		{
		if (occList != null)
			{
			return segString + " (" + occList.size() + ")";
			}
		else
			{
			return segString + " (0)";
			}
		}

	public String makeString()
		/*
		 * retourne le string suivi des occurrences
		 */
		{
		if (occList == null)
			{
			return segString + " [] ";
			}
		else
			return segString + occList.toString();
		}

	public int stringLength()
		{
		return segString.length();
		}

	public int nbOcc()
	/* compte le nombre d'occurrences */
		{
		if (occList != null)
			{
			return occList.size();
			}
		return 0;
		}

	public int getOccListSize()
		{
		if (occList == null)
			{
			return 0;
			}
		else
			return occList.size();
		}

	public OffsetPair getOffsetPairAt(int i)
		{
		return (OffsetPair) occList.get(i);
		}

	/**
	 * Linear scan using OffsetPair.equals; a null occurrence list means no context.
	 */
	public boolean contextExists(OffsetPair op)
		/*
		 * Returns true if op is an occurrence value of the SegInContext
		 */
		{
		if (this.getOccList() == null){
			return false;
		}
		for (int i = 0; i < this.getOccListSize(); i++)
			{
			if (this.getOffsetPairAt(i).equals(op)) return true;
			}
		return false;

		}

	
	/**
	 * Add the offset pair op to the list of values (offset). If the list was
	 * not created, creates it
	 */
	public void addContext(OffsetPair op)
		{
		if (occList == null)
			occList = new OffsetPairList();
		occList.addElement(op);
		}


	/**
	 * Sorts occList in place as a side effect. Each occurrence is shifted to be relative to its
	 * sentence start plus the header length: a sentence at 100 and an occurrence (105,109) give
	 * (5+h, 9+h) with h the header length.
	 */
	public Vector makeSentenceContextsWithInterv(Corpus crps)
		{
		int j = 0;
		String hString = "";
		this.occList.quickSortOffset(); // sort occList by ascending offset values
		Vector contextsList = new Vector();
		// liste de textwithintervals
		Vector sentenceList = crps.getSentences();

		for (int i = 0; i < sentenceList.size(); i++)
			{
			OffsetPairList op = new OffsetPairList(); // liste pour calculer les occ ds phrase
			while (j < occList.size() && ((OffsetPair) occList.get(j)).getBegin() < ((Sentence) sentenceList.get(i)).getOffsetPair().getBegin())
				j++;
			// j is never reset, so this walk depends on occList being sorted and stops at the
			// first occurrence not fully inside sentence i.
			for (; j < occList.size() && ((OffsetPair) occList.get(j)).getBegin() >= ((Sentence) sentenceList.get(i)).getOffsetPair().getBegin() && ((OffsetPair) occList.get(j)).getEnd() <= ((Sentence) sentenceList.get(i)).getOffsetPair().getEnd(); j++)
				{
				hString="****************************************************\n"+
				"* \n"+
				"*****************************************************\n\n";
				op.add(new OffsetPair(((OffsetPair) occList.get(j))
					.getBegin()
					- ((Sentence) sentenceList.get(i)).getOffsetPair().getBegin()
					+ hString.length(), ((OffsetPair) occList.get(j)).getEnd()
					- ((Sentence) sentenceList.get(i)).getOffsetPair().getBegin()
					+ hString.length()));
				}

			{
			if (op.size() > 0)
				{
				contextsList.add(new TextWithInterval(hString+((Sentence)
					sentenceList.get(i)).readAll(), op));
				}
			}
			}

		return contextsList;
		}

	/**
	 * Compares with String.compareTo, so order is case-sensitive and by character code.
	 */
	public int compareTo(SegInContexts sic)
	// compare le string
		{
		return this.getString().compareTo(sic.getString());
		}

	@Override
	public int compareTo(Object sic)
		{
		return compareTo((SegInContexts) sic);
		}

	
	
	/** Static methods
	 * 
	 * Builds a SegInContexts from a string, with the occurrences of its words in sequence
	 * when the word forms of the corpus are computed
	 */
	public static SegInContexts makeSegInContextsFromString(String ss,Corpus crps) 
		{
		SegInContexts seginc = new SegInContexts(ss);
		if (crps != null && crps.isCorpusSegmented)
			{
			StringTokenizer stk = new StringTokenizer(ss," ");
			SegInContexts sic = stk.hasMoreTokens() ? makeSegInContextsFromALemma(stk.nextToken()) : null;
			while (sic != null && stk.hasMoreTokens())
				{
				SegInContexts next = makeSegInContextsFromALemma(stk.nextToken());
				sic = (next == null) ? null : sic.addAndMerge(next);
				}
			seginc = new SegInContexts(crps,ss,(sic == null) ? null : sic.getOccList());
			}
		else if (crps != null)
			{
			Global.likesMainFrame.displayConsole("   you have a corpus but your wform table is not computed please do this task");
			Util.printLog("in  makeSegInContextsFromString corpus exists but the wformtable don't something is wrong",true);
			}
			else
				{
				Util.debugMessage("SegInCOntexts", " corpus doesn't exist ");
				}

		return seginc;
		}

	
	/* merge a segInContext intwo the current segIncontexts
	 * (add all the occurrences to the trailing list)
 	 *  the current list will ultimately contains all the occ
	 *  of the sic added
	 */
	
	public void mergeSegInContexts(SegInContexts sic) {
		OffsetPair op;
		
		OffsetPairList opl=sic.getOccList();
	
		if (opl!=null) {
		if (occList == null)
			occList = new OffsetPairList();
		for (int i=0; i< opl.size();i++) {
			op=(OffsetPair) opl.elementAt(i);
			if (op!=null) {
				occList.addElement(op);
			}
		}
		}
	}
	
	/* ajoute la segmentation de niveau père */
	public void addFatherSegment(Segmentable seg)
		{

		fatherSegmentsList.addElement(seg);
		}

	/* Renvoie la segmentation de niveau père*/
	public Segmentable getFatherSegmentAt(int i)
		{
		if (fatherSegmentsList==null ||fatherSegmentsList.size()==0) this.calculateFathers();
		return (Segmentable) fatherSegmentsList.get(i);
		}

	public int getFatherSegmentsListSize()
		{
		if (fatherSegmentsList==null ||fatherSegmentsList.size()==0) this.calculateFathers();

		return fatherSegmentsList.size();
		}
	

	/**
	 * Runs only when Global.corpus exists and this segment has no corpus or the same instance.
	 * occList must be non-null. Fathers are appended, not reset.
	 */
	public void calculateFathers() {
		Segmentable oldFatherSeg=null;
		OffsetPair op;
		Segmentable fatherSegment;
		if (Global.corpus != null && (
			(corpus!=null && Global.corpus == corpus) || (corpus==null)))
			{
				for (int i=0;i<occList.size();i++){
					op=(OffsetPair) occList.get(i);
					fatherSegment=Global.corpus.giveContext(op.getBegin(),op.getEnd(),"Word");
					// Reference comparison: consecutive occurrences inside the same word context
					// add one father, so this list need not line up index by index with occList.
					if (oldFatherSeg!=fatherSegment){
						addFatherSegment(fatherSegment);
						oldFatherSeg=fatherSegment;
					}
				}
			// ne calcule que s'il y a un corpus, d'autre part comme les segmentation de niveau pere
			// sont des instances de classes de corpus il est nécéssaire que le père soit du même corpus
			}
	}
	
	
	/**
	 * Returns null when the key has no word list.
	 */
	public static SegInContexts makeSegInContextsFromALemma(String aString) {
		/* compose le segInContexts à partir d'un lemme*/
		SegInContexts sic;
		OffsetPairList opl=new OffsetPairList();
		Vector wl=Corpus.getAllWordsOfaKey(aString);
		if (wl !=null) {
			sic=makeSegInContextsFromAWord(wl);
			return sic;
		}
		
		return null;
		
	}
	
	/**
	 * wordList must not be empty; the first word gives the string of the whole result.
	 */
	public static SegInContexts makeSegInContextsFromAWord(Vector<Word> wordList) {
		/* recherche les offsetPairs du word*/
		OffsetPairList opl=new OffsetPairList();
		Word word;
		OffsetPair op;
		word=wordList.get(0); // le premier est représentatif
		SegInContexts sic=new SegInContexts(word.getString());
		for (int if1=0;if1<wordList.size();if1++){
			word=wordList.get(if1);
			op=new OffsetPair(word.getBeginOfSegment(),word.getEndOfSegment());
			opl.add(op);
		}
		sic.setOccList(opl);
		return sic;
		
	}
	
	/**
	 * Keeps a pair only when sic's occurrence starts 1 to 3 offsets after this one ends. With
	 * op1=(10,14), begins 15, 16 and 17 match, 14 and 18 do not. The result spans op1's begin to
	 * op2's end, has no corpus, and costs size1*size2 comparisons.
	 */
	public SegInContexts addAndMerge(SegInContexts sic)
		/* calcule lemme1+lemmme2
		 * avec miseene facteur s'il s'agit d'occurrence differemtes (must be the same corpus !
		 */
		{
		OffsetPair op1,op2;	
		OffsetPairList opl;
		String hString;
		
		hString=this.segString+" "+sic.segString;
		opl=new OffsetPairList();
		for (int i=0;i< this.getOccListSize(); i++ ){
			op1=(OffsetPair) this.occList.get(i);
			for (int j=0;j<sic.getOccListSize(); j++) {
				op2 =(OffsetPair) sic.occList.get(j);
				if (op1.getEnd() < op2.getBegin() && op2.getBegin() < op1.getEnd() + 4) {
					opl.add(new OffsetPair(op1.getBegin(), op2.getEnd()));
				}
			}
		}
			
		SegInContexts segCont = new SegInContexts(hString);
		segCont.setOccList(opl);
		return (segCont);
		}
	
	} // end class
