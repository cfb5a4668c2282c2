package fr.valvolio.likes.windows;

import fr.valvolio.likes.proglikes.AbstractSegment;
import fr.valvolio.likes.proglikes.Corpus;
import fr.valvolio.likes.proglikes.Global;
import fr.valvolio.likes.proglikes.SegInContexts;
import fr.valvolio.likes.proglikes.Segmentable;
import fr.valvolio.util.OffsetPair;
import fr.valvolio.util.OffsetPairList;
import fr.valvolio.util.Util;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.util.Collections;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.StyledDocument;

/**
 * Cette fenètre permet l'affichage des contextes d'une liste d'occurrences.
 * Chaque segment englobant est affiché avec son identifiant, et les
 * occurrences y sont coloriées. Les boutons de zoom permettent d'afficher un
 * contexte plus petit ou plus grand.
 */
public class ContextsWindow extends JFrame
{
	private static final long serialVersionUID = 5009424892221322320L;
	private JPanel panel1 = new JPanel();
    private JPanel jPanel3 = new JPanel( new GridLayout( 1, 3 ) );
    private JScrollPane jScrollPane1 = new JScrollPane();
    private JButton okButton = new JButton();
    private BorderLayout borderLayout1 = new BorderLayout();
    private JPanel jPanel2 = new JPanel();
    private FlowLayout flowLayout2 = new FlowLayout();
    private JTextPane jTextPane1 = new JTextPane();
    private BorderLayout borderLayout2 = new BorderLayout();
    /**
     * Every display appends to this document, so the zoom listeners empty it before they display
     * again.
     */
    private StyledDocument document = ( StyledDocument ) jTextPane1.getDocument();
    private Corpus corpus;
    private JButton jb_zoomIn, jb_zoomOut;
    /**
     * Zoom level, starting at 1; the zoom listeners keep it between 1 and 4 and move it one step
     * per click, so each step is one level in the segment hierarchy.
     */
    private int zoom;
    /**
     * Must be ordered by begin offset in corpus order, because displayResults and narrowerContext
     * each walk it once, in step with currentContextsVector.
     */
    private OffsetPairList highlightElements; //we display the contexts of the segment located at those positions
    private Vector<AbstractSegment> currentContextsVector; //current level in the contexts hierarchy
    private PopupMenu lastPopupMenu; //result menu currently attached to the text pane

    /**
     * Constructeur initialisant des variables interne.
     */
    public ContextsWindow( String title, Corpus corpus )
    {
        super( title );

        // The zoom buttons are created here, and the other constructors use jb_zoomIn and
        // jb_zoomOut right after calling this constructor.
        jbInit();
        pack();
        this.corpus = corpus;
        jTextPane1.addMouseListener( new MouseActionListener( this ) );

        // At level 1 the zoom-in listener does nothing, so the smaller-context button has no
        // effect until a zoom out has happened.
        zoom = 1;
        currentContextsVector = new Vector<AbstractSegment>();
    }

    /**
     * Constructeur avec List (ArrayList or Vector) en argument.
     * 
     * @param liste
     *            elements to display
     * @param sort true if the <code>List</code> must be sorted according to order in the corpus
     */
    public ContextsWindow( String title, Corpus corpus, List liste, boolean sort )
    {
        this(title, corpus);
        
        // The caller's list is sorted in place; the highlight walk needs occurrences in corpus
        // order.
        if( sort )
        	Collections.sort( liste, Global.comparatorToolkit.getWordByOrderOfCorpusComparator() );
        
        highlightElements = new OffsetPairList(liste.size());
        // Fills highlightElements with every occurrence, duplicates included, and keeps each
        // distinct enclosing segment once.
        currentContextsVector = zoomOut( liste );
        
        // The occurrences are already at the smallest level, so only a bigger context is offered.
        jb_zoomIn.setEnabled( false ); /* cannot get smaller */
        displayResults();
    }

    /**
     * Constructeur du texte avec SegInContexts en argument.
     * 
     * @param contexts elements to display
     */
    public ContextsWindow( String title, Corpus corpus, SegInContexts contexts )
    {
        this( title, corpus );
        
        /* future segments with the occurrences to highlight */
        highlightElements = contexts.getOccList();
        contexts.getOccList().print();
        
        currentContextsVector = zoomOut(contexts);
        displayResults();
    }

