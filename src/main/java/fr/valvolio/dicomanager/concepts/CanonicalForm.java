package fr.valvolio.dicomanager.concepts;

/**
 * Une forme canonique est un lemme sur lequel un ensemble de flexions peut s'appliquer. 
 * Définie par une clef, un lemme, un commentaire décrivant le lemme, un genre et la clef de la flexion dont 
 * elle est susceptible de dériver
 */
public class CanonicalForm
{
	/** La clef (l'identifiant unique) de la forme canonique */
	private int canonicalFormKey;
	/** Le lemme sur lequel les flexions peuvent s'appliquer */
	private String canonicalFormLemma;
	/** Un commentaire sur la forme canonique (ce qui la distingue des autres) */
	private String canonicalFormComment;
	/** Le genre de la forme canonique */
	private String canonicalFormGender;
	/** L'identifiant de la flexion séléctionnée pour cette forme canonique */
	private int flexionKey;

	/**
	 * Le constructeur par defaut de la classe <code>CanonicalForm</code>
	 */
	public CanonicalForm()
	{
		// Every string starts empty rather than null. The getters copy with new String, which
		// throws NullPointerException on null, so a getter throws only if its setter was given
		// null.
		canonicalFormKey = 0;
		canonicalFormLemma = "";
		canonicalFormComment = "";
		canonicalFormGender = "";
		flexionKey = 0;
	}

	/**
	 * Initialise la clef de la forme canonique
	 * 
	 * @param key l'identifiant universel de la forme canonique
	 */
	public void setKey(int key)
	{
		canonicalFormKey = key;
	}

	/**
	 * Initialise le lemme de la forme canonique
	 * 
	 * @param wording le lemme correspondant a la forme canonique
	 */
	public void setWording(String wording)
	{
		canonicalFormLemma = wording;
	}

	/**
	 * Initialise le commentaire de la forme canonique
	 * 
	 * @param comment le commentaire associé a la forme canonique
	 */
	public void setComment(String comment)
	{
		canonicalFormComment = comment;
	}

	/**
	 * Initialise le genre de la forme canonique
	 * 
	 * @param gender le genre associé a la forme canonique
	 */
	public void setGender(String gender)
	{
		canonicalFormGender = gender;
	}

	/**
	 * Initialise la clef de la flexion associée a la forme canonique
	 * 
	 * @param key la clef de la flexion
	 */
	public void setFlexionKey(int key)
	{
		flexionKey = key;
	}

	/**
	 * Retourne la clef de la forme canonique
	 * 
	 * @return la clef de la forme canonique
	 */
	public int getKey()
	{
		return canonicalFormKey;
	}

	/**
	 * Retourne le lemme de la forme canonique
	 * 
	 * @return le lemme de la forme canonique
	 */
	public String getLemma()
	{
		// Each call returns a fresh String, so comparing results with == never matches. Use
		// equals.
		return new String(canonicalFormLemma);
	}

	/**
	 * Retourne le commentaire de la forme canonique
	 * 
	 * @return le commentaire associé à la forme canonique
	 */
	public String getComment()
	{
		return new String(canonicalFormComment);
	}

	/**
	 * Retourne le genre de la forme canonique
	 * 
	 * @return le genre associé à la forme canonique
	 */
	public String getGender()
	{
		return new String(canonicalFormGender);
	}

	/**
	 * Retourne la clef de la flexion associée a la forme canonique
	 * 
	 * @return la clef de la flexion
	 */
	public int getFlexionKey()
	{
		return flexionKey;
	}
}
