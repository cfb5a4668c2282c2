/*
 * Swing side panel of mode toggles and action buttons for editing a graph of boxes held by a
 * FrameForGraph, with all graph state reached through ffg.zoneOfGraph. The mode methods set a few
 * flags here and write ffg.zoneOfGraph.EDITING_MODE: 0 for normal, 2 for normal box creation, 3
 * for terminal box creation, 5 for transitions. When originBox and endBox are set through the
 * setters, drawTransition links them and then either returns to normal mode or chains to the next
 * box. The remove buttons edit graphBoxes in place after saving an undo snapshot. The alignment
 * buttons align the boxes and then return to normal mode.
 */
package fr.valvolio.autom.grapher.gui;

import fr.valvolio.autom.grapher.Autgrapherutil;
import fr.valvolio.autom.grapher.BoxOfGraph;
import fr.valvolio.autom.grapher.Transition;
import fr.valvolio.autom.grapher.UndoRedo;
import fr.valvolio.util.Util;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class ToolBoxPanel extends JPanel
	{
	private static final long serialVersionUID = -1730839562013494319L;
	/**
	 * Owning frame; its zoneOfGraph holds the box list, the editing mode and the label that these
	 * methods read and change.
	 */
	private FrameForGraph ffg;
	/**
	 * When true, each drawn transition makes its end box the next origin, so boxes are linked one
	 * after another.
	 */
	private boolean multipleTransition;
	/**
	 * When true, drawTransition returns to normal mode after adding a single transition.
	 */
	private boolean onceTransition;
	/**
	 * Set only by create1TerminalBoxes and cleared by the normal modes; read back through
	 * getOnceTerminalBox.
	 */
	private boolean onceTerminalBox;
	private boolean onceNormalBox;
	/**
	 * Ends of the pending transition; every mode change sets both back to null so no half-chosen
	 * link survives the switch.
	 */
	private BoxOfGraph originBox;
	private BoxOfGraph endBox;
	
	Border border1 = BorderFactory.createLineBorder(SystemColor.controlText,2);
	JPanel normalModePanel = new JPanel();
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	JPanel transitionsPanel = new JPanel();
	GridBagLayout gridBagLayout2 = new GridBagLayout();
	JPanel creationPanel = new JPanel();
	GridBagLayout gridBagLayout3 = new GridBagLayout();
	JPanel removingPanel = new JPanel();
	GridBagLayout gridBagLayout4 = new GridBagLayout();
	JLabel transitionsOnlyRemoveLabel = new JLabel();
	JPanel alignPanel = new JPanel();
	GridBagLayout gridBagLayout5 = new GridBagLayout();
	JButton verticalButton = new JButton();
	JButton horizontallButton = new JButton();
	GridBagLayout gridBagLayout6 = new GridBagLayout();
	Border border2 = BorderFactory.createEtchedBorder(EtchedBorder.RAISED,Color.white,new Color(148,145,140));
	/**
	 * The titled borders get a smaller font in jbInit; border16 is the one used on the transitions
	 * panel.
	 */
	TitledBorder border3 = new TitledBorder(border2,"Modes");
	Border border4 = BorderFactory.createEmptyBorder();
	Border border5 = new TitledBorder(border4,"Transitions");
	Border border6 = BorderFactory.createEtchedBorder(EtchedBorder.RAISED,Color.white,new Color(148,145,140));
	TitledBorder border7 = new TitledBorder(border6,"Creation");
	Border border8 = BorderFactory.createEtchedBorder(Color.white,new Color(148,145,140));
	Border border9 = new TitledBorder(border8,"Boxes");
	Border border10 = BorderFactory.createEtchedBorder(EtchedBorder.RAISED,Color.white,new Color(148,145,140));
	TitledBorder border11 = new TitledBorder(border10,"Remove selection");
	Border border12 = BorderFactory.createEtchedBorder(EtchedBorder.RAISED,Color.white,new Color(148,145,140));
	TitledBorder border13 = new TitledBorder(border12,"Alignement");
	Border border14 = BorderFactory.createEmptyBorder();
	Border border15 = BorderFactory.createEtchedBorder(EtchedBorder.RAISED,Color.white,new Color(148,145,140));
	TitledBorder border16 = new TitledBorder(border15,"Transitions");
	JToggleButton normalToggleButton = new JToggleButton();
	JToggleButton join2ToogleButton = new JToggleButton();
	JToggleButton joinNToggleButton = new JToggleButton();
	Border border17 = BorderFactory.createEtchedBorder(EtchedBorder.RAISED,Color.white,new Color(148,145,140));
	TitledBorder border18 = new TitledBorder(border17,"Boxes");
	JToggleButton create1ToggleButton = new JToggleButton();
	JToggleButton createNToggleButton = new JToggleButton();
	JToggleButton create1TerminalToggleButton = new JToggleButton();
	JButton removeAllButton = new JButton();
	JButton removeTransButton = new JButton();
	/**
	 * Makes the six mode toggles mutually exclusive; the remove and align buttons are plain
	 * JButtons outside the group.
	 */
	private ButtonGroup toggleGroup = new ButtonGroup();
	
	public ToolBoxPanel(FrameForGraph ffg)
		{
		super();
		this.ffg=ffg;
		try
			{
			// Components must be configured before listeners are attached and the toggles are
			// grouped.
			jbInit();
			addActionListener();
			groupToggleButton();
		
			// setSelected changes only how the button looks and fires no ActionEvent, so
			// normalMode is not run here and the flags keep their default false.
			normalToggleButton.setSelected(true);
			}
		catch(Exception e)
		{
			// Any exception thrown while building the panel is passed to Util.handleException
			// rather than out of the constructor.
			Util.handleException(e,true);
		}
		
		}
	
	private void addActionListener()
		{
		// One listener is shared by all ten buttons and tells them apart by their event source.
		SymAction action=new SymAction();
		normalToggleButton.addActionListener(action);
		joinNToggleButton.addActionListener(action);
		join2ToogleButton.addActionListener(action);
		
		
		
		create1ToggleButton.addActionListener(action);
		createNToggleButton.addActionListener(action);
		create1TerminalToggleButton.addActionListener(action);
		
		removeTransButton.addActionListener(action);
		removeAllButton.addActionListener(action);
		
		horizontallButton.addActionListener(action);
		verticalButton.addActionListener(action);
		}
	
	
	/**
	 * Stacks the sub-panels in one column: normal mode at row 1, creation at row 2, transitions at
	 * row 3, removal at row 4 and alignment at row 5. Row 0 is left empty. Every panel has weighty
	 * 0.2 except removal, which has 0.
	 */
	private void jbInit() throws Exception
		{
		this.setBorder(border14);
		this.setLayout(gridBagLayout6);
		normalModePanel.setLayout(gridBagLayout1);
		transitionsPanel.setLayout(gridBagLayout2);
		creationPanel.setLayout(gridBagLayout3);
		removingPanel.setLayout(gridBagLayout4);
		
		alignPanel.setLayout(gridBagLayout5);
		// The field names and labels are crossed: horizontallButton reads Vertical and calls
		// alignCenterX, while verticalButton reads Horizontal and calls alignCenterY.
		horizontallButton.setToolTipText("Choose the boxes to align vertically");
		horizontallButton.setMargin(new Insets(2, 8, 2, 8));
		horizontallButton.setText("Vertical");
		verticalButton.setToolTipText("Choose the boxes to align horizontally");
		verticalButton.setMargin(new Insets(2, 2, 2, 2));
		verticalButton.setText("Horizontal");
		
		
		normalModePanel.setBorder(border3);
		transitionsPanel.setBorder(border16);
		removingPanel.setBorder(border11);
		alignPanel.setBorder(border13);
		normalToggleButton.setToolTipText("Choose this mode to select, modify boxes");
		normalToggleButton.setText("Normal");
		join2ToogleButton.setToolTipText("Chooce this mode to select the origin, end box and switch to normal mode after");
		join2ToogleButton.setText("Join 2");
		
		joinNToggleButton.setToolTipText("Chooce this mode to link n boxes");
		joinNToggleButton.setText("Join n");
		creationPanel.setBorder(border18);
		create1ToggleButton.setToolTipText("Choose this mode to create one normal box and swith to normal mode after");
		create1ToggleButton.setText("Create 1");
		createNToggleButton.setToolTipText("Create n normal boxes");
		createNToggleButton.setText("Create n");
		create1TerminalToggleButton.setToolTipText("Create one terminal box, and swith to normal mode after");
		create1TerminalToggleButton.setMargin(new Insets(2, 10, 2, 10));
		create1TerminalToggleButton.setText("Cr 1 Term");
		removeAllButton.setMaximumSize(new Dimension(90, 25));
		removeAllButton.setToolTipText("Select the boxes and chooce this button to delete the boxes and the transitions.");
		removeAllButton.setMargin(new Insets(2, 6, 2, 6));
		removeAllButton.setText("Box & Trans");
		removeTransButton.setToolTipText("Chooce the boxes and delete only the transitions between.");
		removeTransButton.setMargin(new Insets(2, 10, 2, 10));
		removeTransButton.setText("Only Trans");
		
		// Style 0 is Font.PLAIN, so the group titles are plain 10-point Dialog.
		Font font=new Font("Dialog",0,10);
		border11.setTitleFont(font);
		border18.setTitleFont(font);
		border3.setTitleFont(font);
		border16.setTitleFont(font);
		border13.setTitleFont(font);
		border7.setTitleFont(font);
		
		
		this.add(alignPanel,new GridBagConstraints(0, 5, 1, 1, 1.0, 0.2
		    ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		this.add(normalModePanel,new GridBagConstraints(0, 1, 1, 1, 1.0, 0.2
		    ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		this.add(transitionsPanel,new GridBagConstraints(0, 3, 1, 1, 1.0, 0.2
		    ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		this.add(creationPanel,new GridBagConstraints(0, 2, 1, 1, 1.0, 0.2
		    ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		this.add(removingPanel,new GridBagConstraints(0, 4, 1, 1, 1.0, 0.0
		    ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 1, 1));
		normalModePanel.add(normalToggleButton,new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
        ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		transitionsPanel.add(join2ToogleButton,new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
        ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		transitionsPanel.add(joinNToggleButton,new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
        ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		creationPanel.add(createNToggleButton,new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
        ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		creationPanel.add(create1TerminalToggleButton,new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
        ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		creationPanel.add(create1ToggleButton,new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
        ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		removingPanel.add(removeAllButton,new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
        ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		removingPanel.add(removeTransButton,new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
    ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		alignPanel.add(horizontallButton,new GridBagConstraints(0, 1, 1, 1, 0.2, 0.0
    ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		alignPanel.add(verticalButton,new GridBagConstraints(0, 0, 1, 1, 0.2, 0.0
    ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		}
	
	/**
	 * Resets every flag and both pending ends, clears the selection and sets EDITING_MODE to 0. It
	 * also reselects the Normal toggle, so the toolbar stays in step when this is called from
	 * code, as drawTransition and the align buttons do.
	 */
	public void normalMode()
		{
		normalToggleButton.setSelected(true);
		ffg.unSelectAll();
		this.onceNormalBox=false;
		this.onceTerminalBox=false;
		this.multipleTransition=false;
		this.onceTransition=false;
		originBox=null;
		endBox=null;
		ffg.zoneOfGraph.EDITING_MODE=0;
		}
	
	/**
	 * Like normalMode, but keeps the current selection. It puts the box's text into the zone label
	 * and selects all of that text, so typing replaces it. box must not be null.
	 */
	public void normalModeWithoutDeselect(BoxOfGraph box)
		{
		ffg.zoneOfGraph.setLabel(box.getBoxText());
		normalToggleButton.setSelected(true);
		this.onceNormalBox=false;
		this.onceTerminalBox=false;
		this.multipleTransition=false;
		this.onceTransition=false;
		originBox=null;
		endBox=null;
		ffg.zoneOfGraph.EDITING_MODE=0;
		ffg.zoneOfGraph.getLabel().selectAll();
		}
	
	/**
	 * Shares EDITING_MODE 5 with transitionsMultipleMode. Only onceTransition and
	 * multipleTransition decide what drawTransition does after a link is made.
	 */
	public void join1TransitionMode()
		{
		ffg.unSelectAll();
		this.onceTransition=true;
		this.multipleTransition=false;
		ffg.zoneOfGraph.EDITING_MODE=5;
		originBox=null;
		endBox=null;
		}
	
	public void transitionsMultipleMode()
		{
		ffg.unSelectAll();
		this.multipleTransition=true;
		this.onceTransition=false;
		ffg.zoneOfGraph.EDITING_MODE=5;
		originBox=null;
		endBox=null;
		}
	
	/**
	 * Uses the same EDITING_MODE 2 as create1NormalBox. Leaving onceNormalBox false is what marks
	 * several boxes rather than one.
	 */
	public void createNNormalBoxes()
		{
		ffg.unSelectAll();
		this.onceNormalBox=false;
		this.multipleTransition=false;
		this.onceTransition=false;
		this.multipleTransition=false;
		ffg.zoneOfGraph.EDITING_MODE=2;
		}
	
	public void create1NormalBox()
		{
		// Selecting the toggle here keeps the button group in step when this mode is entered from
		// code.
		create1ToggleButton.setSelected(true);
		ffg.unSelectAll();
		this.onceNormalBox=true;
		this.onceTerminalBox=false;
		this.onceTransition=false;
		this.multipleTransition=false;
		ffg.zoneOfGraph.EDITING_MODE=2;
		}
	
	/**
	 * Terminal creation has its own EDITING_MODE 3, and onceTerminalBox marks it as a single-box
	 * mode.
	 */
	public void create1TerminalBoxes()
		{
		ffg.unSelectAll();
		this.multipleTransition=false;
		this.onceTransition=false;
		this.onceTerminalBox=true;
		ffg.zoneOfGraph.EDITING_MODE=3;
		}
	
	/**
	 * Counts the boxes whose node type is 1 by scanning the whole list. For a graph with types 0,
	 * 2, 1 and 1 it returns 2.
	 */
	public int getNbFinalBox()
		{
		int nb= 0;
		for(int j=0;j<ffg.zoneOfGraph.graphBoxes.size();j++)
			{
			// node type 1 is a terminal box
			if((ffg.zoneOfGraph.graphBoxes.get(j)).getNodeType()==1)
				{
				nb++;
				}
			}
		return nb;
		}
	
	/**
	 * Deletes every selected box except the initial box. It also removes each transition that
	 * points to a deleted box from every box in the graph; a deleted box's own outgoing
	 * transitions go with it.
	 */
	public void removeAllSelected()
		{	
			
		Vector graphBoxes=ffg.zoneOfGraph.graphBoxes;
		// The undo snapshot is taken before any change whenever the graph is not empty, even if
		// nothing is selected.
		if(!graphBoxes.isEmpty())
			addUndoRedo();
		// Counted once before the loop, so the graph always keeps one terminal box. If three
		// terminal boxes are all selected, the first two are deleted (3 to 2 to 1) and the third
		// only has its text reset.
		int nbFinal=getNbFinalBox();
		for(int i=0;i<graphBoxes.size();i++)
			{
			BoxOfGraph box=(BoxOfGraph)(graphBoxes.get(i));
				
			// node type 0 is the initial box, which is never removed
			if(box.isSelected==true && box.getNodeType()!=0)
				{
				if(box.getNodeType()==1)
					{
					if(nbFinal>1)
						{
						nbFinal--;
						for(int j=0;j<ffg.zoneOfGraph.graphBoxes.size();j++)
							{
							Vector trans=(ffg.zoneOfGraph.graphBoxes.get(j).transitions);
							for(int k=0;k<trans.size();k++)
								{
								if(((Transition)trans.get(k)).getTarget()== box)
									{
									trans.removeElementAt(k);
									k--;
									}
								}
	
							}
						graphBoxes.remove(i);
						// Stepping back after the removal keeps the next box, which has shifted
						// into slot i, from being skipped; k-- does the same for transitions.
						i--;
						}
					else
						{
						// the last terminal box is kept and only emptied
						box.setBoxText("<E>");
						}
					}
				else
					{
					
					for(int j=0;j<ffg.zoneOfGraph.graphBoxes.size();j++)
						{
						Vector trans=(ffg.zoneOfGraph.graphBoxes.get(j).transitions);
						for(int k=0;k<trans.size();k++)
							{
							if(((Transition)trans.get(k)).getTarget()== box)
								{
								trans.removeElementAt(k);
								k--;
								}
							}
						}
					graphBoxes.remove(i);
					i--;
					}
				}
			}
		// Marks the frame modified and repaints only when boxes remain.
		if(!graphBoxes.isEmpty())
			{
			ffg.setModified(true);
			ffg.zoneOfGraph.repaint();
			}
		}
	
	/**
	 * Returns the selected boxes other than the initial box (node type 0), in list order.
	 */
	private Vector<BoxOfGraph> getSelected()
		{
		Vector graphBoxes=ffg.zoneOfGraph.graphBoxes;
		Vector<BoxOfGraph> result=new Vector<BoxOfGraph>();
		for(int i=0;i<graphBoxes.size();i++)
			{
			BoxOfGraph box=(BoxOfGraph)(graphBoxes.get(i));
			if(box.getNodeType()!=0 && box.isSelected)
				{
				result.add(box);
				}
			}
		return result;
		}
	
	/**
	 * Counts the terminal boxes and shows a message box only when there are none.
	 */
	private void lastTerminalBox()
		{
		Vector graphBoxes=ffg.zoneOfGraph.graphBoxes;
		int nbFinal=0;
		for(int j=0;j<graphBoxes.size();j++)
			{
			if((((BoxOfGraph)graphBoxes.get(j)).getNodeType())==1)
				{
				nbFinal++;
				}
			}
		if(nbFinal==0)
			Autgrapherutil.msgBox(ffg,"No more terminal box is on the graph.","No terminal box found",0);
		}
	
	/**
	 * Called once from the constructor; Normal, the two join modes and the three create modes form
	 * one group.
	 */
	public void groupToggleButton()
		{
		toggleGroup.add(normalToggleButton);
		toggleGroup.add(join2ToogleButton);
		toggleGroup.add(joinNToggleButton);
		toggleGroup.add(create1ToggleButton);
		toggleGroup.add(createNToggleButton);
		toggleGroup.add(create1TerminalToggleButton);
		}
	
	/**
	 * Removes a transition only when both its source and its target are selected, so a selected
	 * box's link to itself is removed too. The undo snapshot is taken lazily before the first
	 * removal, so no snapshot is made when nothing matches. The frame is still marked modified and
	 * repainted either way.
	 */
	public void removeTransitionsSelected()
		{
		boolean isChanged=false;
		for(int j=0;j<ffg.zoneOfGraph.graphBoxes.size();j++)
			{
			BoxOfGraph box=ffg.zoneOfGraph.graphBoxes.get(j);
			if(box.isSelected)
				{
				for(int k=0;k<box.transitions.size();k++)
					{
					if(((BoxOfGraph)((Transition)(box.transitions.get(k))).getTarget()).isSelected)
						{
						if(isChanged==false)
							{
							addUndoRedo();
							isChanged=true;
							}
						box.transitions.remove(k);
						k--;
						}
					}
				}
			}
		ffg.setModified(true);
		ffg.zoneOfGraph.repaint();
		}
	
	/**
	 * Adds a link only when both ends are set, the origin is not terminal (type 1) and the end is
	 * not initial (type 0). Choosing the same box for both ends does nothing and leaves both ends
	 * in place.
	 */
	public void drawTransition()
		{
		System.out.println(">>origin :"+originBox);
		System.out.println(">>end :"+endBox);
		// a transition cannot leave a terminal box nor enter the initial box
		if(originBox!=null && endBox!=null && originBox.getNodeType()!=1 && endBox.getNodeType()!=0)
			{
			if(originBox!=endBox)
				{
				addUndoRedo();
				originBox.addTransitionTo(endBox);
				ffg.zoneOfGraph.repaint();
			    ffg.setModified(true);
			    if(onceTransition==true)
			    	{
					normalMode();
					}
				else
					{
					// In chain mode the end becomes the next origin, so clicking A, B, C makes A
					// to B and then B to C. A terminal end stops the chain, because no transition
					// may leave it.
					if(multipleTransition==true)
						{
						if(endBox.getNodeType()==1)
							{
							normalMode();
							}
						else
							{
							originBox.isSelected=false;
							originBox=endBox;
							endBox=null;
							}
						}
					}
				}
			}
		else
			{
			// If the initial box was picked as the end, it is unselected and dropped while the
			// origin is kept, so another end can be chosen.
			if(endBox.getNodeType()==0)
				{
				endBox.isSelected=false;
				endBox=null;
				}
			} 
		}
	
	/**
	 * Saves a copy of the box list through the frame's UndoRedo before a change; nothing is
	 * recorded when the frame has none.
	 */
	private void addUndoRedo()
		{
		UndoRedo undod=ffg.getUndoRedo();
		if(undod !=null)
			{
				undod.addUndoGraphBoxes(ffg.zoneOfGraph.graphBoxes);
			}
		}
	
	/**
	 * @return Returns the originBox.
	 */
	public BoxOfGraph getOriginBox()
		{
		return originBox;
		}
	
	/**
	 * @param originBox The originBox to set.
	 */
	public void setOriginBox(BoxOfGraph originBox)
		{
		// drawTransition acts only once both originBox and endBox are non-null, so both ends
		// should be set before it is called.
		this.originBox = originBox;
		}
	
	/**
	 * @return Returns the endBox.
	 */
	public BoxOfGraph getEndBox()
		{
		return endBox;
		}
	
	/**
	 * @param endBox The endBox to set.
	 */
	public void setEndBox(BoxOfGraph endBox)
		{
		this.endBox = endBox;
		}
	
	/**
	 * @return Returns the multipleTransition.
	 */
	public boolean getMultipleTransition()
		{
		return multipleTransition;
		}
	
	/**
	 * @param multipleTransition The multipleTransition to set.
	 */
	public void setMultipleTransition(boolean multipleTransition)
		{
		this.multipleTransition = multipleTransition;
		}
	
	/**
	 * @param onceTransition The onceTransition to set.
	 */
	public void setOnceTransition(boolean onceTransition)
		{
		this.onceTransition = onceTransition;
		}
	
	/**
	 * @return Returns the onceTransition.
	 */
	public boolean getOnceTransition()
		{
		return onceTransition;
		}
	
	/**
	 * @return Returns the onceTerminalBox.
	 */
	public boolean getOnceTerminalBox()
		{
		return onceTerminalBox;
		}
	
	/**
	 * @param onceTerminalBox The onceTerminalBox to set.
	 */
	public void setOnceTerminalBox(boolean onceTerminalBox)
		{
		this.onceTerminalBox = onceTerminalBox;
		}
	
	/**
	 * @return Returns the onceNormalBox.
	 */
	public boolean getOnceNormalBox()
		{
		return onceNormalBox;
		}
	
	
	class SymAction implements ActionListener
		{
		@Override
		public void actionPerformed(ActionEvent event)
			{
			// Buttons are matched by reference against the fields, so only these ten instances are
			// handled; any other source is ignored.
			Object object=event.getSource();
			
			if(object==normalToggleButton)
				normalMode();
			else if(object==join2ToogleButton)
				join1TransitionMode();
			else if(object==joinNToggleButton)
				transitionsMultipleMode();
			else if(object==create1ToggleButton)
				create1NormalBox();
			else if(object==createNToggleButton)
				createNNormalBoxes();
			else if(object==create1TerminalToggleButton)
				create1TerminalBoxes();
			else if(object==removeTransButton)
			    removeTransitionsSelected();
			else if(object==removeAllButton)
				removeAllSelected();
			else if(object==verticalButton)
				{
				// The alignment runs before normalMode, which unselects all boxes; reversing the
				// two calls would leave no selection to align.
				ffg.zoneOfGraph.alignCenterY();
				ffg.setModified(true);
				normalMode();
				}
			else if(object==horizontallButton)
				{
				ffg.zoneOfGraph.alignCenterX();
				ffg.setModified(true);
				normalMode();
				}
		}
		}
	
	}
