/*
 * Shows an editable text area listing lemmas, one per line, and normalises it by reading the lines
 * into a SortableDataVector that display sorts, deduplicates and writes back. Import builds a
 * SegInContextsList for each line, merging the lists of several space-separated lemmas, and opens
 * a ListResultsWindow with the combined result when it has fewer than 10000 entries. Save for
 * corpus normalises the same way and then writes the text to a chosen file. All five buttons share
 * one SymAction that dispatches by event source, and jbInit, called at the end of the constructor,
 * places the buttons in a bottom panel and the text area in a scroll pane.
 */
package fr.valvolio.likes.windows;

import fr.valvolio.likes.proglikes.Corpus;
import fr.valvolio.likes.proglikes.Global;
import fr.valvolio.likes.proglikes.SegInContextsList;
import fr.valvolio.util.FileIn;
import fr.valvolio.util.FileOut;
import fr.valvolio.util.SortableDataVector;
import fr.valvolio.util.Util;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

	public class ImportationWindow extends JFrame {

		/**
		 * Current normalised list; replaced each time the text area is read back.
		 */
		SortableDataVector sortableList;
		String fileName;
		FileIn lfi;
		Corpus crps;
		String pathSeparator=System.getProperty("file.separator");

	    JButton sortButton = new JButton();
	    JButton importToLikesButton = new JButton();
	    JButton quitbutton = new JButton();
		BorderLayout borderLayout1 = new BorderLayout();
		JPanel panel1 = new JPanel();
		JButton cancelbutton1 = new JButton();
		JButton saveForCorpusButton= new JButton();
		JScrollPane jScrollPane1 = new JScrollPane();
		JTextArea textArea2 = new JTextArea();


		public ImportationWindow() {
			this.setIconImage(Global.iconLiia);
			this.setTitle("Importation Window");
			setVisible(false);
			setSize(400, 600);

			sortButton.setActionCommand("button");
			sortButton.setText("sort");
			this.getContentPane().add(sortButton);

			importToLikesButton.setActionCommand("button");
			importToLikesButton.setText("Import to Likes");
			importToLikesButton.setBounds(60, 424, 60, 24);
			this.getContentPane().add(importToLikesButton);

			quitbutton.setActionCommand("button");
			quitbutton.setText("Quit");
			quitbutton.setBounds(192, 424, 48, 24);
			this.getContentPane().add(quitbutton);

			// Replaces the text area created with the field, so jbInit places this new instance in
			// the scroll pane.
			textArea2 = new JTextArea("", 0, 0);
			textArea2.setBounds(0, 0, 414, 410);
			this.getContentPane().add(textArea2);


			// A single listener serves every button and picks the action from the event source.
			SymAction lSymAction = new SymAction();

			addWindowListener(new SymWindow());

			quitbutton.addActionListener(lSymAction);

			importToLikesButton.addActionListener(lSymAction);

			sortButton.addActionListener(lSymAction);

			cancelbutton1.addActionListener(lSymAction);

			saveForCorpusButton.addActionListener(lSymAction);

			 // A failure in jbInit is printed and construction still finishes, creating an empty
			 // list.
			 try {
			      jbInit();
			    }
			    catch(Exception e) {
			      e.printStackTrace();
			    }

			sortableList = new SortableDataVector();

		}

		/**
		 * Every setVisible call first moves the window to (50, 50); myShow places it at (a, a) and
		 * calls the superclass directly to skip that.
		 */
		public void setVisible(boolean isVisible) {
			setLocation(new java.awt.Point(50, 50));
			super.setVisible(isVisible);
		}

		public void myShow(int a) {
			setLocation(new java.awt.Point(a, a));
			super.setVisible(true);

		}

		void ImportationWindow_WindowClosing(WindowEvent evt) // fermer
		// importationWindow
		{
			this.dispose();
		}

		void quitbutton_Action(ActionEvent evt) // fermer importationWindow
		{
			this.dispose();
			
		}
		
		void cancelbutton_Action(ActionEvent evt) // fermer importationWindow
		{
			this.dispose();
			
		}
		
		
		void sortbutton_Action(ActionEvent evt) // sort
		// displaySortedList
	       
		{
			// Reads the edited lines back, then display sorts, deduplicates and rewrites them.
			sortableList = Util.readListInTextArea(textArea2);
			display(sortableList);
		}

		/**
		 * pour sauver et remettre a jour sans changer la format
		 */

		void saveAndUpdateSortableList(String currentName) {
		      try {
		           System.out.println(" WWWWWW saveAndUpdateSortableList currentName=" + currentName);
		           // The file receives the text as display normalised it, not as the user typed
		           // it.
		           sortableList = Util.readListInTextArea(textArea2);
		           display(sortableList);
		             // Save edited file
		            FileOut lFO = new FileOut( currentName, Global.encoding, false);
		            lFO.println(textArea2.getText());
		            lFO.close();
		            Util.printLog(" Save current filter in file " + currentName, true);

		          }
		          catch( IOException e1 )  {
		            System.out.println("Exception ds les IO Dans ImportationWindow");
		            Util.handleException( e1, true );
		          }

		      		}


		void importToLikesButton_Action(ActionEvent evt)
		{
			sortableList = Util.readListInTextArea(textArea2);
			
			// et on remet au bon format
			display(sortableList);


		    SegInContextsList segInContextsList = new SegInContextsList();

			Vector<SegInContextsList> segInContextsListVector = new Vector<SegInContextsList>();

			String currentString;

			// the window below shows the forms found for every line
			SegInContextsList importedList = new SegInContextsList();
			for (int i = 0; i < sortableList.size(); i++) {

				currentString = (String) sortableList.get(i);
				currentString = currentString.trim();
				// A trimmed line without a space holds a single lemma.
				int indexnn =  currentString.indexOf(" ");

				if( indexnn != -1){ // plusieurs lemmes : on fusionne leurs listes

			 		StringTokenizer st1 = new StringTokenizer( currentString , " ");

					currentString = st1.nextToken();
					currentString = currentString.trim();

			        // The first lemma's list starts the merge; for a line "a b c" the lists for a,
			        // b and c are merged in turn.
			        SegInContextsList lemmaList = SegInContextsList.makeSegInContextsListFromALemma(currentString);
			        segInContextsList = lemmaList;

				    while ((st1.hasMoreTokens())) {

			            	currentString = st1.nextToken();
			            	currentString = currentString.trim();

			            	SegInContextsList segInContextsListTmp = SegInContextsList.makeSegInContextsListFromALemma(currentString);

			            	// A lemma that yields no list stops merging for this line, keeping
			            	// what was merged so far.
			            	if( segInContextsListTmp == null){
			            		break;
			            	}

			            	lemmaList = SegInContextsList.mergeSeqList(lemmaList, segInContextsListTmp);
			            	segInContextsList = lemmaList;
			            }

			  	}else{ // il ny a que le lemme

					segInContextsList = SegInContextsList.makeSegInContextsListFromALemma(currentString);

			  	}
				// Lines whose lemma list is null add nothing to the result.
				if (segInContextsList != null) {
					importedList.addAll(segInContextsList);
				}
			}

			Font myFont = new Font(Global.font, Font.PLAIN, Global.fontSize );

			// With 10000 entries or more no result window is opened.
			if( importedList.size() < 10000) {
		      		new ListResultsWindow("Forms list", importedList, Global.corpus, " New Forms", Global.iconLiia, myFont);
			}

		}

		/**
		 * Saves the list under a name chosen in the result folder of the corpus; a cancelled
		 * chooser saves nothing.
		 */
		void saveForCorpusButton_Action(ActionEvent evt){
			JFileChooser chooser = new JFileChooser(Global.getResultDirectory(Global.corpus.getCorpusName()));
			if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION)
				saveAndUpdateSortableList(chooser.getSelectedFile().getPath());
		}


		void displayLine(String line) {
			textArea2.append((line + "\n"));
		}

		void clearTextArea()  {
			// Replacing the range from 0 to the full length empties the area before the normalised
			// list is appended.
			int length = textArea2.getText().length();
			textArea2.replaceRange( "", 0, length  );
		}

		public void display(SortableDataVector sortableList) {
            		
			// The passed vector becomes the current list and is sorted and deduplicated in place,
			// so the caller's vector changes too.
			this.sortableList = sortableList;
			this.sortableList.quickSortCollAlpha();
			this.sortableList.removeDuplicates();
			
			clearTextArea();
			
			StringBuffer lLine = this.sortableList.toStringBuffer();
			textArea2.append((lLine.toString() ));
			
		}

		/* display again */
		public synchronized void display() {
			// Redisplays the current list without reading the text area again.
			display(sortableList);
		}

		  private void jbInit() throws Exception {
		    this.getContentPane().setLayout(borderLayout1);
		    this.quitbutton.setText("quit");
		    this.sortButton.setText("sort");
		    this.cancelbutton1.setText("cancel");
		    this.saveForCorpusButton.setText("save for corpus");

		    // Adding the buttons to panel1 takes them out of the content pane, since a component
		    // has only one parent.
		    panel1.add(importToLikesButton, null);
		    panel1.add(sortButton, null);
		    panel1.add(cancelbutton1, null);
		    panel1.add(quitbutton, null);
		    panel1.add(saveForCorpusButton, null);
		    this.getContentPane().add(jScrollPane1, BorderLayout.CENTER);
		    jScrollPane1.getViewport().add(textArea2, null);
		    this.getContentPane().add(panel1, BorderLayout.SOUTH);
		  }
		  
			class SymAction implements ActionListener {
				public void actionPerformed(ActionEvent event) {
					Object object = event.getSource();

					// Identity comparison on the source selects the matching action method.
					if (object == quitbutton) {
						quitbutton_Action(event);
					} else if (object == sortButton) {
						sortbutton_Action(event);
					} else if (object == importToLikesButton) {
						importToLikesButton_Action(event);
					} else if (object == cancelbutton1) {
						cancelbutton_Action(event);
					} else if (object == saveForCorpusButton) {
						saveForCorpusButton_Action(event);
					}
				}
			}

			class SymWindow extends WindowAdapter {
				public void windowClosing(WindowEvent event) {
					Object object = event.getSource();
					// Only closing this window itself disposes it.
					if (object == ImportationWindow.this) {
						ImportationWindow_WindowClosing(event);
					}
				}
			}



	}