    /**
     * Displays the contexts and gives their document to the given pane.
     * 
     * @param contexts elements to display
     */
    public ContextsWindow( String title, Corpus corpus, final JTextPane jtp, SegInContexts contexts )
    {
        // The window is shown by displayResults, and the given pane then shares its filled
        // document.
        this( title, corpus );
        currentContextsVector = zoomOut(contexts);
        displayResults();
        jtp.setDocument( jTextPane1.getDocument() );
    }

    /**
     * Initialise tous les elements d'affichage de la fenêtre
     */
    private void jbInit()
    {
        panel1.setLayout( borderLayout1 );
        okButton.setText( "OK" );
        jPanel3.setLayout( flowLayout2 );
        jPanel2.setLayout( borderLayout2 );

        jScrollPane1.setHorizontalScrollBarPolicy( JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS );
        jScrollPane1.setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_ALWAYS );
        jScrollPane1.setFont( new Font( "Dialog", 0, 18 ) );
        jScrollPane1.setDoubleBuffered( true );
        jScrollPane1.setMinimumSize( new Dimension( 700, 200 ) );
        jScrollPane1.setPreferredSize( new Dimension( 700, 250 ) );

        jTextPane1.setPreferredSize( new Dimension( 700, 200 ) );
        jTextPane1.setMinimumSize( new Dimension( 700, 200 ) );
        jPanel3.setMaximumSize( new Dimension( 32767, 37 ) );
        getContentPane().add( panel1 );

        panel1.add( jPanel3, BorderLayout.SOUTH );
        jb_zoomIn = new JButton( "Smaller context" );
        jb_zoomIn.addActionListener( new ZoomInListener( this ) );
        jPanel3.add( jb_zoomIn, null );
        jb_zoomOut = new JButton( "Bigger context" );
        jb_zoomOut.addActionListener( new ZoomOutListener( this ) );
        jPanel3.add( jb_zoomOut, null );
        jPanel3.add( okButton );

        panel1.add( jPanel2, BorderLayout.CENTER );
        jPanel2.add( jScrollPane1, BorderLayout.CENTER );
        jScrollPane1.getViewport().add( jTextPane1, null );

