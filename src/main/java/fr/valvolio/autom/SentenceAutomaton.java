package fr.valvolio.autom;

import fr.valvolio.autom.dico.Dico2Automaton;
import fr.valvolio.autom.dico.DicoAutomatonLikes;
import fr.valvolio.autom.dico.DicoText;
import fr.valvolio.likes.graph.CompleteWord;
import fr.valvolio.likes.graph.FSTNode;
import fr.valvolio.likes.proglikes.Global;
import fr.valvolio.likes.proglikes.SegmentList;
import fr.valvolio.likes.proglikes.Word;
import fr.valvolio.likes.windows.DictionarySettingsFrame;
import fr.valvolio.util.DataVector;
import fr.valvolio.util.OffsetPair;
import fr.valvolio.util.SortableDataVector;
import fr.valvolio.util.Util;

import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Graph of one sentence: nodes chained left to right, each arc labelled with one reading of a
 * word. It is built from a segment list (createSentenceAutomaton) or a morpho-syntactic tree
 * (makeFSTGraph), then printed, scanned, or pruned against an Aut (rebuild).
 */
public class SentenceAutomaton
{
    /**
     * Node of the sentence graph. An arc made by makeTransition sits both in its origin's
     * outGoingArcs and in its end's inGoingArcs; the walks below only follow outGoingArcs.
     */
    public class GraphNode
    {
        int number;

        Vector outGoingArcs;

        Vector inGoingArcs;

        // contructeur
        public GraphNode()
        {}

        // constructeur
        public GraphNode(int number)
        {

            this.number = number;
            this.inGoingArcs = new Vector();
            this.outGoingArcs = new Vector();

        } // GraphNode

        // constructeur presque complet
        public GraphNode(int number, Vector inGoingArcs)
        {

            // outGoingArcs is left null here, so a node built this way must get a list before it
            // is used as an arc origin or walked.
            this.number = number;
            this.inGoingArcs = inGoingArcs;

        }// GraphNode

        // constructeur complet
        public GraphNode(int number, Vector inGoingArcs, Vector outGoingArcs)
        {

            this.number = number;
            this.inGoingArcs = inGoingArcs;
            this.outGoingArcs = outGoingArcs;

        }// GraphNode

        // pour tests
        public void print()
        {
            System.out.println("graphnode:" + this.number);

        } // print

        // accesseur
        public int getNumber()
        {
            return this.number;

        } // getNumber

        // pour print d'un graphe de phrase
        void printSentenceGraph()
        {
            // Prints one path: after listing a node's arcs it moves to the end of the last one,
            // and stops at a node with no outgoing arcs.
            GraphNode graphNodeCur = this;
            ArcInGraph arc = new ArcInGraph();
            while (graphNodeCur != null)
            {
                graphNodeCur.print();
                if (outGoingArcs == null)
                {
                    System.out.println("outGoingArcs==null");
                    break;
                } // if
                else
                {
                    System.out.println("nb de sortants = "
                            + graphNodeCur.outGoingArcs.size());
                    for (int i = 0; i < graphNodeCur.outGoingArcs.size(); i++)
                    {
                        arc = (ArcInGraph) graphNodeCur.outGoingArcs.get(i);
                        arc.print();

                    } // for
                    graphNodeCur = arc.getExt();
                    if (graphNodeCur == null || graphNodeCur.outGoingArcs.size() == 0)
                    {
                        break;
                    } // if
                } // else
            } // while

        } // printSentenceGraph

        // accesseur
        public Vector getOutGoingArcs()
        {
            return outGoingArcs;
        } // getOutGoingArcs

        // accesseur
        public Vector getInGoingArcs()
        {
            return inGoingArcs;
        } // getInGoingArcs

        /**
         * Both lists must be non-null; the arc is added on both sides so that either node can
         * reach it.
         */
        void makeTransition(GraphNode origin, GraphNode ext, ArcLabel label)
        {
            System.out.println("makeTransition");
            ArcInGraph arc = new ArcInGraph(origin, label, ext);
            origin.outGoingArcs.addElement(arc);
            ext.inGoingArcs.addElement(arc);

        } // makeTransition

