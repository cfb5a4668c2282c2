package fr.valvolio.likes.term;

import fr.valvolio.likes.proglikes.Global;
import fr.valvolio.util.FileIn;
import fr.valvolio.util.OffsetPair;
import fr.valvolio.util.OffsetPairList;
import fr.valvolio.util.Util;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.Vector;

/**
* Liste abstraite d'items de terminologie, chargée et sauvée dans un fichier ascii ad hoc.
*/
public abstract class TermItemsList extends Vector {
    protected FileIn lfi;
    protected StringReader currentLineReader;
    protected int ch;
    
 public abstract String ithStringForJList(int i);
 
   /**
	* charge la liste des items (the TermItemsList=this)  d'un fichier ascii ad hoc
	*/
   public  void load(String fn) throws IOException {
     Util.printLog("Loading terminology items (forms list) from "+fn,true);
        lfi=new FileIn(fn, Global.encoding);
        String dirtyLine=lfi.readLineDataOnly();

        while (dirtyLine!=null && dirtyLine.equals("")) dirtyLine=lfi.readLineDataOnly();
        while (dirtyLine!=null) {
            currentLineReader=new StringReader(dirtyLine);
            interpretLine(); //défini dans les classes filles
            dirtyLine=lfi.readLine();
        }
        lfi.close();
  }
  
     /*
 * méthode sauvegarde qui conserve / renomme la version précédente avant de sauver la nouvelle.
 */
  public void bakSave(String fn, String msg) throws IOException {
      if (new File(fn).exists()) {
          lfi=new FileIn(fn, Global.encoding);
          lfi.saveBack3();
          lfi.close();
     }
                save(fn, msg);      
  }
  
  abstract void interpretLine() throws IOException;// redefini dans les sous classes
  
  /*
 * Sauve la liste des items sous forme Ascii 
 */
abstract void save(String sfin, String msg) throws IOException ; // redefini dans les sous classes




  /*****************************************************
   * aides à la lecture
   */
 
  
public OffsetPairList readOffsetPairList() throws IOException {
    OffsetPairList offsets=new OffsetPairList();
    while (ch!=(int)']') {
      if (ch==(int)' ' || ch==(int)'[') {
        ch=currentLineReader.read();
      }
      else {
        int b=readInt();
        ch = currentLineReader.read();
        ch = currentLineReader.read();
        ch = currentLineReader.read();
        int e=readInt();
        ch = currentLineReader.read();
        ch = currentLineReader.read();
        ch = currentLineReader.read();
        offsets.addElement(new OffsetPair(b,e));
      }
    }
    return offsets;
  }



  public int readInt() throws IOException {
    StringBuffer sb= new StringBuffer();
    while (Character.isDigit((char) ch)) {
      sb.append((char) ch);
      ch = currentLineReader.read();
      }
    return (new Integer(sb.toString())).intValue() ;
  }

  // lit jusqu'au "]", en passant aux lignes suivantes si besoin
  public String readText() throws IOException {
    StringBuffer sb = new StringBuffer();
    boolean starting = (ch == -1);
    while (!(ch==(int) ']') && !starting) {
        sb.append((char) ch);
        ch = currentLineReader.read();
        starting = (ch == -1);
        while (starting) {
            String s=lfi.readLine();
            currentLineReader=new StringReader(s);
            ch = currentLineReader.read();
            starting = (ch == -1);
        }
    }
    return sb.toString().trim();
  }


  public String readWform() throws IOException {
    StringBuffer sb = new StringBuffer();
    while (!(ch==(int) ' ') & !(ch==(int) '=') & !(ch==(int) '[') & !(ch==(int) ']')) {
      sb.append((char) ch);
      ch = currentLineReader.read();
    }
    return sb.toString();
  }
}
