/*
 * Cuts the texts of a RandomSetOfTexts into words, sentences, paragraphs and texts. segment()
 * reads each text line by line through FileIn and walks its characters while keeping a byte
 * offset. It gathers words in a buffer and sends open and close events to the registered handlers:
 * type 1 is a sentence, 2 a paragraph, 3 a text. Its nesting state is the static fields of
 * DefaultEventHandler, so one must be registered with addEventHandler first. segment2 and segment3
 * keep their sentence locally and send only sentence and text events.
 */
package fr.valvolio.likes.proglikes.segmentation;

import fr.valvolio.likes.proglikes.Corpus;
import fr.valvolio.likes.proglikes.Global;
import fr.valvolio.likes.proglikes.Paragraph;
import fr.valvolio.likes.proglikes.Sentence;
import fr.valvolio.likes.proglikes.Text;
import fr.valvolio.likes.proglikes.Word;
import fr.valvolio.likes.proglikes.WordTable;
import fr.valvolio.util.FileIn;
import fr.valvolio.util.OffsetPair;
import fr.valvolio.util.RandomSetOfTexts;
import fr.valvolio.util.Util;

import java.io.IOException;
import java.util.Vector;

public class DefaultSegmenter implements Segmenter  
{
	
	/**
	 * Returns the live vector, which stays null until a handler is added.
	 */
	public Vector<SegmentationEventHandler> getHandlers() {
		return handlers;
	}


	/**
	 * Appends rather than replaces, and needs addEventHandler to have created the vector first.
	 */
	public void setHandlers(SegmentationEventHandler h) {
		handlers.add(h);
	}
	
	private RandomSetOfTexts rsot;
	
	private Vector<SegmentationEventHandler> handlers;	
	
	public DefaultSegmenter(RandomSetOfTexts rs) {
		
		rsot=rs;
		
	}

	/**
	 * Creates the vector on first use. Duplicates are kept, so a handler registered twice gets
	 * each event twice, and a DefaultEventHandler would then toggle twice.
	 */
	public void addEventHandler(SegmentationEventHandler segmentationEventHandler) {

		if(handlers==null)
			handlers=new Vector<SegmentationEventHandler>();		
		handlers.add(segmentationEventHandler);
	}
	
	
	/**
	 * The test is made on the buffered word before the dot is added, so "U.S.A" at 5 characters
	 * still qualifies.
	 */
	private static final int accronymMaxSize=8;
	