        /**
         * Turns this node into node 0 and chains one new node per tree token, skipping
         * end-of-graph and sentence-separator nodes. A token found in the dictionary gives one
         * parallel arc per form between the same two nodes; any other token gives a single
         * "{representation,???}" arc.
         */
        public void makeFSTGraph(FSTNode fstRoot, boolean withSpace,
                boolean withDot, boolean withComma)
        {

            FSTNode fstCur = fstRoot.getNextNode();
            Vector forms = new Vector();
            Vector otherForms = new Vector();
            int number = 0;
            Vector inGoingArcs = new Vector();
            GraphNode graphNodePrev = this;

            // Any graph previously hanging from this node is dropped.
            this.number = number;
            this.inGoingArcs = new Vector();
            this.outGoingArcs = new Vector();

            while (fstCur != null)
            {
                // tant qu'on n'est pas a la fin de l'arbre morpho-syntaxique
                if (!fstCur.isEndOfGraph() && !fstCur.isSentenceSeparator())
                {
                    if (graphNodePrev == null)
                    {
                        graphNodePrev = new GraphNode(number, new Vector(),
                                new Vector());
                    } // if
                    FSTNode fstNext = fstCur.getNextNode();

                    // number counts the kept tokens, so node n is the end of the arcs made for the
                    // n-th kept token.
                    GraphNode graphNodeCur = new GraphNode(number + 1,
                            new Vector(), new Vector());

                    if (fstCur.isInDictionnary())
                    {
                        System.out.println("node.isInDictionnary()"
                                + fstCur.isInDictionnary());
                        // les formes
                        forms = fstCur.getForms();

                        for (int i = 0; i < forms.size(); i++)
                        {
                            // on cree une transition pour chaque forme
                            CompleteWord word = ((CompleteWord) forms.get(i));
                            ArcLabel label = new ArcLabel(word
                                    .makeRegularExpression(fstCur, withSpace,
                                            withDot, withComma));
                            makeTransition(graphNodePrev, graphNodeCur, label);
                        } // for
                    } // if
                    else
                    {
                        System.out.println("node.isInDictionnary()"
                                + fstCur.isInDictionnary()
                                + "node.getRepresentation()"
                                + fstCur.getRepresentation());
                        // These two markers get no arc, though a node is still made and the
                        // numbering moves on.
                        if (!fstCur.getRepresentation().equals("{S}")
                                && !fstCur.getRepresentation().equals(
                                        "{ENDOFFST}"))
                        {
                            //il faut rajouter ??? au meme endroit que dans les mots connu du dictionnaire 
                            ArcLabel label = new ArcLabel(
                                    "{"
                                            + fstCur.getRepresentation()
                                            + ","
                                            + "???"
                                            + "}");
                            // Example: representation abc gives the label {abc,???}.
                            makeTransition(graphNodePrev, graphNodeCur, label);
                        }
                    } // else

                    fstCur = fstNext;
                    graphNodePrev = graphNodeCur;
                    number++;
                    // on passe a la frontiere de l'arbre suivante.
                } // if
                else
                {
                    if (!fstCur.isEndOfGraph())
                    {
                    }
                    fstCur = fstCur.getNextNode();

                } // else
            } // while
            printSentenceGraph();

        } // makeFSTGraph

    } // GraphNode

    /**
     * Arc between two graph nodes with a text label. The constructor prints orig, label and ext,
     * so none of them may be null; clone goes through the same constructor.
     */
    public class ArcInGraph implements Cloneable
    {

        GraphNode orig;
        ArcLabel label;
        GraphNode ext;

        // constructeur
        public ArcInGraph()
        {}

        public ArcInGraph(GraphNode orig, ArcLabel label, GraphNode ext)
        {

            // fait la transition vers le noeud ext
            this.orig = orig;
            this.label = label;
            this.ext = ext;
            System.out
                    .println("arc créé: " + orig.getNumber() + " "
                            + label.toString() + " " + ext.getNumber());

        }// ArcInGraph

        public void setExt(GraphNode ext)
        {
            this.ext = ext;
        } // setExt

        public GraphNode getExt()
        {
            return ext;
        } // getExt

        public void setLabel(ArcLabel label)
        {
            this.label = label;
        } // setLabel

        public ArcLabel getLabel()
        {
            return label;
        } // getLabel

        public Object clone()
        {
            // Shallow copy: the nodes and the label object are shared, not duplicated.
            return new ArcInGraph(this.orig, this.label, this.ext);
        } // clone

        public String toAsciiString()
        {
            // Nodes appear here through Object's default toString, not through their numbers.
            return "[" + orig + "," + label + "," + ext + "]";
        }

        public void print()
        {
            System.out.println("arc : " + orig.getNumber() + " "
                    + label.toString() + " " + ext.getNumber());
        }

        public GraphNode getOrigin()
        {
            return orig;
        }

    } // ArcInGraph

    /**
     * Arc text, split on ':', space, ',' and '.' by getPersonalizedLabel; words not found in the
     * dictionary end in "???".
     */
    public class ArcLabel
    {

        String label;

        // accesseur
        public String getCategory()
        {

            // Always empty; this accessor does not parse the label.
            return "";

        } // getCategory

