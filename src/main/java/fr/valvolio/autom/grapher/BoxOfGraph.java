package fr.valvolio.autom.grapher;

import fr.valvolio.autom.grapher.gui.ZoneOfGraph;
import fr.valvolio.util.Util;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * BoxOfGraph represents a state of an automaton
 */
public class BoxOfGraph implements Cloneable {

    public Point coordBox;//coordinates of the bounding rectangle
    public Point inBox;//point of entrance
    public Point outBox;//point of exit

    public final static int INITIAL_STATE = 0;
    public final static int FINAL_STATE = 1;
    public final static int NORMAL_STATE = 2;
    public final static int INITIAL = INITIAL_STATE, FINAL = FINAL_STATE, NORMAL = NORMAL_STATE;

    /**
     * This is shared by all boxes, so changing it moves every arrow tip.
     */
    static public int triangleSize = 5;

    /**
     * The separation character in a transition between the value and transducer.
     */
    public final static String TRANSDUCER_SEPARATOR = "/";
    /**
     * This is the value of a subgraph box.
     */
    public final static char SUBGRAPH_SEPARATOR = ':';
    /**
     * This is the value of an empty box.
     */
    public final static String EMPTY_LETTER = "<E>";
    /**
     * The first character of a variable within a subgraph box.
     */
    public final static String VAR_SEPARATOR = "$";
    /**
     * The separation character for the OR operator in a box.
     */
    public final static String OR_SEPARATOR = "+";

    public final static int defaultWidth = 16;
    public final static int defaultHeight = 19;

    public int width = defaultWidth;
    public int height = defaultHeight;
    private String boxText;
    private int nodeType;

    /**
     * The padding in pixels around box text. It is also used for the vertical gap between split
     * boxes.
     */
    public int begin = 6;
    private String transducerOutput;
    private Vector boxLines = new Vector();

    boolean singleDragging;
    public boolean isSelected = false;

    public ZoneOfGraph parent; //reference to the panel holding the automaton
    public Vector transitions;
    public Graphics context;

    /**
     * Creates a new instance of Box
     */
    public BoxOfGraph() {
        singleDragging = false;
    }

    /**
     * BoxOfGraph's constructor
     *
     * @param x
     * @param y
     */
    public BoxOfGraph(int x, int y, int nt, Graphics context, ZoneOfGraph parent) {

        this();
        coordBox = new Point(x, y);
        // setPoints runs before nodeType is set and uses the default 16 by 19 size. An initial box
        // keeps the in and out points it sets here.
        setPoints(coordBox);
        this.context = context;
        this.parent = parent;
        nodeType = nt;
        boxText = EMPTY_LETTER;
        transitions = new Vector();
        // For a final box, outBox is the top-right corner. For a normal box it lies triangleSize
        // to the right of inBox. For example, at (100,50) with height 19, inBox is (100,59) and
        // outBox is (105,59).
        if (this.nodeType == FINAL_STATE) {
            inBox = new Point(coordBox.x, coordBox.y + (height / 2));
            outBox = new Point(coordBox.x + width, coordBox.y);
        } else //Normal box
                if (this.nodeType != INITIAL_STATE) {
            inBox = new Point(coordBox.x,
                    coordBox.y + (height / 2));
            outBox = new Point(inBox.x + triangleSize, inBox.y);
        }
    }

    /**
     * Sets the modified BoxOfGraph's coordinates
     *
     * @param coordBox The new coordoonnees que la boite doit prendre
     */
    public void setCoordBox(Point coordBox) {
        this.coordBox = coordBox;
    }

    /**
     * Gets the BoxOfGraph's coordinates
     *
     * @return Renvoie les coordonnees de la boite
     */
    public Point getCoordBox() {
        return coordBox;
    }

    /**
     * Gets the state of the node
     */
    public int getNodeType() {
        return nodeType;
    }

    /**
     * Sets the state of the node
     *
     * @param nt Type of state to put
     */
    public void setNodeType(int nt) {
        nodeType = nt;
    }

    /**
     * Gets the text that is in the box.
     */
    public String getBoxText() {
        return boxText;
    }

    /**
     * Converts the box's text into a string which can be saved to a file.
     *
     * @return The text with each quote preceded by a backslash, as the loader
     *         (Autgrapherutil.readBoxOfGraph) reads it back from disk.
     */
    public String getBoxTextToFile() {
        String str = "";
        for (int q = 0; q < boxText.length(); q++) {
            if (boxText.charAt(q) == '\"') {
                str += "\\";
            }
            str += boxText.charAt(q);
        }
        System.out.println(" **** getBoxTextToFile le texte à sauver " + str);
        return str;
    }

