/*
 * Shows a tree of annotation types in a Swing panel, gives each inserted node its own background
 * style in the main text pane, and saves or loads the tree as XML. Nodes enter the model through
 * addNode, which either inserts one node or, on a first call, as many copies as the type's minimum
 * cardinality, each copy with a new color. The save paths walk the tree recursively and write
 * nested annotation elements under a root element, with or without each node's token offsets. The
 * load paths read those elements back and call addNode for each one under the current root. A
 * single identifier counter names every style created, so the order of insertions decides the
 * style names.
 */
package annotation.jtree;

import annotation.AnnotationToken;
import annotation.AnnotationTreeNode;
import annotation.AnnotationType;
import annotation.MainUI;
import annotation.textframe.EditableBufferedPaneForAnnotation;

import fr.valvolio.util.OneExtensionFileFilter;
import fr.valvolio.util.Util;
import fr.valvolio.util.XMLFileIn;
import fr.valvolio.util.XMLFileOut;

import java.awt.Color;
import java.awt.Dimension;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public  class  JPanelTree  extends  JPanel  implements  TreeSelectionListener  {

		/**
		 * Element and attribute names shared by the writers and the loaders; both sides must
		 * agree, so renaming one stops files written before the change from loading.
		 */
		private  static  final  String  ROOT="root";
		private  static  final  String  DESCRIPTION="description";
		/**
		 * Names each token element inside TOKENS; its begin and end attributes reuse BEGIN and
		 * END.
		 */
		private  static  final  String  ANNOTATION_TOKEN="offset";
		private  static  final  String  TAG="tag";
		private  static  final  String  COLOR="color";
		private  static  final  String  BEGIN="begin";
		private  static  final  String  END="end";
		private  static  final  String  ANNOTATION="annotation";
		private  static  final  String  MODE="mode";
		private  static  final  String  CARDINALITY="cardinality";
		private  static  final  String  REGEX="regex";
		private  static  final  String  RGB="rgb";
	 

	/**
	 * Root of the model; it is never replaced, so loaded nodes are added beside the ones already
	 * present.
	 */
	private  DefaultMutableTreeNode  rootNode;
	private  IdentifierGenerator  iGenerator;
	public  JTree  annotationTree;
	public  DefaultTreeModel  treeModel;
	private  MainUI  ui;

	/**
	 * Builds the model around a fresh root, installs a renderer and a mouse listener that both get
	 * this panel, and registers the panel for selection events; the tree cannot be edited in
	 * place.
	 */
	public  JPanelTree ( MainUI  m ) {
		ui=m;
		rootNode=new  AnnotationTreeNode  (  ) ;
		treeModel=new  DefaultTreeModel  (  rootNode  ) ;
		annotationTree=new  JTree  (  treeModel  ) ;
		TreeRenderer  renderer=new  TreeRenderer  (  this  ) ;
		annotationTree.setCellRenderer (  renderer  ) ;
			annotationTree.setOpaque (  true  ) ;
			annotationTree.setEditable (  false  ) ;

			annotationTree.addTreeSelectionListener (  this  ) ;
			annotationTree.addMouseListener (  new  TreeListener  (  this  ,  ui  ) ) ;

											JScrollPane  jsp_tree=new  JScrollPane  (  annotationTree  ) ;
											add (  jsp_tree  ) ;
											setBorder (  BorderFactory.createTitledBorder ( "AnnotationType tree" ) ) ;
											annotationTree.setBorder (  BorderFactory.createLineBorder (  Color.BLACK  ) ) ;
											// The size is set on the scroll pane, so the tree
											// scrolls inside a 430 by 400 area.
											jsp_tree.setPreferredSize (  new  Dimension  (  430  ,  400  ) ) ;

		iGenerator=new  IdentifierGenerator  (  ) ;
	}


	public  MainUI  getGUI ( ) {
		return  ui;
	}
	public  DefaultTreeModel  getDefaultModel ( ) {
		return  treeModel;
	}
	public  DefaultMutableTreeNode  getRootNode ( ) {
		return  rootNode;
	}
	public  JTree  getTree ( ) {
		return  annotationTree;
	}
	 
	/**
	 * Inserts nod as the last child of parentNode and gives it a new style, derived from the
	 * annotation pane's regular style, whose background is the node's color. With isFirstCall set,
	 * the insert repeats for the minimum cardinality: with a minimum of 3, three nodes go in, the
	 * first wrapping the given type and the next two wrapping clones with the color manager's next
	 * colors. With a minimum of 0 or less nothing is inserted. The loaders pass false so a file
	 * keeps exactly its saved nodes.
	 */
	public  void  addNode (  DefaultMutableTreeNode  parentNode  ,  AnnotationTreeNode  nod  ,  boolean  isFirstCall  )
	  {
		if  (  isFirstCall  ) {
			int  card=nod.getAnnotation (  ).getIntCardinalities (  ) [0]  ;
			for  ( int  i=0;i<card;i++  ) {
				String  styleIdentifier=iGenerator.getNextIdentifier (  ) ;
				EditableBufferedPaneForAnnotation  ebta=ui.getEditableBufferedPaneForAnnotation (  ) ;
				Style  regular=ebta.getRegularStyle (  ) ;

				// A null regular style is only logged; the style below is still added with it as
				// parent.
				if  (  regular == null  ) System.out.println (  " regular est !!!!!! NULL"  ) ;
				StyledDocument  sDoc=ui.getJTextPane (  ).getStyledDocument (  ) ;
				// Names come from the shared counter, so no two styles made here share a name and
				// none replaces another in the document.
				Style  s=sDoc.addStyle (  styleIdentifier  ,  regular  ) ;
				StyleConstants.setBackground (  s  ,  nod.getColor (  )  ) ;
				nod.setStyle (  s  ) ;
				// Appending at getChildCount keeps siblings in insertion order.
				treeModel.insertNodeInto (  nod  ,  parentNode  ,  parentNode.getChildCount (  )  ) ;
				try  {
					treeModel.reload (  nod  ) ;
				} catch (  Exception  e  ) {
					Util.handleException (  this  ,  e  ,  true  ) ;
				}

				// The clone replaces nod for the next pass, so each copy after the first is a
				// distinct type with its own color rather than the same node inserted again.
				if  (  card>1  ) {
					AnnotationType  newAnno=(  AnnotationType  ) nod.getAnnotation (  ) .clone (  ) ;
					newAnno.setColor (  ui.getColorManager (  ) .getNextColor (  )  ) ;
					nod=new  AnnotationTreeNode  (  newAnno  ,  this  ) ;
				}
			}
		} else {
			Style  s=ui.getJTextPane (  ) .getStyledDocument (  ) .addStyle (  iGenerator.getNextIdentifier (  )  ,  ui.getEditableBufferedPaneForAnnotation (  ) .getRegularStyle (  )  ) ;
			StyleConstants.setBackground (  s  ,  nod.getColor (  )  ) ;
			nod.setStyle (  s  ) ;
			treeModel.insertNodeInto (  nod  ,  parentNode  ,  parentNode.getChildCount (  )  ) ;
		}
		// The cast needs parentNode to be an AnnotationTreeNode; its row is expanded so the new
		// child shows.
		AnnotationTreeNode  parent=(  AnnotationTreeNode  ) parentNode;
		annotationTree.expandRow (  parent.getRow (  )  ) ;

	}
	/**
	 * getRowCount is read on every pass, so rows revealed by expanding are visited too and the
	 * whole tree opens, not just the first level.
	 */
	public  void  expandAll ( ) {
		for (  int  i=0;i<annotationTree.getRowCount (  ) ;i++  ) {
			annotationTree.expandRow (  i  ) ;
		}
	}
	/**
	 * Starts at row 1 so the root, row 0, stays open; collapsing a row hides its descendants, so
	 * the loop next meets the following top-level child and only first-level branches fold.
	 */
	public  void  collapseAll ( ) {
		for (  int  i=1;i<annotationTree.getRowCount (  ) ;i++  ) {
			annotationTree.collapseRow (  i  ) ;
		}
	}
	/**
	 * Counts the children of parent whose name equals nd's name and answers whether that count is
	 * below the type's maximum cardinality. With a maximum of 2 and two same-named siblings
	 * already present, the count 2 is not below 2, so it returns false. A node without an
	 * annotation always gets false.
	 */
	public  boolean  isMoreNodeAvailable (  AnnotationTreeNode  nd  ,  AnnotationTreeNode  parent  ) {
		if  (  nd.getAnnotation (  ) != null  ) {
			int  maxCard=nd.getAnnotation (  ).getIntCardinalities (  ) [1]  ;
			Enumeration  children=parent.children (  ) ;
			int  existingCount=0  ;
			while  (  children.hasMoreElements (  )  ) {
				AnnotationTreeNode  tmp=(  AnnotationTreeNode  ) children.nextElement (  ) ;
				existingCount=  tmp.getName(  ).equals(  nd.getName(  ) ) ? existingCount+1 : existingCount+0;
			}
			if  (  existingCount<maxCard  ) return  true;
			else  return  false;
		} else  return  false;
	}


	/**
	 * Reacts to a selection by taking the last node of the selected path; the root is skipped, and
	 * any other node with a token vector has its tokens pushed to the main window's table.
	 */
	public  void  valueChanged (  TreeSelectionEvent  e  ) {
		AnnotationTreeNode  n=(  AnnotationTreeNode  ) e.getPath (  ) .getLastPathComponent (  ) ;
		String  description="Root node"  ;
			String  assignmentType=" - "  ,  cardinalities=" - "  ,  tag="Main"  ;
		if  (  !n.isRoot (  )  ) {
			description=n.getAnnotation (  ).getDescription (  ) ;

			assignmentType=n.getAnnotation (  ).getMode (  ) ;
			cardinalities=n.getAnnotation (  ).getStringCardinalities (  ) ;
			tag=n.getAnnotation (  ).getTag (  ) ;


			// Only a null vector skips the update; an empty vector still triggers it.
			if  (  n.getTokensVector (  ) != null  ) {
				System.out.println (  " tokens dans value Changed de Jpanel Tree"  ) ;
				ui.updateTokensInTable (  n  ) ;
			}
		}
	}
		/**
		 * Collects every descendant of n depth-first, each node before its own subtree: for a root
		 * with child A holding B, then child C, the result is A, B, C. A node with no children
		 * yields null, not an empty vector, which is why the recursive call is null-checked and
		 * callers must check too.
		 */
		public  Vector  getAllSubNodes (  AnnotationTreeNode  n  ) {
		Vector  desc=new  Vector  (  ) ;
		Enumeration  en=n.children (  ) ;
		while  (  en.hasMoreElements (  )  ) {
			AnnotationTreeNode  nd=(  AnnotationTreeNode  ) en.nextElement (  ) ;
			desc.add (  nd  ) ;
			Vector  subNodes=getAllSubNodes (  nd  ) ;
			if  (  subNodes != null  ) desc.addAll (  subNodes  ) ;
		}
		if  (  desc.size (  ) == 0  ) desc=null;
		return  desc;
	}
	/**
	 * Asks for a target file in the working directory and writes the type hierarchy without tokens
	 * under a root element inside an AnnotationTree document; cancelling the dialog writes
	 * nothing. Write failures are printed and passed to Util.handleException rather than thrown.
	 */
	public  void  saveAnnotationTree ( ) {
		JFileChooser  jfc=new  JFileChooser  (  System.getProperty ( "user.dir" )  ) ;
		jfc.setDialogTitle (  " Annotation tree"  ) ;
		jfc.addChoosableFileFilter (  new  OneExtensionFileFilter  (  "atr"  ,  "Files . atr annotation trees"  )  ) ;
		if  (  jfc.showSaveDialog (  ui  ) != jfc.APPROVE_OPTION  ) return;
		if  (  jfc.getSelectedFile (  ) != null  ) {
			String  file=jfc.getSelectedFile (  ) .getAbsolutePath (  ) ;
			AnnotationTreeNode  root=(  AnnotationTreeNode  ) getRootNode (  ) ;
			String  mainTag="AnnotationTree"  ;
			XMLFileOut  xmlf=new  XMLFileOut  (  file  ,  mainTag  ) ;
			Document  doc=xmlf.getDocument (  ) ;

			Element  rootElement=doc.createElement (  ROOT  ) ;
			xmlf.appendTag (  rootElement  ) ;

			// If the tree root has no annotation, it becomes an element named after the root node
			// directly under root; loadTree only descends into children of root named Annotations,
			// so only that name reads back.
			makeDocElementForAnnotationTreeNodeWithoutTokens (  doc  ,  root  ,  rootElement  ) ;



										try  {
					xmlf.writeAndClose (  ) ;
				} catch (  IOException  e  ) {
					e.printStackTrace (  ) ;
					Util.handleException (  e  ,  true  ) ;
				}
									}
	}
		private  void  makeDocElementForAnnotationTreeNodeWithoutTokens (  Document  doc  ,  AnnotationTreeNode  node  ,  Element  parent  )
		  {

		System.out.println (  new  StringBuilder  (  " ******* makeAnnotationNodeWithoutTokens "  ) .append (  " node="  ) .append (  node.getName (  )  ) .append (  " parent="  ) .append (  parent.getNodeName (  )  ) .toString (  )  ) ;

		Element  nodeElement;
		// A node with an annotation writes its annotation element into the parent element, and
		// its sub-types into that annotation element, so the file keeps the hierarchy. The
		// loaders add each annotation element under the node of the element that holds it.
		if  (  node.getAnnotation (  ) != null  ) {
			nodeElement=parent;
		} else {
			// The element name is the node's getName value, so it must be a valid XML name or
			// createElement throws a DOMException.
			nodeElement=doc.createElement (  node.getName (  )  ) ;
			parent.appendChild (  nodeElement  ) ;
		}
		if  (  node.getAnnotation (  ) != null  ) {
			System.out.println (  " *******Element makeEltForAnnotationType"  ) ;
			AnnotationType  anno=node.getAnnotation (  ) ;

			nodeElement=appendChildDocEltForAnnotation (  doc  ,  nodeElement  ,  anno  ) ;
		}
		// Children are written in model order, so siblings load back in the same order.
		if  (  !node.isLeaf (  )  ) {
			Enumeration  children=node.children (  ) ;
			while  (  children.hasMoreElements (  )  ) {
				AnnotationTreeNode  son=(  AnnotationTreeNode  ) children.nextElement (  ) ;
				makeDocElementForAnnotationTreeNodeWithoutTokens (  doc  ,  son  ,  nodeElement  ) ;
			}
			return;
		}
	}
		/**
		 * Writes the fields as name, tag, description, color, mode, cardinality, then regex. regex
		 * is left out when null or empty. The loaders match fields by element name, so their order
		 * does not matter to them. Returns the annotation element, which holds the sub-types.
		 */
		Element  appendChildDocEltForAnnotation (  Document  doc  ,  Element  nodeElement  ,  AnnotationType  anno  ) {
		Element  annotation=doc.createElement (  ANNOTATION  ) ;
		nodeElement.appendChild (  annotation  ) ;
		addDocElement (  doc  ,  annotation  ,  "name"  ,  anno.getName (  )  ) ;
		addDocElement (  doc  ,  annotation  ,  TAG  ,  anno.getTag (  )  ) ;
		addDocElement (  doc  ,  annotation  ,  DESCRIPTION  ,  anno.getDescription (  )  ) ;
		addDocElementForColor (  doc  ,  annotation  ,  anno  ) ;
		addDocElement (  doc  ,  annotation  ,  MODE  ,  anno.getMode (  )  ) ;
		addDocElementForCardinalities (  doc  ,  annotation  ,  anno  ) ;
		// Null and empty regex are both skipped, and the loaders default regex to an empty string,
		// so either reads back as empty.
		if  (  anno.getRegex (  ) != null  &&  !anno.getRegex (  ) .isEmpty (  )  ) addDocElement (  doc  ,  annotation  ,  REGEX  ,  anno.getRegex (  )  ) ;
		return  annotation;
	}

		/**
		 * Writes the same fields as appendChildDocEltForAnnotation, then the node's tokens. The
		 * TOKENS element is first built under nodeElement and then moved, since DOM appendChild
		 * detaches a node from its old parent, into the annotation element after all other fields;
		 * the last appendChild likewise moves annotation to the end of nodeElement. TOKENS must
		 * follow the fields because makeAnnotationTreeNodeFromAnnotationEltXML builds the type
		 * from the fields it has seen when it reaches TOKENS.
		 */
		Element  appendChildDocEltForAnnotationWithTokens (  Document  doc  ,  Element  nodeElement  ,  AnnotationTreeNode  atNode  ) {
		AnnotationType  anno=atNode.getAnnotation (  ) ;

		Element  annotation=doc.createElement (  ANNOTATION  ) ;
		nodeElement.appendChild (  annotation  ) ;
		addDocElement (  doc  ,  annotation  ,  "name"  ,  anno.getName (  )  ) ;
		addDocElement (  doc  ,  annotation  ,  TAG  ,  anno.getTag (  )  ) ;
		addDocElement (  doc  ,  annotation  ,  DESCRIPTION  ,  anno.getDescription (  )  ) ;
		addDocElementForColor (  doc  ,  annotation  ,  anno  ) ;
		addDocElement (  doc  ,  annotation  ,  MODE  ,  anno.getMode (  )  ) ;
		addDocElementForCardinalities (  doc  ,  annotation  ,  anno  ) ;
		if  (  anno.getRegex (  ) != null  &&  !anno.getRegex (  ) .isEmpty (  )  ) addDocElement (  doc  ,  annotation  ,  REGEX  ,  anno.getRegex (  )  ) ;


		Element  nodeElement1;nodeElement1=addDocElementForTokens (  doc  ,  nodeElement  ,  atNode.getTokensVector (  )  ) ;
		annotation.appendChild (  nodeElement1  ) ;
		nodeElement.appendChild (  annotation  ) ;
		// The returned element receives the sub-types from the recursive writer, so they come
		// after TOKENS.
		return  annotation;
	}
		/**
		 * Writes one child element holding value as text; an empty value gives an empty element,
		 * which reads back as an empty string, and a null value throws NullPointerException at
		 * length().
		 */
		private  void  addDocElement (  Document  doc  ,  Element  element  ,  String  name  ,  String  value  ) {
		System.out.println (  " *******addElement"  ) ;
		Element  elt=doc.createElement (  name  ) ;
		if  (  value.length (  )  >  0  ) {
			elt.appendChild (  doc.createTextNode (  value  )  ) ;
		}
		element.appendChild (  elt  ) ;
	}
		/**
		 * Stores the color as the packed int from getRGB in the rgb attribute: opaque red is
		 * 0xFFFF0000, written as -65536. The loaders parse it with Integer.parseInt, which accepts
		 * the sign, and new Color(int) keeps only the red, green and blue bytes, so the loaded
		 * color is opaque.
		 */
		private  void  addDocElementForColor (  Document  doc  ,  Element  element  ,  AnnotationType  anno  ) {
		System.out.println (  " *******addColor"  ) ;
		Element  color=doc.createElement (  COLOR  ) ;
		color.setAttribute (  RGB  ,  new  StringBuilder(  ) .append (  anno.getColor (  ) .getRGB (  )  ) .toString (  )  ) ;
		element.appendChild (  color  ) ;
	}
		/**
		 * Writes the minimum as begin and the maximum as end: cardinalities 1 and 3 become begin 1
		 * and end 3.
		 */
		private  void  addDocElementForCardinalities (  Document  doc  ,  Element  element  ,  AnnotationType  anno  ) {
		System.out.println (  " *******addCardinalities"  ) ;
		Element  cards=doc.createElement (  CARDINALITY  ) ;
		cards.setAttribute (  BEGIN  ,  new  StringBuilder(  String.valueOf  (  anno.getIntCardinalities (  ) [0]  )  ) .toString (  )  ) ;
		cards.setAttribute (  END  ,  new  StringBuilder(  String.valueOf  (  anno.getIntCardinalities (  ) [1]  )  ) .toString (  )  ) ;
		element.appendChild (  cards  ) ;
	}
	/**
	 * Same flow as saveAnnotationTree but for .aprj files under an AnnotationTreeWithTokens
	 * document, writing each annotation together with its token offsets so loadProject can restore
	 * the annotated positions.
	 */
	public  void  saveProject ( ) {
		System.out.println (  " ******* saveProject"  ) ;
		JFileChooser  jfc=new  JFileChooser  (  System.getProperty ( "user.dir" )  ) ;
		jfc.setDialogTitle (  " Saving project"  ) ;
		jfc.addChoosableFileFilter (  new  OneExtensionFileFilter  (  "aprj"  ,  "Files . aprj annotation projects"  )  ) ;
		if  (  jfc.showSaveDialog (  ui  ) != jfc.APPROVE_OPTION  ) return;
		String  file=jfc.getSelectedFile (  ) .getAbsolutePath (  ) ;
		AnnotationTreeNode  root=(  AnnotationTreeNode  ) getRootNode (  ) ;
		String  mainTag="AnnotationTreeWithTokens"  ;
		XMLFileOut  xmlf=new  XMLFileOut  (  file  ,  mainTag  ) ;
		Document  doc=xmlf.getDocument (  ) ;

		Element  rootElement=doc.createElement (  ROOT  ) ;
		xmlf.appendTag (  rootElement  ) ;

		makeDocElementForAnnotationTreeNodeWithTokens (  doc  ,  root  ,  rootElement  ) ;



																		try  {
			xmlf.writeAndClose (  ) ;
		} catch (  IOException  e  ) {
			e.printStackTrace (  ) ;
			Util.handleException (  e  ,  true  ) ;
		}
									}
		/**
		 * A node without an annotation becomes an element named after it, a node with one becomes
		 * an annotation element in its parent, and the children are written into whichever element
		 * the node produced, so nesting follows the tree.
		 */
		private  void  makeDocElementForAnnotationTreeNodeWithTokens (  Document  doc  ,  AnnotationTreeNode  node  ,  Element  parent  )
		  {

		System.out.println (  new  StringBuilder  (  " ******* makeAnnotationNode node="  ) .append (  node.getName (  )  ) .append (  " parent="  ) .append (  parent.getNodeName (  )  ) .toString (  )  ) ;

		Element  nodeElement;
		if  (  node.getAnnotation (  ) != null  ) {
			nodeElement=parent;
		} else {
			nodeElement=doc.createElement (  node.getName (  )  ) ;
			parent.appendChild (  nodeElement  ) ;
		}
		if  (  node.getAnnotation (  ) != null  ) {
			System.out.println (  " *******Element makeEltForAnnotationType"  ) ;


			nodeElement=appendChildDocEltForAnnotationWithTokens (  doc  ,  nodeElement  ,  node  ) ;
		}
		if  (  !node.isLeaf (  )  ) {
			Enumeration  children=node.children (  ) ;
			while  (  children.hasMoreElements (  )  ) {
				AnnotationTreeNode  son=(  AnnotationTreeNode  ) children.nextElement (  ) ;
				makeDocElementForAnnotationTreeNodeWithTokens (  doc  ,  son  ,  nodeElement  ) ;
			}
			return;
		}
	}
		/**
		 * Builds a TOKENS element with one offset child per token carrying begin and end
		 * attributes; a token from 10 to 15 becomes an offset element with begin 10 and end 15. A
		 * null vector gives an empty TOKENS element, since the loop condition tests for null. The
		 * element is attached to element and also returned so the caller can move it.
		 */
		private  Element  addDocElementForTokens (  Document  doc  ,  Element  element  ,  Vector < AnnotationToken > tokensVector  ) {
		System.out.println (  " *******addNode"  ) ;
		Element  elt=doc.createElement (  "TOKENS"  ) ;
		System.out.println (  " *******createElement TOKENS"  ) ;
		for  ( int  i=0;tokensVector != null  &&  i<tokensVector.size (  ) ;i++  ) {
			AnnotationToken  at=tokensVector.get (  i  ) ;
			Element  eltForAnnotationToken=doc.createElement (  ANNOTATION_TOKEN  ) ;
			System.out.println (  " *******createElement ANNOTATION_TOKEN"  ) ;
			Attr  begin=doc.createAttribute (  BEGIN  ) ;
			begin.appendChild (  doc.createTextNode (  new  StringBuilder(  ) .append (  at.getBegin (  )  ) .toString (  )  )  ) ;

			Attr  end=doc.createAttribute (  END  ) ;
			end.appendChild (  doc.createTextNode (  new  StringBuilder(  ) .append (  at.getEnd (  )  ) .toString (  )  )  ) ;
			eltForAnnotationToken.setAttributeNode (  begin  ) ;
			eltForAnnotationToken.setAttributeNode (  end  ) ;
			elt.appendChild (  eltForAnnotationToken  ) ;
		}
		element.appendChild (  elt  ) ;

		System.out.println (  " ******* fin addNode"  ) ;
		return  elt;
	}
	/**
	 * Reads an .atr file chosen by the user and adds its types under the current root; nothing
	 * already in the tree is removed, so loading twice doubles the nodes. Only elements named
	 * root, and within them element children named Annotations, are read; anything else is
	 * skipped. The tree is fully expanded afterwards.
	 */
	public  void  loadTree ( ) {
		JFileChooser  jfc=new  JFileChooser  (  System.getProperty ( "user.dir" )  ) ;
		jfc.setDialogTitle (  " load annotation tree"  ) ;
		jfc.setDialogType (  jfc.OPEN_DIALOG  ) ;
		jfc.setFileFilter (  new  OneExtensionFileFilter  (  "atr"  ,  "Files . atr annotation trees"  )  ) ;
		if  (  jfc.showOpenDialog (  ui  ) != jfc.APPROVE_OPTION  ) return;
		String  file=jfc.getSelectedFile (  ) .getAbsolutePath (  ) ;

		XMLFileIn  xmlf=new  XMLFileIn  (  file  ) ;
		AnnotationTreeNode  root=(  AnnotationTreeNode  ) getRootNode (  ) ;
		System.out.println (  new  StringBuilder  (  " ******* loadTree "  ) .append (  "root positionné root="  ) .append (  root.getName (  )  ) .toString (  )  ) ;


		while  (  xmlf.hasMoreElements (  )  ) {
			Element  rootElement=xmlf.nextElement (  ) ;
			System.out.println (  new  StringBuilder  (  " ******* ds while element "  ) .append (  "Nodename="  ) .append (  rootElement.getNodeName (  )  ) .toString (  )  ) ;
			if  (  rootElement.getNodeName (  )  .equals (  ROOT  )  ) {
				System.out.println (  " ******* root trouvé"  ) ;
				NodeList  nodeLlist=rootElement.getChildNodes (  ) ;
				for  ( int  k=0;k<nodeLlist.getLength (  ) ;k++  ) {
					Node  nodeN=nodeLlist.item (  k  ) ;
					System.out.println (  new  StringBuilder  (  " ******* fils trouvé"  ) .append (  nodeN.getNodeName (  )  ) .toString (  )  ) ;
					// nodeCorrespondsTo also screens out whitespace text nodes, so the cast to
					// Element is only reached for elements.
					if  (  nodeCorrespondsTo (  nodeN  ,  "Annotations"  )  )
						makeAnnotationNodeFromEltXML (  (  Element  ) nodeN  ,  root  ) ;
				}
			}
		}

		expandAll (  ) ;

	}
		/**
		 * Same walk as loadTree for .aprj files, but each annotation element is read with its
		 * TOKENS child so nodes come back with their token offsets; as with loadTree, nodes are
		 * appended to the existing tree.
		 */
		public  void  loadProject ( ) {
		JFileChooser  jfc=new  JFileChooser  (  System.getProperty ( "user.dir" )  ) ;
		jfc.setDialogTitle (  " load annotation tree"  ) ;
		jfc.setDialogType (  jfc.OPEN_DIALOG  ) ;
		jfc.setFileFilter (  new  OneExtensionFileFilter  (  "aprj"  ,  "Files . aprj annotation projects"  )  ) ;
		if  (  jfc.showOpenDialog (  ui  ) != jfc.APPROVE_OPTION  ) return;
		String  file=jfc.getSelectedFile (  ) .getAbsolutePath (  ) ;

		XMLFileIn  xmlf=new  XMLFileIn  (  file  ) ;
		AnnotationTreeNode  root=(  AnnotationTreeNode  ) getRootNode (  ) ;
		while  (  xmlf.hasMoreElements (  )  ) {
			Element  rootElement=xmlf.nextElement (  ) ;
			if  (  rootElement.getNodeName (  )  .equals (  ROOT  )  ) {
				NodeList  nodeLlist=rootElement.getChildNodes (  ) ;
				for  ( int  k=0;k<nodeLlist.getLength (  ) ;k++  ) {
					Node  nodeN=nodeLlist.item (  k  ) ;
					if  (  nodeCorrespondsTo (  nodeN  ,  "Annotations"  )  )
						makeNodeFromEltXMLWithTokens (  (  Element  ) nodeN  ,  root  ) ;
				}
			}
		}

		expandAll (  ) ;

	}




		/**
		 * Each annotation child becomes one child of parent, and the annotation elements nested in
		 * it become its children; a file saved flat loads flat. Cardinality copies are not
		 * created on load.
		 */
		private  void  makeAnnotationNodeFromEltXML (  Element  element  ,  AnnotationTreeNode  parent  ) {
		System.out.println (  new  StringBuilder  (  " ******* makeNodeFromEltXML "  ) .append (  "elemnt node= "  ) .append (  element.getNodeName (  )  ) .append (  " parent annot node= "  ) .append (  parent.getName (  )  ) .toString (  )  ) ;

		if  (  element.getNodeName (  ) .compareTo (  ANNOTATION  ) == 0  ) System.out.println (  " *******  ona a un noeud annotation"  ) ;
		NodeList  nodeLlist=element.getChildNodes (  ) ;
		Element  annotationElement=null  ;
		System.out.println (  new  StringBuilder  (  " ******* makeNodeFromEltXML "  ) .append (  "les fils sont "  ) .append (  nodeLlist.getLength (  )  ) .toString (  )  ) ;
		for  ( int  i=0;i<nodeLlist.getLength (  ) ;i++  ) {
			Node  nodeN=nodeLlist.item (  i  ) ;
			System.out.println (  new  StringBuilder  (  " ******* "  ) .append (  "noeud ="  ) .append (  nodeN.getNodeName (  )  ) .toString (  )  ) ;
			// Only annotation elements create nodes; the field elements such as name and tag are
			// skipped here and read by makeAnnotationTypeFromEltXML.
			if  (  nodeCorrespondsTo (  nodeN  ,  ANNOTATION  )  ) {System.out.println (  " *******  ona a un noeud annotation 2"  ) ;
				annotationElement=(  Element  ) nodeN;
				if  (  annotationElement != null  ) {
					System.out.println (  new  StringBuilder  (  " ******* "  ) .append (  "neoud annotation créé "  ) .append (  annotationElement.getNodeName (  )  ) .toString (  )  ) ;
					AnnotationType  anno=makeAnnotationTypeFromEltXML (  annotationElement  ) ;
					AnnotationTreeNode  annotationTreeNode=new  AnnotationTreeNode  (  anno  ,  this  ) ;
					// The node is inserted before recursing, so its children go under a node
					// already in the model.
					addNode (  parent  ,  annotationTreeNode  ,  false  ) ;
					makeAnnotationNodeFromEltXML (  annotationElement  ,  annotationTreeNode  ) ;
				}
			}
		}

	}


		/**
		 * Builds a type from the field elements of one annotation element, matched by name in any
		 * order. Missing fields keep their defaults: empty strings for text, null for color and 0
		 * for both cardinalities. A color or cardinality attribute that is absent or not an
		 * integer throws NumberFormatException, since getAttribute gives an empty string for an
		 * absent attribute. Nested annotation elements and text nodes are ignored here.
		 */
		private  AnnotationType  makeAnnotationTypeFromEltXML (  Element  annotationElement  ) {
		NodeList  list=annotationElement.getChildNodes (  ) ;
		System.out.println (  new  StringBuilder  (  " ******* "  ) .append (  "makeAnnotationTypeFromEltXML"  ) .toString (  )  ) ;
		String  desc=""  ,  mode=""  ,  regex=""  ,  tag=""  ,  name=""  ;
		Color  color=null  ;
		int []  cards=new  int [  2  ] ;
		for  ( int  i=0;i<list.getLength (  ) ;i++  ) {
			Node  n=list.item (  i  ) ;
			if  (  n instanceof Element  ) {
				Element  elt=(  Element  ) n;
				if  (  elt.getNodeName (  )  .equals (  "name"  )  ) {name = elt.getTextContent (  ) ;System.out.println (  new  StringBuilder  (  " ******* "  ) .append (  "name="  ) .append (  name  ) .toString (  )) ;}
				 else if  (  elt.getNodeName (  )  .equals (  DESCRIPTION  )  ) desc=elt.getTextContent (  ) ;
				else if  (  elt.getNodeName (  )  .equals (  TAG  )  ) tag=elt.getTextContent (  ) ;
				else if  (  elt.getNodeName (  )  .equals (  REGEX  )  ) regex=elt.getTextContent (  ) ;
				else if  (  elt.getNodeName (  )  .equals (  COLOR  )  ) color= new  Color  (  Integer.parseInt  (  elt.getAttribute (  RGB  )  )  ) ;
				else if  (  elt.getNodeName (  )  .equals (  CARDINALITY  )  ) {cards[0]=Integer.parseInt  (  elt.getAttribute (  BEGIN  )  ) ;cards[1]=Integer.parseInt  (  elt.getAttribute (  END  )  ) ;}
				else if  (  elt.getNodeName (  )  .equals (  MODE  )  ) mode=elt.getTextContent (  ) ;
			}
		}
		AnnotationType  anno=new  AnnotationType  (  name  ,  desc  ,  mode  ,  regex  ,  null  ,  cards  ,  tag  ,  color  ) ;
		System.out.println (  new  StringBuilder  (  " ******* "  ) .append (  "fin un annotation type est créé makeAnnotationTypeFromEltXML"  ) .toString (  )  ) ;
		return  anno;
	}

		/**
		 * Recursive loader for project files: each annotation child of element becomes a node with
		 * its tokens, is inserted under parent with a single addNode, and is then searched for
		 * nested annotation elements.
		 */
		private  void  makeNodeFromEltXMLWithTokens (  Element  element  ,  AnnotationTreeNode  parent  ) {
		System.out.println (  new  StringBuilder  (  " ******* makeNodeFromEltXML"  )  .toString (  )  ) ;
		NodeList  nodeLlist=element.getChildNodes (  ) ;
		Element  annotationElement=null  ;
		for  ( int  i=0;i<nodeLlist.getLength (  ) ;i++  ) {
			Node  nodeN=nodeLlist.item (  i  ) ;
			if  (  nodeCorrespondsTo (  nodeN  ,  ANNOTATION  )  ) {
				annotationElement=(  Element  ) nodeN;
				if  (  annotationElement != null  ) {
					System.out.println (  " ******* elt annotation trouvé"  ) ;
					AnnotationTreeNode  annotationTreeNode=makeAnnotationTreeNodeFromAnnotationEltXML (  annotationElement  ) ;
					// addNode reads the node's color, so this relies on the element having a
					// TOKENS child; without one the builder returns null.
					addNode (  parent  ,  annotationTreeNode  ,  false  ) ;
					makeNodeFromEltXMLWithTokens (  annotationElement  ,  annotationTreeNode  ) ;
				}
			}
		}

	}
		/**
		 * Reads the fields of one annotation element in document order and builds the type and
		 * node when it reaches the TOKENS child, using the values seen so far; fields placed after
		 * TOKENS do not reach the type. Each offset element inside TOKENS becomes an
		 * AnnotationToken from begin to end added to the node. With no TOKENS child the result is
		 * null; with more than one, the last builds the node that is returned.
		 */
		AnnotationTreeNode  makeAnnotationTreeNodeFromAnnotationEltXML (  Element  annotationElement  )  {
		System.out.println (  " ******* makeAnnotationTreeNodeFromAnnotationEltXML"  ) ;
		AnnotationTreeNode  atn=null  ;

		NodeList  childrenElements=annotationElement.getChildNodes (  ) ;

		String  desc=""  ,  mode=""  ,  regex=""  ,  tag=""  ,  name=""  ;
		Color  color=null  ;
		int []  cards=new  int [  2  ] ;
		AnnotationType  aty=null  ;

		NodeList  childrenElements1;
		System.out.println (  new  StringBuilder  (  " ******* "  ) .append (  "childrenElements.getLength()="  ) .append (  childrenElements.getLength (  )  ) .toString (  )  ) ;
		for  ( int  i=0;i<childrenElements.getLength (  ) ;i++  ) {
			Node  node1=childrenElements.item (  i  ) ;
			if  (  node1 instanceof Element  ) {
				Element  elt=(  Element  ) node1;
				String  name1=elt.getNodeName (  ) ;
				System.out.println (  new  StringBuilder  (  " ******* "  ) .append (  "name1="  ) .append (  name1  ) .toString (  )  ) ;
				if  (  name1.equals (  DESCRIPTION  )  ) desc=elt.getTextContent (  ) ;
				if  (  name1.equals (  "name"  )  ) name=elt.getTextContent (  ) ;
				else if  (  name1.equals (  TAG  )  ) tag=elt.getTextContent (  ) ;
				else if  (  name1.equals (  REGEX  )  ) regex=elt.getTextContent (  ) ;
				else if  (  name1.equals (  COLOR  )  ) color= new  Color  (  Integer.parseInt  (  elt.getAttribute (  RGB  )  )  ) ;
				else if  (  name1.equals (  CARDINALITY  )  ) {cards[0]=Integer.parseInt  (  elt.getAttribute (  BEGIN  )  ) ;cards[1]=Integer.parseInt  (  elt.getAttribute (  END  )  ) ;}
				else if  (  name1.equals (  MODE  )  ) mode=elt.getTextContent (  ) ;
				else if  (  name1.equals (  "TOKENS"  )  ) {System.out.println (  " ******* TOKENS"  ) ;
					aty=new  AnnotationType  (  name  ,  desc  ,  mode  ,  regex  ,  null  ,  cards  ,  tag  ,  color  ) ;
					System.out.println (  new  StringBuilder  (  " ******* "  ) .append (  "AnnotationType créée nom "  ) .append (  aty.getName (  )  ) .toString (  )  ) ;
					atn=new  AnnotationTreeNode  (  aty  ,  this  ) ;
					System.out.println (  new  StringBuilder  (  " ******* "  ) .append (  "AnnotationTreeNode créée nom "  ) .append (  atn.getName (  )  ) .toString (  )  ) ;

					childrenElements1=node1.getChildNodes (  ) ;
					System.out.println (  new  StringBuilder  (  " ******* "  ) .append (  "childrenElements1.getLength()="  ) .append (  childrenElements1.getLength (  )  ) .toString (  )  ) ;
					for  ( int  j=0;j<childrenElements1.getLength (  ) ;j++  ) {
						Node  eltXMLForNode=childrenElements1.item (  j  ) ;
						if  (  eltXMLForNode instanceof Element  ) {
							Element  elt1=(  Element  ) eltXMLForNode;
							String  name2=elt1.getNodeName (  ) ;
							System.out.println (  new  StringBuilder  (  " ******* "  ) .append (  "name2="  ) .append (  name2  ) .append (  " j="  ) .append (  j  ) .toString (  )  ) ;
							if  (  name2.equals (  ANNOTATION_TOKEN  )  ) {
								String  s1=elt1.getAttribute (  BEGIN  ) ;System.out.println (  new  StringBuilder  (  " ******* "  ) .append (  "s1="  ) .append (  s1  ) .toString (  )  ) ;

								// A missing or non-numeric begin or end throws
								// NumberFormatException, since an absent attribute reads as an
								// empty string.
								int  beg=Integer.parseInt  (  s1  ) ;
								String  s2=elt1.getAttribute (  END  ) ;System.out.println (  new  StringBuilder  (  " ******* "  ) .append (  "s2="  ) .append (  s2  ) .toString (  )  ) ;

								int  end=Integer.parseInt  (  elt1.getAttribute (  END  )  ) ;
								System.out.println (  new  StringBuilder  (  " ajout intervalle beg="  ) .append (  beg  ) .append (  " end="  ) .append (  end  ) .toString (  )  ) ;
								// Each token refers back to the node it belongs to.
								AnnotationToken  at = new  AnnotationToken  (  atn  ,  beg  ,  end  ) ;
								atn.addToken (  at  ) ;
							}
						}
					}
				}
			}
		}

		return  atn;
	}
		/**
		 * getChildNodes also returns text and comment nodes, such as indentation whitespace, so
		 * checking for an Element before comparing names keeps the loaders' casts valid.
		 */
		boolean  nodeCorrespondsTo (  Node  nodeN  ,  String  s  ) {
		if  (  nodeN instanceof Element  ) {
			if  (  nodeN.getNodeName (  ) .equals (  s  )  ) return  true;
		}
		return  false;
	}

	/**
	 * Counter behind style names: it starts at 0, so the first call returns 1, then 2 and so on.
	 * One instance lives as long as the panel, so names keep rising across loads and are not
	 * reused by this panel.
	 */
	public  class  IdentifierGenerator  {
		int  currentInteger=0  ;
		public  String  getNextIdentifier ( ) {
			currentInteger++;
			return  String.valueOf (  currentInteger  ) ;
		}
	}
		/**
		 * Starts from the root returned through the main window's annotationTree field rather than
		 * this panel's rootNode, and returns the vector that scanFromNode gives back when handed
		 * an empty one.
		 */
		public  Vector < AnnotationTreeNode > getCheckBoxSelectedNodes (  ) {
		Vector < AnnotationTreeNode > vatn=new  Vector < AnnotationTreeNode > (  ) ;
		AnnotationTreeNode  root=(  AnnotationTreeNode  ) ui.annotationTree.getRootNode (  ) ;
		vatn=root.scanFromNode (  vatn  ) ;
		return  vatn;
	}
}
