package fr.valvolio.autom;

import fr.valvolio.util.Util;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

/**
 * <p/>
 * Description: algorithms to optimize an automata</p>
 */

public class Automoptimize {

    public static Vector outputs = new Vector();

    //******************************************************************
    //Minimisation Algorithms
    //******************************************************************

    static int[][] convertAut2Matrix(Aut automate){
        // Row 0 stands for the trap state 0, and the other rows are states 1 to getNbStates(). A
        // cell of 0 means no move.
        int[][] mat = new int[automate.getNbStates()+1][automate.getAlphabet().size()];
        //On remplit la matrice d'entier quand un mouvement est possible on place le numéro d'état suivant
        // 0 si le mouvement n'est pas possible
        completeDeterminizedMatrix(automate, mat);
        return mat;
    }

/*
Construction de la matrice de transition de l'automate : chaque case contient le vecteur
des états atteints par la lettre de la colonne.
Si l'alphabet contient une fermeture <E>, les états atteignables par <E> sont propagés
et les transitions de ces états sont ajoutées à l'état de départ.
*/

    static void completeMatrix(Aut automate, Vector[][] mat) throws NumberFormatException {
        //On recupere la taille de l'alphabet que l'on va utiliser pour définir la matrice
        int size_alpha = automate.getAlphabet().size();
        Vector tab;
        int size = automate.getNbStates();
        Vector states_list = automate.getStatesList();
        Vector alpha = automate.getAlphabet();
        for (int i = 1; i <= size; i++) {
            for (int j = 0; j < size_alpha; j++) {
                mat[i][j] = new Vector();
            }
        }
        //Remplissage de la matrice
        for (int i = 0, l = states_list.size(); i < l; i++) {
            tab = (Vector) states_list.get(i);
            for (int j = 0; j < tab.size(); j++) {
                HalfArc arc = (HalfArc) tab.get(j);
                //On determine l'index du symbole dans l'alphabet
                int col = alpha.indexOf(arc.getLabel());
                // An arc label missing from the alphabet gives column -1 and throws. The list
                // index is the state number. Row 0 holds no vectors, so the list entry at index 0
                // must carry no arcs.
                mat[i][col].addElement(new Integer(arc.getExt()));
            }
        }

        // Détermination des boucles sur une fermeture et transformation sur la matrice
        int index_close = alpha.indexOf("<E>"); // on recupère l'index de la colonne fermeture
        // si il y a une colonne fermeture
        // on commence par chercher ceux qui ont une transition par une fermeture
        if (alpha.contains("<E>")) {
            // Calcul des boucles <E>.
            for (int i = 1; i <= size; i++) {  //pour chaque état
                // The bound is re-read on every pass, and addIfNotAllreadyPresent appends to this
                // same vector, so states added here are visited in turn. One sweep therefore
                // yields the whole <E> closure of i. Example: with 1-<E>->2, 2-<E>->3 and
                // 3-<E>->4, row 1 grows from [2] to [2,3] to [2,3,4]. The loop ends because no
                // state is added twice.
                for (int e = 0; e < mat[i][index_close].size(); e++) { // pour chaque transition
                    // une fermeture e est un entier
                    int q = ((Integer) mat[i][index_close].elementAt(e)).intValue(); // q est le nouvel état
                    // on ajoute à i tous les états atteints par <E> depuis q
                    if (!mat[q][index_close].isEmpty()) // si une <E> sort de q
                    {
                        int high = mat[q][index_close].size();
                        for (int Ee = 0; Ee < high; Ee++) {
                            // Skipping i keeps a state out of its own closure list, even when an
                            // <E> cycle leads back to it.
                            if (!mat[q][index_close].elementAt(Ee).equals(new Integer(i))) { // sauf i
                                // on ajoute dans i l'état pointé par Ee sans doublons
                                addIfNotAllreadyPresent(mat[i][index_close], (Integer) mat[q][index_close].elementAt(Ee));
                            }
                        }
                    }
                }
                withoutDouble(mat[i][index_close]);
            }

            //ajouter à chaque état la partie de l'alpha des états pour les <E> qui en partent
            for (int i = 1; i <= size; i++) {
                if (!mat[i][index_close].isEmpty()) {
                    int u = mat[i][index_close].size();
                    for (int k = 0; k < u; k++) {
                        for (int j = 0; j < size_alpha; j++) {
                            // r = element en <E> de i
                            int r = Integer.parseInt(mat[i][index_close].elementAt(k).toString());
                            int v = mat[r][j].size();
                            for (int w = 0; w < v; w++) {
                                // Row i takes every move of each state r in its closure. The
                                // closure is already transitive, so the result does not depend on
                                // whether row r was extended earlier in this loop. The <E> column
                                // is copied too, and the duplicates this makes are removed below.
                                mat[i][j].addElement(mat[r][j].elementAt(w));
                            }
                        }
                    }
                }
            }
        }
        // on supprime les éventuels doublons
        for (int varIn = 1; varIn <= size; varIn++) {
            for (int j = 0; j < size_alpha; j++) {
                withoutDouble(mat[varIn][j]);
            }
        }
    }

