/*
 * Reads and writes graph files as AutGraph box lists, and turns a loaded graph into a minimized
 * Aut. loadGraphProcess reads the header through readPrefs, readFont, readColor and readSimple,
 * then passes each box line to readBoxOfGraph, which hands the lines after the "#" separator to
 * finalBoxProcess. saveGraphWI writes the same layout in the same order. makeAutFromChoosenGraph
 * loads with loadGraphWI, then walks the boxes, filling the shared static vectors through
 * createNewState before building, sorting and minimizing the Aut. Those static vectors are reset
 * at the start of each conversion, so conversions must not overlap.
 */
package fr.valvolio.autom.grapher;

import fr.valvolio.autom.Aut;
import fr.valvolio.autom.Automoptimize;
import fr.valvolio.autom.Automutil;
import fr.valvolio.autom.HalfArc;
import fr.valvolio.autom.grapher.gui.FrameForGraph;
import fr.valvolio.likes.proglikes.Global;
import fr.valvolio.util.FileIn;
import fr.valvolio.util.FileOut;
import fr.valvolio.util.SortableDataVector;
import fr.valvolio.util.Util;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collections;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 This class contains all static or calculation methods needed for
 graphs management.

 @see BoxOfGraph
 */

public class Autgrapherutil {


  /**
   * Start directory for dialogGraphFile; openGraph and load set it to the parent folder of the
   * file they open.
   */
  public static String DEFAULT_DIRECTORY = Global.userGraphDir;


  /**
   * Used in the chooser filter and appended by saveGraphProcess and chooseGraphFile when a name
   * lacks it.
   */
  public static final String GRAPH_EXTENSION = "grf";

    /**
     * Graph built by the latest loadGraphProcess call on this instance; openGraph and load read it
     * right after loading.
     */
    private AutGraph ag;
    /**
     * Set to true by loadGraphProcess when the reader reports little endian input; loading never
     * sets it back to false. saveGraphWI passes it to FileOut, and the frames get a copy of it.
     */
    private static boolean littleEndian = false;
    /**
     * Reader of the file being loaded; readPrefs and the read helpers built on it require
     * loadGraphProcess to have opened it first.
     */
    protected FileIn lfi;
    /**
     * Boxes of the graph being loaded, indexed by their position in the file so transition targets
     * can be looked up by number.
     */
    protected Vector boxes;
    protected boolean initStateEmpty = true;
    /**
     * Becomes true once a line starting with "#" is met, after which readBoxOfGraph sends every
     * remaining line to finalBoxProcess; reset at each load.
     */
    private boolean onlyFinalBox = false;

    /**
     * Written once by saveGraphWI before the second final box. The loader treats any line
     * starting with "#" as this separator.
     */
    private static String finalBoxesSeparator = "# Final State";

    /**
     * statesList and statesGBList run in parallel: index i holds the half-arc vector and the box
     * of state i. finalStatesList holds Integer state indices, and currentState gathers the arcs
     * of the box being converted.
     */
    static Vector statesList, statesGBList, finalStatesList,	currentState;
    /**
     * Arc vector made for the most recent state by createNewState.
     */
    static Vector newState;
    /**
     * Distinct transition labels in the order they are first met; HalfArc positions in
     * sortHalfArcList are ranked by it.
     */
    static SortableDataVector alphabet;

    static {
        // Initialised once per class load; makeAutFromChoosenGraph replaces alphabet and
        // currentState with fresh vectors anyway.
        currentState=new Vector();
        alphabet = new SortableDataVector();
    }

/**
*<p>Open a Dialog Box to choose a File name with a given type.
*/
    public static File dialogGraphFile(int type, String title, String approveButtonText){

		// Returns null when the user cancels. If the canonical path cannot be read, an error is
		// shown and fileName keeps its initial value.
		File file = null;
		String fileName="";
		JFileChooser fileChooser = new JFileChooser();

		fileChooser.setFileFilter( new PersonalFileFilter(GRAPH_EXTENSION,"Unicode Graphs"));
		fileChooser.setDialogType(type);
		fileChooser.setDialogTitle(title);
		fileChooser.setApproveButtonText(approveButtonText);

		fileChooser.setCurrentDirectory(new File(DEFAULT_DIRECTORY));

        int result;
        // Any type other than SAVE_DIALOG shows an open dialog.
        if(type==JFileChooser.SAVE_DIALOG)   result=fileChooser.showSaveDialog(null);
        else result=fileChooser.showOpenDialog(null);

		if (result!=JFileChooser.APPROVE_OPTION) return null;
		else{
		try{
			fileName = fileChooser.getSelectedFile().getCanonicalPath();
		}
		catch (IOException e){
			Util.handleException(e,true);
			JOptionPane.showMessageDialog(null, "I/O error while reading on hard disk!","Error",JOptionPane.ERROR_MESSAGE);
		}

		file = new File(fileName);

		}
		return file;
	}


