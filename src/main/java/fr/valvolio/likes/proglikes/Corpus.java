/*
 * Holds a whole set of texts as the root of a segment tree of texts, paragraphs, sentences and
 * words, all measured in character offsets into one RandomSetOfTexts. The constructor opens the
 * texts and loads the global filters. processWForm hands the corpus to WordFormsProcess, which
 * fills the static wordTable and the sub-segments, and then writes the corpus description files.
 * saveSegmentation and loadSegmentation store and rebuild the tree through an XML segment file,
 * reading the levels back in the order they were written. The query methods walk down the tree by
 * offset to find the text, paragraph, sentence or word at a position, and build contexts, KWIC
 * lines and identifiers from it; the static counters and wordTable are shared by every instance.
 */
package fr.valvolio.likes.proglikes;

import fr.valvolio.util.DataVector;
import fr.valvolio.util.FileIn;
import fr.valvolio.util.OffsetPair;
import fr.valvolio.util.OffsetPairList;
import fr.valvolio.util.RandomSetOfTexts;
import fr.valvolio.util.Util;
import fr.valvolio.util.XMLFileIn;
import fr.valvolio.util.XMLFileOut;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A Segmentable whose end offset is the total length of its texts, so the offset of every text
 * falls inside it; its sub-segments are the Text segments.
 */
public class Corpus extends Segmentable {


    /**
     * Interned name returned by getClassName and used as the prefix of getIdentifier.
     */
    public static String CLASS_NAME = "Corpus".intern();

    /**
     * Static counters shared by all corpora; processWForm resets the paragraph, sentence, text and
     * form counts, while segmentText increments forms, sentences and paragraphs as it closes them.
     */
    public static int NB_FORMS = 0;
    public static int NB_WORDS = 0;
    public static int NB_GRAMMATICAL_WORDS = 0;
    public static int NB_PROPER_NOUNS = 0;
    public static int NB_ABBREVIATION = 0;
    public static int NB_SENTENCES = 0;
    public static int NB_PARAGRAPHES = 0;
    public static int NB_TEXTS = 0;


    /**
     * The texts read through global offsets; its length sets the end of this segment and bounds
     * correction and makeKWIC.
     */
    public RandomSetOfTexts setOfTexts;

    private String corpusName;
    private boolean saveInXml;
    /**
     * Written by save as "yes" or "no" in the segmentation file; set after word-form processing
     * and by loadSegmentation when texts were read.
     */
    public boolean isCorpusSegmented = false;

    /**
     * Free text kept with the corpus; saveNoteBook writes it out as the only text of a new corpus.
     */
    private String noteBook = "";

    /**
     * Static table from form strings to their Word occurrences, shared by every corpus;
     * processWForm and loadSegmentation replace it, so words from a previous corpus do not
     * accumulate.
     */
    public static WordTable wordTable = new WordTable(2000);

    /**
     * Builds the list of text files for this corpus name and format with Global.fileListofTexts,
     * then delegates to the full constructor.
     */
    public Corpus(String corpusName, String language, boolean xml)
            throws IOException {
        this(corpusName, language, xml, new DataVector(Global.fileListofTexts(corpusName, xml)));
    }

    /**
     * Builds the text set, sets the language, stretches this segment over all the texts and
     * reloads the filters for the new corpus.
     */
    public Corpus(String corpusName, String language, boolean xml,
                  DataVector listOfTexts) throws IOException {

        super(0);

        this.corpusName = corpusName;
        // Texts are read in Global.encoding, the same encoding that save records in the encoding
        // file.
        setOfTexts = new RandomSetOfTexts(listOfTexts, Global.encoding);
        setOfTexts.setLanguage(language);
        // The end is the combined length of all texts, so any offset inside any text lies within
        // the corpus segment.
        super.setEndOfSegment(setOfTexts.length());
        this.saveInXml = xml;
        // With index 0, getIdentifier returns "Corpus 0".
        indexInSuperSegment = 0;
        // the filters of the previous corpus are dropped: each corpus reads its own, in its encoding
        Global.gramFilter = null;
        Global.cuttingFilter = null;
        Global.abbreviationFilter = null;
        Global.extendedFormCharactersFilter = null;
        loadFilters();
        Util.printLog("filters loaded", true);

    }



    public String getCorpusName() {

        return corpusName;
    }

    public void setCorpusName(String corpus) {

        corpusName = corpus;
    }

    public RandomSetOfTexts getRandomSetOfTexts() {

        return setOfTexts;
    }


    @Override
    public String getClassName() {

        return CLASS_NAME;
    }





    /**
     * Clamps a range to the texts, or returns null when the range cannot overlap them. With length
     * 100: (-5, 40) gives (0, 40); (90, 150) gives (90, 100); (100, 120) gives null because begin
     * is not below the length; (30, 20) gives null because end is before begin.
     */
    public OffsetPair correction(int begin, int end) {

        if (begin < setOfTexts.length() && end >= 0 && end >= begin) {
            if (begin < 0) {
                begin = 0;
            }
            if (end > setOfTexts.length()) {
                end = setOfTexts.length();
            }
            return new OffsetPair(begin, end);
        } else {
            return null;
        }
    }



    /**
     * Filters are global and created only while still null; the constructor drops those of the
     * previous corpus, so each corpus loads its own files. Each field is set before paramLoad. If
     * the load fails, the field stays non-null and is not loaded again by later calls.
     */
    public void loadFilters() {


        try {
            if (Global.gramFilter == null) {
                Global.gramFilter = new Filter();
                Global.gramFilter.paramLoad(Global.currentFileGramFilter(this));

            }

            if (Global.cuttingFilter == null) {
                Global.cuttingFilter = new Filter();
                Global.cuttingFilter.paramLoad(Global.currentFileCuttingFilter(this));
            }

            if (Global.abbreviationFilter == null) {
                Global.abbreviationFilter = new Filter();
                Global.abbreviationFilter.paramLoad(Global.currentFileAbbreviationFilter(this));
            }

            if (Global.extendedFormCharactersFilter == null) {
                Global.extendedFormCharactersFilter = new Filter();
                Global.extendedFormCharactersFilter.paramLoad(Global.currentFileExtendedFormCharactersFilter(this));
            }
        } catch (IOException e) {
            // An IOException stops this call at the filter that failed; the filters after it stay
            // null and are tried again on the next call, for example from processRepSeg.
            Util.handleException(this, e, true);
        }
    }


    /**
     * Full word-form processing: clears the counters, the word table and the sub-segments, lets
     * WordFormsProcess rebuild them, marks the corpus segmented and saves, so the segmentation
     * file says "yes". A save failure is reported, not thrown.
     */
    public void processWForm() {

        NB_PARAGRAPHES = 0;
        NB_SENTENCES = 0;
        NB_TEXTS = 0;
        NB_FORMS = 0;
        // A fresh table is needed because addWord appends occurrences; without it, forms from an
        // earlier run or corpus would be counted again.
        wordTable = new WordTable(900);

        // The texts are rebuilt from scratch; leaving the old list would mix the old segments with
        // the new ones.
        subSegments = new SegmentList();

        WordFormsProcess.processWforms(this);
        isCorpusSegmented = true;

        try {
            this.save();
        } catch (IOException e) {
            Util.handleException(this, e, true);
        }
    }

