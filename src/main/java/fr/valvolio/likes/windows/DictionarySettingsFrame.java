/*
 * Lets the user choose a dictionary source (an ascii dictionary file, a compiled automaton file or
 * a MySQL server setup) and stores that choice as key=value lines in LikesDictionarySettings.conf
 * in the working directory. The constructor places the widgets in jbInit, then loadFile reads the
 * same file back into the widgets and into the parallel path and name vectors, so the keys written
 * by jb_save and those read by loadFile must stay in step. The two radio buttons swap which set of
 * widgets is visible, and the import and close buttons fill or empty the vectors while enabling or
 * disabling each other so that only one kind of file source is active. Converting an ascii
 * dictionary runs on a separate thread and stores the result in the static dico2aut, and the
 * display and percent methods write progress text into jta_pourcent.
 */
package fr.valvolio.likes.windows;

import fr.valvolio.autom.AutomIO;
import fr.valvolio.autom.dico.Dico2Automaton;
import fr.valvolio.autom.dico.DicoText;
import fr.valvolio.likes.proglikes.LikesMainFrame;
import fr.valvolio.likes.proglikes.MySQLSettings;

import java.awt.Color;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentListener;

/**
 * Built through JDialog's no-argument constructor, so the dialog is modeless and has no Swing
 * owner; the LikesMainFrame passed in is only kept in owner for server launches.
 */
public class DictionarySettingsFrame extends JDialog
{
  private static final long serialVersionUID = -89192106540953367L;
  /**
   * Each key is the text before the '=' in a config line; loadFile compares keys exactly, so a
   * renamed key in an older file falls into its catch-all branch.
   */
  static final String START_WHEN_LAUNCH = "LaunchWhenStart";
  static final String PATH = "MySQLDirectory";
  /**
   * loadFile has no branch of its own for this key: its line reaches the final else, which sets
   * the data field and lists the subdirectories.
   */
  static final String DATAPATH = "MySQLDataDirectory";
  static final String DICTIONARY_NAME = "DictionaryName";
  static final String DICTIONARY_PATH = "DictionaryPath";
  static final String DICTIONARY_PATH_NAME = "DictionaryPathName";
  static final String AUTOMATON_PATH = "AutomatonPath";
  static final String AUTOMATON_PATH_NAME = "AutomatonName";
  /**
   * Written once per dictionary, with the current value of estautomaton.
   */
  static final String IS_AUTOMATON = "IsAutomaton";
  /**
   * Holds the last file or directory returned by open_file or open_dir; it is set even when the
   * choice failed, so callers read it only after a true return.
   */
  File selFile = null;
  /**
   * dico holds full paths and nom_dico the matching display names in <name> form; both are
   * appended and cleared together, so index i of each refers to the same dictionary.
   */
  Vector<String> dico = new Vector<String>();
  Vector<String> nom_dico = new Vector<String>();
  /**
   * Same pairing as dico and nom_dico, for automaton files; jb_import_aut lets only one entry in.
   */
  Vector<String> auto = new Vector<String>();
  Vector<String> nom_auto = new Vector<String>();
  /**
   * Last automaton built by processdictionary; being static, it is shared by every instance of
   * this dialog and is null until a build has run.
   */
  public static Dico2Automaton dico2aut;
  JCheckBox jcb_start = new JCheckBox();
  JButton jb_start = new JButton();
  JLabel jl_path = new JLabel();
  JTextField jtf_path = new JTextField();
  JLabel jl_dico = new JLabel();
  /**
   * Lists subdirectory names of the MySQL data directory; items are only ever appended, never
   * removed.
   */
  JComboBox jComboBox1 = new JComboBox();
  JButton jb_save = new JButton();
  JButton jb_exit = new JButton();
  JLabel jl_dataDir = new JLabel();
  JTextField jtf_data = new JTextField();
  /**
   * Assigned in the constructor after loadFile; startMySQLServer needs it to be non-null.
   */
  LikesMainFrame owner = null;
  /**
   * Raised by mySQLPathChanged and cleared after a manual start or an ascii save; if it is still
   * true when saving, the user is offered a server restart.
   */
  boolean modification = false;
  /**
   * Listener on jtf_path's document, attached at the end of loadFile.
   */
  DocumentListener dl;

