/*
 * Keeps an ordered list of records, one per line, and moves it between memory, plain text files
 * and XML files whose records are entry elements carrying a value attribute. Each loader stores
 * the raw line in the shared line field, opens currentLineReader on it and primes ch with its
 * first character before calling interpretAndAddLine, so subclasses can parse it with readInt,
 * readWform, readSeq and readOffsetPairList. Saving writes makeLineToStore for each element, so
 * the two must be inverses. A file may be split into units that start at separator lines; the
 * position helpers reopen the file on each call and clear the vector, so they must run before any
 * line is added. partSave and partLoad write and read successive blocks that are marked by header
 * lines or header entries.
 */
package fr.valvolio.util;

import fr.valvolio.windows.DisplayFrame;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

 /**
 *<b>Attention</b> : la sauvegarde d'un DataVector en xml se fait en ecrivant
 le String de chaque objet obtenu par toString.
 Il faut donc pouvoir recreer l'objet a partir de son toString.
*/
 
public class DataVector extends Vector
{
	 /**
	  * Current raw line, set by every loader and also used as a read cursor by the position
	  * helpers; interpretAndAddLine reads it, so it must be set before that call.
	  */
	 protected String line;
	 /**
	  * Reader over line; a new one is made for each line so parsing never runs into the previous
	  * line's characters.
	  */
	 protected StringReader currentLineReader;
	 /**
	  * One-character lookahead from currentLineReader: each read helper starts on the character
	  * already in ch and leaves in it the first character it did not consume, or -1 at the end of
	  * the line.
	  */
	 protected int ch ;

         public DataVector()
         {
             super();
         }

         public DataVector(int size)
         {
             super(size);
         }

         /**
          * Fills the vector through load, so a .xml path is read as entry elements and any other
          * path as text lines.
          */
         public DataVector(String path) throws IOException
         {
             this.load(path);
         }

         /**
          * The encoding reaches only the text reader; a .xml path is read as with the one-argument
          * constructor.
          */
         public DataVector(String path, String encoding) throws IOException
         {
             this.load(path, encoding);
         }

	 //affichage du contenu du DataVector ligne par ligne
         public void print()
         {
             for (int i = 0; i < size(); i++)
             {
                 System.out.println(elementAt(i));
             }
         }


	   /**
	    * Text written for element i by every save method and as the value attribute of its XML
	    * entry; a subclass that changes it must keep it readable by its own interpretAndAddLine.
	    */
	   public String makeLineToStore(int i)
	   {
		return elementAt(i).toString();
           }

           /**
            * The base version adds the raw line as a String and ignores the reader and ch;
            * subclasses that parse instead rely on the caller having primed ch with the line's
            * first character.
            */
           public void interpretAndAddLine() throws IOException
           {
              this.addElement(this.line);
           }

           /**
            * Adds word only when no element compares equal to it, so the cost grows with size;
            * each element is cast to String, so the vector must hold only Strings. Adding "b" to
            * [a, b] changes nothing, adding "c" gives [a, b, c].
            */
           public void addElementIfNotAlreadyPresent(String word)
           {
           //elements are pointers, so have to compare letter by letter
            for (int i = 0; i < this.size(); i++)
	        if (word.compareTo((String)this.elementAt(i)) == 0)
                    return;
            this.addElement(word);
	  }

          /**
           * A null element gives null, which makeBuffer then skips instead of failing on toString.
           */
          public String makeDisplayLine(int i)
          {
              if (this.elementAt(i) == null)
                  return null;
              else
                  return this.elementAt(i).toString();
	  } 

          /**
           * Called by partLoad with ch holding the first character of line; on a '/' nothing is
           * added and false makes the caller stop, otherwise the line is added and true keeps the
           * loop going.
           */
          public boolean interpretAndAddLineForPartLoad() throws IOException
          {
              // une ligne commencant par '/' termine la partie a charger
              if (this.ch == '/')
              {
                  // Moves ch past the '/'; the caller breaks right after, so the next partLoad
                  // call starts on a fresh line.
                  this.ch = this.currentLineReader.read();
                  return false;
              }
              else
              {
                 this.interpretAndAddLine();
                 return true;
              }
          }

          /**
           * Calls setVisible(true) on a new DisplayFrame, then shows message and the filtered
           * buffer of display lines.
           */
          public void display(String message)
          {
              this.display(new DisplayFrame(), message);
          }

