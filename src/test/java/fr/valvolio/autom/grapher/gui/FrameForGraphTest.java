/*
 * Drives a freshly opened graph editor as a user would. Each test gets a new FrameForGraph and its
 * ZoneOfGraph, built and disposed on the event thread. Synthetic mouse presses, drags and releases
 * go straight to the zone, while tool-box buttons and menu items are pressed with doClick.
 * Assertions read the zone's box list, the box positions, types and transitions, the editing mode,
 * the undo state, the preferences and the files written to the default graph directory. Tests that
 * open dialogs queue their answers with answer before the click. Points are chosen a few pixels
 * inside a box's top-left corner so that a click lands on it.
 */
package fr.valvolio.autom.grapher.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static fr.valvolio.Ui.answer;
import static fr.valvolio.Ui.button;
import static fr.valvolio.Ui.edt;
import static fr.valvolio.Ui.find;
import static fr.valvolio.Ui.used;
import static fr.valvolio.Ui.window;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.swing.JColorChooser;
import javax.swing.JFileChooser;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import fr.valvolio.TestEnv;
import fr.valvolio.autom.grapher.AutGraph;
import fr.valvolio.autom.grapher.Autgrapherutil;
import fr.valvolio.autom.grapher.BoxOfGraph;
import fr.valvolio.autom.grapher.Transition;

/**
 * The graph editor as Basic Tasks > Edit graph > New Graph opens it: its ZoneOfGraph driven by
 * mouse events in each editing mode, its tool box, menus and File menu.
 */
public class FrameForGraphTest {

  /**
   * Set on the event thread before each test and used by the helpers, which all act on this one
   * frame and zone.
   */
  private FrameForGraph f;
  private ZoneOfGraph z;

  @BeforeClass
  public static void start() throws Exception {
    TestEnv.mainFrame();
  }

  @Before
  public void newGraph() throws Exception {
    // The frame is made and shown on the event thread, where the test bodies also run.
    edt(() -> {
      f = new FrameForGraph();
      f.setVisible(true);
      z = f.zoneOfGraph;
    });
  }

  @After
  public void close() throws Exception {
    edt(() -> f.dispose());
  }

  @Test
  public void newGraphEditsBoxesAndTransitionsWithTheMouse() throws Exception {
    edt(() -> {
      // A new graph starts with exactly two boxes: the initial box at index 0 and the terminal box
      // at index 1.
      assertEquals(2, z.graphBoxes.size());
      BoxOfGraph initial = z.graphBoxes.get(0), last = z.graphBoxes.get(1);
      assertEquals(BoxOfGraph.INITIAL, initial.getNodeType());
      assertEquals(new Point(75, 150), initial.coordBox);
      assertEquals(BoxOfGraph.FINAL, last.getNodeType());
      assertEquals(new Point(500, 150), last.coordBox);

      BoxOfGraph box = box(250, 100, "chat+chien");
      assertEquals(3, z.graphBoxes.size());
      assertEquals(BoxOfGraph.NORMAL, box.getNodeType());
      assertEquals("chat+chien", box.getBoxText());
      assertEquals(0, z.EDITING_MODE); // "Create 1" goes back to the normal mode

      // The points lie 5 pixels inside the boxes: (80, 155) for the initial box at (75, 150),
      // (255, 105) for the new box at (250, 100) and (505, 155) for the terminal box.
      join(80, 155, 255, 105);
      join(255, 105, 505, 155);
      assertSame(box, ((Transition) initial.transitions.get(0)).getTarget());
      assertSame(last, ((Transition) box.transitions.get(0)).getTarget());

      // The drag shifts the box by the mouse's offset: (20, 30) added to (250, 100) gives (270,
      // 130).
      drag(255, 105, 275, 135, 0);
      assertEquals(new Point(270, 130), box.coordBox);

      drag(200, 60, 400, 200, 0); // rubber band around the box only
      assertTrue(box.isSelected);
      assertFalse(initial.isSelected || last.isSelected);
      // When exactly one box is selected, its text is shown in the text field.
      assertEquals("chat+chien", f.getBoxTextField().getText());

      f.toolPanel.create1TerminalToggleButton.doClick();
      // Mode 3 is the one this button sets; the next click creates a terminal box at that spot and
      // returns the zone to mode 0.
      assertEquals(3, z.EDITING_MODE);
      click(400, 250, 0);
      assertEquals(BoxOfGraph.FINAL, z.graphBoxes.get(3).getNodeType());
      assertEquals(0, z.EDITING_MODE);

      // The same rubber band reselects the box, and Remove All deletes it together with the
      // initial box's transition into it, so 4 boxes become 3.
      drag(200, 60, 400, 200, 0);
      f.toolPanel.removeAllButton.doClick();
      assertFalse(z.graphBoxes.contains(box));
      assertEquals(3, z.graphBoxes.size());
      assertTrue(initial.transitions.isEmpty());
      assertTrue(f.modified);
      assertEquals("Untitled Graph (Unsaved)", f.getTitle());
    });
  }

