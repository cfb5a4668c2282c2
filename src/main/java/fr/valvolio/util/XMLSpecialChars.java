/*
 * Converts between characters and XML character entities using two parallel lists that a static
 * initializer fills once: xmlChars holds entity strings and asciiChars holds the character at the
 * same index. getXMLChar and getXMLString encode only characters found in specialChars, and they
 * always produce a numeric entity such as "&#233;". getAsciiChar and getAsciiString decode the
 * numeric entities for codes 32 to 254 and also the named entities listed after them. Both
 * directions search the lists front to back, so the first matching entry wins and list order
 * decides which of several duplicate mappings is used.
 */
package fr.valvolio.util;

import java.util.Vector;

/**
* Classe qui fournit des services d'interconversion entre codes de caractères XML 
* et caractères accentués de l'alphabet latin
*/
public class XMLSpecialChars {

    /**
     * Entity strings, where entry i pairs with entry i of asciiChars, so both lists must grow
     * together and keep the same length.
     */
    private static Vector<String> xmlChars = null;
    /**
     * Decoded characters as one-character strings, searched by getXMLChar with Vector.indexOf.
     * Several entries can hold the same character, as "¦" does for "&brvbar;" and "&brkbar;", and
     * only the first of them is ever found.
     */
    private static Vector<String> asciiChars = null;
    /**
     * Gate for getXMLChar: a character outside this string, such as a letter, a digit, a quote or
     * a tab, is returned unencoded even when asciiChars holds it.
     */
    public static final String specialChars = "$%&<>@^`~–—¡¢£¤¥¦§¨©ª«¬®¯°±²³´µ¶·¸¹º»¼½¾¿ÀÁÂÃÄÅÆÇÈÉÊËÌÍÎÏÐÑÒÓÔÕÖ×ØÙÚÛÜÝÞßàáâãäåæçèéêëìíîïðñòóôõö÷øùúûüýþÿ";

