/*
 * Runs an automaton (Aut) or a transducer over text read through a seekable TextRepresentation,
 * counts the zones it finds, and reports progress to the main frame and, when they are open, to
 * the pattern or transducer frame. Each launch method stores the automaton and the text in static
 * fields and resets nbMatches. It then moves an offset forward, character by character, by word
 * start or by segment word. At each stop it calls launchAutOnOffset,
 * launchTransOnOffsetSpecialOnFlow or the automaton's own launchTransOnOffset. Transducer runs
 * also move an output cursor, offsetOnOutputSeg, which recopFromTo and recopFromTo2 advance up to
 * the end of the zone. All state is static, so two launches running at once would overwrite each
 * other's fields.
 */
package fr.valvolio.autom;

import fr.valvolio.likes.proglikes.Characters;
import fr.valvolio.likes.proglikes.Global;
import fr.valvolio.likes.proglikes.Segmentable;
import fr.valvolio.likes.proglikes.Word;
import fr.valvolio.util.OffsetPair;
import fr.valvolio.util.TextRepresentation;
import fr.valvolio.util.Util;

import java.io.IOException;

public class GlobalLaunches
{
    public static final int RUN_ON_CHAR = 0;
    public static final int RUN_ON_WORD_BEGINNING = 1;

    public static final int AUT_MODE = 0;
    public static final int TRANSDUCER_MODE = 1;

    /**
     * Shared reader for every helper. Each scan seeks to the position it wants before reading from
     * it.
     */
    public static TextRepresentation textRep;

    /**
     * Upper bound for progress percentages. It is set by launchAutOnSeg and by the transducer
     * launches. The two interval pattern launches compute their percent against their own end
     * instead.
     */
    static int maxOffset;                // end of zone
    static int offset;
    /**
     * Automaton run by launchAutOnOffset and launchTransOnOffsetSpecialOnFlow. Each launch method
     * assigns it before scanning.
     */
    static Aut aut;
    /**
     * Start of the zone whose preceding text gets copied. The transducer launches set it to begin,
     * and launchTransOnOffsetSpecialOnFlow and the final tail copy read it.
     */
    private static int beginOfZone;        // for transducer launch option
    /**
     * Output cursor: the next text position that recopFromTo or recopFromTo2 has not yet copied or
     * passed over.
     */
    static int offsetOnOutputSeg;
    static OutputList outputs;
    /**
     * Last character read by any scan loop. It is kept as an int so that -1 can mark the end of
     * the stream.
     */
    static int currentChar;
    /**
     * Running match count shown in progress messages. launchAutOnOffset adds to it and
     * launchTransOnOffsetSpecialOnFlow resets it.
     */
    static int nbMatches;




    /**
     * Parcours de chque mot
     */
    public static void launchAutOnSeg(Aut aut, TextRepresentation textRep, Segmentable seg)
            throws IOException {
        // Walks a segment from its first word to its end and runs the automaton at each stop.
        // After a match in sequence mode it jumps to the next word start; otherwise it moves one
        // character forward.
        System.out.println(">>> GlobalLaunches launchAutOnSeg(1 parameter)) " + seg.getClass().getName());
        // Fixed at true, so scanning starts at the segment's first word rather than at the segment
        // start.
        boolean firstWordMode = true;   // on avance toujours mot à mot
        GlobalLaunches.aut = aut;
        GlobalLaunches.textRep = textRep;
        int end = seg.getEndOfSegment();
        GlobalLaunches.maxOffset = end;
        Word word = new Word();
        int offset;
        if (firstWordMode) {
            word = seg.firstWord();
            offset = word.getBeginOfSegment();
        } else
            offset = seg.getBeginOfSegment();
        int lastOffset;
        GlobalLaunches.textRep.seek(offset);
        long begin = System.currentTimeMillis();
        nbMatches = 0;
        boolean seqMode = GlobalLaunches.aut.getSeqMode();
        while (offset < end) {
            // launchAutOnOffset returns its start offset, not the end of a match. Comparing
            // nbMatches before and after the call is how the loop tells whether anything was
            // found.
            int matchesBefore = nbMatches;
            lastOffset = launchAutOnOffset(offset);
            if (nbMatches != matchesBefore) {  // correspondance
                // The skip loops lag by one: each pass seeks to offset, increments it, then reads
                // the character at the old offset, so the final offset-- lands on the next word's
                // first character. For "ab cd" from 0, the first loop stops with offset 3 after
                // reading the space at 2. The second reads 'c' with offset 4, and offset-- gives
                // 3.
                if (seqMode) {
                    offset = lastOffset;
                    GlobalLaunches.textRep.seek(offset);
                    currentChar = GlobalLaunches.textRep.read();
                    while (!Characters.isSpace((char) currentChar) && offset < end) {
                        GlobalLaunches.textRep.seek(offset);
                        offset++;
                        currentChar = GlobalLaunches.textRep.read();
                    }
                    while (Characters.isSpace((char) currentChar) && offset < end) {
                        GlobalLaunches.textRep.seek(offset);
                        offset++;
                        currentChar = GlobalLaunches.textRep.read();
                    }
                    offset--;  // re-add (read-ahead)
                } else if (firstWordMode) {
                    word = word.nextWordInCorpus();
                    if (word == null) break;
                    offset = word.getBeginOfSegment();
                    if (lastOffset != offset) offset = lastOffset + 1;
                }
            } else        // aucune correspondance
                offset = lastOffset + 1;
            percentMessagePattern(offset);
        }
        // Fin
        Util.printLog("   Time process : " + (System.currentTimeMillis() - begin) / 1000f + " sec", true);
        // The final message always shows 100 percent and the total count.
        percentMessageEndPattern(end);
    }