    /**
     * Same processing as processWForm, but it keeps whatever counters, word table and sub-segments
     * are already present.
     */
    public void processConsoleWForm() {

        WordFormsProcess.processWforms(this);
        isCorpusSegmented = true;

        try {
            this.save();
        } catch (IOException e) {
            Util.handleException(this, e, true);
        }
    }

    /**
     * Reloads any missing filters, sorts the current words by frequency, computes the repeated
     * segments from that order and writes them to the raw repeated-segment file.
     * Global.likesMainFrame must already exist, because the progress message is sent to its
     * console.
     */
    public RepSegList processRepSeg() {
        Global.likesMainFrame.overDisplayConsole("       Processing repeated segments...");
        RepSegList rsList = null;
        long startTime = System.currentTimeMillis();

        loadFilters();

        // Sorting by frequency first fixes the order in which WordFormsRepSeg sees the forms.
        rsList = WordFormsRepSeg.processRepSegsAsList(WordFormsSort.sortByFreq(getWords()));
        WordFormsRepSeg.saveRepSeg(rsList, Global.brutRepSegFile(this));
        Util.printLog("   Repeated Segments computed in " + (System.currentTimeMillis() - startTime) + " ms",
                true);

        return rsList;

    }



    /**
     * Opens a window on all texts and records it in Global; for an empty corpus it only logs a
     * debug message and leaves the flags alone.
     */
    public void displayWholeCorpusTexts() throws IOException {

        if (!isCorpusEmpty()) {
            Global.currentCorpusDisplayFrame = Util.displayLongTexts(setOfTexts,
                    "The corpus text",
                    "Corpus text : " + corpusName);
            Global.corpusIsDisplayed = true;
        } else {
            Util.debugMessage("Corpus", "Corpus is empty");
        }
    }

    /**
     * A null text set counts as empty, so callers need no separate null check.
     */
    boolean isCorpusEmpty() {

        if (setOfTexts != null && !setOfTexts.isEmpty()) {
            return false;
        } else {
            return true;
        }
    }


    /**
     * Writes four files under corpora/<name>/internal. The ".lot" list gets ".xml" appended,
     * giving "name.lot.xml". The language, encoding and segmentation files get ".xml" or no
     * extension, as their readers (Global.languagePath...) expect.
     */
    public void save() throws IOException {


        // The path is relative to the working directory: corpora/<name>/internal/<name>.lot, with
        // the platform path separator.
        String filePath=  "corpora" + Util.pathSeparator + corpusName + Util.pathSeparator + "internal" + Util.pathSeparator + corpusName + ".lot";

            Util.printLog( "filePath for save is=" + filePath ,true);

            if (saveInXml) {
                filePath +=  ".xml";

            }

            Util.printLog( "listOfTexts is=" + setOfTexts.getListOfTexts() ,true);

            // The file list is written first, so a failure here throws before the language,
            // encoding and segmentation files are written.
            setOfTexts.getListOfTexts().save(filePath);

            Util.printLog( "filePath SAVED" ,true);

        // Each description file is a DataVector holding a single value.
        DataVector toSave = new DataVector();

            toSave.add(setOfTexts.getLanguage());

            String languagePath="corpora"+Util.pathSeparator+corpusName+Util.pathSeparator+"internal"+Util.pathSeparator+"language";

            String languageFilePath;

            if (saveInXml) {

               languageFilePath=languagePath+".xml";

            } else {

                languageFilePath=languagePath;

            }
            toSave.save(languageFilePath);

            Util.printLog( "LANUAGE SAVED" ,true);



            String encodingPath="corpora"+Util.pathSeparator+corpusName+Util.pathSeparator+"internal"+Util.pathSeparator+"encoding";

            toSave=new DataVector();

            toSave.add(Global.encoding);

            String encodingFilePath;

            if (saveInXml) {

                encodingFilePath=encodingPath+".xml";
                 }
            else {
                encodingFilePath=encodingPath;
                 }

            toSave.save(encodingFilePath);

            Util.printLog( "ENCODING SAVED" ,true);




            String segmentationPath="corpora"+Util.pathSeparator+corpusName+Util.pathSeparator+"internal"+Util.pathSeparator+"segmentation";

            toSave=new DataVector();

            // The flag is saved as text; a corpus saved before segmentation records "no".
            if (this.isCorpusSegmented) {
                toSave.add("yes");
            }
            else
            {
                toSave.add("no");

            }

            String segmentationFilePath;

            if (saveInXml) {

                segmentationFilePath=segmentationPath+".xml";
            }
            else
            {
                segmentationFilePath=segmentationPath;
            }

            toSave.save(segmentationFilePath);

            Util.printLog( "Segmentation  SAVED" ,true);


    }

    /**
     * Changes only the extension and format used by the next save, not files already written.
     */
    public void setSaveInXml(boolean onOff) {

        this.saveInXml=onOff;
    }

    public boolean getSaveInXml() {

        return saveInXml;
    }

    public String getNoteBookContent() {

        return noteBook;
    }

    public void setNoteBook(String content) {

        noteBook = content;
    }

    /**
     * Deletes any existing corpora/<name> directory with its contents, then recreates it with its
     * subdirectories (save writes into internal). mkdir
     * creates only the last directory, so corpora must already exist. The notebook becomes the
     * single text of a new corpus, which is then saved.
     */
    public void saveNoteBook(String name) throws IOException {

        // Paths are built with the system separator here, while save uses Util.pathSeparator; both
        // lead to corpora/<name>.
        String fileSep = System.getProperty("file.separator");
        String fileName = "corpora" + fileSep + name;

        File directory = new File(fileName);
        if (directory.isDirectory()) {
            Util.cascadeDeleteFile(directory);
        }
        // Global.corpusName is set before initDirectories so the directories are created for the
        // new name; it stays set to that name afterwards.
        Global.corpusName = name; Global.initDirectories();
        File file = new File(fileName + fileSep + name + ".txt");
        file.createNewFile();
        // The stream is closed in the finally block even if the write fails, so the file handle is
        // not left open.
        FileOutputStream fos = new FileOutputStream(file);
        try {
            fos.write(noteBook.getBytes(Global.encoding)); // the encoding the new corpus is read in
        } finally {
            fos.close();
        }
        DataVector texts = new DataVector();
        texts.add(file.getAbsolutePath());
        // Building the new Corpus also clears and reloads the global filters and reuses this
        // corpus's language and format.
        Corpus newCorpus = new Corpus(name, setOfTexts.getLanguage(), saveInXml, texts);
        // Saves the description files of the new corpus; this corpus itself is not saved again.
        newCorpus.save();
    }




