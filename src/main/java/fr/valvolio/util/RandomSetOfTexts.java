package fr.valvolio.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;

/**
 * Joins several files into one global byte offset space. Each file has an OffsetPair in
 * textOffsetPairList. currentOffset is global. The position inside currentFile is always
 * currentOffset - currentTextBeginning. currentOffsetBasis is the file's global start plus any
 * byte order mark that was skipped. Offsets are int, so the sum of all file sizes must stay below
 * Integer.MAX_VALUE.
 */
public  class  RandomSetOfTexts   extends  TextRepresentation {
    DataVector listOfTexts;
    OffsetPairList textOffsetPairList;
    private RandomAccessFile currentFile;// pour constituer la table des index
                                        //( offsets ) on lit le texte au fil de l'eau
    private FileIn currentSeqFile;//pour la lecture  UTF
    public String currentLine;
    public int eolCharBytesCount;
    private String fileTextName;
    public int length;
    private String language;
    private int currentTextNumber = 0;
    public int currentOffset = 0;
    public int currentOffsetBasis = 0;
    public int currentTextBeginning ;
    String encoding;
    private FileInputStream fis;
    
    private boolean irregularEncoding = false;
    private int currentCRCode;



    /**
     * Opens the first text at once. With an empty list it only logs, and currentFile and fis stay
     * null.
     */
    public RandomSetOfTexts(DataVector l, String encoding) throws IOException {
        int i;
        language = "french";
        this.encoding = encoding;
        int offset = 0;

        textOffsetPairList = new OffsetPairList(); // génère les offsets des textes


        for (i = 0; i < l.size(); i++) {
            File f = new File((String) l.elementAt(i));
            // Pairs built here are inclusive: two files of 100 and 50 bytes give [0,99] and
            // [100,149], and length() then returns 150.
            OffsetPair p = new OffsetPair(offset, offset + (int) f.length() - 1);
            textOffsetPairList.add(p);
            offset += (int) f.length();
        }
        listOfTexts = l;
        listOfTexts.trimToSize();

        if (textOffsetPairList.size() == 0)

            Util.printLog("- No files in the list of files of RandomSetOfTexts", true);

        else {

            length = length(); // la longueur totale du texte

            // initFile must run before fis is opened, because it sets fileTextName to the first
            // text.
            initFile(0);// initialise lecture du 1er texte

            fis = new FileInputStream( fileTextName);// pour lecture rapide 

            Util.printLog("-   " + textOffsetPairList.size() + " files in the "
                    + "list of files of RandomSetOfTexts", true);

        }
    }
    
    
    /**
     * Only records the single file, its encoding and a pair of [0, file size]. It opens nothing, so
     * currentFile, fis and length keep their defaults until initFile or initSeqFile is called.
     */
    public RandomSetOfTexts(String l, String encoding) throws IOException {
            this.encoding = encoding;
            DataVector dv= new DataVector();
           OffsetPairList op = new OffsetPairList();
            dv.add(l);
            File f = new File((String) dv.elementAt(0));
            op.add(new OffsetPair(0,(int) f.length()) );
            this.textOffsetPairList=op;
            this.listOfTexts=dv;       
    }

    /**
     * Goes through the list constructor, so the file is opened and length is set, unlike the
     * single-path constructor.
     */
    public static RandomSetOfTexts  createRandomSetOfTextsFromOneFile(String path,String encoding ) throws IOException{
        DataVector inputTextFiles = new DataVector ();
        inputTextFiles.add(path);
        RandomSetOfTexts rstexte = new RandomSetOfTexts(inputTextFiles,encoding);
        return rstexte;   
    }
    

