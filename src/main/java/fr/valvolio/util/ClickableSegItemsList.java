/*
 * Opens a contexts window for the list item at a given index: the item is taken as a SegInContexts
 * and shown with the global corpus in a ContextsWindow titled with its string.
 */
package fr.valvolio.util;

import fr.valvolio.likes.proglikes.Global;
import fr.valvolio.likes.proglikes.SegInContexts;
import fr.valvolio.likes.proglikes.SegInContextsList;
import fr.valvolio.likes.windows.ContextsWindow;
import fr.valvolio.windows.ClickableVector;

public class ClickableSegItemsList extends DataVector implements ClickableVector
{
   public ClickableSegItemsList( SegInContextsList collection_of_keys,
                                 String format, String fileExtension )
   {
   }


   public void sortByAlpha()
   {
   }


   public void sortByFreq()
   {
   }


   public void loadFromFile( String filename )
   {
   }


   public String saveToFile( String filename )
   {
      return null;
   }


   public void doubleClickedItemAction( int index )
   {
      // input check
      if( index < 0 )
         return;

      SegInContexts seg_in_contexts = ( SegInContexts )get( index );
      // Segments with no occurrences open nothing; a negative index returns before any lookup.
      if( seg_in_contexts.getOccListSize() > 0 )
      {
         String msg_title = "Contexts of \"" + seg_in_contexts.
                            getString() + "\"";
         // For the string abc the title reads Contexts of "abc".
         new ContextsWindow( msg_title, Global.corpus, seg_in_contexts );
      }
   }


   public Object getElementAt( int index )
   {
      return null;
   }
}