    /**
     * Rebuilds the segment tree from the segment file. The first list read becomes the texts (this
     * corpus's sub-segments), then three more levels are read in the order saveSegmentation writes
     * them: paragraphs, sentences, words. The word table is replaced by an empty one first.
     * isCorpusSegmented is set only when texts were read: a segment file that is missing or cannot
     * be parsed reads as empty (XMLFileIn reports it), and an IOException is reported here.
     */
    public void loadSegmentation() {

        wordTable = new WordTable();
        SegmentList listOfSegments;
        SegmentList superSegmentList = new SegmentList();
        SegmentList subSegmentList = new SegmentList();
        try {
            XMLFileIn inFile = new XMLFileIn(Global.fileSegmentName(this));
            listOfSegments = new SegmentList();
            listOfSegments.partLoad(inFile);

            subSegments = listOfSegments;
            subSegmentList = listOfSegments;

            // superPosition carries across the segments of the upper level within one level, so
            // every sub-segment is looked at once and both lists must be sorted by offset.
            int superPosition = 0;

            Segmentable currentSegment;

            // each following level is attached, in order, to the segments of the level above
            for (int k = 0; k < 3; k++) {

                superSegmentList = subSegmentList;
                subSegmentList = new SegmentList();
                subSegmentList.partLoad(inFile);

                // Restarts at the first sub-segment for each new level.
                superPosition = 0;

                for (int i = 0; i < superSegmentList.size(); i++) {
                    currentSegment = (Segmentable) superSegmentList.get(i);

                    // Attaches consecutive sub-segments to the current upper segment until one
                    // falls outside it; that one is left for the next upper segment. With
                    // paragraphs [0,50] and [51,120] and sentences [0,20], [21,50] and [51,80],
                    // the first two sentences go to paragraph 0, the third breaks the loop and
                    // then goes to paragraph 1.
                    for (; superPosition < subSegmentList.size(); superPosition++) {
                        AbstractSegment segmentToAdd = (AbstractSegment) subSegmentList.get(superPosition);

                        if (currentSegment.isInSegment(segmentToAdd.getBeginOfSegment(),
                                segmentToAdd.getEndOfSegment())) {
                            segmentToAdd.addSegmentToSuperSegment(currentSegment);
                        } else {

                            break;
                        }

                    }
                }
            }
        } catch (IOException e) {
            Util.handleException(this, e, true);
            // The early return leaves isCorpusSegmented as it was before the load.
            return;
        }
        isCorpusSegmented = subSegments.size() > 0;
    }

    /**
     * The write order Texts, Paragraphs, Sentences, Words must stay in step with the read order in
     * loadSegmentation, which relies on position and not on the names. IOException is reported
     * here.
     */
    public void saveSegmentation() {

            try {
                // Opens the segment file with the root element "main"; the four parts follow in
                // the order that loadSegmentation reads them.
                XMLFileOut outXmlFile = new XMLFileOut(Global.fileSegmentName(this), "main");

                getTexts().partSave(outXmlFile, "Texts");
                getParagraphs().partSave(outXmlFile, "Paragraphs");
                getSentences().partSave(outXmlFile, "Sentences");
                getWordsInOrderOfCorpus().partSave(outXmlFile, "Words");

            } catch (IOException e) {
                Util.handleException(this, e, true);
            }

    }

    /**
     * Scans one text line by line from its begin offset to its end offset, building Word, Sentence
     * and Paragraph segments as it goes. Each character moves the offset by one, and each line
     * break by the terminator count that input reports. The character before, after and two after
     * the current one are placed in the static Characters fields before the current character is
     * classified.
     */
    private void segmentText(Text text, FileIn input) {

        char ponct = ' ';
        boolean inForm = false;
        boolean inTag = false;
        boolean inEntity = false;
        int currentFormStart = 0;
        boolean inSentence = false;
        boolean inParagraph = false;
        StringBuffer theText = null;
        Paragraph paragraph = null;
        Sentence sentence = null;
        int cpt = 0,
                currentSegment = text.beginOfSegment;

        // Total corpus length, used only to turn the current offset into a progress percentage.
        int length = setOfTexts.length();
        // In XML documents, the characters inside <...> tags and &...; entities are skipped.
        boolean isXmlDocument = Util.type.equals("xml");

        // The shared form buffer is reset so that no characters from a previous text start the
        // first form.
        Characters.currentForm = new StringBuffer();

        try {
            while (currentSegment < text.endOfSegment) {
                // Debug trace once every 1000 offsets.
                if ((currentSegment % 1000) == 0) {
                    Util.debugMessage("Corpus", "In segment text\n  Index=" + currentSegment);
                    Util.debugMessage("Corpus", "  NB WORDS=" + NB_WORDS);

                }
                // A new line is needed at the start or once the current line is used up; a line
                // end always closes an open form, because a word cannot span lines.
                if ((theText == null) || (cpt >= theText.length())) {

                    if (inForm) {
                        Word currentWForm = new Word(currentFormStart, currentSegment);
                        inForm = false;
                        wordTable.addWord(currentWForm, Characters.currentForm.toString());
                        currentWForm.addSegmentToSuperSegment(sentence);
                        NB_FORMS++;
                        Characters.currentForm = new StringBuffer();
                    }
                    // The offset moves past the line terminator characters before the next line is
                    // read, so offsets keep matching positions in setOfTexts.
                    currentSegment +=
                            input.getLineTerminationCharsCount();
                    cpt = 0;
                    String line = input.readLineWithCount();
                    if (line != null) {
                        theText = new StringBuffer(line);
                    } else {
                        theText = null;

                    }

                }
                // A non-empty line is processed one character at a time; an empty line or the end
                // of input goes to the else branch and closes the paragraph.
                if ((theText != null) && (theText.length() != 0)) {

                    Characters.previousChar = ponct;
                    ponct = theText.charAt(cpt);
                    if ((currentSegment % 1000) == 0) {
                        Util.debugMessage("Corpus", "Read \"" + ponct + "\"");
                    }
                    // Positions beyond the end of the line read as spaces, so the look-ahead never
                    // leaves the line.
                    if (cpt < (theText.length() - 1)) {
                        Characters.nextChar = theText.charAt(cpt + 1);
                    } else {
                        Characters.nextChar = ' ';
                    }
                    if (cpt < (theText.length() - 2)) {
                        Characters.nextNextChar = theText.charAt(cpt + 2);
                    } else {
                        Characters.nextNextChar = ' ';
                    }
                    // A '<' sets inTag until '>' and a '&' sets inEntity until ';'. Those
                    // characters neither extend nor close an open form, so "ab<i>cd" yields the
                    // single form "abcd", whose range spans the tag.
                    if (isXmlDocument && (ponct == '<')) {
                        inTag = true;
                    }
                    if (!inTag) {
                        if (isXmlDocument && (ponct == '&')) {
                            inEntity = true;
                        }
                        if (!inEntity) {

                            // A form starts only on a form-start character, but once started it
                            // takes any form character. The first form character also opens the
                            // sentence and the paragraph, so punctuation alone opens neither.
                            if (Characters.isFormCharacter(ponct)) {
                                if (!inForm) {
                                    if (Characters.isFormStartCharacter(ponct)) {
                                        inForm = true;
                                        currentFormStart = currentSegment;
                                        Characters.currentForm.append(ponct);
                                    }
                                } else {
                                    Characters.currentForm.append(ponct);
                                }
                                if (!inSentence) {
                                    inSentence = true;
                                    sentence = new Sentence(currentSegment);
                                }
                                if (!inParagraph) {
                                    inParagraph = true;
                                    paragraph = new Paragraph(currentSegment);
                                }
                            } else {

                                // A non-form character ends the current word: it is stored in
                                // wordTable under its string and attached to the current sentence.
                                if (inForm) {
                                    Word currentWForm = new Word(currentFormStart, currentSegment);
                                    inForm = false;
                                    wordTable.addWord(currentWForm, Characters.currentForm.toString());
                                    currentWForm.addSegmentToSuperSegment(sentence);
                                    NB_FORMS++;
                                    Characters.currentForm = new StringBuffer();
                                }
                                // Strong punctuation closes the sentence just after itself: in
                                // "Yes." with '.' at offset 3 the sentence ends at 4. It is
                                // registered with the current paragraph.
                                if (inSentence && Characters.isStrongPonct(ponct)) {
                                    sentence.closeAndRegisterToSuperSegment(currentSegment + 1, paragraph);
                                    inSentence = false;
                                    NB_SENTENCES++;
                                }
                            }
                        } else {

                            if (ponct == ';') {
                                inEntity = false;
                            }
                        }
                    } else {
                        if (ponct == '>') {
                            inTag = false;
                        }
                    }


                    // Offset and column advance together only when a character was consumed.
                    currentSegment++;
                    cpt++;
                } else {

                    // An empty line or the end of input closes the open paragraph at the current
                    // offset, attached to the text, then any open sentence and form inside it.
                    if (inParagraph) {

                        // Progress is shown when the percentage is a multiple of 25: offset 2500
                        // of 10000 gives 25, so it is shown.
                        int currentProgress = (int) (((double) currentSegment / length) * 100);

                        if (currentProgress % 25 == 0) {
                            Global.likesMainFrame.overDisplayConsole("        Segmentation progression : " + currentProgress + " %");
                        }


                            paragraph.closeAndRegisterToSuperSegment(currentSegment, text);
                            inParagraph = false;
                            NB_PARAGRAPHES++;

                        if (inSentence) {
                            sentence.closeAndRegisterToSuperSegment(currentSegment, paragraph);
                            inSentence = false;
                            NB_SENTENCES++;

                            if (inForm) {
                                Word currentWForm = new Word(currentFormStart, currentSegment);
                                inForm = false;
                                wordTable.addWord(currentWForm, Characters.currentForm.toString());
                                currentWForm.addSegmentToSuperSegment(sentence);

                                NB_FORMS++;
                                Characters.currentForm = new StringBuffer();
                            }
                        }


                    }

                }

            }


            // After the loop, whatever is still open is closed at the exact end of the text, in
            // the same order as at an empty line.
            currentSegment = text.endOfSegment;

            if (inParagraph) {

                int currentProgress = (int) (((double) currentSegment / length) * 100);

                if (currentProgress % 25 == 0) {
                    Global.likesMainFrame.overDisplayConsole("        Segmentation progression : " + currentProgress + " %");
                    if (currentProgress == 50)
                        System.out.println("current char = " + ponct + "*");
                }

                paragraph.closeAndRegisterToSuperSegment(currentSegment, text);
                inParagraph = false;
                NB_PARAGRAPHES++;

                if (inSentence) {
                    sentence.closeAndRegisterToSuperSegment(currentSegment, paragraph);
                    inSentence = false;
                    NB_SENTENCES++;

                    if (inForm) {
                        Word currentWForm = new Word(currentFormStart, currentSegment);
                        inForm = false;
                        wordTable.addWord(currentWForm, Characters.currentForm.toString());
                        currentWForm.addSegmentToSuperSegment(sentence);

                        NB_FORMS++;
                        Characters.currentForm = new StringBuffer();
                    }
                }


            }
        } catch (IOException e) {
            // A read error is reported; the segments closed so far stay registered.
            Util.handleException(this, e, true);
        }

    }