    /**
     * Returns null when the file cannot be opened.
     */
    RandomAccessFile fileFromTextNumber(int i) {
        RandomAccessFile f = null;
        try {
            f = new RandomAccessFile((String) listOfTexts.elementAt(i), "r");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return f;
    }

    RandomAccessFile currentRandomAccessFile(int offset) {

        int n = getTextNumberFor(offset);
        return fileFromTextNumber(n);
    }

    @Override
    public int getCurrentOffset() {
        return currentOffset;
    }

    public DataVector getListOfTexts() {
        return listOfTexts;
    }

    public DataVector getTextOffsetPairList() {
        return textOffsetPairList;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public RandomAccessFile getCurrentFile() {
        return currentFile;
    }

    /*
     * Initialisation des controles de lecture des texter
     * Le numéro de textte currentTextNumber s'incrémente pour chaque nouveau texte
     * On initialise les offsets courants et la position 
     * des textes dans la chaîne des textes l'offset de base des textes 
     * pour les textes cjargés
     * 
     * @param n = n° du texte à lire
     * post : return currentoffset-current offset basis
     * charge le currentFile qui correspond à l'offset
     * l'init de currentoffset est conditionnée par le bom ds le texte
     */

    public int initFile(int n) {

        fileTextName = (String) listOfTexts.elementAt(n);
        currentTextNumber = n;
        int off = ((OffsetPair) textOffsetPairList.elementAt(currentTextNumber))
                .getBegin();
        currentOffset = off;// offset courant
        currentOffsetBasis = off; // offset de base, sert au random current offset
        currentTextBeginning = off;// début du curreent text ds le processus de chaîne
        try {
            currentFile = new RandomAccessFile(fileTextName, "r");

                // Charge le bom si le fichier commence par le byte order marker
                if (encoding.startsWith("UTF-")) {
                    byte[] bom = new byte[3];
                    currentFile.readFully(bom, 0, 3);
                    // FE FF is skipped for "UTF-16BE" and for plain "UTF-16". With "UTF-16LE" it
                    // only prints a warning, and with other names it is left in place.
                    if ((bom[0] == (byte) 0xFE) && (bom[1] == (byte) 0xFF)) {
                        if (encoding.compareTo("UTF-16BE") == 0
                                || encoding.compareTo("UTF-16") == 0) {
                            currentOffset += 2;
                            currentOffsetBasis = currentOffset;
                        } else if (encoding.compareTo("UTF-16LE") == 0) {
                            System.out.println(" WWWWWWWWWW erreur  encodage 16LE  ");
                        }
                    }
                    // FF FE is skipped for "UTF-16LE" and for plain "UTF-16".
                    if ((bom[0] == (byte) 0xFF) && (bom[1] == (byte) 0xFE)) {
                        // UTF-16LE

                        if (encoding.compareTo("UTF-16LE") == 0
                                || encoding.compareTo("UTF-16") == 0) {
                            currentOffset += 2;
                            currentOffsetBasis = currentOffset;
                        } else if (encoding.compareTo("UTF-16BE") == 0) {

                            System.out.println(" WWWWWWWWWW erreur  encodage 16LE  ");
                        }
                    } 
                    
                    
                    if ((bom[0] == (byte) 0xEF) && (bom[1] == (byte) 0xBB)&& (bom[2] == (byte) 0xBF)) {
                        // UTF-8
                        System.out.println(" init file WWWWWWWWWW codage 8 encoding="+encoding) ;
                        // The UTF-8 mark is skipped only when the encoding name is exactly
                        // "UTF-8".
                        if (encoding.compareTo("UTF-8") == 0 ) {
                            currentOffset += 3;
                            currentOffsetBasis = currentOffset;
                           System.out.println(" saut du bom sur la file") ;
                        }  
                    } 

                }
        } catch (IOException e) {
            Util.handleException(this,e,true);
        }

        // Returns the byte order mark length that was skipped: 0, 2 or 3. For example, a text
        // starting at 100 with a UTF-8 mark gives currentOffset 103, currentOffsetBasis 103,
        // currentTextBeginning 100 and a return of 3. The file pointer is left after the 3 probe
        // bytes, so readers seek before every read.
        return (currentOffset - currentOffsetBasis);
    }

    /**
     * Opens a new handle on every call without setting currentFile, so the caller owns it and must
     * close it. fileTextName is updated as a side effect.
     */
    RandomAccessFile getCurrentFile(int offset) throws IOException {

        int n = getTextNumberFor(offset); // renvoie le n° du texte pour l'offset récuperé
        fileTextName = (String) listOfTexts.elementAt(n);
        OffsetPair pair = (OffsetPair) textOffsetPairList.elementAt(n);

        RandomAccessFile fle = new RandomAccessFile(fileTextName, "r");
        return fle;
    }

    // Renvoie le caractère lu à la position de l'offset courant, incrémente
    // l'offset
    // Gere le changement de texte 
    // post currentOffset a été lu

    @Override
    public int read() {
        int readChar = -1;

        // complete texte lu ou offset rendu illicite
        if (currentOffset > length()) {
            System.out.println(" >>>>>> read:not initread on a dépassé la fin de rsot");
            return -1;
        }
        if (currentOffset >= length()) {
            return -1;
        }
        try {
            // fin de texte courant
            if (currentOffset > ((OffsetPair) textOffsetPairList
                    .get(currentTextNumber)).getEnd()) {
                currentTextNumber++;
                // fermeture de l'ancien fichier
                currentFile.close();
                initFile(currentTextNumber);// ouvre la file //
            }
                currentFile.seek(currentOffset - currentTextBeginning);
                if (encoding.startsWith("UTF")) {
                    currentFile.seek(currentOffset - currentTextBeginning);
                    readChar = readUTF(encoding);
                    // Recomputed from the file pointer, so the global offset stays equal to the
                    // local pointer plus the file's global start.
                    currentOffset = (int) currentFile.getFilePointer() + currentTextBeginning;
                } else {
                    readChar = currentFile.read();
                    currentOffset = (int) currentFile.getFilePointer() + currentTextBeginning;
                }
        } catch (IOException e) {
            e.printStackTrace();
            Util.handleException(e,true);
        }
        return readChar;
    }
    
    
    /**
     * Lecture d'un caractère en UTF
     * note utilisée pour currentfile et pas sur fileinputstream */
    int readUTF(String encoding) throws IOException {

        byte[] buffer = new byte[4];
        int longueurCodeUtf8 = 4;
        if ("UTF-8".equals(encoding)) {
            longueurCodeUtf8 = 3;
        }
        int sourceOffsetBasis = currentOffset;
        int sourceOffset = (int) currentFile.getFilePointer();
        String resu = currentFileReadFully(buffer, longueurCodeUtf8);
        return (int) resu.charAt(0);
    }

    /**
     * Reads one character at the file pointer by decoding up to nombreDeBytes bytes, keeping only
     * the first char, and re-encoding it to learn its byte width. For example, a UTF-8 "é" read
     * from 3 bytes re-encodes to 2, so both the pointer and currentOffset advance by 2.
     */
    String currentFileReadFully(byte[] buffer, int nombreDeBytes) {
        int sourceOffsetBasis = getCurrentOffset();

        String resu = "";
        try {
            long sourceOffset = currentFile.getFilePointer();
            // Near the end of the file the request is cut to the bytes left. For example, file
            // length 10, pointer 8 and 3 requested gives a read of 2, so readFully does not hit
            // EOF.
            if (sourceOffset + nombreDeBytes > currentFile.length()) {
                if (sourceOffset < currentFile.length()) {
                    if (currentFile.length() - sourceOffset < nombreDeBytes) {
                        nombreDeBytes = (int) (currentFile.length() - sourceOffset);
                    }
                }
            }
            currentFile.readFully(buffer, 0, nombreDeBytes);
            resu = new String(buffer, encoding);
            resu = "" + resu.charAt(0);
            int width = Util.lengthInBytes(resu, encoding);

            // The offset is computed from getCurrentOffset() taken on entry, not from the file
            // pointer.
            currentOffset = sourceOffsetBasis + width;
            currentFile.seek(sourceOffset + width);// positionne la
                                                          // position à
                                                          // l'offset courant

        } catch (IOException e) {
            e.printStackTrace();
        }
        return resu;
    }

    int readUTF8() throws IOException {
        return readUTF("UTF-8");
    }

    int readUTF16() throws IOException {
        return readUTF("UTF-16");
    }

    int readUTF16LE() throws IOException {
        return readUTF("UTF-16LE");
    }

    int readUTF16BE() throws IOException {
        return readUTF("UTF-16BE");
    }

    /*
     * initialise une lecture chaînée 
     * charge le texte suivant si l'offset courant a atteint la fin du texte courant
     * et place alors currentOffset sur currentOffsetBasis
     * post vrai si ce n'est pas le dernier caractère du dernier texte
     */
    boolean initRead() throws IOException {
        if (currentTextNumber >= textOffsetPairList.size())
            return false;
        OffsetPair pair = (OffsetPair) textOffsetPairList.elementAt(currentTextNumber);
        if (currentOffset > pair.getEnd()) {
            currentTextNumber++;
            if (currentTextNumber >= listOfTexts.size())
                return false;
            currentFile.close();
            initFile(currentTextNumber); // initialisation de la lecture du texte
                                         // suivant
            currentOffset = currentOffsetBasis; // postcondition revient au début
                                                // du texte
        }
        return true;
    }

    /*
     * Retourne le byte courant 
     * Post : -1 si currentOffset est à la fin
     */
    public byte readByte() throws IOException {
        if (!initRead())
            return -1;
        byte res;
        currentFile.seek(currentOffset - currentTextBeginning);

        try {
            res = currentFile.readByte();
        } catch (EOFException e) {
            Util.handleException(this,e,true);
            return -1;
        }

        currentOffset++;
        return res;
    }

    /**
     * @return Returns the length.
     */
    @Override
    public int length() {
        // An empty set has length 0; otherwise the length is the last pair's (inclusive) end + 1.
        if (textOffsetPairList.size() == 0)
            return 0; // number of texts in the set == 0
        return ((OffsetPair) textOffsetPairList.lastElement()).getEnd() + 1;

    }

    /**
     * @return Returns the end offset of the current text.
     */
    public int getCurrentTextEnd() {

        return ((OffsetPair) textOffsetPairList.elementAt(currentTextNumber)).getEnd();

    }


    /*
     * Deplace l'offset à la position offset sur la Random Acess File 
     * On ne traite que des offset "positifs" relatifs au n°du texte
     * C'est un seek sur le fichier courant currentFile
     * Precondition seek donné dans le repère global, suppose currentOffset lui aussi dans le repère global
     * post : currentOffset a la valeur de l'offset, sauf si corresponds à une valeur entre début de fichier et offsetbasis
     * auquel cas currentOffset = currentOffsetbasis
     * régle la lecture sur le fichier courant ( qui s'est déplacé ou peut se déplacer
     */
        @Override
    public int seek(int offset) throws IOException {
            
        // Offsets that fall inside a skipped byte order mark are moved to the first text byte. For
        // example, with the text at 100 and a 3-byte mark, seek(101) becomes seek(103).
        if ((offset < currentOffsetBasis) && (offset >=currentTextBeginning) ) {
            offset=currentOffsetBasis;
        }
                
        int p =  currentTextNumber;   
        currentTextNumber=  seekText(offset, currentTextNumber);
        if (p!= currentTextNumber)
            System.out.println("SSSSSSS changement de fichier");
        // Local position in the file that seekText left current.
        int deplt =currentOffset-currentTextBeginning;
        if (deplt < 0 )
            try {
                // A negative local position is reported through handleException, and the seek
                // still goes ahead.
                throw new RSOTSeekException();
            } catch (RSOTSeekException e) {
               Util.handleException(e, true);
            }
        if (deplt == 0) {
            currentFile.seek(currentOffsetBasis - currentTextBeginning);
            currentOffset = currentOffsetBasis;
        }
        else 
            currentFile.seek(deplt); 
        return currentOffset;
    }
    
    /*
     * Déplace le currentoffset à un offset donné
     * En principe  currentFile pointe sur le texte courant
     * post : 
     * p est le n° de texte,
     * le currentFile est initialisé à p si p !=currenttextNumber
     * le currentFile est réglé sur l'offset ds le principe de la paire offset local texte
     * currentOffset et le currentextNumber ont la valeur voulue les offsets de base sont initialisés 
     * en cas de changement de texte
     * 
     * @offset offset en repère absolu
     * @P = currentTextNumber
     * post : Si offset est dans la tranche en cours,  currentoffset a la valeur transmise
     * sinon le p = numéro de texte du numéro de texte affecté  et le currentOffset est à l'offset transmis
     * sauf si l'offset est inférieur à offsetbasis avec à la fois offset corespondant 
     * à la position transmise et c'est alors currentOffsetBasis qui est renvoyé
     * le currentFile est constamment maintenu positionné sur le fichier correspondant
     */
        
    int seekText(int offset, int p) throws IOException {

        // l'offset est supérieur à la longueur du texte
        // on ne fait rien
        if (offset >= length()) {
            // Offsets at or past length() change nothing and keep the current text number.
            return p;
        }    
        
            // currentOffset is set before the text lookup, so it holds offset even when the lookup
            // returns -1.
            currentOffset=offset;     
            // on détermine le nouveau numéro de texte
            int p1=  getTextNumberFor(offset);
            if (p1==-1) return -1;
            // on change de texte
            if ( p1 != currentTextNumber) { 
                currentFile.close();
                initFile(p1);// on charge la file correspondante
                // initFile has just put currentOffset past any mark; that value becomes the basis
                // used for the local seek below.
                currentOffsetBasis=currentOffset;    
                if (offset - currentOffsetBasis >0) {
                    currentFile.seek(offset - currentOffsetBasis);
                }
                else if ( offset >((OffsetPair)textOffsetPairList.elementAt(currentTextNumber)).getBegin() && (offset < currentOffsetBasis ))  {               
                    offset=currentOffsetBasis;
                }
                currentOffset=offset;
               
           }
        
       return p1;
    }
    

    
    /**
     * With a single text every offset maps to text 0, whatever its value.
     */
    int getTextNumberFor(int offset) {
        
        if (textOffsetPairList.size() == 1)

            return 0;

        else {

            int text = textOffsetPairList.range(offset);

            return text;

        }

    }
    

     /* fonctionne en lecture dans la randomAcessFile */
     @Override
    public String readString(int begin,int end) {
         StringBuffer sb = new StringBuffer ();
         if (end> length) end=length;
         int longueur=end-begin;
         byte[] data = new byte[longueur];
         int i=0;
         try {
            seek(begin);
            for (int j=begin;j<end;j++) {
                data[i]=readByte();
                i++;
            }
        } catch (IOException e) {
            System.out.println("Erreur dans readString 1" +e);
            Util.handleException(this,e,true);
        }

         ByteArrayInputStream bis =    new   ByteArrayInputStream(data);
         try {
             InputStreamReader isw ;
             isw = new InputStreamReader(bis, encoding );
             // up to the end of the bytes: they make fewer characters in a multi-byte encoding
             for (int c = isw.read(); c != -1; c = isw.read()) {
                 sb.append((char) c);
             }
         } catch (UnsupportedEncodingException e) {
             System.out.println("Erreur encoding non supporté");
             Util.handleException(this,e,true);
         } catch (IOException e) {
             System.out.println("Erreur dans readString 2" +e);
             Util.handleException(this,e,true);
         }
         return sb.toString();         
    }  
    
    
    /*
     * Initialise une StringBuffer à la sortie d'un readStringBuffer
     *  en remplaçant les caractères de contrôle par le caractère 
     *  de l'espace
     * Fonctionne sur currentFile
     */
    public  StringBuffer readStringBufferFlattened(int begin,int end) throws IOException {
       
        if (end> length) end=length;
        StringBuffer sb = new StringBuffer ();
        int longueur=end-begin;
        byte[] data = new byte[longueur];
        int i=0;
        seek(begin);
        for (int j=begin;j<end;j++) {
            data[i]=readByte();
            i++;
        }
        ByteArrayInputStream bis =    new   ByteArrayInputStream(data);
        InputStreamReader isw ;
        isw = new InputStreamReader(bis, encoding );
        for (int k = isw.read(); k != -1; k = isw.read()) {
            char c = (char) k;
            // caractère de contrôle ds la table unicode
            if (Character.getType(c)== Character.CONTROL) c=' '; 
            sb.append(c);
        }
        return sb;
    }
    
    @Override
    public  StringBuffer readStringBuffer(int begin,int end) throws IOException {
         if (end>length) end=length;
        StringBuffer sb = new StringBuffer ();
        int longueur=end-begin;
        byte[] data = new byte[longueur];
        int i=0;
        seek(begin);
        for (int j=begin;j<end;j++) {
            data[i]=readByte();
            i++;
        }
        ByteArrayInputStream bis =    new   ByteArrayInputStream(data);
        InputStreamReader isw ;
        isw = new InputStreamReader(bis, encoding );
        for (int c = isw.read(); c != -1; c = isw.read()) {
            sb.append((char) c);
        }
        return sb;
    }

    /**
     * @param f
     */
    public void save (File f)throws IOException {
        this.listOfTexts.save(f);
    }

    /**
     * Lecture d'un texte par inputstream
     * Convient pour la lecture de grandes portions du texte 
     * */
        public String readSpeed(int begin, int end) {
           
          
           if (begin<0 || begin >=this.length || end <=0) return null;
           if (end > length) end=length;
           String res="";
           
           
        try {

            byte[] bytes = new byte[128000];
            // the bytes of a file are decoded together, so that no character is cut between chunks
            ByteArrayOutputStream fileBytes = new ByteArrayOutputStream();

            currentOffset=begin;
            // seek
            seekSpeed();
            while (currentOffset<end) {

                // For a FileInputStream, available() reaching 0 means the current file is used up,
                // so the file holding currentOffset is opened next.
                if (fis.available()==0 ) {
                    fis.close();
                    res += fileBytes.toString(encoding);
                    fileBytes.reset();

                    // On charge le nouveau fichier dont on est arrivé à la fin si on est arrivé à la fin
                    fileTextName = (String) listOfTexts .elementAt(textOffsetPairList.range(currentOffset));
                    fis=new FileInputStream(fileTextName);
                }
                
                // On va déterminer combien d'octets on doit lire
                // Nombre de bytes que l'on peut lire dans le fichier en cours
                int readLenght = fis.available();
                // La position de fin du texte dans le fichier
                int leftLenght = end - currentOffset;
                // La longeur du tableau de bytes
                int arrayLenght = bytes.length;
                // On prend la valeur minimale des trois valeurs décrites ci-dessus pour lire les bytes
                int lenghtToRead = Math.min(Math.min(readLenght,leftLenght),arrayLenght);
                // On lit les bytes
                fis.read(bytes,0,lenghtToRead);
                
               fileBytes.write(bytes, 0, lenghtToRead);
               // on décale le currentOffset
               currentOffset += lenghtToRead;
   
       
                }
            res += fileBytes.toString(encoding);
   
        }
        catch(IOException e) {
            System.out.println("Error RandomSetOfTexts : " + e);
            Util.handleException(this,e,true);
        }
            
            // On replace le currentOffset au lieu où il doit être au cas où
            
            if (currentTextNumber != textOffsetPairList.range(currentOffset) )
            {
                // Seek permet de déplacer le currentFile sur le bon fichier
                try {
                    seek(currentOffset);
                } catch (IOException e) {
                    System.out.println("ERROR RandomSetOfTexts : " + e);
                    Util.handleException(this,e,true);
                }
            }

        // On renvoie le texte
        return res;
            
        }

        
        /**
         * Porte l'inputStream sur le potentiel nouveau offset*/
        private void seekSpeed() throws IOException {
            fis.close();
          int p  = textOffsetPairList.range(currentOffset);
          fileTextName = (String) listOfTexts .elementAt(p);
          fis= new FileInputStream( fileTextName);
          OffsetPair l ;
          l= ((OffsetPair)textOffsetPairList.elementAt(p));
          int skip = currentOffset-l.getBegin() ;
          fis.skip((long)skip);
        }

        
        /*
         * Sélectionne la méthode de lecture la plus efficace 
         * par lecture classique ou par speed 
         * */
        public  String readFast(int begin,int end) {
            int taille = end-begin;
            // readSpeed montre ses limites si la partie lue est trop faible
            if (taille >= 3500) {           
                return readSpeed(begin, end);
            }
            else
                return readString(begin,end);
        }
        
        /**
         * Appends a file to the set. length must hold the current total before the call. For
         * example, length 149 and a 30-byte file give the pair [149,178] and length 179.
         */
        void add(String s) throws IOException {

            	listOfTexts.add(s);

            	File fille = new File((String) listOfTexts.lastElement());

            	OffsetPair p = new OffsetPair(length, length + (int) fille.length() - 1);

            	textOffsetPairList.add(p);
            	
                if (textOffsetPairList==null) {
                    System.out.println("ds rsot textOffsetPairList = null");
                }
                else length = ((OffsetPair) textOffsetPairList.lastElement())
                      .getEnd() + 1;
                
                
                // Reading restarts at the first text, and fis is reopened on it.
                initFile(0);
                // on réinit l'inputStream  pour la lecture rapide
                fis=new FileInputStream( fileTextName);
                       
        }


    /**
     * Takes 4 bytes read at currentOffset and tests them for a line ending. A UTF-16 CR LF pair
     * moves 4 bytes, any 2-byte pattern moves 2, and a lone CR first or LF second moves 1.
     */
    boolean isCR2(byte[] bom) {
            boolean b = false;
            int increment = 1;
            int siv = currentOffset;
            if (((bom[0] == 13) && (bom[1] == 0) && (bom[2] == 10) && (bom[3] == 0))
                    || ((bom[0] == 0) && (bom[1] == 13) && (bom[2] == 0) && (bom[3] == 10))) {
                b = true ;
                increment = 4;
            }
            else if (((bom[0] == 13) && (bom[1] == 10)) // UTF-8 UTF-16 LE
                    || ((bom[0] == 13) && (bom[1] == 0)) || ((bom[0] == 10) && (bom[1] == 0)) // UTF-16
                    || ((bom[0] == 13) && (bom[1] == 0)) // UTF-16LE UTF-16BE
                    || ((bom[0] == 10) && (bom[1] == 0)) // UTF-16LE UTF-16BE
                    || ((bom[0] == 0) && (bom[1] == 13)) // UTF-16LE UTF-16BE
                    || ((bom[0] == 0) && (bom[1] == 10)) // UTF-16LE UTF-16BE
                    || ((bom[0] == 13) && (bom[1] == 10)) // UTF-16LE-SWAPPED
            // UTF-16BE
            ) {
                b = true ;
                increment = 2;
            }
            else if (((bom[0] == 13) || (bom[1] == 10)) // UTF-16LE-SWAPPED UTF-16BE
            ) {
                b = true;
            }
            // This seek always runs, even when no line end is found. The position then becomes the
            // entry offset plus the increment, so callers see the object moved after every call.
            try {
                seek(siv + increment);
            } catch (IOException e) {
                e.printStackTrace();
                Util.handleException(e,true);
            }
            return b;
        }


        public int seekForScrolling(int offset) throws IOException {

            /** Pour des raisons de rapidité, on situe le début du groupe de lignes
             * à 1000 bytes en arrière de la position de départ
             * Puis on recherche les lignes à partir de cette position
             */
           return lastCRBefore1(offset);

        }




    /**
     * Recherche la dernière fin de ligne avant offset
     * @param offset
     */
    int lastCRBefore1(int offset)  {
        // Only the last 1000 bytes before offset are scanned. When that window reaches back to the
        // current text's start, scanning begins at currentOffsetBasis instead.
        int begin = offset -1000;  // on débute 1000 caractères avant l'offset
        if (begin <=((OffsetPair) textOffsetPairList.elementAt(currentTextNumber))
                .getBegin() )  begin =currentOffsetBasis;    
        
        int k = currentOffsetBasis;
        byte[] bom = new byte[4]; // repère de fin de ligne
        int taille = 1000;
        byte[] data = new byte[taille];
        ByteArrayInputStream bis = null;
        int n = 4;
        try {
            currentFile.seek(currentOffsetBasis - currentTextBeginning);
            while (begin < (offset - n + 1)) {
                currentFile.read(bom, 0, n);
                if (isCR2(bom)) {
                    // isCR2 has already moved currentOffset past the terminator, so k keeps the
                    // start of the line that follows it.
                    k=begin=currentOffset;
                } else {
                    seek(begin+1);                
                    // On avance dans la lecture de 1 caractère
                    ++begin;    
               }
            }
            seek(k) ;
            // Returns the start of the last line that begins before offset, or currentOffsetBasis
            // when the window holds no line end.
            return k;
        } catch (IOException e) {
            e.printStackTrace();
            Util.handleException(this,e,true);
            return currentOffsetBasis;
        }
    }


    boolean isCR(byte[] bom) {
        boolean b;
        b = 0==0;
        boolean trouve = isCRSpes(bom);
        if (!trouve) {
            trouve = ((bom[0] == 10) ||(bom[0] == 13));
            
        }
        
        return trouve;

    }


    /**
     * Tests for line endings by encoding name. Any name not listed gives false, and isCR then
     * falls back to checking only the first byte for CR or LF.
     */
    boolean isCRSpes(byte[] bom) {
        boolean trouve = false;
                            if ("UTF-8".equals(encoding))
           trouve = ((bom[0] == 13) && (bom[1] == 10))
                ||  (bom[0] == 13) || (bom[1] == 10);
        
        else if ("UTF-16".equals(encoding))
            trouve = ((bom[0] == 13) && (bom[1] == 0) && (bom[2] == 10) && (bom[3] == 0))
            || ((bom[0] == 13) && (bom[1] == 0) )||
            ((bom[0] == 10) && (bom[1] == 0) );


            // UTF-16LE
        else if ("UTF-16LE".equals(encoding))
            trouve = ((bom[0] == 13) && (bom[1] == 0) && (bom[2] == 10) && (bom[3] == 0))
            || ((bom[0] == 13) && (bom[1] == 0))
            || ((bom[0] == 10) && (bom[1] == 0));
            // UTF-16BE
        else if ("UTF-16BE".equals(encoding))
            trouve = ((bom[0] == 0) && (bom[1] == 13) && (bom[2] == 0) && (bom[3] == 10))
        || ((bom[0] == 0) && (bom[1] == 13))
        || ((bom[0] == 0) && (bom[1] == 10));


        return trouve;
    }


    /**
     *
     * @param offset
     * @return
     */
    byte[] readBom(int offset) {
        byte[] bom = new byte[4]; // repère de fin de ligne
        currentOffset = offset;
        currentTextNumber = getTextNumberFor(offset);
        try {
            currentFile = getCurrentFile(offset);
            currentOffsetBasis = ((OffsetPair) textOffsetPairList.elementAt(currentTextNumber))
                    .getBegin();
            if ( offset < currentOffsetBasis) {
                System.out.println( " frontière de fichier")   ;  
            }
            currentFile.seek(offset-currentOffsetBasis);
            currentFile.read(bom, 0, 4); 
               
        } catch (IOException e) {
            e.printStackTrace();
        }
        currentOffset = offset;
        return bom;

    }

    public int getLastGroupOfLinesOffset(int nLines) {
        return nCRBefore(length(), nLines);
    }

    /*
     * Recule à partir de offset jusqu'à avoir rencontré nLines fins de ligne
     * post : renvoie l'offset atteint
     */
    int nCRBefore(int offset, int nLines) {
        byte[] bom = new byte[4]; // repère de fin de ligne
        byte[] data = new byte[1000];
        boolean continuer = true;
        ByteArrayInputStream bis = null;
        int k = 0;
        int n = 4;
        currentOffset = currentOffsetBasis;
        boolean special = isSpecialEncoding();
        int pos = offset;
        try {
            while (continuer && nLines > 0) {
                if (special) {
                    // For the UTF encodings the step back is 4 bytes. A miss adds 3 back, so the
                    // net step is 1 byte on a miss and 4 bytes on a match.
                    pos -= 4;
                    if (pos > currentOffsetBasis) {
                        currentOffset = pos;
                        seek(currentOffset);
                        currentFile.read(bom, 0, 4);
                        if (isCRSpes(bom)) {
                            nLines--;
                        } else {
                            pos += 3;
                        }
                    } else {
                        pos = currentOffsetBasis;
                        nLines--;
                    }
                } else {
                    pos--;
                    if (pos > currentOffsetBasis) {
                        currentOffset = pos;
                        seek(currentOffset);
                        currentFile.read(bom, 0, 4);
                        if (isCR(bom)) {
                            nLines--;
                        }
                    } else {
                        pos = currentOffsetBasis;
                        nLines--;
                    }
                }
                if (pos < 0) {
                    pos = 0;
                    continuer = false;
                }
                seek(pos);
            }
        } catch (IOException e) {
            e.printStackTrace();
            Util.handleException(this,e,true);
        }
        return pos;
    }

    /**
     * The test is case-sensitive: only these four exact names count, so "utf-8" takes the
     * single-byte path.
     */
    boolean isSpecialEncoding() {
        return "UTF-8".equals(encoding) || "UTF-16".equals(encoding)
                || "UTF-16BE".equals(encoding) || "UTF-16LE".equals(encoding);
    }
    
   /*
    * Le fichier n'est pas ouvert, ce sera l'objet du premier readline
    * post : currentseqfile initialisé et ouvert
    */
   public int  initSeqFile (int fileNumber) {
       fileTextName = (String) listOfTexts.elementAt(fileNumber);
       this.currentTextNumber = fileNumber;   
       int off = ((OffsetPair) textOffsetPairList.elementAt(currentTextNumber)).getBegin();
       currentOffset = off;// offset courant
       currentOffsetBasis = off;
       currentTextBeginning = off;
       int bomLg=0;
       try {
           if (encoding.startsWith("UTF-")) {        
            currentFile = new RandomAccessFile(fileTextName, "r");
            byte[] bom = new byte[3];  // lit le byte order marker s'il existe
            currentFile.readFully(bom, 0, 3);
            
            System.out.println(" WWWWWWWWWW  bom[0] =" +bom[0] +" bom[1]="+bom[1]+" bom[2]="+ bom[2]);
            
            if ((bom[0] == (byte) 0xFE) && (bom[1] == (byte) 0xFF)) {
                if (encoding.compareTo("UTF-16BE") ==0 || encoding.compareTo("UTF-16") ==0 ) {
                    bomLg += 2; currentOffset+=2;currentOffsetBasis = currentOffset;}
                else if  (encoding.compareTo("UTF-16LE") ==0 ) {
                    System.out.println( " WWWWWWWWWW erreur  encodage 16LE  ");
                  
                }
            } 
            if ((bom[0] == (byte) 0xFF) && (bom[1] == (byte) 0xFE)) {
                //UTF-16LE
                if (  encoding.compareTo("UTF-16LE") == 0 || encoding.compareTo("UTF-16") == 0 ) {
                    bomLg += 2; currentOffset+=2;currentOffsetBasis = currentOffset;}
                else if  (encoding.compareTo("UTF-16BE") ==0 ) {
                    System.out.println( " WWWWWWWWWW erreur  encodage 16LE  ");             
                }
            }
            if ((bom[0] == (byte) 0xEF) && (bom[1] == (byte) 0xBB)&& (bom[2] == (byte) 0xBF)) {
                //UTF-8
                System.out.println(" int seq File WWWWWWWWWW codage 8 encoding="+encoding) ;
                if ( encoding.compareTo("UTF-8") == 0 ) {
                    bomLg +=3; currentOffset+=3;currentOffsetBasis = currentOffset;
                   System.out.println(" saut du bom sur la file") ;
                }
               
            }
            currentFile.close();
                       
           
           
           }
        
           currentSeqFile = new FileIn( fileTextName,encoding);
           // bomLg is the mark's byte count; the reader gives the mark as one character, but plain
           // UTF-16 drops it itself.
           for (int k=0;k<bomLg;k++) currentLine=" "+currentLine ;
           currentSeqFile.readNChar(bomLg > 0 && !"UTF-16".equals(encoding) ? 1 : 0);
           if (currentFile != null) currentFile.close(); currentFile = new RandomAccessFile(fileTextName, "r"); // random reads follow currentTextNumber
           
       }
       catch (IOException e) {
           Util.handleException(this,e,true);
       }
          
       // currentOffset and currentOffsetBasis are always moved together above, so this always
       // returns 0.
       return (currentOffset - currentOffsetBasis);      
   }
    
    
    /*
     * Set the  current SeqFile to the offset
     * post : current seq File and associated fields set correctly
     */
    private FileIn getCurrentSeqFile(int offset) throws IOException {

        int n = getTextNumberFor(offset); // renvoie le n° du texte pour l'offset récuperé
        fileTextName = (String) listOfTexts.elementAt(n);
        OffsetPair pair = (OffsetPair) textOffsetPairList.elementAt(n);
        currentSeqFile = new FileIn(fileTextName,encoding);
       return   currentSeqFile;
    }
/**
 * Ferme le currentSeqFile
 *
 */
    public void closeCurrentSeqFile (){
         try {
             currentSeqFile.close();
             System.out.println(" file currentSeqFile="+currentSeqFile.getFileName()+" fermée");
         }   catch (IOException e) {
           
            e.printStackTrace();
        }
    }
    
    /*
     * getLocalOffset : position dans le fichier courant
     */
    int getLocalOffset (){
        // Returns 0 if the file pointer cannot be read.
        int offset =0;
    try {
             offset = (int) currentFile.getFilePointer();
     }
     catch (IOException e) {      
           Util.handleException(this,e,true);
      }
     return offset;
    }

    /**
     * Returns 0 for each line read and -1 at end of text or on IOException.
     */
    public int readLine() {
        String resu = "";
        try {                

            currentLine = currentSeqFile.readLineWithCount();
            if (currentLine==null) return -1;
            int width = Util.lengthInBytes(currentLine, encoding);
            // currentSeqFile counts the terminator's characters, each of 2 bytes in UTF-16
            eolCharBytesCount = currentSeqFile.getLineTerminationCharsCount()
                    * (encoding.startsWith("UTF-16") ? 2 : 1);
            // The offset grows by the encoded byte length of the line, without a mark, plus the
            // terminator bytes. For example, "abc" in UTF-8 followed by CR LF adds 3 + 2 = 5.
            currentOffset = currentOffset +  width +eolCharBytesCount;
            System.out.println("resu.lengtht="+width+"eolCharBytesCount"+eolCharBytesCount+"currentOffset="+currentOffset);
            return 0;
        } catch (IOException e) {
            e.printStackTrace();
            Util.handleException(e,true);
        }
        return -1;
    }
    
    public int getNumberOfTexts(){
        return (listOfTexts.size());
    }
    /**
     * 
     * @return  true si aucun texte
     */
    public boolean isEmpty() {
    if (this.getNumberOfTexts()> 0)
        return false;
    else return true;
    }
}