          private void display(DisplayFrame d, String message)
          {
              d.setVisible(true);
              // An empty vector still gets a frame, with " 0 elements" on a new line after the
              // message.
              if (this.size() == 0)
                  message = message + "\n" + " 0 elements";
              d.messageDisplay(message);
              d.mainWindowDisplay(makeBuffer().toString());
          }
         
         //display de tout le dataVector
         public void display()
          {
              this.display(new DisplayFrame());
          }

          private void display(DisplayFrame d)
          {
              d.mainWindowDisplay(this.makeBuffer().toString()); 
          }


        //pour voir le fichier comme il etait avant de tenir compte des modifs
        public void loadAndDisplay(String path)
        {
            this.loadAndDisplay(path, new DisplayFrame());
        }

        /**
         * Shows the file at path as it is on disk without touching the elements; only the shared
         * line field is used as a cursor, so it holds null after a full read.
         */
        private void loadAndDisplay(String path, DisplayFrame d)
        {
            StringBuffer sb = new StringBuffer();
            try
            {
                FileIn f = new FileIn(path);
                this.line = f.readLineDataOnly();
                // Leading empty lines are dropped; after the first non-empty line every later line
                // is shown, empty or not.
                while (this.line != null && this.line.equals(""))
                   {
                       this.line = f.readLineDataOnly();
                   }
                while (this.line != null)
                {
                     // Lines are joined with Util.lineSeparator, not the "\n" used by makeBuffer.
                     sb.append(this.line + Util.lineSeparator);
                     this.line = f.readLine();
                }
                f.close();
                d.mainWindowDisplay(sb.toString());
            }
            catch (IOException e)
            {
                e.printStackTrace();
                System.out.println("erreur lecture  dans loadAndDisplay file " + path);
                Util.handleException(this,e,true);
            }
          }

          /**
           * The .xml suffix alone picks the format: XML gets one entry element per element in
           * order, while any other path gets the non-empty stored lines through save(FileOut),
           * which closes the file.
           */
          public final void save(String path) throws IOException
          {
              if (path.endsWith(".xml"))
              {
                  XMLFileOut x = new XMLFileOut(path, "main");
					Util.printLog("XMLFileOut open ="+path,true);
                  for (int i = 0; i < this.size(); i++)
                     {
                        // Each entry is created by the same document it is appended to.
                        x.appendTag(this.getXMLElement(i, x.getDocument()));
                     }
					  Util.printLog("before writeAndClose",true);
				// A null result from writeAndClose reaches the caller as an IOException.
				if (x.writeAndClose()==null)
						throw new IOException("pas de sauvegarde en XML possible : " + path);
						Util.printLog("after writeAndClose",true);

              }
              else
                  this.save(new FileOut(path, false));
          }

          /**
           * Same format choice as save; for text the file is opened with true where save passes
           * false, and empty stored lines are skipped the same way.
           */
          public final void saveAppend(String path) throws IOException
          {
              if (path.endsWith(".xml"))
              {
                  // The .xml branch builds its document exactly as save does.
                  XMLFileOut x = new XMLFileOut(path, "main");
                  //pas de header
                  for (int i = 0; i < this.size(); i++)
                     {
                        x.appendTag(this.getXMLElement(i, x.getDocument()));
                     }
                  if (x.writeAndClose()==null)
                      throw new IOException("pas de sauvegarde en XML possible : " + path);
              }
              else
              {
                 FileOut out = new FileOut (path,true);
                 for (int i = 0; i < this.size(); i++)
                    {
                       String info = this.makeLineToStore(i);
                       // An element whose stored line is empty writes nothing, so it will not come
                       // back on reload.
                       if (info.compareTo("") != 0)
                           out.println(info);
                    }
                 out.close();
               }

          }


          /**
           * fileIn.saveBack runs while the file still holds its old contents and only then does
           * save overwrite it; swapping the steps would give saveBack the new contents.
           */
          public final void saveBack(String path) throws IOException
          {
              FileIn fileIn = new FileIn(path);
              fileIn.saveBack();
              fileIn.close();
              this.save(path);
          }

          /**
           * Passes the absolute path, so the .xml test applies to the file's full name.
           */
          public final void save(File file) throws IOException
          {
              String path = file.getAbsolutePath();
              this.save(path);
          }

          /**
           * For .xml the message is dropped and save(path) is used; for text a "//  " + message
           * header line is written first.
           */
          public final void save(String path, String message) throws IOException
          {
              if (path.endsWith(".xml"))
              {
                  this.save(path);
              }
              else
              {

                  FileOut out = new FileOut(path, false);
                   System.out.println("- saving likesDataVector in " + path);
                  out.println("//  " + message);
                  for (int i = 0; i < this.size(); i++)
                     {
                        // Unlike save, every stored line is written, empty ones included, so the
                        // file holds the header plus one line per element.
                        out.println(this.makeLineToStore(i));
                     }
                  out.close();

              }
          }

