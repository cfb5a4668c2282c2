package fr.valvolio.likes.proglikes;

import fr.valvolio.util.OffsetPair;

/**Provide all the methods concerning a Segment of Word Form 
 * 
 * The segments are defined in AbstractSegment, addional information is added in this class
 */

public class Segment extends AbstractSegment {
	
	/**
	 * Set only by the constructors taking lev; null otherwise.
	 */
	private Class level;

	public Segment(int born1,int born2)
		{
		super(born1,born2);
		}
	
	public Segment(OffsetPair offsetPair) {
		super(offsetPair);
		}

	public Segment() {
		}
	
	@Override
	public String getIdentifier()  {
		return "Must implement this method" ;
		}

	
	public Segment(int b,int e,Class lev) {
		super(b,e);
		level=lev;
	}
	
	public Segment(OffsetPair op,Class lev) {
		super(op);
		level=lev;
	}
	
	public Class getLevel() {
		return level;
	}

	@Override
	public String getClassName() {
		return "";
	}
} //end class
