/*
 * Fills a Dictionary from a text file while it is being constructed: each line read goes to
 * processOneLine. Each comma-separated field after the lemma yields a Flexion keyed by type and
 * category, a CanonicalForm holding that flexion's key, and one FlexedForm per ':'-separated tag.
 * Each step looks up in the dictionary the key of the object added just before it, so their order
 * matters.
 */
package fr.valvolio.dicomanager.concepts;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;

public class DictionaryParser
{
	private File inputFile;
	private Dictionary dictionary;
	
	private BufferedReader reader;
	private String oneLineBuffer;
	
	private int flexionsCounter;
	private int canonicalFormsCounter;
	private int flexedFormsCounter;
	
	public DictionaryParser(File file, Dictionary dico)
	{
		try
		{
			flexionsCounter = 0;
			canonicalFormsCounter = 0;
			flexedFormsCounter = 0;
			inputFile = file;
			dictionary = dico;

			reader = new BufferedReader(new FileReader(file));
			oneLineBuffer = "";
			// An IOException stops the loop and is printed; lines already processed stay in the
			// dictionary.
			while((oneLineBuffer = reader.readLine()) != null)
			{
				processOneLine(oneLineBuffer);
			}
			reader.close();
		}
		catch(FileNotFoundException fNFExcp)
		{
			fNFExcp.printStackTrace();
		}
		catch(IOException ioExcp)
		{
			ioExcp.printStackTrace();
		}
		finally
		{
			// Closes the reader when an exception skipped the close above; reader stays null only
			// if opening the file failed.
			if(reader != null)
			{
				try
				{
					reader.close();
				}
				catch(IOException closeExcp)
				{
					closeExcp.printStackTrace();
				}
			}
		}
	}

	// Une ligne commence par le lemme, suivi de champs separes par des virgules.
	// Chaque champ contient la forme canonique (jusqu'au premier point), le type et la categorie
	// de la flexion, puis des informations separees par ':'.