    /**
     * Splits a box text on '+', e.g. "a+b+c" gives [a, b, c]; StringTokenizer skips empty tokens,
     * so "a++b" gives [a, b].
     */
    static Vector findLabels(String label) {
        Vector labelList = new Vector();
        StringTokenizer st2 = new StringTokenizer(label, "+");

        while (st2.hasMoreTokens()) {
            labelList.add(st2.nextToken());
        }
        return labelList;
    }


    /**
     * A null file returns null; an unreadable graph shows an error and throws IOException.
     */
    public static Aut makeAutFromChoosenGraph(File fileGraph) throws IOException{
        BoxOfGraph box=null, target=null;
        String text=null;
        Vector vect=null, labels=null;
        int index=0;
        Aut aut=null;
        // An instance is needed because loadGraphWI works on the instance fields lfi and boxes.
        Autgrapherutil tg=new Autgrapherutil();
        if(fileGraph==null) return null;

        AutGraph ag=tg.loadGraphWI(fileGraph);
        if(ag==null) {
            System.out.println(" graphe illisible");
            JOptionPane.showMessageDialog(null, "I/O error  Not readable graph!","Error",JOptionPane.ERROR_MESSAGE);
            throw new IOException();
          
        }

        vect = ag.boxes;
            // The static tables are rebuilt for every call so states from an earlier graph do not
            // leak in.
            alphabet = new SortableDataVector();
            statesList = new Vector();
            statesGBList = new Vector();
            finalStatesList = new Vector();
            // reserve the states at indices 0 and 1
            statesGBList.add(new BoxOfGraph());
            statesGBList.add(new BoxOfGraph());
            statesList.add(new Vector());
            statesList.add(new Vector());

            for (int i = 0; i < vect.size(); i++) {
                box = (BoxOfGraph) vect.get(i);
                currentState = new Vector();
		index=0;
		// A box may already be registered because it was met earlier as a transition target; it is
		// created only once.
		if (statesGBList.indexOf(box) == -1) {
                    index = createNewState(box);
                }
                for (int j = 0; j < box.transitions.size(); j++){
                    // The target is looked up by equality in statesGBList and gets a new state
                    // index if it has none yet.
                    target=((BoxOfGraph) ( (Transition) box.transitions.get(j)).getTarget());
                    index=numInStatesList(target);
                    if (index == -1) index = createNewState(target);
                    labels = new Vector();
                    // Labels come from the source box text. A text starting with ":" becomes a
                    // single label wrapped in angle brackets; otherwise it is split on '+'. A box
                    // "a+b" with targets t1 and t2 therefore yields the arcs a→t1, b→t1, a→t2 and
                    // b→t2.
                    text = box.getBoxText();
                    if (text.startsWith(":")) {
                        labels.add("<" + text + ">");
                    }else labels = findLabels(text);

                     for (int k = 0; k < labels.size(); k++) {
                        text = (String)labels.get(k);
                        if (alphabet.indexOf(text) == -1) {
                            alphabet.addElement(text);
                         }//end if alphabet

                        // Each arc pairs a label with the target's state index.
                        currentState.add(new HalfArc(text , index));

                    }// end for label
            	  }// end for transitions
                // Replaces the empty vector createNewState stored for this box; a box with no
                // transitions keeps an empty arc list.
                int num = statesGBList.indexOf(box);
                statesList.setElementAt(currentState, num);

            }
                // alphabetSort reorders the alphabet before minimizeAut, which returns the Aut
                // used from here on.
                aut= new  Aut(alphabet,statesList,finalStatesList);
                Automutil.alphabetSort( aut );
                aut = Automoptimize.minimizeAut(aut);
                Util.debugMessage("Automutil","  compilé minimisé OK");

              // Starts at state 1, skipping the placeholder state 0. Arcs are sorted by the
              // minimized automaton's alphabet only when a state has more than one of them.
              for(int i=1; i< aut.getNbStates(); i++) {
                Vector currentStateList = (Vector)aut.getStatesList().get(i);
                if ( currentStateList.size()>1 ) {//all states except initial one
                   sortHalfArcList(currentStateList,aut.getAlphabet());
                }
            }
    return aut;
    }


     /**
      * True when any transition's target is the same object as the box itself, as compared by
      * reference.
      */
     static boolean isLoopOnBox(BoxOfGraph box) {
        boolean res = false;
        for (int i = 0; i < box.transitions.size(); i++) {
             if ( ( (Transition) box.transitions.get(i)).getTarget() == box){
                 res = true;
                 break;
             }
        }
        return res;
    }




    /**
     * The INITIAL box takes the reserved slot 1; every other box is appended. With only the two
     * reserved slots present, the first other box gets index 2. FINAL boxes are also recorded in
     * finalStatesList.
     */
    static int createNewState(BoxOfGraph box) {
        newState = new Vector();
	int	index=0;
        if (box.getNodeType()==BoxOfGraph.INITIAL) {
            statesGBList.setElementAt(box, 1);
            statesList.setElementAt(newState,1 );
	    index = 1;
        }
        else {
            statesGBList.add(box);
            statesList.add(newState);
	    index = statesList.size()-1;
        }
        if(box.getNodeType()==BoxOfGraph.FINAL) createNewFinalState(index);
        return index;
    }

