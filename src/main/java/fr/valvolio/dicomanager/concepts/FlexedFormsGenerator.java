package fr.valvolio.dicomanager.concepts;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Génère les formes fléchies d'une forme canonique en appliquant les opérations d'une flexion
**/
public class FlexedFormsGenerator
{
	private CanonicalForm canonicalForm;
	private Flexion flexion;

	private Vector<FlexedForm> list;

	/**
	 * res is the word being built and pt is the insertion point in res. pt_word is the read
	 * position in the original lemma word. All start at the end of the word, so operations work
	 * back from the end.
	 */
	private StringBuffer res;
	private FlexedForm curFlex;
	private int pt;
	private int pt_word;
	private String word;

	public FlexedFormsGenerator(CanonicalForm canonicalForm, Flexion flexion)
	{
		this.canonicalForm = canonicalForm;
		this.flexion = flexion;

		list = new Vector<FlexedForm>();
		res = new StringBuffer();
		word = this.canonicalForm.getLemma();
		pt = word.length();
		pt_word = word.length();
	}
	
	/**
	* Applique chacune des lignes de la flexion au lemme et retourne les formes fléchies obtenues
	*/
	public Vector<FlexedForm> getFlexedFormsList()
	{
		// Each call appends to the same list, so calling twice returns every form twice.
		processFile(analyseFile());
		return getListResult();
	}

	/**
	 * Découpage du contenu de la flexion en lignes
	 */
	public StringTokenizer analyseFile()
	{
		// StringTokenizer skips empty lines, so blank lines in the content produce no form.
		return new StringTokenizer(flexion.getContent(), "\n\r\f");
	}

	/**
	 * Intialisation des variables
	 */
	private void init()
	{
		curFlex = new FlexedForm();
		// Each line restarts from the full lemma, so "chat" gives res "chat" with pt 4. Example:
		// "1s" removes one char and appends "s", giving "chas".
		res = new StringBuffer(word);
		pt = word.length();
		pt_word = word.length();
	}

