package fr.valvolio.likes.term;

import fr.valvolio.util.SortableDataVector;

/**
 *
 * petite classe rustique pour gérer des listes de terminologies
 */
public class TerminologiesList extends SortableDataVector {

       public String valSelected (String txtToSearch) {
       return txtToSearch;
    }
}