    /**
     * Returns the position within finalStatesList, not the state index.
     */
    static int createNewFinalState(int index) {
        finalStatesList.add(new Integer(index));
        if((Vector) statesList.elementAt(index) == null) System.out.println("***** état final pas  de transition");
            return finalStatesList.size()-1;
    }

    /**
     * Relies on BoxOfGraph equality through indexOf; returns -1 for a box not yet registered.
     */
    static int numInStatesList(BoxOfGraph box) {
        return statesGBList.indexOf(box);
    }

    /**
     * Returns the given state index itself when it is final, otherwise -1, not a position in
     * finalStatesList.
     */
    static int numInFinalStatesList(int box) {
        int value = -1;
        for (int i = 0; i < finalStatesList.size(); i++) {
            if (box == ( (Integer) finalStatesList.get(i)).intValue()) {
                value = box;
            }
        }
        return value;
    }





    /**
     * Selection sort, done in place, by each label's position in alphabet; labels missing from
     * alphabet rank -1 and come first. The list must be non-empty, as its first element is read
     * before the size check. Example with alphabet [a, b, c]: [c, a, b] becomes [a, c, b] after
     * i=0, then [a, b, c] after i=1.
     */
    public static void sortHalfArcList(Vector list,Vector alphabet){
      HalfArc obj, current = null;
      int index, min, bestIndex;
      String label;

            index= alphabet.indexOf(((HalfArc)list.get(0)).getLabel());
            min=list.size()-1;
            if (min > 0) {
                for (int i = 0; i < min; i++) {
                    index = i;
                    for (int j = i+1; j <= min; j++) {
                        current = (HalfArc)list.get(j);
                        label = current.getLabel();

                        bestIndex = alphabet.indexOf(label);
                        if (bestIndex < alphabet.indexOf(((HalfArc)list.get(index)).getLabel())) index = j;
                    }
                    // Swaps only when a smaller-ranked arc was found after position i.
                    if (index != i) {
                        obj = (HalfArc)list.elementAt(index);
                        list.setElementAt(list.elementAt(i), index);
                        list.setElementAt(obj, i);

                    }
                }
            }
    }





////////////////////////////////////////////////////////////////
//        Graphs management
////////////////////////////////////////////////////////////////


    public void openGraph(){
		// Opens the chosen file in a new graph window; the default directory is updated before
		// loading, even if loading then fails.
		File file = null;

		// CHOOSE THE FILE
		file = dialogGraphFile(JFileChooser.OPEN_DIALOG,"Select the Graph File to open","Open");
		if ( file == null ) return;
		else DEFAULT_DIRECTORY = file.getParent();

		// load graph
        ag = loadGraph(file);
    	if ( ag == null ) return;

    	// create a new graph window
        FrameForGraph fgraph = new FrameForGraph(ag);
        fgraph.fileForSaving=file;
        fgraph.setLittleEndian(littleEndian);;
        fgraph.setTitle(file.getName());
        fgraph.setVisible(true);
	}


	/**
	 * Opens a chooser on the given directory, parented to the main frame, and returns null when it
	 * is cancelled.
	 */
	public static File chooseGraphFile(File defaultDirectory){
		File file = null;
		String fileName="";

		JFileChooser fileChooser = new JFileChooser();

		fileChooser.setFileFilter( new PersonalFileFilter(GRAPH_EXTENSION,"Unicode Graphs"));
	    fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);

		fileChooser.setCurrentDirectory(defaultDirectory);

		if (fileChooser.showOpenDialog(Global.likesMainFrame)!=JFileChooser.APPROVE_OPTION) return null;
		else{
			try{
				fileName = fileChooser.getSelectedFile().getCanonicalPath();

				// Appends ".grf" when the name has no dot or its last dot is not fourth from the
				// end. "graph" becomes "graph.grf" and "g.ab" becomes "g.ab.grf", but any
				// three-letter extension such as "g.txt" is kept.
				if( (fileName.lastIndexOf('.')==-1) || (fileName.lastIndexOf('.')!=fileName.length()-4) )  fileName+="."+GRAPH_EXTENSION;
			}
			catch (IOException e){
				JOptionPane.showMessageDialog(null, "I/O error while reading on hard disk", "Error", JOptionPane.ERROR_MESSAGE);
			}
			file = new File(fileName);
			}
		return file;
	}


	/**
	 * Replaces the graph shown in an existing frame instead of opening a new one. The default
	 * directory changes only after a successful load, and a fresh UndoRedo starts the history for
	 * the new graph.
	 */
	public void load(FrameForGraph fgraph){
		// CHOOSE THE FILE
		File file = null;

		file = dialogGraphFile(JFileChooser.OPEN_DIALOG,"Select the Graph File to load","Load");
		if ( file == null ) return;

		// load graph
        ag = loadGraph(file);
        if ( ag == null ) return;
        DEFAULT_DIRECTORY = file.getParent();

        fgraph.aut=ag;
        fgraph.fileForSaving=file;
        fgraph.zoneOfGraph.is_initialised = false;
        fgraph.zoneOfGraph.setAutGraph(ag);
        fgraph.setLittleEndian(littleEndian);;
        fgraph.setTitle(file.getName());
        UndoRedo ur=new UndoRedo(fgraph);
        fgraph.setUndoRedo(ur);



        // The drawing panel takes the size stored in the file's SIZE line.
        int w = ag.width;
        int h = ag.height;
        fgraph.getToolBoxPanel().normalMode();
        fgraph.zoneOfGraph.setMinimumSize(new Dimension(w,h));
        fgraph.zoneOfGraph.setPreferredSize(new Dimension(w,h));
        fgraph.zoneOfGraph.repaint();
        fgraph.zoneOfGraph.revalidate();

        // A graph that fits the screen gets a packed, centred frame; a larger one gets a maximized
        // frame.
        if ( (ag.width <= Toolkit.getDefaultToolkit().getScreenSize().width)
        && (ag.height <= Toolkit.getDefaultToolkit().getScreenSize().height) ){
            fgraph.pack();
        	Util.center(fgraph);
		}
		else
        	fgraph.setExtendedState(JFrame.MAXIMIZED_BOTH);

        fgraph.setVisible(true);
        // Marked unmodified last, after all the setup calls above have run.
        fgraph.setModified(false);
	}

	public static void setLittleEndian(boolean le) {
		littleEndian=le;
	}

	public static boolean isLittleEndian() {
		return littleEndian;
	}