	/**
	 * position is a byte offset across the whole set of texts, and finCur is the last offset of
	 * the current text. Only the static sentence is reset here, so paragraph and text must already
	 * be null.
	 */
	public void segment()throws IOException{
		
		// we consider that there is always only one text by file
		DefaultEventHandler.sentence=null;
		boolean inTag=false;
		boolean inEntity=false;
		boolean xml=false;
		if(Util.type.equals("xml")) xml=true;
		
		Corpus.wordTable=new WordTable();		
		// carAnt holds the previous character code. The starting -1 casts to a non-letter,
		// non-digit char, so a dot read first is never kept in a word.
		int carAnt = -1;
		int car = -1;
		int carLet = -1;
		
		int posPrem = 0;
		int position=0;
		 boolean mayBeTitle=false;
		 
		 int finCur=0;
		int courantTextIndex=0;
		
		FileIn fi = new FileIn((String) rsot.getListOfTexts().elementAt(0),Global.encoding);	
		
		// finCur is the end offset of the first text. Passing it triggers the switch to the next
		// text.
		finCur= ((OffsetPair)rsot.getTextOffsetPairList().get(0)).getEnd();
		boolean initialUppercase = false;
		
		boolean debutFichier=true;
		
		// ligne suivante lue par anticipation lors d'une fin de ligne
		String ligneAff=null;
		String ligneCur = null;
		
		System.out.println(">>>>> ouverture du premier texte en 0");
		// With text null in DefaultEventHandler, this event creates the Text at offset 0.
		openText(0);
		rsot.initSeqFile(0);
		
		int longFormesInitials = 0;
		int longFormesFinals = 1;
		position=rsot.currentOffsetBasis;
		int numLigne=rsot.currentOffsetBasis-rsot.currentTextBeginning;
		// Skips ahead so that reading starts at the offset basis, not at the text beginning: the
		// skipped mark is one character to the reader, which plain UTF-16 drops itself.
		if(numLigne>0&&!Global.encoding.equals("UTF-16"))
			fi.readNChar(1);
		// A '\n' is appended so that each line ends with an end-of-line character, which drives
		// the paragraph check. offsetCharNumbByEndOfLineMark keeps how many terminator characters
		// the reader consumed.
		ligneCur = fi.readLineWithCount()+"\n";
		int lineBegin = position;		
		int offsetCharNumbByEndOfLineMark = fi.getLineTerminationCharsCount();
		
		// Collects the current word. Its start offset is worked out from its byte length when it
		// is flushed.
		StringBuffer motCourantAffScode=new StringBuffer();
		
		try {
			
			while(position<rsot.length()){
				
				
			
				// Past finCur, the pending word is flushed, then the sentence, paragraph and text
				// close at finCur, innermost first.
				if(position>finCur){
					
					if(motCourantAffScode.length()>0){	
							copeWithWord(position ,motCourantAffScode);
							motCourantAffScode=new StringBuffer();
							}							
						if(DefaultEventHandler.sentence!=null)
							closeSentence(DefaultEventHandler.sentence,finCur);					
						if(DefaultEventHandler.paragraph!=null)
							closeParagraph(DefaultEventHandler.paragraph,finCur);
						
						closeText(DefaultEventHandler.text,finCur);
						System.out.println(">>>>> fermeture  du texte ");
						rsot.closeCurrentSeqFile();
					// Stops at the total length, or when no offset pair remains for another text.
					if(position==rsot.length||courantTextIndex+1==rsot.getTextOffsetPairList().size()) break;
					
					// passage au texte suivant
					courantTextIndex++;
					finCur= ((OffsetPair)rsot.getTextOffsetPairList().get(courantTextIndex)).getEnd();
					rsot.initSeqFile(courantTextIndex);
					
					// The next text opens at its beginning, and reading starts again at its offset
					// basis, with the same one-character skip and first-line read as the first
					// text.
					openText(rsot.currentTextBeginning);
				
					position=rsot.currentOffsetBasis;
					// The old reader is closed before the next text's file is opened with the same
					// encoding.
					fi.close();
					fi=new FileIn((String) rsot.getListOfTexts().elementAt(courantTextIndex),Global.encoding);
					numLigne=rsot.currentOffsetBasis-rsot.currentTextBeginning;
					if(numLigne>0&&!Global.encoding.equals("UTF-16"))
						fi.readNChar(1);
					ligneCur = fi.readLineWithCount()+"\n";
					lineBegin = position;					
					offsetCharNumbByEndOfLineMark = fi.getLineTerminationCharsCount();
					}
				
					// position counts bytes and lineBegin trails it by the characters read in the line, so
					// the line is used up once that count reaches its length, counting the appended '\n';
					// the line read ahead at the newline is taken when present.
					if(ligneCur==null||position-lineBegin==ligneCur.length()){
					
						// Once a newline has been met, ligneAff already holds the line read ahead,
						// so the reader is not advanced again here.
						if(ligneAff!=null) ligneCur=ligneAff;
						else {
									ligneCur = fi.readLineWithCount()+"\n";
							
							}
						
								// A two-character terminator takes one byte more than the single
								// appended '\n': "ab" spans 4 bytes while "ab\n" has 3. A text ending with one is
								// then over: the end-of-text test above runs before any character is read.
								if(offsetCharNumbByEndOfLineMark==2) position++;
								if(position>finCur) continue;
								// A new line restarts the character index at 0.
								lineBegin = position;
								offsetCharNumbByEndOfLineMark = fi.getLineTerminationCharsCount();
						
					}
			
				// position-lineBegin is the character index within the line, because lineBegin
				// follows position less one for each extra byte.
				int courant = ligneCur.charAt(position-lineBegin);
		
			// Inside an xml tag or entity, form characters are dropped, so tag and entity names
			// never become words.
			if(Characters.isFormCharacter(courant)){
						
								if(!inTag && !inEntity)
									motCourantAffScode.append((char)courant);						
						
			}
			
			else{
				// Any non-form character ends the word, except a '.' that belongs to it (abbreviation,
				// acronym or decimal number); position is the offset just after it, so a
				// 2-byte word ending before 10 spans 8..9.
				boolean dotInWord=(char)courant=='.'&&((Characters.isUpperCaseFormCharacter(carAnt)&&motCourantAffScode.length()<=accronymMaxSize&&Characters.isADottedAccronym(motCourantAffScode.toString()+"."))||
						Characters.isAnAbreviation(motCourantAffScode.toString())||
						(Characters.isDigit((char)carAnt)&&Characters.isAFloatingPointNumber(motCourantAffScode.toString()+".")));
				if(motCourantAffScode.length()>0&&!dotInWord){	
								copeWithWord(position,motCourantAffScode);
								motCourantAffScode=new StringBuffer();
								}
				if(Characters.isStrongPonct(courant)){					
					
							if((char)courant=='.'){
								// The dot joins the word and leaves the sentence open. "U" then
								// '.' gives "U." (an acronym), then "U.S", then "U.S.". Likewise
								// "3" then '.' gives "3." (a number), then "3.14".
								if(dotInWord){								
									
									if(!inTag && !inEntity)
										motCourantAffScode.append((char)courant);						
								}
							else{
								 // Any other dot closes the open sentence at its own offset. The
								 // null check matters: the handler toggles, so an event with no
								 // sentence open would open one.
								 if(DefaultEventHandler.sentence!=null) 
									closeSentence(DefaultEventHandler.sentence,position);	
							}
				}
					else{
						 // '?' and '!' always close the open sentence.
						 if(DefaultEventHandler.sentence!=null) 
							closeSentence(DefaultEventHandler.sentence,position);	
					}
						
				}
							
				else 
					if(Characters.isSpace((char)courant)){
					
						if(courant=='\n'||courant=='\r'){
							// une ligne suivante commençant par une majuscule ouvre un nouveau paragraphe
							ligneAff = fi.readLineWithCount()+"\n";
							// The appended '\n' keeps charAt(0) valid even for an empty line.
							if(Characters.isUpperCaseFormCharacter(ligneAff.charAt(0))) {						
								
								if(DefaultEventHandler.paragraph!=null)
									closeParagraph(DefaultEventHandler.paragraph,position);	
								openParagraph( position+1);
							}						
						}			
					}
					else{
						// Weak punctuation and other separators land here. Only '<', '>', '&' and
						// ';' matter, and only in xml mode; ';' ends an entity only outside a tag.
						if(courant=='<'&&xml){/** on est dans une balise <>*/
							
							inTag=true;
						}			
						else
						if(courant=='>'&&xml){/** fin de balise <>*/
							inTag=false;
						}	
						else
						if(courant=='&'&&xml&&!inTag){/** on est dans une entity */
							inEntity=true;
						}	
						else
						if(courant==';'&&xml&&!inTag){/** fin de entité */
							inEntity=false;
						}
						
					}
				}
				// a character of several bytes (in UTF-8...) moves position by its bytes
				int bytes=Util.lengthInBytes(String.valueOf((char)courant));
				position+=bytes;
				// For 'é' in UTF-8, position grows by 2 and lineBegin by 1, so the character index
				// grows by exactly 1.
				lineBegin+=bytes-1;
				carAnt=courant;
				
			}
			
			
			// Flushes the last word, then closes whatever is still open, innermost first, so each
			// close lands inside its parent.
			if(motCourantAffScode.length()>0) copeWithWord(position,motCourantAffScode);
			if(DefaultEventHandler.sentence!=null) closeSentence(DefaultEventHandler.sentence,position);
			if(DefaultEventHandler.paragraph!=null) closeParagraph(DefaultEventHandler.paragraph, position);
			if(DefaultEventHandler.text!=null) closeText(DefaultEventHandler.text, position);
			
			
		}//fin try
		
		catch(IOException e){e.printStackTrace();fi.close();throw e;}
		fi.close();
		Corpus.NB_TEXTS=Corpus.NB_TEXTS-1;

	}

	
	/**
	 * Sends each event to every handler in the order they were added; handlers must already exist.
	 */
	private void notify(SegmentationEvent event) {
	
		for(SegmentationEventHandler s:handlers)
			s.handleSegmentationEvent(event);
	}

