/*
 * Round-trips graphs through the .grf format. Boxes and transitions are built in memory with the
 * graph and box helpers, saved with saveGraphWI and read back with loadGraphWI, then compared
 * field by field. Other graphs are compiled with makeAutFromChoosenGraph and checked by walking
 * the automaton with accepts. Some tests write .grf text directly to reach loading cases: a
 * non-empty initial box, a bad box line and an empty FONT line. TestEnv.prepare runs once before
 * all tests, and the files go under userparam/graphs.
 */
package fr.valvolio.autom.grapher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.io.File;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import fr.valvolio.TestEnv;
import fr.valvolio.autom.Aut;
import fr.valvolio.autom.HalfArc;

/**
 * The .grf files of the graph editor: what Autgrapherutil.saveGraphWI writes, loadGraph reads back
 * and makeAutFromChoosenGraph compiles for a search.
 */
public class AutgrapherutilTest {

  @BeforeClass
  public static void start() throws Exception {
    TestEnv.prepare();
  }

  /** An empty graph of that size with the default preferences. */
  public static AutGraph graph(int width, int height) {
    AutGraph g = new AutGraph();
    // Preferences are set first because the tests change fields of this object before saving.
    g.autGraphPreferences = Preferences.getDefaultPreferences();
    g.width = width;
    g.height = height;
    return g;
  }

  /** A box of the type with the text, added to g. */
  public static BoxOfGraph box(AutGraph g, int x, int y, int type, String text) {
    // The two nulls are passed as they stand; the text is set afterwards, and the box joins the
    // graph only through addBox.
    BoxOfGraph b = new BoxOfGraph(x, y, type, null, null);
    b.setBoxText(text);
    g.addBox(b);
    return b;
  }

  @Test
  public void aSavedGraphLoadsBackAsItWasSaved() throws Exception {
    AutGraph g = graph(600, 320);
    g.autGraphPreferences.backgroundColor = new Color(255, 204, 204);
    g.autGraphPreferences.textFont = new Font("Dialog", Font.ITALIC, 16);
    g.autGraphPreferences.date = true;
    BoxOfGraph initial = box(g, 75, 150, BoxOfGraph.INITIAL, "<E>");
    BoxOfGraph end1 = box(g, 500, 150, BoxOfGraph.FINAL, "<E>");
    BoxOfGraph apos = box(g, 200, 100, BoxOfGraph.NORMAL, "l'été+aujourd'hui");
    BoxOfGraph end2 = box(g, 500, 250, BoxOfGraph.FINAL, "<E>"); // a second terminal box
    BoxOfGraph quote = box(g, 300, 200, BoxOfGraph.NORMAL, "\"le chat\"");
    initial.addTransitionTo(apos);
    apos.addTransitionTo(quote);
    apos.addTransitionTo(end1);
    quote.addTransitionTo(end2);
    File file = new File(TestEnv.CWD, "userparam/graphs/h5-rules.grf");
    assertTrue(Autgrapherutil.saveGraphWI(file.getPath(), g));

    AutGraph ag = new Autgrapherutil().loadGraphWI(file);
    assertEquals(600, ag.width);
    assertEquals(320, ag.height);
    assertEquals(new Color(255, 204, 204), ag.autGraphPreferences.backgroundColor);
    assertEquals(new Font("Dialog", Font.ITALIC, 16), ag.autGraphPreferences.textFont);
    // outputFont was never changed, so this checks that an untouched default also survives the
    // round trip.
    assertEquals(new Font("Times New Roman", Font.BOLD, 12), ag.autGraphPreferences.outputFont);
    assertTrue(ag.autGraphPreferences.date);
    assertFalse(ag.autGraphPreferences.filename);
    // The boxes were added as initial, end1, apos, end2, quote; the load reorders them as
    // described below, so end1 moves to index 1 and end2 to index 4.
    assertEquals(5, ag.boxes.size());
    BoxOfGraph[] b = new BoxOfGraph[5];
    for (int i = 0; i < 5; i++)
      b[i] = (BoxOfGraph) ag.boxes.get(i);
    // the initial box first, then the first terminal box, the others, the other terminal boxes
    assertEquals(BoxOfGraph.INITIAL, b[0].getNodeType());
    assertEquals(BoxOfGraph.FINAL, b[1].getNodeType());
    assertEquals(new Point(500, 150), b[1].coordBox);
    assertEquals("l'été+aujourd'hui", b[2].getBoxText());
    assertEquals("\"le chat\"", b[3].getBoxText());
    assertEquals(BoxOfGraph.FINAL, b[4].getNodeType());
    assertEquals(new Point(500, 250), b[4].coordBox);
    // Transitions follow the reordering: apos, now b[2], still points first to quote (b[3]) and
    // then to end1 (b[1]), in the order they were added.
    assertSame(b[2], target(b[0], 0));
    assertSame(b[3], target(b[2], 0));
    assertSame(b[1], target(b[2], 1));
    assertSame(b[4], target(b[3], 0));
    assertTrue(b[1].transitions.isEmpty() && b[4].transitions.isEmpty());
  }