/**
* Call a dialog box to choose the file to which the graph is to be saved.
*/
    public static File saveGraph(Object graph){
    	// Accepts an AutGraph or a FrameForGraph, whose aut is saved; any other object returns
    	// null without showing a dialog.
    	File file = null;

    	if (graph instanceof AutGraph) file = saveGraphProcess(( AutGraph )graph);
    	else if (graph instanceof FrameForGraph) file = saveGraphProcess((( FrameForGraph )graph).aut);
    	return file;
	}

	/**
	 * Asks again until a save succeeds, the dialog is cancelled (null is returned) or an overwrite
	 * is attempted. Answering No to the overwrite question, or closing that question box, asks for
	 * a name again. After Yes the loop ends whether the write succeeded or not. For a new file a
	 * failed write asks again.
	 */
	private static File saveGraphProcess(AutGraph ag){
    	File file = null;
		boolean exit = false;

  		while (!exit){
       	     file = dialogGraphFile(JFileChooser.SAVE_DIALOG,"Select the Name of the File to save it","Save");
             if (file==null) {
             	exit = true;
            	break;
            }
            // Adds the extension when missing, so "x" is saved as "x.grf".
            if (!file.toString().endsWith("."+GRAPH_EXTENSION)) {
            	file = new File(file.toString()+"."+GRAPH_EXTENSION);
            }

	    	if ( file.exists() ){
    	            switch(JOptionPane.showConfirmDialog(null,"The file: "+file.getName()+" already exists, do you want to overwrite it?","Overwrite the file",JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE)){
        	            case JOptionPane.YES_OPTION:


        	                boolean result = saveGraphWI(file.toString(),ag);
        	                if(result) {
        	                    JOptionPane.showMessageDialog(null, "The file: "+file+ " has been created."  ,"Information Message",JOptionPane.INFORMATION_MESSAGE);
        	                    exit= false;
        	                }
        	                else JOptionPane.showMessageDialog(null, "I/O error while writing on hard disk","Warning",JOptionPane.INFORMATION_MESSAGE);

							exit = true;
        	     			break;
        	      		case JOptionPane.NO_OPTION:
                        	exit = false;
                        	break;
               		}
       		}
       		else{
       	         boolean result = saveGraphWI(file.toString(),ag);
                 if(result){
               		exit = true;
                 	JOptionPane.showMessageDialog(null, "The file: "+file+ " has been created."  ,"Information Message",JOptionPane.INFORMATION_MESSAGE);
				}
                else
                	JOptionPane.showMessageDialog(null, "I/O error while writing on hard disk","Warning",JOptionPane.INFORMATION_MESSAGE);
            }


    	}
    	return file;
	}

    /* Entry points for loading a graph; loadGraphWI shows no message dialogs.
     */

    ///////////////////////////////////////////////
	public AutGraph loadGraphWI(File file){
		// The false flag passed here makes loadGraphProcess skip every message dialog.
		return loadGraphProcess(file.toString(),false);
	}

 	public AutGraph loadGraph(File file){
		return loadGraph(file.toString());
	}	



    public AutGraph loadGraph(String fileName){
		// The true flag lets loadGraphProcess report errors in message dialogs.
		return loadGraphProcess(fileName,true);
	}


  /**
     Reads the next line of the file and splits it into space separated tokens.
     @return Returns the tokens of the line, or null at the end of the file.

   */
    protected StringTokenizer readPrefs () throws IOException{
  	    String line = lfi.readLine();
  	    if ( line == null ) return null;
  	    else return  new StringTokenizer(line, " ");
    }


    /**
     * Parses a line such as "FONT Times New Roman:  12". The key is dropped, and tokens are joined
     * with spaces until one contains ':', giving "Times New Roman:". A final 'B' means style 1
     * (bold) and 'I' means style 2 (italic), and then two characters are cut; otherwise only the
     * ':' is cut. The next token is the size, and 12 is kept if it does not parse. "FONT Arial:B
     * 10" reads as Arial, bold, size 10.
     */
    private Font readFont() throws IOException{
        StringTokenizer	st = readPrefs();
        String name = "";
        int i=1;
        st.nextToken();

        boolean found = false;
        while (st.hasMoreTokens () && !found) {
            if (name.indexOf(":")==-1) {
                if (i==1) name+=st.nextToken();
                else name+=" "+st.nextToken();
                i++;
            }
            else found = true;
        }
        int style = 0, length = 12;
        if (name.charAt(name.length()-1)=='B') style = 1;
        else if (name.charAt(name.length()-1)=='I') style = 2;
        if (style != 0) name = name.substring(0,name.length()-2);
        else name = name.substring(0,name.length()-1);
        try {
        	length = Integer.parseInt(st.nextToken());
        }
        catch (NumberFormatException e) {Util.handleException(e, true);}
        return new Font(name, style, length);
    }

    /**
     * Reads the second token as an int; Color(int) uses its low 24 bits as RGB and makes the
     * colour opaque.
     */
    private Color readColor() throws IOException {
        StringTokenizer st = readPrefs();
        String color;
        st.nextToken();
        color = st.nextToken();
        return new Color(Integer.parseInt(color));
    }

    /**
     * Returns the value token after the key, as in "DFRAME y".
     */
    private String readSimple() throws IOException{
        StringTokenizer st = readPrefs();
        st.nextToken();
        return st.nextToken().toString();
    }


  /**
   * Header lines are read in the order saveGraphWI writes them: the first line, SIZE, FONT, OFONT,
   * five colours, the DBOXES line (skipped), five y/n flags, then the DRST, FITS, PORIENT and "#"
   * lines (skipped). The `and` flag decides whether errors are reported in dialogs. Any failure
   * returns null.
   */
  private AutGraph  loadGraphProcess(String fileName, boolean and) {
        ag= new AutGraph();
        onlyFinalBox = false;
        lfi = null;
        try {
        System.out.println("************Trying to open: "+fileName);
        lfi = new FileIn(fileName, Global.encoding);
        if (lfi.isLittleEndian()) littleEndian=true;
        String line;

        try {
            String empty = lfi.readLine();
            StringTokenizer st = readPrefs();
            // width and height of the drawingPanel
            st.nextToken();

            try {
                ag.width = Integer.parseInt(st.nextToken());
                ag.height = Integer.parseInt(st.nextToken());
            }
            catch (NumberFormatException e){Util.handleException(e, true);}

            // preferences
            ag.autGraphPreferences.textFont = readFont();
            ag.autGraphPreferences.outputFont = readFont();

            ag.autGraphPreferences.backgroundColor = readColor();
            ag.autGraphPreferences.foregroundColor = readColor();

            ag.autGraphPreferences.subgraphColor = readColor();
            ag.autGraphPreferences.commentColor = readColor();
            ag.autGraphPreferences.selectedColor = readColor();

            empty = lfi.readLine();
            line=readSimple();
            // Only "y" or "Y" counts as true; any other value gives false.
            if ( (line.equals("y")) || (line.equals("Y")) ) ag.autGraphPreferences.frame = true;
            else ag.autGraphPreferences.frame = false;
            line=readSimple();
            if ( (line.equals("y")) || (line.equals("Y")) ) ag.autGraphPreferences.date = true;
            else ag.autGraphPreferences.date = false;
            line=readSimple();
            if ( (line.equals("y")) || (line.equals("Y")) ) ag.autGraphPreferences.filename = true;
            else ag.autGraphPreferences.filename = false;
            line = readSimple();
            if ( (line.equals("y")) || (line.equals("Y")) ) ag.autGraphPreferences.pathname = true;
            else ag.autGraphPreferences.pathname = false;
            line = readSimple();
            if ( (line.equals("y")) || (line.equals("Y")) ) ag.autGraphPreferences.rightToLeft = true;
            else ag.autGraphPreferences.rightToLeft = false;
            empty = lfi.readLine();
            empty = lfi.readLine();///////scaling
            empty = lfi.readLine();///////portrait
            empty = lfi.readLine();

        }
        catch (Exception e) {
            // After a bad header, default preferences are used and lines are skipped up to the
            // first one containing "#". With no such line the method returns null.
            if (and) msgBox(null, "The preferences seems to be not valid, default preferences has been choosen", "Invalid Preferences", JOptionPane.ERROR_MESSAGE);
            ag.autGraphPreferences = Preferences.getDefaultPreferences();

            while ( ((line=lfi.readLine()) != null) && (line.indexOf("#") == -1)  );
            if (line == null) return null;
        }


        // The box count line; a non-numeric value ends the load through the general catch, which
        // returns null.
        int numberOfBoxes = Integer.parseInt(lfi.readLine());
        boxes = new Vector();

        // Placeholders are made first so that transitions can point at boxes whose lines come
        // later. Slot 0 starts as INITIAL, slot 1 as FINAL, and the rest as NORMAL.
        boxes.add(new BoxOfGraph(0, 0, BoxOfGraph.INITIAL, null, null));
        boxes.add(new BoxOfGraph(0, 0, BoxOfGraph.FINAL, null, null));

        boolean initStateTransition = false;
        for (int i = 2; i < numberOfBoxes; i++) boxes.add(new BoxOfGraph(0,0,BoxOfGraph.NORMAL, null, null));

        int pos = -1;
        line  = lfi.readLine();
        while (line != null) {

            pos++;
            // pos counts every line, the separator included; readBoxOfGraph returns
            // numberOfBoxes+1 only when box 0 has a label other than "<E>".
            if ((readBoxOfGraph(pos,numberOfBoxes, line)== numberOfBoxes+1) ) {

            initStateTransition = true;
            }
            line = lfi.readLine();
        }

        // A labelled initial box is split in two. A new "<E>" initial box is placed at the old
        // coordinates, and the old box shifts 25 pixels right, becomes NORMAL and keeps its text.
        // The new box then gets a transition to it, and a swap puts the FINAL box back at index 1.
        // Example: [I"a", F, N] becomes [E, I"a", F, N] and then [E, F, "a", N], one box more than
        // the file holds.
        if (initStateTransition){
        BoxOfGraph initialState = null, newInitialState = null;

        initialState = (BoxOfGraph) boxes.get(0);
        newInitialState =  new BoxOfGraph(
        initialState.coordBox.x,initialState.coordBox.y,BoxOfGraph.INITIAL,initialState.context,initialState.parent

        );
        String text = initialState.getBoxText();
        newInitialState.setBoxText("<E>");
        boxes.insertElementAt(newInitialState,0);

        initialState = (BoxOfGraph) boxes.get(1);
        initialState.coordBox=new Point(initialState.coordBox.x + 25, initialState.coordBox.y);
        initialState.setNodeType(BoxOfGraph.NORMAL);
        initialState.setBoxText(text);
                boxes.set(1, initialState);
        newInitialState.addTransitionTo((BoxOfGraph) boxes.get(1));

        Object temp = boxes.get(1);
                boxes.set(1, boxes.get(2));
                boxes.set(2, temp);
        }

        lfi.close();
        ag.boxes=boxes;
  	    }

        catch ( FileNotFoundException ex1 ) {
        	Util.handleException(ex1, true);
        	// Each failure type is logged, gets its own message when `and` is set, and returns
        	// null.
        	if (and) JOptionPane.showMessageDialog(null, "The file doesn't exist!","Warning",JOptionPane.ERROR_MESSAGE);
    	    return null;
  	    }
  	    catch (IOException ex2) {
  	    	Util.handleException(ex2, true);
  	   		if (and) JOptionPane.showMessageDialog(null, "There is a problem with the Output/Input","Warning",JOptionPane.ERROR_MESSAGE);
            return null;
	    }
		catch( Exception ex1 ) {
			Util.handleException(ex1, true);
			if (and) JOptionPane.showMessageDialog(null, "The File seems to not be valid!","Warning",JOptionPane.ERROR_MESSAGE);
			return null;
		}
		finally {
			try {
				if (lfi != null) lfi.close();
			}
			catch (Exception ex3) {Util.handleException(ex3, true);}
		}

        return ag;
    }



  /*
 * This method read a line written in a graph file. A line correspond to a BoxOfGraph.
 * The word read is the label of the BoxOfGraph.
 * After that, two numbers are read, they represent the coordinates of the BoxOfGraph
 * in the drawingPanel.
 * Afer that, there is the number of transitions from the element read, and there target
 * @param numStat Contain the position (number of the box) of the box
 * @return numBoxes, plus one when the initial box is not empty
 */