    /**
     * Sets the text string.
     */
    public void setBoxText(String text) {
        boxText = text;
    }

    public void setInBoxTo(int y) {
        // Any text equal to EMPTY_LETTER shrinks an empty normal box to 8 by 9.
        if (EMPTY_LETTER.equals(boxText)) {
            if (this.nodeType == NORMAL_STATE) {
                width = 8;
                height = 9;
            }
        }
        this.inBox = new Point(inBox.x, y);
        // Recenters the box on y. For example, y = 100 with height 9 puts the top at 96. inBox
        // keeps its x.
        this.coordBox = new Point(coordBox.x, y - (height / 2));
        this.outBox = new Point(coordBox.x + width, coordBox.y + (height / 2));
    }

    /**
     * Gets the BoxOfGraph's transitions
     *
     * @return The outpt Transitions contains 0, 1 or more elements
     */
    public Vector getTransitions() {
        return transitions;
    }

    /**
     * Sets the BoxOfGraph's transitions
     *
     * @param transitions_l Output transitions
     */
    public void setTransitions(Vector transitions_l) {
        this.transitions = transitions_l;
    }

    /**
     * Looks to see if the label string contains more than one transducer
     * separator.
     *
     * @param label Input string presumed to contain / characters.
     * @return True, if there is more than one / in the string, otherwise false.
     */
    public boolean findMultipleOut(String label) {

        boolean isFound = false;
        int count = 0;
        // Stops at the second "/". For example, "a/b+c/d" is true after index 5.
        for (int q = 0; q < label.length() && !isFound; q++) {
            if (label.charAt(q) == TRANSDUCER_SEPARATOR.charAt(0) && ++count > 1) {
                isFound = true;
            }
        }
        return isFound;
    }

    public Object clone() {
        // The clone gets fresh points from the constructor and copies of each transition bound to
        // it. Selection, boxLines and transducerOutput are not carried over. Context and parent
        // are shared.
        BoxOfGraph clonedObject = new BoxOfGraph(this.coordBox.x, this.coordBox.y, this.nodeType, this.context, this.parent);
        clonedObject.setBoxText(this.boxText);
        clonedObject.width = this.width;
        clonedObject.height = this.height;
        clonedObject.transitions = new Vector();
        for (int k = 0; k < this.transitions.size(); k++) {
            Transition tmp = (Transition) this.transitions.get(k);
            clonedObject.transitions.add(tmp.copy(clonedObject));
        }
        return clonedObject;
    }

    public boolean equals(Object b) {

        BoxOfGraph box = (BoxOfGraph) b;
        // Equality covers position, size and text only. Node type and transitions are ignored.
        if (coordBox.equals(box.coordBox) && width == box.width && height == box.height && boxText.equals(box.boxText)) {
            return true;
        }
        return false;
    }

    /**
     * Sets the various start-points of an arrow bring a transition into the
     * state.
     *
     * @param p The position of the left corner of the box.
     */
    public void setPoints(Point p) {
        this.coordBox = p;
        this.inBox = new Point(this.coordBox.x, this.coordBox.y + (height / 2));
        this.outBox = new Point(this.coordBox.x + width,
                this.coordBox.y);
    }

    /**
     * For each box, draws either an initial, final or normal state.
     *
     * @param g
     */
    public void draw(Graphics g) {

        // Selected or dragged boxes are drawn highlighted. Any other node type draws nothing.
        if (isSelected || singleDragging) {
            if (this.nodeType == INITIAL_STATE) {
                drawInitBox(g, true);
            } else if (this.nodeType == NORMAL_STATE) {
                drawNormalBox(g, true);
            } else if (this.nodeType == FINAL_STATE) {
                drawFinalBox(g, true);
            }
        } else {
            if (this.nodeType == INITIAL_STATE) {
                drawInitBox(g, false);
            } else if (this.nodeType == NORMAL_STATE) {
                drawNormalBox(g, false);
            } else if (this.nodeType == FINAL_STATE) {
                drawFinalBox(g, false);
            }
        }
    }

    /**
     * Draws the starting node in the automaton.
     *
     * @param g
     * @param highLight
     */
    public void drawInitBox(Graphics g, boolean highLight) {

        if (highLight) {
            g.setColor(parent.pref.selectedColor);
        } else {
            g.setColor(parent.pref.backgroundColor);
        }
        // Drawing forces initial and final states to a 15 by 15 circle, overwriting any width and
        // height set before. Hit tests use these values after the first draw.
        this.height = 15;
        this.width = this.height;
        g.fillOval(coordBox.x, coordBox.y, width, height);
        g.setColor(parent.pref.foregroundColor);
        g.drawOval(coordBox.x, coordBox.y, width, height);
        g.drawLine(coordBox.x + 5, coordBox.y + height / 2,
                coordBox.x + width - 5, coordBox.y + height / 2);
        // Outgoing arrows start at the middle of the right edge, or of the left edge when the
        // layout is right-to-left.
        if (parent.pref.rightToLeft) {
            this.outBox = new Point(coordBox.x, coordBox.y + height / 2);
        } else {
            this.outBox = new Point(coordBox.x + width, coordBox.y + height / 2);
                }
    }