	/**
	 * A word ending just before position covers from position minus its byte length to position-1:
	 * "chat" at 10 spans 6..9. A negative start is reported and the word is dropped.
	 */
	void copeWithWord(int position ,StringBuffer motCourantAffScode){
		
		if(position<0||position-Util.lengthInBytes(motCourantAffScode.toString())<0) {
			System.out.println(">>>>>ERREUR FATALE SEGMENTATION position="+position+"longueur="+Util.lengthInBytes(motCourantAffScode.toString()));
			return;
		}
	
		int beginning=position -Util.lengthInBytes(motCourantAffScode.toString());
		
	
		
		Word w  = new Word(beginning,position - 1);
		
		Corpus.wordTable.addWord(w,motCourantAffScode.toString());
		
		// Opening a sentence also opens a paragraph if needed, and DefaultEventHandler then holds
		// the new sentence for the next line.
		if(DefaultEventHandler.sentence==null) openSentence(beginning);	
		// The word's index is the sentence's word count before it is appended, so indices run 0,
		// 1, 2 in reading order.
		w.setIndexInSuperSegment(DefaultEventHandler.sentence.getSubSegments().size());
		DefaultEventHandler.sentence.getSubSegments().add(w);
		Corpus.NB_FORMS++;
		
	
		
	}
	
