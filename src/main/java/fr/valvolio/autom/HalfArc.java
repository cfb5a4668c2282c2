/*
 * Holds a label string together with an integer code named ext, and offers copying, a
 * brace-wrapped text form and equality on both fields.
 */
package fr.valvolio.autom;

public class HalfArc implements Cloneable {
    String label;
    int ext;


    public HalfArc() {}

    public HalfArc(String label, int ext) {
        this.label = label;
        this.ext = ext;
    }

    public void setExt(int ext)    // code correspondant au type de la demi flèche
    {
        this.ext = ext;
    }

    public int getExt()         // code correspondant au type de la demi flèche
    {
        return ext;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }


    /**
     * Returns a new HalfArc holding the same label reference and code.
     */
    public Object clone() {
        return new HalfArc(label, ext);
    }

    public String toString() {
        return "{" + label + "," + ext + "}";
    }

    public boolean equals(Object o) {
        if (!(o instanceof HalfArc)) return false;
        HalfArc h = (HalfArc) o;
        // Two instances are equal when their codes match and their labels are equal by
        // String.equals.
        return (h.getExt() == this.getExt() && h.getLabel().equals(this.getLabel()));
    }

}
