/*
 * Checks the file helpers of this package. DataVector is saved to text or XML and loaded back.
 * RandomSetOfTexts joins several files into one run of byte offsets, read through read,
 * readString, readSpeed and readLine. OffsetPairList loads an .intervs file written with FileOut.
 * The tests also cover XMLSpecialChars entities and FileIn's line-end counts. The write helper
 * puts each test file under h23util in the working folder, in ISO-8859-15 unless told otherwise,
 * and read drains a RandomSetOfTexts from offset 0.
 */
package fr.valvolio.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import fr.valvolio.TestEnv;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * What the util classes carry for the jobs: the text and XML files of a DataVector, the byte
 * offsets of a RandomSetOfTexts over several files, the .intervs files of the searches, and the
 * end-of-line counts the segmenter builds its offsets from.
 */
public class UtilFilesTest {

  @BeforeClass
  public static void prepare() throws Exception {
    TestEnv.prepare();
  }

  static String write(String name, String text) throws Exception {
    return write(name, text, "ISO-8859-15");
  }

  static String write(String name, String text, String encoding) throws Exception {
    File f = new File(TestEnv.CWD, "h23util/" + name);
    f.getParentFile().mkdirs();
    FileOutputStream o = new FileOutputStream(f);
    // String.getBytes with "UTF-16" writes the FE FF mark itself and then big-endian text; the
    // other encodings write only the text.
    o.write(text.getBytes(encoding));
    o.close();
    return f.getPath();
  }

  static String read(RandomSetOfTexts texts) throws Exception {
    // Seeking to 0 first makes the whole set be read, whatever position earlier calls left.
    texts.seek(0);
    StringBuffer read = new StringBuffer();
    // Each value read() returns is taken as one char, and -1 ends the loop at the end of the set.
    for (int c = texts.read(); c != -1; c = texts.read())
      read.append((char) c);
    return read.toString();
  }

  @Test
  public void aDataVectorComesBackFromItsTextAndItsXmlFile() throws Exception {
    DataVector dv = new DataVector();
    dv.add("corpora/un.txt");
    // Angle brackets, an ampersand and quotes check that the XML file escapes them and gives them
    // back.
    dv.add("deux <mots> & \"autres\"");
    dv.add("trois");
    String[] paths = { "h23util/list.lot", "h23util/list.lot.xml" };
    for (int i = 0; i < paths.length; i++) {
      dv.save(paths[i]);
      // The path is the assertion message, so a failure names the format that broke.
      assertEquals(paths[i], dv, new DataVector(paths[i]));
    }
  }

  @Test
  public void anXmlSaveThatCannotBeWrittenFails() throws Exception {
    File full = new File(TestEnv.CWD, "h23util/full.lot.xml");
    full.getParentFile().mkdirs();
    // Writes to /dev/full fail for lack of space, so the save is expected to throw an IOException.
    Files.createSymbolicLink(full.toPath(), Paths.get("/dev/full"));
    DataVector dv = new DataVector();
    dv.add("un");
    try {
      dv.save(full.getPath());
      fail("saved on a full disk");
    } catch (IOException expected) {
    }
  }

  @Test
  public void saveBackKeepsTheWholeFileBeforeInItsBakFile() throws Exception {
    String path = write("back.lot", "un\ndeux\n");
    DataVector dv = new DataVector();
    dv.add("trois");
    dv.saveBack(path);
    // The .bak file ends with the two old lines after a newline, so the whole old file is kept
    // after whatever the save writes before it.
    assertTrue(TestEnv.read("h23util/back.bak").endsWith("\nun\ndeux\n"));
  }

