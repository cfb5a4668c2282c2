/*
 * A window that lists keyword-in-context lines for intervals found in the global corpus.
 * printResults reads offset pairs from the interval file named by Automutil.lfo_intervs. Each pair
 * becomes a line made of the enclosing unit's short identifier and a KWIC snippet. Every line is
 * written to a .cntx file next to the interval file, and up to 10000 lines are shown in a JList.
 * When there are more, the written file opens in a text frame instead. Double-clicking a list
 * entry opens a context window on that span when the corpus is segmented.
 */
package annotation;

import fr.valvolio.autom.Automutil;
import fr.valvolio.likes.proglikes.Corpus;
import fr.valvolio.likes.proglikes.Global;
import fr.valvolio.likes.proglikes.Segment;
import fr.valvolio.likes.proglikes.Segmentable;
import fr.valvolio.likes.proglikes.Sentence;
import fr.valvolio.likes.proglikes.Word;
import fr.valvolio.likes.windows.ContextsWindow;
import fr.valvolio.util.ContextResults;
import fr.valvolio.util.FileIn;
import fr.valvolio.util.FileOut;
import fr.valvolio.util.KillThreadWindowListener;
import fr.valvolio.util.OffsetPair;
import fr.valvolio.util.Util;
import fr.valvolio.windows.BufferedTextFrame;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ContextsFrame extends JFrame {
    
    /**
     * Holds ContextResults items, each pairing its display text with the span's offsets.
     */
    JList resultJList;
    JScrollPane jScrollPane1 = new JScrollPane();
    JPanel jPanel7 = new JPanel();
    BorderLayout borderLayout2 = new BorderLayout();
    
    /**
     * A layout failure is only printed, which leaves a partly built frame.
     */
    public ContextsFrame() {
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private void jbInit() throws Exception  {
        resultJList  = new JList();            // nouvelle liste des résultats
        // The double-click handler reads the current selection of this list.
        resultJList.addMouseListener(new DoubleClickListener(this));
        resultJList.setFont(new Font("Courier", Font.PLAIN, 12));
        setSize(new Dimension(1000, 800));
        setTitle("  Contexts  Window");
        setIconImage(Global.iconLiia);
        
        jPanel7.setMinimumSize(new Dimension(610, 150));
        jPanel7.setPreferredSize(new Dimension(900, 250));
        jPanel7.setLayout(borderLayout2);
        resultJList.setVisibleRowCount(12);
        resultJList.setSize(new Dimension(700, 179000));
        resultJList.setRequestFocusEnabled(true);
        resultJList.setMinimumSize(new Dimension(60000, 2940));
        resultJList.setOpaque(false);
        resultJList.setMaximumSize(new Dimension(7777, 888888));
        resultJList.setFont(new Font("Courier", Font.PLAIN, 12));
        
        jPanel7.setMinimumSize(new Dimension(610, 150));
        jScrollPane1.setMinimumSize(new Dimension(800, 600));
        jScrollPane1.setOpaque(false);
        jScrollPane1.setPreferredSize(new Dimension(9000, 6000));
        jPanel7.add(jScrollPane1, BorderLayout.CENTER);
        jScrollPane1.getViewport().add(resultJList, null);
        
        addWindowListener(new KillThreadWindowListener());

    }
    
    
    
    
    
    public void printResults(String pathFileOfIntervals) {
        try
            {System.out.println("############## print results dans pattern Frame ###########");
                // Caps the number of list entries; lines past the cap are still written to the
                // contexts file.
                int max=10000; // maximum of segments diplayed by Jlist
                Vector<ContextResults> results  = new Vector<ContextResults>();
                
                boolean bigR=false;
                pathFileOfIntervals = Automutil.lfo_intervs.getAbsolutePath();
                Util.debugMessage("PatternFrame",
                                  "pathFileOFIntervals= "+pathFileOfIntervals);
                Util.debugMessage("PatternFrame",
                                  "pathFileOfIntervals.lastIndexOf(Global.intervs)="+
                                  pathFileOfIntervals.lastIndexOf("intervs"));
                // Drops the last 8 characters and appends ".cntx", so "a/run.intervs" gives
                // "a/run.cntx".
                String  pathFileOfContexts =
                    pathFileOfIntervals.substring(0,
                                                  pathFileOfIntervals.length()-8)+"."+"cntx";
                
                FileIn intervalsIn = new FileIn(pathFileOfIntervals);
                //for results
                int i=0;
                String line;
                FileOut fileOfContextsOut=null;
                
                fileOfContextsOut =	new FileOut(pathFileOfContexts, Global.encoding);
                Global.likesMainFrame.displayConsole("    display results in progress ...");
                Corpus corpus = Global.corpus;
                // skipComments supplies the first data line, and readLine supplies each later one
                // until it returns null.
                for (line = intervalsIn.skipComments();
                     line != null;
                     line = intervalsIn.readLine())
                    {
                        OffsetPair op = Util.readOffsetPair(line);
						Segmentable st;
                        if (corpus.isCorpusSegmented) {  
                            // The sentence lookup is given end-1, while makeKWIC below is given
                            // the raw end; a null result skips the interval.
                            st = corpus.getSentenceByOffset(op.getBegin(), op.getEnd()-1);
                            if (st==null) 
                                System.out.println("*****>>>***** bouclage évité en"+
                                                   " op.getBegin()="+op.getBegin()+
                                                   " etop.getEnd()="+op.getEnd());
                    
                        } else
                            st = corpus;
                        
                        
                        // In an unsegmented corpus the whole corpus is the identified unit, so st
                        // is only null after a failed sentence lookup.
                        if (st != null)
                            {
                             String s = corpus.giveShortAbsoluteIdentifier(st)+"\t"+
                                 corpus.makeKWIC(op.getBegin(),op.getEnd());
                             // Entries 0 to max-1 go into the list. When i equals max, those
                             // entries are pushed to the JList, bigR is set and i moves past max.
                             // The line at i == max and all later lines go only to the file.
                             if (i<max){
                                 results.add(new ContextResults(s,op));
                                 i++;}
                             else if (i==max)
                                 {resultJList.setListData(results);
                                  bigR=true;
                                  i++;}
                             // Each line is flushed as soon as it is written.
                             fileOfContextsOut.println(s);
                             fileOfContextsOut.flush();
                            }  
                        
                    } 											                       
                fileOfContextsOut.close();
                intervalsIn.close();
                System.out.println("*****>>>>>>>>>>> après fin while bigR="+bigR );
                // With more than max lines the whole contexts file is shown in a text frame;
                // otherwise the collected list fills the JList.
                if(bigR) {
                    Font f = new Font("Courier", Font.PLAIN, 12);
                    BufferedTextFrame btf = Util.displayOneFileAsLongText
                        (pathFileOfContexts,
                         "The new file"," transduction results: ");
                    btf.setFont(f);
                }else 
                    resultJList.setListData(results);
                
                Global.likesMainFrame.displayConsole("    display finished");
            } 
        catch (IOException ioe)	{
            // Any read or write failure is passed to Util.handleException with this frame as
            // owner.
            Util.handleException(this, ioe, true);
        }
	
        
    }
    
    /**
     * Reacts only to left-button clicks whose click count is above one.
     */
    private class DoubleClickListener extends MouseAdapter{
        
        
        private ContextsFrame frame;
        
        public DoubleClickListener(ContextsFrame frame) {
            this.frame = frame;
        }

        public void mouseClicked(MouseEvent e) {
            if (e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() > 1) {
                Object obj = resultJList.getSelectedValue();
                if (obj instanceof ContextResults) {
                    OffsetPair op =( (ContextResults) obj).getOp_result();
                    Vector<Segment> segmentsToSee = new Vector<Segment>();
                    
                    Corpus corpus = Global.corpus;
                    // This lookup uses the raw end, unlike the end-1 in printResults. A found
                    // sentence gives a Word-level segment; otherwise a Sentence-level one is
                    // built.
                    if (corpus.isCorpusSegmented &&
                        (corpus.getSentenceByOffset(op.getBegin(),op.getEnd()))!=null) 
                        // sentence entirely in the results
                        
                        {segmentsToSee.add(new Segment(op,Word.class));}
                    else
                        {segmentsToSee.add(new Segment(op,Sentence.class));}
                    
                    
                    // to see the contexts after click
                    if (corpus.isCorpusSegmented)
                        new ContextsWindow("context window",corpus,segmentsToSee, false);
                    else
                        JOptionPane.showMessageDialog(Global.likesMainFrame,
                                                      "the corpus is not segmented *, sorry , the list is"+
                                                      " not clickable",
                                                      "warning window ", 
                                                      JOptionPane.INFORMATION_MESSAGE);
                    
                }
            }
        }
        
    }
    
    /**
     * Hides and disposes the frame on a closing event, but only when that event comes from this
     * frame.
     */
    class SymWindow extends java.awt.event.WindowAdapter
    {
        public void windowClosing(java.awt.event.WindowEvent event)
        {
            Object object = event.getSource();
            if (object == ContextsFrame.this)
                ContextsFrame_WindowClosing(event);
        }
    
        void ContextsFrame_WindowClosing(java.awt.event.WindowEvent event)
        {
            setVisible(false);
            dispose();
        }
    }
}