        // accesseur
        public String getNumber()
        {

            // Always empty, like getCategory.
            return "";

        } // getNumber

        // constructeur
        public ArcLabel(String label)
        {

            this.label = label;

        } // ArcLabel

        // contructeur
        public ArcLabel(StringBuffer buf)
        {

            // Copies the buffer's current text, so later changes to buf do not reach the label.
            this.label = buf.toString();

        } // ArcLabel

        // pour print
        public String toString()
        {
            return label;
        } // toString

        /**
         * Rebuilds the label from its tokens: the first always, the second when withSpace, the
         * third when withDot, and all remaining ones when withComma. Example: "w:A.B,C" gives "w
         * A.B,C" with all flags and "w" with none. A label whose second token is "???" is returned
         * whole when any flag is set, and as its first token otherwise.
         */
        String getPersonalizedLabel(boolean withSpace, boolean withDot,
                boolean withComma)
        {
            String label = "";
            StringTokenizer tokenizer = new StringTokenizer(toString(), ": ,.");
            StringTokenizer tokenizer2 = new StringTokenizer(toString(),
                    ": ,.");
            // A label of one token (a form alone, as the text and automaton dictionaries give) is
            // returned as it is.
            tokenizer2.nextToken();
            if (tokenizer2.hasMoreTokens() && tokenizer2.nextToken().compareTo("???") == 0
                    && (withSpace || withDot || withComma))
            {
                label += toString();
            } // if
            else
            {
                label += tokenizer.nextToken();
                // A skipped token is still consumed so that the next flag reads the right
                // position.
                if (withSpace && tokenizer.hasMoreElements())
                {
                    label += " " + tokenizer.nextToken();
                } // if
                else
                {
                    if (tokenizer.hasMoreElements())
                    {
                        tokenizer.nextToken();
                    } // if
                } // else
                if (withDot && tokenizer.hasMoreElements())
                {
                    label += "." + tokenizer.nextToken();
                } // if
                else
                {
                    if (tokenizer.hasMoreElements())
                    {
                        tokenizer.nextToken();
                    } // if               
                } // else
                if (withComma)
                {
                    //on teste comma en dernier car il peut y en avoir plusieurs apres
                    while (tokenizer.hasMoreElements())
                    {
                        label += "," + tokenizer.nextToken();
                    } //while
                } // if
            } // else

            return label;
        } // getPersonalizedLabel

    } // label

    /**
     * Entry node, node 0 of the graph. It is built with the empty constructor, so its arc lists
     * stay null until createSentenceAutomaton replaces it.
     */
    public SentenceAutomaton.GraphNode start;

    OffsetPair sentenceOp = new OffsetPair();

    /**
     * Chooses the word lookup: "automaton" uses the recognizer, "dictionary" uses dtx and
     * "automatonlikes" uses dal. Only string literals are ever assigned, and Java interns
     * literals, so the == tests in createSentenceAutomaton match; a computed string would not.
     */
    String type = "automaton";

    DicoText dtx = null;

    DicoAutomatonLikes dal = null;

    // constructeur
    public SentenceAutomaton()
    {
        this.start = new SentenceAutomaton.GraphNode();
        try
        {
            jbInit();
        } // try
        catch (Exception ex)
        {
            ex.printStackTrace();
        } // catch

    } // SentenceAutomaton

    public SentenceAutomaton(DicoText dtx)
    {
        this.start = new SentenceAutomaton.GraphNode();
        try
        {
            jbInit();
            // dtx and type are set only if jbInit returns; otherwise the object stays in
            // "automaton" mode.
            this.dtx = dtx;
            type = "dictionary";
        } // try
        catch (Exception ex)
        {
            ex.printStackTrace();
        } // catch
    }

    public SentenceAutomaton(DicoAutomatonLikes dal)
    {
        this.start = new SentenceAutomaton.GraphNode();
        try
        {
            jbInit();
            this.dal = dal;
            type = "automatonlikes";
        } // try
        catch (Exception ex)
        {
            ex.printStackTrace();
        } // catch
    }

    // pour tester
    void print()
    {
        this.start.printSentenceGraph();
    }