          /**
           * Same header-then-lines layout as save(path, message) but on a stream the caller
           * opened; out is closed here, so it cannot take another block.
           */
          public void save(FileOut out, String message) throws IOException
          {
		  out.println("//  " + message);
		  for (int i = 0; i < this.size(); i++)
		  {
			  out.println(this.makeLineToStore(i));
	     	  }
		  out.close();
          }

          /**
           * Writes each non-empty stored line and closes out, so out must not be used afterwards.
           */
          public void save(FileOut out) throws IOException
          {
              for (int i = 0; i < this.size(); i++)
              {
                  String s = this.makeLineToStore(i);
                  if (s.compareTo("") != 0)
                      out.println(s);
              }
              out.close();
          }

         /**
          * Reverse of getXMLElement: only elements tagged entry are taken, and their value
          * attribute is handled exactly like a text line, with the reader and ch primed first.
          */
         public void addXMLElement(Element e)
         {
              if (!e.getTagName().equals("entry")) return;
              this.line = e.getAttribute("value");
              this.currentLineReader = new StringReader(this.line);
              try
              {
                  // Priming ch lets subclass parsers start on the first character; an empty value
                  // makes ch -1.
                  this.ch = this.currentLineReader.read();
                  this.interpretAndAddLine(); ;
              }
              catch (IOException ex)
              {
				Util.handleException(this,ex,true);
              }
				


         }

         /**
          * Wraps makeLineToStore(i) in an entry element; the caller must append it, this method
          * only creates it.
          */
         public Element getXMLElement(int i, Document document)
         {
                     Element e = document.createElement("entry");
                     e.setAttribute("value", this.makeLineToStore(i));
                     return e;
         }


         /**
          * Elements read are appended after any already held, since the vector is not cleared
          * first.
          */
         public void load(String path) throws IOException
         {
              if (path.endsWith(".xml"))
              {
                  XMLFileIn x = new XMLFileIn(path);
                  while (x.hasMoreElements())
                     this.addXMLElement(x.nextElement());

              }
              else
              {
                  // A text file that fails to open or read is reported and passed to
                  // Util.handleException, so this branch does not throw it to the caller.
                  try
                  {
                      FileIn fileIn = new FileIn(path);

                      this.load(fileIn);
                      fileIn.close();
                  }
                  catch (IOException ex)
                  {
                      System.out.println("- Error file " + path + " not found");
			Util.handleException(this,ex,true);
                  }
               }
           }

         /**
          * Same as load(path) except that the text file is opened with encoding enc; the XML
          * branch ignores enc.
          */
         public void load(String path, String enc) throws IOException
         {
              if (path.endsWith(".xml"))
              {
                  XMLFileIn x = new XMLFileIn(path);
                  while (x.hasMoreElements())
                     this.addXMLElement(x.nextElement());

              }
              else
              {
                  try
                  {
                      FileIn fileIn = new FileIn(path, enc);

                      this.load(fileIn);
                      fileIn.close();
                  }
                  catch (IOException ex)
                  {
                      System.out.println("- Error file " + path + " not found");
				Util.handleException(this,ex,true);
                  }
              }
          }

          /**
           * The first line comes from skipComments and every later one from readLine until null.
           * Read errors are caught and reported, so the lines added before the failure stay in the
           * vector.
           */
          public void load(FileIn fileIn) throws IOException
          {
               try
               {
                  this.line = fileIn.skipComments();
                  while (line != null)
                  {
                      // currentLineReader is reset and ch is read from the new reader, as in
                      // addXMLElement.
                      this.currentLineReader = new StringReader(line);
                      this.ch = this.currentLineReader.read();
                      //a redefinir pour chaque type de DataVector  interprete une et une seule ligne 
                      this.interpretAndAddLine();
                      this.line = fileIn.readLine();
                  }
              }
              catch (IOException e)
              {
                  System.out.println("erreur lecture  dans dataLoad file lfi" + fileIn.toString());
			Util.handleException(this,e,true);
              }
          }