  @Test
  public void editsKeepTheRulesOfTheInitialAndTerminalBoxes() throws Exception {
    edt(() -> {
      BoxOfGraph initial = z.graphBoxes.get(0), last = z.graphBoxes.get(1);
      BoxOfGraph a = box(200, 100, "le"), b = box(300, 100, "chat");

      // After an origin is picked and the click on the initial box is refused, mode 5 is still
      // set, so the next click on the terminal box completes a → last.
      f.toolPanel.join2ToogleButton.doClick();
      click(205, 105, 0);
      click(80, 155, 0); // no transition enters the initial box: the origin waits for another end
      assertTrue(a.transitions.isEmpty());
      assertEquals(5, z.EDITING_MODE);
      click(505, 155, 0);
      assertSame(last, ((Transition) a.transitions.get(0)).getTarget());

      // Join N: a first click on the terminal box sets no origin; after that, each click links the
      // previous box to the clicked one.
      f.toolPanel.joinNToggleButton.doClick();
      click(505, 155, 0); // no transition leaves a terminal box
      assertEquals(null, f.toolPanel.getOriginBox());
      click(80, 155, 0);
      click(205, 105, 0);
      click(305, 105, 0);
      click(505, 155, 0); // the chain ends on the terminal box
      assertEquals(0, z.EDITING_MODE);
      assertSame(a, ((Transition) initial.transitions.get(0)).getTarget());
      // a's transition at index 0 is the earlier one to the terminal box, so the chain's link to b
      // sits at index 1.
      assertSame(b, ((Transition) a.transitions.get(1)).getTarget());
      assertSame(last, ((Transition) b.transitions.get(0)).getTarget());

      click(80, 155, 0);
      f.getBoxTextField().setText("x");
      f.okButton.doClick();
      assertEquals("<E>", initial.getBoxText()); // the initial box keeps its text
      click(205, 105, 0);
      f.getBoxTextField().setText("");
      f.okButton.doClick();
      assertEquals("<E>", a.getBoxText()); // an empty text makes an empty box

      click(205, 105, 0);
      // CTRL_MASK adds b to the selection instead of replacing it.
      click(305, 105, InputEvent.CTRL_MASK);
      f.toolPanel.removeTransButton.doClick(); // only the transitions between the selected boxes
      // Only a → b is removed; a → last, initial → a and b → last each join a selected box to an
      // unselected one, so they stay.
      assertEquals(1, a.transitions.size());
      assertSame(last, ((Transition) a.transitions.get(0)).getTarget());
      assertEquals(1, initial.transitions.size());
      assertEquals(1, b.transitions.size());

      f.selectAllMenuItem.doClick();
      f.toolPanel.removeAllButton.doClick(); // the initial box and the last terminal box stay
      assertEquals(2, z.graphBoxes.size());
      assertSame(initial, z.graphBoxes.get(0));
      assertSame(last, z.graphBoxes.get(1));
      assertTrue(initial.transitions.isEmpty());
    });
  }

