package fr.valvolio.windows;

import fr.valvolio.likes.proglikes.Global;
import fr.valvolio.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;

//  Title:  LIKES

/*
    Main abstract class to show a list of items of type user objects.

    Gui : use a customizable clickable list (cf. ClickableVector) to show the list of items,
    to add or delete items of the list, and to search, collect, sort and save them
    through a popup menu. It also includes a custom cell renderer to show items.
*/

public abstract class ClickableListFrame extends JFrame implements UpdatableFrame{


  /** the vector used to hold the list of items shown*/
  protected  ClickableVector customList;


  /** the vector used to gather selected items*/
  protected   ClickableVector listForCollect;

  /** a reference to the frame associetd w listForCollect to be updated*/
  protected   UpdatableFrame  frameToUpdate;

  /** the list model used to hold the list of items shown*/
  protected   DefaultListModel  listModel;

  /** the label of items shown by this list*/
  protected String itemIdentifier;

  // whether the list is currently sorted in alphabetical order
  protected boolean alphabeticalOrder = true;

  protected    JTextArea textArea;
  protected JLabel countLabel ; // the displayer counter
  protected    JScrollPane jsp ;
  protected    JList itemList;
  protected    JButton closeBtn ;
  protected    JPopupMenu popup ;
  protected JMenuItem searchMenu, collectMenu,addMenu, delMenu , sortMenu, selectAllMenu, saveMenu ;

  /** the main Constructor of the clickable list frame
  * @param customList : the list of linked items
  * @param title: the frame title
  * @param itemIdentifier: the identifier of list items*/
  public ClickableListFrame(ClickableVector customList,String title,String itemIdentifier) {
    this.customList = customList ;
    this.itemIdentifier = itemIdentifier;
    setTitle(title);
    initGui(null,null); // not specific icon
   }

  public ClickableListFrame(ClickableVector customList,String title,String itemIdentifier,Image myIconImage,Font font) {
    this.customList = customList ;
    this.itemIdentifier = itemIdentifier;
    setTitle(title);
    initGui(myIconImage,font);
   }