	void openText(int beginning){
		
		// The segment is null, so DefaultEventHandler opens a Text only when none is open and
		// otherwise closes the current one.
		notify(new SegmentationEvent(null,(byte)3,beginning));
		
	}
	
	/**
	 * Closing the paragraph first also closes its sentence, so all three end at the same position.
	 */
	void closeText(Text text, int position){
		
		if(DefaultEventHandler.paragraph!=null) closeParagraph(DefaultEventHandler.paragraph,position);
		
		notify(new SegmentationEvent(text,(byte)3,position));
		
	}
	
	/**
	 * Registers a word with explicit bounds and counts it, without attaching it to any sentence.
	 */
	void copeWithWord(int beginning, int finish,String scode){
		
		Word w = new Word( beginning, finish);
		
		Corpus.wordTable.addWord(w,scode);
		
		Corpus.NB_FORMS++;
		
	}

		/**
		 * The paragraph opens first so that the sentence created by the handler has a parent.
		 */
		void openSentence(int beginning){
		
		if(DefaultEventHandler.paragraph==null) openParagraph(beginning);
		notify(new SegmentationEvent((Sentence)null,(byte)1,beginning));
	}
	
	void closeSentence(Sentence sentence,int position){
		notify(new SegmentationEvent(sentence,(byte)1, position));
	}
	
	/**
	 * Without an open text the message is printed, but the paragraph event is still sent.
	 */
	void openParagraph(int position){
		if(DefaultEventHandler.text==null) System.out.println("*** ouverture de parag sans texte erreur fatale ");
		
		notify(new SegmentationEvent((Paragraph)null,(byte)2,position));
	}
	