  @Test
  public void theOffsetsOfASetOfTextsRunAcrossFilesWithDifferentLineEnds() throws Exception {
    DataVector files = new DataVector();
    files.add(write("a.txt", "\u00e9t\u00e9\n"));
    files.add(write("b.txt", "ab\r\ncd\r\n"));
    files.add(write("c.txt", "fin"));
    RandomSetOfTexts texts = new RandomSetOfTexts(files, "ISO-8859-15");
    // In ISO-8859-15 each character is one byte. "été\n" takes bytes 0 to 3, the CRLF file 4 to 11
    // and "fin" 12 to 14. Each pair holds a file's first and last byte, 15 bytes in all.
    assertEquals("[[ 0 , 3 ], [ 4 , 11 ], [ 12 , 14 ]]", texts.getTextOffsetPairList().toString());
    assertEquals(15, texts.length());
    assertEquals("\u00e9t\u00e9\nab\r\ncd\r\nfin", texts.readString(0, texts.length()));
    // readString(3, 13) runs from the newline at 3 to the f at 13, both included, across all three
    // files.
    assertEquals("\nab\r\ncd\r\nf", texts.readString(3, 13));
    assertEquals("\u00e9t\u00e9\nab\r\ncd\r\nfin", texts.readSpeed(0, texts.length()));
    // read() goes on from one file to the next, as the searches read the corpus
    texts.seek(0);
    StringBuffer read = new StringBuffer();
    for (int c = texts.read(); c != -1; c = texts.read())
      read.append((char) c);
    assertEquals("\u00e9t\u00e9\nab\r\ncd\r\nfin", read.toString());
  }

  @Test
  public void filesAddedToASetAreReadAfterIt() throws Exception {
    DataVector files = new DataVector();
    files.add(write("add0.txt", "un\n"));
    RandomSetOfTexts texts = new RandomSetOfTexts(files, "ISO-8859-15");
    // Files added after construction carry the offsets on: "deux\n" starts at 3, after the 3 bytes
    // of "un\n".
    texts.add(write("add1.txt", "deux\n"));
    texts.add(write("add2.txt", "trois"));
    assertEquals("[[ 0 , 2 ], [ 3 , 7 ], [ 8 , 12 ]]", texts.getTextOffsetPairList().toString());
    assertEquals("un\ndeux\ntrois", read(texts));
  }

  @Test
  public void plainUtf16TextsAreReadACharacterAtATime() throws Exception {
    DataVector files = new DataVector();
    // written as Java writes UTF-16: FE FF, then big-endian
    files.add(write("plain0.txt", "Le chat dort.\n", "UTF-16"));
    files.add(write("plain1.txt", "Fin.", "UTF-16"));
    // Each file starts with its own mark, yet no mark appears in the text read, and characters
    // come back whole rather than byte by byte.
    assertEquals("Le chat dort.\nFin.", read(new RandomSetOfTexts(files, "UTF-16")));
  }

  /** As the segmenter reads a text line by line, in each encoding, after its mark if it has one. */
  @Test
  public void theLinesReadOneAfterTheOtherEndAtTheirByteOffsets() throws Exception {
    String[] encodings = { "UTF-8", "UTF-16", "UTF-16LE", "UTF-16BE", "ISO-8859-15" };
    // Byte offsets after each line. UTF-8: mark 3 + "été" 5 + newline 1 = 9, then 4 more for
    // "Fin\n" = 13. The UTF-16 forms: 2 + 6 + 2 = 10, then 18. ISO-8859-15: 4, then 8.
    int[][] ends = { { 9, 13 }, { 10, 18 }, { 10, 18 }, { 10, 18 }, { 4, 8 } };
    for (int i = 0; i < encodings.length; i++) {
      String e = encodings[i];
      // Java writes the mark of plain UTF-16 itself
      String mark = e.equals("UTF-16") || e.startsWith("ISO") ? "" : "\ufeff";
      RandomSetOfTexts texts = new RandomSetOfTexts(write("lines" + i + ".txt", mark + "\u00e9t\u00e9\nFin\n", e), e);
      // initSeqFile(0) sets sequential reading at the first text, ready for readLine.
      texts.initSeqFile(0);
      String[] lines = { "\u00e9t\u00e9", "Fin" };
      for (int j = 0; j < 2; j++) {
        // readLine returns 0 for each line and leaves the line in currentLine and the byte offset
        // after it in currentOffset.
        assertEquals(e, 0, texts.readLine());
        assertEquals(e, lines[j], texts.currentLine);
        assertEquals(e, ends[i][j], texts.currentOffset);
      }
    }
  }

