/*
 * Runs one editor window for an automaton graph: a menu bar, a text field with an Ok button, size
 * buttons, a tool panel on the left and the ZoneOfGraph drawing area inside a scroll pane. Each
 * constructor sets up aut and zoneOfGraph before jbInit, because jbInit reads both to size and
 * place the drawing area. addListener then wires most menu items and buttons to one SymAction
 * listener, which dispatches on the event source to private operations such as save, load, copy,
 * paste, zoom, resize, export and alignment. The modified flag, fileForSaving and the window title
 * change together, and the new, open and close paths offer a save first and go on only once that
 * save has cleared the flag.
 */
package fr.valvolio.autom.grapher.gui;

import fr.valvolio.autom.grapher.AutGraph;
import fr.valvolio.autom.grapher.Autgrapherutil;
import fr.valvolio.autom.grapher.BoxOfGraph;
import fr.valvolio.autom.grapher.BoxOfGraphSelection;
import fr.valvolio.autom.grapher.Preferences;
import fr.valvolio.autom.grapher.UndoRedo;
import fr.valvolio.likes.proglikes.Global;
import fr.valvolio.util.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.MenuListener;
import javax.swing.filechooser.FileFilter;

/**
 * Implements ClipboardOwner so that copy() can pass this frame to the system clipboard as the
 * owner of what it puts there.
 */
public class FrameForGraph extends JFrame implements ClipboardOwner
{
    private static final long serialVersionUID = 3863762953862299535L;
    /**
     * The graph being edited. createNewGraph replaces it, and jbInit, zooming, modifySize and
     * export read its width and height.
     */
    public AutGraph aut;
    /**
     * The drawing component. createNewGraph points this existing instance at a new graph's boxes,
     * size and preferences instead of building another one, so the scroll pane made in jbInit
     * keeps showing it.
     */
    public ZoneOfGraph zoneOfGraph;
    /**
     * Null means the graph has no file yet. In that case saveGraph goes through the file chooser,
     * setModified titles the window "Untitled Graph", and export draws no file name.
     */
    public File fileForSaving = null;
    /**
     * Set through setModified, which also updates the title, or directly by the save methods.
     * newGraph, load and closing check it after calling saveGraph to learn whether the save went
     * through.
     */
    public boolean modified = false;
    /**
     * Byte order used by saveGraph. Only setLittleEndian changes it; the "Save as Little
     * Endian..." menu item passes true to saveGraphAs without storing it here.
     */
    private boolean littleEndian = false;
    /**
     * Lower bounds that jbInit applies to the graph width and height before sizing the drawing
     * area.
     */
    private static final int MIN_WIDTH_SIZE = 200;
    private static final int MIN_HEIGHT_SIZE = 150;
    /**
     * The system clipboard, fetched in addListener. copy and paste dereference it, so they need
     * addListener to have run.
     */
    private Clipboard clipBoard;
    /**
     * Selection built by the latest copy. paste takes its boxes from this field; the clipboard
     * contents only decide whether a paste happens at all.
     */
    private BoxOfGraphSelection bogSel;
    /**
     * Built on first use by alignement, reused after that, and disposed by closeOtherFrame when
     * the frame closes.
     */
    private AlignementToolBox alignBox;
    /**
     * Built on first use by preferences, reused after that, and disposed by closeOtherFrame.
     */
    private PreferencesToolBox prefBox;
    /**
     * Undo history of the current graph. createNewGraph replaces it with a new one, and
     * checkUndoRedo creates one if it is null.
     */
    private UndoRedo undoRedo;
    JPanel top = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel topPanel = new JPanel();
    JMenuBar jmenuBar = new JMenuBar();
    JMenu fileMenu = new JMenu();
    JMenu advancedMenu = new JMenu();
    JMenuItem quitMenuItem = new JMenuItem();
    JMenuItem saveMenuItem = new JMenuItem();
    JMenuItem saveAsMenuItem = new JMenuItem();
    JMenuItem saveEndianMenuItem = new JMenuItem();
    JMenuItem openMenuItem = new JMenuItem();
    JMenu editMenu = new JMenu();
    JMenuItem toolsMenuItem = new JMenuItem();
    JMenuItem selectAllMenuItem = new JMenuItem();
    JMenuItem unSelectAllMenuItem = new JMenuItem();
    JMenuItem alignVLeftMenuItem = new JMenuItem();
    JMenuItem alignVCenterMenuItem = new JMenuItem();
    JMenuItem alignVRightMenuItem = new JMenuItem();
    JMenuItem alignHTopMenuItem = new JMenuItem();
    JMenuItem alignHCenterMenuItem = new JMenuItem();
    JMenuItem alignHBottomMenuItem = new JMenuItem();
    JMenuItem alignVDistributeMenuItem = new JMenuItem();
    JMenuItem alignHDistributeMenuItem = new JMenuItem();
    private JTextField boxTextField = new JTextField();
    FlowLayout flowLayout1 = new FlowLayout();
    JPanel tmpPanel = new JPanel();
    BorderLayout borderLayout2 = new BorderLayout();
    JButton okButton = new JButton();
    JScrollPane graphScrollPane = new JScrollPane();
    JMenuItem pasteMenuItem = new JMenuItem();
    JMenuItem copyMenuItem = new JMenuItem();
    JMenuItem printMenuItem = new JMenuItem();
    JMenuItem undoMenuItem = new JMenuItem();
    JMenuItem redoMenuItem = new JMenuItem();
    JMenuItem prefMenuItem = new JMenuItem();
    JButton zoomOutButton = new JButton();
    JButton zoomInButton = new JButton();
    JMenuItem exportMenuItem = new JMenuItem();
    JMenuItem newMenuItem = new JMenuItem();
    JPanel jPanel1 = new JPanel();
    JLabel sizeLabel = new JLabel();
    JButton increaseSize = new JButton();
    JButton decreaseSize = new JButton();
    JMenuItem alignementMenuItem = new JMenuItem();
    JPanel jPanel2 = new JPanel();
    JButton undoButton = new JButton();
    JButton alignhorizontallButton = new JButton();
    GridLayout gridLayout1 = new GridLayout();
    JButton redoButton = new JButton();
    JButton alignverticalButton = new JButton();
    JButton transitionButton = new JButton();
    JButton createButton = new JButton();
    JPanel toolBoxPanel = new JPanel();
    /**
     * Created in jbInit. newGraph calls normalMode on it, so it must exist before any new-graph
     * action runs.
     */
    ToolBoxPanel toolPanel;

    public FrameForGraph() throws HeadlessException
    {
        // Builds aut and zoneOfGraph first, because jbInit reads aut.width and aut.height and
        // wraps zoneOfGraph in the scroll pane.
        this.createNewGraph();

        try
        {
            jbInit();
            addListener();
        } catch (Exception E)
        {
            // A failure in building or wiring the widgets goes to Util.handleException, and
            // construction still goes on, so the frame may then lack some widgets or listeners.
            Util.handleException(E, true);
        }
        // Calling setModified(false) with no file titles the window "Untitled Graph";
        // checkUndoRedo then sets the undo and redo controls from the fresh history.
        fileForSaving = null;
        setModified(false);
        checkUndoRedo();
    }