    static {
        // The numeric block is added first, so getXMLChar, which takes the first match, always
        // finds a numeric entity before any named one for the same character.
        xmlChars = new Vector<String>();
        asciiChars = new Vector<String>();
        // Caractères des codes 32 à 254, '*' pour les codes sans équivalent
        String s =
                " !\"#$%&'()*+,-./0123456789:;<=>?@ABCDEFGHIJKLMNOPQRSTUVWXYZ[\\]^_`abcdefghijklmnopqrstuvwxyz{|}~***********************–—********"+
                " ¡¢£¤¥¦§¨©ª«¬*®¯°±²³´µ¶·¸¹º»¼½¾¿ÀÁÂÃÄÅÆÇÈÉÊËÌÍÎÏÐÑÒÓÔÕÖ×ØÙÚÛÜÝÞßàáâãäåæçèéêëìíîïðñòóôõö÷øùúûüýþÿ";
        // Entry i - 32 holds the numeric entity for code i, so codes 32 to 254 give 223 pairs, and
        // s must have at least 223 characters or charAt throws. For example, "é" at code 233 is
        // read from s at 201 and paired with "&#233;".
        for (int i = 32; i < 255; i++) {
            xmlChars.add("&#" + i + ";");
            // Codes marked '*' in s map back to "*", so getAsciiChar("&#128;") gives "*".
            // getXMLChar never produces such an entity, because "*" is not in specialChars.
            asciiChars.add("" + s.charAt(i - 32));
        }
        // From here on the pairs serve decoding, so "&lsquo;" gives "‘". Characters such as "‘" or
        // "™" are not in specialChars, so getXMLString leaves them as they are.
        xmlChars.add("&lsquo;");
        asciiChars.add("‘");
        xmlChars.add("&rsquo;");
        asciiChars.add("’");
        xmlChars.add("&sbquo;");
        asciiChars.add("‚");
        xmlChars.add("&ldquo;");
        asciiChars.add("“");
        xmlChars.add("&rdquo;");
        asciiChars.add("”");
        xmlChars.add("&bdquo;");
        asciiChars.add("„");
        xmlChars.add("&dagger;");
        asciiChars.add("†");
        xmlChars.add("&Dagger;");
        asciiChars.add("‡");
        xmlChars.add("&permil;");
        asciiChars.add("‰");
        xmlChars.add("&lsaquo;");
        asciiChars.add("‹");
        xmlChars.add("&rsaquo;");
        asciiChars.add("›");
        // A key that appears again, such as "&lsquo;" here, is never reached by getAsciiChar,
        // because indexOf stops at the earlier entry.
        xmlChars.add("&lsquo;");
        asciiChars.add("‘");
        xmlChars.add("&trade;");
        asciiChars.add("™");
        xmlChars.add("&quot;");
        asciiChars.add("\"");
        xmlChars.add("&amp;");
        asciiChars.add("&");
        xmlChars.add("&frasl;");
        asciiChars.add("/");
        xmlChars.add("&lt;");
        asciiChars.add("<");
        xmlChars.add("&gt;");
        asciiChars.add(">");
        xmlChars.add("&ndash;");
        asciiChars.add("-");
        xmlChars.add("&mdash;");
        asciiChars.add("—");
        xmlChars.add("&nbsp;");
        asciiChars.add(" ");
        xmlChars.add("&iexcl;");
        asciiChars.add("¡");
        xmlChars.add("&cent;");
        asciiChars.add("¢");
        xmlChars.add("&pound;");
        asciiChars.add("£");
        xmlChars.add("&curren;");
        asciiChars.add("¤");
        xmlChars.add("&yen;");
        asciiChars.add("¥");
        xmlChars.add("&brvbar;");
        asciiChars.add("¦");
        xmlChars.add("&brkbar;");
        asciiChars.add("¦");
        xmlChars.add("&sect;");
        asciiChars.add("§");
        xmlChars.add("&uml;");
        asciiChars.add("¨");
        xmlChars.add("&die;");
        asciiChars.add("¨");
        xmlChars.add("&copy;");
        asciiChars.add("©");
        xmlChars.add("&ordf;");
        asciiChars.add("ª");
        xmlChars.add("&laquo;");
        asciiChars.add("«");
        xmlChars.add("&not;");
        asciiChars.add("¬");
        xmlChars.add("&reg;");
        asciiChars.add("®");
        xmlChars.add("&lsquo;");
        asciiChars.add("®");
        xmlChars.add("&macr;");
        asciiChars.add("¯");
        xmlChars.add("&hibar;");
        asciiChars.add("¯");
        xmlChars.add("&deg;");
        asciiChars.add("°");
        xmlChars.add("&plusmn;");
        asciiChars.add("±");
        xmlChars.add("&sup2;");
        asciiChars.add("²");
        xmlChars.add("&sup3;");
        asciiChars.add("³");
        xmlChars.add("&acute;");
        asciiChars.add("´");
        xmlChars.add("&micro;");
        asciiChars.add("µ");
        xmlChars.add("&para;");
        asciiChars.add("¶");
        xmlChars.add("&middot;");
        asciiChars.add("·");
        xmlChars.add("&cedil;");
        asciiChars.add("¸");
        xmlChars.add("&sup1;");
        asciiChars.add("¹");
        xmlChars.add("&ordm;");
        asciiChars.add("º");
        xmlChars.add("&raquo;");
        asciiChars.add("»");
        xmlChars.add("&frac14;");
        asciiChars.add("¼");
        xmlChars.add("&frac12;");
        asciiChars.add("½");
        xmlChars.add("&frac34;");
        asciiChars.add("¾");
        xmlChars.add("&iquest;");
        asciiChars.add("¿");
        xmlChars.add("&Agrave;");
        asciiChars.add("À");
        xmlChars.add("&Aacute;");
        asciiChars.add("Á");
        xmlChars.add("&Acirc;");
        asciiChars.add("Â");
        xmlChars.add("&Atilde;");
        asciiChars.add("Ã");
        xmlChars.add("&Auml;");
        asciiChars.add("Ä");
        xmlChars.add("&Aring;");
        asciiChars.add("Å");
        xmlChars.add("&AElig;");
        asciiChars.add("Æ");
        xmlChars.add("&Ccedil;");
        asciiChars.add("Ç");
        xmlChars.add("&Egrave;");
        asciiChars.add("È");
        xmlChars.add("&Eacute;");
        asciiChars.add("É");
        xmlChars.add("&Ecirc;");
        asciiChars.add("Ê");
        xmlChars.add("&Euml;");
        asciiChars.add("Ë");
        xmlChars.add("&Igrave;");
        asciiChars.add("Ì");
        xmlChars.add("&Iacute;");
        asciiChars.add("Í");
        xmlChars.add("&Icirc;");
        asciiChars.add("Î");
        xmlChars.add("&Iuml;");
        asciiChars.add("Ï");
        xmlChars.add("&ETH;");
        asciiChars.add("Ð");
        xmlChars.add("&Ntilde;");
        asciiChars.add("Ñ");
        xmlChars.add("&Ograve;");
        asciiChars.add("Ò");
        xmlChars.add("&Oacute;");
        asciiChars.add("Ó");
        xmlChars.add("&Ocirc;");
        asciiChars.add("Ô");
        xmlChars.add("&Otilde;");
        asciiChars.add("Õ");
        xmlChars.add("&Ouml;");
        asciiChars.add("Ö");
        xmlChars.add("&times;");
        asciiChars.add("×");
        xmlChars.add("&Oslash;");
        asciiChars.add("Ø");
        xmlChars.add("&Ugrave;");
        asciiChars.add("Ù");
        xmlChars.add("&Uacute;");
        asciiChars.add("Ú");
        xmlChars.add("&Ucirc;");
        asciiChars.add("Û");
        xmlChars.add("&Uuml;");
        asciiChars.add("Ü");
        xmlChars.add("&Yacute;");
        asciiChars.add("Ý");
        xmlChars.add("&THORN;");
        asciiChars.add("Þ");
        xmlChars.add("&szlig;");
        asciiChars.add("ß");
        xmlChars.add("&agrave;");
        asciiChars.add("à");
        xmlChars.add("&aacute;");
        asciiChars.add("á");
        xmlChars.add("&acirc;");
        asciiChars.add("â");
        xmlChars.add("&aring;");
        asciiChars.add("å");
        xmlChars.add("&aelig;");
        asciiChars.add("æ");
        xmlChars.add("&ccedil;");
        asciiChars.add("ç");
        xmlChars.add("&egrave;");
        asciiChars.add("è");
        xmlChars.add("&eacute;");
        asciiChars.add("é");
        xmlChars.add("&ecirc;");
        asciiChars.add("ê");
        xmlChars.add("&euml;");
        asciiChars.add("ë");
        xmlChars.add("&igrave;");
        asciiChars.add("ì");
        xmlChars.add("&iacute;");
        asciiChars.add("í");
        xmlChars.add("&icirc;");
        asciiChars.add("î");
        xmlChars.add("&iuml;");
        asciiChars.add("ï");
        xmlChars.add("&eth;");
        asciiChars.add("ð");
        xmlChars.add("&ntilde;");
        asciiChars.add("ñ");
        xmlChars.add("&ograve;");
        asciiChars.add("ò");
        xmlChars.add("&oacute;");
        asciiChars.add("ó");
        xmlChars.add("&ocirc;");
        asciiChars.add("ô");
        xmlChars.add("&otilde;");
        asciiChars.add("õ");
        xmlChars.add("&ouml;");
        asciiChars.add("ö");
        xmlChars.add("&divide;");
        asciiChars.add("÷");
        xmlChars.add("&oslash;");
        asciiChars.add("ø");
        xmlChars.add("&ugrave;");
        asciiChars.add("ù");
        xmlChars.add("&uacute;");
        asciiChars.add("ú");
        xmlChars.add("&ucirc;");
        asciiChars.add("û");
        xmlChars.add("&uuml;");
        asciiChars.add("ü");
        xmlChars.add("&yacute;");
        asciiChars.add("ý");
        xmlChars.add("&thorn;");
        asciiChars.add("þ");
        xmlChars.add("&yuml;");
        asciiChars.add("ÿ");
        // Traitement des caractères 09 et 10 comme tels
        xmlChars.add("&#09;");
        // Tab and newline are decoded from "&#09;" and "&#10;" only, so "&#9;" without the zero is
        // not a key and stays as is. getXMLChar returns both characters unchanged because they are
        // not in specialChars.
        asciiChars.add("\t");
        xmlChars.add("&#10;");
        asciiChars.add("\n");
    }

