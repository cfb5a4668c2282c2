/*
 * Declares an empty public class in the graph package.
 */
package fr.valvolio.likes.graph;

public class Form {
}