   /** Called by the constructors to initialise the gui */
   private void  initGui (Image iconImage,Font font) {

     setSize(400,600);
     if (iconImage!=null)
        setIconImage(iconImage);
   GridBagLayout mainLayout = new GridBagLayout();
   getContentPane().setLayout(mainLayout);
   if ( customList==null) {
        countLabel = new JLabel( itemIdentifier + " 0");
    } else  {
        // This text, with no separator, is replaced at once by refreshList when customList is not
        // null. With a null list, " 0" stays.
        countLabel  =new JLabel( itemIdentifier + customList.size());
  }
   GridBagConstraints gBC1 = new GridBagConstraints();
   gBC1.gridx = 0; gBC1.gridy = 0;
   gBC1.fill = GridBagConstraints.HORIZONTAL;
   gBC1.gridwidth = GridBagConstraints.REMAINDER;
   getContentPane().add(countLabel,gBC1);


    textArea = new JTextArea();
    jsp = new JScrollPane(textArea);

     GridBagConstraints gBC2 = new GridBagConstraints();
     gBC2.gridx = 0; gBC2.gridy = 1;
     gBC2.fill=GridBagConstraints.BOTH;
     gBC2.gridwidth = GridBagConstraints.REMAINDER;
     textArea.setBackground(Color.white);
     textArea.setBorder(BorderFactory.createLineBorder(Color.white));
     textArea.setEditable(false);
     textArea.setWrapStyleWord(true);
     // A width of 0 lets the fill decide the width. With weighty left at 0, the info area stays 60
     // pixels high and the item list takes the extra height.
     jsp.setPreferredSize(new Dimension(0,60));
     jsp.setMinimumSize(new Dimension(0,60));
     getContentPane().add(jsp,gBC2);


     // add the item popupMenu
    popup =new JPopupMenu() ;
	searchMenu = new JMenuItem  ("Search "+ itemIdentifier);
	collectMenu = new JMenuItem  ("Collect "+ itemIdentifier);
	addMenu = new JMenuItem  ("Add "+ itemIdentifier);
	delMenu = new JMenuItem  ("Delete selection");
	sortMenu  = new JMenuItem  ("Sort list by freq");
	selectAllMenu  = new JMenuItem  ("select all");
	saveMenu = new JMenuItem  ("Save list");
	popup.add(searchMenu);
	popup.add(collectMenu);
	popup.addSeparator();
	popup.add(addMenu);
	popup.add(delMenu);
	popup.addSeparator();
	popup.add(sortMenu);
	popup.add(selectAllMenu);
	popup.addSeparator();
    popup .add(saveMenu);
  	popup.addSeparator();

	// associate listener
	searchMenu.addActionListener( new SearchListener());
	collectMenu.addActionListener( new CollectListener(this));
	addMenu.addActionListener( new AddListener(this));
	delMenu.addActionListener( new DelListener(this));
	sortMenu.addActionListener( new SortListener(this));
	saveMenu.addActionListener( new SaveListener(this));
    selectAllMenu.addActionListener( new SelectAllListener(this));
	 // add item list
    listModel=new DefaultListModel();
    itemList = new JList();
	itemList.setCellRenderer(new MyCellRenderer(font)) ;
	itemList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    itemList.setBackground(Color.lightGray);

    // jsp is reassigned here, so from now on the field refers to the item list's scroll pane.
    jsp = new JScrollPane(itemList);

     GridBagConstraints gBC0 = new GridBagConstraints();
     gBC0.gridx = 0; gBC0.gridy = 2;gBC0.gridwidth = 1;gBC0.gridheight = 1;
     gBC0.weightx = 1.0;gBC0.weighty =1.0; gBC0.fill=GridBagConstraints.BOTH;
     gBC0.gridwidth = GridBagConstraints.REMAINDER;
     getContentPane().add(jsp,gBC0);

    itemList.add(popup);
    itemList.addMouseListener(new ListClickListener());
    itemList.setModel(listModel);

    // Add the close button
      closeBtn = new JButton("Close") ;
    closeBtn.addActionListener(new CloseListener(this));
    JPanel panelBtn = new JPanel() ;
    panelBtn.add(closeBtn);

      GridBagConstraints gBC3 = new GridBagConstraints();
     gBC3.gridx = 0; gBC3.gridy = 3;;gBC3.gridwidth = 1;gBC3.gridheight = 1;
     gBC3.weightx = 1.0;gBC3.weighty =0.0; gBC3.fill=GridBagConstraints.HORIZONTAL;
     gBC3.gridwidth = GridBagConstraints.REMAINDER;
     getContentPane().add(panelBtn,gBC3);
     addWindowListener(new CloseWindowListener(this));

    // This runs from the superclass constructor, so a subclass's addToListModel is called before
    // that subclass's own field initializers have run.
    refreshList(); // the list content (jlist model) according to the new list model content (clickable vector)

    Util.openFrame(this,false);
   }

   /** A customized row to show items: */
  class MyCellRenderer extends JLabel  implements ListCellRenderer  {

    private Font font;

    public MyCellRenderer(Font font) {
        this.font=font;
       setOpaque(true);

     }
    public Component getListCellRendererComponent(
                          JList list,              // the list
                          Object value,            // value to display
                          int index,               // cell index
                          boolean isSelected,      // is the cell selected
                          boolean cellHasFocus) {  //does the cell have focus

        // Every model entry must be non-null, since toString is called on it. With a null font the
        // label keeps its default font.
        setText(value.toString());
        if (font!=null)
            setFont(font);
      	      setBackground(isSelected ? new Color(180,180,250) : Color.lightGray);
              return this;

    }
 }

  /** Called by clickableList customListner to refresh the list when it is updated*/
  protected void refreshList() {

    // The model is rebuilt from customList in order. Search, delete, collect and double-click use
    // the same index i in both, so addToListModel must add exactly one row per non-null element
    // and customList should hold no nulls.
    listModel.clear();
    if ( customList!=null) {
      for (int i=0;i<customList.size();i++) {
	      if ( customList.getElementAt(i)!=null)
			addToListModel(customList.getElementAt(i));
      }
   }
   refreshCountLabel();
  }

