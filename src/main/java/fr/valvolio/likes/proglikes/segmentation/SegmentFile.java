package fr.valvolio.likes.proglikes.segmentation;

import fr.valvolio.likes.proglikes.Corpus;
import fr.valvolio.likes.proglikes.Global;
import fr.valvolio.likes.proglikes.Sentence;
import fr.valvolio.likes.proglikes.Word;
import fr.valvolio.util.FileIn;
import fr.valvolio.util.OffsetPair;
import fr.valvolio.util.RandomSetOfTexts;
import fr.valvolio.util.Util;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringReader;
import java.util.Vector;

/**
 * Splits a text file into word forms and sentences. Each form goes to Corpus.wordTable and, by its
 * case pattern, to one of the Global form lists; each sentence end is sent to the handlers.
 */
public class SegmentFile extends FileIn {
	String fileTextName;
	/** current offset in the text (initialised inside processingWforms() ) */
	int currentOffset;
	int firstOffsetOfSentence;
	int firstPosition;
	int currentChar;
	int firstChar;
	boolean newline;
	int lineSeparatorLength;
	String currentWform;

	/** pour traiter les acronymes */
	StringBuffer currentAcronym;
	int firstPositionAcronym;
	boolean firstCharUpper;
	boolean firstCharNotLetter;
	boolean hasBadChars;
	boolean otherCharsUpper;
	boolean otherCharsLower;
	boolean sentenceBeginning;
	/** Current Line being read */
	String currentLine;
	StringReader currentLineReader;
	OffsetPair currentSentencePosiPair;
	OffsetPair currentSentenceOffsetPair;
	RandomSetOfTexts rsot;
	Word word;
	private Vector<SegmentationEventHandler> handlers=new Vector<SegmentationEventHandler>();
	
	public SegmentFile(String fileTextName) throws FileNotFoundException,IOException {
		super(fileTextName);
		this.fileTextName=fileTextName;
		this.rsot=Global.corpus.getRandomSetOfTexts();
	}

	/** stores currentWform as a word, storing first any pending acronym */
	private void storeOneWform(){
		// un acronyme en attente est stocké avant le mot courant
		if (currentAcronym.length()>0){
			//store the acronyme
			int position=firstPosition;
			// The pending acronym is stored first with hasBadChars set, so it lands in the
			// miscellaneous list. The buffer is cleared before the nested call so that call does
			// not recurse again; the saved position and form are restored afterwards.
			firstPosition=firstPositionAcronym;
			String wform=currentWform;
			currentWform=currentAcronym.toString();
			currentAcronym=new StringBuffer();
			boolean badChars=hasBadChars;
			hasBadChars=true;
			storeOneWform();
			hasBadChars=badChars;
			firstPosition=position;
			currentWform=wform;
		}
		// gestion des listes de mots
		if (hasBadChars){
			if (Global.miscellaneousWformsVector.indexOf(currentWform)==-1){
				Global.miscellaneousWformsVector.addElement(currentWform);
			}
		} else if (firstCharUpper){
			// il faut au moins un autre caractère !
			if (currentWform.length()>1){
				if (otherCharsLower){
					// pas déjà présent
					if (Global.preWformsVector.indexOf(currentWform)==-1){
						Global.preWformsVector.addElement(currentWform);
					}
				// Maj avec plusieurs Maj
				} else if (otherCharsUpper){
					// pas déjà présent
					if (Global.allUpperCaseWforms.indexOf(currentWform)==-1){
						Global.allUpperCaseWforms.addElement(currentWform);
					}
				}
			} else{
				// pas déjà présent
				if (Global.miscellaneousWformsVector.indexOf(currentWform)==-1){
					// miscellaneous
					Global.miscellaneousWformsVector.addElement(currentWform);
				}
			}
		} else if (firstCharNotLetter){
			// pas déjà présent
			if (Global.notBeginningWithLetterVector.indexOf(currentWform)==-1){
				Global.notBeginningWithLetterVector.addElement(currentWform);
			}
		}
		// The word spans its length in chars from firstPosition: a 5-char form at position 115 gives
		// Word(115, 120).
		word = new Word(firstPosition, firstPosition+currentWform.length());
		Corpus.NB_FORMS++;
		Corpus.wordTable.addWord(word,currentWform);
		currentWform="";
		sentenceBeginning=false;
	}
	