    /**
     * The corpus's direct sub-segments are its texts.
     */
    public SegmentList getTexts() {
        return getSubSegments();

    }

    /**
     * Counts the text files in the list, not the Text segments, so it is available before
     * segmentation.
     */
    public int getNumberOfTexts() {

        return setOfTexts.getListOfTexts().size();
    }

    /**
     * Descends from the corpus by offset until it reaches a Text, returning null when a level has
     * no segment for the range.
     */
    public Text getTextByOffset(int beginSegment, int endSegment) {

        AbstractSegment currentSegment;
        currentSegment = getSubSegmentByOffset(beginSegment, endSegment);

        while (!(currentSegment instanceof Text)) {
            currentSegment = ((Segmentable) currentSegment)
                    .getSubSegmentByOffset(beginSegment, endSegment);
            if (currentSegment == null) {
                return null;
            }
        }
        return (Text) currentSegment;
    }

    public Text getTextByOffset(int offset) {

        AbstractSegment currentSegment;

        currentSegment = getSubSegmentByOffset(offset, offset);

        while (!(currentSegment instanceof Text)) {
            currentSegment = ((Segmentable) currentSegment)
                    .getSubSegmentByOffset(offset, offset);

            if (currentSegment == null) {
                return null;
            }


        }

        return (Text) currentSegment;
    }

    /**
     * Returns the first Text sub-segment; it needs at least one text offset pair and a segmented
     * corpus.
     */
    public Text firstText() {


        OffsetPairList pairs =
                (OffsetPairList) setOfTexts.getTextOffsetPairList();


        Text text = new Text(((OffsetPair) pairs.get(0)).getBegin(),
                ((OffsetPair) pairs.get(0)).getEnd());

        return (Text) this.subSegments.get(0);
    }


    /**
     * Concatenates the children of each text in text order, giving every paragraph of the corpus
     * in reading order.
     */
    public SegmentList getParagraphs() {

        int i;
        SegmentList temp = getTexts();


        SegmentList paragraphs = new SegmentList();

        for (i = 0; i < temp.size(); i++) {
            paragraphs.addAll(((Segmentable) temp.get(i)).getSubSegments());

        }

        return paragraphs;

    }

    public Paragraph getParagraphByOffset(int beginSegment, int endSegment) {

        AbstractSegment currentSegment;

        currentSegment = getSubSegmentByOffset(beginSegment, endSegment);

        while (!(currentSegment instanceof Paragraph)) {
            currentSegment = ((Segmentable) currentSegment)
                    .getSubSegmentByOffset(beginSegment, endSegment);
            if (currentSegment == null) {
                return null;
            }
        }

        return (Paragraph) currentSegment;
    }

    /**
     * Unlike the range variant, it checks for null before the first descent.
     */
    public Paragraph getParagraphByOffset(int offset) {

        AbstractSegment currentSegment;

        currentSegment = getSubSegmentByOffset(offset, offset);

        while (!(currentSegment instanceof Paragraph)) {
            if (currentSegment == null) {
                return null;
            }
            currentSegment = ((Segmentable) currentSegment)
                    .getSubSegmentByOffset(offset, offset);
            if (currentSegment == null) {
                return null;
            }
        }

        return (Paragraph) currentSegment;


    }




    /**
     * Flattens the paragraph children in order to list every sentence of the corpus.
     */
    public SegmentList getSentences() {

        int i;

        SegmentList temp = getParagraphs();

        SegmentList sentences = new SegmentList();

        for (i = 0; i < temp.size(); i++) {

            sentences.addAll(((Segmentable) temp.get(i)).getSubSegments());
        }

        return sentences;
    }

    /**
     * The first sentence of the first paragraph of the first text.
     */
    public Sentence firstSentence() {

        Sentence sentence = null;



        sentence = this.firstText().firstParagraph().firstSentence();

        return sentence;
    }

