/*
 * Keeps a Vector of ConceptForm objects and gives it ordered insertion, name lookup, set
 * difference, deletion and persistence. addConceptForm places each new concept by
 * ConceptForm.compareTo and skips it if an equal one is already there; merging, cloning and
 * difference all add through it. A list is saved either as one serialized object, whose classes
 * are checked by name on reading, or as text lines that each ConceptForm builds itself.
 * interpretLine and interpretOneCouple parse such a line using the currentLineReader and ch state
 * from TermItemsList, so each read advances a shared cursor. As a ClickableVector it backs list
 * windows: a double-click opens a concept frame, and loading merges into the current list.
 */
package fr.valvolio.likes.term;

import fr.valvolio.likes.proglikes.Global;
import fr.valvolio.likes.termwindows.ConceptFormFrame;
import fr.valvolio.util.FileOut;
import fr.valvolio.util.Util;
import fr.valvolio.windows.ClickableVector;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.DateFormat;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public class ConceptFormsList
        extends TermItemsList
        implements Serializable, ClickableVector {

    private static final long serialVersionUID = 2162753877220738889L;

    /**
     * Scans from the front and inserts before the first element that compares greater, or returns
     * without adding on an equal one. This keeps an ordered list ordered: with [A, C], adding B
     * passes A and is inserted at index 1, giving [A, B, C]. Reaching the end appends. Each call
     * is a linear scan.
     */
    public void addConceptForm( ConceptForm cf2 ) {
        for( int i = 0; i < this.size(); i++ ) {
            ConceptForm cf1 = this.getConceptForm( i );
            if( cf1.compareTo( cf2 ) > 0 ) {
                Util.debugMessage( "ConceptFormList", "cf1 " + cf1.getName() + " > " + cf2.getName() );
                this.insertElementAt( cf2, i );
                return;
            }
            if( cf1.compareTo( cf2 ) == 0 ) {
                Util.debugMessage( "ConceptFormList", " C " + cf2.getName() + " déjà là" );
                return;
            }
        }
        this.addElement( cf2 );
    }

    /**
     * Each element goes through addConceptForm, so entries already present (compareTo == 0) are
     * skipped and the order is kept.
     */
    void addList( ConceptFormsList listOfConcept ) {
        for( int i = 0; i < listOfConcept.size(); i++ ) {
            addConceptForm( (ConceptForm) listOfConcept.elementAt( i ) );
        }
    }

    /**
     * Matches by name text, not by compareTo or identity, and returns the first hit. Any argument
     * that is not a ConceptForm raises ClassCastException at the cast.
     */
    public int indexOf( Object o ) {
        ConceptForm conceptForm = (ConceptForm) o;
        for( int i = 0; i < size(); i++ ) {
            if( this.getConceptForm( i ).getName().compareTo( conceptForm.getName() ) == 0 ) {
                return i;
            }
        }
        return -1;
    }


    /**
     * Same name-text search as the ConceptForm overload, but given the bare name.
     */
    public int indexOf( String s ) {
        for( int i = 0; i < size(); i++ ) {
            if( ( (ConceptForm) this.elementAt( i ) ).getName().compareTo( s ) == 0 ) {
                return i;
            }
        }
        return -1;
    }

    public String ithStringForJList( int i ) {
        return ( (ConceptForm) this.elementAt( i ) ).toAsciiString();
    }

    public ConceptForm getConceptForm( int i ) {
        return (ConceptForm) this.elementAt( i );
    }

    public void removeConceptForm( int i ) {
        this.removeElementAt( i );
    }

    public void removeConceptForm( ConceptForm cf ) {
        this.removeElement( cf );
    }

    /**
     * Vector.removeElement drops only the first element equal to cf.
     */
    public void removeElement( ConceptForm cf ) {
        super.removeElement( cf );
    }



    /**
     * Leaves this list untouched and only clears the concept link of each term that uses cf; a
     * null term list means there is nothing to unlink.
     */
    public void deleteConceptForm( ConceptForm cf ) {
        TermFormsList tfl = cf.termsUsedForConcept;
        if( tfl != null ) {
            for( int i = 0; i < tfl.size(); i++ ) {
                ( (TermForm) tfl.elementAt( i ) ).setConceptToNull();
            }
        }
    }

    /**
     * Works on Global.listOfConceptFormCreated, not on this list. cf is removed from the global
     * list before the scan, so the scan only visits other concepts and clears any father or child
     * link that still points to cf.
     */
    public void completelyDeleteConceptForm( ConceptForm cf ) {
        deleteConceptForm( cf );
        ConceptFormFrame cff = cf.myFrame();
        if( cff != null )
            cff.dispose();
        Global.listOfConceptFormCreated.removeConceptForm( cf );
        for( int i = 0; i < Global.listOfConceptFormCreated.size(); i++ ) {
            ConceptForm cf1 = Global.listOfConceptFormCreated.getConceptForm( i );
            if( cf1.getConceptFather() == cf ) {
                cf1.deleteFather();
            } else if( cf1.getChildrenConcepts().indexOf( cf ) != -1 ) {
                cf1.deleteChild( cf );
            }
        }
    }

    /**
     * Leaves in this list the union of its own contents and cfl1, minus every entry whose name
     * matches an entry of cfl2; only the first name match is removed for each cfl2 entry. When
     * cfl1 is this list, the first loop adds nothing, because every element compares equal to
     * itself.
     */
    void differenceOfList(
                           ConceptFormsList cfl1,
                           ConceptFormsList cfl2 ) {
        for( int pos = 0; pos < cfl1.size(); pos++ ) {
            this.addConceptForm( cfl1.getConceptForm( pos ) );
        }
        for( int pos = 0; pos < cfl2.size(); pos++ ) {
            int i = this.indexOf( cfl2.getConceptForm( pos ) );
            if( i != -1 ) {
                this.removeConceptForm( i );
            }
        }
    }

    /**
     * Removes the entry named like cf from this list: with [A, B, C] and B, the list becomes [A,
     * C].
     */
    public void differenceOfList( ConceptForm cf ) {
        ConceptFormsList cfl = new ConceptFormsList();
        cfl.addConceptForm( cf );
        this.differenceOfList( this, cfl );
    }

    /**
     * Works on a copy, so both inputs stay unchanged; re-adding cfl1 into its own copy adds
     * nothing, leaving cfl1 minus cfl2.
     */
    public ConceptFormsList computeDifferenceOfList(
                                                    ConceptFormsList cfl1,
                                                    ConceptFormsList cfl2 ) {
        ConceptFormsList tfl = cfl1.myClone();
        tfl.differenceOfList( cfl1, cfl2 );
        return tfl;
    }

    /**
     * Returns a copy of cfl1 without the entry whose name matches cf.
     */
    public ConceptFormsList substractConcept(
                                             ConceptFormsList cfl1,
                                             ConceptForm cf ) {
        ConceptFormsList cfl = cfl1.myClone();
        cfl.differenceOfList( cf );
        return cfl;
    }

    /**
     * Shallow copy: the new list holds the same ConceptForm references, rebuilt through
     * addConceptForm, so entries that compare equal collapse to one.
     */
    public ConceptFormsList myClone() {
        ConceptFormsList cfl = new ConceptFormsList();
        for( int i = 0; i < size(); i++ ) {
            cfl.addConceptForm( this.getConceptForm( i ) );
        }
        return cfl;
    }

    /**
     * Writes the whole object graph in one writeObject call. An IOException goes to
     * Util.handleException and is not rethrown, so callers cannot tell a failed write from a good
     * one.
     */
    public void saveConceptFormsList( File nomFic ) {
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream( new FileOutputStream( nomFic ) );
            out.writeObject( this );

            out.flush();
            out.close();
        } catch( IOException e ) {
            Util.handleException( this, e, true );
        }
    }

    /**
     * Starts from an empty list so that a failed read still returns a usable list. Either caught
     * exception leaves cfl empty.
     */
    public static ConceptFormsList loadConceptFormsList( File nomFic ) {
        ConceptFormsList cfl = new ConceptFormsList();
        try {
            // Each class descriptor in the stream is checked before it is resolved.
            ObjectInputStream ois = new ObjectInputStream( new FileInputStream( nomFic ) ) {
                @Override
                protected Class<?> resolveClass( ObjectStreamClass desc )
                        throws IOException, ClassNotFoundException {
                    if( !isStoredClass( desc.getName() ) ) {
                        // InvalidClassException is an IOException, so a rejected class ends in the
                        // IOException branch below and the empty list is returned.
                        throw new InvalidClassException( desc.getName(), "class not allowed in a concept forms list" );
                    }
                    return super.resolveClass( desc );
                }
            };
            cfl = (ConceptFormsList) ois.readObject();
            ois.close();
        } catch( IOException e ) {
            Global.likesMainFrame.displayWindow( "Erreur de chargement conceptFormslist\n" );
            Util.handleException( e, true );
        } catch( ClassNotFoundException e ) {
            Util.handleException( e, true );
        }
        return cfl;
    }

    /**
     * Accepts names under fr.valvolio. or java.util., and classes directly in java.lang. Array
     * names use JVM descriptors: "[I" leaves one char after the last '[', so primitive arrays
     * pass; "[[Lfr.valvolio.X;" gives start 2 and is cut to "fr.valvolio.X". The java.lang test
     * looks for a dot from index 10, just past "java.lang.", so "java.lang.String" passes and
     * "java.lang.reflect.Proxy" fails.
     */
    private static boolean isStoredClass( String name ) {
        int start = name.lastIndexOf( '[' ) + 1;
        if( start > 0 ) {
            if( name.length() == start + 1 ) {
                return true;
            }
            name = name.substring( start + 1, name.length() - 1 );
        }
        return name.startsWith( "fr.valvolio." )
                || name.startsWith( "java.util." )
                || ( name.startsWith( "java.lang." ) && name.indexOf( '.', 10 ) == -1 );
    }

    /**
     * Tests identity (==) only. addConceptForm can still skip a different object that compares
     * equal.
     */
    public void addIfNeeded( ConceptForm cf ) {
        boolean contains = false;
        for( int i = 0; i < size() && contains == false; i++ ) {
            if( cf == getConceptForm( i ) ) {
                contains = true;
            }
        }
        if( contains == false ) {
            addConceptForm( cf );
        }
    }

    /**
     * Joins the names with single spaces and trims the trailing one, so [A, B] gives "A B". For an
     * empty list s is still the same "" literal, so the reference test skips the trim and "" is
     * returned.
     */
    public String toAsciiString() {
        String s = "";
        for( int i = 0; i < this.size(); i++ ) {
            ConceptForm cf = (ConceptForm) this.elementAt( i );
            s += cf.getName() + " ";
        }
        if( s != "" ) {
            s = s.substring( 0, s.length() - 1 );
        }
        return s;
    }

    void print() {
        for( int i = 0; i < this.size(); i++ ) {
            Util.debugMessage( "ConceptFormList",
                    ( (ConceptForm) this.elementAt( i ) ).getName() + " " );
        }
        Util.debugMessage( "ConceptFormList", "\n" );
    }

    /**
     * Logs nothing for an empty list.
     */
    public void printList() {
        String s = "";
        for( int i = 0; i < this.size(); i++ ) {
            ConceptForm cf = (ConceptForm) this.elementAt( i );
            s += " " + cf.getName();
        }
        if( s != "" )
            Util.debugMessage( "ConceptFormList", "concept list= " + s );
    }



    /**
     * Writes a header line after "//  ", then one line per concept from makeLineToStore, in
     * Global.encoding.
     */
    public void save( String fileName, String messageHeader )
            throws java.io.IOException {
        Util.debugMessage( "ConceptFormList", " saveconceptFormList" );
        FileOut fd = new FileOut( fileName, Global.encoding, false );
        fd.println( "//  " + messageHeader );

        for( int i = 0; i < size(); i++ ) {
            fd.println( ( (ConceptForm) elementAt( i ) ).makeLineToStore() );
        }
        fd.close();
    }

    /**
     * Same layout as save, but each line comes from makeLineToPrettyPrint.
     */
    public void prettySave( String fileName, String messageHeader )
            throws java.io.IOException {
        Util.debugMessage( "ConceptFormList", " prettySave FormList" );

        FileOut fd = new FileOut( fileName, Global.encoding, false );

        fd.println( "//  " + messageHeader );

        for( int i = 0; i < size(); i++ ) {
            fd.println( ( (ConceptForm) elementAt( i ) ).makeLineToPrettyPrint() );
        }
        fd.close();
    }


    /**
     * Expects "[name=" followed by the concept name, then one couple per following '['. A line
     * that does not start with '[' is ignored, and a missing '=' after name is skipped silently.
     * Any first key other than name is reported to the main frame. The concept made here is not
     * added to this list.
     */
    void interpretLine()
            throws IOException {
        ch = currentLineReader.read();
        String s = "";
        if( ch == '[' ) {
            ch = currentLineReader.read();
            s = readWform();
            if( s.compareTo( "name" ) == 0 ) {
                if( ch == '=' ) {
                    ch = currentLineReader.read();
                    ConceptForm cf = ConceptForm.createConceptForm( readWform() );

                    ch = currentLineReader.read();
                    boolean b = ( ch == '[' );
                    while( b ) {
                        interpretOneCouple( cf );
                        ch = currentLineReader.read();
                        b = ( ch == '[' );
                    }
                    cf.print();
                }
            } else {
                Util.debugMessage( "ConceptFormList", " pb à la relecture" );
                Global.likesMainFrame.displayWindow( " some pbs by reading ascii File\n" );
            }
        }
    }

    /**
     * Reads the key after '[' and fills the matching field of cf. Unknown keys are ignored.
     * conceptFather takes a single word through readWform; the other keys read text through
     * readText. An IOException is reported and the rest of the couple is dropped.
     */
    void interpretOneCouple( ConceptForm cf ) {
        try {
            if( ch == '[' ) {
                ch = currentLineReader.read();
                String s = readWform();
                String value;
                if( s.compareTo( "comment" ) == 0 ) {
                    ch = currentLineReader.read();
                    value = readText();
                    cf.setComment( value );
                    Util.debugMessage( "ConceptFormList", "comment added " );
                }
                if( s.compareTo( "definition" ) == 0 ) {
                    ch = currentLineReader.read();
                    value = readText();
                    cf.setDefinition( value );
                    Util.debugMessage( "ConceptFormList", "definition added " );
                }
                if( s.compareTo( "dateValidation" ) == 0 ) {
                    ch = currentLineReader.read();
                    value = readText();
                    Util.debugMessage( "ConceptFormList", "date " + value );
                    // getDateInstance uses the default style and locale, so a date written under
                    // another locale may fail to parse; the ParseException is swallowed and the
                    // date stays unset.
                    DateFormat f = DateFormat.getDateInstance();
                    try {
                        cf.setDateValidation( f.parse( value ) );
                        Util.debugMessage( "ConceptFormList", "DateValidation added " );
                    } catch( java.text.ParseException e ) {
                    }
                }
                if( s.compareTo( "dateCreation" ) == 0 ) {
                    ch = currentLineReader.read();
                    value = readText();
                    DateFormat f = DateFormat.getDateInstance();
                    try {
                        cf.setDateCreation( f.parse( value ) );
                    } catch( java.text.ParseException e ) {
                    }
                }
                if( s.compareTo( "conceptFather" ) == 0 ) {
                    ch = currentLineReader.read();
                    ConceptForm fathCon = ConceptForm.createConceptForm( readWform() );
                    cf.setConceptFather( fathCon );
                }
                if( s.compareTo( "conceptChildren" ) == 0 ) {
                    ch = currentLineReader.read();
                    value = readText();
                    // The value is a whitespace-separated list of names, and each name becomes a
                    // child concept.
                    ConceptFormsList childrenlist = decodeListOfConceptForms( value );
                    for( int i = 0; i < childrenlist.size(); i++ ) {
                        cf.addChild( (ConceptForm) childrenlist.elementAt( i ) );
                    }
                }
                if( s.compareTo( "termsUsedForConcept" ) == 0 ) {
                    ch = currentLineReader.read();
                    value = readText();
                    TermFormsList tfl = new TermFormsList();
                    tfl = TermFormsList.decodeListOfTermForms( value );
                    // Replaces any term list cf already had rather than merging into it.
                    cf.termsUsedForConcept = tfl;
                }

            }
        } catch( IOException e ) {
            Util.handleException( this, e, true );
        }
    }

    /**
     * StringTokenizer's default delimiters split on spaces, tabs and line breaks. An empty string
     * gives an empty list, and repeated names collapse in addConceptForm.
     */
    ConceptFormsList decodeListOfConceptForms( String termsUsedForConcept ) {
        StringTokenizer st = new StringTokenizer( termsUsedForConcept );
        ConceptFormsList cfl = new ConceptFormsList();
        String s;
        try {
            // reads tokens until the tokenizer runs out
            while( true ) {
                s = st.nextToken();
                ConceptForm cf = ConceptForm.createConceptForm( s );
                cfl.addConceptForm( cf );
            }
        } catch( NoSuchElementException o ) {
            return cfl;
        }
    }




    /**
     * Bubble sort by name text. i never changes, so every pass spans the whole list, and passes
     * repeat until one makes no swap. With [C, A, B], the first pass gives [A, C, B] and then [A,
     * B, C], and the second pass confirms it. An empty list skips the loop at once.
     */
    public void sortByAlpha() {
        boolean sorted = false;
        int i = 0;
        while( !sorted ) {
            sorted = true;
            for( int j = i; j < size() - 1; j++ ) {
                int compar = getConceptForm( j ).getName().compareTo(
                        getConceptForm( j + 1 ).getName() );
                if( compar > 0 ) {
                    sorted = false;

                    ConceptForm cf = getConceptForm( j );
                    // The swap is done by removing at j and reinserting one place later.
                    remove( j );
                    insertElementAt( cf, j + 1 );
                }
            }
        }
    }

    public void doubleClickedItemAction( int i ) {
        // A negative index (no selection) does nothing.
        if( i >= 0 ) {
            ConceptFormFrame.createConceptFormFrame( getConceptForm( i ) ).setVisible(
                    true );
        }
    }

    @Override
    public Object getElementAt( int i ) {
        return elementAt( i );
    }

    @Override
    public String saveToFile( String filepath ) {
        // Returns the absolute path even if the write failed, since saveConceptFormsList handles
        // its own errors.
        File targetFile = new File( filepath );
        saveConceptFormsList( targetFile );
        return targetFile.getAbsolutePath();
    }

    @Override
    public void loadFromFile( String filepath ) {
        File sourceFile = new File( filepath );
        // Merges into the current contents instead of replacing them; a failed load merges an
        // empty list and leaves this one unchanged.
        addList( loadConceptFormsList( sourceFile ) );

    }

    @Override
    public void sortByFreq() {
    }

    public void saveAsciiToFile( String filepath ) {
    }

    public void saveCompleteAsciiToFile( String filepath ) {
    }
}