  @Test
  public void advancedLayoutAlignsAndDistributesTheSelectedBoxes() throws Exception {
    edt(() -> {
      // Three boxes with texts of different widths, all inside one rubber band from (90, 40) to
      // (420, 140).
      BoxOfGraph a = box(100, 50, "a"), b = box(200, 120, "bbbbbb"), c = box(330, 90, "cc");
      drag(90, 40, 420, 140, 0);
      assertTrue(a.isSelected && b.isSelected && c.isSelected);

      f.alignHTopMenuItem.doClick();
      // Top alignment uses the topmost y, 50, which comes from box a.
      assertEquals(50, a.coordBox.y);
      assertEquals(50, b.coordBox.y);
      assertEquals(50, c.coordBox.y);

      f.alignHDistributeMenuItem.doClick();
      // Distribution keeps the leftmost box at x 100 and spaces the others so that the gaps
      // between one box's right edge and the next box's left edge are equal and positive.
      assertEquals(100, a.coordBox.x);
      int gap = b.coordBox.x - (a.coordBox.x + a.width);
      assertTrue(gap > 0);
      assertEquals(gap, c.coordBox.x - (b.coordBox.x + b.width));

      f.alignVCenterMenuItem.doClick();
      // Centres are compared with a tolerance of 1 pixel, because width / 2 rounds down.
      assertEquals(a.coordBox.x + a.width / 2, b.coordBox.x + b.width / 2, 1);
      assertEquals(a.coordBox.x + a.width / 2, c.coordBox.x + c.width / 2, 1);
      assertTrue(f.modified);
    });
  }

  @Test
  public void undoAndRedoGoBackAndForthThroughTheEdits() throws Exception {
    edt(() -> {
      // A new graph has nothing to undo.
      assertFalse(f.undoMenuItem.isEnabled());
      // Creating the box and setting its text count as two history steps and the drag as a third,
      // which is why three undos are needed below to remove the box.
      BoxOfGraph box = box(250, 100, "chat");
      drag(255, 105, 275, 125, 0);
      assertTrue(f.undoMenuItem.isEnabled());

      f.undoMenuItem.doClick();
      assertEquals(new Point(250, 100), z.graphBoxes.get(2).coordBox);
      assertSame(f.aut.boxes, z.graphBoxes); // what is saved is what is shown
      f.undoMenuItem.doClick();
      assertEquals("<E>", z.graphBoxes.get(2).getBoxText());
      f.undoMenuItem.doClick();
      assertEquals(2, z.graphBoxes.size());
      assertFalse(f.undoMenuItem.isEnabled()); // Undo and Redo follow the history at once
      assertTrue(f.redoMenuItem.isEnabled());
      f.redoMenuItem.doClick();
      f.redoMenuItem.doClick();
      assertEquals(3, z.graphBoxes.size());
      assertEquals("chat", z.graphBoxes.get(2).getBoxText());
      assertSame(f.aut.boxes, z.graphBoxes);
      // Redo restores a different box object with the same text, not the one made above.
      assertNotSame(box, z.graphBoxes.get(2));
    });
  }

  @Test
  public void aNewEditAfterAnUndoLeavesNothingToRedo() throws Exception {
    edt(() -> {
      // A single undo here takes back only the text step, so an empty box stays at index 2 and
      // chien lands at index 3, four boxes in all.
      box(250, 100, "chat");
      f.undoMenuItem.doClick();
      box(300, 200, "chien");
      assertFalse(f.redoMenuItem.isEnabled());
      // Clicking the disabled Redo item must change nothing.
      f.redoMenuItem.doClick();
      assertEquals(4, z.graphBoxes.size());
      assertEquals("chien", z.graphBoxes.get(3).getBoxText());
    });
  }

  @Test
  public void copyAndPasteAddCopiesOfTheSelectedBoxes() throws Exception {
    edt(() -> {
      BoxOfGraph last = z.graphBoxes.get(1);
      BoxOfGraph box = box(250, 100, "chat");
      join(255, 105, 505, 155);
      // A plain click selects only this box, which Copy then takes together with its transition to
      // the terminal box.
      click(255, 105, 0);
      f.copyMenuItem.doClick();
      assertFalse(box.isSelected);
      f.pasteMenuItem.doClick();
      f.pasteMenuItem.doClick();
      assertEquals(5, z.graphBoxes.size());
      BoxOfGraph p1 = z.graphBoxes.get(3), p2 = z.graphBoxes.get(4);
      assertNotSame(p1, p2);
      assertEquals("chat", p1.getBoxText());
      // Each paste adds its own copy; the second copy sits at x 50 and keeps a transition to the
      // same terminal box, while the original does not move.
      assertEquals(50, p2.coordBox.x);
      assertSame(last, ((Transition) p2.transitions.get(0)).getTarget());
      assertEquals(new Point(250, 100), box.coordBox);
      assertTrue(f.modified);

      f.undoMenuItem.doClick(); // takes back the last paste alone
      assertEquals(4, z.graphBoxes.size());
      assertEquals(1, z.graphBoxes.get(2).transitions.size());
    });
  }

