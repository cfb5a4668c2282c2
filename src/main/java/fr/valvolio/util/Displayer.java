package fr.valvolio.util;

/**
* Marque tous ceux qui peuvent afficher.
*/

public interface Displayer
{
    /**
     * Receives the result text s for an implementer to show in its own way.
     */
    public void printResults(String s);

}