    /**
     * Numbering starts at 0: the loop advances numSentence times from the first sentence, so 0
     * returns the first sentence and 2 returns the third.
     */
    public Sentence getSentenceByNumberInCorpus(int numSentence) {

            Sentence current = this.firstSentence();
            int i = numSentence;

            i += (-1);

            for (int j = 0; j <= i; j++) {
                current = current.nextSentenceInCorpus();

        }

            return current;
    }

    /**
     * Descends text, then paragraph, then sentence by offset; a miss at any level returns null.
     */
    public Sentence getSentenceByOffset(int beginSegment, int endSegment) {


        AbstractSegment currentSegment;


        currentSegment = getSubSegmentByOffset (beginSegment, endSegment);

        if (currentSegment == null ) {
            return null;
        }   else {
                while (!(currentSegment instanceof Sentence) ) {
                    currentSegment = ((Segmentable) currentSegment)
                            .getSubSegmentByOffset(beginSegment, endSegment);
                        if (currentSegment == null) {
                            return null;
                        }
                }

        return (Sentence) currentSegment;
        }
    }

    public Sentence getSentenceByOffset(int offset) {

        Sentence result;

        result = getSentenceByOffset(offset, offset);

        return result;
    }



    /**
     * Wraps every entry of the static word table, one per form key.
     */
    public SetOfWordsList getWords() {
        return new SetOfWordsList(wordTable.values());

    }

    /**
     * Gives the 1-based number of the word at offset across the corpus: the word counts of the
     * preceding sentences, plus the word's index plus 1. With sentences of 5 and 3 words and
     * offset in word index 1 of the second, it gives 5 + 2 = 7. When no sentence contains the
     * offset, it gives the count of all sentences but the last, plus 1.
     */
    public  int giveNextNumWordByOffset(int offset){
        int num = 0;
        int i  = 0;
        Vector sentenceList = this.getSentences();
        Segmentable sentence = (Segmentable) sentenceList.get(0);
        while (i+1<sentenceList.size() && !sentence.isInSegment(offset)) {i++; num+=sentence.nbOfSubSegments();  sentence = (Segmentable) sentenceList.get(i); }
        if (sentence.isInSegment(offset)) num+= sentence.getSubSegmentByOffset(offset).getIndexInSuperSegment()+1;
        else num++;
        return num;
    }

    /**
     * True when the form string is a key of the static word table.
     */
    public boolean isToken(String key) {
        return wordTable.get(key) != null;

    }

    /**
     * Starts at the word at beginSegment and keeps adding the next word while the current one ends
     * at or before endSegment, so the first word ending after endSegment is included. With words
     * [0,3], [4,7] and [8,12] and the range 0..7, all three are returned.
     */
    public Vector<Word> getWordsBetweenOffsets(int beginSegment, int endSegment) {

        Vector<Word> wordsBetweenOffsets = new Vector<Word>();

        Word endWord;

        Word wordForm = getWordByOffset(beginSegment);

        if (wordForm != null) {
            wordsBetweenOffsets.add(wordForm);

            while (wordForm.getEndOfSegment() <= endSegment) {
                endWord = wordForm.nextWordInCorpus();

                if (endWord == null) {
                    break;
                } else {
                    wordForm = endWord;
                    wordsBetweenOffsets.add(wordForm);
                }
            }

        }

        return wordsBetweenOffsets;

    }

    /**
     * Same descent as the other offset lookups, using the single-offset lookup and stopping at a
     * Word.
     */
    public Word getWordByOffset(int offset) {

        AbstractSegment currentSegment;

        currentSegment = getSubSegmentByOffset(offset);

        while (!(currentSegment instanceof Word)) {
            currentSegment = ((Segmentable) currentSegment)
                    .getSubSegmentByOffset(offset);
            if (currentSegment == null) {
                return null;
            }
        }

        return (Word) currentSegment;
    }

    /**
     * Every occurrence stored under the exact form key.
     */
    public Vector<?> getWords(String key) {

        return wordTable.getAllWordsOfaKey(key);

    }

    /**
     * Scans every key of the word table, so the cost grows with the vocabulary; the results follow
     * the table's key enumeration order.
     */
    public Vector<?> getWordsByPrefix(String prefix) {

        String currentKey;
        Vector wordsByPrefix = new Vector();

        Enumeration keys = wordTable.keys();
        while (keys.hasMoreElements()) {
            currentKey = (String) keys.nextElement();

            if (currentKey.startsWith(prefix)) {
                wordsByPrefix.addAll(wordTable.getAllWordsOfaKey(currentKey));
            }
        }
        return wordsByPrefix;
    }

    /**
     * Linear scan over all keys, collecting the occurrences of the keys that end with suffix.
     */
    public Vector<?> getWordsBySuffix(String suffix) {

        String currentKey;
        Vector wordTokens = new Vector();

        Enumeration keys = wordTable.keys();
        while (keys.hasMoreElements()) {
            currentKey = (String) keys.nextElement();
            if (currentKey.endsWith(suffix)) {
                wordTokens.addAll(wordTable.getAllWordsOfaKey(currentKey));
            }
        }
        return wordTokens;
    }

    /**
     * Linear scan over all keys, collecting the occurrences of the keys that contain infixe
     * anywhere.
     */
    public Vector<?> getWordsByInfixe(String infixe) {

        String currentKey;
        Vector wordTokens = new Vector();

        Enumeration keys = wordTable.keys();
        while (keys.hasMoreElements()) {
            currentKey = (String) keys.nextElement();
            if (currentKey.indexOf(infixe) != -1) {
                wordTokens.addAll(wordTable.getAllWordsOfaKey(currentKey));
            }
        }
        return wordTokens;
    }



    /**
     * The first word of the first text; the corpus must be segmented.
     */
    @Override
    public Word firstWord() {

        return ((Text) this.subSegments.get(0))
                .firstWord();
    }


    /**
     * Flattens the children of every sentence in order, which gives the words in corpus order;
     * saveSegmentation writes this list.
     */
    public SegmentList getWordsInOrderOfCorpus() {

        int i;
        SegmentList temp = getSentences();

        SegmentList wordsInOrderOfCorpus = new SegmentList();

        for (i = 0; i < temp.size(); i++) {
            wordsInOrderOfCorpus
                    .addAll(((Segmentable) temp.get(i)).getSubSegments());
        }

        return wordsInOrderOfCorpus;
    }