  /**
   * Order matters: jbInit must create and place the widgets before loadFile fills them. An
   * exception is only printed, which leaves the dialog partly set up instead of failing
   * construction.
   */
  public DictionarySettingsFrame(LikesMainFrame parent)
          throws HeadlessException
  {
    try
    {
      jbInit();
      loadFile();
      owner = parent;
      selFile = null;
      estautomaton = false;
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  /**
   * Returns the shared static automaton, which stays null until processdictionary has built one.
   */
  public Dico2Automaton GetDico()
  {
    if (dico2aut != null)
      return dico2aut;
    else
      return null;
  }

  /**
   * Uses a null layout manager, so every component needs explicit bounds. The starting state is
   * ascii mode, with the MySQL widgets hidden, save disabled and conversion disabled until a
   * dictionary is loaded.
   */
  private void jbInit() throws Exception
  {
    this.setTitle("MySQL server settings");
    jcb_start.setFont(new java.awt.Font("Dialog", 1, 12));
    jcb_start.setAlignmentY((float) 0.5);
    jcb_start.setText("Launch MySQL Server when start");
    jcb_start.setBounds(new Rectangle(14, 153, 318, 21));
    this.getContentPane().setLayout(null);
    jb_start.setBounds(new Rectangle(14, 175, 317, 31));
    jb_start.setFont(new java.awt.Font("Dialog", 1, 12));
    jb_start.setText("Start / Restart Server");
    jb_start.addActionListener(new DictionarySettingsFrame_jb_start_actionAdapter(this));
    jl_path.setFont(new java.awt.Font("Dialog", 1, 12));
    jl_path.setText("MySQL Server Directory");
    jl_path.setBounds(new Rectangle(12, 59, 153, 21));
    jtf_path.setFont(new java.awt.Font("Dialog", 0, 12));
    jtf_path.setText("");
    jtf_path.setBounds(new Rectangle(11, 81, 278, 21));
    // Only created here; loadFile attaches it to jtf_path's document once the fields are filled.
    dl = new DocumentCTL(this);
    jl_dico.setFont(new java.awt.Font("Dialog", 1, 12));
    jl_dico.setText("Select Dictionary");
    jl_dico.setBounds(new Rectangle(13, 205, 318, 21));
    jComboBox1.setFont(new java.awt.Font("Dialog", 0, 12));
    jComboBox1.setBounds(new Rectangle(13, 224, 318, 21));
    jb_save.setBounds(new Rectangle(12, 251, 155, 31));
    jb_save.setFont(new java.awt.Font("Dialog", 1, 12));
    jtf_data.addActionListener(new DictionarySettingsFrame_jtf_data_actionAdapter(this));
    jb_save.setText("Save modifications");
    jb_save.addActionListener(new DictionarySettingsFrame_jb_save_actionAdapter(this));
    jb_exit.setBounds(new Rectangle(175, 249, 155, 31));
    jb_exit.setFont(new java.awt.Font("Dialog", 1, 12));
    jb_exit.setText("Exit without saving");
    jb_exit.addActionListener(new DictionarySettingsFrame_jb_exit_actionAdapter(this));
    jl_dataDir.setFont(new java.awt.Font("Dialog", 1, 12));
    jl_dataDir.setText("MySQL Data Directory");
    jl_dataDir.setBounds(new Rectangle(12, 108, 148, 21));
    jtf_data.setFont(new java.awt.Font("Dialog", 0, 12));
    jtf_data.setText("");
    jtf_data.setBounds(new Rectangle(12, 132, 280, 21));
    jr_Ascii.setFont(new java.awt.Font("Dialog", 1, 11));
    // Selected by default to match the ascii widget set shown at the end of this method.
    jr_Ascii.setSelected(true);
    jr_Ascii.setText("import a dictionnary");
    jr_Ascii.setBounds(new Rectangle(10, 24, 162, 23));
    jr_Ascii.addActionListener(new
            DictionarySettingsFrame_jr_Ascii_actionAdapter(this));
    jr_mysql.setFont(new java.awt.Font("Dialog", 1, 11));
    jr_mysql.setText("Use a mysql database");
    jr_mysql.setBounds(new Rectangle(168, 25, 161, 23));
    jr_mysql.addActionListener(new
            DictionarySettingsFrame_jr_mysql_actionAdapter(this));
    jtf_nom_dico.setEnabled(false);
    jtf_nom_dico.setFont(new java.awt.Font("Dialog", 1, 11));
    jtf_nom_dico.setEditable(false);
    jtf_nom_dico.setText("none");
    jtf_nom_dico.setBounds(new Rectangle(9, 37, 211, 21));
    jb_import.setBounds(new Rectangle(235, 30, 40, 29));
    jb_import.setText("");
    jb_import.addActionListener(new DictionarySettingsFrame_jb_import_actionAdapter(this));
    jb_close.setBounds(new Rectangle(274, 31, 44, 28));
    jb_close.setText("");
    jb_close.addActionListener(new DictionarySettingsFrame_jb_close_actionAdapter(this));
    jb_path_open.setBounds(new Rectangle(287, 77, 36, 24));
    jb_path_open.setText("");
    jb_path_open.addActionListener(new DictionarySettingsFrame_jb_path_open_actionAdapter(this));
    jb_data_open.setBounds(new Rectangle(292, 131, 36, 24));
    jb_data_open.setText("");
    jb_data_open.addActionListener(new DictionarySettingsFrame_jb_data_open_actionAdapter(this));
    jl_path_info.setText("");
    jl_path_info.setBounds(new Rectangle(151, 61, 33, 19));
    jl_data_info.setText("");
    jl_data_info.setBounds(new Rectangle(141, 110, 33, 19));
    jb_automate.setBounds(new Rectangle(8, 47, 166, 23));
    jb_automate.setFont(new java.awt.Font("Dialog", 1, 11));
    jb_automate.setForeground(Color.red);
    jb_automate.setText("Convert in Automaton");
    jb_automate.addActionListener(new DictionarySettingsFrame_jb_automate_actionAdapter(this));
    jp_open.setFont(new java.awt.Font("Dialog", 1, 11));
    jp_open.setBorder(titledBorder1);
    jp_open.setBounds(new Rectangle(7, 60, 329, 107));
    jp_open.setLayout(null);
    jb_import_aut.setBounds(new Rectangle(236, 70, 40, 29));
    jb_import_aut.addActionListener(new DictionarySettingsFrame_jb_import_aut_actionAdapter(this));
    jp_automate.setBorder(titledBorder2);
    jp_automate.setBounds(new Rectangle(10, 168, 325, 79));
    jp_automate.setLayout(null);
    jl_percent.setBackground(SystemColor.activeCaptionBorder);
    jl_percent.setText("");
    jl_percent.setBounds(new Rectangle(193, 24, 127, 31));
    jtf_nom_auto.setEnabled(false);
    jtf_nom_auto.setFont(new java.awt.Font("Dialog", 1, 11));
    jtf_nom_auto.setEditable(false);
    jtf_nom_auto.setText("none");
    jtf_nom_auto.setBounds(new Rectangle(9, 77, 213, 23));
    jb_close_aut.setBounds(new Rectangle(275, 70, 44, 28));
    jb_close_aut.addActionListener(new DictionarySettingsFrame_jb_close_aut_actionAdapter(this));
    jl_dic.setFont(new java.awt.Font("Dialog", 1, 11));
    jl_dic.setText("Dictionary in ascii :");
    jl_dic.setBounds(new Rectangle(9, 16, 140, 21));
    jl_auto.setFont(new java.awt.Font("Dialog", 1, 11));
    jl_auto.setText("Automaton :");
    jl_auto.setBounds(new Rectangle(6, 57, 140, 21));
    jta_pourcent.setBackground(Color.white);
    jta_pourcent.setEnabled(false);
    jta_pourcent.setFont(new java.awt.Font("Dialog", 1, 10));
    jta_pourcent.setEditable(false);
    jta_pourcent.setSelectedTextColor(Color.black);
    jta_pourcent.setBounds(new Rectangle(174, 17, 149, 49));
    jc_analyse.setText("Analyse before compiling");
    jc_analyse.setBounds(new Rectangle(8, 16, 175, 16));
    jcb_save.setText("Save the automaton");
    jcb_save.setBounds(new Rectangle(8, 30, 157, 15));
    this.getContentPane().add(jr_Ascii);
    this.getContentPane().add(jr_mysql);
    this.getContentPane().add(jtf_path, null);
    this.getContentPane().add(jb_path_open);
    this.getContentPane().add(jl_path, null);
    this.getContentPane().add(jtf_data, null);
    this.getContentPane().add(jl_dataDir, null);
    this.getContentPane().add(jb_data_open);
    this.getContentPane().add(jl_path_info);
    this.getContentPane().add(jl_data_info);
    this.getContentPane().add(jb_save, null);
    this.getContentPane().add(jb_exit, null);
    this.getContentPane().add(jComboBox1, null);
    this.getContentPane().add(jl_dico, null);
    this.getContentPane().add(jb_start, null);
    this.getContentPane().add(jcb_start, null);
    this.getContentPane().add(jp_open);
    // Bounds of the children of jp_open and jp_automate are relative to their panel, not to the
    // dialog.
    jp_open.add(jtf_nom_auto);
    jp_open.add(jb_import_aut);
    jp_open.add(jb_close_aut);
    jp_open.add(jtf_nom_dico);
    jp_open.add(jb_close);
    jp_open.add(jb_import);
    jp_open.add(jl_dic);
    jp_open.add(jl_auto);
    this.getContentPane().add(jp_automate);
    jp_automate.add(jl_percent);
    jp_automate.add(jta_pourcent);
    jp_automate.add(jb_automate);
    jp_automate.add(jc_analyse);
    jp_automate.add(jcb_save);
    this.getContentPane().add(jb_path_open);
    //mode ascii par défaut : les composants MySQL sont masqués
    jtf_data.setVisible(false);
    jtf_path.setVisible(false);
    jcb_start.setVisible(false);
    jb_start.setVisible(false);
    jl_path.setVisible(false);
    jl_dataDir.setVisible(false);
    jComboBox1.setVisible(false);
    jl_dico.setVisible(false);
    // Grouping the two radio buttons makes selecting one deselect the other.
    bg_choix.add(jr_Ascii);
    bg_choix.add(jr_mysql);
    jtf_nom_dico.setVisible(true);
    jb_import.setVisible(true);
    jb_close.setVisible(true);
    // Save stays disabled until an import or the MySQL mode enables it.
    jb_save.setEnabled(false);
    jb_path_open.setVisible(false);
    jb_data_open.setVisible(false);
    jl_data_info.setVisible(false);
    jl_path_info.setVisible(false);
    jb_automate.setVisible(true);
    // loadFile or a dictionary import enables conversion later.
    jb_automate.setEnabled(false);
    Toolkit tk = Toolkit.getDefaultToolkit();
    // On récupère les images et les icônes à afficher
    Image image = tk.getImage("images/open.png");
    // Image paths are relative to the process working directory.
    Image image1 = tk.getImage("images/close.png");
    Image image2 = tk.getImage("images/info.png");
    // On les redimensionne
    ImageIcon icone = new ImageIcon(image.getScaledInstance(20, 20, Image.SCALE_DEFAULT));
    // Scaled to 20 by 20 pixels to fit the small icon-only buttons.
    ImageIcon icone1 = new ImageIcon(image1.getScaledInstance(20, 20, Image.SCALE_DEFAULT));
    ImageIcon icone2 = new ImageIcon(image2.getScaledInstance(20, 20, Image.SCALE_DEFAULT));
    jb_import.setIcon(icone);
    jb_close.setIcon(icone1);
    jb_import_aut.setIcon(icone);
    jb_close_aut.setIcon(icone1);
    jb_path_open.setIcon(icone);
    jb_data_open.setIcon(icone);
    jl_data_info.setIcon(icone2);
    jl_path_info.setIcon(icone2);
    jl_data_info.setToolTipText("<html>Select the root Data Path<br><b>ex: \"C:/program files/EasyPHPxxx/mysql/data\"</b><br>" +
            "In your data folder you have your data base</html>");
    jl_path_info.setToolTipText("<html>Select the root mysql Path<br><b>ex: \"C:/program files/EasyPHPxxx/mysql\"</b></html>");
    // Syntax analysis before a build is on by default.
    jc_analyse.setSelected(true);
    this.setSize(350, 330);
  }

  //Partie de méthodes dédiées à la fenêtre :
  //ajoute le message comme nouvelle ligne de la TextArea
  public void displayConsole(String message)
  {
    // Each message becomes its own line, indented by two spaces.
    jta_pourcent.append("  " + message + "\n");
  }

  //remplace tout le contenu de la TextArea par le texte passé en paramètre
  public void overDisplayConsole(String message)
  {
    // Clears the area first, so only the latest message is visible.
    clearConsole();
    jta_pourcent.setText(message);
  }

  public void clearConsole()
  {
    jta_pourcent.setText("");
  }

  //remplace de start à end par message
  public void overDisplayConsole(String message, int start, int end)
  {
    // start and end are character offsets into the area's text; JTextArea.replaceRange throws
    // IllegalArgumentException when they are out of range.
    jta_pourcent.replaceRange(message, start, end);
  }

  /**
   * Permet l'affichage du % pour la construction du récognizer
   *
   * @param processedStates Etats traités à ce % de l'exécution
   * @param totalStates     Nombre total d'états
   */
  public void percentMessage(long processedStates, long totalStates)
  {
    // The ratio is computed in float and then truncated, so 60 of 200 states gives 30.
    int percent = (int) (((float) processedStates / totalStates) * 100f);
    // Any value above 95 is shown as 100, so the last few percent already read as complete.
    if (percent > 95)
    {
      percent = 100;
    }
    // Only multiples of 3 are displayed, which thins out the updates: 30 is shown, 25 is not.
    if (percent % 3 == 0)
    {
      overDisplayConsole(" percent  : " + percent + " %");
    }
  }

  /**
   * Affiche la fin de la construction du récognizer
   *
   * @param processedStates Nombre total d'états
   * @param time            Durée du traitement en ms
   */
  public void percentFinished(int processedStates, long time)
  {
    // Replaces the progress line with a three-line summary of state count and elapsed
    // milliseconds.
    overDisplayConsole(" percent  : Completed :)" + System.getProperty("line.separator")
            + "Total number of states :" + processedStates + System.getProperty("line.separator")
            + "Processed in " + time + " ms");
  }

  void jb_start_actionPerformed(ActionEvent e)
  {
    // Uses the paths as they are typed, even when they have not been saved.
    startMySQLServer(jtf_path.getText(), jtf_data.getText());
    // Cleared after a manual start so that a later save does not offer a restart again.
    modification = false;
  }

  /**
   * Builds the whole file content in memory and then overwrites the config file; the dialog is
   * hidden only when writing succeeded.
   */
  void jb_save_actionPerformed(ActionEvent e)
  {
    StringBuffer sb = new StringBuffer();
    boolean save = true;
    if (jr_mysql.isSelected())
    {
      boolean valid = jcb_start.isSelected();
      String StartLine = START_WHEN_LAUNCH + "=" + String.valueOf(valid);
      String MySQLPath = PATH + "=" + jtf_path.getText();
      String mysqlDataPath = DATAPATH + "=" + jtf_data.getText();
      // When the combo is empty, getSelectedItem is null and the line is written as
      // DictionaryName=null.
      String mySQLDicoName = DICTIONARY_NAME + "=" + (String) jComboBox1.getSelectedItem();

      sb.append(StartLine + System.getProperty("line.separator"));
      sb.append(MySQLPath + System.getProperty("line.separator"));
      sb.append(mysqlDataPath + System.getProperty("line.separator"));
      // The last line has no trailing separator; readLine in loadFile still returns it.
      sb.append(mySQLDicoName);
    }
    else
    {
      //Ascii
      if (!jtf_nom_dico.getText().equals("none"))
      {
        // An ascii save clears the flag, so no restart prompt follows it.
        modification = false;
        // With two dictionaries this writes six lines: a path, a name and the same IsAutomaton
        // value for each.
        for (int i = 0; i < dico.size(); i++)
        {
          sb.append(DICTIONARY_PATH + "=" + dico.get(i) + System.getProperty("line.separator"));
          sb.append(DICTIONARY_PATH_NAME + "=" + nom_dico.get(i) + System.getProperty("line.separator"));
          sb.append(IS_AUTOMATON + "=" + estautomaton + System.getProperty("line.separator"));
        }
      }
      else if (!jtf_nom_auto.getText().equals("none"))
      {
        // Only the first automaton entry is written.
        sb.append(AUTOMATON_PATH + "=" + auto.get(0) + System.getProperty("line.separator"));
        sb.append(AUTOMATON_PATH_NAME + "=" + nom_auto.get(0) + System.getProperty("line.separator"));
      }
    }
    if (save)
    {
      try
      {
        // Relative name, so the file goes to the working directory; in ascii mode with both name
        // fields at none, sb is empty and the file is emptied.
        File config = new File("LikesDictionarySettings.conf");
        if (!config.exists())
          config.createNewFile();
        // FileWriter truncates the existing file, so each save replaces every earlier key.
        BufferedWriter out = new BufferedWriter(new FileWriter(config));
        out.write(sb.toString());
        out.close();
      }
      catch (IOException exception)
      {
        JOptionPane.showMessageDialog(this, "The settings could not be saved: " + exception.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        // Returning here keeps the dialog open and skips the restart prompt.
        return;
      }

      if (modification)
      {
        // Asked only after the file has been written, using the paths currently in the fields.
        if (JOptionPane.showConfirmDialog(new JFrame(),
                "The MySQL server path has been changed. Would you like restart it ?",
                "MySQL server path modifications",
                JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
        {
          startMySQLServer(jtf_path.getText(), jtf_data.getText());
        }
      }
      setVisible(false);
    }
  }

  void jb_exit_actionPerformed(ActionEvent e)
  {
    // Hides the dialog without writing anything; imported entries stay in the vectors and are
    // still there when it is shown again.
    setVisible(false);
  }

  /**
   * Reads the config file line by line and sends each key to its widget or vector. A missing file
   * keeps the jbInit defaults and only attaches the path listener, and read errors are swallowed,
   * so a partly read file keeps whatever was applied before the error.
   */
  void loadFile()
  {
    try
    {
      String path = "LikesDictionarySettings.conf";
      File config = new File(path);
      if (!config.exists())
      {
        System.out.println("n'existe pas : " + config.getAbsolutePath());
        // The listener is attached on this early return as well, so path edits are tracked either
        // way.
        jtf_path.getDocument().addDocumentListener(dl);
        return;
      }
      BufferedReader in = new BufferedReader(new FileReader(config));
      String s;
      while ((s = in.readLine()) != null)
      {
        // StringTokenizer skips empty tokens, and only the first two are used:
        // 'MySQLDirectory=C:/a=b' gives val 'C:/a', and 'DictionaryName=' gives an empty val.
        StringTokenizer st = new StringTokenizer(s, "=", false);
        String att = (st.hasMoreTokens()) ? st.nextToken() : "";
        String val = (st.hasMoreTokens()) ? st.nextToken() : "";
        // The DictionaryName line relies on the data directory line coming earlier, as jb_save
        // writes it, so the combo already holds its items; setSelectedItem leaves the selection
        // unchanged for a value that is not in a non-editable combo's list.
        if (att.equals(START_WHEN_LAUNCH))
          jcb_start.setSelected(val.equalsIgnoreCase("true"));
        else if (att.equals(PATH))
          jtf_path.setText(val);
        else if (att.equals(DICTIONARY_NAME))
          jComboBox1.setSelectedItem(val);
        else if (att.equals(DICTIONARY_PATH))
          dico.addElement(val);
        else if (att.equals(DICTIONARY_PATH_NAME))
          nom_dico.addElement(val);
        else if (att.equals(IS_AUTOMATON))
          ;
        else if (att.equals(AUTOMATON_PATH))
          auto.addElement(val);
        else if (att.equals(AUTOMATON_PATH_NAME))
          nom_auto.addElement(val);
        else
        {
          // Catch-all branch: it handles the data directory key and also any unrecognised key.
          jtf_data.setText(val);
          File dir = new File(val);
          File[] list = dir.listFiles();
          // listFiles returns null when the path is not a readable directory, and then the combo
          // is left as it was.
          if (list != null)
          {
            for (int i = 0; i < list.length; i++)
            {
              if (list[i].isDirectory())
                jComboBox1.addItem(list[i].getName());
            }
          }
        }
      }
      in.close();
    }
    catch (IOException exception)
    {
    }
    // Dictionaries take precedence over an automaton when the display is rebuilt; names are joined
    // with trailing spaces, giving for example '<fr> <en> '.
    if (!nom_dico.isEmpty())
    {
      String tmp = "";
      for (int i = 0; i < dico.size(); i++)
      {
        tmp = tmp + nom_dico.get(i) + " ";
      }
      jtf_nom_dico.setText(tmp);
    }
    else if (!nom_auto.isEmpty())
    {
      String tmp = "";
      for (int i = 0; i < auto.size(); i++)
      {
        tmp = tmp + nom_auto.get(i) + " ";
      }
      jtf_nom_auto.setText(tmp);
    }
    // Attached only after the fields are filled, so setting the saved path above does not pass
    // through the listener.
    jtf_path.getDocument().addDocumentListener(dl);
    //Si le dico n'est pas encore selectionne, le bouton convertir est inactif
    if (!jtf_nom_dico.getText().equals("none"))
      jb_automate.setEnabled(true);
  }

  /**
   * Pressing Enter in the data field lists its subdirectories into the combo, after any items
   * already there.
   */
  void jtf_data_actionPerformed(ActionEvent e)
  {
    File dir = new File(jtf_data.getText());
    File[] list = dir.listFiles();
    if (list == null)
      return;
    for (int i = 0; i < list.length; i++)
    {
      if (list[i].isDirectory())
        jComboBox1.addItem(list[i].getName());
    }
  }

  void startMySQLServer(String program, String data)
  {
    // The current server handle is passed to MySQLSettings and its return value replaces the
    // handle held by the main frame.
    owner.mySQLServer = MySQLSettings.launchMySQLServer(owner.mySQLServer, program, data);
  }

  void mySQLPathChanged()
  {
    // Only raises the flag; jb_save reads it to decide whether to offer a restart.
    modification = true;
  }

  /**
   * Instance field initialisers run in textual order before the constructor body, so these widgets
   * already exist when jbInit runs even though they are declared below it.
   */
  private ButtonGroup bg_choix = new ButtonGroup();
  private JRadioButton jr_Ascii = new JRadioButton();
  private JRadioButton jr_mysql = new JRadioButton();
  private JTextField jtf_nom_dico = new JTextField();
  private JButton jb_import = new JButton();
  private JButton jb_close = new JButton();
  private JButton jb_path_open = new JButton();
  private JButton jb_data_open = new JButton();
  private JLabel jl_path_info = new JLabel();
  private JLabel jl_data_info = new JLabel();
  private JButton jb_automate = new JButton();
  private JPanel jp_open = new JPanel();
  private TitledBorder titledBorder1 = new TitledBorder("Open your dictionary (Ascii or Automaton)");
  private JButton jb_import_aut = new JButton();
  private JPanel jp_automate = new JPanel();
  private TitledBorder titledBorder2 = new TitledBorder("Compile your ascii dictionnary (for more speed)");
  private JLabel jl_percent = new JLabel();
  private JTextField jtf_nom_auto = new JTextField();
  private JButton jb_close_aut = new JButton();
  private JLabel jl_dic = new JLabel();
  private JLabel jl_auto = new JLabel();
  /**
   * Progress and message area written by the display and percent methods.
   */
  public JTextArea jta_pourcent = new JTextArea();
  /**
   * jb_save writes this value; loadFile recognises its key but leaves the field unchanged, so it
   * starts false each time the dialog is built.
   */
  boolean estautomaton;
  private JCheckBox jc_analyse = new JCheckBox();
  private JCheckBox jcb_save = new JCheckBox();

  /**
   * Shows the ascii widgets and hides the MySQL ones; save is disabled again, and only an import
   * or a conversion enables it afterwards.
   */
  public void jr_Ascii_actionPerformed(ActionEvent e)
  {
    jtf_data.setVisible(false);
    jtf_path.setVisible(false);
    jcb_start.setVisible(false);
    jb_start.setVisible(false);
    jl_path.setVisible(false);
    jl_dataDir.setVisible(false);
    jComboBox1.setVisible(false);
    jl_dico.setVisible(false);

    jtf_nom_dico.setVisible(true);
    jb_import.setVisible(true);
    jb_close.setVisible(true);
    jb_save.setEnabled(false);
    jb_path_open.setVisible(false);
    jb_data_open.setVisible(false);
    jl_data_info.setVisible(false);
    jl_path_info.setVisible(false);
    jb_automate.setVisible(true);
    jb_import_aut.setVisible(true);
    jb_close_aut.setVisible(true);
    jp_automate.setVisible(true);
    jp_open.setVisible(true);
    jtf_nom_auto.setVisible(true);
    jl_auto.setVisible(true);
    jb_automate.setVisible(true);
    jta_pourcent.setVisible(true);
    jc_analyse.setVisible(true);
  }

  /**
   * Save is enabled at once in MySQL mode, since its values come straight from the visible fields.
   */
  public void jr_mysql_actionPerformed(ActionEvent e)
  {
    jtf_data.setVisible(true);
    jtf_path.setVisible(true);
    jcb_start.setVisible(true);
    jb_start.setVisible(true);
    jl_path.setVisible(true);
    jl_dataDir.setVisible(true);
    jComboBox1.setVisible(true);
    jl_dico.setVisible(true);

    jtf_nom_dico.setVisible(false);
    jb_import.setVisible(false);
    jb_close.setVisible(false);
    jb_save.setEnabled(true);
    jb_path_open.setVisible(true);
    jb_data_open.setVisible(true);
    jl_data_info.setVisible(true);
    jl_path_info.setVisible(true);
    jb_automate.setVisible(false);
    jb_import_aut.setVisible(false);
    jb_close_aut.setVisible(false);
    jp_automate.setVisible(false);
    jp_open.setVisible(false);
    jtf_nom_auto.setVisible(false);
    jl_auto.setVisible(false);
    jb_automate.setVisible(false);
    jta_pourcent.setVisible(false);
    jc_analyse.setVisible(false);
  }

  /**
   * Shows a file chooser starting in lkparam/french under the working directory and checks the
   * choice by opening and closing a reader. Returns false on cancel or when the file can't be
   * opened, with selFile holding whatever the chooser returned.
   */
  public boolean open_file()
  {
    boolean open = true;
    //Répertoire de départ du sélecteur de fichier
    String chemin = System.getProperty("user.dir") + File.separator + "lkparam" + File.separator + "french";
    JFileChooser choose = new JFileChooser(new File(chemin));
    // A throwaway frame serves as the chooser's parent and is disposed right after the dialog
    // closes.
    JFrame frame = new JFrame();
    choose.showOpenDialog(frame);
    frame.dispose();
    selFile = choose.getSelectedFile();

    // On cancel getSelectedFile returns null, and the FileReader constructor throws
    // NullPointerException, which the second catch handles.
    try
    {
      //Etablissement du flux d'entrée du fichier, Throw,-->FileNotFoundException
      BufferedReader in = new BufferedReader(new FileReader(selFile));
      in.close();
    }
    catch (IOException exc)
    {
      System.out.println("Erreur d'ouverture");
      open = false;
    }

    //pointeur nul exception
    catch (java.lang.NullPointerException exc)
    {
      System.out.println("Aucun fichier n'a été séléctionné");
      open = false;
    }
    return open;
  }

  /**
   * Asks for a target with an AWT save dialog and returns the directory plus the file name cut at
   * its first dot; for example directory '/data/' and file 'words.aut' give '/data/words'. Callers
   * add their own extensions.
   */
  public String save()
  {
    Frame frame = new Frame();
    FileDialog fd = new FileDialog(frame, "Automaton Save", FileDialog.SAVE);
    fd.setVisible(true);
    StringTokenizer st = new StringTokenizer(fd.getFile(), ".");
    // Le dossier sélectionné
    String name_save = fd.getDirectory() + st.nextToken();
    fd.dispose();//Dispose de la fenêtre
    frame.dispose();
    return name_save;
  }

  /**
   * Switches the given chooser to directories only and returns true only for APPROVE_OPTION; when
   * no directory was chosen, selFile.toString() throws NullPointerException, which the catch turns
   * into false.
   */
  public boolean open_dir(JFileChooser choose)
  {
    boolean open = true;
    choose.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    JFrame frame = new JFrame();
    try
    {
      int result = choose.showOpenDialog(frame);
      frame.dispose();
      selFile = choose.getSelectedFile();
      System.out.println(selFile.toString());

      switch (result)
      {
        case JFileChooser.APPROVE_OPTION:
          open = true;
          break;
        case JFileChooser.CANCEL_OPTION:
          open = false;
          break;
        case JFileChooser.ERROR_OPTION:
          open = false;
          break;
      }
    }
    //pointeur nul exception
    catch (java.lang.NullPointerException exc)
    {
      System.out.println("Aucun fichier n'a été séléctionné");
      open = false;
    }
    return open;
  }

  public void jb_import_actionPerformed(ActionEvent e)
  {
    if (open_file())
    {
      // The display name is the text after the last separator, up to the first dot:
      // '/dicos/fr.words.txt' becomes '<fr>'.
      StringTokenizer st = new StringTokenizer(selFile.toString().substring(selFile.toString().lastIndexOf(File.separator) + 1), ".");
      nom_dico.addElement("<" + st.nextToken() + ">");
      // Repeated imports accumulate, and the display lists every name so far, each preceded by a
      // space.
      dico.addElement(selFile.toString());
      String tmp = "";
      for (int i = 0; i < dico.size(); i++)
      {
        tmp = tmp + " " + nom_dico.get(i);
      }
      jtf_nom_dico.setText(tmp);
      jb_save.setEnabled(true);
      jb_automate.setEnabled(true);
      // Automaton import and close are disabled so that only the ascii source stays active.
      jb_close_aut.setEnabled(false);
      jb_import_aut.setEnabled(false);
    }
  }

  /**
   * Closing clears both dictionary vectors together and re-enables the automaton controls.
   */
  public void jb_close_actionPerformed(ActionEvent e)
  {
    if (jtf_nom_dico.getText().equals("none"))
    {
      JOptionPane.showMessageDialog(this, "Aucun dictionnaire n'a été importé ", "Information", JOptionPane.INFORMATION_MESSAGE);
    }
    else
    {
      nom_dico.clear();
      dico.clear();
      jtf_nom_dico.setText("none");
      jb_save.setEnabled(false);
      jb_automate.setEnabled(false);
      jb_close_aut.setEnabled(true);
      jb_import_aut.setEnabled(true);
    }
  }

  public void jb_path_open_actionPerformed(ActionEvent e)
  {
    String s = File.separator + "tmp";
    // The chooser starts in a tmp folder directly under the filesystem root.
    JFileChooser choose = new JFileChooser(s);
    choose.setDialogTitle("Open the root mysql directory");
    if (open_dir(choose))
    {
      jtf_path.setText(selFile.toString());
    }
  }

  /**
   * Same directory listing as pressing Enter in the data field, plus putting the chosen path into
   * the field.
   */
  public void jb_data_open_actionPerformed(ActionEvent e)
  {
    String s = File.separator + "tmp";
    JFileChooser choose = new JFileChooser(s);
    choose.setDialogTitle("Open the root directory of your dictionnary");
    if (open_dir(choose))
    {
      jtf_data.setText(selFile.toString());
      File dir = new File(selFile.toString());
      File[] list = dir.listFiles();
      if (list == null)
        return;
      for (int i = 0; i < list.length; i++)
      {
        if (list[i].isDirectory())
          jComboBox1.addItem(list[i].getName());
      }
    }
  }

  public void jb_import_aut_actionPerformed(ActionEvent e)
  {
    // The none text marks that no automaton is loaded; only one may be imported at a time.
    if (jtf_nom_auto.getText().equals("none"))
    {

      if (open_file())
      {
        StringTokenizer st = new StringTokenizer(selFile.toString().substring(selFile.toString().lastIndexOf(File.separator) + 1), ".");
        nom_auto.addElement("<" + st.nextToken() + ">");
        auto.addElement(selFile.toString());
        String tmp = "";
        for (int i = 0; i < auto.size(); i++)
        {
          tmp = tmp + " " + nom_auto.get(i);
        }
        jtf_nom_auto.setText(tmp);
        jb_save.setEnabled(true);
        // Ascii import, ascii close and conversion are disabled so that only the automaton source
        // stays active.
        jb_close.setEnabled(false);
        jb_import.setEnabled(false);
        jb_automate.setEnabled(false);
        jb_close.setEnabled(false);
        jb_import.setEnabled(false);
      }
    }
    else
    {
      JOptionPane.showMessageDialog(this, "un automate a déjà été importé ", "Information", JOptionPane.INFORMATION_MESSAGE);
    }
  }

  public void jb_close_aut_actionPerformed(ActionEvent e)
  {
    // The none text means there is nothing to close, so only an information message is shown.
    if (jtf_nom_auto.getText().equals("none"))
    {
      JOptionPane.showMessageDialog(this, "Aucun automate n'a été importé ", "Information", JOptionPane.INFORMATION_MESSAGE);
    }
    else
    {
      // Both automaton vectors are cleared together and the ascii controls are enabled again.
      nom_auto.clear();
      auto.clear();
      jtf_nom_auto.setText("none");
      jb_save.setEnabled(false);
      jb_automate.setEnabled(false);
      jb_close.setEnabled(true);
      jb_import.setEnabled(true);
    }
  }

  public void jb_automate_actionPerformed(ActionEvent e)
  {
    // Disabled first so that a second click can't start a parallel build; processdictionary
    // enables it again, and a failed analysis enables it here.
    jb_automate.setEnabled(false);
    if (jc_analyse.isSelected())
    {
      // Only the first dictionary path is analysed and converted.
      if (DicoText.analyseur_syntaxique(dico.get(0)))
      {
        JOptionPane.showMessageDialog(this, "All the dictionnaries are correct ", "Information", JOptionPane.INFORMATION_MESSAGE);
        // The build runs on a new thread so the event thread keeps handling the dialog during a
        // long conversion.
        new Thread()
        {
          public void run()
          {
            processdictionary();
          }
        }.start();
        // Set right after the thread starts, before the build finishes, so a save made meanwhile
        // already writes IsAutomaton=true.
        estautomaton = true;
        jb_save.setEnabled(true);
      }
      else
      {
        JOptionPane.showMessageDialog(this, "Some of the dictionnaries are not correct ", "Information", JOptionPane.INFORMATION_MESSAGE);
        //Si le dico n'est pas bon, ne pas dénactiver le jbutton
        jb_automate.setEnabled(true);
      }
    }
    else//Construire sans analyse
    {
      // Without analysis the build starts at once, and the save button is left in its current
      // state.
      new Thread()
      {
        public void run()
        {
          processdictionary();
        }
      }.start();
      estautomaton = true;
    }
  }

  /**
   * Builds the automaton from the first dictionary path, passing this dialog to the builder,
   * prints the recognizer from its start state and, when requested, asks for a base name and
   * writes the automaton to disk.
   */
  public void processdictionary()
  {
    jb_automate.setEnabled(false);
    String s = dico.get(0);//Un seul pour le moment
    dico2aut = new Dico2Automaton(s, true, this);
    // Enabled again as soon as construction returns, before the recognizer is printed.
    jb_automate.setEnabled(true);
    dico2aut.printRecognizer(dico2aut.getStartSummit());

    if (jcb_save.isSelected())
    {
      String save_auto = this.save();//Lancement de la fenêtre de sauvegarde
      // A base of '/data/words' produces '/data/words.aut' and '/data/words_infos.inf'.
      AutomIO.save(dico2aut.creation_aut_from_dico2automaton(), save_auto + ".aut", save_auto + "_infos.inf");
    }
  }
}