  @Test
  public void aNonEmptyInitialBoxFollowsANewEmptyOne() throws Exception {
    String head = TestEnv.read("lkparam/graphs/saisons.grf");
    // Keeps the shipped graph's header up to and including its line "#", so only the box section
    // below is hand-written.
    head = head.substring(0, head.indexOf("#\n") + 2);
    File file = TestEnv.write("userparam/graphs/h5-initial.grf",
        head + "2\n\"le\" 75 150 1 1 \n\"<E>\" 500 150 0 ");
    AutGraph ag = new Autgrapherutil().loadGraphWI(file);
    assertEquals(3, ag.boxes.size());
    BoxOfGraph initial = (BoxOfGraph) ag.boxes.get(0), old = (BoxOfGraph) ag.boxes.get(2);
    assertEquals(BoxOfGraph.INITIAL, initial.getNodeType());
    assertEquals("<E>", initial.getBoxText());
    assertEquals(BoxOfGraph.FINAL, ((BoxOfGraph) ag.boxes.get(1)).getNodeType());
    assertEquals(BoxOfGraph.NORMAL, old.getNodeType());
    assertEquals("le", old.getBoxText());
    // The box with text becomes normal and moves from x 75 to x 100, while a new empty initial box
    // takes index 0 with a transition to it.
    assertEquals(new Point(100, 150), old.coordBox);
    assertSame(old, target(initial, 0));
    assertSame(ag.boxes.get(1), target(old, 0));
  }

  @Test
  public void unreadableGraphsGiveNothingAndBadPreferencesTheDefaults() throws Exception {
    // A file that does not exist gives null.
    assertNull(new Autgrapherutil().loadGraphWI(new File(TestEnv.CWD, "userparam/graphs/h5-none.grf")));
    // A box line whose transition count is "x" makes the whole load return null, not a partial
    // graph.
    assertNull(new Autgrapherutil().loadGraphWI(TestEnv.write("userparam/graphs/h5-bad.grf",
        "#Unigraph\nSIZE 560 300\nFONT\n#\n2\n\"<E>\" 75 150 x \n")));

    // The FONT line has no values, yet the load still succeeds, using the default preferences.
    File file = TestEnv.write("userparam/graphs/h5-badprefs.grf",
        "#Unigraph\nSIZE 560 300\nFONT\n#\n2\n\"<E>\" 75 150 1 1 \n\"<E>\" 500 150 0 ");
    AutGraph ag = new Autgrapherutil().loadGraphWI(file);
    assertEquals(Color.ORANGE, ag.autGraphPreferences.selectedColor); // the default preferences
    assertEquals(2, ag.boxes.size());
    assertSame(ag.boxes.get(1), target((BoxOfGraph) ag.boxes.get(0), 0));
  }

  @Test
  public void compilingSplitsBoxesOnPlusAndCallsSubgraphs() throws Exception {
    AutGraph g = new AutGraph();
    g.autGraphPreferences = Preferences.getDefaultPreferences();
    BoxOfGraph initial = box(g, 75, 150, BoxOfGraph.INITIAL, "<E>");
    BoxOfGraph end = box(g, 500, 150, BoxOfGraph.FINAL, "<E>");
    BoxOfGraph det = box(g, 200, 150, BoxOfGraph.NORMAL, "le+Le");
    BoxOfGraph sub = box(g, 300, 150, BoxOfGraph.NORMAL, ":animaux");
    initial.addTransitionTo(det);
    det.addTransitionTo(sub);
    sub.addTransitionTo(end);
    File file = new File(TestEnv.CWD, "userparam/graphs/h5-compile.grf");
    Autgrapherutil.saveGraphWI(file.getPath(), g);

    // The box "le+Le" compiles to separate arcs "le" and "Le", and ":animaux" to a call label
    // written "<:animaux>".
    Aut aut = Autgrapherutil.makeAutFromChoosenGraph(file);
    assertTrue(aut.getAlphabet().contains("Le"));
    assertTrue(aut.getAlphabet().contains("<:animaux>"));
    assertFalse(aut.getAlphabet().contains("le+Le"));
    assertTrue(accepts(aut, "le", "<:animaux>"));
    assertTrue(accepts(aut, "Le", "<:animaux>"));
    // Both labels are needed, in order: a path that stops after the determiner, or that starts
    // with the call, is rejected.
    assertFalse(accepts(aut, "le"));
    assertFalse(accepts(aut, "<:animaux>"));
  }