    /**
     * Returns the segment directly containing the given one, chosen by exact class (for a Segment,
     * by its level class). A Word gives its sentence, a Sentence its paragraph, a Paragraph its
     * text, and a Text or the Corpus gives the corpus; any other class gives null.
     */
    public Segmentable giveSuperSegment(AbstractSegment segmentable) {

        Class currentClass = segmentable.getClass();

        try {

            if (currentClass.equals(Class.forName(
                    "fr.valvolio.likes.proglikes.Segment"))) {
                currentClass = ((Segment) segmentable).getLevel();
            }

            if (currentClass.equals(Class.forName(
                    "fr.valvolio.likes.proglikes.Word"))) {

                int beginSegment = segmentable.getBeginOfSegment(),
                        endSegment = segmentable.getEndOfSegment();

                // Descends corpus, then text, then paragraph; the next lookup in that paragraph
                // gives the sentence that holds the word.
                Segmentable sentence = (Segmentable)
                        ((Segmentable) getSubSegmentByOffset(
                                beginSegment,
                                endSegment)).getSubSegmentByOffset(
                                beginSegment,
                                endSegment);

                if (sentence == null) {
                    return null;
                }

                return (Segmentable) sentence
                        .getSubSegmentByOffset(beginSegment, endSegment);
            }

            if (currentClass.equals(Class.forName(
                    "fr.valvolio.likes.proglikes.Text"))) {
                return this;
            }

            if (currentClass.equals(Class.forName(
                    "fr.valvolio.likes.proglikes.Paragraph"))) {
                return ((Segmentable) getSubSegmentByOffset(
                        ((Segmentable) segmentable).beginOfSegment,
                        ((Segmentable) segmentable).endOfSegment));
            }

            if (currentClass.equals(Class.forName(
                    "fr.valvolio.likes.proglikes.Sentence"))) {

                Segmentable currentText = ((Segmentable)
                        getSubSegmentByOffset(
                                segmentable.beginOfSegment,
                                segmentable.endOfSegment));

                if (currentText == null) {
                    Util.debugMessage(
                            "Corpus", "Fail to find context for sentence : [" + segmentable.beginOfSegment + "," + segmentable.endOfSegment + "]");
                    // For diagnosis only: logs the range of the last paragraph next to the
                    // sentence that could not be placed.
                    Paragraph lastP = (Paragraph) getParagraphs().get(getParagraphs().size() - 1);
                    Util.debugMessage("Corpus", "Last paragraph is : [" + lastP.beginOfSegment + "," + lastP.endOfSegment + "]");
                    return null;
                }

                return (Segmentable) currentText.getSubSegmentByOffset(
                        segmentable.beginOfSegment, segmentable.endOfSegment);
            }

            if (currentClass.equals(Class.forName(
                    "fr.valvolio.likes.proglikes.Corpus"))) {
                return this;
            }

        } catch (ClassNotFoundException cnfe) {
            Util.handleException(this, cnfe, true);
        }

        return null;
    }

    /**
     * Does by level name what giveSuperSegment does by class: "Word" gives the sentence holding
     * the range, "Sentence" its paragraph, "Paragraph" its text, "Text" the corpus, and any other
     * name null.
     */
    public Segmentable giveContext(int beginSegment,
                                   int endSegment, String string) {

        if (string.compareTo("Word") == 0) {

            Segmentable currentSegment =
                    (Segmentable) getSubSegmentByOffset(
                            beginSegment, endSegment);

            currentSegment = (Segmentable)
                    currentSegment.getSubSegmentByOffset(
                            beginSegment, endSegment);

            return (Segmentable) currentSegment
                    .getSubSegmentByOffset(beginSegment, endSegment);
        } else if (string.compareTo("Sentence") == 0) {
            return (Segmentable) ((Segmentable)
                    getSubSegmentByOffset(
                            beginSegment, endSegment)).getSubSegmentByOffset(beginSegment, endSegment);
        } else if (string.compareTo("Text") == 0) {
            return this;
        } else if (string.compareTo("Paragraph") == 0) {
            return (Segmentable) getSubSegmentByOffset(beginSegment, endSegment);
        } else {
            return null;
        }
    }

    /**
     * Gives the zero-based position of a segment among all segments of its level. It sums the
     * child counts of the containers before the one holding the segment, then adds the segment's
     * own index: with sentences of 4 and 6 words, word index 2 of the second sentence gives 4 + 2
     * = 6. Unhandled classes give -1.
     */
    public int givePositionOfSegment(AbstractSegment segmentable) {

        int position = -1,
                beginOfSegment,
                endOfSegment;

        Segmentable currentSentence;

        Vector currentSentenceList;

        try {
            if (segmentable.getClass().equals(
                    Class.forName("fr.valvolio.likes.proglikes.Word"))) {

                position = 0;

                currentSentenceList = (Vector) getSentences();

                beginOfSegment = segmentable.getBeginOfSegment();

                endOfSegment = segmentable.getEndOfSegment();

                currentSentence =
                        (Segmentable) currentSentenceList.get(0);

                int i = 0;
                while ((i < currentSentenceList.size()) &&
                        !currentSentence.isInSegment(beginOfSegment, endOfSegment)) {
                    position += currentSentence.nbOfSubSegments();
                    i++;
                    currentSentence =
                            (Segmentable) currentSentenceList.get(i);
                }

                if (currentSentence.isInSegment(beginOfSegment, endOfSegment)) {
                    position += segmentable.getIndexInSuperSegment();
                }
            } else if (segmentable.getClass().equals(
                    Class.forName("fr.valvolio.likes.proglikes.Sentence"))) {

                position = 0;

                currentSentenceList = (Vector) getParagraphs();

                beginOfSegment = segmentable.getBeginOfSegment();

                endOfSegment = segmentable.getEndOfSegment();

                currentSentence =
                        (Segmentable) currentSentenceList.get(0);

                int i = 0;
                while ((i < currentSentenceList.size()) &&
                        !currentSentence.isInSegment(beginOfSegment, endOfSegment)) {
                    position += currentSentence.nbOfSubSegments();
                    i++;
                    currentSentence = (Segmentable) currentSentenceList
                            .get(i);
                }

                if (currentSentence.isInSegment(beginOfSegment, endOfSegment)) {
                    position += segmentable.getIndexInSuperSegment();
                }

            } else if (segmentable.getClass().equals(
                    Class.forName("fr.valvolio.likes.proglikes.Paragraph"))) {

                position = 0;

                currentSentenceList = (Vector) getTexts();

                beginOfSegment = segmentable.getBeginOfSegment();

                endOfSegment = segmentable.getEndOfSegment();

                currentSentence =
                        (Segmentable) currentSentenceList.get(0);

                int i = 0;
                while ((i < currentSentenceList.size()) &&
                        !currentSentence.isInSegment(beginOfSegment, endOfSegment)) {
                    position += currentSentence.nbOfSubSegments();
                    i++;
                    currentSentence = (Segmentable) currentSentenceList
                            .get(i);
                }

                if (currentSentence.isInSegment(beginOfSegment, endOfSegment)) {
                    position += segmentable.getIndexInSuperSegment();
                }

            } else if (segmentable.getClass().equals(
                    Class.forName("fr.valvolio.likes.proglikes.Text"))) {

                position = 0;

                // For a Text, the only container is the corpus, so the result is the text's own
                // index.
                currentSentenceList = new Vector(1);

                currentSentenceList.add(this);

                beginOfSegment = segmentable.getBeginOfSegment();

                endOfSegment = segmentable.getEndOfSegment();

                currentSentence =
                        (Segmentable) currentSentenceList.get(0);

                int i = 0;
                while ((i < currentSentenceList.size()) &&
                        !currentSentence.isInSegment(beginOfSegment, endOfSegment)) {
                    position += currentSentence.nbOfSubSegments();
                    i++;
                    currentSentence = (Segmentable) currentSentenceList
                            .get(i);
                }

                if (currentSentence.isInSegment(beginOfSegment, endOfSegment)) {
                    position += segmentable.getIndexInSuperSegment();
                }


            }
        } catch (ClassNotFoundException e) {
        }

        return position;
    }



    /**
     * "Corpus " followed by the index, normally "Corpus 0".
     */
    @Override
    public String getIdentifier() {

        return CLASS_NAME + " " + getIndexInSuperSegment();
    }

    public String getIdentifier(Segmentable segmentable) {

        return segmentable.getIdentifier();
    }


