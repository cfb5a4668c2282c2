/*
 * Holds the editor's display settings as public mutable fields: fonts, colors, header flags, sizes
 * and an HTML viewer entry. The constructor fills in one set of defaults, and
 * setDefaultPreferences writes almost the same set into the shared static pref instance.
 * getDefaultPreferences builds a separate instance with different colors, flags and fonts.
 * getClone returns an independent copy with rebuilt fonts and colors, so edits to a working copy
 * do not reach the original until it is assigned back.
 */
package fr.valvolio.autom.grapher;

import java.awt.Color;
import java.awt.Font;

public class Preferences {

    public String htmlViewer = null;

    /**
     * Shared static instance; setDefaultPreferences resets its fields in place rather than
     * replacing the object, so every holder of this reference sees the reset.
     */
    public static Preferences pref = new Preferences();
    /**
     * Second static instance, separate from pref; the local variable of the same name in getClone
     * is unrelated to it.
     */
    public static Preferences temp = new Preferences();



    public Font outputFont;
    public Font textFont;
    
    public Color backgroundColor;

    public Color foregroundColor;

    public Color subgraphColor;
    
    public Color selectedColor;
    
    public Color commentColor;

    public boolean date;

    public boolean filename;

    public boolean pathname;

    public boolean frame;
    
    public boolean rightToLeft;
    
    public int inputSize;

    public int outputSize;

    public int textFontSize;

    public String HtmlFontName;
    
    public int HtmlFontSize;

    public boolean antialiasing;

    public Preferences(){

        inputSize = 10;
        this.outputSize=12;
        // The size is derived from inputSize: 10/0.72 is about 13.9, and the int cast truncates it
        // to 13.
        this.textFont = new Font("Times New Roman",Font.PLAIN,
        (int)(inputSize/0.72));

        // The same derivation from outputSize: 12/0.72 is about 16.7, truncated to 16.
        outputFont = new Font("Times New Roman",Font.BOLD,(int)(outputSize/0.72 ));
        backgroundColor = Color.white;
        foregroundColor = Color.black;
        subgraphColor = new Color(205,205,205);
        selectedColor = Color.blue;
        commentColor = Color.red;

        this.date = true;
        this.filename = true;
        this.pathname = false;
        this.frame = true;
        this.rightToLeft = false;

        this.textFontSize = 10;
        this.HtmlFontName = "Courier new";
        this.HtmlFontSize = 3;

        this.antialiasing = false;

        this.htmlViewer = null;

    }

    /**
     * Returns a fresh instance and leaves pref untouched. It starts from the constructor values,
     * so inputSize, outputSize, textFontSize, the HTML font fields and htmlViewer keep those. Both
     * fonts here are fixed at 12 rather than derived through 0.72, so they do not follow inputSize
     * or outputSize.
     */
    public static Preferences getDefaultPreferences(){
        Preferences pref = new Preferences();

            pref.backgroundColor = Color.WHITE;
            pref.commentColor= Color.RED;
            pref.foregroundColor= Color.BLACK;
            pref.selectedColor= Color.ORANGE;
            pref.subgraphColor= Color.CYAN;

            pref.date = false;
            pref.filename = false;
            pref.antialiasing = true;
            pref.pathname = false;
            pref.rightToLeft = false;
            pref.frame = true;

            pref.outputFont = new Font("Times New Roman",Font.BOLD,12 );
            pref.textFont = new Font("Times New Roman",Font.PLAIN,12);

        return pref;
    }





    /**
     * Resets the shared pref in place to the constructor's values, except for the text font, which
     * ends up different.
     */
    public static void setDefaultPreferences(){

        pref.inputSize = 10;
        pref.outputSize=12;
        pref.textFont = new Font("Times New Roman",Font.PLAIN,
        (int)(pref.inputSize/0.72));

        pref.outputFont = new Font("Times New Roman",Font.BOLD,(int)(pref.outputSize/0.72 ));
        pref.backgroundColor = Color.white;
        pref.foregroundColor = Color.black;
        pref.subgraphColor = new Color(205,205,205);
        pref.selectedColor = Color.blue;
        pref.commentColor = Color.red;

        pref.date = true;
        pref.filename = true;
        pref.pathname = false;
        pref.frame = true;
        pref.rightToLeft = false;

        pref.textFontSize = 10;
        // Replaces the Times New Roman font assigned a few lines above, so after a reset the text
        // font is Courier new at (int)(10/0.72) = 13, unlike in a newly constructed instance.
        pref.textFont = new Font("Courier new",Font.PLAIN,(int)(pref.textFontSize/0.72) );
        pref.HtmlFontName = "Courier new";
        pref.HtmlFontSize = 3;

        pref.antialiasing = false;

        pref.htmlViewer = null;

    }

    
    /**
     * Every font and color field must be non-null, or the getName and getRGB calls throw a
     * NullPointerException. Colors are rebuilt with Color(int), which ignores the alpha bits of
     * getRGB, so a translucent color comes back opaque. The String fields are copied by reference,
     * which is harmless because String is immutable.
     */
    public Preferences getClone(){
        Preferences temp = new Preferences();

        temp.inputSize = this.inputSize;
        temp.outputSize=this.outputSize;
        temp.textFont = new Font(this.textFont.getName(),this.textFont.getStyle(),this.textFont.getSize());

        temp.outputFont = new Font(this.outputFont.getName(),this.outputFont.getStyle(),this.outputFont.getSize());
        temp.backgroundColor = new Color(this.backgroundColor.getRGB());
        temp.foregroundColor = new Color(this.foregroundColor.getRGB());
        temp.subgraphColor = new Color(this.subgraphColor.getRGB());
        temp.selectedColor = new Color(this.selectedColor.getRGB());
        temp.commentColor = new Color(this.commentColor.getRGB());

        temp.date = this.date;
        temp.filename = this.filename;
        temp.pathname = this.pathname;
        temp.frame = this.frame;
        temp.rightToLeft = this.rightToLeft;

        temp.textFontSize = this.textFontSize;
        temp.HtmlFontName = this.HtmlFontName;
        temp.HtmlFontSize = this.HtmlFontSize;

        
        temp.antialiasing = this.antialiasing;

        temp.htmlViewer = this.htmlViewer;

        return temp;
    }

    
    
}