    public static void withoutDouble(Vector vecteur) {
        int taille = vecteur.size();
        for (int i = 0; i < taille; i++) {
            for (int j = i + 1; j < taille; j++) {
                // The first occurrence and the original order are kept. After a removal j steps
                // back, so the shifted element is checked.
                if (vecteur.elementAt(i).equals(vecteur.elementAt(j))) {
                    vecteur.removeElementAt(j);
                    taille--;
                    j--;
                }
            }
        }
    }

    static void addIfNotAllreadyPresent(Vector v, Integer e) {
        int i = 0;
        // Elements are compared by int value, so every element must be an Integer.
        while ((i < v.size()) && (((Integer) v.elementAt(i)).intValue() != e.intValue())) {
            i++;
        }
        if (i == v.size()) {
            v.addElement(e);
        }
    }

    static Aut determinize(Aut automate) throws NumberFormatException, IOException {

        Vector[][] mat = new Vector[automate.getNbStates() + 1][automate.getAlphabet().size()];
        completeMatrix(automate, mat);
        Vector finalStatesList = new Vector();
        finalStatesList = lookForFinalStates(automate, mat);
        // The order matters here. completeMatrix must fill the closures first, and
        // lookForFinalStates reads the <E> column, which may only be removed after it. This call
        // also removes "<E>" from the alphabet Vector, so the alphabet size that determinization
        // reads no longer counts it.
        deleteEpsilonColumn(automate, mat);
        return determinization(automate, mat, finalStatesList);
    }

