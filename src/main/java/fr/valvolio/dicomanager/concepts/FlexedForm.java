package fr.valvolio.dicomanager.concepts;

/**
 * Une forme fléchie est une des formes que peut avoir un substantif, adjectif ou verbe. Une forme fléchie peut être
 * considérée comme canonique si elle n'est pas dérivée d'une autre forme canonique. Une forme fléchie n'appartient qu'a 
 * une et une seule forme canonique
 */
public class FlexedForm
{
	/** La clef de la forme fléchie */
	private int flexedFormKey;
	/** Indique si la forme fléchie se trouve être canonique */
	private int flexedFormIsCanonical;
	/** Le lemme de la forme fléchie */
	private String flexedFormString;
	/** Le genre de la forme fléchie */
	private String flexedFormGender;
	/** Le nombre de la forme fléchie */
	private String flexedFormNumber;
	/** Le temps de la forme fléchie */
	private String flexedFormTense;
	/** La personne de la forme fléchie */
	private String flexedFormPerson;
	/** Le status éventuel de la forme fléchie (participe présent,passé...) */
	private String flexedFormStatus;
	/** Le commentaire éventuel sur la forme fléchie */
	private String flexedFormComment;
	/** La clef de la forme canonique correspondant à la forme fléchie */
	private int canonicalFormKey;

	/**
	 * Le constructeur par defaut de la classe <code>FlexedForm</code>
	 */
	public FlexedForm()
	{
		flexedFormKey = 0;
		// Canonicity is kept as an int, and only 1 reads back as true.
		flexedFormIsCanonical = 0;
		flexedFormString = "";
		flexedFormGender = "";
		flexedFormNumber = "";
		flexedFormTense = "";
		flexedFormPerson = "";
		flexedFormStatus ="";
		flexedFormComment = "";
		// 0 until setCanonicalFormKey is called. The other fields start empty, not null.
		canonicalFormKey = 0;
	}

	/**
	 * Initialise l'identifiant de la forme fléchie
	 * 
	 * @param key l'identifiant unique (la clef) de la forme fléchie
	 */
	public void setKey(int key)
	{
		flexedFormKey = key;
	}

	/**
	 * Initialise la notion de canonicité de la forme fléchie
	 *
	 * @param isCanonical l'indicateur de canonicité de la forme
	 */
	public void isCanonical(boolean isCanonical)
	{
		if(isCanonical)
		{
			flexedFormIsCanonical = 1;
		}
		else
		{
			flexedFormIsCanonical = 0;
		}
	}

	/**
	 * Initialise le lemme (le mot) correspondant a la forme fléchie
	 * 
	 * @param wording le lemme associé a la forme fléchie
	 */
	public void setLemma(String wording)
	{
		// Stored in the field read back by getFormString. DictionaryParser stores the line lemma
		// here; FlexedFormsGenerator stores the generated word.
		flexedFormString = wording;
	}

	/**
	 * Initialise le genre de la forme fléchie
	 * 
	 * @param gender le genre associé a la forme fléchie
	 */
	public void setGender(String gender)
	{
		flexedFormGender = gender;
	}

	/**
	 * Initialise le nombre de la forme fléchie
	 * 
	 * @param number le nombre associé a la forme fléchie
	 */
	public void setNumber(String number)
	{
		flexedFormNumber = number;
	}

	/**
	 * Initialise le temps de la forme fléchie
	 * 
	 * @param tense le temps associé a la forme fléchie
	 */
	public void setTense(String tense)
	{
		flexedFormTense = tense;
	}

	/**
	 * Initialise la personne de la forme fléchie
	 * 
	 * @param person la personne associé a la forme fléchie
	 */
	public void setPerson(String person)
	{
		flexedFormPerson = person;
	}

	/**
	 * Initialise le status de la forme fléchie
	 * 
	 * @param status le status associé a la forme fléchie
	 */
	public void setStatus(String status)
	{
		flexedFormStatus = status;
	}

	/**
	 * Unlike CanonicalForm, the getters of this class return the stored reference without copying.
	 */
	public void setComment(String comment)
	{
		flexedFormComment = comment;
	}

	/**
	 * Initialise la clef de la forme canonique correspondant a la forme fléchie
	 * 
	 * @param key la clef de la forme canonique correspondant a la forme fléchie
	 */
	public void setCanonicalFormKey(int key)
	{
		canonicalFormKey = key;
	}

	/**
	 * Retourne la clef de la forme fléchie
	 * 
	 * @return la clef de la forme fléchie
	 */
	public int getKey()
	{
		return flexedFormKey;
	}

	/**
	 * Retourne <code>true</code> si l'indicateur de canonicité de la forme fléchie est <i>vrai</i> et réciproquement
	 * 
	 * @return le boolean indiquant si la forme fléchie se trouve être canonique
	 */
	public boolean isCanonical()
	{
		if(flexedFormIsCanonical == 1)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Retourne la chaine correspondant au mot stocké par la forme fléchie
	 * 
	 * @return le lemme correspondant a la forme fléchie
	 */
	public String getFormString()
	{
		return flexedFormString;
	}

	/**
	 * Retourne le genre de la forme fléchie
	 * 
	 * @return le genre de la forme fléchie
	 */
	public String getGender()
	{
		// Empty when the generator's description gives no gender or a single space in its place.
		return flexedFormGender;
	}

	/**
	 * Retourne le nombre de la forme fléchie
	 * 
	 * @return le nombre de la forme fléchie
	 */
	public String getNumber()
	{
		return flexedFormNumber;
	}

	/**
	 * Retourne le temps de la forme fléchie
	 * 
	 * @return le temps de la forme fléchie
	 */
	public String getTense()
	{
		return flexedFormTense;
	}

	/**
	 * Retourne la personne de la forme fléchie
	 * 
	 * @return la personne de la forme fléchie
	 */
	public String getPerson()
	{
		return flexedFormPerson;
	}

	/**
	 * Retourne le status de la forme fléchie
	 * 
	 * @return le status de la forme fléchie
	 */
	public String getStatus()
	{
		return flexedFormStatus;
	}

	public String getComment()
	{
		return flexedFormComment;
	}

	/**
	 * Retourne la clef de la forme canonique dont cette forme fléchie est une conséquence
	 * 
	 * @return la clef de la forme canonique de la forme fléchie
	 */
	public int getCanonicalFormKey()
	{
		return canonicalFormKey;
	}
}
