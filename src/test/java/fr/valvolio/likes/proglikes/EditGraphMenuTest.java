/*
 * Opens the graph editor from the three Edit graph items of a shared main window and checks what
 * it shows. The After method disposes the editor held in the field, so each test stores the last
 * editor it opens there. The open tests answer the file chooser with chooseIn, which also records
 * the folder the chooser showed. One test reads the graph saisons.grf from lkparam/graphs; the
 * other saves a graph into userparam/graphs with the helpers of AutgrapherutilTest, then reads it
 * back box by box and paints it.
 */
package fr.valvolio.likes.proglikes;

import static fr.valvolio.Ui.answer;
import static fr.valvolio.Ui.chooseIn;
import static fr.valvolio.Ui.edt;
import static fr.valvolio.Ui.used;
import static fr.valvolio.Ui.window;
import static fr.valvolio.autom.grapher.AutgrapherutilTest.box;
import static fr.valvolio.autom.grapher.AutgrapherutilTest.graph;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.awt.Color;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.io.File;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import fr.valvolio.TestEnv;
import fr.valvolio.autom.grapher.AutGraph;
import fr.valvolio.autom.grapher.Autgrapherutil;
import fr.valvolio.autom.grapher.BoxOfGraph;
import fr.valvolio.autom.grapher.Transition;
import fr.valvolio.autom.grapher.gui.FrameForGraph;

/**
 * Basic Tasks > Edit graph of the main window: New Graph, Open Likes Graph and Open user Graph.
 */
public class EditGraphMenuTest {

  private static LikesMainFrame main;
  /**
   * Last editor opened; close disposes it after each test.
   */
  private FrameForGraph editor;

  @BeforeClass
  public static void start() throws Exception {
    main = TestEnv.mainFrame();
  }

  @After
  public void close() throws Exception {
    if (editor != null)
      edt(() -> editor.dispose());
  }

  @Test
  public void newGraphOpensTheEditorWithAnInitialAndAFinalBox() throws Exception {
    edt(() -> main.newGraphMenuItem.doClick());
    editor = window(FrameForGraph.class);
    assertEquals("Untitled Graph", editor.getTitle());
    assertEquals(2, editor.zoneOfGraph.graphBoxes.size());
    // Box 0 is the initial box and box 1 the final box.
    assertEquals(BoxOfGraph.INITIAL, editor.zoneOfGraph.graphBoxes.get(0).getNodeType());
    assertEquals(BoxOfGraph.FINAL, editor.zoneOfGraph.graphBoxes.get(1).getNodeType());
  }

  @Test
  public void openLikesGraphAndOpenUserGraphShowTheGraphAsSaved() throws Exception {
    final File[] shownDir = new File[1];
    // Picks saisons.grf in the next chooser and stores the folder it was showing in shownDir[0].
    answer(chooseIn("saisons.grf", shownDir));
    edt(() -> main.openLikesGraphMenuItem.doClick());
    used();
    // Canonical files compare equal even when the paths differ by relative parts or links.
    assertEquals(new File(TestEnv.CWD, "lkparam/graphs").getCanonicalFile(), shownDir[0].getCanonicalFile());
    editor = window(FrameForGraph.class);
    assertEquals("saisons.grf", editor.getTitle());
    assertEquals("printemps+été+automne+hiver", editor.zoneOfGraph.graphBoxes.get(2).getBoxText());
    // Disposed here because the field is reassigned below, and close disposes only the last
    // editor.
    edt(() -> editor.dispose());

    AutGraph g = graph(640, 320);
    // A background that differs from the default, checked again after loading and in the painted
    // pixels.
    g.autGraphPreferences.backgroundColor = new Color(204, 255, 204);
    BoxOfGraph initial = box(g, 75, 150, BoxOfGraph.INITIAL, "<E>");
    BoxOfGraph end = box(g, 560, 150, BoxOfGraph.FINAL, "<E>");
    // The box indices follow creation order, initial 0, end 1 and word 2, which the assertions
    // below rely on.
    BoxOfGraph word = box(g, 300, 120, BoxOfGraph.NORMAL, "chat+chien");
    initial.addTransitionTo(word);
    word.addTransitionTo(end);
    Autgrapherutil.saveGraphWI(new File(TestEnv.CWD, "userparam/graphs/h5-open.grf").getPath(), g);

    answer(chooseIn("h5-open.grf", shownDir));
    edt(() -> main.openUserGraphMenuItem.doClick());
    used();
    assertEquals(new File(TestEnv.CWD, "userparam/graphs").getCanonicalFile(), shownDir[0].getCanonicalFile());
    editor = window(FrameForGraph.class);
    assertEquals("h5-open.grf", editor.getTitle());
    assertEquals(640, editor.zoneOfGraph.gwidth);
    assertEquals(320, editor.zoneOfGraph.gheight);
    assertEquals(new Color(204, 255, 204), editor.zoneOfGraph.pref.backgroundColor);
    BoxOfGraph b0 = editor.zoneOfGraph.graphBoxes.get(0), b2 = editor.zoneOfGraph.graphBoxes.get(2);
    assertEquals(3, editor.zoneOfGraph.graphBoxes.size());
    assertEquals("chat+chien", b2.getBoxText());
    assertEquals(new Point(300, 120), b2.coordBox);
    // The transitions survive saving and loading: the initial box leads to the word box, and the
    // word box to the end box.
    assertSame(b2, ((Transition) b0.transitions.get(0)).getTarget());
    assertSame(editor.zoneOfGraph.graphBoxes.get(1), ((Transition) b2.transitions.get(0)).getTarget());
    // Painted on the event thread into a 640 by 320 image; pixel (30, 30) lies far from any box,
    // so it must show the background color.
    edt(() -> {
      BufferedImage img = new BufferedImage(640, 320, BufferedImage.TYPE_INT_RGB);
      editor.zoneOfGraph.paint(img.getGraphics());
      assertEquals(new Color(204, 255, 204).getRGB(), img.getRGB(30, 30));
    });
  }
}
