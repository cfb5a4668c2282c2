package fr.valvolio.likes.proglikes;

import fr.valvolio.util.DataVector;
import fr.valvolio.util.Util;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Merging of word forms under one representant (normalisation), the selection of the forms to
 * merge and the saving of the merges of a corpus in corpora/&lt;corpus&gt;/internal/&lt;corpus&gt;.merged,
 * one merge a line: the representant then the merged forms, separated by tabulations.
 */
public class WordFormsMerging {

  /**
   * 0: forms differing by a suffix, 1: forms differing by an infix, 2: forms chosen in the list
   * of the corpus, 3: forms differing by case only.
   */
  public static int MERGING_MODE = 0;

  /** The suffixes or infixes of the last search */
  private static Vector<String> schemes = new Vector<String>();

  public static void merge(Vector<String> forms, String representant) {
    Corpus.merge(forms, representant);
  }

  public static void undoMerging(Vector<String> representants) {
    Corpus.undoMerging(representants);
  }

  /**
   * Makes a representant for forms: the common beginning, then the differing parts in brackets,
   * then (except in suffix mode) the common end, e.g. "parl(e|ent|er)", "conn(ai|oi)tre". In
   * case mode, the form in lower case. It holds no space.
   */
  public static String generateArtificialRepresentant(Vector<String> forms, int mode) {
    String first = forms.get(0);
    if (mode == 3) return first.toLowerCase().replaceAll(" ", "");
    if (forms.size() == 1) return first.replaceAll(" ", "");
    int prefix = first.length();
    for (int i = 1; i < forms.size(); i++) {
      String f = forms.get(i);
      int k = 0;
      while (k < prefix && k < f.length() && f.charAt(k) == first.charAt(k)) k++;
      prefix = k;
    }
    int suffix = 0;
    if (mode != 0) {
      suffix = first.length() - prefix;
      for (int i = 1; i < forms.size(); i++) {
        String f = forms.get(i);
        int k = 0;
        while (k < suffix && k < f.length() - prefix
               && f.charAt(f.length() - 1 - k) == first.charAt(first.length() - 1 - k)) k++;
        suffix = k;
      }
    }
    StringBuffer sb = new StringBuffer(first.substring(0, prefix));
    sb.append('(');
    Vector<String> middles = new Vector<String>();
    for (int i = 0; i < forms.size(); i++) {
      String f = forms.get(i);
      String middle = f.substring(prefix, f.length() - suffix);
      if (!middles.contains(middle)) {
        if (middles.size() != 0) sb.append('|');
        middles.add(middle);
        sb.append(middle);
      }
    }
    sb.append(')').append(first.substring(first.length() - suffix));
    return sb.toString().replaceAll(" ", "");
  }

  /**
   * @return the form without the longest suffix of the last suffix search that ends it
   */
  public static String extractRadical(String form) {
    String scheme = longestScheme(form, true);
    return (scheme == null) ? form : form.substring(0, form.length() - scheme.length());
  }

  /**
   * @return the part of the form before the infix of the last infix search
   */
  public static String extractPrefix(String form) {
    String scheme = longestScheme(form, false);
    return (scheme == null) ? form : form.substring(0, form.indexOf(scheme));
  }

  /**
   * @return the part of the form after the infix of the last infix search
   */
  public static String extractSuffix(String form) {
    String scheme = longestScheme(form, false);
    return (scheme == null) ? "" : form.substring(form.indexOf(scheme) + scheme.length());
  }

  /**
   * @return the longest scheme ending the form (asSuffix) or contained in it, null if none
   */
  private static String longestScheme(String form, boolean asSuffix) {
    String best = null;
    for (int i = 0; i < schemes.size(); i++) {
      String s = schemes.get(i);
      if ((asSuffix ? form.endsWith(s) : form.indexOf(s) != -1) && (best == null || s.length() > best.length())) {
        best = s;
      }
    }
    return best;
  }

  /**
   * @return the forms of the corpus that have the same radical (the form without the longest of
   * the suffixes that ends it) as another form, e.g. "chat" and "chats" for "s", those of a same
   * radical next to each other
   */
  public static Vector<String> suffixSearchForMerging(Vector<String> suffixes) {
    schemes = new Vector<String>(suffixes);
    return searchForMerging(0);
  }

