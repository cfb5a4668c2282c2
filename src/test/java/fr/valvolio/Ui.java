package fr.valvolio;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import fr.valvolio.likes.windows.DictionarySettingsFrame;

/**
 * Test helper: drives the program's windows as a user would. Steps run on the event thread
 * (edt), and a daemon thread answers the modal dialogs they open, in the order the answers were
 * queued (answer): "file:path" picks path (relative to TestEnv.CWD) in a file chooser or file
 * dialog, "text:x" types x in an option pane and presses OK, "yes", "ok", "no", "cancel" or an
 * option's label press that button, "list:x" chooses the row x of a list dialog and presses OK;
 * an Answer does anything else. A modal dialog with no answer left is closed and noted in unexpected, which
 * fails the step that opened it. The Dictionary Settings window, modal, is left to the tests.
 */
public class Ui {
  /** Test code run on the event thread. */
  public interface Step {
    void run() throws Exception;
  }

  /** A condition to wait for. */
  public interface Check {
    boolean holds() throws Exception;
  }

  /** What to do with a modal dialog. */
  public interface Answer {
    void to(Dialog d) throws Exception;
  }

  private static final LinkedList<Object> answers = new LinkedList<Object>();
  /** the modal dialogs closed without an answer */
  public static final List<String> unexpected = Collections.synchronizedList(new ArrayList<String>());
  /** the message of every option pane met */
  public static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());

  static {
    Thread t = new Thread(Ui::answerDialogs, "modal dialog answers");
    t.setDaemon(true);
    t.start();
  }

  /** Queues answers to the next modal dialogs. */
  public static void answer(String... a) {
    synchronized (answers) {
      Collections.addAll(answers, (Object[]) a);
    }
  }

  /** Queues an answer that does what the test needs with the next modal dialog. */
  public static void answer(Answer a) {
    synchronized (answers) {
      answers.add(a);
    }
  }

  /** Picks name in the directory that the file chooser shows, and notes that directory in dir[0]. */
  public static Answer chooseIn(final String name, final File[] dir) {
    return d -> {
      JFileChooser c = find(d, JFileChooser.class);
      dir[0] = c.getCurrentDirectory();
      c.setSelectedFile(new File(dir[0], name));
      c.approveSelection();
    };
  }

  /** Waits until every queued answer was given; fails if a dialog did not come. */
  public static void used() throws Exception {
    waitFor(() -> left().isEmpty(), 20);
    if (!left().isEmpty())
      throw new AssertionError("dialogs not opened for " + left());
    edt(() -> {}); // the last answer's handler has gone on
  }

  private static List<Object> left() {
    synchronized (answers) {
      return new ArrayList<Object>(answers);
    }
  }

  private static void answerDialogs() {
    while (true) {
      try {
        Thread.sleep(50);
        final Dialog[] d = new Dialog[1];
        SwingUtilities.invokeAndWait(() -> d[0] = answerLastModal());
        waitFor(() -> d[0] == null || !d[0].isShowing(), 5);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  private static Dialog answerLastModal() {
    Window[] ws = Window.getWindows();
    for (int i = ws.length - 1; i >= 0; i--)
      if (ws[i] instanceof Dialog && ws[i].isShowing() && ((Dialog) ws[i]).isModal()
          && !(ws[i] instanceof DictionarySettingsFrame)) {
        Dialog d = (Dialog) ws[i];
        Object a;
        synchronized (answers) {
          a = answers.poll();
        }
        try {
          reply(d, a);
        } catch (Throwable t) {
          unexpected.add(d.getTitle() + ": " + t);
          d.setVisible(false);
        }
        return d;
      }
    return null;
  }

  private static void reply(Dialog d, Object a) throws Exception {
    List<JOptionPane> panes = all(d, JOptionPane.class);
    if (!panes.isEmpty())
      messages.add(String.valueOf(panes.get(0).getMessage()));
    if (a == null)
      throw new AssertionError(panes.isEmpty() ? "no answer" : "no answer to " + panes.get(0).getMessage());
    if (a instanceof Answer) {
      ((Answer) a).to(d);
      return;
    }
    String s = (String) a, arg = s.substring(s.indexOf(':') + 1);
    File f = new File(arg).isAbsolute() ? new File(arg) : new File(TestEnv.CWD, arg);
    if (d instanceof FileDialog && s.startsWith("file:")) {
      ((FileDialog) d).setDirectory(f.getParent() + File.separator);
      ((FileDialog) d).setFile(f.getName());
      d.setVisible(false);
    } else if (!all(d, JFileChooser.class).isEmpty() && s.startsWith("file:")) {
      find(d, JFileChooser.class).setSelectedFile(f);
      find(d, JFileChooser.class).approveSelection();
    } else if (!panes.isEmpty()) {
      JOptionPane p = panes.get(0);
      if (s.startsWith("text:"))
        p.setInputValue(arg);
      Object v = Integer.valueOf(s.equalsIgnoreCase("no") ? JOptionPane.NO_OPTION
          : s.equalsIgnoreCase("cancel") ? JOptionPane.CANCEL_OPTION : JOptionPane.OK_OPTION);
      for (int i = 0; p.getOptions() != null && i < p.getOptions().length; i++)
        if (s.equalsIgnoreCase(String.valueOf(p.getOptions()[i])))
          v = p.getOptions()[i];
      p.setValue(v);
    } else if (s.startsWith("list:")) {
      find(d, JList.class).setSelectedIndex(rows(d).indexOf(arg));
      button(d, "OK").doClick(0);
    } else
      throw new AssertionError("answer " + s + " does not fit");
  }

  /**
   * Runs step on the event thread, as the program's handlers run, and rethrows its failure. Fails
   * if the event thread has not done it in 30 s, or if it opened a modal dialog left unanswered.
   */
  public static void edt(final Step step) throws Exception {
    if (SwingUtilities.isEventDispatchThread()) {
      step.run();
      return;
    }
    int before = unexpected.size();
    final Throwable[] failure = new Throwable[1];
    final CountDownLatch done = new CountDownLatch(1);
    SwingUtilities.invokeLater(() -> {
      try {
        step.run();
      } catch (Throwable t) {
        failure[0] = t;
      }
      done.countDown();
    });
    if (!done.await(30, TimeUnit.SECONDS))
      throw new AssertionError("the event thread is blocked, a dialog may be open");
    if (failure[0] instanceof Exception)
      throw (Exception) failure[0];
    if (failure[0] != null)
      throw (Error) failure[0];
    if (unexpected.size() > before)
      throw new AssertionError("unanswered dialogs " + unexpected.subList(before, unexpected.size()));
  }

  /** Waits until done holds, seconds at most, and tells whether it does. */
  public static boolean waitFor(Check done, int seconds) throws Exception {
    long end = System.currentTimeMillis() + seconds * 1000L;
    while (!done.holds()) {
      if (System.currentTimeMillis() > end)
        return false;
      Thread.sleep(50);
    }
    return true;
  }

  /** The showing window of class k opened last, waited for 10 s. */
  public static <T extends Window> T window(final Class<T> k) throws Exception {
    final List<T> found = new ArrayList<T>();
    waitFor(() -> {
      Window[] ws = Window.getWindows();
      for (int i = ws.length - 1; i >= 0 && found.isEmpty(); i--)
        if (k.isInstance(ws[i]) && ws[i].isShowing())
          found.add(k.cast(ws[i]));
      return !found.isEmpty();
    }, 10);
    if (found.isEmpty())
      throw new AssertionError("no window " + k.getSimpleName());
    return found.get(0);
  }

  /** The components of class k in c and under it, in the order of the tree. */
  public static <T> List<T> all(Component c, Class<T> k) {
    List<T> l = new ArrayList<T>();
    if (k.isInstance(c))
      l.add(k.cast(c));
    Component[] cs = c instanceof Container ? ((Container) c).getComponents() : new Component[0];
    for (int i = 0; i < cs.length; i++)
      l.addAll(all(cs[i], k));
    return l;
  }

  /** The first component of class k in c or under it. */
  public static <T> T find(Component c, Class<T> k) {
    List<T> l = all(c, k);
    if (l.isEmpty())
      throw new AssertionError("no " + k.getSimpleName() + " in " + c.getName());
    return l.get(0);
  }

  /** The button under c labelled text. */
  public static AbstractButton button(Container c, String text) {
    for (AbstractButton b : all(c, AbstractButton.class))
      if (text.equals(String.valueOf(b.getText()).trim()))
        return b;
    throw new AssertionError("no button " + text);
  }

  /** The menu item under c (a popup menu's) whose text starts with text. */
  public static JMenuItem item(Container c, String text) {
    for (JMenuItem i : all(c, JMenuItem.class))
      if (String.valueOf(i.getText()).startsWith(text))
        return i;
    throw new AssertionError("no menu item " + text);
  }

  /** The enabled item at path (menus, then the item) of the frame's menu bar. */
  public static JMenuItem menuItem(JFrame frame, String... path) {
    Component c = frame.getJMenuBar();
    for (int i = 0; i < path.length; i++) {
      Component[] cs = c instanceof JMenu ? ((JMenu) c).getMenuComponents() : ((Container) c).getComponents();
      c = null;
      for (int j = 0; j < cs.length; j++)
        if (cs[j] instanceof JMenuItem && path[i].equals(((JMenuItem) cs[j]).getText()))
          c = cs[j];
      if (c == null || !c.isEnabled())
        throw new AssertionError("no enabled menu " + path[i]);
    }
    return (JMenuItem) c;
  }

  /** Chooses the item at path of the frame's menu bar. */
  public static void menu(JFrame frame, String... path) throws Exception {
    click(menuItem(frame, path));
  }

  /** Clicks the enabled button b and waits for its handler (and the dialogs it opens). */
  public static void click(final AbstractButton b) throws Exception {
    if (!b.isEnabled())
      throw new AssertionError("disabled button " + b.getText());
    edt(() -> b.doClick(0));
  }

  /** Clicks the button under c labelled text. */
  public static void click(Container c, String text) throws Exception {
    click(button(c, text));
  }

  /** Selects the rows of the first list in c that start with one of prefixes. */
  public static JList select(Container c, final String... prefixes) throws Exception {
    final JList l = find(c, JList.class);
    edt(() -> {
      l.clearSelection();
      for (int i = 0; i < l.getModel().getSize(); i++)
        for (int j = 0; j < prefixes.length; j++)
          if (String.valueOf(l.getModel().getElementAt(i)).startsWith(prefixes[j]))
            l.addSelectionInterval(i, i);
    });
    return l;
  }

  /** Selects the rows of the first list in c. */
  public static JList select(Container c, final int... rows) throws Exception {
    final JList l = find(c, JList.class);
    edt(() -> l.setSelectedIndices(rows));
    return l;
  }

  /** The rows of the first list in c, as shown. */
  public static List<String> rows(Container c) {
    JList l = find(c, JList.class);
    List<String> rows = new ArrayList<String>();
    for (int i = 0; i < l.getModel().getSize(); i++)
      rows.add(String.valueOf(l.getModel().getElementAt(i)));
    return rows;
  }

  /** Expands the whole tree and returns its rows, e.g. "[root, chat (4), de (4)]". */
  public static List<String> rows(final JTree tree) throws Exception {
    final List<String> rows = new ArrayList<String>();
    edt(() -> {
      for (int i = 0; i < tree.getRowCount(); i++)
        tree.expandRow(i);
      for (int i = 0; i < tree.getRowCount(); i++)
        rows.add(tree.getPathForRow(i).toString());
    });
    return rows;
  }

  /** A click of the left button at (x, y) of c, counted clicks times. */
  public static void mouse(final Component c, final int x, final int y, final int clicks) throws Exception {
    edt(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
        InputEvent.BUTTON1_DOWN_MASK, x, y, clicks, false, MouseEvent.BUTTON1)));
  }

  /** Double clicks on the row of a tree, or selects the row of a list and double clicks on it. */
  public static void doubleClick(final JComponent listOrTree, final int row) throws Exception {
    edt(() -> {
      if (listOrTree instanceof JList)
        ((JList) listOrTree).setSelectedIndex(row);
      Rectangle r = listOrTree instanceof JList ? ((JList) listOrTree).getCellBounds(row, row)
          : ((JTree) listOrTree).getRowBounds(row);
      mouse(listOrTree, r.x + 2, r.y + 2, 2);
    });
  }

  /** Presses the right button on c as Linux does: the press is the popup trigger. */
  public static void pressPopupTrigger(final Component c) throws Exception {
    edt(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON3_DOWN_MASK, 5, 5,
        1, true, MouseEvent.BUTTON3)));
  }

  /** Closes w as its close box does. */
  public static void close(final Window w) throws Exception {
    edt(() -> w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING)));
  }

  /** Disposes the windows of the classes. */
  public static void dispose(final Class<?>... classes) throws Exception {
    edt(() -> {
      for (Window w : Window.getWindows())
        for (Class<?> k : classes)
          if (k.isInstance(w))
            w.dispose();
    });
  }
}