          //pour lire des vdt en plusieurs fois
          //comme load avec en plus deb debut limite la fin
          //ici les arguments ne sont pas des unites
          //mais des lignes
          public void load(String path, int deb, int length) throws IOException
          {
              // Replaces the contents with at most length records starting at record deb, counted
              // from zero. For an XML file with 10 entries, deb 8 and length 5 load only entries 8
              // and 9, because the loop also stops at the last entry.
              int i=0;	
              this.removeAllElements();
              if (path.endsWith(".xml"))
              {
                  XMLFileIn x = new XMLFileIn(path);
                  
						while(deb+i < x.size() && i<length ) {
							this.addXMLElement(x.getElement(deb+i));        
							i++;
						}
								
              }
              else
              {
                  try
                  {
                      FileIn fileIn = new FileIn(path);

                      this.load(fileIn, deb, length);
                      fileIn.close();
                  }
                  catch (IOException ex)
                  {
                      System.out.println("Error DataVector : " + ex + "\nName of file : " + path);
			Util.handleException(this,ex,true);
                  }
               }
           }

         /**
          * deb lines after the one from skipComments are skipped, so deb 0 starts on that line;
          * then at most length lines are interpreted, stopping early at end of file. Contents are
          * appended, not cleared.
          */
         public void load(FileIn fileIn, int deb, int length) throws IOException
         {
              try
              {
                  int i=0;
                  this.line = fileIn.skipComments();
                  //attention si un fichier est charge et il y a une ligne commentaire passe par ici
                  for (int k=0; k<deb; k++)
                         this.line = fileIn.readLine();
                  for (int k=0; i<length && this.line!= null ; k++)
                  {
                      this.currentLineReader = new StringReader(line);
                      this.ch = this.currentLineReader.read();
                      this.interpretAndAddLine();
                      i++;
                      this.line = fileIn.readLine();
                  }
              }
              catch (IOException e)
              {
                  System.out.println("erreur lecture  dans dataLoad file lfi" + fileIn.toString());
			Util.handleException(this,e,true);
              }
		
         }




          //la prochaine methode sert a lire les vdt en plusieurs fois ,en tenant compte de l'argument sep
          public int load(String path, int numUnite, int nbUnites, String sep) throws IOException
	  {
          // Loads nbUnites units starting at unit numUnite and returns how many were taken. Units
          // count from zero and each begins at a line equal to sep; lines before the first
          // separator belong to no unit. Every helper clears the vector, so all positions are
          // found before the first line is added.
          this.removeAllElements();
	  if (path.endsWith(".xml"))
	  {
		  XMLFileIn x = new XMLFileIn(path);
		  int i=0, firstLine, lastLine, lastUnit;
		  // Index of the separator that opens unit numUnite: with entries A, #, B, C, #, D and sep
		  // #, unit 0 starts at 1 and unit 1 at 4.
		  firstLine=getPosiForUnit(path,sep,numUnite);
		  lastUnit=getUnit(path,sep,Math.min(firstLine+nbUnites-1,x.size()-1));
		  // One past the end of lastUnit: 4 in the example, so entries 1 to 3 (#, B, C) are
		  // loaded.
		  lastLine=getPosiEndForUnit(path,sep,lastUnit);

		  while ( firstLine<lastLine )
		  {
			  this.addXMLElement(x.getElement(firstLine));
			  firstLine++;
		  }

		  // firstLine now equals lastLine; if that is the entry count the block ran to the end and
		  // -1 is returned, otherwise the number of units loaded, 1 in the example.
		  if ( firstLine == x.size() )
			  return -1;
		  else
                      return (lastUnit-numUnite+1);

	  }
	  else
          {
              try
              {
                  FileIn fileIn = new FileIn(path);

                  int res = this.load(fileIn, numUnite, nbUnites, sep);
                  fileIn.close();
                  return res;

              }
              catch (IOException ex)
              {
                  System.out.println("Error DataVector : " + ex + "\nName of file : " + path);
                  Util.handleException(this,ex,true);
              }

          }
          return -1;
	  }