    /**
     * Parcours BEGIN à END
     */
    public static void launchAutExhaustiveOnIntervalOnFlow(Aut aut, TextRepresentation textRep, int begin, int end)
            throws IOException {

        // Tries the automaton at every non-space position from begin to end. It works in slices of
        // 5000 characters, with a progress update after each slice.
        Util.debugMessage("Aut", ">>>>>>launchAutExhaustiveOnIntervalOnFlow");
        int last = 0, offset = begin;
        int percent, dernPercent = 0;
        GlobalLaunches.aut = aut;
        GlobalLaunches.textRep = textRep;

        System.out.println("launchAutExhaustiveOnIntervalOnFlow");
        Global.likesMainFrame.overDisplayConsole("    " + nbMatches + " matches percent " + 0 + " %");
        Global.likesMainFrame.toFront();
        int endZone = end;

        nbMatches = 0;
        // Example with begin 0 and end 12000: slices end at 5000, 10000 and 12000. The last one is
        // capped because 10000 + 5000 is not below end.
        while (offset < end) {
            // traitement par tranches de 5000 caractères
            if (offset + 5000 < end) endZone = offset + 5000;
            else endZone = end;
            while (offset < endZone) {
                GlobalLaunches.textRep.seek(offset);
                currentChar = GlobalLaunches.textRep.read();
                // Skips whitespace so that each try starts on a non-space character, unless end is
                // reached first.
                while (Characters.isSpace((char) currentChar)) {
                    if (++offset >= end) break;
                    GlobalLaunches.textRep.seek(offset);
                    currentChar = GlobalLaunches.textRep.read();
                }
                int lastOffset = launchAutOnOffset(offset);
                // last holds the count after the previous match, so a difference means this call
                // found zones. Both branches then move one character on, because lastOffset is the
                // offset just tried.
                if (last != nbMatches) {  // correspondance
                    offset = lastOffset + 1;
                    if (offset >= end) {
                        break;
                    }
                    last = nbMatches;
                } else   // aucune correspondance
                {
                    offset++;
                    if (offset >= end) {
                        break;
                    }
                    GlobalLaunches.textRep.seek(offset);
                    currentChar = GlobalLaunches.textRep.read();
                }
                if (offset >= end) {
                    break;
                }
            }
            System.out.println("i=" + offset + " end=" + end + "%= " + ((float) offset / end) * 100f);
            // Percent is measured against end alone, not against end minus begin. For begin 4000,
            // offset 5000 and end 10000 it shows 50.
            percent = (int) ((float) offset / end * 100);
            if (percent != dernPercent) {
                Global.likesMainFrame.overDisplayConsole("    " + nbMatches + " matches percent " + percent + " %");
                if (Global.patternFrame != null)
                    Global.patternFrame.messageDisplayLine("    " + nbMatches + " matches percent " + percent + " %");
                dernPercent = percent;
            }
        }
        percentMessageEndPattern(end);
    }