    /**
     * Draws an end node in the automaton.
     *
     * @param g
     * @param highLight
     */
    public void drawFinalBox(Graphics g, boolean highLight) {

        if (highLight) {
            g.setColor(parent.pref.selectedColor);
        } else {
            g.setColor(parent.pref.backgroundColor);
        }
        this.height = 15;
        this.width = this.height;
        g.fillOval(coordBox.x, coordBox.y, width, height);
        g.setColor(parent.pref.foregroundColor);
        g.drawOval(coordBox.x, coordBox.y, width, height);
        int dist = 5;
        g.drawLine(coordBox.x + dist, coordBox.y + (height / 2),
                coordBox.x + width - dist, coordBox.y + (height / 2));
        // The vertical stroke sits at x + 7 (5 × 1.5 truncated) and runs from y + 5 (15/3) to y +
        // 10.
        g.drawLine((int)(coordBox.x + (double) dist*1.5), coordBox.y + (height / 3),
                (int)(coordBox.x + (double)  dist*1.5), coordBox.y + (height - dist));
        if (parent.pref.rightToLeft) {
            this.inBox = new Point(coordBox.x + width, coordBox.y + (height / 2));
        } else {
            this.inBox = new Point(coordBox.x, coordBox.y + (height / 2));
            }
        this.transducerOutput = findTransducer(boxText);
        if (transducerOutput != null) {
            g.setFont(parent.pref.outputFont);
            // The output baseline is 1.5 line heights under the box. For example, with height 15
            // and a 12-pixel font it is y + 33.
            g.drawString(transducerOutput, coordBox.x, (int) (coordBox.y + height +
                    g.getFontMetrics().getHeight() * 1.5));
        }
    }

    /**
     * Looks in the input string for a variable by looking to see if the character
     * after EMPTY_LETTER is VAR_SEPERATOR. VAR_SEPERATOR is the beginning of a
     * variable slot (ie, the next two characters are the variable slot and the
     * character that will be used).
     */
    protected boolean isVarsBox(String s) {

        boolean isVar = false;
        // True when the character right after the "<E>" length is "$", whatever the first three
        // characters are. For example, "<E>$xy" is true.
        if (s.length() > EMPTY_LETTER.length() &&
                s.substring(EMPTY_LETTER.length(),
                        EMPTY_LETTER.length() + 1).equals(VAR_SEPARATOR)) {
            isVar = true;
        }
        return isVar;
    }