          private int load(FileIn fileIn, int numUnite, int nbUnites, String sep) throws IOException
          {
           // Text counterpart of the XML branch: the same start, last unit and end positions,
           // found by file name, with getNbLine capping the last line.
           int res = -1;
           try
	   {
               int j, k, enUnite=0, finUnite, finLigne;
               j=finUnite=this.getPosiForUnit(fileIn.getFileName(),sep,numUnite);
               res=this.getUnit(fileIn.getFileName(),sep,Math.min(j+nbUnites-1,this.getNbLine(fileIn.getFileName())-1));
               finLigne=this.getPosiEndForUnit(fileIn.getFileName(),sep,res);

               this.line = fileIn.skipComments();
               // Skips the j lines before the unit start, counting from the line given by
               // skipComments, so line ends up on the separator that opens numUnite.
               for (k=0; k<j; k++, this.line = fileIn.readLine());

               // Adds lines j to finLigne - 1 as they are read; the reader and ch are not reset in
               // this loop.
               for (k=0; j<finLigne; j++)
               {
                   this.interpretAndAddLine();
                   this.line = fileIn.readLine();

               }
           }
           catch (IOException e)
           {
             System.out.println("erreur lecture  dans dataLoad file lfi" + fileIn.toString());
             Util.handleException(this,e,true);
             return -1;
           }
		// The number of units from numUnite through res, so 1 when the block holds only numUnite;
		// an exception returns -1 instead.
		return (res-numUnite+1);
           }

          public int load(String path, int numUnite, String sep) throws IOException
          {

      	    // Loads from the start of unit numUnite to the end of the file. In the XML branch the
      	    // end is taken from the unit of the last entry, so lastLine is the entry count and the
      	    // result is -1.
      	    this.removeAllElements();
		if (path.endsWith(".xml"))
		{
			XMLFileIn x = new XMLFileIn(path);
			int i=0, firstLine, lastLine, lastUnit;
			firstLine=getPosiForUnit(path,sep,numUnite);

			lastUnit=getUnit(path,sep,x.size()-1);

			lastLine=getPosiEndForUnit(path,sep,lastUnit);


			while ( firstLine<lastLine )
			{
				this.addXMLElement(x.getElement(firstLine));
				firstLine++;
			}

			if ( firstLine == x.size() )
				return -1;
			else
				return (lastUnit-numUnite+1);

		}
	else
        {
                  try
                  {
                        FileIn fileIn = new FileIn(path);
                        int res = this.load(fileIn, numUnite, sep);
                        fileIn.close();
                        return res;
                  }
                  catch (IOException ex)
                  {
                      System.out.println("Error DataVector : " + ex + "\nName of file : " + path);
                      Util.handleException(this,ex,true);

                   }
        }
        return -1;
    }

    //load qd plusieures unites dans un vdt, de numUnite jusqu'a la fin du fichier
    private int load(FileIn fileIn, int numUnite, String sep) throws IOException
    {
      // Text counterpart: skips to the separator that opens numUnite, then interprets every
      // remaining line. The result is the number of separator lines read plus one, since line is
      // always null when the loop ends; from unit 0 of A, #, B, C, #, D it reads #, B, C, #, D and
      // returns 3.
      int res=-1;
      try
      {
                 int i=0, j=this.getPosiForUnit(fileIn.getFileName(),sep,numUnite);
                 this.line = fileIn.skipComments();
                 while(i < j)
                     {
                        i++;
                        this.line = fileIn.readLine();
                     }
                 i =0;
                 while (this.line!= null)
                      {
                         if (this.line.equals(sep))
                               i++;
                         this.interpretAndAddLine();
                         this.line = fileIn.readLine();
                      }
                 if (this.line==null)
                      i++;
		  res=i;
            }
                catch (IOException e)
                {
                     System.out.println("erreur lecture  dans dataLoad file lfi" + fileIn.toString());
			Util.handleException(this,e,true);
                }

                return res;
            }

          public void removeDuplicates()
          {
               // Keeps the first occurrence of each equal String and removes the later ones;
               // walking from the end means a removal only shifts indices already visited. [a, b,
               // a, c, b] loses index 4, then index 2, and becomes [a, b, c].
               for (int i = this.size() - 1; i >= 1; i--)
                        if (this.indexOf((String)this.elementAt(i)) != i)
                                this.removeElementAt(i);
          }
          
    /**
     * Copies f1 into f2 line by line, ending each line with the platform separator, so line
     * endings are normalised and the copy ends with a separator even when f1 does not; FileWriter
     * replaces f2. The nested finally blocks close the writer, then the reader, even when a read
     * or write fails.
     */
    public static void copy(File f1, File f2) throws IOException
     {

             BufferedReader in = new BufferedReader(new FileReader(f1));
             try
             {
                 BufferedWriter out = new BufferedWriter(new FileWriter(f2));
                 try
                 {
                     String lineToCp = "";
                     while ((lineToCp = in.readLine()) != null)
                        out.write(lineToCp + System.getProperty("line.separator"));
                 }
                 finally
                 {
                     out.close();
                 }
             }
             finally
             {
                 in.close();
             }
     }

