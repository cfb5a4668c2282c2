/*
 * Drawing area of the graph editor, working on the box Vector, size and preferences of an AutGraph
 * given through setAutGraph. initialise ties the boxes and transitions to this zone the first time
 * they are painted or edited. paintComponent scales everything by scaleFactor and draws, in order,
 * the background, page, frame, file name, date, grid, boxes, transitions and rubber band. Mouse
 * events reach the zone_mouse methods through ZoneMouseAction; they convert the position to graph
 * coordinates and act according to EDITING_MODE, sharing pressPoint, lastPoint, dragging, moved
 * and rubberBand between press, drag and release. The editing methods take an undo snapshot
 * through addUndo before changing the boxes and call edited afterwards, which marks the frame
 * modified, refreshes undo and redo and repaints.
 */
package fr.valvolio.autom.grapher.gui;

import fr.valvolio.autom.grapher.AutGraph;
import fr.valvolio.autom.grapher.Autgrapherutil;
import fr.valvolio.autom.grapher.BoxOfGraph;
import fr.valvolio.autom.grapher.Preferences;
import fr.valvolio.autom.grapher.Transition;
import fr.valvolio.autom.grapher.UndoRedo;
import fr.valvolio.likes.proglikes.Global;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Drawing area of the graph editor: paints the boxes and transitions of the graph, and turns the
 * mouse into the editing mode chosen in the ToolBoxPanel (0 select and move, 2 create a box, 3
 * create a terminal box, 5 join boxes). It also aligns, distributes and edits the selected boxes.
 */
public class ZoneOfGraph extends JPanel {

    private static final long serialVersionUID = 1L;
    /**
     * In graph units; at paint time it is scaled with everything else.
     */
    private static final int GRID_STEP = 20;

    public FrameForGraph parent;
    /**
     * The AutGraph's own Vector, not a copy, so every edit made here changes that graph directly.
     */
    public Vector<BoxOfGraph> graphBoxes;
    public int gwidth;
    public int gheight;
    public Preferences pref;
    /**
     * false until the boxes and transitions of graphBoxes point back at this zone.
     */
    public boolean is_initialised = false;
    /**
     * 0 select and move, 2 create a normal box, 3 create a terminal box, 5 join boxes.
     */
    public int EDITING_MODE = 0;

    /**
     * 1.0 draws at actual size; at 2.0 everything is drawn twice as large and mouse positions are
     * divided by 2.
     */
    private double scaleFactor = 1.0;
    /**
     * Graphics the boxes measure their text with (BoxOfGraph.context). It draws on an unseen
     * image, so the measuring that setText does leaves no mark on the screen.
     */
    private Graphics context = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics();

    /**
     * Graph point of the last press in mode 0; null when no press is in progress, which makes
     * zone_mouseDragged do nothing.
     */
    private Point pressPoint;
    /**
     * Position of the previous drag step; boxes move by the difference from it, so pressing at
     * (100,50) and dragging to (110,55) then (112,55) moves them by (10,5) and then (2,0).
     */
    private Point lastPoint;
    /**
     * True when the press landed on a box that is selected after the press, so the drag moves the
     * selection.
     */
    private boolean dragging = false;
    /**
     * Set on the first drag step so a drag takes only one undo snapshot and calls edited once, on
     * release.
     */
    private boolean moved = false;
    /**
     * Non-null only during a rectangle selection; painted while dragging and applied on release.
     */
    private Rectangle rubberBand;

    public ZoneOfGraph(AutGraph ag, FrameForGraph parent) {
        this.parent = parent;
        setAutGraph(ag);
        ZoneMouseAction mouseAction = new ZoneMouseAction();
        addMouseListener(mouseAction);
        addMouseMotionListener(mouseAction);
    }

    public void setAutGraph(AutGraph ag) {
        graphBoxes = ag.boxes;
        gwidth = ag.width;
        gheight = ag.height;
        pref = ag.autGraphPreferences;
        // Cleared so the next paint or press ties the new boxes to this zone.
        is_initialised = false;
        repaint();
    }

    /**
     * Boxes built by the loader or outside the editor have no parent nor context, and their
     * transitions no zone: they get this zone.
     */
    private void initialise() {
        if (is_initialised) {
            return;
        }
        for (int i = 0; i < graphBoxes.size(); i++) {
            BoxOfGraph box = graphBoxes.get(i);
            box.parent = this;
            box.context = context;
            for (int j = 0; j < box.transitions.size(); j++) {
                ((Transition) box.transitions.get(j)).setZoneOfGraph(this);
            }
        }
        is_initialised = true;
    }

