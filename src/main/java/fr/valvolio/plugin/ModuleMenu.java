package fr.valvolio.plugin;

import java.util.ArrayList;
import java.util.List;

/**
* Module menu helper allows addition and removal of a tree denoting this
* module's menu.
* *
*/
public class ModuleMenu {

        ////////////////////////////////////////////////////
        // Data Members
        ////////////////////////////////////////////////////
        private static boolean debug = false;
        /**
         * Top of the menu tree, always at depth 0. Every lookup below starts here and names a node
         * by its data together with its depth.
         */
        private ModuleMenuElement root;
        private ArrayList submenus;

    ////////////////////////////////////////////////////
    // methods
    ////////////////////////////////////////////////////
    /**
    * * Accessor     : public void    Constructor
	* * Return       :
	* * Type         :
    */
    public ModuleMenu(Object rootData){
        if (debug)System.out.println("   >>>IN ModuleMenu.ModuleMenu( Object data )"+
            " (CTOR)<<<");
        submenus = new ArrayList();
        // The one-argument element constructor passes parentsDepth -1, so the root gets depth 0
        // and its root flag set.
        root = new ModuleMenuElement(rootData);
    }

    /**
    * * Accessor     : public boolean   addSubMenu
    * * Return       : boolean True if added to tree false otherwise
	* * Type         :
	* * Description  : Adds a branch to the specified submenu and its parent
    */
    public boolean addSubMenu(Object data, Object parentsData, int parentsDepth){
        if (debug)System.out.println("   >>>ENTERING ModuleMenu.addSubMenu( Object "+
            "parentsData )<<<");

		//locate the Parent/ModuleMenuElement that has the parentsData
		//and parentsDepth
		ModuleMenuElement tempElem =
		    root.findElement(parentsData,parentsDepth);

        if (tempElem!= null)
	    {
        	if (debug)
        	    System.out.println("   <<<EXITING ModuleMenu.addSubMenu( Object data,"+
                " Object parentsData, int depth ) --RETURN "+
            "temp.addChild( data )-->>>");
            // The child's depth is the parent's depth plus one. Equal data is never rejected, so
            // adding the same entry twice gives two siblings.
            return tempElem.addChild( data );
        }

		if (debug)System.out.println("   <<<EXITING ModuleMenu.addSubMenu( Object data,"+
        " Object parentsData, int depth ) --RETURN FALSE-->>>");
        // Also reached for null parentsData or a negative depth, since findElement rejects both.
        return false;
    }

    /**
    * * Accessor     : public boolean   removeSubMenu
    * * Return       : boolean True if removed false otherwise
	* * Type         :
	* * Description  : Removes a specified submenu and its children
    */
    public boolean removeSubMenu(Object data, Object parentsData, int parentsDepth){
        if (debug)System.out.println("   >>>ENTERING ModuleMenu.removeSubMenu( Object "+
            "data, Object parentsData, int depth )<<<");

		//locate the Parent/ModuleMenuElement that has the parentsData
		//and parentsDepth
		ModuleMenuElement tempElem =
		    root.findElement(parentsData,parentsDepth);

        if (tempElem != null)
	    {
        	if (debug)System.out.println("   <<<EXITING ModuleMenu.removeSubMenu( Object data,"+
                " Object parentsData ) --RETURN temp.removeChild( Object "+
                "data )-->>>");
            // The child is matched by equals, and its whole subtree goes with it.
            return tempElem.removeChild( data );
        }

		if (debug)System.out.println("   <<<EXITING ModuleMenu.removeSubMenu( Object data,"+
        " Object parentsData, int depth ) --RETURN FALSE-->>>");
        return false;
    }

    /**
    * * Accessor     : public Object  getRootData
    * * Return       : Object the data member of the root
	* * Type         :
	* * Description  : obttains the data member of the root
    */
    public Object getRootData(){
        if (debug)System.out.println("   >>>IN ModuleMenu.getRootData()<<<");
        return root.getData();
    }

    /**
    * * Accessor     : public void  setRoot
    * * Return       : void
	* * Type         : void
	* * Description  : sets the data member of the root
    */
    public void setRoot(Object data){
        if (debug)System.out.println("   >>>IN ModuleMenu.setRoot( Object"+
        " data )<<<");
        // Only the root's data changes. Lookups must then use the new value at depth 0, or they
        // find no parent.
        root.setData(data);
    }