    /**
     * Parcours de la zone BEGIN à END seulement aau début des mots
     */
    public static void launchAutOnWordBeginningOnIntervalOnFlow(Aut aut, TextRepresentation textRep, int begin, int end)
            throws IOException {

        // Same slicing and space skipping as the exhaustive interval launch. After a failed try it
        // also skips the rest of the current run of letters, digits and underscores before the
        // next try.
        Util.debugMessage("Aut", ">>>>>>launchAutExhaustiveOnIntervalOnFlow");
        int last = 0, offset = begin;
        int percent, dernPercent = 0;
        GlobalLaunches.aut = aut;
        GlobalLaunches.textRep = textRep;

        System.out.println("launchAutExhaustiveOnIntervalOnFlow");
        Global.likesMainFrame.overDisplayConsole("    " + nbMatches + " matches percent " + 0 + " %");
        Global.likesMainFrame.toFront();
        int endZone = end;

        nbMatches = 0;
        while (offset < end) {
            // traitement par tranches de 5000 caractères
            if (offset + 5000 < end) endZone = offset + 5000;
            else endZone = end;
            while (offset < endZone) {
                GlobalLaunches.textRep.seek(offset);
                currentChar = GlobalLaunches.textRep.read();
                while (Characters.isSpace((char) currentChar)) {
                    if (++offset >= end) break;
                    GlobalLaunches.textRep.seek(offset);
                    currentChar = GlobalLaunches.textRep.read();
                }
                int lastOffset = launchAutOnOffset(offset);
                if (last != nbMatches) {  // correspondance
                    offset = lastOffset + 1;
                    if (offset >= end) {
                        break;
                    }
                    last = nbMatches;
                } else   // aucune correspondance
                {
                    offset++;
                    if (offset >= end) {
                        break;
                    }
                    GlobalLaunches.textRep.seek(offset);
                    currentChar = GlobalLaunches.textRep.read();
                    // The -1 check keeps the end of the stream from entering the word-skip loop.
                    if (currentChar != -1)
                        while (Character.isLetterOrDigit((char) currentChar) || currentChar == '_') {
                            if (++offset >= end) break;
                            GlobalLaunches.textRep.seek(offset);
                            currentChar = GlobalLaunches.textRep.read();
                        }
                }
                if (offset >= end) {
                    break;
                }

                // Progress here is recomputed after every try, not once per slice.
                percent = (int) ((float) offset / end * 100);
                if (percent != dernPercent) {
                    Global.likesMainFrame.overDisplayConsole("    " + nbMatches + " matches percent " + percent + " %");
                    if (Global.patternFrame != null)
                        Global.patternFrame.messageDisplayLine("    " + nbMatches + " matches percent " + percent + " %");
                    dernPercent = percent;
                }
            }
        }
        percentMessageEndPattern(end);
    }


    /**
     *  Lancer compteur
     */
    public static void launchTransOnTokenBeginningOnFlow(Aut aut, TextRepresentation textRep, int begin, int end)
    throws IOException {
        // Transducer pass from begin to end at token starts. At each non-space position it runs
        // launchTransOnOffsetSpecialOnFlow, which copies the text before found zones into
        // sentenceBuffer. After a match it resumes right after the zone; otherwise it skips the
        // rest of the token.
        int lastOffset, offset = begin;
        GlobalLaunches.aut = aut;
        GlobalLaunches.textRep = textRep;
        // Fresh output buffer for this run; recopFromTo appends to it.
        Automutil.sentenceBuffer = new StringBuffer();
        GlobalLaunches.beginOfZone = begin;
        GlobalLaunches.maxOffset = end;
        nbMatches = 0;        // pour compter les matches
        int beginOfCorpus = 0;
        offsetOnOutputSeg = begin;      // the offset will be between begin and end of segment
        outputs = new OutputList();
        int val;

        while (offset < GlobalLaunches.maxOffset) {
            GlobalLaunches.textRep.seek(offset);
            currentChar = GlobalLaunches.textRep.read();
            // The bound check uses > rather than >=, so the loop can still read the character at
            // maxOffset.
            while (Characters.isSpace((char) currentChar)) {
                offset++;
                if (offset > GlobalLaunches.maxOffset) break;
                GlobalLaunches.textRep.seek(offset);
                currentChar = GlobalLaunches.textRep.read();
            }
            val = nbMatches;
            // launchTransOnOffsetSpecialOnFlow resets nbMatches to 0 and counts only its own
            // zones, so a nonzero count means this attempt found a zone; the running total saved
            // in val is then added back.
            lastOffset = launchTransOnOffsetSpecialOnFlow(offset);
            if (nbMatches > 0) {
                nbMatches += val;
                // Here lastOffset is one past the last zone's end, so scanning resumes just after
                // it. The top of the loop then skips any spaces.
                offset = lastOffset;
                GlobalLaunches.textRep.seek(offset);  // scanner rewinds
                if (offset > GlobalLaunches.maxOffset) break;
                continue;
            }
            nbMatches = val;
            // On failure lastOffset is begin + 1. The loop below then skips the remaining form
            // characters and underscores to reach the next token boundary.
            offset = lastOffset;
            if (offset > GlobalLaunches.maxOffset) break;
            GlobalLaunches.textRep.seek(offset);
            currentChar = GlobalLaunches.textRep.read();
            if (currentChar != -1)
            while (Characters.isStrictlyFormCharacter(currentChar) || currentChar == '_') {   // end of word
                ++offset;
                if (offset > GlobalLaunches.maxOffset) break;
                GlobalLaunches.textRep.seek(offset);
                currentChar = GlobalLaunches.textRep.read();
            }
        }
        // Appends the text from beginOfZone onward to sentenceBuffer until the output cursor
        // passes end.
        if (GlobalLaunches.beginOfZone >= begin) { // copy the end of corpus if match
            GlobalLaunches.textRep.seek(GlobalLaunches.beginOfZone);
            recopFromTo(GlobalLaunches.beginOfZone, end);
        }
        Util.debugMessage("Aut", "résultat final **************\n" + Automutil.sentenceBuffer.toString());
    }