        // Gestion des evenements lies aux composants de la fenetre
        SymAction aSymAction = new SymAction();
        okButton.addActionListener( aSymAction );
        setSize( 750, 250 );
        setIconImage( Global.iconLiia );
    }

    /**
     * Ecouteur des boutons de la fenêtre. gere l'evenement
     * "bouton OK presse"
     */
    private class SymAction implements ActionListener
    {
        public void actionPerformed( ActionEvent event )
        {
            if( event.getSource() == okButton )
            {
                dispose();
            }
        }
    }

    /**
     * creates a new <i>PopupMenu</i> for the editorPane of the window
     */
	private void resultPopupMenu( Point point )
	{
		PopupMenu popupMenu = new PopupMenu( "Result" );
		java.awt.MenuItem menuItem = new java.awt.MenuItem(
				"Append to the result" );
		menuItem.addActionListener( new ResultAppendListener( this ) );
		popupMenu.add( menuItem );

		menuItem = new java.awt.MenuItem( "Delete the current result" );
		menuItem.addActionListener( new ResultDeleteListener( this ) );
		popupMenu.add( menuItem );

		menuItem = new java.awt.MenuItem( "Save current result as new Corpus" );
		menuItem.addActionListener( new ResultSaveListener( this ) );
		popupMenu.add( menuItem );

		if( lastPopupMenu != null )
			jTextPane1.remove( lastPopupMenu );
		jTextPane1.add( popupMenu );
		lastPopupMenu = popupMenu;
		popupMenu.show( jTextPane1, ( int ) point.getX(), ( int ) point.getY() );
	}

	/**
	 * Add the selected text to the notebook of the corpus
	 */
	private void appendResult()
	{
		String texteSelectionne = jTextPane1.getSelectedText();
		if( texteSelectionne != null && texteSelectionne != "" )
		{
			// StringTokenizer never returns empty tokens, because it skips runs of delimiters, so
			// charAt(0) below always has a character.
			StringTokenizer st = new StringTokenizer( jTextPane1
					.getSelectedText(), "\n\r" );
			String temp = "";
			// le texte est recopie ligne par ligne, les pad ("*******...")
			// sont enleves
			while( st.hasMoreElements() )
			{
				String ligne = st.nextToken();
				// Drops the star lines and the identifier line of each segment header, since they
				// all start with '*'. Text lines that start with '*' are dropped too.
				if( ligne.charAt( 0 ) != '*' )
					temp = temp + ligne + '\n';
			}

			// ajout du texte au bloc-notes du corpus
			corpus.setNoteBook(corpus.getNoteBookContent() + temp + "\n");
		}
	}

	private void deleteResult()
	{
		corpus.setNoteBook( "" );
	}

	/**
	 * Save current result as a new Corpus.
	 */
	private void saveResult()
	{
		new ShowAndSaveResultWindow(corpus);
	}

    /**
     * Insere le document dans le JTextPane et colorie les occurences.
     */
    public void displayResults()
    {
        Segmentable segmentInCurrentLevel;
        int indexOfOccurrenceToHighlight = 0, occurrenceBegin, occurrenceEnd
        , occurrencesCount = highlightElements.size();

        try
        {
            // Segments and occurrences are both walked once, in corpus order. An occurrence that
            // is passed over is never looked at again.
            for( int segmentIndex = 0; segmentIndex < currentContextsVector.size(); segmentIndex++ )
            {
                segmentInCurrentLevel = ( Segmentable ) currentContextsVector.get( segmentIndex );
                
                // The occurrence index does not move for a null segment, so its occurrences are
                // left for the next segment's loop.
                if(segmentInCurrentLevel == null)
                	continue;

                // A segment ending past the corpus text only prints a message. Its occurrences
                // stay pending and the next segment's loop uses them up.
                if(segmentInCurrentLevel.getEndOfSegment()>Global.corpus.setOfTexts.length()){
                    System.out.println("****** erreur fatale: ");
                }else if(segmentInCurrentLevel!=null && segmentInCurrentLevel.getAbsoluteIdentifier()!=null){
                    // The identifier line starts with '*', which appendResult relies on to strip
                    // headers from copied text.
                    String lineToDisplay = "*******************************************************************\n" + "*" +
                    segmentInCurrentLevel.getAbsoluteIdentifier() + "\n" +
                    "*******************************************************************\n";
                    int paragrapheBegin = document.getLength();
                    document.insertString( paragrapheBegin, lineToDisplay + segmentInCurrentLevel.readAll1() + "\n\n", null );
                    // Colours only the header, whose length is also the offset of the segment text
                    // inside this paragraph.
                    document = Util.setAttributesViolet( document, paragrapheBegin, lineToDisplay.length() );
                    // Takes every occurrence that begins before this segment ends. Those not
                    // inside the segment are dropped rather than carried to a later one.
                    while( indexOfOccurrenceToHighlight < occurrencesCount && ( ( OffsetPair ) highlightElements.get( indexOfOccurrenceToHighlight ) ).getBegin() < segmentInCurrentLevel.getEndOfSegment() )
                    {
                        occurrenceBegin = ( ( OffsetPair ) highlightElements.get( indexOfOccurrenceToHighlight ) ).getBegin();
                        occurrenceEnd = ( ( OffsetPair ) highlightElements.get( indexOfOccurrenceToHighlight ) ).getEnd();
                        if( segmentInCurrentLevel.isInSegment( occurrenceBegin, occurrenceEnd ) )
                        {
                            // The end offset is inclusive, hence the +1. For example, a segment
                            // beginning at 1000 with an occurrence at 1010–1014, paragrapheBegin 0
                            // and a header of 150 characters gives offset 160 and length 5.
                            document = Util.setAttributesBlue( document, occurrenceBegin - segmentInCurrentLevel.getBeginOfSegment()
                            + paragrapheBegin + lineToDisplay.length(), occurrenceEnd - occurrenceBegin + 1 );
                            indexOfOccurrenceToHighlight++;
                        }
                        else
                        {
                            // occurrence outside this segment: skip it
                            indexOfOccurrenceToHighlight++;
                        }
                    }
                }
            }
        }catch( javax.swing.text.BadLocationException e ){
            System.out.println( "- Error opening context Window!" );
            Util.handleException( this, e, true);
        }
        // Reached even after a location error, so the window opens with whatever was inserted.
        setVisible( true );
    }

    /**
     * Return a list of segments (or and offsetPair) in order of appearance and create the
     * highlight list initialized with the position of a list of segmentable (segments or offsetPair?).
     * 
     * @param list segments to highlight
     * @return parents of the highlighted segments without duplicated entries
     */
    private Vector<AbstractSegment> zoomOut( List list )
	{
        // Each element must be an AbstractSegment. An empty list gives an empty result and no
        // highlights.
        int nbElem = list.size();

        /*
         * suppression des repetitions
         */
        Vector Vres = new Vector();

        for( int i = 0; i < nbElem; i++ )
        {
            Segmentable segmentGPere = ( ( AbstractSegment )list.get( i ) ).getSuperSegment();
            // Uses equals, so segments that are equal count once and keep the order in which they
            // were first seen.
            if( !Vres.contains( segmentGPere ) )
            {
                Vres.add( segmentGPere );
            }

            /*
             * we add the highlighted elements to the highlighted elements vector.
             * it serves to color them after. We have to re-add the repetitions because
             * when we have to come back from superParagraphe, we will lose the information
             * about several partial segments in one segment
             */
            highlightElements.add(  ( ( AbstractSegment )list.get( i ) ).getOffsetPair() );
        }

        return Vres;
    }

    /**
     * Uses the occurrences of the SegInContexts as elements to highlight.
     * 
     * @param context
     * @return the father segments of the occurrences
     */
    private Vector<AbstractSegment> zoomOut(SegInContexts context){
        /*
         * comment updater les resultats si tout est affiche dans ContextsWindow??
         * les changements ne seront pas enregistres si la fenetre est fermee
         */
        highlightElements = context.getOccList();
        // Replaces any list set earlier with the occurrence list of the contexts.
        return context.getFatherSegmentsList();
    }

    /**
     * Replaces each displayed segment by its father segment.
     * 
     * @return The new segments displayed to get a bigger context.
     */
    public Vector<AbstractSegment> enlargeContext(){
        // The current level must not be empty, because get(0) below needs an element.
        int nbElem = currentContextsVector.size();
        Vector vRes  = new Vector(nbElem);
        Segmentable p = null; // father
        for( int i = 0; i < nbElem; i++ )
        {
            p = ( ( Segmentable )currentContextsVector.get( i ) ).getSuperSegment();
            // Segments without a parent are dropped, so the new level can be shorter than the old
            // one.
            if( p != null&& !vRes.contains( p ) )
            {
                vRes.add( p );
            }
        }

        // Tests the level being left, not the new one. Leaving a "Paragraphe" level disables the
        // bigger-context button.
        p = ( Segmentable )currentContextsVector.get( 0 );
        if(!jb_zoomIn.isEnabled())
            jb_zoomIn.setEnabled( true );
        if( p.getClassName().compareTo( "Paragraphe" ) == 0 )
            jb_zoomOut.setEnabled( false );

        return vRes;
    }

    /**
     * Replaces the displayed segments by their sub-segments containing the
     * occurrences to highlight.
     * 
     * @return The new segments displayed to get a smaller context.
     */
    private Vector<AbstractSegment> narrowerContext()
    {
        int nbElem = currentContextsVector.size();

        Vector<AbstractSegment> vRes = new Vector<AbstractSegment>( nbElem );
        Segmentable segment;
        AbstractSegment segmentFils = null;
        OffsetPair paire;
        int posBegin, posEnd;
        int indexSegmentPaire = 0;

        /*
         * for each position to highlight, we look for the sub-segment containing it
         * in the current segments
         */
        int nbPositions = highlightElements.size();
        // Two-pointer walk: i only advances when the position lies in the current segment, and
        // otherwise the segment index advances. Every position must fall in a current segment at
        // or after the one before it, or the get below runs past the end and throws.
        for( int i = 0; i < nbPositions; )
        {
            paire = (OffsetPair) highlightElements.get( i );
            posBegin = paire.getBegin();
            posEnd = paire.getEnd();
            segment = (Segmentable) currentContextsVector.get( indexSegmentPaire );
            if( segment.isInSegment( posBegin, posEnd ) )
            {
                // Several positions in one sub-segment yield that sub-segment only once.
                segmentFils = segment.getSubSegmentByOffset( posBegin, posEnd );

                /* duplications are not added */
                if( !vRes.contains( segmentFils ) )
                {
                    vRes.add( segmentFils );
                }
                i++;
            }
            else
            {
                indexSegmentPaire++;
            }
        }

        // As in enlargeContext, this tests the level being left. Leaving a "Paragraphe" level
        // disables the smaller-context button.
        Segmentable P = ( Segmentable )currentContextsVector.get( 0 );
        if(!jb_zoomOut.isEnabled())
            jb_zoomOut.setEnabled( true );
        if( P.getClassName().compareTo( "Paragraphe" ) == 0 )
            jb_zoomIn.setEnabled( false );

        return vRes;
    }

    /**
     * This listener will listen at click performed on the editorPane of the
     * window's scrollpane.
     */
    private class MouseActionListener extends MouseAdapter
    {
        private ContextsWindow cw = null;

        public MouseActionListener( ContextsWindow cw )
        {
            this.cw = cw;
        }

        /**
         * When user clicks with the right mouse button, the result popup menu will appear.
         */
        public void mouseClicked( java.awt.event.MouseEvent mouseEvt )
        {
            // BUTTON3 is normally the right mouse button.
            if( mouseEvt.getButton() == java.awt.event.MouseEvent.BUTTON3 )
            {
                cw.resultPopupMenu( mouseEvt.getPoint() );
            }
        }
    }

    /**
     * Save result
     */
    private class ResultSaveListener implements java.awt.event.ActionListener
    {
        private ContextsWindow cw = null;

        public ResultSaveListener( ContextsWindow cw )
        {
            this.cw = cw;
        }

        public void actionPerformed( java.awt.event.ActionEvent e )
        {
            cw.saveResult();
        }
    }

    /**
     * The current result (the notebook of the corpus) will be emptied.
     */
    private class ResultDeleteListener implements java.awt.event.ActionListener
    {
        private ContextsWindow cw = null;

        public ResultDeleteListener( ContextsWindow cw )
        {
            this.cw = cw;
        }

        public void actionPerformed( java.awt.event.ActionEvent e )
        {
            cw.deleteResult();
        }
    }

    private class ResultAppendListener implements java.awt.event.ActionListener
    {
        private ContextsWindow cw = null;

        public ResultAppendListener( ContextsWindow cw )
        {
            this.cw = cw;
        }

        public void actionPerformed( java.awt.event.ActionEvent e )
        {
            cw.appendResult();
        }
    }

    /**
     * Get a narrower context, zoom
     */
    private class ZoomInListener implements ActionListener
    {
        private ContextsWindow cw;

        public ZoomInListener( ContextsWindow cw )
        {
            this.cw = cw;
        }

        public void actionPerformed( ActionEvent e )
        {
            // At level 1 the click is ignored, which stops a narrowing below the starting level.
            if( zoom > 1 )
            {
                zoom--;
                try
                {
                    // Clears the old text first, because displayResults appends.
                    cw.document.remove( 0, cw.document.getLength() );
                    currentContextsVector = narrowerContext();
                    cw.displayResults();
                }catch( Exception ex ){
                    System.out.println( "ERROR ContextWindow : " + ex );
                    Util.handleException( ex, true);
                }
            }
        }
    }

    /**
     * Get a wider context, zoom
     */
    private class ZoomOutListener implements ActionListener
    {
        private ContextsWindow cw;

        public ZoomOutListener( ContextsWindow cw )
        {
            this.cw = cw;
        }

        public void actionPerformed( ActionEvent e )
        {
            // Level 4 is the largest context allowed; clicks beyond it are ignored.
            if( zoom < 4 && !currentContextsVector.isEmpty() )
            {
                zoom++;
                try
                {
                    cw.document.remove( 0, cw.document.getLength() );
                    // Only BadLocationException is caught here. Other failures from
                    // enlargeContext propagate.
                    currentContextsVector = enlargeContext();
                    cw.displayResults();
                }catch( javax.swing.text.BadLocationException ex ){
                    System.out.println( "ERROR ContextWindow : " + ex );
                    Util.handleException( ex, true);
                }
            }
        }
    }
}