  /**
   * @return the forms of the corpus that have the same prefix and suffix around one of the
   * infixes (or around nothing) as another form, those of a same prefix and suffix next to each
   * other
   */
  public static Vector<String> infixSearchForMerging(Vector<String> infixes) {
    schemes = new Vector<String>(infixes);
    return searchForMerging(1);
  }

  /**
   * @return the forms of the corpus that are equal to another one when case is ignored, those
   * of a same group next to each other, the lower case ones first
   */
  public static Vector<String> searchIgnoreCase() {
    return searchForMerging(3);
  }

  /**
   * Groups the forms of the corpus by a key (mode 0: the radical, 1: the prefix and suffix around
   * an infix, 3: the form in lower case) and returns those of the groups of two forms or more,
   * group after group, in collator order of the keys.
   */
  private static Vector<String> searchForMerging(int mode) {
    Hashtable<String, Vector<String>> groups = new Hashtable<String, Vector<String>>();
    Vector<String> forms = Corpus.getAllWordStrings();
    for (int i = 0; i < forms.size(); i++) {
      String form = forms.get(i);
      String key = mode == 0 ? extractRadical(form)
          : mode == 1 ? extractPrefix(form) + "\t" + extractSuffix(form) : form.toLowerCase();
      Vector<String> group = groups.get(key);
      if (group == null) {
        group = new Vector<String>();
        groups.put(key, group);
      }
      group.add(form);
    }
    Vector<String> keys = new Vector<String>(groups.keySet());
    Collections.sort(keys, Util.getCollator());
    Vector<String> out = new Vector<String>();
    for (int i = 0; i < keys.size(); i++) {
      Vector<String> group = groups.get(keys.get(i));
      if (group.size() > 1) {
        // in case mode the lower case form comes first
        Collections.sort(group, mode == 3 ? Collections.<String>reverseOrder() : Util.getCollator());
        out.addAll(group);
      }
    }
    return out;
  }

  private static String mergedFileName() {
    return Global.likesResultPrefix(Global.corpus.getCorpusName()) + ".merged";
  }

  /**
   * Writes the merges in force in the current corpus; with none, removes the file.
   */
  public static void saveMerged() {
    DataVector lines = new DataVector();
    Vector representants = Corpus.getArtificialRepresentants();
    // slot 0 of the artificial representants is not used
    for (int i = 1; i < representants.size(); i++) {
      String representant = (String) representants.get(i);
      if (representant == null) continue;
      Vector forms = Corpus.wordTable.getRepresentantsMerged(representant);
      if (forms == null) continue;
      StringBuffer sb = new StringBuffer(representant);
      for (int j = 0; j < forms.size(); j++) {
        sb.append('\t').append(forms.get(j));
      }
      lines.add(sb.toString());
    }
    File file = new File(mergedFileName());
    if (lines.size() == 0) {
      removeMergingFile(file);
      return;
    }
    try {
      lines.save(file.getPath(), "merged forms: representant, then the merged forms");
    } catch (IOException e) {
      Util.handleException(WordFormsMerging.class, e, true);
    }
  }

  /**
   * Redoes on the current corpus the merges saved in its file, if any.
   */
  public static void loadMerged() {
    String path = mergedFileName();
    if (!new File(path).exists()) return;
    try {
      DataVector lines = new DataVector(path);
      for (int i = 0; i < lines.size(); i++) {
        StringTokenizer st = new StringTokenizer((String) lines.get(i), "\t");
        if (!st.hasMoreTokens()) continue;
        String representant = st.nextToken();
        Vector<String> forms = new Vector<String>();
        while (st.hasMoreTokens()) {
          String form = st.nextToken();
          if (Corpus.getAllWordsOfaKey(form) != null) forms.add(form);
        }
        if (forms.size() != 0) merge(forms, representant);
      }
      Util.printLog("   merges of the corpus loaded from " + path, true);
    } catch (IOException e) {
      Util.handleException(WordFormsMerging.class, e, true);
    }
  }

  /**
   * Deletes the file of merges
   */
  public static void removeMergingFile(File mergedFile) {
    if (mergedFile.exists() && !mergedFile.delete()) {
      Util.printLog("   cannot delete " + mergedFile.getPath(), true);
    }
  }
}
