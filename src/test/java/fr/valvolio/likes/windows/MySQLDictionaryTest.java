/*
 * Runs the dictionary settings dialog in MySQL mode with a server started from the stubs/mysql
 * folder and data in a folder of the test directory. It then applies the chosen database to a
 * sentence and checks the graph and the saved expression. Port 3306 on localhost is probed by
 * opening a socket: the class waits for it to be free before starting and after stopping the
 * server. Helpers and CONF come from DictionarySettingsFrameTest.
 */
package fr.valvolio.likes.windows;

import static fr.valvolio.Ui.*;
import static fr.valvolio.likes.windows.DictionarySettingsFrameTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.Socket;

import javax.swing.JComboBox;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import fr.valvolio.TestEnv;
import fr.valvolio.likes.proglikes.Global;

/**
 * Dictionary Settings in MySQL mode ("Start / Restart Server" starts stubs/mysql's stand-in,
 * i.e. the local MariaDB server, on a data folder of the test directory), then Dictionary >
 * Apply dictionary with that database. The server is stopped at the end.
 */
public class MySQLDictionaryTest {
	static final File DATA = new File(TestEnv.CWD, "h9mysqldata");

	@BeforeClass
	public static void corpus() throws Exception {
		TestEnv.corpus("h9my", "Le chat noir mange la souris.\n");
		Global.corpus.processWForm();
		CONF.delete();
		// the stand-in's server listens on 3306: wait for another one to stop
		waitFor(() -> !listening(), 60);
	}

	@AfterClass
	public static void stop() throws Exception {
		// The server field stays null if the test stopped before starting it.
		if (Global.likesMainFrame.mySQLServer != null)
			Global.likesMainFrame.mySQLServer.stop();
		waitFor(() -> !listening(), 30);
		CONF.delete();
	}

	static boolean listening() {
		try {
			new Socket("127.0.0.1", 3306).close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Test
	public void startTheServerChooseTheDatabaseAndApplyTheDictionary() throws Exception {
		final DictionarySettingsFrame d = open();
		final String server = new File(TestEnv.ROOT, "stubs/mysql").getCanonicalPath();
		run(() -> {
			button(d, "Use a mysql database").doClick(0);
			fields(d).get(0).setText(server);
			fields(d).get(1).setText(DATA.getPath());
			button(d, "Start / Restart Server").doClick(0);
		});
		assertTrue(Global.likesMainFrame.mySQLServer != null);
		// The port is polled until the started server accepts connections.
		waitFor(() -> listening(), 60);
		final JComboBox databases = find(d, JComboBox.class);
		run(() -> {
			// The action event on the data-folder field comes before choosing "dictionary", which
			// the combo box then holds.
			fields(d).get(1).postActionEvent();
			databases.setSelectedItem("dictionary");
		});
		assertEquals("dictionary", databases.getSelectedItem());
		run(() -> button(d, "Save modifications").doClick(0));
		// Unlike the file-mode settings, the last key has no trailing newline.
		assertEquals("LaunchWhenStart=false\nMySQLDirectory=" + server + "\nMySQLDataDirectory=" + DATA.getPath()
				+ "\nDictionaryName=dictionary", TestEnv.read(CONF.getName()));

		// reopened with these settings, a changed server folder offers to restart the server
		final DictionarySettingsFrame d2 = open();
		assertEquals("dictionary", find(d2, JComboBox.class).getSelectedItem());
		run(() -> {
			button(d2, "Use a mysql database").doClick(0);
			// The server folder is set to its parent plus "mysql"; saving then asks about a
			// restart, and "yes" is queued for it.
			fields(d2).get(0).setText(new File(server).getParent() + File.separator + "mysql");
			button(d2, "Save modifications").doClick(0);
		}, "yes");
		waitFor(() -> listening(), 60);

		SentencesVisualisation sv = SentencesVisualisationTest.apply();
		assertEquals(SentencesVisualisationTest.FIRST, sv.expressionTextArea.getText());
		assertTrue(SentencesVisualisation.sa.graphToAscii(true, true, true).toString()
				.contains("[4] : {la le.DET,fs} -> [5]" + SentencesVisualisationTest.LS + "[4] : {la le.PRO,3fs} -> [5]"));
		// "la" gets both DET and PRO readings from the database, and the dictionary word list
		// holds six entries.
		assertEquals(6, sv.wordsInDicoJList.getListSize());
		answer("file:h9my-fst");
		click(sv.saveExpressionButton);
		assertTrue(TestEnv.read("h9my-fst.grh").contains("la[{le.DET:fs}|{le.PRO:3fs}]" + SentencesVisualisationTest.LS + "souris[{souris.N:fs}|{souris.N:fp}]"));
		assertEquals("[]", unexpected.toString());
	}
}
