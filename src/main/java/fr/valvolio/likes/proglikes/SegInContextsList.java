/*
 * Holds a sortable list of SegInContexts entries, each a string with its occurrence offsets, and
 * finds entries by exact string. A double-click opens a contexts window for an entry that has
 * occurrences. The static builders collect corpus words that contain a query string; for a query
 * of several words they combine the per-word lists pairwise so that only adjacent occurrences
 * survive. Saving writes alternating lines of string and begin offsets, and loading rebuilds each
 * end from the string length.
 */
package fr.valvolio.likes.proglikes;

import fr.valvolio.likes.windows.ContextsWindow;
import fr.valvolio.likes.windows.ListResultsWindow;
import fr.valvolio.util.DataVector;
import fr.valvolio.util.OffsetPair;
import fr.valvolio.util.OffsetPairList;
import fr.valvolio.util.SortableDataVector;
import fr.valvolio.util.Util;
import fr.valvolio.windows.ClickableVector;

import java.awt.Font;
import java.awt.Frame;
import java.io.File;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

/** Provides a list of segmented sequences in context with their occurrence
 * 
 * Description : Vector of SegInContexts (String + vector of chunk of text)
 */

public class SegInContextsList extends SortableDataVector implements ClickableVector {

	public SegInContextsList() {
      	super();
	}
	
	/** Returns the index of the SegInContexts having the same string, -1 if none
	 *
	 */
	
	public int  segInContextsExists(SegInContexts sic) {
	// retourne l'indice du segInContext correspondant à la chaine de sic
		
		for (int i = 0; i < this.size(); i++)
			{
			// Exact String.compareTo equality, not the collator used by addElementAlphSorted. The
			// scan is linear and the first match wins.
			if (this.getSegInContextsAt(i).getString().compareTo(sic.getString()) == 0)
				{
				return (i);
				}
			}
		return -1;
	}
	
	public SegInContexts getSegInContextsAt(int i)
	/* returns the segInContextsAt i position of the list*/
		{
		return (SegInContexts) this.get(i);
		}
	
	@Override
	public void doubleClickedItemAction(int index) {
		// A negative index means nothing is selected, so return before get would throw.
		if (index<0) return;
	SegInContexts sic = this.getSegInContextsAt(index);
	
	System.out.println( "**************sic="+sic.getString() +" OccListSize="+sic.getOccListSize());
		
	// A window is only built when there is at least one occurrence to show.
	if (sic.getOccListSize() > 0)
		{
		String name = "Contexts of " + "\"" + sic.getString() + "\"";
		new ContextsWindow(name, Global.corpus,sic);
	}

}

	public int  elementExists(Object obj) {
		// The cast throws ClassCastException for anything that is not a SegInContexts.
		SegInContexts sic=(SegInContexts) obj;
		return segInContextsExists(sic);
	}

	@Override
	public void sortByAlpha() {
		this.quickSortCompAlpha();
	}

	@Override
	public void sortByFreq() {
		
	}
	
	public void displaySentenceContexts(int i,Corpus crps,Frame frame) throws IOException 
		{
		((SegInContexts) this.elementAt(i)).makeSentenceContextsWithInterv(crps);
		Util.openFrame(new ContextsWindow("context window", crps), false);

		}
	
	public void displayAsClickableList() {
		Font displayFont = new Font(Global.font,  Font.PLAIN, Global.fontSize);
		String mess;
		// Lists of 10000 entries or more open no window at all.
		if (this.size() < 10000)
			{
			mess = " New Forms";
			ListResultsWindow wordListWindow=new ListResultsWindow("Forms list", this,
				Global.corpus, mess, Global.iconLiia, displayFont);
			}
		}
	
	/*
	 * insert newSic in the sorted list 
	 */
	