    public static void launchAutExhaustiveOnSeg(Aut aut, TextRepresentation textRep, Segmentable seg)
        throws IOException
    {
        // Uses the segment's bounds, so every position of the segment is tried, not only word
        // starts.
        launchAutExhaustiveOnIntervalOnFlow(aut, textRep, seg.getBeginOfSegment(), seg.getEndOfSegment());
    }


    /**
     * Token mode
     **/
    public static void launchTransOnWordBeginningOnSeg(Aut aut, TextRepresentation textRep, Segmentable seg)
            throws IOException {
        // Word-by-word transducer run over a segment using the automaton's own
        // launchTransOnOffset. It resets transductionMade, the output buffer, the output cursor
        // and the OutputList before scanning.
        Automutil.transductionMade = false;
        Util.debugMessage("Aut", " >>>>>> transducteur à lancer " + aut.getIsTransducer() +
                " " + aut.getAutName());
        System.out.println(" >>>>>> transducteur à lancer " + aut.getIsTransducer() +
                " " + aut.getAutName());
        System.out.println(">>>>>>>>>>>launchTransOnWordBeginningOnSeg");
        GlobalLaunches.aut = aut;
        GlobalLaunches.textRep = textRep;
        nbMatches = 0;
        int begin = seg.getBeginOfSegment();
        int end = seg.getEndOfSegment();
        int lastOffset, offset;
        Automutil.sentenceBuffer = new StringBuffer();
        offsetOnOutputSeg = begin;      // the offset will be between begin and end of segment
        beginOfZone = begin;    // get global (used by launch...OnOffsetSpecial)
        outputs = new OutputList();
        Word word = seg.firstWord();
        offset = word.getBeginOfSegment();
        end = seg.getEndOfSegment();
        long t1 = System.currentTimeMillis();
        while (offset < end) {
            lastOffset = aut.launchTransOnOffset(offset);
            // A result different from the start offset counts as a found pattern only in sequence
            // mode. The scan then skips to the next word using the same lag-by-one reads as
            // launchAutOnSeg.
            if (aut.seqMode && lastOffset != offset) {   // seq mode and pattern found
                offset = lastOffset;
                GlobalLaunches.textRep.seek(offset);
                currentChar = GlobalLaunches.textRep.read();
                while (!Characters.isSpace((char) currentChar) && offset < end) {
                    GlobalLaunches.textRep.seek(offset);
                    offset++;
                    currentChar = GlobalLaunches.textRep.read();
                }
                // offset-- applies only when the first loop stopped on a space. If it stopped
                // because offset reached end, the position is kept.
                if (Characters.isSpace((char) currentChar)) {
                    while (Characters.isSpace((char) currentChar) && offset < end) {
                        GlobalLaunches.textRep.seek(offset);
                        offset++;
                        currentChar = GlobalLaunches.textRep.read();
                    }
                    offset--;  // re-add (re read ahead)
                }
            } else {
                // Otherwise the scan moves to the next corpus word and ends when there is none.
                word = word.nextWordInCorpus();
                if (word == null) break;
                offset = word.getBeginOfSegment();
            }
            percentMessageTransducer(offset);
        }
        percentMessageEndPattern(end);
        Util.printLog("   Time process : " + (System.currentTimeMillis() - t1) / 1000f + " sec", true);
        // recopFromTo2 only moves offsetOnOutputSeg up to end and appends nothing, so the buffer
        // is not extended here.
        if (beginOfZone >= begin) { // copier le flux de fin si il y a eu des match
            GlobalLaunches.textRep.seek(beginOfZone);
            recopFromTo2(beginOfZone, end);
        }
        percentMessageEndTransducer(offset);
    }
    ///////////////////////////////////////////////////////////////////////////
    // Cas de lancement du transducteur EXIHAUSTIF, mot par mot, avec choix option COUNTER, REPLACE ou INSERT
    ///////////////////////////////////////////////////////////////////////////

