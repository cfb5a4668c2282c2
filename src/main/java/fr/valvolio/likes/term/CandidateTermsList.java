/*
 * Keeps candidate terms as SegInContexts in collator order, with no two entries the collator
 * treats as equal. Each entry is saved as its string plus its occurrence list, and saved lines are
 * parsed back into entries. Lookups through indexOf and alreadyPresent match by string. addElement
 * and interpretAndAddLine both pass through addCandidateTerm, so collected or loaded items keep
 * that order. Double-clicking an entry opens a term form window.
 */
package fr.valvolio.likes.term;

import fr.valvolio.likes.proglikes.Global;
import fr.valvolio.likes.proglikes.SegInContexts;
import fr.valvolio.likes.proglikes.SegInContextsList;
import fr.valvolio.likes.proglikes.SetOfWords;
import fr.valvolio.likes.termwindows.TermFormFrame;
import fr.valvolio.util.OffsetPair;
import fr.valvolio.util.OffsetPairList;
import fr.valvolio.util.FileOut;
import fr.valvolio.util.Util;

import java.io.File;
import java.io.IOException;
import java.util.StringTokenizer;

public class CandidateTermsList extends SegInContextsList {

	private static final long serialVersionUID=-7172389807889421454L;

	/**
	 * Linear scan using exact string equality, which is not the collator comparison used when
	 * inserting.
	 */
	public boolean alreadyPresent(String str){
		for (int i=0;i<size();i++){
			SegInContexts segInContexts=(SegInContexts) elementAt(i);
			if (segInContexts.getString().compareTo(str)==0){
				return true;
			}
		}
		return false;
	}

	/** by string, so that a form or segment collected again (ClickableListFrame) is spotted */
	public int indexOf(Object o) {
		// Wraps the object's string in a new SegInContexts, so any object whose toString matches a
		// stored term is found.
		return segInContextsExists(new SegInContexts(o.toString()));
	}
	
	/** inserts the candidate term in collator order, ignoring duplicates */
	public void addCandidateTerm(SegInContexts segInContexts) {
		String candidTerm=segInContexts.getString();
		SegInContexts k;
		// Inserts before the first element the collator ranks after the new term. An equal element
		// stops without adding, and reaching the end appends. Example: "beta" into [alpha, gamma]
		// lands at index 1.
		for (int i=0;i<size();i++) {
			k=getSegInContextsAt(i);
			if (Util.getCollator().compare(k.getString(), candidTerm)>0) {
				insertElementAt(segInContexts,i);
				return;
			} else if (Util.getCollator().compare(k.getString(), candidTerm)==0) {
				System.out.println(" CT déjà là");
				return;
			}
		}
		add(segInContexts);
	}

	/** a collected form or segment (ClickableListFrame) goes in collator order too */
	public void addElement(Object o) {
		addCandidateTerm(o instanceof SetOfWords ? ((SetOfWords) o).makeSegInContexts() : (SegInContexts) o);
	}
	
	public void addCandidateTerm(CandidateTerm cT) {
		addCandidateTerm(cT.sicCTerm);
	}

	public void removeCandidateTerm(int i){
		removeElementAt(i);
	}

	public String getCandidateTerm(int i){
		String str=elementAt(i).toString();
		// Drops a trailing "[ ]" from the element's text, so "term[ ]" gives "term".
		if (str.endsWith("[ ]")){
			str=str.substring(0,str.length()-3);
		}
		return str;
	}

	public int nbOfCandidateTerms(){
		return size();
	}

	public void saveCandidateTermsList(String fileName) {
		Util.printLog("Saving "+size()+" elements in "+fileName,true);
		// saveBack runs only when the list is non-empty and was saved before; save runs regardless.
		if (size()>0 && new File(fileName).exists()) {
			try {
				saveBack(fileName);
			} catch (java.io.IOException e) {
				Util.handleException(this,e,true);
			}
		}
		try{
			save(new FileOut(fileName,Global.encoding,false)); // read back in Global.encoding
		} catch (java.io.IOException e) {
			Util.handleException(this,e,true);
		}
	}
	
	@Override
	public String makeLineToStore(int i) {
		String line=cTListIthString(i)+" ";
		// A term with no occurrence list is stored as the term followed by one space.
		if (((SegInContexts) get(i)).getOccList()!=null)
			line+=((SegInContexts) get(i)).getOccList().toString();
		return line;
	}
		
	@Override
	public void interpretAndAddLine() {
		// The term is the text before the first "[". Each "[" or "[[" must be followed by a
		// start, one skipped token and an end, e.g. "[ 12 , 16 ]" gives (12,16).
		int b=(this.line+"[").indexOf('[');
		// Appending "[" means a line without any "[" gets b equal to its length, so the whole line
		// is the term and no offsets are read.
		StringTokenizer st=new StringTokenizer(this.line.substring(b));
		String str1=this.line.substring(0,b).trim();
		OffsetPairList occList=new OffsetPairList();
		SegInContexts segInContexts=new SegInContexts(str1);
		String str;
		while (st.hasMoreTokens()) {
			str=st.nextToken();
			if (str.equals("[[")||str.equals("[")) {
				// Throws NumberFormatException on a non-numeric token and NoSuchElementException
				// when tokens run out.
				int offset1=Integer.parseInt(st.nextToken());
				str=st.nextToken();
				int offset2=Integer.parseInt(st.nextToken());
				OffsetPair op=new OffsetPair(offset1,offset2);
				occList.add(op);
			}
		}
		segInContexts.setOccList(occList);
		// Goes through the collator check, so a line whose term is already present is dropped
		// along with its offsets.
		this.addCandidateTerm(segInContexts);
	}

	public void loadCandidateTermsList(String fileName) {
		try {
			boolean exists=(new File(fileName)).exists();
			// A missing file is only logged and leaves the list unchanged.
			if (!exists){
				Util.printLog("File "+fileName+" does not exist ",true);
			} else{
				load(fileName, Global.encoding);
				Util.printLog("Canditate term list loaded corerectly",true);
			}
		} catch (java.io.IOException e) {
			System.out.println("- Error loading CandidateTermsList");
			Util.handleException(this,e,true);
		}
	}
	
	public String cTListIthString(int i) {
		return ((SegInContexts) this.elementAt(i)).getString();
	}
	
	@Override
	public void doubleClickedItemAction(int i) {
		// A negative index, meaning no item, does nothing.
		if  (i<0) return;

		TermForm termForm=TermForm.createTermForm(getSegInContextsAt(i));
		TermFormFrame.createTermFormFrame(termForm,termForm.getCorpus()).myShow();

	}
}
