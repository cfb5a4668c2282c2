package fr.valvolio;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import fr.valvolio.likes.proglikes.Corpus;
import fr.valvolio.likes.proglikes.Global;
import fr.valvolio.likes.proglikes.LikesMainFrame;

/**
 * Test helper. Surefire runs each test class in a fresh JVM whose working directory is
 * target/testrun. prepare() makes that directory look like the repository root the program
 * starts from (fresh copies of lkparam/, userparam/, plugins/, images/ and dic.cpf, no corpora/);
 * mainFrame() starts the main program there; corpus() builds a corpus the way File > Build Corpus
 * then Validate does.
 */
public class TestEnv {
  public static final File ROOT = new File(System.getProperty("basedir", "../.."));
  public static final File CWD = new File(System.getProperty("user.dir"));
  private static final String[] START_FILES = { "lkparam", "userparam", "plugins", "images", "dic.cpf" };
  private static boolean prepared;

  /** Empties the working directory once per JVM and copies in what the program reads. */
  public static synchronized void prepare() throws IOException {
    if (prepared)
      return;
    File[] old = CWD.listFiles();
    for (int i = 0; old != null && i < old.length; i++)
      delete(old[i]);
    for (int i = 0; i < START_FILES.length; i++)
      copy(new File(ROOT, START_FILES[i]), new File(CWD, START_FILES[i]));
    prepared = true;
  }

  /** Starts the main program once per JVM, as its main does, and returns its window. */
  public static synchronized LikesMainFrame mainFrame() throws Exception {
    prepare();
    if (Global.likesMainFrame == null)
      new LikesMainFrame().setVisible(true);
    return Global.likesMainFrame;
  }

  /** Builds corpus name (language french) from texts, each written to a .txt file in Global.encoding. */
  public static Corpus corpus(String name, String... texts) throws Exception {
    LikesMainFrame frame = mainFrame();
    frame.fileCorpusList.clear();
    for (int i = 0; i < texts.length; i++)
      frame.fileCorpusList.addElement(write("texts/" + name + i + ".txt", texts[i]).getPath());
    Global.language = "french";
    frame.createCorpus(name, "french", false);
    return Global.corpus;
  }

  /** Writes text to a file of the working directory, in Global.encoding, and returns it. */
  public static File write(String path, String text) throws IOException {
    File f = new File(CWD, path);
    f.getParentFile().mkdirs();
    Writer w = new OutputStreamWriter(new FileOutputStream(f), Global.encoding);
    w.write(text);
    w.close();
    return f;
  }

  /** Reads a file of the working directory in Global.encoding. */
  public static String read(String path) throws IOException {
    return new String(Files.readAllBytes(new File(CWD, path).toPath()), Global.encoding);
  }

  private static void copy(File from, File to) throws IOException {
    if (from.isDirectory()) {
      to.mkdirs();
      String[] names = from.list();
      for (int i = 0; i < names.length; i++)
        copy(new File(from, names[i]), new File(to, names[i]));
    } else if (from.exists())
      Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
  }

  private static void delete(File f) {
    File[] children = f.listFiles();
    for (int i = 0; children != null && i < children.length; i++)
      delete(children[i]);
    f.delete();
  }
}