    /**
     * Draws an intermediate node in the automaton.
     *
     * @param g
     * @param highLight
     */
    public void drawNormalBox(Graphics g, boolean highLight) {
        //dans ce cas la boite est normal elle peut etre vide ou elle peut ne
        //pas etre vide

        boolean drawEmpty = false;

        int k;

        g.setFont(parent.pref.textFont);

        if (highLight) {
            g.setColor(parent.pref.selectedColor);
        } else {
            g.setColor(parent.pref.backgroundColor);
        }

        if (isBoxTextEmpty(boxText) && !boxText.equals(EMPTY_LETTER)) {

            transducerOutput = findTransducer(boxText);
            if (isVarsBox(boxText)) {
                drawVar(g, boxText, highLight);
            } else {
                if (boxText.length() >= EMPTY_LETTER.length()) {
                    if (boxText.substring(0, EMPTY_LETTER.length()).equals(
                            EMPTY_LETTER)) {
                        drawEmptyBox(g, highLight);
                        drawEmpty = true;
                    } else {
                        if (findMultipleOut(boxText) && boxText.indexOf(OR_SEPARATOR) != -1) {
                            StringTokenizer tok = new StringTokenizer(boxText,
                                    OR_SEPARATOR);
                            BoxOfGraph tmpBox = this;
                            // From here the box's own text is cut down to its first "+" piece, so
                            // this model change persists after drawing, and later draws of this
                            // box take the normal single-box path.
                            boxText = tok.nextToken();
                            transducerOutput = findTransducer(boxText);
                            while (tok.hasMoreElements()) {
                                // Each further "+" piece becomes a new box stacked below the
                                // previous one, two line heights plus begin lower. For example,
                                // with a 12-pixel font it sits 30 pixels down.
                                BoxOfGraph newBox = new BoxOfGraph(tmpBox.coordBox.x,
                                        tmpBox.coordBox.y + (tmpBox.context.getFontMetrics().getHeight() *
                                                2) + tmpBox.begin, tmpBox.nodeType, tmpBox.context,
                                        tmpBox.parent);
                                // If the box above carries an output after "/", the new box moves
                                // down one more line height plus begin, leaving room for the
                                // output text drawn under it.
                                if (tmpBox.getBoxText().indexOf(TRANSDUCER_SEPARATOR) !=
                                        -1) {
                                    newBox.coordBox.y = newBox.coordBox.y +
                                            tmpBox.context.getFontMetrics().getHeight() +
                                            begin;
                                }
                                // setText redraws the new box at once on its context, so a piece
                                // that itself holds several "/" is split again before this loop
                                // goes on.
                                newBox.setText(tok.nextToken());

                                Vector listeTrans = new Vector();
                                // The new box gets its own Transition objects to the same targets
                                // as the box above it. It does not share the list.
                                for (k = 0; k < tmpBox.transitions.size(); k++) {
                                    listeTrans.add(new Transition(newBox, (
                                            BoxOfGraph) ((Transition)
                                            tmpBox.transitions.get(k)).getTarget(), parent));
                                }
                                newBox.transitions = listeTrans;

                                // getTransitionFrom matches targets with equals, which compares
                                // position, size and text. Any box with equal values is treated as
                                // the same target.
                                Vector fromStates = getTransitionFrom(tmpBox);

                                for (k = 0; k < fromStates.size() &&
                                        !fromStates.isEmpty(); k++) {
                                    Transition prev = new Transition((
                                            BoxOfGraph) fromStates.get(k), newBox, parent);
                                    ((BoxOfGraph) fromStates.get(k)).transitions.
                                            add(prev);
                                }

                                // New boxes are added to the panel's box list while drawing, so
                                // the list grows during the paint pass.
                                parent.graphBoxes.add(newBox);

                                tmpBox = newBox;
                            }
                        } else {
                            drawBox(g, highLight);
                        }
                    }
                } else {
                    drawBox(g, highLight);
                }
                if (transducerOutput != null) {
                    g.setFont(parent.pref.outputFont);
                    if (!drawEmpty) {
                        g.drawString(transducerOutput, coordBox.x, (int)
                                (coordBox.y + height + g.getFontMetrics().getHeight() *
                                        1.5));
                    } else {
                        g.drawString(transducerOutput, coordBox.x + g.getFontMetrics().
                                        getDescent(),
                                (int) (coordBox.y + height + g.getFontMetrics().getHeight() *
                                        1.5));
                    }

                    try {
                        String before = boxText.substring(0, boxText.indexOf(
                                transducerOutput));
                        if (Math.abs(g.getFontMetrics().stringWidth(
                                transducerOutput) / 2 -
                                g.getFontMetrics().stringWidth(before)) >= 15) {
                        }
                    } catch (StringIndexOutOfBoundsException e) {
                        Util.handleException(e,true);
                    }
                }
            }
        } else if (boxText.equals(EMPTY_LETTER)) {
            drawEmptyBox(g, highLight);
        }
    }

    /**
     * Draws a large box with whtever text information is stored in it.
     */
    private void drawBox(Graphics g, boolean highLight) {

        String tmpText = boxText;
        g.fillRect(coordBox.x, coordBox.y, width, height);
        if (boxText.indexOf(OR_SEPARATOR) != -1) {
            findOrSeparator(boxText);
        } else {
            boxLines.removeAllElements();
            if (transducerOutput != null) {
                // Strips the "/" and the output, which is the tail after the first "/". For
                // example, "abc/x" with output "x" leaves "abc".
                tmpText = boxText.substring(0,
                        boxText.length() - transducerOutput.length() - 1);
            }
        }
        drawString(g, tmpText, highLight);
        if (!parent.pref.rightToLeft) {
            this.inBox = Autgrapherutil.middle(coordBox, new Point(coordBox.x,
                    coordBox.y + height));
        } else {
            this.inBox = new Point(coordBox.x + width, coordBox.y + height / 2);
            }

        if (transitions.isEmpty());
        else {
            if (!parent.pref.rightToLeft) {
                Point mid = new Point(coordBox.x + width, coordBox.y);
                Point mid2 = new Point(coordBox.x + width, coordBox.y +
                        height);
                Point p = Autgrapherutil.middle(mid, mid2);
                // The arrow tip is triangleSize pixels right of the middle of the right edge.
                p.x = p.x + triangleSize;
                drawTriangle(g, mid, mid2, p, highLight);
            } else {
                Point t1 = new Point(coordBox.x, coordBox.y + height);
                outBox = Autgrapherutil.middle(coordBox, t1);
                outBox.x = outBox.x - triangleSize;
                drawTriangle(g, coordBox, t1, outBox, highLight);
            }
        }

    }

