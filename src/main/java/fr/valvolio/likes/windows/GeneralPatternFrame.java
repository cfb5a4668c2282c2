package fr.valvolio.likes.windows;

/**
 * The windows whose expression DialogGiveName saves under a name: PatternFrame and
 * TransducerFrame.
 */
public interface GeneralPatternFrame {
}