    public double getScaleFactor() {
        return scaleFactor;
    }

    public void setScaleFactor(double scaleFactor) {
        this.scaleFactor = scaleFactor;
        repaint();
    }

    ////////////////////////////////////////////////////////////////
    //        Painting
    ////////////////////////////////////////////////////////////////

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // A copy, so the scale and rendering hints do not carry over to the Graphics Swing goes on
        // using; it is disposed at the end.
        Graphics2D g2d = (Graphics2D) g.create();
        g2d.scale(scaleFactor, scaleFactor);
        if (pref.antialiasing) {
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        }
        g2d.setColor(new Color(205, 205, 205));
        // g2d is already scaled, so the panel size is divided by scaleFactor to get graph units;
        // +1 covers truncation, e.g. 801 pixels at scale 2 gives 401 units, 802 pixels.
        g2d.fillRect(0, 0, (int) (getWidth() / scaleFactor) + 1, (int) (getHeight() / scaleFactor) + 1);
        g2d.setColor(pref.backgroundColor);
        // The graph page is painted over the grey that fills the rest of the panel.
        g2d.fillRect(0, 0, gwidth, gheight);
        if (pref.frame) {
            g2d.setColor(pref.foregroundColor);
            // Two rectangles one pixel apart make a two-pixel frame about 10 units inside the page
            // edge.
            g2d.drawRect(10, 10, gwidth - 20, gheight - 20);
            g2d.drawRect(9, 9, gwidth - 18, gheight - 18);
        }
        g2d.setColor(pref.foregroundColor);
        // Nothing is written until the frame has a file to save to.
        if (parent.fileForSaving != null && pref.filename) {
            if (pref.pathname) {
                g2d.drawString(parent.fileForSaving.getAbsolutePath(), 20, gheight - 45);
            } else {
                g2d.drawString(parent.fileForSaving.getName(), 20, gheight - 45);
            }
        }
        if (pref.date) {
            // The current date, taken again at each repaint.
            g2d.drawString((new Date()).toString(), 20, gheight - 25);
        }
        // Order matters: the grid lies under the boxes, the transitions over the boxes, and the
        // rubber band on top of all.
        drawGrid(g2d);
        drawAllBoxes(g2d);
        drawAllTransitions(g2d);
        if (rubberBand != null) {
            g2d.setColor(pref.selectedColor);
            g2d.drawRect(rubberBand.x, rubberBand.y, rubberBand.width, rubberBand.height);
        }
        g2d.dispose();
    }

    /**
     * Light dots every GRID_STEP pixels over the graph area, under the boxes.
     */
    public void drawGrid(Graphics2D g) {
        g.setColor(new Color(225, 225, 225));
        // Starting at GRID_STEP keeps dots off the page edge; with gwidth 60 the columns fall at x
        // 20 and 40.
        for (int x = GRID_STEP; x < gwidth; x += GRID_STEP) {
            for (int y = GRID_STEP; y < gheight; y += GRID_STEP) {
                g.drawLine(x, y, x, y);
            }
        }
    }

    /**
     * By index: drawing a box whose text holds several outputs splits it and appends the new
     * boxes to graphBoxes, which are then drawn in the same pass.
     */
    public void drawAllBoxes(Graphics2D g) {
        // Done before drawing so each box has its parent and measuring context.
        initialise();
        for (int i = 0; i < graphBoxes.size(); i++) {
            graphBoxes.get(i).draw(g);
        }
    }

    public void drawAllTransitions(Graphics2D g) {
        for (int i = 0; i < graphBoxes.size(); i++) {
            graphBoxes.get(i).drawTransitions(g);
        }
    }

    ////////////////////////////////////////////////////////////////
    //        Text field of the selected box
    ////////////////////////////////////////////////////////////////

    public JTextField getLabel() {
        return parent.getBoxTextField();
    }

    public void setLabel(String text) {
        getLabel().setText(text);
        // Focus goes to the field so the user can type the new text at once.
        getLabel().requestFocusInWindow();
    }

    public void setEmptyLabel() {
        getLabel().setText("");
    }

    /**
     * Gives the text of the field to the selected box, or else to the selected transitions. An
     * empty text makes the box empty (&lt;E&gt;). The initial box keeps its text.
     */
    public void validateTextField() {
        initialise();
        String text = getLabel().getText();
        BoxOfGraph box = parent.getSelectedBox();
        if (box != null) {
            if (BoxOfGraph.isEditable(box)) {
                addUndo();
                box.setText(text.length() == 0 ? BoxOfGraph.EMPTY_LETTER : text);
                edited();
            }
            // A selected box takes the text; the selected transitions are left unchanged.
            return;
        }
        // One undo snapshot covers all the changed transitions, and it is taken only when at least
        // one transition is selected.
        boolean changed = false;
        for (int i = 0; i < graphBoxes.size(); i++) {
            Vector transitions = graphBoxes.get(i).transitions;
            for (int j = 0; j < transitions.size(); j++) {
                Transition trans = (Transition) transitions.get(j);
                if (trans.isSelected()) {
                    if (!changed) {
                        addUndo();
                        changed = true;
                    }
                    trans.setTextTrans(text);
                }
            }
        }
        if (changed) {
            edited();
        }
    }

    ////////////////////////////////////////////////////////////////
    //        Selection
    ////////////////////////////////////////////////////////////////

    public void selectAllBoxes() {
        for (int i = 0; i < graphBoxes.size(); i++) {
            // Only boxes are selected here, while unSelectAllBoxes also clears the transitions.
            graphBoxes.get(i).isSelected = true;
        }
        repaint();
    }

    public void unSelectAllBoxes() {
        for (int i = 0; i < graphBoxes.size(); i++) {
            BoxOfGraph box = graphBoxes.get(i);
            box.isSelected = false;
            for (int j = 0; j < box.transitions.size(); j++) {
                ((Transition) box.transitions.get(j)).setSelected(false);
            }
        }
        repaint();
    }

    private Vector<BoxOfGraph> getSelectedBoxes() {
        Vector<BoxOfGraph> selected = new Vector<BoxOfGraph>();
        for (int i = 0; i < graphBoxes.size(); i++) {
            if (graphBoxes.get(i).isSelected) {
                selected.add(graphBoxes.get(i));
            }
        }
        return selected;
    }

    /**
     * The topmost box (last drawn) whose rectangle holds the point, or null.
     */
    private BoxOfGraph getBoxAt(Point p) {
        // Searched from the end because later boxes are drawn over earlier ones; edges count, so a
        // box at x 100 with width 40 takes x from 100 to 140.
        for (int i = graphBoxes.size() - 1; i >= 0; i--) {
            BoxOfGraph box = graphBoxes.get(i);
            if (p.x >= box.coordBox.x && p.x <= box.coordBox.x + box.width
                    && p.y >= box.coordBox.y && p.y <= box.coordBox.y + box.height) {
                return box;
            }
        }
        return null;
    }

    /**
     * Selects the transitions whose label is under the point; returns the last one, or null.
     */
    private Transition selectTransitionAt(MouseEvent e, Point p) {
        // A copy of the event carrying graph coordinates, so Transition.getSelected gets p rather
        // than panel pixels; at scale 2 a click at x 200 becomes x 100.
        MouseEvent scaled = new MouseEvent(this, e.getID(), e.getWhen(), e.getModifiers(), p.x, p.y,
                e.getClickCount(), false);
        // Labels are measured on context, so it first takes the font the text is drawn with.
        context.setFont(pref.textFont);
        Transition found = null;
        for (int i = 0; i < graphBoxes.size(); i++) {
            Vector transitions = graphBoxes.get(i).transitions;
            for (int j = 0; j < transitions.size(); j++) {
                Transition trans = (Transition) transitions.get(j);
                trans.getSelected(scaled, context);
                if (trans.isSelected()) {
                    found = trans;
                }
            }
        }
        return found;
    }

    /**
     * Selects what the rubber band covers: the boxes it touches and the transitions whose label
     * lies inside it.
     */
    private void selectInRectangle(Rectangle r) {
        context.setFont(pref.textFont);
        for (int i = 0; i < graphBoxes.size(); i++) {
            BoxOfGraph box = graphBoxes.get(i);
            // This only adds: boxes outside the rectangle keep their selection.
            if (box.isSelectedByRectangle(r.x, r.y, r.width, r.height)) {
                box.isSelected = true;
            }
            for (int j = 0; j < box.transitions.size(); j++) {
                ((Transition) box.transitions.get(j)).getSelectedByRectangle(r.getLocation(), r.width, r.height);
            }
        }
    }

    /**
     * Shows the text of a lone selected box in the field, or empties the field.
     */
    private void showSelection() {
        Vector<BoxOfGraph> selected = getSelectedBoxes();
        if (selected.size() == 1) {
            // A lone box is handed to the ToolBoxPanel without being unselected.
            parent.getToolBoxPanel().normalModeWithoutDeselect(selected.get(0));
        } else {
            setEmptyLabel();
        }
    }

    ////////////////////////////////////////////////////////////////
    //        Edits
    ////////////////////////////////////////////////////////////////

    private void addUndo() {
        UndoRedo ur = parent.getUndoRedo();
        // Without an UndoRedo the edit is made but not recorded.
        if (ur != null) {
            ur.addUndoGraphBoxes(graphBoxes);
        }
    }

    private void edited() {
        parent.setModified(true);
        parent.checkUndoRedo();
        repaint();
    }

    private BoxOfGraph createBox(Point p, int nodeType) {
        addUndo();
        // The box gets the zone and context when it is built, so it does not wait for initialise.
        BoxOfGraph box = new BoxOfGraph(p.x, p.y, nodeType, context, this);
        // appended, never inserted: the initial box must stay first for saving
        graphBoxes.add(box);
        edited();
        return box;
    }

    /**
     * Opens the graph named by the ":name" line under the point, looked for beside the current
     * graph and then in the default graph directory.
     */
    private void openSubGraph(BoxOfGraph box, Point p) {
        String name = box.getSubGraph(p.x, p.y);
        // Nothing opens unless the point gives a name and the text holds that name after
        // SUBGRAPH_SEPARATOR.
        if (name.length() == 0 || box.getBoxText().indexOf(BoxOfGraph.SUBGRAPH_SEPARATOR + name) == -1) {
            return;
        }
        String fileName = name + "." + Autgrapherutil.GRAPH_EXTENSION;
        // An unsaved graph looks in the default directory, so both tries then use the same folder.
        File file = new File(parent.fileForSaving == null ? Autgrapherutil.DEFAULT_DIRECTORY
                : parent.fileForSaving.getParent(), fileName);
        if (!file.exists()) {
            file = new File(Autgrapherutil.DEFAULT_DIRECTORY, fileName);
        }
        if (!file.exists()) {
            return;
        }
        AutGraph ag = new Autgrapherutil().loadGraph(file);
        if (ag != null) {
            FrameForGraph fgraph = new FrameForGraph(ag);
            // The new frame is tied to the loaded file, so its title, its saving and its file-name
            // line refer to it.
            fgraph.fileForSaving = file;
            fgraph.setTitle(file.getName());
            fgraph.setVisible(true);
        }
    }

    ////////////////////////////////////////////////////////////////
    //        Alignment and distribution of the selected boxes
    ////////////////////////////////////////////////////////////////

    /**
     * @param vertical true to align on y (top, centre, bottom), false on x (left, centre, right)
     * @param where    0 left or top, 1 centre, 2 right or bottom
     */
    private void align(boolean vertical, int where) {
        Vector<BoxOfGraph> selected = getSelectedBoxes();
        // With nothing selected, no undo snapshot is taken and nothing changes.
        if (selected.isEmpty()) {
            return;
        }
        // The span over all selected boxes on the chosen axis: the smallest start and the largest
        // end; boxes at x 10 width 30 and x 50 width 20 give min 10 and max 70.
        int min = Integer.MAX_VALUE;
        int max = Integer.MIN_VALUE;
        for (int i = 0; i < selected.size(); i++) {
            BoxOfGraph box = selected.get(i);
            int start = vertical ? box.coordBox.y : box.coordBox.x;
            min = Math.min(min, start);
            max = Math.max(max, start + (vertical ? box.height : box.width));
        }
        addUndo();
        for (int i = 0; i < selected.size(); i++) {
            BoxOfGraph box = selected.get(i);
            int start = vertical ? box.coordBox.y : box.coordBox.x;
            int size = vertical ? box.height : box.width;
            // The vertical centre is not shifted here: each box is handed to setInBoxTo with the
            // middle of the span, 40 in the example above.
            if (vertical && where == 1) {
                box.setInBoxTo((min + max) / 2);
                continue;
            }
            int shift;
            // With min 10 and max 70, the box at 50 width 20 shifts -40 to the left, -20 to the
            // centre (40 minus its centre 60) and 0 to the right, while the box at 10 width 30
            // shifts 30 to the right.
            if (where == 0) {
                shift = min - start;
            } else if (where == 1) {
                shift = (min + max) / 2 - (start + size / 2);
            } else {
                shift = max - (start + size);
            }
            if (vertical) {
                box.translate(0, shift);
            } else {
                box.translate(shift, 0);
            }
        }
        edited();
    }

    public void alignLeftX() {
        align(false, 0);
    }

    public void alignCenterX() {
        align(false, 1);
    }

    public void alignRightX() {
        align(false, 2);
    }

    /**
     * Aligns on the top.
     */
    public void alignLeftY() {
        align(true, 0);
    }

    public void alignCenterY() {
        align(true, 1);
    }

    /**
     * Aligns on the bottom.
     */
    public void alignRightY() {
        align(true, 2);
    }

    public void hDistribute() {
        // The snapshot and edited wrap distribute whatever it ends up moving.
        addUndo();
        distribute(false);
        edited();
    }

    public void vDistribute() {
        addUndo();
        distribute(true);
        edited();
    }

    /**
     * The algorithm of AlignementToolBox.distribute: the first selected box in x (or y) order
     * stays, the others are placed one after the other with the mean gap between them.
     */
    private void distribute(boolean vertical) {
        Vector<BoxOfGraph> selected = getSelectedBoxes();
        Comparator comp;
        if (vertical) {
            comp = Global.comparatorToolkit.getYBoxOfGraphComparator();
        } else {
            comp = Global.comparatorToolkit.getXBoxOfGraphComparator();
        }
        // Sorting works on the new Vector from getSelectedBoxes, so the order of graphBoxes, which
        // drives drawing and hit testing, is untouched.
        Collections.sort(selected, comp);
        int loc = 0;
        int sumGap = 0;
        // First pass: loc is the end of the previous box, and each gap is the distance from it to
        // the next start; with A at 0 width 20, B at 30 width 20 and C at 80 width 10 the gaps are
        // 10 and 30, summing to 40.
        for (int i = 0; i < selected.size(); i++) {
            BoxOfGraph bog = selected.get(i);
            int start = vertical ? bog.coordBox.y : bog.coordBox.x;
            if (i > 0) {
                // abs counts an overlap as a positive gap.
                sumGap += Math.abs(start - loc);
            }
            loc = start + (vertical ? bog.height : bog.width);
        }
        // Integer division of the sum over the number of gaps, 40 / 2 = 20 in the example; fewer
        // than two boxes give 0.
        int gap = selected.size() > 1 ? sumGap / (selected.size() - 1) : 0;
        if (gap == 0) {
            // A zero gap leaves every box where it was.
            return;
        }
        // Second pass: the first box stays and each next one starts gap after the end of the one
        // placed before it; in the example A stays, B moves to 40 (ending at 60) and C to 80.
        for (int i = 0; i < selected.size(); i++) {
            BoxOfGraph bog = selected.get(i);
            if (i > 0) {
                if (vertical) {
                    bog.coordBox.y = loc + gap;
                } else {
                    bog.coordBox.x = loc + gap;
                }
            }
            loc = vertical ? bog.coordBox.y + bog.height : bog.coordBox.x + bog.width;
        }
    }

    ////////////////////////////////////////////////////////////////
    //        Mouse
    ////////////////////////////////////////////////////////////////

    private Point toGraph(MouseEvent e) {
        // Truncated to int; at scale 1.5 a mouse x of 100 gives 66.
        return new Point((int) (e.getX() / scaleFactor), (int) (e.getY() / scaleFactor));
    }

    void zone_mousePressed(MouseEvent e) {
        initialise();
        Point p = toGraph(e);
        BoxOfGraph box = getBoxAt(p);
        ToolBoxPanel toolPanel = parent.getToolBoxPanel();
        switch (EDITING_MODE) {
            case 2:
                // The new box becomes the only selection; when getOnceNormalBox is true the tool
                // panel is given the box, otherwise its text is put in the field fully selected so
                // typing replaces it.
                box = createBox(p, BoxOfGraph.NORMAL_STATE);
                unSelectAllBoxes();
                box.isSelected = true;
                if (toolPanel.getOnceNormalBox()) {
                    toolPanel.normalModeWithoutDeselect(box);
                } else {
                    setLabel(box.getBoxText());
                    getLabel().selectAll();
                }
                break;
            case 3:
                // A terminal box is created without changing the selection; when
                // getOnceTerminalBox is true the panel goes back to normal mode.
                createBox(p, BoxOfGraph.FINAL_STATE);
                if (toolPanel.getOnceTerminalBox()) {
                    toolPanel.normalMode();
                }
                break;
            case 5:
                // A press on empty space does nothing in join mode.
                if (box == null) {
                    break;
                }
                // The first click picks the origin box, the next one the end box, after which
                // drawTransition is called.
                if (toolPanel.getOriginBox() == null) {
                    // no transition leaves a terminal box
                    if (box.getNodeType() != BoxOfGraph.FINAL_STATE) {
                        toolPanel.setOriginBox(box);
                        box.isSelected = true;
                    }
                } else {
                    toolPanel.setEndBox(box);
                    box.isSelected = true;
                    toolPanel.drawTransition();
                }
                repaint();
                break;
            default:
                // Mode 0 and any mode not named above select and move.
                pressPoint = p;
                lastPoint = p;
                moved = false;
                if (box != null) {
                    // Ctrl toggles the box; a plain press on an unselected box makes it the only
                    // selection, while a press on a selected box keeps the whole group so it is
                    // dragged together.
                    if (e.isControlDown()) {
                        box.isSelected = !box.isSelected;
                    } else if (!box.isSelected) {
                        unSelectAllBoxes();
                        box.isSelected = true;
                    }
                    // A box that Ctrl has just unselected is not dragged, and since no rubber band
                    // is started the drag does nothing.
                    dragging = box.isSelected;
                    // The second press of a double click has a click count of 2.
                    if (e.getClickCount() == 2) {
                        openSubGraph(box, p);
                    }
                    showSelection();
                } else {
                    // Ctrl keeps the current selection when pressing on empty space.
                    if (!e.isControlDown()) {
                        unSelectAllBoxes();
                    }
                    Transition trans = selectTransitionAt(e, p);
                    if (trans != null) {
                        setLabel(trans.getTextTrans());
                    } else {
                        // The rubber band starts with no size at the press point.
                        rubberBand = new Rectangle(p.x, p.y, 0, 0);
                        setEmptyLabel();
                    }
                }
                repaint();
        }
    }

    void zone_mouseDragged(MouseEvent e) {
        // Only mode 0 drags, and only after a press in that mode has set pressPoint.
        if (EDITING_MODE != 0 || pressPoint == null) {
            return;
        }
        Point p = toGraph(e);
        if (dragging) {
            if (!moved) {
                addUndo();
                moved = true;
            }
            for (int i = 0; i < graphBoxes.size(); i++) {
                BoxOfGraph box = graphBoxes.get(i);
                if (box.isSelected) {
                    // Every selected box moves, not just the one under the mouse.
                    box.translate(p.x - lastPoint.x, p.y - lastPoint.y);
                }
            }
            lastPoint = p;
        } else if (rubberBand != null) {
            // Normalised so the width and height stay positive whichever way the mouse goes from
            // the press point.
            rubberBand.setBounds(Math.min(pressPoint.x, p.x), Math.min(pressPoint.y, p.y),
                    Math.abs(p.x - pressPoint.x), Math.abs(p.y - pressPoint.y));
        }
        repaint();
    }

    void zone_mouseReleased(MouseEvent e) {
        // A drag that moved boxes calls edited once, here, rather than at each step.
        if (moved) {
            edited();
        }
        if (rubberBand != null) {
            // The selection is applied only on release; during the drag only the outline is drawn.
            selectInRectangle(rubberBand);
            rubberBand = null;
            showSelection();
            repaint();
        }
        // Reset so the next press starts with no drag, no move and no press point.
        dragging = false;
        moved = false;
        pressPoint = null;
    }

    /**
     * One MouseAdapter serves as both the mouse listener and the mouse motion listener.
     */
    class ZoneMouseAction extends MouseAdapter {
        public void mousePressed(MouseEvent e) {
            zone_mousePressed(e);
        }

        public void mouseDragged(MouseEvent e) {
            zone_mouseDragged(e);
        }

        public void mouseReleased(MouseEvent e) {
            zone_mouseReleased(e);
        }
    }
}