private int readBoxOfGraph( int numStat, int numBoxes, String line) throws IOException {
	// Each box line reads "label" x y n t1 t2 …, where the tokens after the third number are
	// target box indices. saveGraphWI writes n as the transition count, or 0 for final boxes.
	BoxOfGraph box;
	Transition tr;
	int indexTrans;
	StringTokenizer line2 =null;
	// until the line starting with "#" (the final states separator) is found

	if (line.startsWith("#")) onlyFinalBox = true;
	else if (onlyFinalBox) finalBoxProcess((BoxOfGraph) boxes.get(numStat-1),line);
	else{
		box = (BoxOfGraph) boxes.get(numStat);

		int pos1 = line.indexOf("\"");
		int pos2 = line.indexOf("\"", pos1+1);

  		// The closing quote is searched past any \" escapes. The check is only done when the label
  		// is non-empty, so charAt never looks before the opening quote. The last quote of the line
  		// closes the label even after a backslash, as a label ending with a backslash is saved.
  		if (line.substring(0,pos2).length()-1>0){
        	while ( line.charAt(pos2-1) == '\\' && line.indexOf("\"", pos2+1) != -1) pos2 = line.indexOf("\"", pos2+1);
  		}

		// Coordinates and targets are read only after the closing quote, so spaces inside the
		// label are not split.
		line2 = new StringTokenizer(line.substring(pos2+1), " ");

		int coordX = Integer.parseInt(line2.nextToken());
		int coordY = Integer.parseInt(line2.nextToken());





		//try to get the box label///////////
		String label = line.substring(pos1+1,pos2);
		  if(label.indexOf("\\")!=-1){
              String retour="";
		      for (int i=0;i<label.length();i++){
                    // drops the backslash that getBoxTextToFile puts before each quote
                    if (label.charAt(i)!='\\' || i+1==label.length() || label.charAt(i+1)!='"') retour+=label.charAt(i);
              }
              label=retour;
          }
		box.setPoints(new Point(coordX, coordY));
	  String type=line2.nextToken();
     int boxType =    Integer.parseInt(type);
    int comp=0;
    comp = 0;
		if (boxType==0) {
                    comp=1;
                }
		// Box 0 keeps a label other than "<E>" and raises the returned count by one; that signals
		// loadGraphProcess to insert a separate empty initial box.
		if (numStat != 0) {
                    box.setBoxText(label);
                }
                else if(numStat == 0){
                    if(!(label.equals("<E>"))){
                        System.out.println("Etat initial non vide: " + label);
                        numBoxes++;//the transition is added in load method
                        box.setBoxText(label);
                    }
                    else box.setBoxText("<E>");
		}
		else if (comp == 1){
			box.setBoxText("<E>");
			box.coordBox = new Point(coordX, coordY);
			box.setNodeType(BoxOfGraph.FINAL);
		}
		else {
                    box.setBoxText(label);
                    box.coordBox = new Point(coordX, coordY);
                    box.setNodeType(BoxOfGraph.NORMAL);
                }

		String nextTrans;
		while (line2.hasMoreTokens()){
			nextTrans = line2.nextToken();
			indexTrans = Integer.parseInt(nextTrans);
			// A self-loop is built as a Transition with the box as target and inserted at the head
			// of the list; other targets go through addTransitionTo. The indices are file
			// positions, valid because loadGraphProcess reorders the boxes only after all lines
			// are read.
			if (indexTrans == numStat){//loop
			    	BoxOfGraph targetBox = ((BoxOfGraph)boxes.get(indexTrans));
				tr = new Transition(targetBox,targetBox, box.parent);
			 	box.transitions.insertElementAt(tr,0);
            }
		    else{//normal transition
				box.addTransitionTo((BoxOfGraph)boxes.get(indexTrans));
			}
		}
	}
	return numBoxes;
}


  /**
   * Only the coordinates are used. The box becomes FINAL, and its label and any transition tokens
   * are ignored.
   */
  private void finalBoxProcess(BoxOfGraph finalBox, String line){

      int pos1,pos2;

      pos1 = line.indexOf("\"");
      pos2 = line.indexOf("\"", pos1+1);


      // Same escaped-quote scan as readBoxOfGraph, so a label containing \" does not shift the
      // coordinates.
      if (line.substring(0,pos2).length()-1>0){
    	   while ( line.charAt(pos2-1) == '\\' && line.indexOf("\"", pos2+1) != -1) pos2 = line.indexOf("\"", pos2+1);
      }

      StringTokenizer line2 = new StringTokenizer(line.substring(pos2+1), " ");

      int coordX = Integer.parseInt(line2.nextToken());
      int coordY = Integer.parseInt(line2.nextToken());

	finalBox.setNodeType(BoxOfGraph.FINAL);
    finalBox.setPoints(new Point(coordX, coordY));

  }

 /*
* This method writes the graph in the given file.
*/