	public void addElementAlphSorted(SegInContexts newSic) {
		SegInContexts sic;
		int length=this.size();
		
		// The test compares makeString, which is the string plus its occurrence list, so two
		// entries with equal strings but different occurrences are both kept. For the list [a, c]
		// and new entry b, index 0 compares lower and index 1 compares higher, so b goes in at 1.
		if (length==0) this.addElement(newSic);
		else {
			for (int i=0;i<length;i++) {
				sic=(SegInContexts)this.elementAt(i);
				if (Util.getCollator().compare(sic.makeString(),newSic.makeString())==0) {
					return;
				}
				else {
					if (Util.getCollator().compare(sic.makeString(),newSic.makeString())>0) {
						this.insertElementAt(newSic,i);
						return;
					}
					
				}
			}
			// Every existing entry sorts at or below newSic, so newSic is appended at the end.
			this.addElement(newSic);
		}
	}
	/*
	 *  Integrates identical SegInContexts into one SegInContexts
	 */

	public void compactList()
			{
			String hString="",hString2="";
			SegInContexts sicref=new SegInContexts(""),sic;
			// Walks backwards and expects equal strings to be adjacent, as after an alphabetical
			// sort. For [x, x, y], y becomes the reference, then the x at index 1 becomes the
			// reference. The x at index 0 then absorbs its occurrences, and index 1 is removed.
			for (int i=this.size()-1;i>=0;i--)
				{
				sic=(SegInContexts) this.elementAt(i);
				hString2=sic.toString();
				if (hString2.compareTo(hString)==0)
					{
					sic.mergeSegInContexts(sicref);
					if (i+1<this.size()) this.remove(i+1);
					}
				else
					{
					hString=hString2;
					sicref=sic;
					}
				}
			}
	
	
	@Override
	public void addElement(Object obj) {
	//ajoute un element à la liste transorme si necessaire au cas où l'objet donnée provient d'un setofwords
		if (obj instanceof SetOfWords) {
			// A SetOfWords is converted to a SegInContexts before storing. addElementAlphSorted
			// goes through this conversion too.
			this.add(((SetOfWords) obj).makeSegInContexts());
		}
		else this.add(obj);
	}			
	
	@Override
	public String saveToFile(String outputFilename){
		 // Stays empty when saving fails, so the caller receives "" instead of an absolute path.
		 String outPath = "";
		 DataVector dvector = new DataVector();
		 for (int i = 0; i < this.size(); i++) {
			 SegInContexts sic = this.getSegInContextsAt(i);
			 String soffs = new String();
			 for (int j = 0; j < sic.getOccListSize(); j++) {
				 int offset = sic.getOffsetPairAt(j).getBegin();
				 // Only begin offsets are written, each followed by a space. Ends are not stored.
				 soffs += offset + " ";
			 }
			 dvector.addElement(sic.getString());
			 dvector.addElement(soffs);
		 }
		 try {
			dvector.save(outputFilename);
		
		    System.out.print("[OK] SegInContextsList saved as " + outputFilename);
		    outPath = new File(outputFilename).getAbsolutePath();
		    
		} catch (Exception e) {
			System.out.print("\n[ERROR] saving SegInContextsList");
			
		}
		 File file = new File(outputFilename);
		 return outPath;
	 }
	
	

	
	@Override
	public void loadFromFile(String inputFilename){
		this.clear();
		DataVector datavector;
        try {
        		datavector = new DataVector(inputFilename);
        }catch (IOException e) {
        	e.printStackTrace();
        	return;
        }
        // Entries are read as pairs of string and offset line. A trailing unpaired element is
        // ignored.
        for (int i = 0; i < datavector.size() - 1; i=i+2) {
        	String segstring = (String) datavector.get(i);
        	StringTokenizer st = new StringTokenizer((String) datavector.get(i+1));
        	SegInContexts sicontexts = new SegInContexts(segstring);
        	OffsetPairList occList = new OffsetPairList();
        	while (st.hasMoreTokens()) {
                // A non-numeric token throws NumberFormatException, which is not caught here.
                int offset = Integer.parseInt(st.nextToken());
                // The end is derived from the string length: "le chat" at 120 gives (120, 127).
                occList.add(new OffsetPair(offset, offset + segstring.length()));
            }
	        sicontexts.setOccList(occList);
	        this.add(sicontexts);
		} 
	}
	