  @Test
  public void preferencesAndSizeChangeTheDrawing() throws Exception {
    edt(() -> f.prefMenuItem.doClick());
    final PreferencesToolBox p = window(PreferencesToolBox.class);
    final Color pink = new Color(255, 204, 204);
    // The colour chooser's answer (set pink, press OK) is queued before the click on the
    // background button that opens it.
    answer(d -> {
      find(d, JColorChooser.class).setColor(pink);
      button(d, "OK").doClick();
    });
    edt(() -> p.backgroundButton.doClick());
    used();
    edt(() -> {
      // In the font chooser, style index 1 is Bold, and the label spells it after the family and
      // the size.
      p.inputFontButton.doClick();
      p.fontChooser.familyList.setSelectedValue("Dialog", false);
      p.fontChooser.styleComboBox.setSelectedIndex(1);
      p.fontChooser.sizeComboBox.setSelectedItem("20");
      p.fontChooser.okButton.doClick();
      assertEquals("Dialog 20 Bold", p.inputFontLabel.getText());
      p.dateCheckBox.setSelected(true);
      p.widthTextField.setText("600");
      p.heightTextField.setText("320");
      p.saveButton.doClick();

      // Save copies the choices into the zone's preferences, which are the graph's own preferences
      // object, and the new width and height into the graph.
      assertEquals(pink, z.pref.backgroundColor);
      assertEquals(new Font("Dialog", Font.BOLD, 20), z.pref.textFont);
      assertTrue(z.pref.date);
      assertSame(z.pref, f.aut.autGraphPreferences);
      assertEquals(600, f.aut.width);
      assertEquals(new Dimension(600, 320), z.getPreferredSize());
      assertTrue(f.modified);

      // Each step scales both sides: decrease keeps 90 %, so 600 × 320 becomes 540 × 288; increase
      // adds 10 % rounded down, so 540 × 288 becomes 594 × 316.
      f.decreaseSize.doClick();
      assertEquals(540, f.aut.width);
      assertEquals(288, f.aut.height);
      f.increaseSize.doClick();
      assertEquals(594, z.gwidth);
      assertEquals(316, z.gheight);

      // The zone is painted into an image larger than the graph, so both the graph area and the
      // margin beyond it can be sampled.
      BufferedImage img = new BufferedImage(700, 400, BufferedImage.TYPE_INT_RGB);
      z.setSize(700, 400);
      z.paint(img.getGraphics());
      assertEquals(pink.getRGB(), img.getRGB(30, 30));
      assertEquals(pink.getRGB(), img.getRGB(590, 310)); // the new size is drawn
      assertEquals(new Color(205, 205, 205).getRGB(), img.getRGB(650, 30)); // outside the graph
    });
  }