     //Nb de ligne d'un fichier 
     private int getNbLine(String path)
     {
	// Counts the lines from the one returned by skipComments to the end, or the entries of an XML
	// file, and returns -1 on a read error. It clears the vector first, like every position
	// helper.
	this.removeAllElements();
	if (path.endsWith(".xml"))
	{
		XMLFileIn x = new XMLFileIn(path);
		    return x.size();
	}
	else
	{
		try
		{
				FileIn fileIn = new FileIn(path);
				this.line = fileIn.skipComments();
				int i=0;
				while (this.line!= null)
					{
						i++;
						this.line = fileIn.readLine();
					}
			fileIn.close();
			return i;
		}
		catch (IOException e)
		{
			System.out.println("ERROR DataVector : "+e);
			return -1;
		}

	}
     }

     //position de la premiere ligne de l'unite numUnite
     private int getPosiForUnit(String path, String sep, int numUnite)
     {
	// Index of the separator line that opens unit numUnite, or -1 when there are fewer than
	// numUnite + 1 separators; index 0 is the first line from skipComments, or the first entry.
	int posi =0, nbUnite=0;
	this.removeAllElements();
	if (path.endsWith(".xml"))
	{
		XMLFileIn x = new XMLFileIn(path);

		// Stops once numUnite + 1 separators are counted, with posi one past that separator; for
		// A, #, B, C, #, D and numUnite 1 it stops at posi 5 and returns 4.
		while ( posi < x.size() && nbUnite <= numUnite )
		{
			if (x.getElement(posi).getAttribute("value").equals(sep))
				nbUnite++;
			posi++;
		}
		// Reaching the end still counts as a hit when the wanted separator was the last entry, at
		// posi - 1.
		if (posi == x.size() )
		{
			if (nbUnite == numUnite+1)
				return posi-1;
			else
				return -1;
		}
		else
			return posi-1;

	}
	else
	{
		try
		{
			FileIn fileIn = new FileIn(path);
			// The first line is tested before the loop, so a file that starts with sep puts unit 0
			// at 0; each pass reads one line and advances posi, so posi indexes line when the loop
			// ends.
			this.line=fileIn.skipComments();
			if ((this.line!=null) && this.line.equals(sep))
				nbUnite++;
			while (this.line!= null && nbUnite<=numUnite)
            {
				this.line = fileIn.readLine();
				if ((this.line!=null) && this.line.equals(sep))
					nbUnite++;
				posi++;
			}			
			fileIn.close();
			// A non-null line means the loop stopped on the wanted separator; running out of lines
			// gives -1.
			if (this.line!=null)
				return posi;
			else
				return -1;
		}
		catch (IOException e)
		{
			System.out.println("ERROR DataVector : "+e);
			return -1;
		}

	}
  }


  //la position de la premiere ligne suivant la derniere unite du bloc en cours
          private int getPosiEndForUnit(String path, String sep, int numUnite)
          {
              // Index just past the last line of unit numUnite, that is the separator that opens
              // numUnite + 1, or the line count when no such separator exists. With A, #, B, C, #,
              // D, unit 0 ends at 4 and unit 1 at 6.
              int posi =0, nbUnite =0;
              this.removeAllElements();
              if (path.endsWith(".xml"))
              {
                  XMLFileIn x = new XMLFileIn(path);
                  while (posi < x.size() && nbUnite <= numUnite + 1)
                     {
                        if (x.getElement(posi).getAttribute("value").equals(sep))
                              nbUnite++;
                        posi++;
                      }
                  // At the end of the entries, numUnite + 2 separators means the next unit opens
                  // on the last entry, at posi - 1; otherwise the unit runs to the end and the
                  // entry count is returned.
                  if (posi == x.size())
                     {
                        if (nbUnite == numUnite + 2)
                                return posi - 1;
                        else
                                return posi;
                      }
                  else
                       return posi - 1;
              }
              else
              {
                  try
                  {
                      FileIn fileIn = new FileIn(path);
                      this.line = fileIn.skipComments();
                      if ((this.line != null) && this.line.equals(sep))
                           nbUnite++;
                      while (this.line != null && nbUnite <= numUnite + 1)
                      {
                          this.line = fileIn.readLine();
                          if ((this.line != null) && this.line.equals(sep))
                                  nbUnite++;
                          posi++;
                      }
                      fileIn.close();
                      // Both branches return posi: the next separator's index, or the number of
                      // lines when the file ends first.
                      if (this.line != null)
                          return posi;
                      else
                          return posi;
                  }
                  catch (IOException e)
                  {
                      System.out.println("ERROR DataVector : " + e);
                      return -1;
                  }

              }
          }