    public static String getXMLChar(final String s) {
        // Example: "a" is not found and comes back as "a", while "<" passes the gate and is looked
        // up below.
        if (specialChars.indexOf(s) == -1)
            return s;
        // Vector.indexOf takes the first equal entry, so "&" gives "&#38;" rather than "&amp;",
        // and "é" gives "&#233;" rather than "&eacute;".
        final int indexOf = asciiChars.indexOf(s);
        if (indexOf != -1)
            return xmlChars.get(indexOf);
        // Reached only when s is in specialChars but not in asciiChars, in which case s is
        // returned as given.
        return s;
    }

    /**
     * Reverse lookup on the whole string, matched exactly and case-sensitively, so "&Eacute;" and
     * "&eacute;" are separate keys. Both "&eacute;" and "&#233;" give "é". Unknown input is
     * returned unchanged.
     */
    public static String getAsciiChar(final String s) {
        final int indexOf = xmlChars.indexOf(s);
        if (indexOf != -1)
            return asciiChars.get(indexOf);
        return s;
    }

    public static String getXMLString(final String s) {
        // Encodes one char at a time, so "café & co" gives "caf&#233; &#38; co" because the space
        // and the plain letters are outside specialChars. A null s throws NullPointerException at
        // s.length().
        final StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            // charAt(i) + "" turns the char into the one-character string that both lookups
            // compare against.
            sb.append(getXMLChar(s.charAt(i) + ""));
        }
        return sb.toString();
    }

    /**
     * Passes each entity, from '&' to the next ';', to getAsciiChar and keeps every other
     * character, so "&eacute;t&#233;" gives "été" and an unknown entity is kept as is. A null s
     * throws NullPointerException.
     */
    public static String getAsciiString(final String s) {
        final StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            // end is one past the next ';', which is the entity's exclusive end. It is 0 when the
            // character is not '&' or when no ';' follows, since indexOf then returns -1 and -1 +
            // 1 is 0.
            final int end = s.charAt(i) == '&' ? s.indexOf(';', i) + 1 : 0;
            // The candidate must match a key exactly. For "a&b;c" the piece "&b;" is not a key, so
            // only '&' is copied and the scan goes on at 'b', which leaves the text unchanged.
            if (end > 0 && xmlChars.indexOf(s.substring(i, end)) != -1) {
                sb.append(getAsciiChar(s.substring(i, end)));
                // end - 1 is used because the loop's i++ then moves i to end, the first character
                // after ';'. For "&#233;x" at i = 0, end is 6 and i becomes 5, then 6, which is
                // 'x'.
                i = end - 1;
            } else
                sb.append(s.charAt(i));
        }
        // getXMLString encodes every '&', and each entity it produces is a key here, so this
        // method gives back the text that getXMLString was given.
        return sb.toString();
    }

}