public static boolean saveGraphWI(String fileName, AutGraph graph){
    FileOut fo;
    BoxOfGraph box;
    boolean result=true;
    try {
         fo = new FileOut(fileName,Global.encoding);
         fo.setLittleEndian(isLittleEndian());
         Preferences pref = graph.autGraphPreferences;
         fo.println("#Unigraph");
         fo.println("SIZE "+graph.width+" "+graph.height);
         fo.println(writeFont("FONT ",pref.textFont));
         fo.println(writeFont("OFONT ",pref.outputFont));
         fo.println(writeColor("BCOLOR",pref.backgroundColor));
         fo.println(writeColor("FCOLOR",pref.foregroundColor));
         fo.println(writeColor("ACOLOR",pref.subgraphColor));
         fo.println(writeColor("SCOLOR",pref.commentColor));
         fo.println(writeColor("CCOLOR",pref.selectedColor));
         fo.println(writePrefs("DBOXES","y"));
         fo.println(writePrefs("DFRAME",pref.frame));
         fo.println(writePrefs("DDATE",pref.date));
         fo.println(writePrefs("DFILE",pref.filename));
         fo.println(writePrefs("DDIR",pref.pathname));
         fo.println(writePrefs("DRIG",pref.rightToLeft));
         fo.println(writePrefs("DRST","n"));
         fo.println(writePrefs("FITS","100"));
         fo.println(writePrefs("PORIENT","L"));
         // This "#" line ends the header; loadGraphProcess skips it, and so does its recovery
         // path.
         fo.println("#");
         int taille = graph.boxes.size();
         fo.println(""+taille);

         Collections.sort(graph.boxes,Global.comparatorToolkit.getFinalBoxOfGraphComparator());

         boolean firstFinalBox=false;
         boolean couldBeFinal=true;
         int indexPremiere=getFirstFinalBox(graph);
         // Moves the first FINAL box to index 1. The insert pushes the original to
         // indexPremiere+1, which is then removed; for example a final box at 4 ends at 1. With
         // indexPremiere at 0 or 1 the list ends up unchanged.
         if(indexPremiere!=-1) {
             box=(BoxOfGraph)graph.boxes.get(indexPremiere);
             graph.boxes.insertElementAt(box,1);
             graph.boxes.remove(indexPremiere+1);
         }

         // Transition targets are written as indices into this reordered list, the order the
         // loader rebuilds.
         for (int i = 0; i < taille; i++){
            box = (BoxOfGraph)graph.boxes.get(i);
            String line = "\""+box.getBoxTextToFile()+"\" "+box.coordBox.x+" "+box.coordBox.y;
            if (box.getNodeType() == BoxOfGraph.FINAL) {

                // The first final box is written inline; the separator goes out once, just before
                // the second final box, and all final boxes carry " 0 " and no targets.
                if(!firstFinalBox){
                    line+=" 0 ";
                    firstFinalBox=true;
                }
                else{
                    if(couldBeFinal){
                        couldBeFinal=false;
                        fo.println(finalBoxesSeparator);
                    }
                      line+=" 0 ";
                }
        	}
        	else {
                    line+=" "+box.transitions.size()+" ";
                    for (int j = 0; j < box.transitions.size(); j++){
                        Object trans =  ( (Transition)
			       box.transitions.get(j)).getTarget();
        	    	// indexOf gives -1 for a target that is not in graph.boxes.
        	    	line += graph.boxes.indexOf(trans) + " ";
                    }

            }
            if(i+1==taille ) fo.println(line, true);
            else fo.println(line);
        }
        fo.flush();
    }
    catch (IOException exc) {
    	Util.handleException(exc, true);
    	result=false;
    }
    return result;
}