	private void processOneLine(String line)
	{
		String wording = "";
		String gender = "";
		String comment = "";

		StringTokenizer tokenizer = new StringTokenizer(line, ",");
		// The text before the first comma is the lemma. A line without a comma adds nothing, and
		// an empty line is skipped.
		if(!tokenizer.hasMoreTokens())
		{
			return;
		}
		// junk holds the lemma here and is reused below for each tag of a field.
		String junk = tokenizer.nextToken();
		
		String lemma = junk;
		while(tokenizer.hasMoreTokens())
		{
			String lotToken = tokenizer.nextToken();
			
			// For "chevaux.NOM3:mp", endpos is 7 and the letters and digits after the dot give
			// "NOM3", which the next loop splits into type "NOM" and category "3".
			int endpos = lotToken.indexOf(".");

			int p1=endpos+1;
			while(p1<lotToken.length() && Character.isLetterOrDigit(lotToken.charAt(p1))) p1++;
			String type = lotToken.substring(endpos+1, p1);

			int p=0;
			while(p<type.length() && Character.isLetter(type.charAt(p))) p++;
			String category = type.substring(p);
			type = type.substring(0,p);
			
			// la flexion associee
			Flexion flexion = new Flexion();
			flexion.setType(type);
			flexion.setCategory(category);
			flexion.setContent(comment);
			// The flexion must be in the dictionary before the getFlexion lookup below, which
			// supplies the key the canonical form points to.
			addFlexionToDictionary(flexion);

			// la forme canonique correspondante a la premiere forme de la virgule jusqu'au premiers point
			wording = lotToken.substring(0, lotToken.indexOf("."));
			// A field starting with the dot, such as ".NOM3:mp", uses the line's lemma as its
			// wording.
			if(wording.length() == 0)
			{
				wording = lemma;
			}
			CanonicalForm canonicalForm = new CanonicalForm();
			canonicalForm.setWording(wording);
			canonicalForm.setComment("");
			canonicalForm.setFlexionKey(dictionary.getFlexion(type, category).getKey());
			addCanonicalFormToDictionary(canonicalForm);


			////////////
			// pour chacune des terminaisons du champs, ajout d'une entree de type flechi
			
			// le temps
			String orther = "";
			// le nombre
			String generalInformations = "";
			// la personne
			String specificInformations = "";
			
			// Tags start at the first ':'; a field without one gives an empty string and so no
			// flexed form.
			int i = lotToken.indexOf(":");
			if(i<0)
			{
				i=lotToken.length();
			}
			StringTokenizer tt = new StringTokenizer(lotToken.substring(i), ":");

			String p2 = "";
			// The three values are set once per field, so a tag that sets none of them keeps those
			// of the previous tag.
			while(tt.hasMoreTokens())
			{
				junk = tt.nextToken();
				
				if(type.equals("NOM") || type.equals("ADJ"))
				{
					if(junk.length() == 2)
					{
						generalInformations = junk;
					}
				}
				else if(type.equals("VAUX"))
				{
					if(junk.length() == 4)
					{
						orther = junk.substring(0, 2);
						generalInformations = junk.substring(2, 4);
					}
				}
				else if(type.equals("VERB"))
				{
					if(junk.length() == 2)
					{
						// Two characters ending in a digit split into tense and person, e.g. "P3"
						// gives tense "P" and person "3"; otherwise the whole tag is the tense.
						if(Character.isDigit(junk.charAt(1)))
						{
							orther = junk.substring(0, 1);
							specificInformations = junk.substring(1, 2);
						}
						else
						{
							orther = junk.substring(0, 2);
						}
					}
					else if(junk.length() == 3)
					{
						if(Character.isDigit(junk.charAt(2)))
						{
							orther = junk.substring(0, 2);
							specificInformations = junk.substring(2, 3);
						}
						else
						{
							orther = junk.substring(0, 3);
						}
					}
					else if (junk.length() == 4)
					{
						if(Character.isDigit(junk.charAt(1)))
						{
							orther = junk.substring(0, 1);
							specificInformations = junk.substring(1, 2);
						}
						else
						{
							orther = junk.substring(0, 2);
						}
						generalInformations = junk.substring(2, 4);
					}
					else if(junk.length() == 5)
					{
						// Like the three-character case plus a number, e.g. "IP3ms" gives tense
						// "IP", person "3" and number "ms".
						if(Character.isDigit(junk.charAt(2)))
						{
							orther = junk.substring(0, 2);
							specificInformations = junk.substring(2, 3);
						}
						else
						{
							orther = junk.substring(0, 3);
						}
						generalInformations = junk.substring(3, 5);
					}
				}
				
				FlexedForm flexedForm = new FlexedForm();
				// The key comes from a lookup because, when an equal form already existed, this
				// object was not added and its key is still 0.
				flexedForm.setCanonicalFormKey(dictionary.getCanonicalForm(canonicalForm.getLemma(), canonicalForm.getFlexionKey()).getKey());
				flexedForm.setLemma(lemma);

				flexedForm.setNumber(generalInformations);
				flexedForm.setTense(orther);
				flexedForm.setPerson(specificInformations);
				addFlexedFormToDictionary(flexedForm);
			}
		}
		
	}
	
	private void addFlexionToDictionary(Flexion flexion)
	{
		if(!dictionary.existsFlexion(flexion.getType(), flexion.getCategory()))
		{
			flexion.setKey(dictionary.getFlexionsFreeKeyValue());
			dictionary.addFlexion(flexion);
			flexionsCounter++;
		}
	}
	
	private void addCanonicalFormToDictionary(CanonicalForm canonicalForm)
	{
		if(!dictionary.existsCanonicalForm(canonicalForm))
		{
			canonicalForm.setKey(dictionary.getCanonicalFormFreeKeyValue());
			dictionary.addCanonicalForm(canonicalForm);
			canonicalFormsCounter++;
		}
	}
	
	private void addFlexedFormToDictionary(FlexedForm flexedForm)
	{
		// No existence check here, so parsing the same file twice adds every flexed form again.
		flexedForm.setKey(dictionary.getFlexedFormFreeKeyValue());
		dictionary.addFlexedForm(flexedForm);
		flexedFormsCounter++;
	}
}