    /**
     * Checks to see if a box can be edited by making sure it is not an initial
     * box.
     *
     * @param q The box in question.
     * @return True, if it is, otherwise false.
     */
    public static boolean isEditable(BoxOfGraph q) {

        boolean isEdit = false;
        // Only initial states are not editable.
        if (q.nodeType != INITIAL_STATE) {
            isEdit = true;
        }
        return isEdit;
    }

    /**
     * Checks to see if any text string was entered.
     *
     * @param q The text entered into by the user.
     * @return True, if text was entered, otherwise false.
     */
    protected boolean isBoxTextEmpty(String q) {

        boolean contains = false;
        if (q.equals("") ||
                q != null) {
            contains = true;
        }
        return contains;
    }

    /**
     * Draws a variable into a box that has the standard VAR_SEPERATOR form. Right
     * now the depth is one, that is the only the first variable and value are
     * drawn.
     */
    private void drawVar(Graphics g, String q, boolean highLight) {
        if (highLight) {
            g.setColor(parent.pref.selectedColor);
        } else {
            g.setColor(parent.pref.commentColor);
        }
        String var = "";
        String val = "";
        // A variable box always takes the default 16 by 19 size, whatever its text.
        this.width = 16;
        this.height = 19;
        if (q.length() > EMPTY_LETTER.length() + 1 && q.substring(EMPTY_LETTER.length(),
                EMPTY_LETTER.length() + 1).equals(VAR_SEPARATOR)) {
            // var is the last character and val is the character after "$". For example, "<E>$xy"
            // gives var "y" and val "x". At least five characters are needed for val.
            var = q.substring(q.length() - 1, q.length());
            val = q.substring(EMPTY_LETTER.length() + 1,
                    EMPTY_LETTER.length() + 2);
        }
        g.setFont(parent.pref.textFont);
        g.drawString(var, coordBox.x + g.getFontMetrics().getDescent(), coordBox.y +
                g.getFontMetrics().getHeight());
        g.drawString(val, (int)(coordBox.x + (double) g.getFontMetrics().getDescent() *
                2.5), coordBox.y + height +
                g.getFontMetrics().getHeight());
        if (parent.pref.rightToLeft) {
            this.outBox = new Point(coordBox.x, coordBox.y + height / 2);
            this.inBox = new Point(coordBox.x + width, coordBox.y +
                    height / 2);
        } else {
            this.inBox = new Point(coordBox.x, coordBox.y + height / 2);
            this.outBox = new Point(coordBox.x + width, coordBox.y +
                    height / 2);
        }
    }

    /**
     * Draws the strings in the respective boxes.
     *
     * @param g
     * @param q
     * @param highLight
     */
    private void drawString(Graphics g, String q, boolean highLight) {

        int i;
        String tmp = q;
        String tmpString = "";
        if (isEditable(this)) {
            // Box height is the line count times the font height plus begin. For example, 3 lines
            // with a 12-pixel font and begin 6 give 42.
            this.height = g.getFontMetrics().getHeight() * boxLines.size() + begin;
            // With no "+" lines the box is one line high, and its width is the text width plus
            // begin on each side.
            if (boxLines.isEmpty() && boxLines.size() == 0) {
                this.height = g.getFontMetrics().getHeight() + begin;
                this.width = g.getFontMetrics().stringWidth(tmp) + (2 * begin);
                g.setColor(parent.pref.foregroundColor);
                g.drawRect(coordBox.x, coordBox.y, width, height);
                drawSubGraph(g, tmp, coordBox);
                g.setColor(parent.pref.foregroundColor);
                g.setFont(parent.pref.textFont);
                g.drawString(tmp, coordBox.x + g.getFontMetrics().getDescent(),
                        coordBox.y + g.getFontMetrics().getHeight());
            } else {
                for (i = 0; i < boxLines.size(); i++) {
                    String tmpStr = (String) boxLines.get(i);
                    if (i == 0) {
                        tmpString = tmpStr;
                    } else {
                        // The widest line is picked by pixel width, and then sets the box width.
                        if (g.getFontMetrics().stringWidth(tmpString) <
                                g.getFontMetrics().stringWidth(tmpStr)) {
                            tmpString = tmpStr;
                        }
                    }
                    Point aPtr = new Point(coordBox.x + g.getFontMetrics().
                            getDescent(),
                            coordBox.y + (g.getFontMetrics().getHeight() * (i + 1)));
                    drawSubGraph(g, tmpStr,
                            new Point(coordBox.x,
                                    coordBox.y + (g.getFontMetrics().getHeight() * i)));
                    g.setColor(parent.pref.foregroundColor);
                    g.drawString(tmpStr, aPtr.x, aPtr.y);
                }
                width = g.getFontMetrics().stringWidth(tmpString) + (2 * begin);
                g.setColor(parent.pref.foregroundColor);
                g.drawRect(coordBox.x, coordBox.y, width, height);
            }
        }
    }