	/**
	 * Any open sentence closes first, at the same position, so it ends inside its paragraph.
	 */
	void closeParagraph(Paragraph paragraph, int position){
		
		if(DefaultEventHandler.sentence!=null)
			closeSentence(DefaultEventHandler.sentence,position);
			
		notify(new SegmentationEvent(paragraph, (byte)2,position));
		
	}
	
	
	/**
	 * A second pass that reads lines through rsot and walks each one by byte position posCurByte.
	 * It keeps its sentence in a local variable, so only its events reach the handlers. At a dot
	 * that ends a sentence, or at '?' or '!', the word is flushed and the sentence ends one byte
	 * past the punctuation. Global word-form vectors are reset before the pass.
	 */
	public void segment2()throws IOException {
		// : extract all the words of the texts of the corpus for building segments


		Sentence sentence = null;
		
		Paragraph paragraph = null;
		
		Corpus.wordTable=new WordTable();		
		int carAnt = -1;
		int car = -1;
		int carLet = -1;
		
		int posPrem = 0;
		int position=0;
		 boolean mayBeTitle=false;
		StringBuffer buffer=new StringBuffer();
		Corpus.NB_TEXTS=0;
		int nbLignesTraitees=0;
		Global.miscellaneousWformsVector=new Vector<Word>();
		Global.allUpperCaseWforms=new Vector<String>();
		Global.preWformsVector=new Vector<String>();
		Global.notBeginningWithLetterVector=new Vector<String>();
		boolean inTag=false;
		boolean inEntity=false;
		boolean xml=false;
		if(Util.type.equals("xml")) xml=true;
		
		String path=null;
		String ficName=null;
		int nbCar=0;
		
		int fin=0;
		OffsetPair currentTextOffsetPair=new OffsetPair();
		
		for(int i=0;i<rsot.getNumberOfTexts();i++){
			rsot.initSeqFile(i);
			position=rsot.getCurrentOffset();
			while(position<rsot.getCurrentTextEnd()){
			 
				String ligneAff=null;
				String ligneCur = null;
				int lineBegin = position;
				if(ligneCur==null||position==lineBegin + Util.lengthInBytes(ligneCur)){
				
				if(ligneAff!=null) { ligneCur=ligneAff;
				position=rsot.getCurrentOffset();
				}
				else {
					// rsot advances past one line. position becomes its new offset, and ligneCur
					// is the text between lineBegin and that offset.
					rsot.readLine();
					position=rsot.getCurrentOffset();
					ligneCur=rsot.readString(lineBegin, position);
						
				}
				
			}
				
				int fincur=rsot.getCurrentOffset();
				
					int posCurByte=lineBegin;
			
						while(posCurByte<fincur){
							
							car = ligneCur.charAt(posCurByte-lineBegin);
							// A sentence is created at the first character read when none is open.
							if(sentence==null) sentence=new Sentence(posCurByte);
						
									if(Characters.isFormCharacter(car)){
										
													if(!inTag&&!inEntity)
														buffer.append((char)car);						
									}
										
										else{
											if(Characters.isStrongPonct(car)){					
												
														// The same rule as in segment(): a dot stays in an
														// acronym of at most accronymMaxSize characters, an
														// abbreviation, or a decimal number.
														if((char)car=='.'&&((Characters.isUpperCaseFormCharacter(carAnt)&&buffer.length()<=accronymMaxSize&&Characters.isADottedAccronym(buffer.toString()+"."))||
																	Characters.isAnAbreviation(buffer.toString())||
																	Characters.isDigit((char)carAnt)&&Characters.isAFloatingPointNumber(buffer.toString()+".")
																	)){								
																if(!inTag&&!inEntity)
																	buffer.append((char)car);						
														}
												else{
														if(buffer.length()>0){	
															copeWithWord2(posCurByte, buffer,sentence);
															buffer=new StringBuffer();
															
															}
														 if(sentence!=null){ 
															 // The end is posCurByte+1, so the sentence includes
															 // the punctuation byte.
															 sentence.setEndOfSegment(posCurByte+1);
															notify(new SegmentationEvent(sentence,(byte)1, posCurByte+1));
															sentence=null;
														 }				
												}
													
											}
										
											else 
												if(car=='<'&&xml){/** on est dans une balise <>*/
												
													inTag=true;
												}			
												else
												if(car=='>'&&xml){/** fin de balise <>*/
													inTag=false;
												}	
												else
												if(car=='&'&&xml&&!inTag){/** on est dans une entity */
													inEntity=true;
												}	
												else
												if(car==';'&&xml&&!inTag){/** fin de entité */
													inEntity=false;
												}
												else
													if(Characters.isSpace((char)car)){
														// Whitespace flushes the pending word, which ends
														// just before the space.
														if(buffer.length()>0){	
															copeWithWord2(posCurByte, buffer,sentence);
															buffer=new StringBuffer();
															}
														else
															if(buffer.length()>0){	
																copeWithWord2(posCurByte, buffer,sentence);
																buffer=new StringBuffer();
																}
														}
										}
							// a character of several bytes (in UTF-8...) moves posCurByte by its bytes
							int bytes=Util.lengthInBytes(String.valueOf((char)car));
							posCurByte+=bytes;
							lineBegin+=bytes-1;
							carAnt=car;
					}
			
				position=rsot.getCurrentOffset();
								
			}//wile sur le texte	
				// At the end of a text the pending word is flushed, the sentence is closed, and a
				// type-3 event with a null segment is sent at the text's end offset.
				if(buffer.length()>0){	
					copeWithWord2(position, buffer,sentence);
					buffer=new StringBuffer();
					}
				if(sentence!=null){
						sentence.setEndOfSegment(position);
						notify(new SegmentationEvent(sentence,(byte)1, position));
						sentence=null;
	
				}
				notify(new SegmentationEvent(null,(byte)3,position));
			
			
		}	
	}

	
 	/**
 	 * Same span rule as copeWithWord, but the word goes into the given sentence. When sen is null,
 	 * a new Sentence is made that only this parameter refers to. Each word is also printed.
 	 */
 	void copeWithWord2(int position , StringBuffer motCourantAffScode,Sentence sen){
 		
		Word w = new Word((position -Util.lengthInBytes(motCourantAffScode.toString())),position - 1);
		
		Corpus.NB_FORMS++;
		
		Corpus.wordTable.addWord(w,motCourantAffScode.toString());
		System.out.print("*** mot ajouté**"+motCourantAffScode.toString()+"** intervalle "+(position -Util.lengthInBytes(motCourantAffScode.toString()))+" "+(position - 1));
 		if(sen==null) sen=new Sentence((position -Util.lengthInBytes(motCourantAffScode.toString())));
 		
 		
 		w.setIndexInSuperSegment(sen.getSubSegments().size());
 		sen.getSubSegments().add(w);
		
		
	}
	
	
 	/**
 	 * A third pass that reads rsot.currentLine line by line and counts bytes itself. posDeb grows
 	 * by a word's byte length, by 1 for strong punctuation or a space, by the byte length of any
 	 * other character, and by rsot.eolCharBytesCount at each line end. Each text is a local Text
 	 * closed by a type-3 event. At the end, file 0 is initialised again.
 	 */
 	public void segment3()throws IOException {
		// : extract all the words of the texts of the corpus for building segments


		Sentence sentence = null;
		
		Paragraph paragraph = null;
		

		
		Corpus.wordTable=new WordTable();		
		
		int car = -1;
		
		int position=0;
		 boolean mayBeTitle=false;
		StringBuffer buffer=new StringBuffer();
		Corpus.NB_TEXTS=0;
		int nbLignesTraitees=0;
		
		int posByte=0;
		boolean utf8=false;
		String codage=Global.encoding;
		if(codage.startsWith("U"))
				utf8=true;
		int texte=0;
		int nbCarD=0;
		
		int nbEOLD=0;
		Sentence se=null;
		// The offset is reset so the pass starts at the beginning of the set.
		rsot.currentOffset=0;
		position=rsot.currentOffset;
		
		int posCour=0;
		for(int i=0;i<rsot.getNumberOfTexts();i++){
			
			rsot.initSeqFile(i);
			int deb=rsot.currentTextBeginning;
			int posDeb=deb;
			int carL=-1;
			Text text=new Text(posDeb);
			
			if(rsot.currentLine!=null)
			{
				// Stops at the text's end offset, or when rsot has no current line.
				while(posDeb<rsot.getCurrentTextEnd()&&rsot.currentLine!=null){
					String ligneAff=null;
					String ligneCur = null;
						
					ligneCur=rsot.currentLine;
					
					int lenLig=ligneCur.length();
					int i1=0;
					int pos1=posDeb;
						while (i1<lenLig){
							
							carL=car;
						car=ligneCur.charAt(i1);
						i1++;
						
						
						if(sentence==null) {
							sentence=new Sentence(posDeb);
							
							}
						
						
						if(Characters.isFormCharacter(car)){
							StringBuffer mot=new StringBuffer();
							
							// For "ab " the loop appends 'a' and 'b', then stops with car on ' '.
							// For a line "ab" it stops at the line end with 'b' unread, and the
							// test below appends it.
							while(Characters.isFormCharacter(car)&&i1<lenLig){
								mot.append((char)car);
								int decar=car;
								car=ligneCur.charAt(i1);
								i1++;
							}
							if(Characters.isFormCharacter(car)&&i1==lenLig){
								mot.append((char)car);
								i1++;
							}
							// posDeb becomes the offset just after the word, as copeWithWord2
							// expects.
							posDeb=posDeb+Util.lengthInBytes(mot.toString());
							if(mot.length()>=0) copeWithWord2(posDeb , mot,sentence);
							
							// Steps back so the outer loop reads again the character that stopped
							// the word.
							i1--;
						}
						else{
							if(Characters.isStrongPonct(car)){
								
								System.out.println("*** ponct");
								ligneCur=ligneCur+(char)car;
								posDeb++;
								System.out.println("*** position après strong ponct="+posDeb);
								
								
								if(sentence!=null){			
									// The sentence ends after the one byte counted for the
									// punctuation.
									sentence.setEndOfSegment(posDeb);
									System.out.println("*** event fermeture de phrase  fin="+posDeb);
									notify(new SegmentationEvent(sentence,(byte)1, posDeb));
									sentence=null;
								}
								
							}
							else
							if(Characters.isSpace((char)car)){
							
								posDeb++;
								System.out.println("*** position après espace="+posDeb);
								
							}
							else {
								
								
								System.out.println("***carac special ="+(char)car+"code="+car);
								posDeb=posDeb+Util.lengthInBytes(""+(char)car);
								System.out.println("*** position après car spécial="+posDeb);
								
							}
							
						}
						}
						System.out.println("*** fin de ligne");
						// The bytes of the line terminator are added, since the line string holds
						// none.
						posDeb=posDeb+rsot.eolCharBytesCount;
						
					System.out.println("*** position après fin de ligne="+posDeb);
					rsot.readLine();
				}
			}	
					
					// A sentence still open at the text end closes at the text's final offset.
					if(sentence!=null) {							
						sentence.setEndOfSegment(posDeb);
						System.out.println("*** event fermeture de phrase en fin de texte position="+posDeb);
						notify(new SegmentationEvent(sentence,(byte)1, posDeb));
						sentence=null;
						
					}	
				
					System.out.println("*** event fermeture de texte fin de texte position="+posDeb);
					notify(new SegmentationEvent(text,(byte)3,posDeb));
				
				
		}// for
			
	
		System.out.println("***  fin de corpus ???");
		rsot.closeCurrentSeqFile();
		// The sequential file is closed and file 0 is set up again, leaving rsot at the first
		// text.
		rsot.initFile(0);

	}

}