         //nb d'unites jusqu'a la ligne limit (mais limit pas en unite)
         private int getUnit(String path, String sep, int limit)
         {
            // Unit number of line limit: -1 for lines before the first separator, -2 when no line
            // exists at limit.
            return (getNextUnit(path,sep,limit)-1);
         }

         //methode similaire a la precedente mais decale d'une unite,
         //recupere donc le numero d'unite de la ligne limit
         public int getNextUnit(String path, String sep, int limit)
         {
             int nbUnite =0, posi;
             this.removeAllElements();
             if (!path.endsWith(".xml"))
             {
                 try
                 {
                     FileIn fileIn = new FileIn(path);
                     this.line = fileIn.skipComments();
                     int i = 0;
                     while (this.line != null && i < limit)
                    	{
                         if (this.line.equals(sep))
                               nbUnite++;
                         this.line = fileIn.readLine();
                         i++;
                    	}
                     fileIn.close();
                     // A separator at limit opens the unit that line belongs to, so it is counted
                     // too.
                     if (this.line != null)
                     {
                         if (this.line.equals(sep))
                               nbUnite++;
                         return nbUnite;
                    	}
                     else
                         return -1;
                 }
                 catch (IOException e)
                 {
                    System.out.println("ERROR DataVector : " + e);
                 }
          }
          else
          {
              XMLFileIn x = new XMLFileIn(path);
              posi = 0;
              while (posi < x.size() && posi < limit)
            	{
                  if (x.getElement(posi).getAttribute("value").equals(sep))
                        nbUnite++;
                  posi++;
            	  }
               // Running out of entries before limit means there is no entry at limit.
               if (posi == x.size())
            	   return -1;
               else
               {
                   if (x.getElement(posi).getAttribute("value").equals(sep))
                          nbUnite++;
                   return nbUnite;
               }


          }
          // Reached only after a read error in the text branch, returning the separators counted
          // before it.
          return nbUnite;
       }


       /**
        * read the next string of digit from the current line
        * in: currentLineReader
        * out: int
        * @postconditions:  ch is char
        *              the line starts with an int
        *
        * @return  an int followed by a caracter which is not a digit
        */
          public int readInt() throws IOException
          {
              // Collects digits starting at ch and leaves ch on the first non-digit, or -1: "12
              // 34" gives 12 with ch on the space. No digit, or a value beyond int range, makes
              // the Integer constructor throw NumberFormatException.
              StringBuffer b = new StringBuffer();
              while (Character.isDigit((char)this.ch))
                 {
                    b.append((char)this.ch);
                    this.ch = this.currentLineReader.read();
                 }
              return (new Integer(b.toString())).intValue();
          }



          /**
        * read the next string of letters from the current line
        * in: currentLineReader
        * out: String
        * @postconditions:  ch is char
        *              the line starts with a charSequence which is not `[` nor '=' nor spaces
        *
        * @return  the characters read until a space, '=', '[' or the end of the line
        */
          protected String readWform() throws IOException
          {
              // The stop character stays in ch and is not part of the result: "chat=3" gives
              // "chat" with ch on '='; if ch already holds a stop character the result is empty.
              StringBuffer b = new StringBuffer();
              while (this.ch != -1 && this.ch != ' ' && this.ch != '=' && this.ch != '[')
                 {
                    b.append((char)this.ch);
                    this.ch = this.currentLineReader.read();
                 }
              return b.toString();
          }

          public String readSeq() throws IOException
          {
              // Returns ch and everything after it; ch is then -1, so later reads on this line get
              // nothing.
              StringBuffer b = new StringBuffer();
              while (this.ch != -1)
                 {
                    b.append((char)this.ch);
                    this.ch = this.currentLineReader.read();
                 }
              return b.toString();
          }