    /**
     * Draws the background of a subgraph label in a box.
     *
     * @param g
     * @param label
     * @param point info needed to draw sub box
     */
    private void drawSubGraph(Graphics g, String label, Point point) {
        // Only labels longer than one character that start with ":" get the subgraph background.
        if ((label.length() > 1) && (label.charAt(0) == SUBGRAPH_SEPARATOR)) {
            g.setColor(parent.pref.subgraphColor);
            g.fillRect(point.x + begin, point.y + begin,
                    g.getFontMetrics().stringWidth(label), g.getFontMetrics().getHeight() -
                    begin + 2);
        }
    }

    /**
     * Finds the state(s) which transfer to the newly drawn/moved state.
     *
     * @param q The state to be examined for transitions
     */
    public static Vector getTransitionFrom(BoxOfGraph q) {
        Vector listTrans = new Vector();
        for (int j = 0; j < q.parent.graphBoxes.size(); j++) {
            BoxOfGraph box = q.parent.graphBoxes.get(j);
            // A source is listed once per matching transition, so duplicates appear only if it
            // holds several transitions to an equal target.
            for (int z =
                    0; z < box.transitions.size(); z++) {
                Transition tmpTrans = (Transition) box.transitions.get(z);
                if (tmpTrans.getTarget().equals(q)) {
                    listTrans.add(box);
                }
            }
        }
        return listTrans;
    }

    /**
     * Finds the unselected state(s) which transfer to the newly drawn/moved state.
     *
     * @param q The state to be examined for transitions
     */
    public static Vector getTransitionFromCopy(BoxOfGraph q) {
        Vector listTrans = new Vector();
        for (int j = 0; j < q.parent.graphBoxes.size(); j++) {
            BoxOfGraph box = q.parent.graphBoxes.get(j);
            for (int z =
                    0; z < box.transitions.size(); z++) {
                Transition tmpTrans = (Transition) box.transitions.get(z);
                // Same as getTransitionFrom, but sources that are selected are left out.
                if (tmpTrans.getTarget().equals(q) && !box.isSelected) {
                    listTrans.add(box);
                }
            }
        }
        return listTrans;
    }

    /**
     * Looks for a transducer,that is a string separated from the label by a "/",
     * and returns it.
     *
     * @param q The box in question
     * @return Returns the transducer's value (null if no transducer was found)
     */
    private String findTransducer(String q) {

        String output = null;
        int i;
        // Returns the tail after the first "/". For example, "abc/x" gives "x", and "a/" gives ""
        // rather than null.
        if ((i = q.indexOf(TRANSDUCER_SEPARATOR)) != -1) {
            output = q.substring(i + 1, q.length());
        }
        return output;
    }

    /**
     * Looks to see if there are any OR + operators and if so puts the pieces in a
     * Vector.
     *
     * @param q The string that should have an OR operator
     */
    private void findOrSeparator(String q) {

        String tmpString = "";
        boolean isDone = false;
        boxLines = new Vector();
        // Splits on "+" up to the first "/"; everything after the "/" becomes transducerOutput.
        // For example, "a+b/c" gives lines ["a","b"] and output "c". A trailing "+" adds no empty
        // line. If "/" is the last character, transducerOutput keeps its previous value.
        for (int j = 0; j < q.length() && isDone == false; j++) {
            if (q.charAt(j) == TRANSDUCER_SEPARATOR.charAt(0)) {
                boxLines.add(tmpString);
                if (j + 1 < q.length()) {
                    transducerOutput = q.substring(j + 1, q.length());
                }
                isDone = true;
            } else if (q.charAt(j) == OR_SEPARATOR.charAt(0)) {
                boxLines.add(tmpString);
                tmpString = "";
            } else {
                tmpString += q.charAt(j);
                if (j + 1 == q.length()) {
                    boxLines.add(tmpString);
                }
            }
        }
    }