    /**
    * * Accessor     : public List  getSubMenus
    * * Return       :
	* * Type         :
	* * Description  : obtains the data of the child nodes of the specified node
    */
    public List getSubMenus(Object data, int depth){
        if (debug)System.out.println("   >>>ENTERING ModuleMenu.getSubMenus( "+
        "Object parentsData, int depth )<<<");
         List retval;
         retval = new ArrayList();

         List children;
         ModuleMenuElement tempElem =
		    root.findElement(data,depth);

		if (tempElem == null){
		    if (debug)System.out.println("   <<<EXITING ModuleMenu.getSubMenus( Object"+
            " parentsData, int depth ) --RETURN NULL1-->>>");
            // Returns null both when the node is missing and when it is a leaf, never an empty
            // list, so callers must check for null.
            return null;
        }
		//otherwise calculate the submenus
		 children = tempElem.getChildren();

		 int childLen = children.size();
		 if (childLen == 0)
		 {
		    if (debug)System.out.println("   <<<EXITING ModuleMenu.getSubMenus( Object"+
            " parentsData, int depth ) --RETURN NULL2-->>>");
            return null;
         }

		 for (int i=0; i<childLen; i++){
		    // Only the data objects are handed out, not the elements, so callers cannot change the
		    // tree through this list.
		    retval.add(((ModuleMenuElement)children.get(i)).getData());
         }
         if (debug)System.out.println("   <<<EXITING ModuleMenu.getSubMenus( Object"+
        " parentsData, int depth ) --RETURN RETVAL-->>>");
        return retval;
    }

    /**
    * * Accessor     : public static void debug
	* * Return       :
	* * Type         : void
    */
    public static void debug(boolean b) {
        ModuleMenu.debug = b;
        if (debug)System.out.println("!!!>turning DEBUG option ON in "+
        "ModuleMenu"+"/"+"ModuleMenu.ModuleMenuElement<!!!");
        else System.out.println("!!!>turning DEBUG option OFF in "+
        "ModuleMenu"+"/"+"ModuleMenu.ModuleMenuElement<!!!");
    }

    /**
     * Demonstration: builds a sample tree, prints submenus, removes two branches, then prints
     * again. Leaves such as ("dawn", 1) print null, not [].
     */
    public static void main(String[] args){
	    ModuleMenu tree;
	    debug(false);
	    tree = new ModuleMenu("root");

	    tree.addSubMenu("steve","root",0);
	    tree.addSubMenu("skateboard","steve",1);
	    tree.addSubMenu("indie","steve",1);
	    tree.addSubMenu("lame","steve",1);
	    tree.addSubMenu("momo","indie",2);
	    tree.addSubMenu("tbs","indie",2);
	    tree.addSubMenu("stereolab","indie",2);
	    tree.addSubMenu("engine down","indie",2);
	    tree.addSubMenu("denali","indie",2);
	    tree.addSubMenu("yo la tengo","indie",2);
	    tree.addSubMenu("rap","steve",1);
	    tree.addSubMenu("pharcyde","rap",2);
	    tree.addSubMenu("tre","pharcyde",3);
	    tree.addSubMenu("fatlip","pharcyde",3);
	    tree.addSubMenu("fady","root",0);
	    tree.addSubMenu("senegal","fady",1);
        tree.addSubMenu("dakar","senegal",2);
        tree.addSubMenu("dawn","root",0);
        System.out.println(tree.getSubMenus("root",0));
        System.out.println(tree.getSubMenus("steve",1));
        System.out.println(tree.getSubMenus("indie",2));
        System.out.println(tree.getSubMenus("rap",2));
        System.out.println(tree.getSubMenus("pharcyde",3));
        System.out.println(tree.getSubMenus("fady",1));
        System.out.println(tree.getSubMenus("senegal",2));
        System.out.println(tree.getSubMenus("dawn",1));

        System.out.println("REMOVING ELEMENTS: FADY & MOMO");
        // The literal here equals the String that was added, which the equals comparison in
        // removeChild needs in order to find it.
        tree.removeSubMenu("fady","root",0);
        tree.removeSubMenu("momo","indie",2);

        System.out.println();
        System.out.println(tree.getSubMenus("root",0));
        System.out.println(tree.getSubMenus("steve",1));
        System.out.println(tree.getSubMenus("indie",2));
        System.out.println(tree.getSubMenus("rap",2));
        System.out.println(tree.getSubMenus("pharcyde",3));
        System.out.println(tree.getSubMenus("fady",1));
        System.out.println(tree.getSubMenus("senegal",2));
        System.out.println(tree.getSubMenus("dawn",1));
    } // end main

    /* ---------------------------------------------------------------------------- */
    /*
    ///////////////////////////////////////////////////
    // ModuleMenuElement Inner Class
    ///////////////////////////////////////////////////
    */
    private class ModuleMenuElement {