    /**
     * Wraps a graph that already exists instead of the default two-box graph. It never calls
     * setModified, so the title stays empty and fileForSaving stays null until the caller or a
     * later save sets them.
     */
    public FrameForGraph(AutGraph aut)
    {
        this.aut = aut;
        // Sets up the drawing zone and the undo history before jbInit, which needs zoneOfGraph to
        // build the scroll pane.
        zoneOfGraph = new ZoneOfGraph(aut, this);
        undoRedo = new UndoRedo(this);
        try
        {
            jbInit();
            addListener();
        } catch (Exception E)
        {
            Util.handleException(E, true);
        }
        checkUndoRedo();
    }

    public void setLittleEndian(boolean littleEndian)
    {
        this.littleEndian = littleEndian;
    }

    public boolean isLittleEndian()
    {
        return this.littleEndian;
    }

    public Clipboard getClipBoard()
    {
        return clipBoard;
    }

    public void setClipBoard(Clipboard clipBoard)
    {
        this.clipBoard = clipBoard;
    }

    public void setUndoRedo(UndoRedo undoRedo)
    {
        this.undoRedo = undoRedo;
    }

    public UndoRedo getUndoRedo()
    {
        return undoRedo;
    }

    public void newGraph()
    {
        // An unmodified graph is replaced without asking. Otherwise the user picks Save, Don't
        // save or Cancel, and every branch sets ok to false or returns, so the dialog appears once
        // per call.
        if (modified)
        {
            boolean ok = true;
            int option;
            while (ok)
            {
                Object[] options = new Object[]
                {
                    "Save", "Don't save", "Cancel"
                };
                // showOptionDialog returns the index of the button pressed: 0 (YES_OPTION) for
                // "Save", 1 (NO_OPTION) for "Don't save", 2 for "Cancel", and CLOSED_OPTION (-1)
                // if the dialog is closed, which the else branch handles like Cancel.
                option = JOptionPane.showOptionDialog(this, "The Graph has been modified. Do you want to save it ?",
                    "Save Modifications?", JOptionPane.YES_NO_CANCEL_OPTION,
                    JOptionPane.QUESTION_MESSAGE, null, options, options[0]);

                if (option == JOptionPane.YES_OPTION)
                {
                    // After Yes, the new graph replaces the old one only once the save succeeded.
                    saveGraph();
                    if (modified)
                    {
                        return;
                    }

                    // Same reset as the "Don't save" branch: a fresh graph, no file, a clean title
                    // and an empty box label.
                    createNewGraph();
                    fileForSaving = null;
                    setModified(false);
                    zoneOfGraph.setEmptyLabel();
                    toolPanel.normalMode();

                    ok = false;
                } else if (option == JOptionPane.NO_OPTION)
                {
                    // Discards the unsaved changes without writing anything.
                    createNewGraph();
                    toolPanel.normalMode();

                    fileForSaving = null;
                    setModified(false);
                    ok = false;
                    zoneOfGraph.setEmptyLabel();
                } else
                {
                    // Cancel or a closed dialog keeps the current graph and its unsaved state as
                    // they are.
                    setVisible(true);
                    ok = false;
                }
            }
        } else
        {
            // This branch does not clear the zone's label as the other two do; it only swaps the
            // graph and resets the tool panel, file and title.
            createNewGraph();
            toolPanel.normalMode();
            fileForSaving = null;
            setModified(false);
        }
    }

    /**
     * Builds a default graph with two boxes of node types 0 and 1 and a 560 by 300 canvas, gives
     * it the default preferences and a new undo history, then points the drawing zone at it. It
     * does not touch fileForSaving or modified; newGraph resets those after calling it.
     */
    public void createNewGraph()
    {
        AutGraph newAut = new AutGraph();

        newAut.autGraphPreferences = Preferences.getDefaultPreferences();

        BoxOfGraph firstBox;
        BoxOfGraph lastBox;

        // With right-to-left layout the node type 0 box goes on the right at x = 500 and the node
        // type 1 box on the left at x = 75; otherwise the positions are swapped.
        if (Global.rightToLeft)
        {
            newAut.autGraphPreferences.rightToLeft = true;
            firstBox = new BoxOfGraph(500, 150, 0,
                null, null);
            lastBox = new BoxOfGraph(75, 150, 1,
                null, null);
        } else
        {
            firstBox = new BoxOfGraph(75, 150, 0,
                null, null);
            lastBox = new BoxOfGraph(500, 150, 1,
                null, null);
        }

        // A new UndoRedo drops the history of the previous graph, so undo cannot bring back the
        // old graph's boxes.
        undoRedo = new UndoRedo(this);

        newAut.addBox(firstBox);
        newAut.addBox(lastBox);

        // 560 by 300 is above the 200 by 150 floors that jbInit enforces.
        newAut.width = 560;
        newAut.height = 300;

        aut = newAut;

        // After the first call the zone already sits inside the scroll pane, so its fields are
        // redirected to the new graph instead of building another component. is_initialised is
        // reset and a repaint is requested.
        if (zoneOfGraph != null)
        {
            zoneOfGraph.parent = this;

            zoneOfGraph.graphBoxes = newAut.boxes;
            zoneOfGraph.gwidth = newAut.width;
            zoneOfGraph.gheight = newAut.height;
            zoneOfGraph.pref = newAut.autGraphPreferences;
            zoneOfGraph.is_initialised = false;

            zoneOfGraph.repaint();
        } else
        {
            // Reached on the first call from the no-argument constructor, before jbInit has built
            // any widget.
            zoneOfGraph = new ZoneOfGraph(newAut, this);
        }
    }

    /**
     * AWT calls this when another program or copy replaces the content this frame put on the
     * clipboard. bogSel is kept, so paste still uses the last copied boxes as long as the
     * clipboard offers string content.
     */
    @Override
    public void lostOwnership(Clipboard clipboard, Transferable transferable)
    {
        System.out.println("Lost ownership");
    }

