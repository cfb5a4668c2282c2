package fr.valvolio.likes.term;

import fr.valvolio.likes.proglikes.Global;
import fr.valvolio.likes.proglikes.SegInContexts;

import java.io.Serializable;

public class CandidateTerm implements Serializable,Comparable {

	private static final long serialVersionUID=6506554036909251023L;
	private String name;
	private String language;
	SegInContexts sicCTerm;
	
	/**
	 * Returns a term of the segment registered for this string if one exists (the list holds the
	 * segments of the terms). Otherwise it creates one and registers it here, because the
	 * SegInContexts constructors do not register themselves.
	 */
	public static CandidateTerm createCandidateTerm(SegInContexts s) {
		String name=s.getString();
		int k=Global.listOfCandidateTermCreated.indexOf(name);
		if (k==-1) {
			CandidateTerm cT=new CandidateTerm(s);
			Global.listOfCandidateTermCreated.addCandidateTerm(cT);
			return cT;
		} else {
			CandidateTerm cT=new CandidateTerm((SegInContexts) Global.listOfCandidateTermCreated.elementAt(k));
			return cT;
		}

	}
	


	public CandidateTerm(String name) {
		this(name,Global.language);
	}

	/**
	 * Unlike the SegInContexts constructors, this one adds itself to listOfCandidateTermCreated.
	 */
	public CandidateTerm(String name,String language) {
		this.name=name;
		this.sicCTerm=new SegInContexts(name);
		this.language=language;
		Global.listOfCandidateTermCreated.addCandidateTerm(this);
	}

	public CandidateTerm(SegInContexts s) {
		this(s,Global.language);
	}
	
	public CandidateTerm(SegInContexts sic,String language) {
		this.sicCTerm=sic;
		String str=sicCTerm.getString();
		this.name=str;
		this.language=language;
	}


	@Override
	public int compareTo(Object o) {
		String other=(o instanceof CandidateTerm) ? ((CandidateTerm) o).name : o.toString();
		return this.name.compareTo(other);
	}

	public String toAsciiString(){
     return name;
	}

	String makeLineToStore(){
		String line="";
		line=line+"[";
		line=line+"name="+name+"]";
		line=line+"[language="+language+"]";
		line=line+"]";
		return line;
	}
	

}