    /**
     * Draws the arrow which signifies there is a transition out of the state.
     *
     * @param g
     * @param point
     * @param point2
     * @param point3 points that determine position of arrow
     */
    private void drawTriangle(Graphics g, Point point, Point point2, Point point3,
                              boolean highLight) {

        Polygon p = new Polygon();
        p.addPoint(point.x, point.y);
        p.addPoint(point2.x, point2.y);
        p.addPoint(point3.x, point3.y);
        if (highLight) {
            g.setColor(parent.pref.selectedColor);
        } else {
            g.setColor(parent.pref.backgroundColor);
        }
        g.fillPolygon(p);
        g.setColor(parent.pref.foregroundColor);
        g.drawLine(point.x, point.y, point2.x, point2.y);
        g.drawLine(point2.x, point2.y, point3.x, point3.y);
        g.drawLine(point3.x, point3.y, point.x, point.y);
        // outBox becomes the triangle point with strictly the largest x. With a tie none matches
        // and outBox keeps its old value. In right-to-left drawing the tip has the smallest x, so
        // the value set just before the call stays.
        if (point3.x > point2.x && point3.x > point.x) {
            this.outBox = point3;
        } else if (point2.x > point3.x && point2.x > point.x) {
            this.outBox = point2;
        } else if (point.x > point3.x && point.x > point2.x) {
            this.outBox = point;
        }
    }

    public String toStringWithoutTrans() {
        return "{ text: " + this.boxText + " NodeType: " + this.nodeType + " [" +
                this.coordBox + "] " + "w:" + this.width + " h:" + this.height +
                " selected: " + this.isSelected + " } ";
    }


    public String toString() {
        return "Box nodeType: " + nodeType + " label:" + getBoxText() + " ]";
    }

    public String toStringS() {
        return "{ text: " + this.boxText + " NodeType: " + this.nodeType + " [" +
                this.coordBox + "] " + "w:" + this.width + " h:" + this.height +
                " selected: " + this.isSelected + " trans: " + this.transitions + " } ";
    }

    /**
     * Returns the label of the box line under the mouse click, without its
     * transducer output and first character.
     *
     * @param x mouse click x-coord
     * @param y mouse click y-coord
     */
    public String getSubGraph(int x, int y) {
        int i = 0;
        int count = 0;
        int approx;
        String v = "";
        // Strict bounds, so a click on the border of the box returns "".
        if (y > coordBox.y && y < coordBox.y + this.height &&
                x > coordBox.x && x < coordBox.x + width) {
            if (boxLines.isEmpty() && boxLines.size() == 0) {
                v = boxText;
                // The search starts at index 1, so a "/" at index 0 is never counted. Only a text
                // with exactly one counted "/" loses its output.
                while (i != -1) {
                    i = v.indexOf(TRANSDUCER_SEPARATOR, (i + 1));
                    if (i != -1) {
                        count++;
                    }
                }
                if (count == 1) {
                    v = v.substring(0, v.indexOf(TRANSDUCER_SEPARATOR));
                }
            } else {
                int mid = context.getFontMetrics().getHeight();
                // The line under the click is the pixel offset divided by the font height, clamped
                // to the last line. For example, 30 pixels down with a 12-pixel font picks line 2.
                // This needs a non-null context.
                approx = (int) (Math.floor(Math.abs(y - coordBox.y) / (mid)));
                if (approx >= boxLines.size()) {
                    approx = boxLines.size() - 1;
                }
                System.out.println("approx vector: " + approx);
                v = (String) boxLines.get(approx);
                i = 0;
                count = 0;
                while (i != -1) {
                    i = v.indexOf(TRANSDUCER_SEPARATOR, (i + 1));
                    if (i != -1) {
                        count++;
                    }
                }
                if (count == 1) {
                    v = v.substring(0, v.indexOf(TRANSDUCER_SEPARATOR));
                }
            }
            // Drops the first character, such as the ":" of a subgraph label. For example,
            // ":main/out" returns "main".
            if (v.length() > 1) {
                v = v.substring(1, v.length());
            }
        }
        return v;
    }

    /**
     * Adds a transition from the currently selected node to the newly selected
     * state. Two things have to happen: first if a loop is created the transition
     * is placed at the beginning of the vector. Second, this method checks to see
     * if a transition between these two states already exists, and if so does
     * not add a transition.
     *
     * @param boxTo box to which the state will add the transition
     */
    public void addTransitionTo(BoxOfGraph boxTo) {
        // Final states never get outgoing transitions. Duplicates are found by target identity, so
        // each source-target pair holds at most one transition.
        if (this.nodeType != FINAL_STATE && !containsSameTrans(boxTo)) {
            Transition trans = new Transition(this, boxTo, parent);
            if (this == boxTo) {
                // A loop is put first in the list.
                transitions.insertElementAt(trans, 0);
            } else {
                transitions.add(trans);
            }
        }
    }