    // construit le graphe de la phrase a partir de la liste de segments
    public void createSentenceAutomaton(SegmentList sl)
    {
        // Node i stands for segment i, and segment 0 labels the arcs leaving start. The first pass
        // creates nodes 1 to size-1, each with in-arcs from node i-1 labelled from segment i. The
        // second pass gives node i out-arcs labelled from segment i toward node i+1. An empty list
        // leaves start with empty arc lists.
        Vector graphNodes = new Vector();
        this.start = new GraphNode(0);

        Vector vs = new Vector();

        //pour la creation des arcs
        this.start = new GraphNode(0);
        graphNodes.addElement(this.start);
        GraphNode gn = new GraphNode(0);

        //pour la creation des transitions on aura besoin de ces derniers
        //@todo a tester avec des mots du dico et autres pour voir
        Dico2Automaton d = DictionarySettingsFrame.dico2aut;

        int i;
        // on doit au préalable créé tous les noeuds
        for (i = 1; i < sl.size(); i++)
        {
            if (i == 1)
            {
                gn = new GraphNode(i);

                if (type == "automaton")
                {
                    // Both lookups always return at least one element, so lastElement cannot
                    // throw.
                    vs = this.getWordInDictionnary((((Word) sl.get(i))
                            .getString()), d);
                    System.out
                            .println("i==1 && isDicoText == false : "
                                    + vs.lastElement().toString());
                }
                else if (type == "dictionary")
                {
                    vs = this.getWordInDictionnaryTextMode((((Word) sl.get(i))
                            .getString()), (Vector) dtx.wordList().get(0));
                    System.out
                            .println("i==1 && isDicoText == true : "
                                    + vs.lastElement().toString());
                }
                else if (type == "automatonlikes")
                {
                    vs = this.getWordInDictionnaryTextMode((((Word) sl.get(i))
                            .getString()), (Vector) dal.wordlist().get(0));
                    System.out
                            .println("i==1 && isAutomaton likes == true : "
                                    + vs.lastElement().toString());
                }

                for (int j = 0; j < vs.size(); j++)
                {
                    // These in-arcs are separate objects from the out-arcs added in the second
                    // pass.
                    gn.inGoingArcs.addElement(new ArcInGraph(this.start,
                            new ArcLabel((String) vs.get(j)), gn));
                } //for

                graphNodes.addElement(gn);
            } //if
            else
            {
                GraphNode gnPrev = gn;
                gn = new GraphNode(i);

                if (type == "automaton")
                {
                    vs = this.getWordInDictionnary((((Word) sl.get(i))
                            .getString()), d);
                    System.out
                            .println("else && isDicoText == false : "
                                    + vs.lastElement().toString());
                }
                else if (type == "dictionary")
                {
                    vs = this.getWordInDictionnaryTextMode((((Word) sl.get(i))
                            .getString()), (Vector) dtx.wordList().get(0));
                    System.out
                            .println("else && isDicoText == true : "
                                    + vs.lastElement().toString());
                }
                else if (type == "automatonlikes")
                {
                    vs = this.getWordInDictionnaryTextMode((((Word) sl.get(i))
                            .getString()), (Vector) dal.wordlist().get(0));
                    System.out
                            .println("else && isAutomaton == true : "
                                    + vs.lastElement().toString());
                }

                for (int j = 0; j < vs.size(); j++)
                {
                    gn.inGoingArcs.addElement(new ArcInGraph(gnPrev,
                            new ArcLabel((String) vs.get(j)), gn));
                } //for

                graphNodes.addElement(gn);
            } //else
        } //for

        //puis on cree les arcs
        for (i = 0; i < sl.size(); i++)
        {
            // graphNodes.get(i) is node i, with start at index 0.
            GraphNode gnCur = (GraphNode) graphNodes.get(i);

            // ajout des arcs
            if (i == sl.size() - 1)
            {
                // Ajout des arcs sortants pour les dernier noeud
                if (type == "automaton")
                {
                    vs = this.getWordInDictionnary((((Word) sl.get(i))
                            .getString()), d);
                }
                else if (type == "dictionary")
                {
                    vs = this.getWordInDictionnaryTextMode((((Word) sl.get(i))
                            .getString()), (Vector) dtx.wordList().get(0));
                }
                else if (type == "automatonlikes")
                {
                    vs = this.getWordInDictionnaryTextMode((((Word) sl.get(i))
                            .getString()), (Vector) dal.wordlist().get(0));
                }

                for (int j = 0; j < vs.size(); j++)
                {
                    // Each final arc gets its own new node with empty lists, so graph walks end
                    // after the last word.
                    gnCur.outGoingArcs.addElement(new ArcInGraph(gnCur,
                            new ArcLabel((String) vs.get(j)), new GraphNode(
                                    i + 1)));
                } //for
            } //if (i==sl.size()-1)
            else
            {
                if (i == 0)
                {
                    //Ajout des arcs sortants pour les premier noeud
                    GraphNode gnNext = (GraphNode) graphNodes.get(i + 1);
                    if (type == "automaton")
                    {
                        vs = this.getWordInDictionnary((((Word) sl.get(i))
                                .getString()), d);
                    }
                    else if (type == "dictionary")
                    {
                        vs = this.getWordInDictionnaryTextMode((((Word) sl
                                .get(i)).getString()), (Vector) dtx.wordList()
                                .get(0));
                    }
                    else if (type == "automatonlikes")
                    {
                        vs=this.getWordInDictionnaryTextMode((((Word)sl.get(i)).getString()),(Vector)dal.wordlist().get(0));
                    }

                    for (int j = 0; j < vs.size(); j++)
                    {
                        // For i == 0, gnCur is start, so start's list is filled directly.
                        start.outGoingArcs.addElement(new ArcInGraph(start,
                                new ArcLabel((String) vs.get(j)), gnNext));
                    } //for
                } //if (i == 0)
                else
                {
                    // dans une phrase
                    GraphNode gnNext = (GraphNode) graphNodes.get(i + 1);
                    if (type == "automaton")
                    {
                        vs = this.getWordInDictionnary((((Word) sl.get(i))
                                .getString()), d);
                    }
                    else if (type == "dictionary")
                    {
                        vs = this.getWordInDictionnaryTextMode((((Word) sl
                                .get(i)).getString()), (Vector) dtx.wordList()
                                .get(0));
                    }
                    else if (type == "automatonlikes")
                    {
                        vs = this.getWordInDictionnaryTextMode((((Word) sl.get(i)).getString()), (Vector) dal.wordlist().get(0));
                    }

                    for (int j = 0; j < vs.size(); j++)
                    {
                        gnCur.outGoingArcs.addElement(new ArcInGraph(gnCur,
                                new ArcLabel((String) vs.get(j)), gnNext));
                    } //for
                } //else
            } //else
        } // for
    } // createSentenceAutomaton