    public static Aut determinization(Aut automate, Vector[][] mat, Vector finalStatesList)
            throws NumberFormatException, IOException {
        int size_alpha = automate.getAlphabet().size();
        Aut resAut = new Aut();
        // j'initialise le vecteur des parties de S vers où pointe un état
        Vector stateGroup = new Vector();
        stateGroup.addElement(new Integer(0)); // on met en case 0 l'état zero
        Vector s0 = new Vector();  // groupe 0
        s0.addElement(new Integer(1)); // initial state
        stateGroup.addElement(s0);  // ajout du groupe 0
        for (int letterIndex = 0; letterIndex < size_alpha; letterIndex++) { // pour chaque colonne de lettre
            // Group 1 is just {1}, not its closure. Row 1 already carries the moves of its <E>
            // closure, and lookForFinalStates has already made 1 final if that closure reaches a
            // final state.
            Vector tab = mat[1][letterIndex]; // tab = tableau de transition de 1 avec l'index i colonne
            if (!tab.isEmpty()) { // si j'ai un état où pointer
                // Vector.contains compares with equals, which is order-sensitive. The same set
                // listed in another order becomes a separate state.
                if (!stateGroup.contains(tab)) {  // et que je ne l'ai pas encore dans ma matrice
                    stateGroup.addElement(tab);  // je l'ajoute comme nouveau nom d'état
                }
                // je crée la transition avec l'index de la paire qui pointe vers nouvel état
                AutomutilBuilding.addArc(1, (String) automate.getAlphabet().elementAt(letterIndex), stateGroup.indexOf(tab), resAut);
            }
        }
        // à ce moment là j'ai construit les transitions de l'etat 1
        // dans lesquelles chaque état pointe vers un groupe d'état de l'automate à determiniser

        for (int varIn = 2; varIn < stateGroup.size(); varIn++) { // pour les états de la paire 2 à n
            for (int letterIndex = 0; letterIndex < size_alpha; letterIndex++) { // pour tout l'alphabet
                // calcul de d(q,a)
                Vector variableGroups = transition((Vector) stateGroup.elementAt(varIn), mat, letterIndex);
                // ça donne partie S_x
                if (!variableGroups.isEmpty()) { // Si une lettre i a une image

                    // je vérifie que le vecteur Sx n'y est pas déjà
                    int inclus = Automutil.vectorInclusion(variableGroups, stateGroup);
                    if (inclus == -1) { //S_x n'est pas présent dans la matrice
                        stateGroup.addElement(variableGroups);  // je l'ajoute
                        AutomutilBuilding.directAddArc(varIn, (String) automate.getAlphabet().elementAt(letterIndex),
                                (stateGroup.size() - 1), resAut);
                    } else // c'est déjà présent
                    {
                        AutomutilBuilding.directAddArc(varIn, (String) automate.getAlphabet().elementAt(letterIndex),
                                inclus, resAut);
                    }
                }
            }
        }
        resAut.setAlphabet(automate.getAlphabet());
        resAut.setNbStates(stateGroup.size() - 1);
        // placement des états finaux
        Vector singleFinals = new Vector();
        // j'ai déja la liste des finaux en entrée soit finalStatesList
        // je les balaie tous
        int sortie = resAut.getNbStates();
        int t = finalStatesList.size();
        // je calcule alors les états finaux
        // dans stategroups je dois parcourir chaque état
        // dans chaque sous-ensemble je dois voir si l'un d'eux appartient à
        // la liste des finaux
        for (int i = 1; i <= sortie; i++) {
            Vector extraits = (Vector) stateGroup.elementAt(i);
            for (int j = 0; j < t; j++) {
                if (extraits.contains(finalStatesList.elementAt(j))) {
                    resAut.getFinalStatesList().addElement(new Integer(i));
                    break;
                }
            }
        }

        return resAut;
    }

/*
On propage les états finaux via les fermetures <E> :
un état qui atteint un état final par <E> devient final.
*/
    public static Vector lookForFinalStates(Aut automate, Vector[][] mat) {
        if (!automate.getAlphabet().contains("<E>")) {
            return automate.getFinalStatesList();

        } else {
            int index_close = automate.getAlphabet().indexOf("<E>");
            Vector finalStatesList = automate.getFinalStatesList();
            for (int i = 1; i <= automate.getNbStates(); i++) {
                for (int j = 0; j < finalStatesList.size(); j++) {
                    // A state becomes final when its closure holds a final state. The size is
                    // re-read on each pass, so states appended here are also checked as finals for
                    // later rows.
                    if (mat[i][index_close].contains(finalStatesList.elementAt(j))) {
                        finalStatesList.addElement(new Integer(i));
                    }
                }
            }
            // A state is appended once for each final state in its closure, hence the dedupe.
            withoutDouble(finalStatesList);
            // propagation du typage via les fermetures
            for (int i = 1; i <= automate.getNbStates(); i++) {
                if (!finalStatesList.contains(new Integer(i))) {
                    for (int e = 0; e < mat[i][index_close].size(); e++) { // pour chaque transition
                        if (finalStatesList.contains(mat[i][index_close].elementAt(e))) {
                            finalStatesList.addElement(new Integer(i));
                        }
                    }
                }
            }
            withoutDouble(finalStatesList);
            return finalStatesList;
        }
    }

/*
enlever la colonne fermture de la matrice
*/
    static void deleteEpsilonColumn(Aut automate, Vector[][] mat) {
        if (automate.getAlphabet().contains("<E>")) {
            int index_close = automate.getAlphabet().indexOf("<E>");
            //on enlève  la colonne concernant les fermture
            int lim = automate.getAlphabet().size() - 1;
            for (int i = 1; i <= automate.getNbStates(); i++) {
                // Columns to the right of the <E> column shift left by one. The last column keeps
                // its old vector, but once the alphabet shrinks it lies past the size that later
                // loops read.
                for (int j = index_close; j < lim; j++) {
                    mat[i][j] = mat[i][j + 1];
                }
            }
            automate.getAlphabet().removeElementAt(index_close);
        }
    }

    /**
     * The image is the union of the member rows in column j, deduplicated and in member order.
     */
    static Vector transition(Vector groupe, Vector[][] mat, int j) throws NumberFormatException {
        // j est une colonne de la matrice de l'automate
        // et je cherche à calculer l'image du groupe
        Vector image = new Vector();
        int t = groupe.size(); // q prend t valeurs
        for (int k = 0; k < t; k++) {
            // pour chaque état du groupe je rajoute à l'image tous les éléments de
            // la matrice en colonne j
            int varIn = Integer.parseInt(groupe.elementAt(k).toString());
            int y = mat[varIn][j].size(); //size du vecteurs
            for (int l = 0; l < y; l++) {
                image.addElement(mat[varIn][j].elementAt(l));
            }
        }
        withoutDouble(image);
        return image;
    }

