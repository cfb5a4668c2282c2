package fr.valvolio.dicomanager.concepts;

/**
 * Une flexion est une régle de passage d'une chaîne de caractére a une autre. Elle est l'application d'une liste d'opérations
 * que l'on appelle souvent flexion
 */
public class Flexion
{
	/** La clef (l'identifiant unique) de la flexion */
	private int flexionKey;
	/** Le contenu de la flexion (la liste d'operations telles que nous les avons l'habitude de les voir dans les fichiers de flexions */
	private String flexionContent;
	/** Le type de la fléxion (par exemple NOM, ADJ, VERB ou VAUX) */
	private String flexionType;
	/** La catégorie de la flexion */
	private String flexionCategory;
	
	/**
	 * Le constructeur par défaut de la classe <code>Flexion</code>
	 */
	public Flexion()
	{
		// Empty content makes FlexedFormsGenerator produce no forms.
		flexionKey = 0;
		flexionContent = "";
		flexionType = "";
		flexionCategory = "";
	}
	
	/**
	 * Initialise la clef de la flexion
	 * 
	 * @param key l'identifiant unique
	 */
	public void setKey(int key)
	{
		flexionKey = key;
	}
	
	/**
	 * Initialise le contenu de la flexion
	 * 
	 * @param string la liste des opérations composant la flexion
	 */
	public void setContent(String string)
	{
		flexionContent = string;
	}
	
	/**
	 * Initialise le type de la flexion (par exemple NOM, ADJ, VERB ou VAUX)
	 * 
	 * @param type le type de la flexion
	 */
	public void setType(String type)
	{
		flexionType = type;
	}
	
	/**
	 * Initialise la catégorie de la flexion
	 * 
	 * @param category la catégorie de la flexion
	 */
	public void setCategory(String category)
	{
		flexionCategory = category;
	}
	
	/**
	 * Retourne la clef de la flexion
	 * 
	 * @return la clef de la flexion
	 */
	public int getKey()
	{
		return flexionKey;
	}
	
	/**
	 * Retourne le contenu de la flexion (la liste d'opérations)
	 * 
	 * @return le contenu de la flexion
	 */
	public String getContent()
	{
		// A fresh copy each call. new String throws if the setter was given null.
		return new String(flexionContent);
	}

	/**
	 * Retourne le type de la flexion (par exemple NOM, ADJ, VERB ou VAUX)
	 * 
	 * @return le type de la flexion
	 */
	public String getType()
	{
		return new String(flexionType);
	}
	
	/**
	 * Retourne la catégorie de la flexion
	 * 
	 * @return la catégorie de la flexion
	 */
	public String getCategory()
	{
		return new String(flexionCategory);
	}

	/**
	 * Retourne la flexion sous forme de chaine de caractères
	 * - son type
	 * - sa catégorie
	 * - son contenu
	 * 
	 * @return le programme associé à la flexion
	 */
	public String toAsciiString()
	{
		// Example: type "NOM", category "3" and empty content give "Type=NOM;Category=3;Content=".
		// Line breaks in the content are kept.
		return "Type=" + getType() + ";Category=" + getCategory() + ";Content=" + getContent();
	}
}