        ////////////////////////////////////////////////////
        // Data Members
        ////////////////////////////////////////////////////
        private Object data;
        private ModuleMenuElement parent;
        private ArrayList<ModuleMenuElement> children;
        private boolean root = false;
        private int depth; // depth= 0 Root
                           // depth= 1 First Element below Root
                           // etc.

    ////////////////////////////////////////////////////
    // methods
    ////////////////////////////////////////////////////
    /**
    * * Accessor     : public void    Constructor
	* * Return       :
	* * Type         :
    */
    public ModuleMenuElement(Object data){
        // With no parent and parentsDepth -1 the element gets depth 0 and becomes a root; every
        // other element comes from addChild.
        this( data, null , -1);
    }

    public ModuleMenuElement(Object data, ModuleMenuElement parent, int parentsDepth){
        if (debug)System.out.println("   >>>ENTERING ModuleMenu.ModuleMenuElement."+
        "ModuleMenuElement( Object data, ModuleMenuElement parent, int parentsDepth"+
        " ) (CTOR)<<<");
        this.data= data;
        this.depth = parentsDepth + 1;
        this.parent = parent;
        this.children = new ArrayList<ModuleMenuElement>();

		// Only a parentless element at depth 0 is marked root.
		if ((parent == null) && (depth == 0))
		    root = true;
        if (debug)System.out.println("   <<<EXITING ModuleMenu.ModuleMenuElement."+
        "ModuleMenuElement( Object data, ModuleMenuElement parent, int parentsDepth"+
        " ) (CTOR)>>>");
    }

    /**
    * * Accessor     : public Object  getData
    * * Return       : Object Data
	* * Type         :
	* * Description  : obtains the data object stored in this MenuElement
    */
    public Object getData(){
        if (debug)System.out.println("   >>>IN ModuleMenu.ModuleMenuElement.getData()<<<");
        return data;
    }


    /**
    * * Accessor     : public void  setData
    * * Return       : void
	* * Type         :
	* * Description  : sets the data object stored into this MenuElement
    */
    public void setData(Object data){
        this.data = data;
    }

   /**
    * * Accessor     : public ModuleMenuElement getParent
    * * Return       : ModuleMenuElement parent
	* * Type         :
	* * Description  : obtains the parent reference of this MenuElement
    */
    public ModuleMenuElement getParent(){
        if (debug)System.out.println("   >>>IN ModuleMenu.ModuleMenuElement.getParent()<<<");
        return parent;
    }

   /**
    * * Accessor     : public void  setParent
    * * Return       : boolean always TRUE
	* * Type         :
	* * Description  : sets the parent object where this MenuElement is a child of
    */
    public boolean setParent(ModuleMenuElement newParent){
        if (debug)System.out.println("   >>>ENTERING ModuleMenu.ModuleMenuElement.setParent( "+
        "ModuleMenuElement newParent )<<<");
        if (parent != null)
        {
        }

        // Only this link changes; neither the old nor the new parent's children list is updated,
        // so the two can disagree.
        this.parent = newParent;
        if (debug)System.out.println("   <<<EXITING ModuleMenu.ModuleMenuElement.setParent( "+
        "ModuleMenuElement newParent ) --RETURN TRUE-->>>");
        return true;
    }

    /**
    * * Accessor     : public ModuleMenuElement   getChildren
    * * Return       : List List of ModuleMenuElement
	* * Type         :
	* * Description  : obtains the children of this ModuleMenuElement
    */
    public List getChildren(){
        if (debug)System.out.println("   >>>IN ModuleMenu.ModuleMenuElement.getChildren()<<<");
        // The live list: changes made by a caller alter the tree directly.
        return children;
    }

    /**
    * * Accessor     : public boolean   addChild
    * * Return       : boolean True if child was added false otherwise
	* * Type         : ModuleMenuElement
	* * Description  : adds child to this ModuleMenuElement, where this is parent of child
    */
    public boolean addChild(Object childData){
        if (debug)System.out.println("   >>>ENTERING ModuleMenu.ModuleMenuElement.addChild( "+
        "ModuleMenuElement child )<<<");
        ModuleMenuElement tempElem = new ModuleMenuElement(childData,this,this.getDepth());
        if (debug)System.out.println("   <<<EXITING ModuleMenu.ModuleMenuElement.addChild( "+
        "ModuleMenuElement child )>>>");
        return children.add( tempElem );
    }