    static void completeDeterminizedMatrix(Aut automate, int[][] mat) throws NumberFormatException {
        int size_alpha = automate.getAlphabet().size();
        Vector tab;
        //Remplissage de la matrice
        for (int i = 0, l = automate.getStatesList().size(); i < l; i++) {
            tab = (Vector) automate.getStatesList().get(i);
            for (int j = 0; j < tab.size(); j++) {
                HalfArc arc = (HalfArc) tab.get(j);
                //On determine l'index du symbole dans l'alphabet
                int col = automate.getAlphabet().indexOf(arc.getLabel());
                // Each cell holds one target, so a later arc with the same label overwrites an
                // earlier one. The input is therefore expected to be deterministic. Cells left at
                // 0 mean a move to the trap state 0.
                mat[i][col] = arc.getExt();
            }
        }
    }

    /*
    Decoupe une partition jusqu'à ce que le nombre de groupes ne change plus,
    puis construit la matrice minimale.
    */
    static int[][] minimizeTabAut(Aut automate, int[][] mat) {
        // States 1 to mat.length-1 are split into final and non-final groups. State 0 is in no
        // group, so moves to it show as -1 after ReplaceStatesByGroups. An initial group with no
        // states is left out of the partition.
        Partition groups = new Partition(automate.getFinalStatesList(), mat.length); // groupe des états terminaux
        Partition groups_old = new Partition(); // initialement nul
        int[][] lign_int;
        // Refinement only ever splits groups, so an unchanged count means a round split nothing
        // and the partition is stable.
        while (groups_old.nbGroups() != groups.nbGroups()) {
            // Il se peut que le premier groupe soit déja unique et qu'il n'y ait pas possibilité de le découper.
            //Même dans ce cas de figure il faut exécuté ce bloque d'instruction une fois.
            groups_old = new Partition(groups); // on garde le groupe en cours (fixe)
            groups = new Partition(); // on calcule le nouveau groupe
            // Example: with state 2 in group 1, a row {2, 0} becomes {1, -1}.
            lign_int = groups_old.ReplaceStatesByGroups(mat); // dans matrice des numéros de groupes
            for (int g = 0; g < groups_old.nbGroups(); g++) { // dans chaque groupe des groupes anciens
                // The group is split into as many subgroups as there are distinct rows, not only
                // two.
                Vector tab = groups_old.getGroup(g).devideGroupInTwo(lign_int);
                for (int j = 0; j < tab.size(); j++) {
                    Group cur = (Group) tab.elementAt(j);

                    if (!cur.empty()) {
                        groups.addGroup(cur);
                    }
                }
            }

        }
        return BuildFinalMatrix(automate, groups, mat);
    }

    /*
    A partir de la partition : l'état zero (trappe) est placé en première case,
    puis le groupe de l'état initial, puis tous les autres groupes d'états.
    La matrice finale est calculée avec cette nouvelle partition.
    */
    static int[][] BuildFinalMatrix(Aut automate, Partition partition, int[][] mat) {
        //calcul du numero du groupe d'état initial
        int start_group = partition.search_begining_state();

        // je les mets tous dans une nouvelle partition
        Partition part = new Partition();

        // groupe de l'état zero
        Group az = new Group(false);
        // With the trap group at index 0 and the initial group at index 1, the initial state stays
        // numbered 1, which recognizeEmptyWord relies on.
        az.addState(0);
        // addGroup sets each Group's number to its index in part. The same Group objects stay in
        // partition, whose numbers then stop matching their positions there. The loop below goes
        // by index, so it is not affected.
        part.addGroup(az);
        // j'ajoute le groupe de l'état initial
        part.addGroup(partition.getGroup(start_group));
        //j'ajouté tous les autres
        for (int i = 0; i < partition.nbGroups(); i++) {
            if (i != start_group) {
                part.addGroup(partition.getGroup(i));
            }
        }
        //je refait une matrice avec la nouvelle partition
        int[][] matrice = new int[part.nbGroups()][mat[0].length];
        // Attention je dois completer le vecteur des états finaux
        automate.getFinalStatesList().removeAllElements();
        for (int i = 0; i < part.nbGroups(); i++) {
            Group gr = part.getGroup(i);
            if (gr.isFinal())
                automate.getFinalStatesList().addElement(new Integer(i));
            int[] tab = gr.buildGroupRepresenter(mat);
            // getGroupsFromStates uses the numbers just set by addGroup, so each target state maps
            // to its row in the new matrix.
            matrice[i] = part.getGroupsFromStates(tab); //copie de la ligne
        }

        //Quand une case vaut -1 elle doit valoir 0 (numero du groupe trappe)
        for (int i = 0; i < matrice.length; i++) {
            for (int j = 0; j < matrice[i].length; j++) {
                if (matrice[i][j] == -1) {
                    matrice[i][j] = 0;
                }
            }
        }
        return matrice;
    }

