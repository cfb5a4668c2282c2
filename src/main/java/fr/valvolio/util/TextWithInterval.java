package fr.valvolio.util;

/**
 * A text together with the list of offset intervals it comes from.
 */
public class TextWithInterval {

    private String text;
    private OffsetPairList intervs;

    public TextWithInterval(String text, OffsetPairList intervs) {
        this.text = text;
        this.intervs = intervs;
    }

    public String getText() {
        return text;
    }

    public OffsetPairList getIntervs() {
        return intervs;
    }
}