    private void addListener()
    {
        // Fetched here rather than in a field initializer, so copy and paste work only once the
        // constructor has called addListener.
        clipBoard = Toolkit.getDefaultToolkit().getSystemClipboard();
        // One SymAction instance serves all these sources and tells them apart by comparing
        // event.getSource() with each field.
        SymAction lSymAction = new SymAction();
        KeyAction lKeyAction = new KeyAction();
        MenuAction lMenuAction = new MenuAction();
        saveEndianMenuItem.addActionListener(lSymAction);
        saveAsMenuItem.addActionListener(lSymAction);
        openMenuItem.addActionListener(lSymAction);
        saveMenuItem.addActionListener(lSymAction);
        quitMenuItem.addActionListener(lSymAction);
        selectAllMenuItem.addActionListener(lSymAction);
        unSelectAllMenuItem.addActionListener(lSymAction);
        okButton.addActionListener(lSymAction);
        toolsMenuItem.addActionListener(lSymAction);
        // Enter in the text field does the same as the Ok button (see KeyAction).
        boxTextField.addKeyListener(lKeyAction);
        undoMenuItem.addActionListener(lSymAction);
        redoMenuItem.addActionListener(lSymAction);
        prefMenuItem.addActionListener(lSymAction);
        zoomInButton.addActionListener(lSymAction);
        zoomOutButton.addActionListener(lSymAction);
        printMenuItem.addActionListener(lSymAction);
        copyMenuItem.addActionListener(lSymAction);
        pasteMenuItem.addActionListener(lSymAction);
        exportMenuItem.addActionListener(lSymAction);
        newMenuItem.addActionListener(lSymAction);
        increaseSize.addActionListener(lSymAction);
        decreaseSize.addActionListener(lSymAction);
        // Refreshes the undo and redo items each time the Edit menu opens (see MenuAction).
        editMenu.addMenuListener(lMenuAction);
        undoButton.addActionListener(lSymAction);
        redoButton.addActionListener(lSymAction);
        createButton.addActionListener(lSymAction);
        transitionButton.addActionListener(lSymAction);
        alignementMenuItem.addActionListener(lSymAction);
        alignVLeftMenuItem.addActionListener(lSymAction);
        alignVCenterMenuItem.addActionListener(lSymAction);
        alignVRightMenuItem.addActionListener(lSymAction);
        alignHTopMenuItem.addActionListener(lSymAction);
        alignHCenterMenuItem.addActionListener(lSymAction);
        alignHBottomMenuItem.addActionListener(lSymAction);
        alignHDistributeMenuItem.addActionListener(lSymAction);
        alignVDistributeMenuItem.addActionListener(lSymAction);

        // jbInit sets DO_NOTHING_ON_CLOSE, so the window closes only if closing() calls dispose();
        // this keeps the window open when the user cancels the save prompt.
        addWindowListener(
            new WindowAdapter()
            {

                @Override
                public void windowClosing(WindowEvent E)
                {
                    closing();
                }
            }
        );
    }