  @Test
  public void theLastLineEndOfUtf16TextsIsFoundGoingBack() throws Exception {
    String[] encodings = { "UTF-16BE", "UTF-16LE" };
    for (int i = 0; i < encodings.length; i++) {
      DataVector files = new DataVector();
      files.add(write("back" + i + ".txt", "ab\ncd", encodings[i]));
      // In "ab\ncd" at two bytes a character, the newline starts at byte 4, found by searching
      // back from the end.
      assertEquals(encodings[i], 4, new RandomSetOfTexts(files, encodings[i]).getLastGroupOfLinesOffset(1));
    }
  }

  /** As the annotation window starts its view at the line of an offset. */
  @Test
  public void theLineBeforeAnOffsetOfALaterTextIsSoughtInThatText() throws Exception {
    DataVector files = new DataVector();
    files.add(write("scroll0.txt", "abcdefghi\n"));
    files.add(write("scroll1.txt", "0123456789A\nBCDEFGHIJKLMNOPQRSTUVWXYZ\n"));
    RandomSetOfTexts texts = new RandomSetOfTexts(files, "ISO-8859-15");
    texts.seek(30);
    // scroll0 takes bytes 0 to 9, and "0123456789A\n" in scroll1 spans 10 to 21. So for offset 30
    // the line end before it is at 21, inside the second text.
    assertEquals(21, texts.seekForScrolling(30));
  }

  /** As the corpus window shows a whole UTF-8 text, read in chunks of 128000 bytes. */
  @Test
  public void fastReadingKeepsACharacterCutBetweenTwoChunks() throws Exception {
    // 127999 one-byte 'a' characters put the two-byte é at bytes 127999 and 128000, across the end
    // of the first 128000-byte chunk.
    char[] a = new char[127999];
    Arrays.fill(a, 'a');
    String text = new String(a) + "\u00e9t\u00e9";
    DataVector files = new DataVector();
    files.add(write("big.txt", text, "UTF-8"));
    RandomSetOfTexts texts = new RandomSetOfTexts(files, "UTF-8");
    assertEquals(text, texts.readSpeed(0, texts.length()));
  }

  @Test
  public void anIntervsFileLoadsIntoAnOffsetPairList() throws Exception {
    // written as Aut writes its results: an empty file with its header, then one pair a line
    String path = new File(TestEnv.CWD, "h23util/search.intervs").getPath();
    new FileOut(path, false).close();
    FileOut out = new FileOut(path, true);
    out.println(new OffsetPair(3, 7).toString());
    out.println(new OffsetPair(120, 1234).toString());
    out.close();
    OffsetPairList pairs = new OffsetPairList();
    pairs.load(path);
    assertEquals("[[ 3 , 7 ], [ 120 , 1234 ]]", pairs.toString());
    // range(1234) gives 1, the second pair, whose end is 1234.
    assertEquals(1, pairs.range(1234));
    // readOffsetPair parses the "[ b , e ]" form that OffsetPair.toString writes.
    assertEquals(120, Util.readOffsetPair("[ 120 , 1234 ]").getBegin());
  }

  @Test
  public void entitiesGiveBackTheirCharacters() throws Exception {
    // Named and numeric entities are decoded, while a bare & and a ; outside an entity stay as
    // they are.
    assertEquals("\u00e9t\u00e9 & caf\u00e9 <b> a;b & c",
        XMLSpecialChars.getAsciiString("&eacute;t&#233; &amp; caf&eacute; &lt;b&gt; a;b & c"));
    // getXMLString followed by getAsciiString gives the original text back.
    assertEquals("\u00e9t\u00e9 & <b>", XMLSpecialChars.getAsciiString(XMLSpecialChars.getXMLString("\u00e9t\u00e9 & <b>")));
  }

  @Test
  public void aFileInCountsTheEndOfLineCharactersOfEachLine() throws Exception {
    FileIn in = new FileIn(write("eol.txt", "a\r\nbb\ncc\rd"), "ISO-8859-15");
    String[] lines = new String[4];
    int[] counts = new int[4];
    for (int i = 0; i < 4; i++) {
      lines[i] = in.readLineWithCount();
      counts[i] = in.getLineTerminationCharsCount();
    }
    in.close();
    assertEquals("[a, bb, cc, d]", Arrays.toString(lines));
    // "a\r\n" counts 2, "\n" and "\r" count 1 each, and the last line, ended by the end of the
    // file, counts 0.
    assertEquals("[2, 1, 1, 0]", Arrays.toString(counts));
  }
}