    // getWordInDictionnaryTextMode
    public Vector getWordInDictionnaryTextMode(String s, Vector dtxwords)
    {
        System.out.println("On entre dans le getWordDictionnaryTextMode");
        // Stops at the first entry whose toString equals s exactly. The result holds that entry's
        // text, or with a text dictionary one label per reading of s ("la,le.DET:fs"), or
        // s + ":???"; for example, "abc" absent gives ["abc:???"].
        Vector vs = new Vector();

        //found
        boolean found = false;

        for (int i = 0; (i < dtxwords.size()) && (found == false); i++)
        { //for
            if (((dtxwords.get(i)).toString()).equals(s))
            { //if
                found = true;
                vs.addAll(dtx != null ? dtx.readings(s) : dtxwords.subList(i, i + 1));
                System.out.println("Le dico a trouvé :"
                        + dtxwords.get(i).toString());
            } //if
        } // for

        if (found == false)
        { // si le mot n'est pas trouvé
            vs.add(s + ":???");
        } // if

        return vs;
    } // getWordInDictionnaryTextMode

    public GraphNode makeFSTGraph(FSTNode fstRoot, boolean withSpace,
            boolean withDot, boolean withComma)
    {
        // The graph is built on a new node; start is not changed.
        GraphNode gn = new GraphNode();
        gn.makeFSTGraph(fstRoot, withSpace, withDot, withComma);
        return gn;
    } // makeFSTGraph

    public StringBuffer graphToRegExp(boolean withSpace, boolean withDot,
            boolean withComma)
    {

        // Lists the alternatives of each node along the path. Each arc gives one "{label}";
        // several arcs are joined by "+" and wrapped in parentheses, and a line break follows.
        // Example: arcs a and b give "({a}+{b})", and a single arc gives "{a}". start must have
        // arc lists, as set by createSentenceAutomaton.
        StringBuffer buf = new StringBuffer();

        // le noeud à traiter
        SentenceAutomaton.GraphNode graphCur = this.start;

        // liste des transitions sortantes et entrantes pour traitement
        Vector outs;

        ArcInGraph arc = new ArcInGraph();

        while (graphCur.getOutGoingArcs().size() > 0)
        {
            outs = graphCur.getOutGoingArcs();
            if (outs.size() > 1)
            {
                buf.append("(");
            } // if

            for (int i = 0; i < outs.size(); i++)
            {
                if (i > 0)
                {
                    buf.append("+");
                } // if
                buf.append("{");
                arc = ((ArcInGraph) (outs.get(i)));
                buf.append(arc.getLabel().getPersonalizedLabel(withSpace,
                        withDot, withComma)
                        + "}");
                if ((i == outs.size() - 1) && (outs.size() > 1))
                {
                    buf.append(")" + System.getProperty("line.separator"));
                } // if
                else
                {
                    if (outs.size() == 1)
                    {
                        buf.append(System.getProperty("line.separator"));
                    } // if
                } // else
            } // for
            // Moves along the last arc. In graphs from createSentenceAutomaton, all arcs of a
            // non-final node end at the same node, so any of them would do.
            graphCur = arc.getExt();
        } // while
        return buf;

    } // graphToRegExp