    /**
    * read the next pairs of offset from the current line
    * in: currentLine
    * out: offsetPairList
    * @postconditions:  ch is char
    *              the position is on or right after the first '['
    * @return  List of offsets
    */
   protected OffsetPairList readOffsetPairList() throws IOException
   {
         // Reads pairs written as start, space, end and separated by a comma and a space, up to
         // ']'. "[3 7, 10 15]" gives (3, 7) and (10, 15) and leaves ch on ']', which is not
         // consumed; "[]" gives an empty list.
         OffsetPairList ol = new OffsetPairList();
         
         if (this.ch == '[')
           {
    	     	this.ch = this.currentLineReader.read();
           }
             while (this.ch != ']')
               {
                  int start = readInt();
                  // Only one space is skipped between start and end; any other character stays in
                  // ch, so the next readInt finds no digit and throws.
                  if (this.ch == ' ')
                  this.ch = this.currentLineReader.read();
                  int end = readInt();
                  ol.addElement(new OffsetPair(start, end));
                  if (this.ch == ' ')
    			     this.ch=this.currentLineReader.read();
                  if (this.ch == ',')
                  {
                      this.ch=this.currentLineReader.read();
                      this.ch=this.currentLineReader.read();
                  }
                  else if (this.ch == ']')
                      break; // fin de la liste des offsets
               } //on saute la , et l'espace qui suit
          return ol;
   }
          
    public String readSequenceUntilChar(char c) throws IOException
    {
    	 // Collects characters until ch equals c and leaves c in ch, so a second call with the
    	 // same c returns an empty string.
    	 String sub="";
    	while (this.ch!=c )
    	{
    		sub+=(char)this.ch;
    		this.ch = this.currentLineReader.read();
    	}
    	return sub;
      } 
          
    	  
	 private StringBuffer makeBuffer()
         {
		// Joins display lines with "\n", skipping null, empty and single-space lines, so the text
		// can have fewer lines than size().
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < this.size(); i++)
		{
				String str = this.makeDisplayLine(i);
				if ((str != null) && (str.compareTo("") != 0) && (str.compareTo(" ") != 0))
				{
					buffer.append(str + "\n");

				}
		}

		return buffer;
          }
        
        
                   
         //similaire a makeBuffer mais avec makeLineToStore
         public StringBuffer toStringBuffer()
         {

		// Applies the same filter as makeBuffer to makeLineToStore, ending each kept line with
		// "\n".
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < this.size(); i++ )
		{
			String s = this.makeLineToStore(i);
			if (s.compareTo("") != 0 && s.compareTo(" ") != 0 )
			{
				buf.append(s + "\n");
			}
		}
		return buf;
         }

        //recoit le fichier en fin de lecture , on recommence au debut de ligne
        public void partLoad( FileIn fileIn) throws IOException
        {
                 // Reads one block: empty lines before it are skipped, then lines are interpreted
                 // until one starts with '/' or the file ends. That line is consumed, so the next
                 // call starts after it; elements are appended, not cleared.
                 this.line = fileIn.readLineDataOnly();
            while ((this.line != null) && (this.line.equals("")))
               {
                      this.line = fileIn.readLineDataOnly();
               }
           if (this.line != null)
               {
                  while ((this.line != null) )
                  {

                      this.currentLineReader = new StringReader(this.line);
                      this.ch = this.currentLineReader.read();
                      if (this.interpretAndAddLineForPartLoad()==false)
                        break;
                      this.line = fileIn.readLine();
                   }
               }
           }


        //recoit le fichier en fin de lecture , on recommence au debut de ligne
          public void partLoad( XMLFileIn x) throws IOException
          {

              // Reads one block of entries written by partSave(XMLFileOut). A header met while the
              // vector is empty is this block's own and is skipped; met later, it ends the block,
              // and since nextElement has already taken it, the next call begins with that block's
              // first data entry.
              Element e;
             while (x.hasMoreElements())
             {
                  e=x.nextElement();
                  if (e.hasAttribute("header"))
                  {
            		  if (this.size() == 0)
            		  {
            			  // recommencer en sautant le header
            			  if (!x.hasMoreElements())
            				  return;
            			  e=x.nextElement();
            		  } else
            			 return;
                  }
                  this.addXMLElement(e);
             }
         }

          /**
           * Writes a "//  " + message header then every stored line, empty ones included, so more
           * blocks can follow on the same stream.
           */
          public void partSave(FileOut out, String message) throws IOException
          {
                 out.println("//  " + message);
                 for (int i = 0; i < this.size(); i++)
                        {
                           out.println(this.makeLineToStore(i));
                        }
		// le flux n'est pas ferme ici
              }

          public void partSave(XMLFileOut out, String message) throws IOException
          {

				// The header is an entry element with a header attribute and no value;
				// partLoad(XMLFileIn) uses it to find where blocks begin and end.
				Element e = out.getDocument().createElement("entry");
				e.setAttribute("header", message);
				out.appendTag(e);

                 for (int i = 0; i < this.size(); i++)
                       out.appendTag(this.getXMLElement(i, out.getDocument()));
                 // Writes the whole document so far; out can take further blocks.
                 out.writeAndClose();
            }




}