    //procedure d'impression de la matrice
    public static void printTable(Aut automate, int[][] mat) {
        Util.debugMessage("Automutil", "Liste des Symboles : ");
        Util.debugMessage("Automutil", "Liste des états finaux : " + automate.getFinalStatesList());

        //Liste des mouvements
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < mat.length; i++) {
            buf = new StringBuffer();
            buf.append("Etat " + i);
            if (i < 10) {
                buf.append(" ");
            }
            Util.debugMessage("Automutil", buf.toString() + " :  ");

            if (mat[i] != null) {
                buf = new StringBuffer();
                for (int j = 0; j < mat[i].length; j++) {
                    buf.append(" " + mat[i][j] + " ");
                }
                Util.debugMessage("Automutil", buf.toString());
            } else {
                Util.debugMessage("Automutil", "null");
            }
        }
        Util.debugMessage("Automutil", "\n");
    }

    // ***************************************************************************
    //  on résoud la partition de l'automate grace à des groupes qui regroupent des états.
    // ***************************************************************************

    /***
     * Fonction qui regroupe la procedure de déterminisation et de minimisation d'un automate.
     */
    public static Aut minimizeAut(Aut a) throws IOException {
        Aut deterAut = determinize(a);

        //on cree la matrice resume et on la minimise
        int[][] minimum_matrice = minimizeTabAut(deterAut, convertAut2Matrix(deterAut));

        // The count includes row 0, the trap state.
        deterAut.setNbStates(minimum_matrice.length);
        deterAut.setStatesList(new Vector());
        deterAut.setAutName(a.autName);

        //Creation de l'automate
        // parcours de la matrice
        for (int i = 0; i < minimum_matrice.length; i++) {
            // parcours des alphabets j lignes des mouvements
            if (minimum_matrice[i] != null) {
                for (int j = 0; j < minimum_matrice[i].length; j++) {
                    int num_e = minimum_matrice[i][j];
                    //ajout des arcs.
                    if (num_e != 0) {
                        AutomutilBuilding.directAddArc(i, (String) a.getAlphabet().elementAt(j), num_e, deterAut);
                    }
                }
            }
        }

        return deterAut;
    }

    /*
     * Fonction donnant la possibilite du mot vide a l'automate
     *
     */
    public static boolean recognizeEmptyWord(Aut a) {
        // Both determinization and BuildFinalMatrix number the initial state 1.
        if (AutomutilBuilding.isFinal(a, (1))) // l'état initial est l'état 1
        {
            Util.debugMessage("Automutil", "état final trouvé - recognizeEmptyWord true");
            return (true);
        } else {
            return (false);
        }
    }

    /*
     * Fonction qui regroupe la procedure de minimisation d'un automate
     * du fichier d'automate en l'enregistrant dans un fichier.
     */
    public static Aut minimizeAndTempSave(Aut a) throws IOException {
        Util.debugMessage("Automutil", ">>>>>>>>>>minimizeAndTempSave " + a.getAutName());
        Aut a2 = minimizeAut(a);
        String aut_name = a.getAutName();
        // A null or empty name gets a generated temporary name.
        if (a.getAutName() == null || a.getAutName().length() == 0) {
            aut_name = Automutil.tempAutName();
        }
        a2.setAutName(aut_name);
        //Sauvegarde de l'automate
        String autName = Automutil.userAutomataDirAbsolutePath + aut_name + ".aut";
        File f1 = new File(autName);
        Util.debugMessage("Automutil", ">>>>File " + autName + " créée");
        // The check only logs, and the save below runs whether or not the file exists.
        if (!f1.exists()) {
            Util.debugMessage("Automutil", ">>>>>File " + autName + " nexiste pas");
        }
        AutomIO.save(a2, autName);
        return a2;
    }

    public static Aut minimizeAndGiveName(Aut a) throws IOException {
        Util.debugMessage("Automutil", ">>>>>>>>>>minimizeAndGiveName " + a.getAutName());
        return minimizeAut(a);

    }


    /*
     * Fonction qui regroupe la procedure de minimisation d'un automate
     * du fichier d'automate en l'enregistrant dans un fichier,
     * ainsi que l'expression reguliere.
     */
    public static Aut minimizeAndSave(Aut a, String autTxt) throws IOException {
        Util.debugMessage("Automutil", ">>>>>>>>>>minimizeAndSave " + a.getAutName());

        Aut a2 = minimizeAut(a);

        //on sauve l'automate et l'expression obtenue.
        String aut_name = a.getAutName();
        // Unlike minimizeAndTempSave, the name is used as is, with no fallback.
        String autName = Automutil.userAutomataDirAbsolutePath + aut_name + ".aut";

        File f1 = new File(autName);
        Util.debugMessage("Automutil", ">>>>>>>>>>Automate sauvé " + autName);
        AutomIO.save(a2, autName);

        String rxpName = Automutil.userAutomataDirAbsolutePath + a.getAutName() + ".rxp";
        File f2 = new File(rxpName);
        AutomIO.saveRegExp(autTxt, Automutil.userAutomataDirAbsolutePath + a.getAutName() + ".rxp");

        Util.debugMessage("Automutil", ">>>>>>>>>>RegExpFile " + rxpName);
        return a2;
    }

    public static boolean isFinal(Aut a, int groupNum) {
        for (int i = 0; i < a.getFinalStatesList().size(); i++) {
            if (((Integer) a.getFinalStatesList().elementAt(i)).intValue() == groupNum) {
                return true;
            }

        }
        return false;
    }

    // *****************************************************************************
    // Groupes Class
    // *****************************************************************************

    // ***************************************************************************
    // Les Groupes constituent un ensemble d'états.
    // elles ne servent qu'à produire la prochaine liste des Groupes.
    // ***************************************************************************
    public static class Group {
        // un groupe = un ensemble d'états
        // avec une position dans la partition
        int num_group;
        Vector states; // etats present dans ce groupe
        boolean terminal; // groupe d'états terminaux

        public Group() {
            states = new Vector();
            terminal = false;
        }

        /**
         * @param termi boolean
         */
        public Group(boolean termi) {
            states = new Vector();
            terminal = termi;
        }

        /**
         * @param mat int[][]
         * @return Vector
         */
        public Vector devideGroupInTwo(int[][] mat) {
            //On parcours le groupe et on verifie chaque ligne.
            Vector states_group = new Vector();
            // parcours du tableau
            for (int i = 0; i < nbStates(); i++) {
                //Est-ce que la ligne est identique à celle d'un groupe...
                int cur_s = getState(i);
                int j;
                //pour chaque groupe du stack
                for (j = 0; ((j < states_group.size())); j++) {
                    Group cur = (Group) states_group.elementAt(j);
                    int a = cur.getState(0);
                    // Each state is compared only with the first state of each subgroup. States
                    // with equal rows share all of them.
                    if (compare_lines(mat[a], mat[cur_s])) {
                        cur.addState(cur_s);
                        states_group.setElementAt(cur, j);
                        break;
                    }
                }
                //Rien = creation d'un nouveau groupe
                if (j == states_group.size()) {
                    // Subgroups keep the final flag of their parent, so final and non-final states
                    // never merge.
                    Group cur = new Group(this.isFinal()); // la qualité terminale est transmise
                    cur.addState(cur_s);
                    states_group.addElement(cur);
                }
            }
            return states_group;
        }

        /**
         * Retourne true si les tableaux sont identiques.
         *
         * @param tab_int1 int[]
         * @param tab_int2 int[]
         * @return boolean
         */
        public static boolean compare_lines(int[] tab_int1, int[] tab_int2) {
            // Only the length of the first array is read, so both rows must have the same number
            // of columns.
            for (int i = 0; i < tab_int1.length; i++) {
                if (tab_int1[i] != tab_int2[i]) {
                    return false;
                }
            }
            return true;
        }

        public int getState(int i) {
            return ((Integer) states.elementAt(i)).intValue();
        }

        public boolean is_in_group(int i) {
            for (int j = 0; j < states.size(); j++) {
                int cur = getState(j);
                if (cur == i) {
                    return true;
                }
            }
            return false;

        }

        public void addState(int i) {
            states.addElement(new Integer(i));
        }

        public boolean isFinal() {
            return terminal;
        }

        public boolean empty() {
            return states.size() == 0;
        }

        public int nbStates() {
            return states.size();
        }

        /**
         * Builds the representative line of the group: the line of its first
         * state, completed in place with the lines of the other states.
         *
         * @param mat int[][]
         * @return int[]
         */
        public int[] buildGroupRepresenter(int[][] mat) {
            // On commence par prendre la ligne 0....
            int ligne[] = new int[mat[0].length];
            int first_in_group = getState(0);
            // ligne is the matrix row itself, not a copy, so addLine writes into mat. The zero
            // cells of the first state are filled from the other members.
            ligne = mat[first_in_group];
            //On ajoute les autres lignes.
            for (int i = 1; i < nbStates(); i++) {
                addLine(ligne, mat[getState(i)]);
            }
            return ligne;
        }

        public void addLine(int[] tab, int[] tab_to_ajoute) {
          for (int i = 0; i < tab.length; i++) {
            if (tab[i] == 0) {
              tab[i] = tab_to_ajoute[i];
            }
          }
        }

        public void setNumber(int i) {
            num_group = i;
        }

        public int getNumber() {
            return num_group;
        }

        public String toAsciiString() {
            String retour = "Group number " + num_group;
            retour += "\nStates : " + states.toString();
            retour += "\nFinal : " + this.isFinal() + '\n';
            return retour;
        }
    }

    // ***************************************************************************
    // Partition = Stack of Group
    // ***************************************************************************

    public static class Partition {
        public Vector groups;

        public Partition() {
            groups = new Vector();
        }

        Partition(Vector terminaux, int taille) {
            groups = new Vector();
            Group groupe_ter = new Group(true);
            Group groupe_non_ter = new Group(false);
            //on decoupe les groupes en se basant sur le Vector d'états terminaux
            for (int i = 1; i < taille; i++) {
                // on ignore l'état zero
                if (terminaux.indexOf(new Integer(i)) == -1) { // si l'état n'est pas dans la liste
                    //Ce n'est pas un état terminal
                    groupe_non_ter.addState(i);
                } else {
                    groupe_ter.addState(i);
                }
            }
            if (!groupe_ter.empty()) {
                addGroup(groupe_ter);
            }
            if (!groupe_non_ter.empty()) {
                addGroup(groupe_non_ter);
            }
        }

        /**
         * Copy constructor.
         *
         * @param group Partition
         */
        Partition(Partition group) {
            // Vector.clone is shallow, so both partitions share the same Group objects.
            groups = (Vector) group.groups.clone();
        }

        int nbGroups() {
            return groups.size();
        }

        void addGroup(Group groupe) {
            // A group's number is its position at the time it is inserted.
            groupe.setNumber(nbGroups());

            groups.addElement(groupe);
        }

        public Group getGroup(int i) {
            return (Group) groups.elementAt(i);
        }

        public String toAsciiString() {
            String retour = "";
            for (int i = 0; i < nbGroups(); i++) {
                Group cur = getGroup(i);
                retour += cur.toAsciiString() + '\n';
            }
            return retour;
        }

        public int getGroupFromState(int i) {
            for (int j = 0; j < nbGroups(); j++) {
                Group cur = getGroup(j);
                if (cur.is_in_group(i)) {
                    return cur.getNumber();
                }
            }
            // -1 means no group holds the state. State 0 during refinement is such a case.
            return -1;
        }

        public int[] getGroupsFromStates(int[] states) {
            int[] tab = new int[states.length];
            for (int i = 0; i < states.length; i++) {
                tab[i] = getGroupFromState(states[i]);
            }
            return tab;
        }

        // Remplace la matrice des etats par matrice des groupes
        public int[][] ReplaceStatesByGroups(int[][] mat) {
            int[][] mat_groups = new int[mat.length][mat[0].length];
            for (int i = 0; i < mat.length; i++) {
                mat_groups[i] = getGroupsFromStates(mat[i]);
            }
            return mat_groups;
        }

        public int search_begining_state() {
            return getGroupFromState(1);
        }

    }


}