    public static void launchTransExhaustiveOnIntervalOnFlow(Aut aut, TextRepresentation textRep, int begin, int end)
            throws IOException {
        // Transducer run at every position from begin to end. Spaces are skipped, and the
        // automaton's launchTransOnOffset result plus one becomes the next start.
        int lastOffset, offset = begin;
        GlobalLaunches.aut = aut;
        GlobalLaunches.textRep = textRep;
        GlobalLaunches.beginOfZone = begin;
        GlobalLaunches.maxOffset = end;
        nbMatches = 0;        // pour compter les matches
        offsetOnOutputSeg = begin;      // the offset will be between begin and end of segment
        outputs = new OutputList();
        while (offset < GlobalLaunches.maxOffset) {
            GlobalLaunches.textRep.seek(offset);
            currentChar = GlobalLaunches.textRep.read();
            // Same lag-by-one skip: for a space at 7 followed by a letter at 8, the loop exits
            // with offset 9 and offset-- returns 8.
            if (Characters.isSpace((char) currentChar)) {   // espace de séquence à trouver donc plus qu'un espace
                while (Characters.isSpace((char) currentChar)) {   // ne s'arrête qu'au premier caractère qui n'est pas un espace => note le premier d'un séquence
                    GlobalLaunches.textRep.seek(offset);
                    offset++;
                    currentChar = GlobalLaunches.textRep.read();
                }
                offset--;
            }
            lastOffset = aut.launchTransOnOffset(offset);
            offset = lastOffset + 1;
            percentMessageTransducer(offset);
        }
        // Moves the output cursor to end without copying anything.
        if (beginOfZone >= begin) { // copier le flux de fin après le matches si il y a eu des match
            GlobalLaunches.textRep.seek(beginOfZone);
            recopFromTo2(beginOfZone, end);
        }
        percentMessageEndTransducer(offset);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Utilitaires
    ///////////////////////////////////////////////////////////////////////////

    static void recopFromTo(int begin, int end) throws IOException {
        // Appends characters read from begin for as long as the output cursor is at most end, so
        // end is inclusive. With offsetOnOutputSeg 10 and end 12 it appends three characters, or
        // fewer if the stream ends first. The cursor, not begin, sets the count, and one extra
        // character is read and dropped when the cursor test stops the loop.
        textRep.seek(begin);
        while ((currentChar = textRep.read()) != -1 && offsetOnOutputSeg <= end) {
            Automutil.sentenceBuffer.append((char) currentChar);
            offsetOnOutputSeg++;
        }
    }

    /**
     * Same bounds as recopFromTo, but it only moves offsetOnOutputSeg forward and appends nothing.
     */
    static void recopFromTo2(int begin, int end) throws IOException {
        textRep.seek(begin);
        while ((currentChar = textRep.read()) != -1 && offsetOnOutputSeg <= end) {
            offsetOnOutputSeg++;
        }
    }


    /**
     ** Lance l'automate à partir de l'offset donné et compte les zones trouvées.
     ** retour: la position de départ
     **/
    static int launchAutOnOffset(int off) throws IOException {
        // Always returns off itself, even when an IOException was handled. Matches show up only as
        // increments of nbMatches.
        int lancer = 0;
        try {
            offset = off;
            lancer = off;     // pour scanner
            Aut.ZonesFoundVector detected = aut.runAutOnChars(offset);
            // Only the number of zones is used; each zone adds one to nbMatches.
            for (int i = 0; i < detected.size(); i++) {
                Aut.ZoneFound zoneFound = (Aut.ZoneFound) detected.elementAt(i);
                nbMatches++;
            }
        }
        catch (IOException ie) {
            Util.handleException(ie, true);   // message returns
        }
        return lancer;
    }


    /**
     * Utilisé en mode Transducteur mot par mot.
     * Recopie le texte précédant la zone et compte les zones trouvées.
     **/
    public static int launchTransOnOffsetSpecialOnFlow(int begin) throws IOException {
        // nbMatches is reset so that it reflects only the zones this call finds.
        OffsetPair offsetDebugMode = null;
        int lastOffset = 0;
        textRep.seek(begin);
        nbMatches = 0;
        try {
            offset = begin;    // offset global
            Aut.ZonesFoundVector detected = aut.runAutOnChars(offset);
            if (detected.size() > 0) {
                    for (int i = 0; i < detected.size(); i++) {
                        Aut.ZoneFound zoneFound = (Aut.ZoneFound) detected.elementAt(i);
                        // offsetDebugMode keeps the bounds of the last zone, so lastOffset becomes
                        // one past the final zone's end. Zones ending at 9 and 15 give 16.
                        offsetDebugMode = new OffsetPair(detected.originOfZoneAt(i), detected.extremityOfZoneAt(i));
                        // Before each zone, the text between the output cursor and beginOfZone is
                        // copied, and then the cursor is set to beginOfZone.
                        if (offsetOnOutputSeg < beginOfZone)
                            recopFromTo(offsetOnOutputSeg, beginOfZone);  // avant le match
                        // The test reduces to outputTransMode being 0, and that case only logs
                        // INSERT_MODE.
                        if (aut.outputTransMode != 1 && aut.outputTransMode != 2 && aut.outputTransMode == 0) {
                            Util.debugMessage("Aut", ">>> INSERT_MODE");
                        }
                        offsetOnOutputSeg = beginOfZone;
                        nbMatches++;
                    }
                    lastOffset = offsetDebugMode.getEnd() + 1;
                    Util.debugMessage("Aut", ">>>solution trouvées lastOffset= " + lastOffset);
                }
            else lastOffset = begin + 1;    // progress
            // Rewinds the reader to begin unless lastOffset equals begin - 1.
            if (lastOffset != begin - 1) {
                textRep.seek(begin);
            }
        } catch (IOException ie) {
            Util.handleException(ie, true);
        }
        // If an IOException was handled before lastOffset was assigned, it is returned as 0.
        return lastOffset;
    }



    /**
     * ETAPE 2 Definir message d'avancement
     **/
    static void percentMessagePattern(int offset) {
        // faudrait enlever le if dans la boucle !!
        if ((offset % 500) * 500 == 0 || offset == maxOffset) {
            // Reached only when offset is a multiple of 500 (only then is the product zero) or
            // equals maxOffset. For offset 1500 and maxOffset 6000 the percent is 25.
            int percent = (int) ((float) offset / maxOffset * 100);
            Global.likesMainFrame.overDisplayConsole("    " + nbMatches + " matches percent " + percent + " %");
            if (Global.patternFrame != null)
                Global.patternFrame.messageDisplayLine("    " + nbMatches + " matches percent " + percent + " %");
        }
    }

    static void percentMessageEndPattern(int offset) {
        // Reports 100 percent with the final count; the offset argument is not used.
        Global.likesMainFrame.overDisplayConsole("    " + nbMatches + " matches percent " + 100 + " %");
        if (Global.patternFrame != null)
            Global.patternFrame.messageDisplayLine("    " + nbMatches + " matches percent " + 100 + " %");
    }

    static void percentMessageTransducer(int offset) {
        // faudrait enlever le if dans la boucle !!
        if ((offset % 500) * 500 == 0 || offset == maxOffset) {
            // Same 500-position schedule as the pattern version, but the line goes to the
            // transducer frame when it is open.
            int percent = (int) ((float) offset / maxOffset * 100);
            Global.likesMainFrame.overDisplayConsole("    " + nbMatches + " matches percent " + percent + " %");
            if (Global.transducerFrame != null)
                Global.transducerFrame.messageDisplayLine("    " + nbMatches + " matches percent " + percent + " %");
        }
    }

    static void percentMessageEndTransducer(int offset) {
        // Transducer counterpart of the final pattern message, also fixed at 100 percent.
        Global.likesMainFrame.overDisplayConsole("    " + nbMatches + " matches percent " + 100 + " %");
        if (Global.transducerFrame != null)
            Global.transducerFrame.messageDisplayLine("    " + nbMatches + " matches percent " + 100 + " %");
    }

}