    /**
     * Builds and arranges all widgets, then sizes the drawing area from the graph. It reads aut
     * and zoneOfGraph, so both must be set before the call, and toolPanel is created here. It ends
     * with pack() and centering, so the window size comes from the preferred sizes set above.
     */
    private void jbInit() throws Exception
    {
        topPanel.setLayout(flowLayout1);
        topPanel.setMinimumSize(new Dimension(900, 14));
        topPanel.setPreferredSize(new Dimension(400, 30));
        graphScrollPane.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        graphScrollPane.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        top.setLayout(borderLayout1);
        top.setBorder(BorderFactory.createEtchedBorder());
        boxTextField.setPreferredSize(new Dimension(200, 21));
        boxTextField.setText("");
        tmpPanel.setLayout(borderLayout2);
        okButton.setPreferredSize(new Dimension(50, 18));
        okButton.setText("Ok");
        zoomOutButton.setText("-");
        zoomInButton.setText("+");
        // Lets the window listener in addListener decide whether the frame actually closes.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        exportMenuItem.setText("Export...");
        sizeLabel.setText("Size:");
        increaseSize.setPreferredSize(new Dimension(65, 18));
        increaseSize.setText("+10%");
        decreaseSize.setPreferredSize(new Dimension(65, 18));
        decreaseSize.setText("-10%");
        alignementMenuItem.setText("Alignement...");
        undoButton.setText("undo");
        alignhorizontallButton.setText("hAlign");
        jPanel2.setLayout(gridLayout1);
        gridLayout1.setColumns(1);
        gridLayout1.setRows(7);
        redoButton.setText("Redo");
        alignverticalButton.setText("vAlign");
        transitionButton.setText("Transitions");
        createButton.setText("create");
        jPanel1.add(sizeLabel, null);
        jPanel1.add(decreaseSize, null);
        jPanel1.add(increaseSize, null);
        topPanel.add(boxTextField, null);
        topPanel.add(okButton, null);
        topPanel.add(jPanel1, null);
        setJMenuBar(jmenuBar);
        jmenuBar.add(fileMenu);
        jmenuBar.add(editMenu);
        jmenuBar.add(advancedMenu);
        fileMenu.setText("File");
        editMenu.setText("Edit");
        advancedMenu.setText("Advanced Layout");
        newMenuItem.setText("New");
        openMenuItem.setText("Open");
        saveMenuItem.setText("Save");
        saveAsMenuItem.setText("Save As...");
        saveEndianMenuItem.setText("Save as Little Endian...");
        quitMenuItem.setText("Quit");
        printMenuItem.setText("Print...");
        editMenu.add(undoMenuItem);
        editMenu.add(redoMenuItem);
        editMenu.addSeparator();
        editMenu.add(copyMenuItem);
        editMenu.add(pasteMenuItem);
        editMenu.addSeparator();
        editMenu.add(selectAllMenuItem);
        editMenu.add(unSelectAllMenuItem);
        editMenu.addSeparator();
        editMenu.add(prefMenuItem);
        prefMenuItem.setText("Preferences");
        undoMenuItem.setText("Undo");
        redoMenuItem.setText("Redo");
        copyMenuItem.setText("Copy");
        pasteMenuItem.setText("Paste");
        toolsMenuItem.setText("Tools Box...");
        selectAllMenuItem.setText("Select All");
        unSelectAllMenuItem.setText("Un Select all");
        fileMenu.add(newMenuItem);
        fileMenu.add(openMenuItem);
        fileMenu.addSeparator();
        fileMenu.add(saveMenuItem);
        fileMenu.add(saveAsMenuItem);
        fileMenu.addSeparator();
        fileMenu.add(saveEndianMenuItem);
        fileMenu.addSeparator();
        fileMenu.add(exportMenuItem);
        fileMenu.addSeparator();
        fileMenu.add(quitMenuItem);
        top.add(tmpPanel, BorderLayout.CENTER);
        getContentPane().add(top, BorderLayout.CENTER);
        // Replaces the scroll pane made by the field initializer with one that views zoneOfGraph;
        // the scroll bar policies set earlier stay on the discarded instance.
        graphScrollPane = new JScrollPane(zoneOfGraph);
        tmpPanel.add(graphScrollPane, BorderLayout.CENTER);
        alignVLeftMenuItem.setText("Vertical Align on Left");
        alignVCenterMenuItem.setText("Vertical Align on Center");
        alignVRightMenuItem.setText("Vertical Align on Right");
        alignHTopMenuItem.setText("Horizontal Align on Top");
        alignHCenterMenuItem.setText("Horizontal Align on Center");
        alignHBottomMenuItem.setText("Horizontal Align on Bottom");
        alignHDistributeMenuItem.setText("Distribute Horizontally");
        alignVDistributeMenuItem.setText("Distribute Vertically");
        advancedMenu.add(alignHTopMenuItem);
        advancedMenu.add(alignHCenterMenuItem);
        advancedMenu.add(alignHBottomMenuItem);
        advancedMenu.addSeparator();
        advancedMenu.add(alignVLeftMenuItem);
        advancedMenu.add(alignVCenterMenuItem);
        advancedMenu.add(alignVRightMenuItem);
        advancedMenu.addSeparator();
        advancedMenu.add(alignHDistributeMenuItem);
        advancedMenu.add(alignVDistributeMenuItem);
        jPanel2.add(alignhorizontallButton, null);
        jPanel2.add(createButton, null);
        jPanel2.add(transitionButton, null);
        jPanel2.add(alignverticalButton, null);
        jPanel2.add(redoButton, null);
        jPanel2.add(undoButton, null);
        top.add(topPanel, BorderLayout.NORTH);
        top.add(toolBoxPanel, BorderLayout.WEST);
        graphScrollPane.setAutoscrolls(true);

        // The tool panel receives this frame so it can call back into it; newGraph later relies on
        // this field being set.
        toolPanel = new ToolBoxPanel(this);
        toolBoxPanel.add(toolPanel, null);

        int gwidth = aut.width;
        int gheight = aut.height;

        // Raises a small graph to the floors and writes the raised value back into aut, so later
        // saves and zooms use it. For example a graph 120 wide becomes 200 wide; one 560 wide
        // stays 560.
        if (aut.width < MIN_WIDTH_SIZE)
        {
            gwidth = MIN_WIDTH_SIZE;
            aut.width = gwidth;
        }

        if (aut.height < MIN_HEIGHT_SIZE)
        {
            gheight = MIN_HEIGHT_SIZE;
            aut.height = gheight;
        }
        // The scroll pane uses these sizes for its view; zoomIn, zoomOut and modifySize reset them
        // later.
        zoneOfGraph.setMinimumSize(new Dimension(gwidth, gheight));
        zoneOfGraph.setPreferredSize(new Dimension(gwidth, gheight));

        // Ctrl+Z undoes and Ctrl+Shift+Z redoes; the other shortcuts use Ctrl with C, V, A, S, N
        // and O.
        undoMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z,
            InputEvent.CTRL_MASK));
        redoMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z,
                InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK));
        copyMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C,
            InputEvent.CTRL_MASK));
        pasteMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V,
            InputEvent.CTRL_MASK));
        selectAllMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A,
            InputEvent.CTRL_MASK));
        saveMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,
            InputEvent.CTRL_MASK));
        newMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N,
            InputEvent.CTRL_MASK));
        openMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O,
            InputEvent.CTRL_MASK));
        // Packs before centering, so Util.center works with the final window size.
        pack();

        Util.center(this);
        setIconImage(Global.iconLiia);
    }

    public JTextField getBoxTextField()
    {
        return boxTextField;
    }

    /**
     * Scans every box and keeps the last selected one in list order, or null if none is selected.
     * Unlike getSelectedBoxes it does not skip node types 0 and 1.
     */
    protected BoxOfGraph getSelectedBox()
    {
        BoxOfGraph box = null;
        BoxOfGraph boxTmp;
        int ibox = 0;

        while (ibox < zoneOfGraph.graphBoxes.size())
        {
            boxTmp = zoneOfGraph.graphBoxes.get(ibox);

            if (boxTmp.isSelected)
            {
                box = boxTmp;
            }
            ibox++;
        }
        return box;
    }

    /**
     * Returns a new vector of the selected boxes each call, so copy() can overwrite its slots
     * without changing the graph's own list.
     */
    protected Vector<BoxOfGraph> getSelectedBoxes()
    {
        Vector<BoxOfGraph> boxesSelected = new Vector<BoxOfGraph>();
        BoxOfGraph gb;

        for (int ibox = 0; ibox < zoneOfGraph.graphBoxes.size(); ibox++)
        {
            gb = zoneOfGraph.graphBoxes.get(ibox);

            // boxes of node type 0 and 1 are the two created with every new graph
            if (gb.isSelected && gb.getNodeType() != 1 &&
                    gb.getNodeType() != 0)
            {
                boxesSelected.add(gb);
            }
        }
        return boxesSelected;
    }

    public void reSize(int x, int y)
    {
    }

    /**
     * Stores the flag and rebuilds the title from the file name, for example "graph.grf (Unsaved)"
     * while modified and "graph.grf" after a save, or "Untitled Graph (Unsaved)" with no file.
     */
    public void setModified(boolean modif)
    {
        this.modified = modif;

        String filename;

        if (fileForSaving == null)
        {
            filename = "Untitled Graph";
        } else
        {
            filename = fileForSaving.getName();
        }

        if (modified)
        {
            this.setTitle(filename + " (Unsaved)");
        } else
        {
            this.setTitle(filename);
        }
    }

    public void setScaleFactor(double d)
    {
    }

    public void changeAntialiasingValue()
    {
    }

    /**
     * Builds an AutGraph from the frame's current state, sets the static byte-order flag in
     * Autgrapherutil, then hands the graph to Autgrapherutil.saveGraph, which returns the chosen
     * file or null. Only a non-null file updates fileForSaving, the title and modified, so on null
     * the frame is left unchanged and the callers see modified still true.
     */
    private void saveGraphAs(boolean lendian)
    {
        AutGraph thisaut = new AutGraph(this);

        // The byte order is a static setting in Autgrapherutil, so it has to be set just before
        // each save call.
        Autgrapherutil.setLittleEndian(lendian);

        File chosenFile = Autgrapherutil.saveGraph(thisaut);

        if (chosenFile != null)
        {
            fileForSaving = chosenFile;
            this.setTitle(fileForSaving.getName());
            // Cleared directly instead of through setModified, because the title was already set
            // to the bare file name.
            modified = false;
        }
    }

    /**
     * With unsaved changes, asks to save before opening. "No" opens without saving, "Yes" opens
     * only if the save cleared modified, and Cancel or closing the dialog does nothing. Each load
     * creates a new Autgrapherutil, passing this frame to it.
     */
    private void load()
    {
        if (modified)
        {
            int action = JOptionPane.showConfirmDialog(this,
                "The file has been modified, do you want to save the modification?",
                "Save the changes", JOptionPane.YES_NO_CANCEL_OPTION,
                JOptionPane.QUESTION_MESSAGE);

            if (action == JOptionPane.NO_OPTION)
            {
                new Autgrapherutil().load(this);

            } else if (action == JOptionPane.YES_OPTION)
            {
                saveGraph();

                if (!modified)
                {
                    new Autgrapherutil().load(this);
                }
            }
        } else
        {
            new Autgrapherutil().load(this);
        }

    }

    /**
     * Handles both the window close button and the Quit item. Unsaved changes bring up the same
     * three-choice dialog as newGraph, and the frame and its tool windows are disposed only after
     * a successful save or "Don't save". Each branch sets ok to false, so the dialog appears once.
     */
    private void closing()
    {
        if (modified)
        {

            boolean ok = true;
            int option;

            while (ok)
            {
                Object[] options =
                {
                    "Save", "Don't save", "Cancel"
                };
                option = JOptionPane.showOptionDialog(this, "The Graph has been modified. Do you want to save it ?",
                    "Save the modification?", JOptionPane.YES_NO_CANCEL_OPTION,
                    JOptionPane.QUESTION_MESSAGE, null, options, options[0]);

                if (option == JOptionPane.YES_OPTION)
                {
                    ok = false;
                    saveGraph();
                    // A cancelled or failed save leaves modified true, so the window stays open.
                    if (!modified)
                    {
                        closeOtherFrame();
                        dispose();
                    }

                } else if (option == JOptionPane.NO_OPTION)
                {
                    closeOtherFrame();
                    dispose();
                    ok = false;
                } else
                {
                    // Cancel or a closed dialog keeps the frame open with its changes.
                    setVisible(true);
                    ok = false;
                }
            }
        } else
        {
            closeOtherFrame();
            dispose();
        }
    }

    /**
     * Disposes the alignment and preferences windows if they were ever opened; otherwise they
     * would outlive the frame that created them.
     */
    private void closeOtherFrame()
    {
        if (alignBox != null)
        {
            alignBox.dispose();
        }
        if (prefBox != null)
        {
            prefBox.dispose();
        }
    }

    /**
     * Clears the selection first, then shows the single preferences window centered, not
     * resizable, focused, and restored from minimized through setExtendedState(NORMAL) if the user
     * had minimized it.
     */
    private void preferences()
    {
        unSelectAll();

        if (prefBox == null)
        {
            prefBox = new PreferencesToolBox(this);
            // prefBox is reused between openings, so it is widened by 100 px once, when created.
            prefBox.setSize(prefBox.getSize().width + 100, prefBox.getSize().height);
        }

        Util.center(prefBox);
        prefBox.setResizable(false);
        prefBox.setVisible(true);
        prefBox.requestFocus();

        prefBox.setExtendedState(Frame.NORMAL);
    }

    /**
     * With a known file, writes straight to it through saveGraphWI using the frame's byte order;
     * otherwise falls back to saveGraphAs, which asks for a file. Either way, callers read
     * modified afterwards to see whether the graph was written.
     */
    private void saveGraph()
    {
        System.out.println(">> saveGraph");

        if (fileForSaving != null)
        {
            System.out.println(">> saveGraph2");

            AutGraph thisaut = new AutGraph(this);

            Autgrapherutil.setLittleEndian(this.littleEndian);
            // Saves a snapshot built from the frame by new AutGraph(this), not the aut field
            // itself.
            Autgrapherutil.saveGraphWI(fileForSaving.toString(), thisaut);

            this.setTitle(fileForSaving.getName());
            modified = false;

        } else
        {
            saveGraphAs(this.littleEndian);
        }
    }

    /**
     * Clears the zone's label before selecting every box in the drawing zone.
     */
    protected void selectAll()
    {
        zoneOfGraph.setEmptyLabel();
        zoneOfGraph.selectAllBoxes();
    }

    /**
     * Repaints explicitly so the selection highlights disappear at once.
     */
    protected void unSelectAll()
    {
        zoneOfGraph.unSelectAllBoxes();
        zoneOfGraph.setEmptyLabel();
        zoneOfGraph.repaint();
    }

    /**
     * Skips when there is no history, then refreshes the enabled state of the redo and undo
     * controls after the step.
     */
    protected void redo()
    {
        if (undoRedo != null)
        {
            undoRedo.redo();
            checkUndoRedo();
        }
    }

    /**
     * Mirror of redo: steps back, then refreshes both controls.
     */
    protected void undo()
    {
        if (undoRedo != null)
        {
            undoRedo.undo();
            checkUndoRedo();
        }
    }

    /**
     * Copies the selected boxes, except node types 0 and 1, as clones stacked in a column at x =
     * 50, stores them in bogSel and on the system clipboard with this frame as owner, then clears
     * the selection. Nothing happens when no such box is selected.
     */
    private void copy()
    {
        Vector<BoxOfGraph> boxesSelected = getSelectedBoxes();
        BoxOfGraph box;
        Point p;
        int y = 0;

        if (!boxesSelected.isEmpty())
        {
            for (int i = 0; i < boxesSelected.size(); i++)
            {
                // Each vector slot is replaced with the clone() result, so the new coordinates are
                // set on that result and not on the box fetched from the graph.
                box = (BoxOfGraph) (boxesSelected.get(i)).clone();

                // The y offset grows by each box height plus a gap of 5 times the box's 1-based
                // position. With three boxes 30 high: 20 + 30 + 5 = 55, then 55 + 30 + 10 = 95,
                // then 95 + 30 + 15 = 140.
                if (i == 0)
                {
                    y = 20 + box.height + 5 * (i + 1);
                } else
                {
                    y = y + box.height + 5 * (i + 1);
                }
                p = new Point(50, y);
                box.coordBox = p;

                boxesSelected.setElementAt(box, i);
            }

            bogSel = new BoxOfGraphSelection(boxesSelected);
            clipBoard.setContents(bogSel, this);

            zoneOfGraph.unSelectAllBoxes();
        }
    }

    /**
     * Goes ahead only when the clipboard holds content with a string flavor and a copy has filled
     * bogSel. It records the current boxes for undo, appends the copied boxes to the graph, marks
     * it modified and refreshes undo and repaint. Failures go to Util.handleException.
     */
    private void paste()
    {
        Transferable content = clipBoard.getContents((Object) this);
        if ((content != null) && content.isDataFlavorSupported(DataFlavor.stringFlavor))
        {
            try
            {
                if (bogSel != null)
                {
                    Vector<BoxOfGraph> boxesPasted = bogSel.getBoxOfGraph();

                    if (boxesPasted != null)
                    {
                        // The undo snapshot is taken before any box is added, so one undo removes
                        // the whole paste.
                        undoRedo.addUndoGraphBoxes(zoneOfGraph.graphBoxes);
                        for (int i = 0; i < boxesPasted.size(); i++)
                        {
                            zoneOfGraph.graphBoxes.add(boxesPasted.get(i));
                        }
                        setModified(true);
                        checkUndoRedo();
                        zoneOfGraph.repaint();
                    }
                }
            } catch (Exception E)
            {
                Util.handleException(E, true);
            }
        }
    }

    /**
     * Halves the zone's scale factor and resizes the zone and scroll pane to the graph size times
     * the new factor, truncated by the int cast. For example a graph 555 wide at factor 1 becomes
     * 277 wide at factor 0.5.
     */
    private void zoomOut()
    {
        System.out.println(" >> zoomOut");

        zoneOfGraph.setScaleFactor(zoneOfGraph.getScaleFactor() / 2);
        java.awt.Dimension taille = new java.awt.Dimension((int) (aut.width * zoneOfGraph.getScaleFactor()),
            (int) (aut.height * zoneOfGraph.getScaleFactor()));

        zoneOfGraph.setPreferredSize(taille);
        zoneOfGraph.setMinimumSize(taille);

        graphScrollPane.setMinimumSize(taille);
        graphScrollPane.setPreferredSize(taille);

        // revalidate makes the scroll pane lay out again with the new preferred size, so the
        // scroll bars follow the zoom.
        zoneOfGraph.repaint();
        zoneOfGraph.revalidate();

    }

    private void zoomIn()
    {
        System.out.println(" >> zoomIn ");

        // The scale factor doubles (or halves in zoomOut). The new component size is the graph
        // size times the new factor. For example, a 600-wide graph at factor 1 becomes 1200 at
        // factor 2, and the next zoom-in gives 600 * 4 = 2400.
        zoneOfGraph.setScaleFactor(zoneOfGraph.getScaleFactor() * 2);
        // The int cast truncates, so an odd graph size at factor 0.5 loses half a pixel.
        java.awt.Dimension taille = new java.awt.Dimension((int) (aut.width * zoneOfGraph.getScaleFactor()),
            (int) (aut.height * zoneOfGraph.getScaleFactor()));

        zoneOfGraph.setPreferredSize(taille);
        zoneOfGraph.setMinimumSize(taille);

        graphScrollPane.setMinimumSize(taille);
        graphScrollPane.setPreferredSize(taille);

        zoneOfGraph.repaint();
        zoneOfGraph.revalidate();
    }

    private void print()
    {
        System.out.println(" >> Print");
    }

    /**
     * Draws the graph into an image as large as aut.width by aut.height (background, optional
     * frame, file name, date, grid, boxes and transitions), then asks for a PNG or JPEG file and
     * writes the image there. The drawing uses the zone's current scale factor, while the image
     * size does not change with it.
     */
    private void export()
    {
        int gwidth = aut.width;
        int gheight = aut.height;
        BufferedImage img = new BufferedImage(gwidth, gheight, BufferedImage.TYPE_INT_RGB);

        Graphics2D g2d = img.createGraphics();
        g2d.scale(zoneOfGraph.getScaleFactor(), zoneOfGraph.getScaleFactor());
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
            RenderingHints.VALUE_ANTIALIAS_ON);

        //The background
        g2d.setColor(new Color(205, 205, 205));
        // Paints the area outside the graph in a fixed grey before the preference background
        // covers the graph area.
        g2d.fillRect(0, 0, this.getWidth(), this.getHeight());

        g2d.setColor(zoneOfGraph.pref.backgroundColor);
        g2d.fillRect(0, 0, zoneOfGraph.gwidth, zoneOfGraph.gheight);

        if (zoneOfGraph.pref.frame)
        {
            g2d.setColor(zoneOfGraph.pref.foregroundColor);
            // Two nested rectangles, 10 and 9 pixels in from the edges, form the frame line.
            g2d.drawRect(10, 10,
                zoneOfGraph.gwidth - 20, zoneOfGraph.gheight - 20);
            g2d.drawRect(9, 9,
                zoneOfGraph.gwidth - 18, zoneOfGraph.gheight - 18);
        }

        g2d.setColor(zoneOfGraph.pref.foregroundColor);

        // The file name, or the full path when pref.pathname is set, is drawn 45 pixels above the
        // bottom edge and the date 25 pixels above it.
        if (fileForSaving != null && zoneOfGraph.pref.filename)
        {

            if (zoneOfGraph.pref.pathname)
            {
                g2d.drawString(fileForSaving.getAbsolutePath(), 20,
                    zoneOfGraph.gheight - 45);
            } else
            {
                g2d.drawString(fileForSaving.getName(),
                    20, zoneOfGraph.gheight - 45);
            }
        }

        if (zoneOfGraph.pref.date)
        {
            g2d.drawString((new Date()).toString(),
                20, zoneOfGraph.gheight - 25);
        }

        // The zone draws its grid, boxes and transitions in that order onto the image's graphics,
        // so transitions end up on top of the boxes.
        zoneOfGraph.drawGrid(g2d);
        zoneOfGraph.drawAllBoxes(g2d);
        zoneOfGraph.drawAllTransitions(g2d);

        g2d.dispose();

        // Loops until a file is written, the chooser is cancelled, or a save is confirmed. An
        // IOException or declining the overwrite prompt opens the chooser again.
        boolean ok = true;

        while (ok)
        {
            JFileChooser chooser = new JFileChooser();
            chooser.setAcceptAllFileFilterUsed(false);
            ExportJPGFileFilter fjpg = new ExportJPGFileFilter();
            ExportPNGFileFilter fpng = new ExportPNGFileFilter();

            // The second call leaves the PNG filter as the current one when the chooser opens.
            chooser.setFileFilter(fjpg);
            chooser.setFileFilter(fpng);
            chooser.setDialogTitle("Select the Name of the File to save it");
            chooser.setApproveButtonText("Save");
            //Default Directory
            chooser.setCurrentDirectory(new File(Autgrapherutil.DEFAULT_DIRECTORY));

            int returnVal = chooser.showSaveDialog(this);

            if (returnVal == JFileChooser.APPROVE_OPTION)
            {
                File file = chooser.getSelectedFile();
                FileFilter chosenFilter = chooser.getFileFilter();

                // Adds the filter's extension when the name lacks it, so "diagram" with the PNG
                // filter becomes "diagram.png"; the exists check below then tests the name with
                // the extension.
                if (chosenFilter instanceof ExportPNGFileFilter && !file.toString().endsWith(fpng.extension))
                {
                    file = new File(file.toString() + "." + fpng.extension);
                } else if (chosenFilter instanceof ExportJPGFileFilter && !file.toString().endsWith(fjpg.extension))
                {
                    file = new File(file.toString() + "." + fjpg.extension);
                }

                // A new file is written without asking; an existing one first needs confirmation.
                if (!file.exists())
                {
                    File fileExport;
                    try
                    {
                        FileFilter f = chooser.getFileFilter();

                        if (f instanceof ExportPNGFileFilter)
                        {
                            fileExport = file;

                            if (!fileExport.toString().endsWith(fpng.extension))
                            {
                                fileExport = new File(fileExport.toString()
                                    + "." + fpng.extension);
                            }
                            // The filter's extension string is also the ImageIO format name, "png"
                            // or "jpeg".
                            ImageIO.write(img, fpng.extension, fileExport);

                            Autgrapherutil.msgBox(this, "The file: " + fileExport.getName()
                                + " has been created successfully.",
                                "File created", JOptionPane.INFORMATION_MESSAGE);

                        } else if (f instanceof ExportJPGFileFilter)
                        {

                            fileExport = file;

                            if (!fileExport.toString().endsWith(fjpg.extension))
                            {
                                fileExport = new File(fileExport.toString()
                                    + "." + fjpg.extension);
                            }

                            ImageIO.write(img, fjpg.extension, fileExport);

                            Autgrapherutil.msgBox(this, "The file: " + fileExport.getName()
                                + " has been created successfully.",
                                "File created", JOptionPane.INFORMATION_MESSAGE);
                        }
                        ok = false;
                    } catch (IOException ex)
                    {
                        Util.handleException(ex, true);
                    }
                } else
                {
                    // On this prompt, "No" and a cancelled or closed dialog leave ok true, so the
                    // chooser opens again.
                    int action = JOptionPane.showConfirmDialog(this,
                        "The file already exists, do you want to overwrite it?", "Overwrite the File?",
                        JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
                    File fileExport;

                    if (action == JOptionPane.YES_OPTION)
                    {
                        try
                        {
                            FileFilter f = chooser.getFileFilter();

                            if (f instanceof ExportPNGFileFilter)
                            {
                                fileExport = file;

                                if (!fileExport.toString().endsWith(fpng.extension))
                                {
                                    fileExport = new File(fileExport.toString() + "." +
                                        fpng.extension);
                                }
                                ImageIO.write(img, fpng.extension, fileExport);

                                Autgrapherutil.msgBox(this, "The file: " + fileExport.getName()
                                    + " has been created successfully.",
                                    "File created", JOptionPane.INFORMATION_MESSAGE);
                            } else if (f instanceof ExportJPGFileFilter)
                            {
                                fileExport = file;

                                if (!fileExport.toString().endsWith(fjpg.extension))
                                {
                                    fileExport = new File(fileExport.toString() + "." +
                                        fjpg.extension);
                                }
                                ImageIO.write(img, fjpg.extension, fileExport);

                                Autgrapherutil.msgBox(this, "The file: " + fileExport.getName()
                                    + " has been created successfully.",
                                    "File created", JOptionPane.INFORMATION_MESSAGE);
                            }
                            ok = false;
                        } catch (IOException ex)
                        {
                            Util.handleException(ex, true);
                        }
                    } else if (action == JOptionPane.NO_OPTION)
                    {
                        ok = true;
                    } else if (action == JOptionPane.YES_OPTION)
                    {
                        ok = false;
                    }
                }
            } else
            {
                ok = false;
            }
        }
    }

    /**
     * Chooser filter for JPEG export: accepts names ending in ".jpeg" or ".jpg" and directories,
     * so the user can browse. Its extension "jpeg" is both the suffix export adds and the ImageIO
     * format name.
     */
    public class ExportJPGFileFilter extends FileFilter
    {
        protected String extension = "jpeg";

        @Override
        public boolean accept(File f)
        {
            String name = f.getName();
            return name.endsWith("." + extension) ||
                name.endsWith(".jpg") ||
                f.isDirectory();
        }

        @Override
        public String getDescription()
        {
            return "Image *.jpg, *.jpeg";
        }
    }

    /**
     * Chooser filter for PNG export: accepts names ending in ".png" and directories. The extension
     * field is read by export both for the suffix and for the ImageIO format.
     */
    public class ExportPNGFileFilter extends FileFilter
    {
        protected String extension = "png";

        @Override
        public boolean accept(File f)
        {
            return f.getName().endsWith("." + extension) ||
                f.isDirectory();
        }

        @Override
        public String getDescription()
        {
            return "Image *." + extension;
        }

    }

    /**
     * Grows or shrinks the canvas by a percentage using integer math that truncates toward zero,
     * then copies the new size into the zone and scroll pane. From 560 wide, +10 gives 560 + 56 =
     * 616 and -10 then gives 616 - 61 = 555, so the two buttons do not cancel out. The graph is
     * marked modified first.
     */
    private void modifySize(int percent)
    {
        setModified(true);

        aut.width = aut.width + aut.width * percent / 100;
        aut.height = aut.height + aut.height * percent / 100;
        // The zone keeps its own copy of the size, so it must be updated along with aut.
        zoneOfGraph.gwidth = aut.width; zoneOfGraph.gheight = aut.height;

        // These sizes ignore the zoom factor, unlike the ones set by zoomIn and zoomOut.
        zoneOfGraph.setPreferredSize(new Dimension(aut.width, aut.height));
        zoneOfGraph.setMinimumSize(new Dimension(aut.width, aut.height));
        graphScrollPane.setMinimumSize(new Dimension(aut.width, aut.height));
        graphScrollPane.setPreferredSize(new Dimension(aut.width, aut.height));

        zoneOfGraph.repaint();
        zoneOfGraph.revalidate();
    }

    /**
     * Shows the single alignment window. When there is room left of the frame (frame x larger than
     * the window width), it places the window there with its bottom aligned to the frame's bottom;
     * for example a frame at x = 400 and a window 250 wide puts it at x = 150. Otherwise it
     * centers the window.
     */
    public void alignement()
    {
        if (alignBox == null)
        {
            alignBox = new AlignementToolBox(this);
        }

        if (this.getX() > alignBox.getSize().width)
        {
            alignBox.setLocation(this.getX() - alignBox.getSize().width,
                this.getY() + this.getHeight() - alignBox.getSize().height);
        } else
        {
            Util.center(alignBox);
        }

        alignBox.setVisible(true);
        alignBox.requestFocus();

        alignBox.setExtendedState(Frame.NORMAL);
    }

    /**
     * Clears the selection, then sets the zone's EDITING_MODE to 2.
     */
    public void creationMode()
    {
        unSelectAll();
        zoneOfGraph.EDITING_MODE = 2;
    }

    /**
     * Enables or disables the Undo and Redo menu items together with the matching toolbar buttons,
     * based on the history's canUndo and canRedo, creating a history first if none exists.
     */
    public void checkUndoRedo()
    {
        if (undoRedo == null)
        {
            undoRedo = new UndoRedo(this);
        }

        if (undoRedo.canRedo())
        {
            redoMenuItem.setEnabled(true);
            redoButton.setEnabled(true);
        } else
        {
            redoMenuItem.setEnabled(false);
            redoButton.setEnabled(false);
        }

        if (undoRedo.canUndo())
        {
            undoMenuItem.setEnabled(true);
            undoButton.setEnabled(true);
        } else
        {
            undoMenuItem.setEnabled(false);
            undoButton.setEnabled(false);
        }
    }

    public ToolBoxPanel getToolBoxPanel()
    {
        return toolPanel;
    }

    /**
     * Single action listener for the menu items and buttons registered in addListener. It compares
     * the event source by identity with each field and runs the matching operation, and ignores
     * sources with no branch.
     */
    class SymAction implements java.awt.event.ActionListener
    {

        @Override
        public void actionPerformed(java.awt.event.ActionEvent event)
        {
            Object object = event.getSource();

            if (object == saveEndianMenuItem)
            {
                // This item saves through the chooser with little-endian order, while "Save As..."
                // uses big-endian; neither changes the frame's littleEndian field.
                saveGraphAs(true);
            } else if (object == saveMenuItem)
            {
                saveGraph();
            } else if (object == saveAsMenuItem)
            {
                saveGraphAs(false);
            } else if (object == openMenuItem)
            {
                load();
            } else if (object == quitMenuItem)
            {
                closing();
            } else if (object == selectAllMenuItem)
            {
                selectAll();
            } else if (object == unSelectAllMenuItem)
            {
                unSelectAll();
            } else if (object == okButton)
            {
                zoneOfGraph.validateTextField();
            } else if (object == undoMenuItem || object == undoButton)
            {
                undo();
            } else if (object == redoMenuItem || object == redoButton)
            {
                redo();
            } else if (object == copyMenuItem)
            {
                copy();
            } else if (object == pasteMenuItem)
            {
                paste();
            } else if (object == prefMenuItem)
            {
                preferences();
            } else if (object == zoomInButton)
            {
                zoomIn();
            } else if (object == zoomOutButton)
            {
                zoomOut();
            } else if (object == printMenuItem)
            {
                print();
            } else if (object == exportMenuItem)
            {
                export();
            } else if (object == newMenuItem)
            {
                newGraph();
            } else if (object == decreaseSize)
            {
                // The size buttons change the canvas by 10 percent each time (see modifySize for
                // the rounding).
                modifySize(-10);
            } else if (object == increaseSize)
            {
                modifySize(+10);
            } else if (object == alignementMenuItem)
            {
                alignement();
            } else if (object == createButton)
            {
                creationMode();
            } else if (object == alignhorizontallButton)
            {
                zoneOfGraph.alignCenterX();
            } else if (object == alignverticalButton)
            {
                zoneOfGraph.alignCenterY();
            } else if (object == alignVLeftMenuItem)
            {
                // The vertical-align menu items call the zone's X methods and the horizontal ones
                // its Y methods, so left, center and right map to alignLeftX, alignCenterX and
                // alignRightX.
                zoneOfGraph.alignLeftX();
            } else if (object == alignVCenterMenuItem)
            {
                zoneOfGraph.alignCenterX();
            } else if (object == alignVRightMenuItem)
            {
                zoneOfGraph.alignRightX();
            } else if (object == alignHTopMenuItem)
            {
                zoneOfGraph.alignLeftY();
            } else if (object == alignHCenterMenuItem)
            {
                zoneOfGraph.alignCenterY();
            } else if (object == alignHBottomMenuItem)
            {
                zoneOfGraph.alignRightY();
            } else if (object == alignHDistributeMenuItem)
            {
                zoneOfGraph.hDistribute();
            } else if (object == alignVDistributeMenuItem)
            {
                zoneOfGraph.vDistribute();
            }
        }
    }

    /**
     * Attached to the box text field: pressing Enter commits the text exactly like the Ok button.
     * Key release and typed events are ignored.
     */
    class KeyAction implements java.awt.event.KeyListener
    {

        @Override
        public void keyPressed(java.awt.event.KeyEvent event)
        {
            int keyCode = event.getKeyCode();

            if (keyCode == KeyEvent.VK_ENTER)
            {
                zoneOfGraph.validateTextField();
            }
        }

        @Override
        public void keyReleased(java.awt.event.KeyEvent event)
        {
        }

        @Override
        public void keyTyped(java.awt.event.KeyEvent event)
        {
        }
    }

    /**
     * Attached to the Edit menu so that opening it always shows undo and redo availability that is
     * up to date, even after changes made outside the menu.
     */
    class MenuAction implements MenuListener
    {

        @Override
        public void menuSelected(javax.swing.event.MenuEvent event)
        {
            Object object = event.getSource();

            if (object == editMenu)
            {
                checkUndoRedo();
            }
        }

        @Override
        public void menuDeselected(javax.swing.event.MenuEvent event)
        {
        }

        @Override
        public void menuCanceled(javax.swing.event.MenuEvent event)
        {
        }
    }

    /**
     * Lays out label and field pairs in rows: components added with the name "label" go to the
     * left column and any other name goes to the right one, paired in the order they were added. A
     * null name throws NullPointerException, and every component must be a JComponent because of
     * the casts below.
     */
    class LabeledPairLayout implements LayoutManager
    {

        Vector<Component> labels = new Vector<Component>();
        Vector<Component> fields = new Vector<Component>();
        /**
         * Vertical gap added after each row, including the last one.
         */
        int yGap = 2;     //gap between rows
        int xGap = 2;     //x gap between components

        @Override
        public void addLayoutComponent(String name, Component comp)
        {
            // Any name other than "label" counts as a field.
            if (name.equals("label"))
            {
                labels.addElement(comp);
            } else
            {
                fields.addElement(comp);
            }
        }

        @Override
        public void layoutContainer(Container target)
        {
            // The label column is as wide as the widest label's preferred width; each field starts
            // xGap after it and fills the rest of the container width. With no insets, a widest
            // label of 60 and a container 300 wide, fields sit at x = 62 with width 238.
            Insets insets = target.getInsets();
            int labelWidth = 0;

            // find the widest of the labels
            for (Enumeration<Component> e = labels.elements(); e.hasMoreElements();)
            {
                JComponent comp = (JComponent) e.nextElement();
                labelWidth = Math.max(labelWidth,
                    comp.getPreferredSize().width);
            }

            // set the bounds for every label/field pair
            int y = insets.top;
            // Stops when either list runs out, so unpaired labels or fields get no bounds.
            for (Enumeration<Component> e1 = fields.elements(), e2 = labels.elements();
                e2.hasMoreElements() && e1.hasMoreElements();)
            {
                JComponent label = (JComponent) e2.nextElement();
                JComponent field = (JComponent) e1.nextElement();
                int rowHeight = Math.max(label.getPreferredSize().height,
                    field.getPreferredSize().height);

                label.setBounds(insets.left, y, labelWidth, rowHeight);
                field.setBounds(insets.left + labelWidth + xGap, y,
                    target.getSize().width - (labelWidth + xGap + insets.left + insets.right),
                    rowHeight);
                // Each row is as tall as the taller of its label and field.
                y += rowHeight + yGap;
            }
        }

        /**
         * The height is the top inset plus each row's height and gap; the width is three times the
         * widest label and ignores the fields. A widest label of 60 gives a minimum width of 180.
         */
        @Override
        public Dimension minimumLayoutSize(Container target)
        {
            Insets insets = target.getInsets();
            int labelWidth = 0;
            // find the widest of the labels
            for (Enumeration<Component> e = labels.elements(); e.hasMoreElements();)
            {
                JComponent comp = (JComponent) e.nextElement();
                labelWidth = Math.max(labelWidth,
                    comp.getPreferredSize().width);
            }
            int y = insets.top;
            for (Enumeration<Component> e1 = labels.elements(), e2 = fields.elements();
                e1.hasMoreElements() && e2.hasMoreElements();)
            {
                JComponent label = (JComponent) e1.nextElement();
                JComponent field = (JComponent) e2.nextElement();
                y += Math.max(label.getPreferredSize().height,
                    field.getPreferredSize().height) +
                    yGap;
            }
            return new Dimension(labelWidth * 3, y);
        }

        /**
         * Doubles the minimum width and keeps its height, so a widest label of 60 gives a
         * preferred width of 360.
         */
        @Override
        public Dimension preferredLayoutSize(Container target)
        {
            Dimension min = minimumLayoutSize(target);
            min.width *= 2;
            return min;
        }

        /**
         * Does nothing, so components stay in the label and field lists after they are removed
         * from the container.
         */
        @Override
        public void removeLayoutComponent(Component comp)
        {
        }
    }
}