    /**
     * Walks down from the corpus by the target's offsets until it reaches a segment of the
     * target's class, appending the class name and the index of each level. Texts show their
     * zero-based index and the other levels a 1-based one, for example " Corpus 1    Text 0
     * Paragraph 3    ". The walk stops quietly when a level has no match.
     */
    public String giveAbsoluteIdentifier(Segmentable segmentable) {

        StringBuffer buffer = new StringBuffer();
        Segmentable currentSegmentable = this;
        int i = -1;

        String sourceClassName =
                currentSegmentable.getClass().getName();

        String endClassName = segmentable.getClass().getName();

        String className = sourceClassName.replaceFirst(
                currentSegmentable.getClass().getPackage().getName() + ".",
                "");

        buffer.append(" " + className + " " + 1 + "    ");

        while (sourceClassName.compareTo(endClassName) != 0) {
            i = currentSegmentable.getIndexOfSubSegmentByOffset(
                    segmentable.getBeginOfSegment(),
                    segmentable.getEndOfSegment());

            if (i != -1) {
                currentSegmentable =
                        (Segmentable) currentSegmentable.subSegments.elementAt(i);

                sourceClassName = currentSegmentable.getClass().getName();

                String nextClassName = sourceClassName.replaceFirst(
                        currentSegmentable.getClass().getPackage().getName() + ".",
                        "");

                // The decrement offsets the +1 below, so texts appear zero-based.
                if (sourceClassName.compareTo("fr.valvolio.likes.proglikes.Text") == 0) {
                    i--;
                }

                buffer.append(nextClassName + " " + (i + 1) + "    ");

            } else {
                break;
            }

        }

        return buffer.toString();
    }


    /**
     * Compact path such as "<corpusName>  T1  P3  S2  ", where every level is 1-based. When a
     * level has no match, it appends "######" and stops.
     */
    public String giveShortAbsoluteIdentifier(Segmentable segmentable) {

        StringBuffer buffer = new StringBuffer();
        Segmentable currentSegmentable = this;
        int subSegmentIdx;
        String sourceClassName = typeOfSegmentable(this);
        String endClassName = typeOfSegmentable(segmentable);

        int begin = segmentable.getBeginOfSegment();
        int end = segmentable.getEndOfSegment();

        String className = "";

        if (sourceClassName.compareTo("Corpus") == 0) {
            className = corpusName;
            buffer.append(className + "  ");
        }

        while (sourceClassName.compareTo(endClassName) != 0) {
            subSegmentIdx = currentSegmentable.getIndexOfSubSegmentByOffset(begin, end);

            if (subSegmentIdx != -1) {
                currentSegmentable =
                        (Segmentable) currentSegmentable.subSegments.elementAt(subSegmentIdx);

                sourceClassName = typeOfSegmentable(currentSegmentable);

                if (sourceClassName.compareTo("Sentence") == 0) {
                    className = "S";
                } else if (sourceClassName.compareTo("Paragraph") == 0) {
                    className = "P";
                } else if (sourceClassName.compareTo("Text") == 0) {
                    className = "T";
                } else if (sourceClassName.compareTo("Corpus") == 0) {
                    className = corpusName;
                }
                buffer.append(className + (subSegmentIdx + 1) + "  ");

            } else {
                System.out.println(" erreur fatale sous-seg pas trouvé= " + endClassName);
                String nName = "subsegof" + sourceClassName;
                System.out.println("name= " + nName + " offsetlowbound=" + begin + " offsetupperbound=" + end);
                buffer.append("######");
                break;
            }

        }
        return buffer.toString();
    }

    /**
     * The simple class name, built by stripping the package prefix.
     */
    String typeOfSegmentable(Segmentable segmentable) {
        String sourceClassName = segmentable.getClass().getName();

        String className = sourceClassName.replaceFirst(segmentable.getClass()
                .getPackage().getName() + ".", "");

        return className;
    }

    /**
     * " <corpus> P<p> S<s> " with zero-based indexes: p is the paragraph's index within its text
     * (-1 when no paragraph is found) and s is the sentence's index within its paragraph.
     */
    public String getSentenceIdentifier(Sentence sentence) {

        Paragraph paragraph;
        int positionSegment;
        int InSegmentPosition;

        paragraph = this.getParagraphByOffset(sentence.beginOfSegment);

        if (paragraph != null) {
            positionSegment = paragraph.getIndexInSuperSegment();
        } else {
            positionSegment = -1;
        }

        InSegmentPosition = sentence.getIndexInSuperSegment();

        return " " + this.getCorpusName() + " P" + positionSegment + " S" + InSegmentPosition + " ";
    }







    /**
     * The right context starts after the word at offset i; when there is no word there, an empty
     * sequence results.
     */
    public SeqOfWords getRightContextOfWord(int i, int contextSize) {
        Word word = getWordByOffset(i);
        return getRightContextOfWord(word == null ? null : word.nextWord(), contextSize);
    }

    /**
     * Collects up to contextSize + 1 words, because the count runs from 0 to contextSize
     * inclusive; contextSize 2 gives at most 3 words. It stops early at the end of the words or at
     * a word accepted by the cutting filter, which loadFilters must have created.
     */
    public SeqOfWords getRightContextOfWord(Word key, int contextSize) {
        SeqOfWords rightContexts = new SeqOfWords();
        int contextCount = 0;
        while (contextCount <= contextSize && key != null &&
                !Global.cuttingFilter.filter(key.getString())) {
            rightContexts.add(key);
            key = key.nextWord();
            contextCount++;
        }
        return rightContexts;
    }

    /**
     * Returns null when there is no word at i or no word before it; otherwise the context ends
     * with the word before i.
     */
    public SeqOfWords getLeftContextOfWord(int i, int contextSize) {

        Word currentWord = getWordByOffset(i);

        if (currentWord == null) {
            return null;
        }

        currentWord = currentWord.previousWord();

        if (currentWord == null) {
            return null;
        }


        getLeftContextOfWord(currentWord, contextSize);

        return getLeftContextOfWord(currentWord, contextSize);
    }

    /**
     * Like the right context, it takes up to contextSize + 1 words, inserting each at the front so
     * the result reads left to right.
     */
    public SeqOfWords getLeftContextOfWord(Word key, int contextSize) {
        SeqOfWords leftContexts = new SeqOfWords();
        int limit = 0;
        int contextCount = contextSize;

        while (contextCount >= limit && key != null &&
                !Global.cuttingFilter.filter(key.getString())) {
            leftContexts.insertElementAt(key, 0);
            key = key.previousWord();
            contextCount--;
        }
        return leftContexts;
    }