    /**
    * * Accessor     : public boolean   removeChild
    * * Return       : boolean TRUE if child was removed false otherwise
	* * Type         : Object
	* * Description  : removes a child from this ModuleMenuElement,
 	 where this is parent of child
    */
    public boolean removeChild(Object data){
        if (debug)System.out.println("   >>>IN ModuleMenu.ModuleMenuElement."+
        "removeChild( Object child )<<<");
        ModuleMenuElement tempElem = null;

        for (int i=0; i<children.size(); i++) {
            // Compared with equals. When several children match, later ones overwrite
            // tempElem, so the last match is removed.
            if (data == null ? children.get(i).getData() == null
                    : data.equals(children.get(i).getData())) {
                tempElem = children.get(i);
            }
        }
        // With no match tempElem is null. addChild never stores null, so remove(null) finds
        // nothing and returns false.
        return children.remove( tempElem );
    }

    /**
    * * Accessor     : public boolean   containsChild
    * * Return       : boolean True if it contains child false otherwise
	* * Type         :
	* * Description  :  checks to see whether child is child belongs to this parent
    */
    public boolean containsChild(ModuleMenuElement child){
        if (debug)System.out.println("   >>>IN ModuleMenu.ModuleMenuElement.containsChild("+
        " Object child )<<<");
        return children.contains(child);
    }

    /**
    * * Accessor     : public int   getDepth
    * * Return       : int depth of current node
	* * Type         : void
	* * Description  : obtains depth of this node
    */
    public int getDepth(){
        if (debug)System.out.println("   >>>IN ModuleMenu.ModuleMenutElement.getDepth()<<<");
        return depth;
    }

    /**
    * * Accessor     : public boolean   isRoot
    * * Return       : boolean TRUE if is root of tree
	* * Type         :
	* * Description  : checks whether current node is root in this tree
    */
    public boolean isRoot(){
        if (debug)System.out.println("   >>>IN ModuleMenu.ModuleMenuElement.isRoot()<<<");
        return root;
    }

    /**
    * * Accessor     : public ModuleMenuElement   findElement
    * * Return       : ModuleMenuElement ModuleMenuElement with data is returned
                       or null otherwise
	* * Type         :
	* * Description  : finds specified ModuleMenuElement, Starting from this one
    */
    public ModuleMenuElement findElement(Object data, int depth){
	    /*-------------------------------------------------------------------------
	    Description:
	        :PostCondition: Returns first element in tree that matches data and level
	                        NULL is returned otherwise.
	    -------------------------------------------------------------------------*/
        if (debug)System.out.println("   >>>ENTERING ModuleMenu.ModuleMenuElement."+
        "findElement( Object data, int depth )<<<");
		List children;
    	ModuleMenuElement temp = this;
    	ModuleMenuElement retval = null;

    	// Negative depth or null data ends the search at once with null.
    	if ((depth < 0) || data == null){
         return null;
        }

    	// Only a node deeper than the target climbs. Every node below depth 0 was made by addChild
    	// and has a parent, and depth here is at least 0, so the root never reaches this branch.
    	if (temp.getDepth() > depth)
    	{
    	    //get Parent
    	    ModuleMenuElement tempParent = temp.getParent();
    	    retval = tempParent.findElement(data, depth);
    	    if (retval != null){
                return retval;
            }
    	}
    	else if (temp.getDepth() < depth)
	        {
    	    //getChildren
    	    children = temp.getChildren();
    	    if (children.size() <= 0){
    	        if (debug)System.out.println("   <<<EXITING ModuleMenu.ModuleMenuElement."+
            "findElement( Object data, int depth ) --RETURN NULL1-->>>");
            return null;
            }
	        // Depth-first, children in insertion order; the first hit is returned. From the root,
	        // ("pharcyde", 3) passes through steve and then rap before it matches.
	        for (int i=0; i < children.size(); i++)
	        {
				ModuleMenuElement tempChild = ((ModuleMenuElement)children.get(i));
	        	retval = tempChild.findElement( data,  depth);
	        	if (retval != null){
                    return retval;
                }
	        }
	    } else
	      if( temp.getDepth()==depth )
	      {
	        // The target's data is matched with equals, so a node holding null data at the
	        // searched depth throws NullPointerException.
	        if ( temp.getData().equals(data) )
	        {
	            if (debug)System.out.println("   <<<EXITING ModuleMenu.ModuleMenuElement."+
            "findElement( Object data, int depth ) --RETURN TEMP-->>>");
 	    	    return temp;
            }
	        else
	        {
	            if (debug)System.out.println("   <<<EXITING ModuleMenu.ModuleMenuElement."+
            "findElement( Object data, int depth ) --RETURN NULL2-->>>");
 	    	    return null;
            }
	      }

    	if (debug)System.out.println("   <<<EXITING ModuleMenu.ModuleMenuElement."+
        "findElement( Object data, int depth ) --RETURN RETVAL-->>>");
        // Reached only after a climb or a descent found nothing, so this is null.
        return retval;
    }

  } // end ModuleMenuElement

} // end ModuleMenu
