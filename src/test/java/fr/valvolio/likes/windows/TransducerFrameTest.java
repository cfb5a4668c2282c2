package fr.valvolio.likes.windows;

import static fr.valvolio.Ui.edt;
import static fr.valvolio.Ui.mouse;
import static fr.valvolio.Ui.waitFor;
import static fr.valvolio.Ui.window;
import static fr.valvolio.likes.windows.PatternFrameLoadResultsTest.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;

import fr.valvolio.TestEnv;
import fr.valvolio.autom.AutomIO;
import fr.valvolio.autom.Automutil;
import fr.valvolio.autom.grapher.Autgrapherutil;
import fr.valvolio.likes.proglikes.Global;

/**
 * Basic Tasks > Apply Transducer: the transducer window's buttons and its Preferences.
 */
public class TransducerFrameTest {

	@BeforeClass
	public static void corpus() throws Exception {
		// the dot puts one in the search folder's path, as a working folder such as likes.2 would
		TestEnv.corpus("h4.tf", "Le chat dort en \u00e9t\u00e9. Le chien aboie.\n", "Le chat regarde le chien.\n");
		Global.corpus.processWForm();
	}

	static TransducerFrame open(String exp) {
		Global.likesMainFrame.showTransducerFrame(" transducer  normal mode", 1, exp);
		return Global.transducerFrame;
	}

	/** Presses Apply and returns the text of the result file, without its header. */
	static String apply(final TransducerFrame tf) throws Exception {
		edt(() -> tf.applyButton.doClick());
		return result(tf);
	}

	static String result(TransducerFrame tf) throws Exception {
		waitFor(() -> tf.messagesArea.getText().indexOf("finished") >= 0, 10);
		return read(Automutil.transducerResultsFile.getAbsolutePath());
	}

	@Test(timeout = 60000)
	public void insertionAndReplacementShownInTheResultFile() throws Exception {
		TransducerFrame tf = open("chat/'FELIN'+chien/'CANIN'");
		PatternFrame.makeItemsSaveFile = true;
		assertEquals("Le FELINchat dort en \u00e9t\u00e9. Le CANINchien aboie.\nLe FELINchat regarde le CANINchien.\n", apply(tf));
		PatternFrame.makeItemsSaveFile = false;
		// the side files stand beside the .trd, in corpora/h4.tf/search, and hold the matches
		String trd = Automutil.transducerResultsFile.getAbsolutePath();
		assertEquals("chat\nchien\nchat\nchien\n", read(trd.replace(".trd", ".items")));
		assertEquals(4, read(trd.replace(".trd", ".cntx")).split("\n").length);
		assertTrue(waitFor(() -> {
			boolean shown = false;
			for (Frame f : Frame.getFrames())
				shown |= f.isShowing() && f.getTitle().equals("The new file");
			return shown;
		}, 5));
		mouse(tf.replaceRadioButton, 5, 5, 1);
		assertEquals("Le FELIN dort en \u00e9t\u00e9. Le CANIN aboie.\nLe FELIN regarde le CANIN.\n", apply(tf));
	}

	/** Replacement chosen without a mouse click (keyboard, or a press and release) replaces too. */
	@Test(timeout = 60000)
	public void replacementSelectedWithoutAClickReplaces() throws Exception {
		final TransducerFrame tf = open("chat/'FELIN'");
		edt(() -> tf.replaceRadioButton.doClick());
		assertEquals("Le FELIN dort en \u00e9t\u00e9. Le chien aboie.\nLe FELIN regarde le chien.\n", apply(tf));
	}

	@Test(timeout = 60000)
	public void savedAsTransducerAndUsedAgain() throws Exception {
		final TransducerFrame tf = open("chien/'CANIN'");
		apply(tf);
		edt(() -> {
			DialogGiveName d = new DialogGiveName(tf, tf);
			d.autNameTextField.setText("h4canin");
			d.okButton.doClick();
		});
		assertTrue(new File("userparam/automata/h4canin_trs.rxp").exists());
		assertTrue(AutomIO.loadAutFromFile("userparam/automata/h4canin.trs").getAlphabet().contains("chien/CANIN"));
		assertEquals("Le chat dort en \u00e9t\u00e9. Le chien aboie.\nLe chat regarde le CANINchien.\n", apply(open("le <:h4canin>")));
	}

	@Test(timeout = 60000)
	public void graphLoadedAndApplied() throws Exception {
		File grf = TestEnv.write("userparam/graphs/h4felin.grf", TestEnv.read("userparam/graphs/animaux.grf").replace("chat+chien", "chat/FELIN"));
		TransducerFrame tf = open("");
		// what "Load and apply User graph" does once the graph is chosen
		tf.launchApplicationFromAGraph(grf, Autgrapherutil.makeAutFromChoosenGraph(grf));
		assertEquals("Le FELINchat dort en \u00e9t\u00e9. Le chien aboie.\nLe FELINchat regarde le chien.\n", result(tf));
		assertTrue(new File("userparam/automata/h4felin.aut").exists());
	}

	/** Normal mode tries word beginnings only, exhaustive mode every character. */
	@Test(timeout = 60000)
	public void normalModeTriesWordBeginningsExhaustiveModeEveryCharacter() throws Exception {
		String exp = "hat/'X'+ien/'Y'";
		assertEquals("Le chat dort en \u00e9t\u00e9. Le chien aboie.\nLe chat regarde le chien.\n", apply(open(exp)));
		Global.likesMainFrame.showTransducerFrame(" transducer  exhaustive mode", 0, exp);
		assertEquals("Le cXhat dort en \u00e9t\u00e9. Le chYien aboie.\nLe cXhat regarde le chYien.\n", apply(Global.transducerFrame));
	}

	/** The digit tried first fails on every word: its output must not stay. */
	@Test(timeout = 60000)
	public void failedMetaCharacterLeavesNoOutput() throws Exception {
		assertEquals("MLe chat dort en \u00e9t\u00e9. MLe chien aboie.\nMLe chat regarde le chien.\n", apply(open("<D>/'X'+<MAJ>/'M'")));
	}

	@Test
	public void preferencesChooseTheResultFiles() throws Exception {
		final TransducerFrame tf = open("");
		assertEquals("Options", tf.jMenu_options.getText());
		edt(() -> tf.jMenu_preferences.doClick());
		final PatternFramePreferences p = window(PatternFramePreferences.class);
		boolean items = PatternFrame.makeItemsSaveFile, cntx = PatternFrame.makeCntxSaveFile;
		edt(() -> {
			p.jcb_items.doClick();
			p.jcb_cntx.doClick();
		});
		assertEquals(!items, PatternFrame.makeItemsSaveFile);
		assertEquals(!cntx, PatternFrame.makeCntxSaveFile);
		// the next search writes its contexts file only when Contexts is ticked
		PatternFrameTest.search("chat", 2);
		assertEquals(!cntx, new File(Automutil.lfo_intervs.getAbsolutePath().replace(".intervs", ".cntx")).exists());
		edt(() -> {
			p.jcb_items.doClick();
			p.jcb_cntx.doClick();
			p.jb_back.doClick();
		});
		assertFalse(p.isShowing());
	}
}
