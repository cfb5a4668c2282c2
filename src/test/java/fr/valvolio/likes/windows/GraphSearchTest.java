package fr.valvolio.likes.windows;

import static fr.valvolio.Ui.answer;
import static fr.valvolio.Ui.edt;
import static fr.valvolio.Ui.used;
import static fr.valvolio.Ui.waitFor;
import static fr.valvolio.autom.grapher.AutgrapherutilTest.box;
import static fr.valvolio.autom.grapher.AutgrapherutilTest.graph;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.ListModel;

import org.junit.Test;

import fr.valvolio.TestEnv;
import fr.valvolio.autom.grapher.AutGraph;
import fr.valvolio.autom.grapher.Autgrapherutil;
import fr.valvolio.autom.grapher.BoxOfGraph;
import fr.valvolio.likes.proglikes.Global;
import fr.valvolio.util.ContextResults;

/**
 * A graph saved by the graph editor, chosen with "Load and apply User graph" of the pattern window
 * (Basic Tasks > Search a pattern), searched on a corpus.
 */
public class GraphSearchTest {

  @Test
  public void aSavedGraphFindsWhatItDescribes() throws Exception {
    TestEnv.corpus("h5graphsearch",
        "Bonjour Marie. Le chat dort et le chien aboie.\nSalut Pierre, le chien mange. En été le chat chasse.\n");
    AutGraph g = graph(560, 300);
    BoxOfGraph initial = box(g, 75, 150, BoxOfGraph.INITIAL, "<E>");
    BoxOfGraph end = box(g, 500, 150, BoxOfGraph.FINAL, "<E>");
    BoxOfGraph det = box(g, 150, 150, BoxOfGraph.NORMAL, "le+Le");
    BoxOfGraph sep = box(g, 250, 150, BoxOfGraph.NORMAL, "<SEP>");
    BoxOfGraph noun = box(g, 350, 150, BoxOfGraph.NORMAL, "chat+chien");
    initial.addTransitionTo(det);
    det.addTransitionTo(sep);
    sep.addTransitionTo(noun);
    noun.addTransitionTo(end);
    File file = new File(TestEnv.CWD, "userparam/graphs/h5-lechat.grf");
    Autgrapherutil.saveGraphWI(file.getPath(), g);

    // an expression left in the window, which the graph search must not be recorded under
    edt(() -> Global.likesMainFrame.showPatternFrame(" search  exhaustive mode", 0, "chien+hiver"));
    final PatternFrame pf = Global.patternFrame;
    answer("file:" + file);
    edt(() -> pf.jLoadUserGraphButton.doClick());
    used();
    waitFor(() -> pf.resultJList.getModel().getSize() != 0, 15);

    List<String> found = new ArrayList<String>();
    ListModel results = pf.resultJList.getModel();
    for (int i = 0; i < results.getSize(); i++) { // the intervals include their end
      ContextResults r = (ContextResults) results.getElementAt(i);
      found.add(Global.corpus.setOfTexts.readString(r.getOp_result().getBegin(), r.getOp_result().getEnd() + 1));
    }
    assertEquals(Arrays.asList("Le chat", "le chien", "le chien", "le chat"), found);
    // Results > Automaton searches lists it under the graph, and loads the graph's path back
    final PatternFrameLoadResults r = PatternFrameLoadResultsTest.open(file.getCanonicalPath());
    assertTrue(r.resultJLists.getSelectedIndex() >= 0);
    edt(() -> r.jb_load_actionPerformed(null));
    assertEquals(file.getCanonicalPath(), Global.patternFrame.getExp());
    edt(() -> Global.patternFrame.dispose());
  }
}