    // ecrit sous forme d'un arbre des versions ascii du graphe
    // cette version va servir au graphe resultat
    public StringBuffer graphToAscii(boolean withSpace, boolean withDot,
            boolean withComma)
    {
        // Output is a "{S}" line, then one line per arc as "[origin] : {label} -> [end]", for
        // example "[0] : {w} -> [1]". The text is also printed to standard output.
        StringBuffer buf = new StringBuffer();

        // le noeud à traiter
        SentenceAutomaton.GraphNode graphCur = this.start;

        // liste des transitions sortantes pour traitement
        Vector outs;

        ArcInGraph arc = new ArcInGraph();

        buf.append("{S}" + System.getProperty("line.separator"));
        while (graphCur.getOutGoingArcs().size() > 0)
        {
            outs = graphCur.getOutGoingArcs();
            for (int i = 0; i < outs.size(); i++)
            {

                arc = ((ArcInGraph) (outs.get(i)));

                buf.append("[" + arc.getOrigin().getNumber() + "]" + " : ");

                buf.append("{"
                        + arc.getLabel().getPersonalizedLabel(withSpace,
                                withDot, withComma) + "}" + " -> ");

                buf.append("[" + arc.getExt().getNumber() + "]");
                buf.append(System.getProperty("line.separator"));

            } // for
            graphCur = arc.getExt();

        } // while
        System.out.println("s : " + buf);
        return buf;

    } // graphToAscii

    //@todo la fonction de test
    public SentenceAutomaton getSentence(int n)
    {
        // Builds this automaton, in its own mode, from sentence n of the global corpus.
        SentenceAutomaton s=this;
        SegmentList sl = Global.corpus.getSentenceByNumberInCorpus(n)
                .getSubSegments();
        s.createSentenceAutomaton(sl);
        return s;
    }

    // getWordInDictionnary
    Vector getWordInDictionnary(String s, Dico2Automaton d)
    {

        // The result has one element: the recognizer's answer, or s + ":???" when that answer has
        // no comma (for example "abc" gives "abc:???"). The recognizer must return a String.
        Vector vs = new Vector();

        vs.add(d.launchRecognizerOnForm(s));

        // The recognizer runs a second time just for this trace line.
        System.out.println("1 : " + d.launchRecognizerOnForm(s));

        String test = (String) vs.get(0);

        int find = test.indexOf(",");

        if (find == -1)
        {
            // si le mot n'est pas trouvé
            vs.set(0, s + ":???");
        } // if

        return vs;
    } // getWordInDictionnary

    // liste des mots connus et inconnus du dictionnaire
    public Vector wordList()
    {

        // le noeud à traiter
        GraphNode graphCur = this.start;

        // liste des transitions sortantes pour traitement
        Vector outs;

        ArcInGraph arc = new ArcInGraph();

        // Construction du vecteur contenant les mots connus du dico et les mots qui n'y sont pas
        Vector vs = new Vector();

        // Returns [known, unknown], holding the first tokens of the labels, each kept once, in
        // order of first appearance. A label ending in "???" counts as unknown.
        SortableDataVector known = new SortableDataVector();
        SortableDataVector unknown = new SortableDataVector();

        while (graphCur.getOutGoingArcs().size() > 0)
        {
            outs = graphCur.getOutGoingArcs();
            for (int i = 0; i < outs.size(); i++)
            {
                arc = ((ArcInGraph) (outs.get(i)));
                // si de la forme word:??? alors unknownwords sinon knownwords
                if ((arc.getLabel().toString()).endsWith("???"))
                {
                    if (unknown.indexOf((arc.getLabel()
                            .getPersonalizedLabel(false, false, false))) == -1)
                    { // si dans la liste unknown word, le mot n'y est pas encore
                        unknown.add(arc.getLabel().getPersonalizedLabel(false,
                                false, false));
                    } //if
                } //if
                else
                {
                    if (known.indexOf((arc.getLabel()
                            .getPersonalizedLabel(false, false, false))) == -1)
                    { // et de meme pour les known word
                        known.add(arc.getLabel().getPersonalizedLabel(false,
                                false, false));
                    } //if
                } //else
            } // for
            // Like graphToRegExp, this follows the last arc; all arcs of each node on the path are
            // examined.
            graphCur = arc.getExt();

        } // while
        vs.add(known);
        vs.add(unknown);

        return vs;

    } // wordList