	/** segment words, acronyms, sentences, etc. from a text file */
	public void processingWforms() throws IOException{
		currentOffset=rsot.currentOffset-1+1;
		firstOffsetOfSentence=currentOffset+1;
		firstPosition=currentOffset;
		int oldOffset;
		int lengthInBytes;
		boolean check=false;
		int length=rsot.length;
		Sentence segment=new Sentence(currentOffset);
		boolean previousCharDot=false;
		currentAcronym=new StringBuffer();
		sentenceBeginning=true;
		int blank=0;
		try {
		while ((currentLine=readLineWithCount())!=null){
			lineSeparatorLength=getLineTerminationCharsCount();
			lengthInBytes=Util.lengthInBytes(currentLine);
			oldOffset=rsot.getCurrentOffset();
			boolean sentenceStart=false;
			currentLineReader=new StringReader(currentLine);
			boolean good=true;
			String status="";
			newline=false;
			while (good){
				status=nextWform();
				// on ne traite le caractère courant que si on n'est pas arrivé en
				// fin de ligne
				if (!newline){
					// The reference comparison with "eol" works only because nextWform returns
					// that literal.
					if ((status=="eol")||(currentChar==-1)){
						good=false;
					}
					// si status="" currentWform est un mot et currentChar le caractère
					// qui a servi à déterminer la fin du mot
					if (!sentenceStart){
						if (previousCharDot){
							sentenceStart=true;
						}
					}
					// 46, 63 and 33 are '.', '?' and '!', the sentence-ending marks.
					if ((currentChar==46)||(currentChar==63)||(currentChar==33)){
						previousCharDot=true;
						int wsLength=currentWform.length();
						// A mark with no word before it closes a sentence only if the previous
						// mark did not already do so, so "..." or "?!" ends a single sentence.
						if (wsLength==0){
							if (!sentenceStart){
								// deux signes de ponct consécutifs
								segment.setEndOfSegment(currentOffset);
								SegmentationEvent segmentationEvent=new SegmentationEvent(segment,SegmentationEvent.SENTENCE,currentOffset);
								notify(segmentationEvent);
								firstOffsetOfSentence=currentOffset+1;
								segment=new Sentence(firstOffsetOfSentence);
								sentenceBeginning=true;
							}
						} else if (wsLength==1){
							// acronyme
							if (firstCharUpper&&(currentChar==46)){
								if (currentAcronym.length()==0){
									firstPositionAcronym=firstPosition;
								}
								currentAcronym.append((char) firstChar);
								currentAcronym.append((char) currentChar);
								continue;
							} else{
								storeOneWform();
								segment.setEndOfSegment(currentOffset);
								SegmentationEvent segmentationEvent=new SegmentationEvent(segment,SegmentationEvent.SENTENCE,currentOffset);
								notify(segmentationEvent);
								firstOffsetOfSentence=currentOffset+1;
								segment=new Sentence(firstOffsetOfSentence);
								sentenceBeginning=true;
							}
						} else{
							storeOneWform();
							segment.setEndOfSegment(currentOffset);
							SegmentationEvent segmentationEvent=new SegmentationEvent(segment,SegmentationEvent.SENTENCE,currentOffset);
							notify(segmentationEvent);
							firstOffsetOfSentence=currentOffset+1;
							segment=new Sentence(firstOffsetOfSentence);
							sentenceBeginning=true;
						}
					} else{
						// Any other terminator clears the mark state and stores the form it ended.
						previousCharDot=false;
						sentenceStart=false;
						// != compares references; empty forms here are always the "" literal set
						// in this class.
						if (currentWform!=""){
							storeOneWform();
						}
					}
				} else{
					good=false;
				}
			}
			if (currentWform!=""){
				storeOneWform();
			}
			if (currentOffset==oldOffset){
				blank++;
			}
			// The -1 offsets the increment nextWform makes before each read. Example: oldOffset
			// 100, a 10-byte line and a 2-char CRLF give 111.
			currentOffset=oldOffset+lengthInBytes+lineSeparatorLength-1;
		}
		if (currentAcronym.length()>0){
			firstPosition=firstPositionAcronym;
			currentWform=currentAcronym.toString();
			currentAcronym=new StringBuffer();
			hasBadChars=true;
			storeOneWform();
		}
		if (!sentenceBeginning){
			segment.setEndOfSegment(currentOffset);
			notify(new SegmentationEvent(segment,SegmentationEvent.SENTENCE,currentOffset));
		}
		} finally {
			close();
		}
	}

	/**
	 * Reads the next word form of the current line
	 * and provides status ("eol" at end of line, "" otherwise).
	 * It modifies "hasBadChars" (when the word ends on a character that is neither a form
	 * character, a space nor a punctuation mark).
	 */
	private String nextWform() throws IOException {
		newline=false;
		StringBuffer sb=new StringBuffer();
		currentChar=currentLineReader.read();
		// currentOffset advances once per char read, including the terminator and the end-of-line
		// read.
		currentOffset++;
		// fin de ligne
		if (currentChar==-1){
			currentWform="";
			newline=true;
			return "eol";
		}
		firstChar=currentChar;
		// tiret : pas de mot
		if (firstChar==45){
			return "";
		}
		hasBadChars=false;
		// The case flags are set only for a leading letter or digit; a digit leaves
		// firstCharNotLetter true.
		if (Characters.isFormCharacter(currentChar)){
			if (Character.isLetterOrDigit((char) firstChar)){
				firstCharNotLetter=true;
				if (Character.isUpperCase((char) firstChar)){
					firstCharUpper=true;
					firstCharNotLetter=false;
				} else{
					firstCharUpper=false;
					if (Character.isLowerCase((char) firstChar)){
						firstCharNotLetter=false;
					}
				}
			}
			firstPosition=currentOffset;
			// Both flags start true and are cleared by the first following form char that breaks
			// the pattern, so a one-char form keeps both true.
			otherCharsUpper=true;
			otherCharsLower=true;
			while (Characters.isFormCharacter(currentChar)){
				sb.append((char) currentChar);
				currentChar=currentLineReader.read();
				currentOffset++;
				// A form running to the end of the line returns "eol" with currentWform set, so
				// the caller still stores it.
				if (currentChar==-1){
					currentWform=sb.toString();
					return "eol";
				} else{
					if (Characters.isFormCharacter(currentChar)){
						if (otherCharsUpper){
							if (!Character.isUpperCase((char) currentChar)){
								otherCharsUpper=false;
							}
						}
						if (otherCharsLower){
							if (!Character.isLowerCase((char) currentChar)){
								otherCharsLower=false;
							}
						}
					} else if (!Characters.isSpace((char) currentChar)&&!Characters.isPonct(currentChar)){
						hasBadChars=true;
					}
				}
			}
			currentWform=sb.toString();
			return "";
		} else{
			currentWform="";
			return "";
		}
	}
	
	/**
	 * Handlers are called synchronously, in vector order.
	 */
	private void notify(SegmentationEvent e){
		for (SegmentationEventHandler handler:handlers) {
			handler.handleSegmentationEvent(e);
		}
	}
}
