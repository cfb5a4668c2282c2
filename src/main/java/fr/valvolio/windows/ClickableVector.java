package fr.valvolio.windows;

/** This interface  is a common interface with all vector classes
 *  whose items are shown in a clickable list (cf. ClickableListFrame)
*/

public interface  ClickableVector {

	    /**returns the element at the given index*/
			Object elementAt( int arg );

		    /**returns the element at the given index*/
			Object getElementAt( int arg );

			/**returns the index of the given element, or -1*/
			int indexOf( Object arg );

	    /**returns the number of elements*/
			int size();

			/**removes the element at the given index*/
			void removeElementAt(int arg );

	    /**adds an element at the end of the list*/
			void addElement(Object arg);

			/**replaces the element at the given index*/
			void setElementAt(Object arg1,int arg2);

			/** call a clickalbe items defined action
			 * @param posInList: the position in the list of items of the clicked item*/
			void doubleClickedItemAction(int posInList);

			/** sorts the item list alphabetically*/
   	    	void sortByAlpha();

			/** sorts the item list by frequency*/
			void sortByFreq();

		   /** empties the custom list */
	   		void clear();

		   /**  saves the items to the given file */
			String saveToFile(String fileName);

		   /**  loads the items from the given file */
		  	 void loadFromFile(String fileName);
}