    // il s'agit d'une recherche des mots composés d'après le dictionnaire
    public Vector findCoumpoundsWord()
    {
        // Each node's form (its first arc's first token) extends every pending candidate and also
        // starts a new one, so after words a, b, c the candidates are "a b c", "b c" and "c". A
        // candidate is added to the result each time it equals a dictionary entry.
        Vector compounds = new Vector();

        // le noeud à traiter
        GraphNode graphCur = new GraphNode();

        // liste des transitions sortantes pour traitement
        Vector outs;

        ArcInGraph arc = new ArcInGraph();

        // tableau stockant ls formes possibles de mot composé
        Vector compoundsCandidates = new Vector();

        DataVector dictionnary = new DataVector();

        try
        {
            // The file is read from the working directory. On
            // IOException the error goes to Util.handleException and the search still runs.
            String dicoPath = System.getProperty("user.dir")
                    + Util.pathSeparator + "Dictionnary2.txt";
            dictionnary.load(dicoPath);
        } // try
        catch (IOException e1)
        {
            Util.handleException(this, e1, true);
        } //catch

        graphCur = this.start;
        while (graphCur.getOutGoingArcs().size() > 0)
        {
            outs = graphCur.getOutGoingArcs();
            // The arcs of a node are readings of one form, so the first one serves.
            for (int i = 0; i < 1; i++)
            {
                arc = ((ArcInGraph) (outs.get(i)));
                String label = arc.getLabel().getPersonalizedLabel(false,
                        false, false);

                for (int j = 0; j < compoundsCandidates.size(); j++)
                {
                    StringBuffer tempBuf = new StringBuffer((String) compoundsCandidates
                            .get(j));
                    tempBuf.append(" " + label);
                    compoundsCandidates.set(j, tempBuf.toString());
                } // for
                compoundsCandidates.add(label);
                for (int k = 0; k < compoundsCandidates.size(); k++)
                {
                    // The scan stops at the first entry whose first character is above the
                    // candidate's, so the dictionary must be sorted by first character. No entry
                    // may be empty, or charAt(0) throws.
                    for (int l = 0; l < dictionnary.size()
                            && (((String) compoundsCandidates.get(k)).charAt(0) >= ((String) dictionnary
                                    .get(l)).charAt(0)); l++)
                    {
                        if (((String) compoundsCandidates.get(k))
                                .compareTo((String) dictionnary.get(l)) == 0)
                        {
                            compounds.add(compoundsCandidates.get(k));
                        } //if
                    } //for
                } //for
            } // for
            graphCur = arc.getExt();

        } // while
        return compounds;
    } // findCoumpoundsWord

    // methode de reconstruction du graphe de phrase à partir des transitions de Aut avec le graphe de depart
    public void rebuild(Aut resultat)
    {
        // Prunes the sentence graph against resultat in place. From each node in turn, resultat is
        // followed along the graph; where it reaches a final state, every node of the match keeps
        // only the arcs its labels allow, and the search goes on after the match.
        GraphNode graphCur = this.start;
        while (graphCur.getOutGoingArcs().size() > 0)
        {
            Vector kept = new Vector();
            GraphNode end = match(resultat, resultat.getInitState(), graphCur, kept);
            for (int i = 0; (end != null) && (i < kept.size()); i++)
            {
                Vector temp = (Vector) kept.get(i);
                ((ArcInGraph) temp.get(0)).getOrigin().outGoingArcs = temp;
            } // for
            graphCur = (end != null && kept.size() > 0) ? end
                    : ((ArcInGraph) graphCur.getOutGoingArcs().get(0)).getExt();
        } //end of while

        // The returned text is discarded; the call only prints the pruned graph.
        graphToAscii(true, true, true);
    } // rebuild