  @Test
  public void fileMenuSavesAsSavesOpensAndStartsANewGraph() throws Exception {
    // The file is deleted first so that the existence check below reflects this run's save.
    final File file = new File(Autgrapherutil.DEFAULT_DIRECTORY, "h5-menu.grf");
    file.delete();
    edt(() -> {
      box(250, 100, "chat");
      join(80, 155, 255, 105);
      join(255, 105, 505, 155);
    });
    // The answers give the file name without .grf, then confirm with ok.
    answer("file:" + new File(file.getParent(), "h5-menu"), "ok");
    edt(() -> f.saveAsMenuItem.doClick());
    used();
    assertTrue(file.exists()); // the extension is added
    edt(() -> {
      assertEquals("h5-menu.grf", f.getTitle());
      // A save clears the modified flag and puts the file name in the title.
      assertFalse(f.modified);
      drag(255, 105, 265, 125, 0);
      f.saveMenuItem.doClick(); // the file is known: no dialog
    });
    // The saved line holds the box's text, its new position and, as the reload below confirms, one
    // transition to box 1.
    assertTrue(TestEnv.read("userparam/graphs/h5-menu.grf").contains("\"chat\" 260 120 1 1"));

    edt(() -> {
      // No answer is queued for New here, because the graph was just saved.
      f.newMenuItem.doClick();
      assertEquals(2, z.graphBoxes.size());
      assertEquals(null, f.fileForSaving);
    });
    answer("file:" + file);
    edt(() -> f.openMenuItem.doClick());
    used();
    edt(() -> {
      assertEquals("h5-menu.grf", f.getTitle());
      assertEquals(3, z.graphBoxes.size());
      BoxOfGraph initial = z.graphBoxes.get(0), box = z.graphBoxes.get(2);
      assertEquals("chat", box.getBoxText());
      assertEquals(new Point(260, 120), box.coordBox);
      assertSame(box, ((Transition) initial.transitions.get(0)).getTarget());
      assertSame(z.graphBoxes.get(1), ((Transition) box.transitions.get(0)).getTarget());
      click(265, 125, 0); // the loaded boxes answer the mouse and take a new text
      assertTrue(box.isSelected);
      assertEquals("chat", f.getBoxTextField().getText());
      f.getBoxTextField().setText("chat+chien");
      f.okButton.doClick();
      assertEquals("chat+chien", box.getBoxText());
    });
  }

  @Test
  public void saveAsLittleEndianKeepsTheAccents() throws Exception {
    final File file = new File(Autgrapherutil.DEFAULT_DIRECTORY, "h5-endian.grf");
    file.delete();
    edt(() -> {
      box(250, 100, "été+noël");
      join(255, 105, 505, 155);
    });
    answer("file:" + file, "ok");
    edt(() -> f.saveEndianMenuItem.doClick());
    used();
    byte[] bytes = Files.readAllBytes(file.toPath());
    // FF FE is the UTF-16 little-endian byte order mark; the first character after it is below
    // 256, so its high byte, bytes[3], is 0.
    assertEquals((byte) 0xFF, bytes[0]);
    assertEquals((byte) 0xFE, bytes[1]);
    assertEquals(0, bytes[3]);
    assertEquals(0, bytes.length % 2); // a whole UTF-16LE file
    AutGraph ag = new Autgrapherutil().loadGraphWI(file);
    assertEquals("été+noël", ((BoxOfGraph) ag.boxes.get(2)).getBoxText());
    assertEquals(1, ((BoxOfGraph) ag.boxes.get(2)).transitions.size());
  }

  @Test
  public void aGraphSavedAsLittleEndianOpensWithItsCharactersAbove255() throws Exception {
    final File file = new File(Autgrapherutil.DEFAULT_DIRECTORY, "h5-endian2.grf");
    file.delete();
    // All three answers are queued before the clicks: the file and ok for the save, then the file
    // for the open.
    answer("file:" + file, "ok", "file:" + file);
    edt(() -> {
      box(250, 100, "c\u0153ur");
      f.saveEndianMenuItem.doClick();
      f.openMenuItem.doClick();
    });
    used();
    assertEquals("c\u0153ur", z.graphBoxes.get(2).getBoxText());
  }

  @Test
  public void exportWritesTheDrawingAsPngOrJpeg() throws Exception {
    final File dir = new File(Autgrapherutil.DEFAULT_DIRECTORY);
    // Old exports are deleted so that the reads below see this run's files.
    new File(dir, "h5-export.png").delete();
    new File(dir, "h5-export.jpeg").delete();
    edt(() -> box(250, 100, "chat"));
    // The name is given without an extension; this first export comes out as PNG, with .png added.
    answer("file:" + new File(dir, "h5-export"), "ok");
    edt(() -> f.exportMenuItem.doClick());
    used();
    BufferedImage png = ImageIO.read(new File(dir, "h5-export.png"));
    // The image has the new graph's default size, 560 × 300, and a white background at a point
    // away from the boxes.
    assertEquals(560, png.getWidth());
    assertEquals(300, png.getHeight());
    assertEquals(Color.WHITE.getRGB(), png.getRGB(30, 30));
    boolean drawn = false; // the selected box, filled with the selection colour
    for (int x = 250; x < 270; x++)
      for (int y = 100; y < 115; y++)
        drawn |= png.getRGB(x, y) == Color.ORANGE.getRGB();
    assertTrue(drawn);

    // The second export selects the chooser's first file filter, which the assertion below shows
    // to give .jpeg.
    answer(d -> {
      JFileChooser fc = find(d, JFileChooser.class);
      fc.setFileFilter(fc.getChoosableFileFilters()[0]);
      fc.setSelectedFile(new File(dir, "h5-export"));
      fc.approveSelection();
    });
    answer("ok");
    edt(() -> f.exportMenuItem.doClick());
    used();
    assertEquals(560, ImageIO.read(new File(dir, "h5-export.jpeg")).getWidth());
  }