  protected void refreshCountLabel()  {
         if ( customList!=null){
          // Pluralizes the label. For example, "Word" gives "Words: 5" and "Items" gives "Items:
          // 5". itemIdentifier must be non-empty here, or charAt(-1) throws.
          if (itemIdentifier.charAt(itemIdentifier.length()-1)=='s')
            countLabel.setText(itemIdentifier+": "+ customList.size());
          else
           countLabel.setText(itemIdentifier + "s: "+ customList.size());
         }
  }

  public void updateFrame(){
    refreshList();
    refreshCountLabel();
  }

  /** Called by clickableList customListner (or by outside program) to show info-msg*/
  public void showTextInfo(String infoText) {
    textArea.append(infoText + "\n") ;
  }


  /** Called to add an object to the list model*/
  protected abstract void addToListModel(Object newObject);

  /** Called by save  menu*/
  public abstract String saveList();


  /* utilities*/

  /** Called before the popup menu is shown; does nothing by default */
  protected void activateUtilPopupMenuItems() {
  }

  /** Sets the label of the list items */
  protected void setItemIdentifier(String itemIdentifier) {
    this.itemIdentifier=itemIdentifier;
 }

  /** Called to create a new item */
  protected abstract Object createNewItem();

  /** Sets the list of items shown */
  public void setCustomList(ClickableVector customList) {
		// This does not refresh the display. Call updateFrame or refreshList afterwards.
		this.customList =customList;
  }

  public ClickableVector getCustomList() {
	return customList;
  }

  public void itemListDoubleClicked ()  {
	if ( customList!=null){
	  // getSelectedIndex gives -1 when nothing is selected, and the smallest index when several
	  // rows are selected. Either value is passed on unchanged.
	  customList.doubleClickedItemAction(itemList.getSelectedIndex());
  	}
  }

  /** Called by clickableList customListner */
  protected class ListClickListener extends MouseAdapter {
     public void mouseClicked(MouseEvent event) {
	  if (event.getClickCount() == 2)  {
	    itemListDoubleClicked ();
        }
      }
    // The popup trigger comes on press on Linux and macOS, on release on Windows.
    public void mousePressed(MouseEvent event) { mouseReleased(event); }
    public void mouseReleased(MouseEvent event) {
     if (event.isPopupTrigger()) {
        // This is a hook that lets subclasses enable or disable menu items before the popup shows.
        activateUtilPopupMenuItems();
        popup.show(itemList, event.getX(), event.getY());
     }
   }
  } //end class

  class SearchListener  implements ActionListener {
  public void actionPerformed(ActionEvent event) {
        String searchedText = JOptionPane.showInputDialog(null, "Find : ", "Search "+itemIdentifier,JOptionPane.WARNING_MESSAGE);
        if (searchedText!=null &&  searchedText.compareTo("")!=0) {
    	  for ( int i=0;i<customList.size();i++) {
            // The match is a case-sensitive prefix test that stops at the first match in list
            // order. For example, "ab" finds "abc" but not "Abc". A cancelled or empty input skips
            // the search.
            if ( customList.getElementAt(i).toString().startsWith (searchedText)){
              itemList.setSelectedIndex(i);
              itemList.ensureIndexIsVisible(i);
              return;
            }
	       }
          JOptionPane.showMessageDialog(  Global.likesMainFrame , " sorry the item is not in the list ") ;
        }
    }

  } //end class
 protected class  CloseListener implements ActionListener {
    private ClickableListFrame frm;

    public CloseListener (ClickableListFrame frm) {
        this.frm=frm;
    }

public void actionPerformed(ActionEvent e) {
    // This calls the enclosing frame's dispose().
    dispose();
   } // end of actionPerf
 } // end of class CloseListener

  /** Window close listener */
  private class CloseWindowListener extends WindowAdapter {
    ClickableListFrame frm;

    public CloseWindowListener(ClickableListFrame frm) {
        this.frm=frm;
    }