  @Test
  public void aBoxTextWithAHashLoadsBackAsSaved() throws Exception {
    AutGraph g = graph(560, 300);
    BoxOfGraph initial = box(g, 75, 150, BoxOfGraph.INITIAL, "<E>");
    BoxOfGraph end = box(g, 500, 150, BoxOfGraph.FINAL, "<E>");
    // The text contains "#", the character that alone on a line ends the header; it must come back
    // whole, with the box's transition to the terminal box.
    BoxOfGraph notes = box(g, 250, 150, BoxOfGraph.NORMAL, "sol#+la+do#+mi");
    initial.addTransitionTo(notes);
    notes.addTransitionTo(end);
    File file = new File(TestEnv.CWD, "userparam/graphs/h5-hash.grf");
    assertTrue(Autgrapherutil.saveGraphWI(file.getPath(), g));

    AutGraph ag = new Autgrapherutil().loadGraphWI(file);
    assertEquals("sol#+la+do#+mi", ((BoxOfGraph) ag.boxes.get(2)).getBoxText());
    assertSame(ag.boxes.get(1), target((BoxOfGraph) ag.boxes.get(2), 0));
  }

  /** The saved line has no escape for that backslash: the quote after it closes the text. */
  @Test
  public void aBoxTextEndingWithABackslashLoadsBackAndCompiles() throws Exception {
    AutGraph g = graph(560, 300);
    BoxOfGraph initial = box(g, 75, 150, BoxOfGraph.INITIAL, "<E>"), end = box(g, 500, 150, BoxOfGraph.FINAL, "<E>");
    // The Java literal is C: followed by a single backslash.
    BoxOfGraph dir = box(g, 250, 150, BoxOfGraph.NORMAL, "C:\\");
    initial.addTransitionTo(dir);
    dir.addTransitionTo(end);
    File file = new File(TestEnv.CWD, "userparam/graphs/h5-backslash.grf");
    assertTrue(Autgrapherutil.saveGraphWI(file.getPath(), g));
    assertEquals("C:\\", ((BoxOfGraph) new Autgrapherutil().loadGraphWI(file).boxes.get(2)).getBoxText());
    // The compiled automaton must reach a final state through an arc labelled exactly C:\.
    assertTrue(accepts(Autgrapherutil.makeAutFromChoosenGraph(file), "C:\\"));
  }

  /**
   * The box that b's i-th transition leads to, counted in the order the transitions were added.
   */
  private static Object target(BoxOfGraph b, int i) {
    return ((Transition) b.transitions.get(i)).getTarget();
  }

  /** Follows the labels from the initial state, skipping the &lt;E&gt; arcs. */
  private static boolean accepts(Aut aut, String... labels) {
    return accepts(aut, aut.getInitState(), labels, 0);
  }

  private static boolean accepts(Aut aut, int state, String[] labels, int i) {
    // Accepts once every label has been used and the state is in the final list.
    if (i == labels.length && aut.getFinalStatesList().contains(new Integer(state)))
      return true;
    // Otherwise each arc of the state is tried depth first, and the first path that succeeds
    // returns true.
    Vector arcs = (Vector) aut.getStatesList().get(state);
    for (int k = 0; k < arcs.size(); k++) {
      HalfArc arc = (HalfArc) arcs.get(k);
      // An <E> arc consumes no label; one that loops back to the same state is skipped, because
      // following it would call this method again with the same arguments without end.
      if (arc.getLabel().equals("<E>") && arc.getExt() != state && accepts(aut, arc.getExt(), labels, i))
        return true;
      // Any other arc must carry exactly the next label, compared as a whole string.
      if (i < labels.length && arc.getLabel().equals(labels[i]) && accepts(aut, arc.getExt(), labels, i + 1))
        return true;
    }
    return false;
  }
}