	public void saveAsciiToFile(String outputFilename){}
	
	public void saveCompleteAsciiToFile(String outputFilename){}
	
	
	/**
	 * Returns a SegInContextList containing all the words containing the string
	 * @param s string corresponding to the word 
	 * @return the list of the matching words with their occurrences
	 */
	
	public static SegInContextsList makeSegInContextsListFromALemma(String s) {
		SegInContextsList sicl=new SegInContextsList();
		Vector wordsList,wl1;
		String str;
		SegInContexts sic;
	
		wordsList=Corpus.getAllWordStrings();
		for (int i=0; i<wordsList.size();i++) {
			str=(String) wordsList.get(i);
			int index=-1;
			// The indexOf search runs only when the candidate word is at least as long as s.
			int l1=str.length(),l2=s.length();
			if (l1>=l2) index= str.indexOf(s);
			
			// Keeps a word that contains s, is longer than 3 characters, and is at most 5
			// characters longer than s. With s = "chant", "chanter" (7) is kept and
			// "chantonnerons" (13) is rejected.
			if (index!=-1 && l1>3 && l1 <= l2+5) {
				wl1=Corpus.getAllWordsOfaKey(str);
				sic=SegInContexts.makeSegInContextsFromAWord(wl1);
				
		
				if (sic!=null && sic.getOccListSize()!=0) {
				
					sicl.add(sic);
					
					}
				}
			}

	return sicl;
		
		
	}

	/**
	 * Prints the sic strings on the standard output
	 */
	public void printSegInContexts() {
		SegInContexts sic;
		for (int i=0;i<this.size();i++) {
			sic=(SegInContexts) this.get(i);
			if (sic!=null) System.out.println("********** mot ="+sic.getString());
		}
	}

	public static SegInContextsList makeSegInContextsListFromLemmas(String s) {
		Vector wordsList=null;
		StringTokenizer stk;
		String word;
		SegInContextsList sicl1,sicl;
		
		wordsList=Corpus.getAllWordStrings();
		Vector v=new Vector();
		stk=new StringTokenizer(s," ");
		// s needs at least one token, or nextToken throws NoSuchElementException.
		word=stk.nextToken();
		
		sicl=SegInContextsList.makeSegInContextsListFromALemma(word);
		while (stk.hasMoreTokens()) {
			word=stk.nextToken();
			sicl1=SegInContextsList.makeSegInContextsListFromALemma(word);
			if (sicl1==null ) {
				return null;
			}
			// Each further word is combined with the result so far, so the phrase is built left to
			// right.
			sicl=mergeSeqList(sicl,sicl1);
		}
		return sicl;
	}

	public static SegInContextsList mergeSeqList(SegInContextsList sicl1,SegInContextsList sicl2) {
		/*
		 * caclule lemme1+lemme2
		 */
		SegInContexts sic1, sic2,segInCx;

		SegInContextsList sicl=new SegInContextsList();
		segInCx=null;

		// Tries every pair of non-empty entries. addAndMerge keeps an occurrence pair when the
		// second one starts after the first ends and less than 4 characters later. The kept pair
		// spans from the first begin to the second end. For example, (10,14) with (16,20) gives
		// (10,20), while (10,14) with (18,22) is rejected.
		for (int i1=0;i1<sicl1.size();i1++) {
			 sic1=(SegInContexts) sicl1.get(i1);
			 
			 if (sic1==null || sic1.getOccListSize()==0) continue;
			 
			 for (int i2=0;i2<sicl2.size();i2++) {
				 sic2=(SegInContexts) sicl2.get(i2);
				 if (sic2==null ||sic2.getOccListSize()==0) continue;
				 if (sic1!=null && sic1.getOccListSize()!=0 ) 
					 segInCx=sic1.addAndMerge(sic2);
					 
				 // Combinations with no adjacent occurrences are dropped, so the result holds at
				 // most size1 × size2 entries.
				 if (segInCx!=null && segInCx.getOccListSize()!=0) sicl.add(segInCx);
			 }
		}
		return sicl;
	}
	
}