	/**
	 * Traitement de l'opération
	 */
	private void processCmd(String s, int type)
	{
		switch(type)
		{
			case 0: //Cas d'une commande (L,R,C,B,E) ou d'un ajout
				if(s.equals("L")) //Recul
				{
					leftDeplacement();
				}
				else
				{
					if(s.equals("R")) // Avance
					{
						rightDeplacement();
					}
					else
					{
						if(s.equals("C")) //Copie
						{
							copy();
						}
						else
						{
							if(s.equals("B")) //Début
							{
								begin();
							}
							else
							{
								if(s.equals("E")) // Fin
								{
									end();
								}
								else
								{
									// Chars are passed one at a time. Uppercase L, R, C, B and E
									// are always commands and cannot be inserted as literal text.
									add(s); //Ajout d'une chaine quelconque
								}
							}
						}
					}
				}
				break;
			case 1: //Cas d'une longueur (nombre de caractères à supprimer)
				int val = Integer.parseInt(s, 10);
				// Counts larger than the current result length are ignored.
				if(val <= res.length())
				{
					remove(val);
				}
				break;
			case 2: // Cas d'une valeur décrivant la flexion (commande commence par /)
				// All four fields are reset first. Values are positional and StringTokenizer drops
				// empty tokens, so a single space holds an empty place without shifting later
				// values.
				curFlex.setTense("");
				curFlex.setPerson("");
				curFlex.setNumber("");
				curFlex.setGender("");
				if(s.length() > 1)
				{
					s = s.substring(1);
					StringTokenizer ttt = new StringTokenizer(s,":");
					String gg = "";
					// valeurs séparées par ':' : temps, personne, nombre puis genre
					if(ttt.hasMoreTokens())
					{
						gg = ttt.nextToken();
						if(!gg.equals(" "))
						{
							curFlex.setTense(gg); //Situe le temps sinon espace
						}
					}
					if(ttt.hasMoreTokens())
					{
						gg = ttt.nextToken();
						if(!gg.equals(" "))
						{
							curFlex.setPerson(gg); //Situe la personne sinon espace
						}
					}
					if(ttt.hasMoreTokens())
					{
						gg = ttt.nextToken();
						if(!gg.equals(" "))
						{
							curFlex.setNumber(gg); //Situe le nombre sinon espace
						}
					}
					if(ttt.hasMoreTokens())
					{
						gg = ttt.nextToken();
						if(!gg.equals(" "))
						{
							curFlex.setGender(gg); //Situe le genre sinon espace
						}
					}
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Remplace la dernière occurrence de la lettre donnée par <code>v</code>.
	 * Si la lettre 'a' est absente, la dernière lettre 'A' est remplacée par un 'Ä'.
	 */
	private void processCmd2(String s, char v)
	{
		//Se positionner dans le tableau à la fin(=lenght-1)
		int i = res.length() - 1;
		int deb;
		char c1;
		char c2;

		//Recherche de la lettre en partant de la fin
		while (i >= 0 && res.charAt(i) != s.charAt(0))
		{
			i--;
		}

		if(i >= 0)
		{
			res.setCharAt(i, v);
		}
		else
		{
			i = res.length() - 1;
			switch(s.charAt(0))
			{
				case 'a':
					deb = 65;
					c1 = (char)196;
					break;
				default:
					deb = -1;
					c1 = (char)0;
					break;
			}

			// For letters other than 'a', deb is -1, which no char equals, so res stays unchanged.
			while(i >= 0 && res.charAt(i) != deb)
			{
				i--;
			}

			if(i >= 0)
			{
				res.setCharAt(i, c1);
			}
		}
	}
	
	/**
	 * Retour de la chaine résultat
	 */
	private String displayResult()
	{
		return res.toString();
	}
	
	/**
	 * Traitement d'une opération.
	 * Le mot représentant l'opération est traité caractère après caractère. Quand le mot est complet une fonction <code>processCmd</code>
	 * est appelée en fonction du type d'opération.
	 */
	private void processOp(String op)
	{
		char value;
		int type;
		String str;
		String number;
		
		for(int i = 0; i < op.length(); i++)
		{
			value = op.charAt(i);
			type = getMode(value);
			switch(type)
			{
				case 0:
					str = "" + value;
					break;
				// At most two digits are read as one count, so "123" is read as 12, then 3.
				case 1: // Cas où il s'agit d'un nombre (un ou deux chiffres)
					number = "" + value;
					if(i != op.length() - 1)
					{
						if(getMode(op.charAt(i + 1)) == 1)
						{
							number += op.charAt(i + 1);
							i++;
						}
					}
					str = number;
					break;
				case 2:
					// '/' takes the rest of the line as the description, so it must come last.
					str = op.substring(i, op.length());
					i = op.length();
					break;
				case 3:
					// In "<a?e" the char after '<' is the letter to find and the third char after
					// it is the replacement; the char between is skipped. Fewer than three chars
					// after '<' throws.
					str = "" + op.charAt(++i);
					value = op.charAt(i += 2);
					break;
				default:
					str = "";
			}

			if(type == 3)
			{
				processCmd2(str, value);
			}
			else
			{
				processCmd(str, type);
			}
		}
		// Set once after all operations, so the form holds the final word.
		curFlex.setLemma(displayResult());
	}
	
	/**
	 * Découpage des flexions en opérations, une opération par ligne
	 */
	public void processFile(StringTokenizer str)
	{
		while(str.hasMoreTokens())
		{
			init();
			processOp(str.nextToken());
			list.add(curFlex);
		}
	}

	/**
	 * Reconnaissance du type de caractere
	 * 0 = commande ou ajout / 1 = chiffre = longueur / 2 = description ('/') / 3 = remplacement ('<')
	 */
	private int getMode(char v)
	{
		int type = 0;

		if(v=='<')
		{
			type = 3;
		}
		else
		{
			if(v=='/')
			{
				type = 2;
			}
			else
			{
				if(Character.isDigit(v))
				{
					type = 1;
				}
			}
		}
		return type;
	}

	/**
	 * Retourne la liste des formes fléchies
	 * 
	 * @return la liste des formes fléchies
	 */
	public Vector<FlexedForm> getListResult()
	{
		return list;
	}

	/**
	 * Deplacement vers la gauche
	 */
	private void leftDeplacement()
	{
		shift(-1);    
	}

	/**
	 * Deplacement vers la droite
	 */
	private void rightDeplacement()
	{
		shift(1);
	}	

	/**
	 * Copie de la lettre suivante du mot d'origine
	 */
	private void copy()
	{
		pt++;
		// Reads the next char of the original; reading past its end throws
		// StringIndexOutOfBoundsException.
		res.append(word.charAt(pt_word++));
	}

	/**
	 * Supression de i caractère (on recule de i caractères)
	 */
	private void remove(int i)
	{
		shift(-i);
	}

	/**
	 * Ajout d'une sous-chaine. Si le pointeur est placé en fin de chaine alors il s'agit d'un ajout de caractères en fin de chaine.
	 */
	private void add(String s)
	{
		if(pt == res.length())
		{
			res.append(s);
			pt++;
		}
		else
		{
			res.insert(pt++, s);
		}
	}

	/**
	 * En cas de déplacement du pointeur à droite ou a gauche
	 */
	private void shift(int delta)
	{
		if(delta < 0) //Déplacement à gauche
		{
			if((pt >= 0) && (pt <= res.length())) //Si le pointeur est dans la chaine
			{
				// Removing deletes the chars just before pt and moves both pointers back by the
				// same count.
				res.delete(pt-Math.abs(delta), pt); //Supression des lettres
				
				pt -= Math.abs(delta);
				pt_word -= Math.abs(delta);
			}
		}
		else
		{
			if(delta > 0) //Déplacement à droite
			{
				if((pt >= 0) && (pt <= res.length())) //Si le pointeur est dans la chaine
				{
				// Moving right only skips a char of the original without copying it; pt and res
				// are unchanged.
				pt_word += delta;
				}
			}
		}
	}

	/**
	 * Positionnement du pointeur en début de chaine
	 */
	private void begin()
	{
		// Drops everything built so far. Following copies then start from the beginning of the
		// original.
		res = new StringBuffer();
		pt = 0;
		pt_word = 0;
	}

	/**
	 * Positionnement du pointeur en fin de chaine
	 */
	private void end()
	{
		// Copies whatever remains of the original after pt_word.
		while(pt_word < word.length())
		{
			copy();
		}
		pt = res.length();
		pt_word = word.length();
	}
}