    /**
     * Both contexts are taken from the word at this_begin, so the left one ends with that word and
     * the right one starts with it; activetSegReplace goes between them. When both contexts are
     * empty (including when there is no word at this_begin), the result is empty even if
     * activetSegReplace is not. Otherwise grammatical words are trimmed from both ends.
     */
    public SeqOfWords getTwoSidesContextOfSeq(int this_begin, int this_end, SeqOfWords activetSegReplace, int contextSize) {

        SeqOfWords rightContext;
        SeqOfWords leftContext;
        int leftLength;
        int rightLength;
        SeqOfWords resultSeq = new SeqOfWords();
        Word currentWord = this.getWordByOffset(this_begin);
        leftContext = getLeftContextOfWord(currentWord, contextSize);
        rightContext = getRightContextOfWord(currentWord, contextSize);
        leftLength = leftContext.size();
        rightLength = rightContext.size();

        if ((leftLength == 0) && (rightLength == 0)) {
            return resultSeq;
        } else {
            for (int i = 0; i < leftContext.size(); i++) {
                resultSeq.add(leftContext.elementAt(i));
            }
            for (int i = 0; i < activetSegReplace.size(); i++) {
                resultSeq.add(activetSegReplace.elementAt(i));
            }
            for (int i = 0; i < rightContext.size(); i++) {
                resultSeq.add(rightContext.elementAt(i));
            }
            if(resultSeq.size() != 0)
            resultSeq.deleteGramWordsBothSides();
        }

        return resultSeq;

    }


    /**
     * Skips the cutting words just after the word at i, spending one unit of contextSize for each,
     * then takes a right context with what is left. With contextSize 5 and two skipped words, the
     * budget becomes 3. It returns null when more than contextSize words are skipped or the words
     * run out.
     */
    public SeqOfWords getRightContextOfWordSkipCutting(int i, int contextSize) {
        int intCount = 0;
        Word currentWord = getWordByOffset(i);
        if (currentWord != null) currentWord = currentWord.nextWord();
        if (currentWord != null) {
            while (Global.cuttingFilter.filter(currentWord.getString())) {
                intCount++;

                if (intCount > contextSize) {
                    return null;
                }
                currentWord = currentWord.nextWord();

                if (currentWord == null) {
                    return null;
                }
            }
        }

        return getRightContextOfWord(currentWord, contextSize - intCount);
    }

    /**
     * The mirror of the right variant, except that a word must exist at i. Each skipped cutting
     * word lowers contextSize, the result is null when it reaches 0, and an empty sequence is
     * returned when the start of the words is reached.
     */
    public SeqOfWords getLeftContextOfWordSkipCutting(int i, int contextSize) {

        Word currentWord = getWordByOffset(i);

        SeqOfWords currentSeq = new SeqOfWords();

        currentWord = currentWord.previousWord();
        if (currentWord != null) {
            while (Global.cuttingFilter.filter(currentWord.getString())) {
                contextSize--;
                if (contextSize == 0) {
                    return null;
                }
                currentWord = currentWord.previousWord();

                if (currentWord == null) {
                    return currentSeq;
                }
            }
        }

        return getLeftContextOfWord(currentWord, contextSize);
    }










    /**
     * Returns the smallest shared container of the two offsets, trying sentence, then paragraph,
     * then text, with identity comparison; it returns null when they lie in different texts.
     */
    AbstractSegment getFatherSegmentOfOffsets(int beginOfSegment, int endOfSegment) {
        Sentence begSentence = getSentenceByOffset(beginOfSegment);

        if (begSentence == getSentenceByOffset(endOfSegment)) {
            return begSentence;
        } else {
            Paragraph parSentence = getParagraphByOffset(beginOfSegment);

            if (parSentence == getParagraphByOffset(endOfSegment)) {
                return parSentence;
            } else {
                Text textSentence = getTextByOffset(beginOfSegment);

                if (textSentence == getTextByOffset(endOfSegment)) {
                    return textSentence;
                } else {
                    return null;
                }
            }
        }
    }

    /**
     * Default KWIC with 35 characters of context and a keyword field 20 wide.
     */
    public String makeKWIC(int begin, int end) throws IOException {
        return makeKWIC(begin, end, 35, 20);
    }

    /**
     * The line is "* " plus the padded keyword field plus " * ", then the left context padded on
     * the left to contSize, the keyword field again, and the right context. With begin 10 and end
     * 14: 10 characters on the left get 25 spaces of padding, and the 5-character keyword plus 2
     * spaces, after the 2 leading spaces, comes to 9 characters padded to 20.
     */
    public String makeKWIC(int begin, int end, int contSize, int width) throws IOException {
        StringBuffer leftContext = new StringBuffer();
        StringBuffer rightContext = new StringBuffer();
        StringBuffer token;
        // The end is moved one past the given end before any read, so the keyword read is end + 1
        // - begin characters.
        end++;
        int begLeft;
        int endRight;
        int length;
        begLeft = begin - contSize;

        if (begLeft < 0) {
            begLeft = 0;
        }

        endRight = end + contSize;

        // The right bound is kept at the last offset of the corpus.
        if (endRight > this.length() - 1) {
            endRight = this.length() - 1;
        }

        if (begin > begLeft) {
            leftContext = this.setOfTexts.readStringBufferFlattened(begLeft, begin);
        }

        token = this.setOfTexts.readStringBufferFlattened(begin, end);
        token.append(' ');
        token.append(' ');

        StringBuffer toTheRight = new StringBuffer("  ");
        toTheRight.append(token.toString());

        // The right context is read only when at least two offsets separate end from endRight.
        if (end + 1 < endRight) {
            rightContext = this.setOfTexts.readStringBufferFlattened(end, endRight);
        }

        length = toTheRight.length();

        while (length < width) {
            toTheRight.append(" ");
            length++;
        }


        token = new StringBuffer("* ");
        token.append(toTheRight);
        token.append(" * ");

        length = leftContext.length();

        if (length < contSize) {
            do {
                leftContext.insert(0, " ");
                length++;
            } while (length < contSize);
        }


        return token.toString() + leftContext.toString() + toTheRight.toString() + rightContext.toString();


    }


    /**
     * Static access to the occurrences of a form in the shared table.
     */
    public static Vector getAllWordsOfaKey(String key) {

        return wordTable.getAllWordsOfaKey(key);
    }



    /**
     * A non-negative entry indexes the regular representatives; a negative one gives, by its
     * absolute value, an artificial representative, so -3 reads artificial entry 3.
     */
    public static String getWordString(Word word) {
        int entry = word.entryInVectorOfRepresentants;

        if (entry >= 0) {
            return wordTable.getNthRepresentant(entry);
        } else {
            return wordTable.getNthArtificialRepresentant(Math.abs(entry));
        }
    }



    /**
     * Copies the table's form keys into a Vector of strings.
     */
    public static Vector<String> getAllWordStrings() {
        return Util.makeVectorWithEnumeration(wordTable.keys());
    }


    /**
     * Groups the given forms under the group name in the shared table; undoMerging reverses it.
     */
    public static void merge(Vector<String> words, String group) {
        wordTable.merge(words, group);
    }


    public static void undoMerging(Vector<String> group) {
        wordTable.undoMerging(group);
    }


    /**
     * Static access to the artificial representatives of the shared table, the strings that
     * getWordString returns for negative entries.
     */
    public static Vector<String> getArtificialRepresentants() {
        return wordTable.getArtificialRepresentants();
    }


    /**
     * Registers an occurrence in the shared table under the given string, as segmentText does for
     * each form it closes.
     */
    public static void addWord(Word word, String webPageString) {
        wordTable.addWord(word, webPageString);
    }



    /**
     * Returns false when there are no texts or the list is null, and true otherwise.
     * isCorpusSegmented is not read.
     */
    public boolean isSegmented() {
        if (setOfTexts == null || setOfTexts.getListOfTexts() == null || setOfTexts.getListOfTexts().size() == 0) {
            return false;
        } else {
            return true;
        }
    }





}