    /**
     * Follows resultat from state along the graph from graphCur, and returns the node reached at a
     * final state, or null. The arcs that the labels allow at each node are added to kept, one
     * Vector per node. A <SEP> label (alphabet type 2) takes no word, and a <:name> label follows
     * the named grammar.
     */
    GraphNode match(Aut resultat, int state, GraphNode graphCur, Vector kept)
    {
        if (resultat.getFinalStatesList().indexOf(new Integer(state)) != -1)
        {
            return graphCur;
        } // if
        Vector outs = (Vector) resultat.getStatesList().elementAt(state);
        for (int arcNumber = 0; (outs != null) && (arcNumber < outs.size()); arcNumber++)
        {
            HalfArc arccur1 = (HalfArc) outs.get(arcNumber);
            int symbol = resultat.alphabet.indexOf(arccur1.getLabel());
            int size = kept.size();
            GraphNode end = null;
            if (resultat.alphaType[symbol] == 2)
            {
                // A <SEP> loop would not move on.
                if (arccur1.getExt() != state)
                    end = match(resultat, arccur1.getExt(), graphCur, kept);
            } // if
            else if (arccur1.getLabel().startsWith("<:"))
            {
                Aut called = resultat.alphaAutName[symbol];
                GraphNode next = match(called, called.getInitState(), graphCur, kept);
                if (next != null)
                    end = match(resultat, arccur1.getExt(), next, kept);
            } // else if
            else
            {
                Vector arcOuts = graphCur.getOutGoingArcs();
                Vector temp = new Vector();
                for (int i = 0; i < arcOuts.size(); i++)
                { // for1
                    ArcInGraph arc = (ArcInGraph) arcOuts.get(i);
                    boolean finded = true;
                    // A label starting with '<' matches a node when every token between "<>&/"
                    // occurs somewhere in the concatenated labels of all its arcs; for example,
                    // "<A&B>" needs both "A" and "B" as substrings.
                    if (arccur1.getLabel().charAt(0) == '<')
                    { // if
                        String arcTemp = "";
                        for (int l = 0; l < arcOuts.size(); l++)
                        {
                            arcTemp += ((ArcInGraph) arcOuts.get(l)).getLabel().toString();
                        }
                        StringTokenizer st = new StringTokenizer(arccur1.getLabel(), "<>&/");
                        while ((st.hasMoreElements()) && (finded == true))
                        {
                            finded = arcTemp.indexOf(st.nextToken()) != -1;
                        }//while
                    } // if
                    else
                    {
                        // For other labels, the part before '/' must equal the arc's first token;
                        // compare checks the part from '/' on.
                        String test = arccur1.getLabel();
                        if (test.indexOf('/') != -1)
                        {
                            test = test.substring(0, test.indexOf('/'));
                        }
                        finded = test.compareTo(arc.getLabel().getPersonalizedLabel(false, false,
                                false)) == 0;
                    }//else
                    if ((compare(arccur1, arc)) && (finded))
                    {
                        temp.add(arc);
                    } // if
                } // for1
                if (temp.size() > 0)
                {
                    kept.add(temp);
                    end = match(resultat, arccur1.getExt(), ((ArcInGraph) temp.get(0)).getExt(), kept);
                }//if
            }//else
            if (end != null)
            {
                return end;
            } // if
            kept.setSize(size);
        } //end of for
        return null;
    } // match

    // compare les arcs, en considerant que leur labels sont tous les deux de la forme
    // word:category,number
    boolean compare(HalfArc arc1, ArcInGraph arc2)
    {
        // If arc1's label has a '/', the result is true when any token after it (split on "/&<>")
        // equals any token of arc2's label (split on ":,."); for example, "a/B" against "w:B,C"
        // gives true. Otherwise the first tokens must be equal, and if arc1 has more tokens, those
        // go through the same any-token test. An empty arc1 label gives false.
        int found = 0;
        StringTokenizer st2 = new StringTokenizer(arc2.getLabel().toString(),
                ":,.");
        StringTokenizer st1 = new StringTokenizer(arc1.getLabel().toString(),
                "/&<>");
        if (arc1.getLabel().toString().indexOf('/') != -1)
        {
            // The substring starts at the '/', which is a delimiter, so the part before it is
            // ignored here.
            String St = arc1.getLabel()
                    .toString()
                    .substring(
                            arc1.getLabel().toString().indexOf('/'));
            st1 = new StringTokenizer(St, "/&<>");
        }//if
        else
        {
            if ((st1.hasMoreElements()) && (st2.hasMoreElements()))
            {
                if (st1.nextToken().compareTo(st2.nextToken()) == 0)
                {
                    if (st1.hasMoreElements())
                    {
                        // on continue avec les tokens restants
                    } // if
                    else
                    {
                        return true;
                    } // else

                } // if
                else
                {
                    return false;
                } // else

            } // if
            else
            {
                return false;
            } // else
        } //else

        while (st1.hasMoreElements() && (found == 0))
        { // while1

            // st2 restarts for every token of arc1, so each one is compared with all tokens of
            // arc2.
            st2 = new StringTokenizer(arc2.getLabel().toString(),
                    ":,.");
            String St3 = st1.nextToken();
            while (st2.hasMoreElements() && found == 0)
            { // while2
                String St4 = st2.nextToken();
                if (St4.compareTo(St3) == 0)
                { // if
                    found = 1;
                } // end of if
                else
                {
                    found = 0;
                }
            } // end of while2

            if (found == 1)
            {
                return true;
            } // if

        } // end of while1

        return (found == 1);

    } // compare

    public void printSentenceGraph()
    {
        if (start != null)
        {
            start.printSentenceGraph();
        } // if
    } // printSentenceGraph

    private void jbInit() throws Exception
    {}

} // SentenceAutomaton