    /**
     * Checks to see if the current state already has a transition to the target
     * state.
     *
     * @param boxTo The target to check
     * @return True if there already is a transition from this state to the target
     * state.
     */
    protected boolean containsSameTrans(BoxOfGraph boxTo) {
        boolean sameTrans = false;
        for (int j = 0; j < transitions.size() && !sameTrans; j++) {
            Transition t = (Transition) transitions.get(j);
            if (t.getTarget() == boxTo) {
                sameTrans = true;
            }
        }
        return sameTrans;
    }

    public void translate(int x, int y) {
        // Moves the Point objects in place. Anyone else holding these same Points, such as one
        // passed to setCoordBox, sees the move too.
        coordBox.translate(x, y);
        inBox.translate(x, y);
        outBox.translate(x, y);
    }

    public boolean isSelectedByRectangle(int x, int y, int w, int h) {

        // The overlap test is inclusive, so a box that only touches the rectangle edge counts as
        // selected.
        if (coordBox.x <= x + w && coordBox.x + width >= x &&
                coordBox.y <= y + h && coordBox.y + height >= y) {
            return true;
        } else {
            return false;
        }
    }


    public void drawTransitions(Graphics g) {
        g.setFont(parent.pref.textFont);
        for (int i = 0; i < transitions.size(); i++) {
            Transition trans = (Transition) transitions.get(i);
            // multipleArc is reset on every pass and set again only when there are several bend
            // points.
            trans.multipleArc = false;
            Vector vectTrans = trans.getOtherPoints();
            if (vectTrans != null) {
                // With several bend points the arc is drawn as a chain of segments through
                // temporary boxes whose in and out points are the bend point itself.
                if (vectTrans.size() > 1) {
                    trans.multipleArc = true;
                    BoxOfGraph box2;
                    BoxOfGraph box1 = trans.parent;
                    for (int j = 0; j < vectTrans.size(); j++) {
                        Point p = (Point) vectTrans.get(j);
                        // The temporary boxes have no context or parent, so they are only used as
                        // segment ends.
                        box2 = new BoxOfGraph(p.x, p.y, NORMAL_STATE, null, null);
                        box2.inBox = p;
                        box2.outBox = p;
                        box2.setBoxText(EMPTY_LETTER);
                        trans.drawTrans(g, box1, box2);
                        box1 = box2;
                    }
                    trans.drawTrans(g, box1, trans.target);
                } else {
                    // A single bend point is only marked with a 3-pixel orange dot and stored as
                    // topArcRequest.
                    Point p = (Point) vectTrans.get(0);
                    g.setColor(Color.orange);
                    g.fillOval(p.x, p.y, 3, 3);
                    g.setColor(parent.pref.foregroundColor);
                    trans.topArcRequest = p;
                }
            }
            trans.draw(g);
        }
    }

    /**
     * Draws an empty box (meaning that nothing was drawn into the box)
     *
     * @param g
     */
    public void drawEmptyBox(Graphics g, boolean highLight) {

        // Empty boxes are drawn 8 by 8, while setInBoxTo sizes them 8 by 9.
        this.width = 8;
        this.height = 8;
        if (highLight) {
            g.setColor(parent.pref.selectedColor);
        } else {
            g.setColor(parent.pref.backgroundColor);
        }
        g.fillRect(coordBox.x, coordBox.y, width, height);
        g.setColor(parent.pref.foregroundColor);
        g.drawRect(coordBox.x, coordBox.y, width, height);
        if (parent.pref.rightToLeft) {
            this.inBox = new Point(coordBox.x + width, coordBox.y +
                    height / 2);
            this.outBox = new Point(coordBox.x, coordBox.y + height / 2);
        } else {
            this.outBox = new Point(coordBox.x + width,
                    coordBox.y + height / 2);
            this.inBox = new Point(coordBox.x, coordBox.y + height / 2);
        }
    }

    /**
     * Updates each box's label if an edit was made. Also redraws the normal box
     *
     */
    public void setText(String q) {
        // Initial boxes keep their text. Every type except initial and final is redrawn at once on
        // the box's context, which must be non-null.
        if (isEditable(this)) {

            boxText = q;
        }
        if (this.nodeType != FINAL_STATE && this.nodeType != INITIAL_STATE) {
            this.drawNormalBox(context, false);
        }
    }

    public void update() {
        // Re-applies the current text, which may split a multi-output box again.
        setText(boxText);
    }


}