private static String writeFont(String beginLine,Font font){
  String retour=beginLine+font.getName()+":";
  if(!(font.getStyle()==Font.PLAIN)){
    if(font.getStyle()==Font.BOLD) retour+="B "+font.getSize();
    else if(font.getStyle()==Font.ITALIC) retour+="I "+font.getSize();
    else retour+=" "+font.getSize();
  }
  else retour+="  " + font.getSize();
  return retour;
}


/**
 * Adding 0x01000000 to an opaque colour's getRGB wraps the alpha byte to zero. White's -1 becomes
 * 16777215, a value readColor turns back into white.
 */
private static String writeColor(String beginLine,Color color){
  return beginLine+" "+ (0X01000000 + color.getRGB());
}

private static String writePrefs(String beginLine,String value){
  return beginLine + " " +value;
}

/**
 * Booleans are stored as "y" or "n", the values the loader compares against.
 */
private static String writePrefs (String beginLine, boolean value){

    if  (value) return beginLine +  " y";
    else  return beginLine +  " n";

  }



    /**
     * Returns the index of the first box whose type is FINAL, or -1 when there is none.
     */
    public static int getFirstFinalBox(AutGraph graphBox) {
        Vector v = graphBox.boxes;
        for (int i = 0;  i < v.size(); i++) {
            if ( ( (BoxOfGraph) v.get(i)).getNodeType()==BoxOfGraph.FINAL)
                return i;
        }
        return -1;
    }



/**
 * Rotates target around source by angle degrees; the result is truncated toward zero by the int
 * cast. Source (0,0), target (10,0) and 90 degrees give (0,-10), which is upward in screen
 * coordinates where y grows downward.
 */
public static Point rotate(Point source,Point target,double angle){
        double x = (Math.cos(Math.toRadians(angle))*(target.getX() - source.getX()))
                   + (Math.sin(Math.toRadians(angle))*(target.getY() - source.getY())) + source.getX();
        double y = (Math.sin(Math.toRadians(angle))*-(target.getX() - source.getX()))
                   + (Math.cos(Math.toRadians(angle))*(target.getY() - source.getY())) + source.getY();
        return new Point((int) x,(int) y);
    }


/**
 * Integer division truncates, so the middle of (1,1) and (2,2) is (1,1).
 */
public static Point middle(Point start,Point end){
    return (new Point((start.x+end.x)/2,(start.y+end.y)/2));
}


/**
 * Shows a message dialog; loadGraphProcess uses it when the header preferences cannot be read.
 */
public static void msgBox(javax.swing.JFrame frame, String message, String titre, int typeMsg){
    javax.swing.JOptionPane.showMessageDialog(frame,message,titre,typeMsg);
}

}
