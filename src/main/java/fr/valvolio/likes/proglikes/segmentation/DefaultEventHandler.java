/*
 * Builds the Text, Paragraph and Sentence tree from segmentation events. Each event toggles the
 * segment of its type: if none is open, it creates one at the event position and attaches it to
 * the enclosing open segment; otherwise it sets the segment's end and increments a Corpus counter.
 * The open segments sit in static fields, and DefaultSegmenter reads them to decide what to close.
 */
package fr.valvolio.likes.proglikes.segmentation;

import fr.valvolio.likes.proglikes.Corpus;
import fr.valvolio.likes.proglikes.Global;
import fr.valvolio.likes.proglikes.Paragraph;
import fr.valvolio.likes.proglikes.Sentence;
import fr.valvolio.likes.proglikes.Text;

public class DefaultEventHandler implements SegmentationEventHandler {

	/**
	 * These are static, so the whole program has at most one open sentence, paragraph and text.
	 * Null means none is open.
	 */
	public static Sentence sentence=null;
	public static Paragraph paragraph=null;
	public static Text text=null;
	
	// type 1 : phrase, 2 : paragraphe, 3 : texte ;
	// un événement ouvre le segment courant s'il n'existe pas, sinon il le ferme
	public void handleSegmentationEvent(SegmentationEvent event ) {
	
		
		if(event.type==1){
		
			if(sentence==null){
				sentence = new Sentence(event.position);
				// DefaultSegmenter.openSentence opens a paragraph before it sends a sentence
				// event, so the new sentence normally gets an open parent.
				sentence.addSegmentToSuperSegment(paragraph);
				
			}
			else{
				sentence.setEndOfSegment(event.position);
				// A sentence event therefore closes only when a sentence is open; a second event
				// at the same point would open a new one.
				Corpus.NB_SENTENCES++;
				sentence=null;
			}
		}
		
		else
		if(event.type==2){
			
			if(paragraph!=null){
				paragraph.setEndOfSegment(event.position);
				Corpus.NB_PARAGRAPHES++;
				paragraph=null;
			}
			else{		
				paragraph=new Paragraph(event.position);
				paragraph.addSegmentToSuperSegment(text);
			}
		}
		
		else		
		if(event.type==3){
			if(text!=null){
				text.setEndOfSegment(event.position);
				Corpus.NB_TEXTS++;
				text=null;
			}
			else
				if(text==null){							
					text=new Text(event.position);
					text.addSegmentToSuperSegment(Global.corpus);
					
					}					
			
		}
	
	}

}