  @Test
  public void newAndQuitAskBeforeDroppingAModifiedGraph() throws Exception {
    edt(() -> box(250, 100, "chat"));
    // Cancel keeps the graph; Don't save drops it, and New then resets to two boxes and an
    // unmodified graph.
    answer("Cancel");
    edt(() -> f.newMenuItem.doClick());
    used();
    assertEquals(3, z.graphBoxes.size());
    answer("Don't save");
    edt(() -> f.newMenuItem.doClick());
    used();
    assertEquals(2, z.graphBoxes.size());
    assertFalse(f.modified);

    edt(() -> box(250, 100, "chien"));
    answer("Cancel");
    // The same question guards Quit: Cancel leaves the frame displayable, and Don't save disposes
    // it.
    edt(() -> f.quitMenuItem.doClick());
    used();
    assertTrue(f.isDisplayable());
    answer("Don't save");
    edt(() -> f.quitMenuItem.doClick());
    used();
    assertFalse(f.isDisplayable());
  }

  @Test
  public void cancellingTheSaveDialogKeepsTheModifiedGraph() throws Exception {
    edt(() -> box(250, 100, "chat"));
    // Answering Save opens a file chooser for the unsaved graph, and cancelling that chooser must
    // abort New as well.
    answer("Save");
    answer(d -> find(d, JFileChooser.class).cancelSelection());
    edt(() -> f.newMenuItem.doClick());
    used();
    assertEquals(3, z.graphBoxes.size());
    assertTrue(f.modified);
    answer("Save");
    answer(d -> find(d, JFileChooser.class).cancelSelection());
    edt(() -> f.quitMenuItem.doClick());
    used();
    assertTrue(f.isDisplayable());
  }

  /** Creates a box with "Create 1", a click and the text field's Ok button. */
  private BoxOfGraph box(int x, int y, String text) {
    f.toolPanel.create1ToggleButton.doClick();
    click(x, y, 0);
    f.getBoxTextField().setText(text);
    f.okButton.doClick();
    // Creation appends, so the new box is the last in the list.
    return z.graphBoxes.get(z.graphBoxes.size() - 1);
  }

  /** "Join 2" from the box under (x1, y1) to the box under (x2, y2). */
  private void join(int x1, int y1, int x2, int y2) {
    // Switches to Join 2 mode, then clicks the origin and the target.
    f.toolPanel.join2ToogleButton.doClick();
    click(x1, y1, 0);
    click(x2, y2, 0);
  }

  private void click(int x, int y, int modifiers) {
    mouse(MouseEvent.MOUSE_PRESSED, x, y, modifiers);
    mouse(MouseEvent.MOUSE_RELEASED, x, y, modifiers);
  }

  private void drag(int x1, int y1, int x2, int y2, int modifiers) {
    mouse(MouseEvent.MOUSE_PRESSED, x1, y1, modifiers);
    // Two drag events, one halfway and one at the end, come before the release.
    mouse(MouseEvent.MOUSE_DRAGGED, (x1 + x2) / 2, (y1 + y2) / 2, modifiers);
    mouse(MouseEvent.MOUSE_DRAGGED, x2, y2, modifiers);
    mouse(MouseEvent.MOUSE_RELEASED, x2, y2, modifiers);
  }

  private void mouse(int id, int x, int y, int modifiers) {
    // Events go to the zone directly, with the first button and a click count of 1, so the
    // listeners run before the next line.
    z.dispatchEvent(new MouseEvent(z, id, System.currentTimeMillis(), modifiers, x, y, 1, false,
        MouseEvent.BUTTON1));
  }
}