    public void windowClosing(WindowEvent e)  {
        dispose();
   }
  }

/** called by ClickableList customListener to collect selected items */
  protected class   CollectListener implements ActionListener {
    private ClickableListFrame frm;

    public CollectListener(ClickableListFrame frm) {
        this.frm=frm;
    }

    public void actionPerformed(ActionEvent e) {
	  if (  listForCollect!=null) {
        for (int i=0; i < listModel.size(); i++) {
	      if ( itemList.isSelectedIndex (i)) {
	        // Items already present according to indexOf are reported rather than added twice. The
	        // frame is disposed after any new item is collected, but the loop still finishes over
	        // the selection.
	        if ( listForCollect.indexOf(customList.getElementAt(i))==-1) {
	         listForCollect.addElement(customList.getElementAt(i));
             if (frameToUpdate!=null)
                frameToUpdate.updateFrame();
	         showTextInfo(  customList.getElementAt(i) + " collected");
	         frm.dispose();
           }
          else {
	         showTextInfo(customList.getElementAt(i) + " has been already collected");
	      }
  	    }
      }
    }
   }
  }

      /** called  by ClickableList customListener add a new item to the list */
  protected class  AddListener implements ActionListener {
    private ClickableListFrame frm;

    public AddListener(ClickableListFrame frm) {
        this.frm=frm;
    }

    public void actionPerformed(ActionEvent e) {
	   // A null result means no item was created, and nothing is added. The row and the element
	   // are both appended at the end, which keeps indices aligned.
	   Object newItem=createNewItem();
       if ( newItem!=null) {
	     addToListModel(newItem);
         customList.addElement(newItem);
         refreshCountLabel();
	   }
   }
  }

   /** called from ClickableList customListner to delete/remove selected items to the list */
  protected class   DelListener implements ActionListener {
         private ClickableListFrame frm;

 public DelListener (ClickableListFrame frm) {
     this.frm=frm;
 }

 public void actionPerformed(ActionEvent e) {
        // After a removal the later rows shift down and their selection shifts with them, so i is
        // stepped back to recheck the same slot. For example, with rows 2 and 3 selected, removing
        // 2 makes old row 3 the new row 2. Both lists are cut at the same index to stay aligned.
        for (int i=0; i < listModel.size(); i++) {
	      if ( itemList.isSelectedIndex (i)) {
            customList.removeElementAt(i);
            listModel.remove(i);
            i--;
          }
       }
    refreshCountLabel();
 }
  }
   /** called from ClickableList customListner to sort the items in the list */
  protected class   SortListener implements ActionListener {
       private ClickableListFrame frm;

    public SortListener (ClickableListFrame frm) {
        this.frm=frm;
    }

    public void actionPerformed(ActionEvent e) {

    // This toggles the order. The menu text always names the order the next click will apply, and
    // refreshList then rebuilds the rows in the new order.
    if (frm.alphabeticalOrder) {
      customList.sortByFreq();
      frm.alphabeticalOrder=false;
      frm.sortMenu.setText("Sort list by alpha");
       frm.showTextInfo("List sorted by frequency order");
    } else {

      customList.sortByAlpha();
      frm.alphabeticalOrder=true;
      frm.sortMenu.setText("Sort list by freq");

      frm.showTextInfo("List sorted by  alphabetical order");
	 }
 	 refreshList();
    }
  }


   /**  called by ClickableList customListener to select all items */
  protected class SelectAllListener implements ActionListener {
    private ClickableListFrame frm;

    public SelectAllListener(ClickableListFrame frm) {
        this.frm=frm;
    }

    public void actionPerformed(ActionEvent e) {
     itemList.setSelectionInterval(0,listModel.size()-1);
   }
   }

   /** called by ClickableList customListener to save items*/
  protected class   SaveListener implements ActionListener {
    private ClickableListFrame frm;

    public SaveListener(ClickableListFrame frm) {
        this.frm=frm;
     }

    public void actionPerformed(ActionEvent e) {
    // "List saved" is shown whatever string saveList returns.
    saveList();
    frm.showTextInfo("List saved");
    refreshList();
   }
  }

}
