package fr.valvolio.likes.proglikes;

import fr.valvolio.util.OffsetPair;
import fr.valvolio.util.OffsetPairList;
import fr.valvolio.util.Util;

import java.io.IOException;

/** Un SegmentList est une liste de segmentation ,
 * elle peut être construite à partir d'un fichier
 * texte, elle comporte plusieurs méthodes permettant de manipuler cette liste
 */

public class SegmentList extends OffsetPairList {


	private static final long serialVersionUID = -4668168681015403325L;

	/**
	 * Reads a tag then an offset pair. Tags are case-sensitive; unknown tags are consumed and
	 * dropped.
	 */
	@Override
	public void interpretAndAddLine() {
	/*
	 * Lit la prochaine ligne (type de segment et paire d'offsets)
	 * et ajoute le segment correspondant ; les mots sont ajoutés au corpus
	 */
		String tag;
		try {
			tag=readWform();
			OffsetPair offsetPair=readOffsetPair();
			if (tag.compareTo("Text")==0) 
				{
				this.addElement(new Text(offsetPair.getBegin(),offsetPair.getEnd()));
			}
			if (tag.compareTo("Paragraph")==0) 
				this.addElement(new Paragraph(offsetPair.getBegin(),offsetPair.getEnd()));
			if (tag.compareTo("Sentence")==0) 
				this.addElement(new Sentence(offsetPair.getBegin(),offsetPair.getEnd()));
			// Words are kept in this list and also go to the corpus word table with their text.
			if (tag.compareTo("Word")==0) {
				Word word=new Word(offsetPair.getBegin(),offsetPair.getEnd());
				Corpus.addWord(word,word.readAll());
				this.addElement(word);
		
				}
		}catch(IOException e){
			Util.handleException(this,e,true);
		}
	}


	@Override
	public String makeLineToStore(int offset) {
		/*
		*retourne la representation en offsets du segment a cette position
		*/
		return ((AbstractSegment) this.get(offset)).toOffsetString();
	}	

	/**
	 * Same as above: offset is the index of the segment in the list.
	 */
	public int getBeginOfNthSegment(int offset) {
		return ((AbstractSegment) this.get(offset)).getBeginOfSegment();
	}

	public void printList() {
		AbstractSegment as;
		for (int i=0; i < this.size();i++) {
			as=(AbstractSegment) this.get(i);
			System.out.println("segment="+ as.toString());
		}
	}
}
