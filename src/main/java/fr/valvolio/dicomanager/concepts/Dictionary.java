/*
 * Manages one dictionary stored both as a MySQL database named after the dictionary and as a
 * folder on disk. create and delete write a SQL script to the working directory and hand it to the
 * mysql command-line client, while open sets up the single JDBC connection that every query,
 * insert, update and delete method then shares. The schema links flexions to canonical forms and
 * canonical forms to flexed forms, and new keys are taken as the current maximum plus one. Call
 * open before any data method and close when finished. Apart from open, the methods catch
 * SQLException or IOException, print it and carry on with a default value, a fresh object or the
 * rows gathered so far.
 */
package fr.valvolio.dicomanager.concepts;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class Dictionary {
    /**
     * Class name that open loads with Class.forName, so the driver registers itself with
     * DriverManager before the connection is requested.
     */
    private final String MYSQLDRIVER = "org.gjt.mm.mysql.Driver";
    /**
     * Stays null until open succeeds; every data method and close dereference it, so they all
     * depend on open having been called first.
     */
    private Connection connection;
    private String dictionaryName = null;
    /**
     * Local folder checked by exists; the database itself is addressed through dictionaryName, not
     * through this path.
     */
    private File dictionaryDirectoryPath = null;
    private File mySQLDirectoryPath = null;
    /**
     * Row cap applied only in getFlexedFormsBySQLQuery; rows past this count are dropped by the
     * driver rather than reported.
     */
    private int MAX_ROWS_PER_RESULTSET = 10000;
    int insertCounter = 0;

    /**
     * Builds the folder path from the JVM working directory, e.g. name "french" with user.dir
     * "/app" gives "/app/ressources/dictionaries/french" on a system whose separator is "/".
     */
    public Dictionary(String dictionaryName, File mySQLDirectoryPath) {
        this.mySQLDirectoryPath = mySQLDirectoryPath;
        this.dictionaryName = dictionaryName;
        this.dictionaryDirectoryPath = new File(
                System.getProperty("user.dir")
                        + System.getProperty("file.separator")
                        + "ressources" + System.getProperty("file.separator")
                        + "dictionaries"
                        + System.getProperty("file.separator") + dictionaryName);
    }

    /**
     * Takes the dictionary name from the last path segment: "/app/ressources/dictionaries/french"
     * yields "french". With no separator in the path, lastIndexOf returns -1 and substring(0)
     * keeps the whole string as the name.
     */
    public Dictionary(File dictionaryDirectoryPath, File mySQLDirectoryPath) {
        this.mySQLDirectoryPath = mySQLDirectoryPath;
        this.dictionaryDirectoryPath = dictionaryDirectoryPath;
        String dictionaryDirectoryPathString = dictionaryDirectoryPath
                .toString();
        int separatorLastIndex = dictionaryDirectoryPathString
                .lastIndexOf(System.getProperty("file.separator"));
        this.dictionaryName = dictionaryDirectoryPathString
                .substring(separatorLastIndex + 1);
    }


    public File getDictionaryDirectoryPath() {
        return dictionaryDirectoryPath;
    }

    public String getDictionaryName() {
        return new String(dictionaryName);
    }

    /**
     * True only when the folder is present on disk and the name is non-empty; it does not query
     * MySQL, so a database can exist while this returns false, and the other way round.
     */
    public boolean exists() {
        return (dictionaryDirectoryPath.exists() && !getDictionaryName()
                .equals(""));
    }

    public void create() {
        // Each column line ends with "\r\n" because MySQL treats "#" as a comment running to the
        // end of the line; dropping a line break would comment out the SQL that follows. Tables
        // are created in dependency order, flexions, canonicalforms, composedcanonicalforms,
        // flexedforms, composedflexedforms, since each FOREIGN KEY clause references a table
        // created earlier in the script. The repeated USE statements keep every CREATE bound to
        // the new database.
        String creationQuery = "CREATE DATABASE " + dictionaryName
                + ";" + "\r\n" + "USE " + dictionaryName + ";"
                + "\r\n"
                + "CREATE TABLE flexions" + "\r\n"
                + "(" + "\r\n"
                + "    flexion_key                INT UNSIGNED NOT NULL,"
                + "    # Numerical arbitrary primary key." + "\r\n"
                + "    flexion_content                TEXT,"
                + "                      # The flexion itself." + "\r\n"
                + "    flexion_type                    VARCHAR(20),        "
                + "# Type of the flexion, i.e. <V> for verbs, <N> for names."
                + "\r\n"
                + "    flexion_category            VARCHAR(20),        "
                + "# Category (undertype) of the flexion, i.e. <1a>, <10>, <4>."
                + "\r\n"
                + "    PRIMARY KEY (flexion_key)                      "
                + "# Primary key of that table is declared to be the <flexion_key> field."
                + "\r\n"
                + ");"
                + "\r\n"
                + "CREATE INDEX flexions_idx ON flexions(flexion_type,flexion_category);"
                + "\r\n"
                + "USE " + dictionaryName + ";"
                + "\r\n"
                + "CREATE TABLE canonicalforms" + "\r\n"
                + "(" + "\r\n"
                + "    canonical_form_key               INT UNSIGNED NOT NULL, "
                + "    # Numerical arbitrary primary key." + "\r\n"
                + "    canonical_form_wording               VARCHAR(255),      "
                + "    # The canonical form itself." + "\r\n"
                + "    canonical_form_comment               VARCHAR(255),      "
                + "    # Comment." + "\r\n"
                + "    canonical_form_gender       VARCHAR(20),               "
                + "# Gender." + "\r\n"
                + "       flexion_key                        INT UNSIGNED, "
                + "             # Foreign key, references flexions." + "\r\n"
                + "    PRIMARY KEY (canonical_form_key),                        "
                + "# Primary key of that table is declared to be the <canonical_form_key> field."
                + "\r\n"
                + "       CONSTRAINT flexion_foreign_key                                 "
                + "\r\n"
                + "           FOREIGN KEY (flexion_key)                                  "
                + "\r\n"
                + "           REFERENCES flexions(flexion_key)                           "
                + "\r\n"
                + "           ON DELETE CASCADE                                      "
                + "# Foreign key for the flexion_key which is referencing to the flexions table with ON DELETE CASCADE"
                + "\r\n" + ");" + "\r\n"
                + "CREATE INDEX canonicalforms_idx "
                + "ON canonicalforms(canonical_form_wording);" + "\r\n"
                + "USE " + dictionaryName + ";" + "\r\n"
                + "CREATE TABLE composedcanonicalforms" + "\r\n"
                + "(" + "\r\n"
                + "    composed_canonical_form_key         INT UNSIGNED NOT NULL, "
                + "      # Numerical arbitrary primary key." + "\r\n"
                + "    composed_canonical_form_key0        INT UNSIGNED,         "
                + "      # The canonical form itself." + "\r\n"
                + "    composed_canonical_form_key1        INT UNSIGNED,         "
                + "      # The canonical form itself." + "\r\n"
                + "    composed_canonical_form_key2        INT UNSIGNED,         "
                + "      # The canonical form itself." + "\r\n"
                + "    composed_canonical_form_key3        INT UNSIGNED,         "
                + "      # The canonical form itself." + "\r\n"
                + "    composed_canonical_form_key4        INT UNSIGNED,         "
                + "      # The canonical form itself." + "\r\n"
                + "    composed_canonical_form_key5        INT UNSIGNED,         "
                + "      # The canonical form itself." + "\r\n"
                + "    composed_canonical_form_key6        INT UNSIGNED,         "
                + "      # The canonical form itself." + "\r\n"
                + "    composed_canonical_form_key7        INT UNSIGNED,         "
                + "      # The canonical form itself." + "\r\n"
                + "    composed_canonical_form_key8        INT UNSIGNED,         "
                + "      # The canonical form itself." + "\r\n"
                + "    composed_canonical_form_key9        INT UNSIGNED,         "
                + "      # The canonical form itself." + "\r\n"
                + "    composed_canonical_form_comment     VARCHAR(255),        "
                + "      # Comment." + "\r\n"
                + "    composed_canonical_form_gender      VARCHAR(20),          "
                + "     # Gender." + "\r\n"
                + "       composed_flexion_key                    INT UNSIGNED, "
                + "             # Foreign key, references flexions." + "\r\n"
                + "    PRIMARY KEY (composed_canonical_form_key),          "
                + "           # Primary key of that table is declared to be the <canonical_form_key> field."
                + "\r\n"
                + "       CONSTRAINT composed_flexion_foreign_key                            "
                + "\r\n"
                + "           FOREIGN KEY (composed_flexion_key)                                  "
                + "\r\n"
                + "           REFERENCES flexions(flexion_key)                               "
                + "\r\n"
                + "           ON DELETE CASCADE,                                      "
                + "# Foreign key for the flexion_key which is referencing to the flexions table with ON DELETE CASCADE"
                + "\r\n"
                + "       CONSTRAINT composed_canonical_foreign_key                            "
                + "\r\n"
                + "           FOREIGN KEY (composed_canonical_form_key0)                     "
                + "\r\n"
                + "           REFERENCES canonicalforms(canonical_form_key)                  "
                + "\r\n"
                + "           ON DELETE CASCADE                                      "
                + "# Foreign key for the flexion_key which is referencing to the flexions table with ON DELETE CASCADE"
                + "\r\n" + ");" + "\r\n"
                + "USE " + dictionaryName + ";"
                + "\r\n"
                + "CREATE TABLE flexedforms" + "\r\n"
                + "(" + "\r\n"
                + "    flexed_form_key            INT UNSIGNED NOT NULL,    "
                + "# Numerical arbitrary primary key." + "\r\n"
                + "    flexed_form_is_canonical    INT UNSIGNED,        "
                + "# Boolean value, indicates whether or not that flexed form is the canonical form."
                + "\r\n"
                + "    flexed_form_wording        VARCHAR(255),        "
                + "# The flexed form itself." + "\r\n"
                + "    flexed_form_gender        VARCHAR(20),        "
                + "# Gender of the flexed form, i.e. <M> for <masculin>, <PART> for <participe passé>."
                + "\r\n"
                + "    flexed_form_person        VARCHAR(20),        "
                + "# Person of the flexed form, i.e. 1,2,3." + "\r\n"
                + "    flexed_form_number        VARCHAR(20),        "
                + "# Number of the flexed form, i.e. <S> for singular, <P> for plural."
                + "\r\n"
                + "    flexed_form_tense        VARCHAR(20),        "
                + "# Tense of the flexed form, i.e. <IP1> for <Infinitif Présent 1ère personne>."
                + "\r\n"
                + "    flexed_form_status        VARCHAR(20),        "
                + "# Status of the flexed form; i.e. <regional>, <official>."
                + "\r\n"
                + "    flexed_form_comment        VARCHAR(255),        "
                + "# Comment." + "\r\n"
                + "    canonical_form_key        INT UNSIGNED,        "
                + "# Foreign key, references canonicalforms." + "\r\n"
                + "    PRIMARY KEY (flexed_form_key),                "
                + "# Primary key of that table is declared to be the <flexed_form_key> field."
                + "\r\n"
                + "       CONSTRAINT canonical_foreign_key                      "
                + "\r\n"
                + "           FOREIGN KEY (canonical_form_key)                             "
                + "\r\n"
                + "           REFERENCES canonicalforms(canonical_form_key)      "
                + "\r\n"
                + "           ON DELETE CASCADE                                   "
                + "# Foreign key for the canonical_form_key which is referencing to the canonicalforms table with ON DELETE CASCADE"
                + "\r\n" + ");" + "\r\n"
                + "CREATE INDEX flexedforms_idx ON flexedforms(flexed_form_wording);"
                + "\r\n"
                + "USE " + dictionaryName + ";" + "\r\n"
                + "CREATE TABLE composedflexedforms" + "\r\n"
                + "(" + "\r\n"
                + "    flexed_form_key         INT UNSIGNED NOT NULL,    "
                + "# Numerical arbitrary primary key." + "\r\n"
                + "    flexed_form_is_canonical    INT UNSIGNED,        "
                + "# Boolean value, indicates whether or not that flexed form is the canonical form."
                + "\r\n"
                + "    flexed_form_wording        VARCHAR(255),        "
                + "# The flexed form itself." + "\r\n"
                + "    flexed_form_gender        VARCHAR(20),        "
                + "# Gender of the flexed form, i.e. <M> for <masculin>, <PART> for <participe passé>."
                + "\r\n"
                + "    flexed_form_person        VARCHAR(20),        "
                + "# Person of the flexed form, i.e. 1,2,3." + "\r\n"
                + "    flexed_form_number        VARCHAR(20),        "
                + "# Number of the flexed form, i.e. <S> for singular, <P> for plural."
                + "\r\n"
                + "    flexed_form_tense        VARCHAR(20),        "
                + "# Tense of the flexed form, i.e. <IP1> for <Infinitif Présent 1ère personne>."
                + "\r\n"
                + "    flexed_form_status        VARCHAR(20),        "
                + "# Status of the flexed form; i.e. <regional>, <official>."
                + "\r\n"
                + "    flexed_form_comment        VARCHAR(255),        "
                + "# Comment." + "\r\n"
                + "    canonical_form_key        INT UNSIGNED,        "
                + "# Foreign key, references canonicalforms." + "\r\n"
                + "       insertion                       INT UNSIGNED, "
                + "          # Position where you can insert words"
                + "\r\n"
                + "    PRIMARY KEY (flexed_form_key),              "
                + "# Primary key of that table is declared to be the <flexed_form_key> field."
                + "\r\n"
                + "       CONSTRAINT composed_flexed_foreign_key                  "
                + "\r\n"
                + "           FOREIGN KEY (canonical_form_key)                    "
                + "\r\n"
                + "           REFERENCES composedcanonicalforms(composed_canonical_form_key)      "
                + "\r\n"
                + "           ON DELETE CASCADE                                   "
                + "# Foreign key for the canonical_form_key which is referenced to the composedcanonicalforms table with ON DELETE CASCADE"
                + "\r\n" + ");" + "\r\n";
        // The script goes to a fixed file in the working directory, so calling create again
        // overwrites the previous script.
        try {
            File databaseCreation = new File(System.getProperty("user.dir")
                    + System.getProperty("file.separator")
                    + "databasecreation.sql");
            FileWriter fileWriter = new FileWriter(databaseCreation);
            fileWriter.write(creationQuery);
            fileWriter.close();
            // The client path is built as mySQLDirectoryPath/bin/mysql, so the directory given to
            // the constructor must be the MySQL installation root that contains bin.
            String query = new String(mySQLDirectoryPath
                    + System.getProperty("file.separator") + "bin"
                    + System.getProperty("file.separator")
                    + "mysql");
            // The array form of exec passes "--execute=source databasecreation.sql" as a single
            // argument despite its space. The relative file name is resolved in the child process,
            // which inherits the JVM's current directory, the same place the script was written
            // when user.dir has not been altered. exec returns once the process has started, so
            // the database may not exist yet when create returns.
            Runtime.getRuntime().exec(new String[]{query, "--execute=source databasecreation.sql"});
        } catch (IOException je) {
            System.out.println(je);
        }
    }

    /**
     * Works like create: writes a one-line DROP DATABASE script to its own fixed file and runs it
     * through the same client, returning as soon as the process starts; the folder on disk is not
     * touched.
     */
    public void delete() {
        String dropDatabaseQuery = "DROP DATABASE " + this.dictionaryName + ";"
                + "\r\n";
        try {
            File databaseDestruction = new File(System.getProperty("user.dir")
                    + System.getProperty("file.separator")
                    + "databasedestruction.sql");
            FileWriter fileWriter = new FileWriter(databaseDestruction);
            fileWriter.write(dropDatabaseQuery);
            fileWriter.close();
            String query = new String(this.mySQLDirectoryPath
                    + System.getProperty("file.separator") + "bin"
                    + System.getProperty("file.separator")
                    + "mysql");
            Runtime.getRuntime().exec(new String[]{query, "--execute=source databasedestruction.sql"});
        } catch (IOException je) {
            System.out.println(je);
        }
    }

    /**
     * Connects to the database named after the dictionary on localhost. Unlike the other methods,
     * failures here are rethrown as IllegalStateException after printing, so a caller cannot
     * continue with a null connection by mistake.
     */
    public void open() {
        try {
            Class.forName(this.MYSQLDRIVER);
            this.connection = DriverManager.getConnection("jdbc:mysql://"
                    + "localhost/" + this.dictionaryName, "", "");
        } catch (ClassNotFoundException classException) {
            System.out.println(classException);
            throw new IllegalStateException(classException);
        } catch (SQLException SQLException) {
            System.out.println(SQLException);
            throw new IllegalStateException(SQLException);
        }
    }

    /**
     * Requires a prior successful open; with a null connection this throws NullPointerException,
     * which the catch below does not handle.
     */
    public void close() {
        try {
            this.connection.close();
        } catch (SQLException SQLException) {
            System.out.println(SQLException);
        }
    }

    /**
     * Creates a new Statement on each call; every query method below calls it once per query. On
     * SQLException the error is printed and null is returned.
     */
    public Statement getStatement() {
        Statement statement = null;

        try {
            statement = this.connection.createStatement();
        } catch (SQLException SQLException) {
            System.out.println(SQLException);
        }

        return statement;
    }

    /**
     * COUNT(*) always yields exactly one row, and the 'result' alias lets getInt read it by name.
     * If the query fails, the error is printed and 0 is returned, the same value as for an empty
     * table.
     */
    public int getTotalNumberOfFlexions() {
        int result = 0;
        try {
            String query = "SELECT COUNT(*) 'result' FROM flexions";
            ResultSet resultSet = this.getStatement().executeQuery(query);
            resultSet.first();
            result = resultSet.getInt("result");
            resultSet.close();
        } catch (SQLException e) {
            System.out.println(e);
        }
        return result;
    }

    /**
     * Same pattern as getTotalNumberOfFlexions, applied to canonicalforms.
     */
    public int getTotalNumberOfCanonicalForms() {
        int result = 0;
        try {
            String query = "SELECT COUNT(*) 'result' FROM canonicalforms";
            ResultSet resultSet = this.getStatement().executeQuery(query);
            resultSet.first();
            result = resultSet.getInt("result");
            resultSet.close();
        } catch (SQLException e) {
            System.out.println(e);
        }
        return result;
    }

    /**
     * Same pattern as getTotalNumberOfFlexions, applied to flexedforms.
     */
    public int getTotalNumberOfFlexedForms() {
        int result = 0;
        try {
            String query = "SELECT COUNT(*) 'result' FROM flexedforms";
            ResultSet resultSet = this.getStatement().executeQuery(query);
            resultSet.first();
            result = resultSet.getInt("result");
            resultSet.close();
        } catch (SQLException e) {
            System.out.println(e);
        }
        return result;
    }

    /**
     * Returns one above the largest existing key, e.g. keys 3 and 7 give 8; gaps such as 4 to 6
     * are never reused. On an empty table MAX is NULL, NULL + 1 stays NULL, and getInt reads SQL
     * NULL as 0, so the first key handed out is 0. Two inserts that both ask before either writes
     * receive the same key.
     */
    public int getFlexionsFreeKeyValue() {
        int result = 0;
        try {
            String query = "SELECT (MAX(flexion_key) + 1) 'result' "
                    + "FROM flexions";
            ResultSet resultSet = this.getStatement().executeQuery(query);
            resultSet.first();
            result = resultSet.getInt("result");
            resultSet.close();
        } catch (SQLException e) {
            System.out.println(e);
        }
        return result;
    }

    /**
     * Same MAX + 1 rule as getFlexionsFreeKeyValue, with the same result of 0 on an empty table.
     */
    public int getCanonicalFormFreeKeyValue() {
        int result = 0;
        try {
            String query = "SELECT (MAX(canonical_form_key) + 1) 'result' "
                    + "FROM canonicalforms";
            ResultSet resultSet = this.getStatement().executeQuery(query);
            resultSet.first();
            result = resultSet.getInt("result");
            resultSet.close();
        } catch (SQLException e) {
            System.out.println(e);
        }
        return result;
    }

    /**
     * Same MAX + 1 rule; updateFlexion calls it once per inserted form, which works only because
     * each insert raises the maximum before the next call.
     */
    public int getFlexedFormFreeKeyValue() {
        int result = 0;
        try {
            String query = "SELECT (MAX(flexed_form_key) + 1) 'result' "
                    + "FROM flexedforms";
            ResultSet resultSet = this.getStatement().executeQuery(query);
            resultSet.first();
            result = resultSet.getInt("result");
            resultSet.close();
        } catch (SQLException e) {
            System.out.println(e);
        }
        return result;
    }

    /**
     * Sorted by category first and type second. If reading fails part way, the rows already read
     * are returned and the error is printed.
     */
    public Vector<Flexion> getAllFlexionsList() {
        Vector<Flexion> result = new Vector<Flexion>();
        try {
            String query = "SELECT * FROM flexions ORDER BY flexion_category, flexion_type";
            ResultSet resultSet = this.getStatement().executeQuery(query);
            while (resultSet.next()) {
                Flexion nextResult = new Flexion();
                nextResult.setKey(resultSet.getInt("flexion_key"));
                nextResult.setContent(resultSet.getString("flexion_content"));
                nextResult.setType(resultSet.getString("flexion_type"));
                nextResult
                        .setCategory(resultSet.getString("flexion_category"));
                result.add(nextResult);
            }
            resultSet.close();
        } catch (SQLException e) {
            System.out.println(e);
        }
        return result;
    }

    /**
     * Fills key, wording, comment and flexion key; gender is not read here, whereas
     * getCanonicalFormsBySQLQuery does read it.
     */
    public Vector<CanonicalForm> getAllCanonicalFormsList() {
        Vector<CanonicalForm> result = new Vector<CanonicalForm>();
        try {
            String query = "SELECT * FROM canonicalforms";
            ResultSet resultSet = this.getStatement().executeQuery(query);
            while (resultSet.next()) {
                CanonicalForm nextResult = new CanonicalForm();
                nextResult.setKey(resultSet.getInt("canonical_form_key"));
                nextResult.setWording(resultSet
                        .getString("canonical_form_wording"));
                nextResult.setComment(resultSet
                        .getString("canonical_form_comment"));
                nextResult.setFlexionKey(resultSet.getInt("flexion_key"));
                result.add(nextResult);
            }
            resultSet.close();
        } catch (SQLException e) {
            System.out.println(e);
        }
        return result;
    }

    /**
     * If no row has this key, first() finds nothing, getInt throws SQLException, and the caller
     * gets the new Flexion with whatever defaults its constructor sets.
     */
    public Flexion getFlexion(int flexionKey) {
        Flexion result = new Flexion();
        try {
            String query = "SELECT * FROM flexions WHERE flexion_key = "
                    + flexionKey;
            ResultSet resultSet = this.getStatement().executeQuery(query);
            resultSet.first();
            result.setKey(resultSet.getInt("flexion_key"));
            result.setContent(resultSet.getString("flexion_content"));
            result.setType(resultSet.getString("flexion_type"));
            result.setCategory(resultSet.getString("flexion_category"));
            resultSet.close();
        } catch (SQLException e) {
            System.out.println(e);
        }
        return result;
    }

    /**
     * Same lookup-by-key behaviour as getFlexion(int): a missing key leaves the fresh
     * CanonicalForm unfilled after printing the error.
     */
    public CanonicalForm getCanonicalForm(int canonicalFormKey) {
        CanonicalForm result = new CanonicalForm();
        try {
            String query = new StringBuilder().append(
                    "SELECT * FROM canonicalforms WHERE "
                            + "canonical_form_key = ").append(canonicalFormKey)
                    .toString();
            ResultSet resultSet = this.getStatement().executeQuery(query);
            resultSet.first();
            result.setKey(resultSet.getInt("canonical_form_key"));
            result.setWording(resultSet.getString("canonical_form_wording"));
            result.setComment(resultSet.getString("canonical_form_comment"));
            result.setFlexionKey(resultSet.getInt("flexion_key"));
            resultSet.close();
        } catch (SQLException e) {
            System.out.println(e);
        }
        return result;
    }

    /**
     * Type and category are bound as parameters; String.valueOf turns a null argument into the
     * text "null", so a null is matched as that literal word. When several rows match, only the
     * first one returned is used.
     */
    public Flexion getFlexion(String flexionType, String flexionCategory) {
        Flexion result = new Flexion();
        try {
            String query = "SELECT * FROM flexions WHERE " + "flexion_type = ?"
                    + " AND " + "flexion_category = ?";
            PreparedStatement statement = this.connection.prepareStatement(query);
            statement.setString(1, String.valueOf(flexionType));
            statement.setString(2, String.valueOf(flexionCategory));
            ResultSet resultSet = statement.executeQuery();
            resultSet.first();
            result.setKey(resultSet.getInt("flexion_key"));
            result.setContent(resultSet.getString("flexion_content"));
            result.setType(resultSet.getString("flexion_type"));
            result.setCategory(resultSet.getString("flexion_category"));
            resultSet.close();
        } catch (SQLException e) {
            System.out.println(e);
        }
        return result;
    }

    /**
     * The lemma is matched against canonical_form_wording as a bound parameter, while the integer
     * key is written into the SQL text; only the first matching row is kept.
     */
    public CanonicalForm getCanonicalForm(String lemma, int flexionKey) {
        CanonicalForm result = new CanonicalForm();
        try {
            String query = new StringBuilder().append(
                    "SELECT * FROM canonicalforms WHERE "
                            + "canonical_form_wording = ").append("?")
                    .append(" AND ")
                    .append("flexion_key = ").append(flexionKey).toString();
            PreparedStatement statement = this.connection.prepareStatement(query);
            statement.setString(1, String.valueOf(lemma));
            ResultSet resultSet = statement.executeQuery();
            resultSet.first();
            result.setKey(resultSet.getInt("canonical_form_key"));
            result.setWording(resultSet.getString("canonical_form_wording"));
            result.setComment(resultSet.getString("canonical_form_comment"));
            result.setFlexionKey(resultSet.getInt("flexion_key"));
            resultSet.close();
        } catch (SQLException e) {
            System.out.println(e);
        }
        return result;
    }

    /**
     * Checks by wording (from getLemma) and flexion key, not by canonical_form_key, so a form with
     * a different key but the same lemma and flexion counts as existing. A failed query gives
     * false.
     */
    public boolean existsCanonicalForm(CanonicalForm canonicalForm) {
        int result = 0;
        try {
            String query = new StringBuilder().append(
                    "SELECT COUNT(*) 'result' FROM canonicalforms WHERE "
                            + "canonical_form_wording = ").append("?")
                    .append(" AND ").append("flexion_key = ")
                    .append(canonicalForm.getFlexionKey()).toString();
            PreparedStatement statement = this.connection.prepareStatement(query);
            statement.setString(1, String.valueOf(canonicalForm.getLemma()));
            ResultSet resultSet = statement.executeQuery();
            resultSet.first();
            result = resultSet.getInt("result");
            resultSet.close();
        } catch (SQLException e) {
            System.out.println(e);
        }
        if (result == 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Runs the caller's SQL unchanged; its result must include canonical_form_key,
     * canonical_form_wording, canonical_form_comment, canonical_form_gender and flexion_key by
     * those names, otherwise the first getter throws and an empty or partial list comes back.
     */
    public Vector<CanonicalForm> getCanonicalFormsBySQLQuery(String sqlQuery) {
        Vector<CanonicalForm> result = new Vector<CanonicalForm>();
        try {
            ResultSet resultSet = this.getStatement().executeQuery(sqlQuery);
            while (resultSet.next()) {
                CanonicalForm nextResult = new CanonicalForm();
                nextResult.setKey(resultSet.getInt("canonical_form_key"));
                nextResult.setWording(resultSet
                        .getString("canonical_form_wording"));
                nextResult.setComment(resultSet
                        .getString("canonical_form_comment"));
                nextResult.setGender(resultSet
                        .getString("canonical_form_gender"));
                nextResult.setFlexionKey(resultSet.getInt("flexion_key"));
                result.add(nextResult);
            }
            resultSet.close();
        } catch (SQLException e) {
            System.out.println(e);
        }
        return result;
    }

    /**
     * The caller's SQL must return every flexedforms column read below by name, e.g. "SELECT *
     * FROM flexedforms WHERE flexed_form_wording = 'x'".
     */
    public Vector<FlexedForm> getFlexedFormsBySQLQuery(String sqlQuery) {
        Vector<FlexedForm> result = new Vector<FlexedForm>();
        try {
            Statement statement = this.getStatement();
            // At most MAX_ROWS_PER_RESULTSET rows are returned, so a result of exactly that size
            // may mean others were cut off.
            statement.setMaxRows(this.MAX_ROWS_PER_RESULTSET);
            ResultSet resultSet = statement.executeQuery(sqlQuery);
            while (resultSet.next()) {
                FlexedForm nextResult = new FlexedForm();
                nextResult.setKey(resultSet.getInt("flexed_form_key"));
                // Only the stored value 1 marks a canonical form; 0, any other number and SQL NULL
                // (read by getInt as 0) all give false.
                if (resultSet.getInt("flexed_form_is_canonical") == 1) {
                    nextResult.isCanonical(true);
                } else {
                    nextResult.isCanonical(false);
                }
                nextResult.setLemma(resultSet
                        .getString("flexed_form_wording"));
                nextResult
                        .setGender(resultSet.getString("flexed_form_gender"));
                nextResult.setNumber(resultSet.getString("flexed_form_number"));
                nextResult.setTense(resultSet.getString("flexed_form_tense"));
                nextResult.setPerson(resultSet.getString("flexed_form_person"));
                nextResult.setStatus(resultSet.getString("flexed_form_status"));
                nextResult
                        .setComment(resultSet.getString("flexed_form_comment"));
                nextResult.setCanonicalFormKey(resultSet
                        .getInt("canonical_form_key"));
                result.add(nextResult);
            }
            resultSet.close();
        } catch (SQLException e) {
            System.out.println(e);
        }
        return result;
    }

    /**
     * Counts rows with this type and category; any count above zero, including duplicates, gives
     * true, and a failed query gives false.
     */
    public boolean existsFlexion(String flexionType, String flexionCategory) {
        int result = 0;
        try {
            String query = "SELECT COUNT(*) 'result' "
                    + "FROM flexions WHERE " + "flexion_type = ?" + " AND "
                    + "flexion_category = ?";
            PreparedStatement statement = this.connection.prepareStatement(query);
            statement.setString(1, String.valueOf(flexionType));
            statement.setString(2, String.valueOf(flexionCategory));
            ResultSet resultSet = statement.executeQuery();
            resultSet.first();
            result = resultSet.getInt("result");
            resultSet.close();
        } catch (SQLException e) {
            System.out.println(e);
        }
        if (result == 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * The criterium is placed after WHERE as written, e.g. "flexion_key = 5" gives "SELECT * FROM
     * canonicalforms WHERE flexion_key = 5"; gender is not filled.
     */
    public Vector<CanonicalForm> getCanonicalFormByCriterium(
            String criterium) {
        Vector<CanonicalForm> result = new Vector<CanonicalForm>();
        try {
            String query = "SELECT * FROM canonicalforms WHERE " + criterium;
            ResultSet resultSet = this.getStatement().executeQuery(query);
            while (resultSet.next()) {
                CanonicalForm nextResult = new CanonicalForm();
                nextResult.setKey(resultSet.getInt("canonical_form_key"));
                nextResult.setWording(resultSet
                        .getString("canonical_form_wording"));
                nextResult.setComment(resultSet
                        .getString("canonical_form_comment"));
                nextResult.setFlexionKey(resultSet.getInt("flexion_key"));
                result.add(nextResult);
            }
            resultSet.close();
        } catch (SQLException e) {
            System.out.println(e);
        }
        return result;
    }

    /**
     * VALUES is positional, so the order key, content, type, category must match the column order
     * of the flexions table built in create. A key that already exists makes the insert fail, and
     * the error is only printed.
     */
    public void addFlexion(Flexion flexion) {
        try {
            String query = "INSERT INTO flexions VALUES(" + flexion.getKey()
                    + ",?,?,?)";
            PreparedStatement statement = this.connection.prepareStatement(query);
            statement.setString(1, String.valueOf(flexion.getContent()));
            statement.setString(2, String.valueOf(flexion.getType()));
            statement.setString(3, String.valueOf(flexion.getCategory()));
            statement.executeUpdate();
        } catch (SQLException e) {
            System.out.println(e);
        }
    }

    /**
     * Positional values follow the canonicalforms columns: key, wording taken from getLemma,
     * comment, gender, flexion key. Null text fields are stored as the word "null" because of
     * String.valueOf.
     */
    public void addCanonicalForm(CanonicalForm canonicalForm) {
        try {
            String query = new StringBuilder().append(
                    "INSERT INTO canonicalforms VALUES(").append(
                    canonicalForm.getKey()).append(",?,?,?,").append(
                            canonicalForm.getFlexionKey()).append(
                            ")").toString();
            insertCounter++;
            PreparedStatement statement = this.connection.prepareStatement(query);
            statement.setString(1, String.valueOf(canonicalForm.getLemma()));
            statement.setString(2, String.valueOf(canonicalForm.getComment()));
            statement.setString(3, String.valueOf(canonicalForm.getGender()));
            statement.executeUpdate();
        } catch (SQLException e) {
            System.out.println(e);
        }
    }

    /**
     * Values follow the flexedforms column order: key, canonical flag as 1 or 0, wording from
     * getFormString, gender, person, number, tense, status, comment, then canonical form key.
     * Inserting without first giving the form a fresh key, e.g. from getFlexedFormFreeKeyValue,
     * collides with an existing row.
     */
    public void addFlexedForm(FlexedForm flexedForm) {
        try {
            insertCounter = 200;
            String query = new StringBuilder().append(
                    "INSERT INTO flexedforms VALUES(")
                    .append(flexedForm.getKey()).append(",").append(
                            flexedForm.isCanonical() ? 1 : 0).append(",")
                    .append("?,?,?,?,?,?,?,")
                    .append(flexedForm.getCanonicalFormKey())
                    .append(")").toString();
            PreparedStatement statement = this.connection.prepareStatement(query);
            statement.setString(1, String.valueOf(flexedForm.getFormString()));
            statement.setString(2, String.valueOf(flexedForm.getGender()));
            statement.setString(3, String.valueOf(flexedForm.getPerson()));
            statement.setString(4, String.valueOf(flexedForm.getNumber()));
            statement.setString(5, String.valueOf(flexedForm.getTense()));
            statement.setString(6, String.valueOf(flexedForm.getStatus()));
            statement.setString(7, String.valueOf(flexedForm.getComment()));
            statement.executeUpdate();
        } catch (SQLException e) {
            System.out.println(e);
        }
    }

    /**
     * Rewrites the flexion row by key, then rebuilds every flexed form of each canonical form
     * using that flexion, so the stored forms follow the new flexion content. The key itself
     * cannot change this way, because it is the WHERE condition.
     */
    public void updateFlexion(Flexion flexion) {
        try {
            String query = new StringBuilder().append(
                    "UPDATE flexions SET flexion_type = ").append(
                    "?, ").append(
                    "flexion_category = ").append(
                    "?, ").append(
                    "flexion_content = ?").append(
                    " WHERE ").append("flexion_key = ").append(
                    flexion.getKey()).toString();
            PreparedStatement statement = this.connection.prepareStatement(query);
            statement.setString(1, String.valueOf(flexion.getType()));
            statement.setString(2, String.valueOf(flexion.getCategory()));
            statement.setString(3, String.valueOf(flexion.getContent()));
            statement.executeUpdate();
            // Canonical forms are found by the flexion key, which the update above left unchanged.
            Vector<CanonicalForm> forms = this
                    .getCanonicalFormByCriterium("flexion_key = "
                            + flexion.getKey());
            // Suppression des formes fléchies :
            for (int i = 0; i < forms.size(); i++) {
                // All old flexed forms of every affected canonical form are deleted before any new
                // ones are generated.
                CanonicalForm tempForm = forms.get(i);
                String deleteQuery = "DELETE FROM flexedforms WHERE "
                        + "canonical_form_key = " + tempForm.getKey();
                this.getStatement().executeUpdate(deleteQuery);
            }
            // Régénération :
            for (int i = 0; i < forms.size(); i++) {
                // The generator builds the forms from the canonical form and the just-updated
                // flexion object, not from the database row.
                CanonicalForm tempForm = forms.get(i);
                // Assumes the generator returns at least one form: the gender of the canonical
                // entry below is copied from the first one, and an empty list would throw an
                // exception that this method does not catch.
                FlexedFormsGenerator tempGenerator = new FlexedFormsGenerator(
                        tempForm, flexion);
                Vector<FlexedForm> flexedForms = tempGenerator
                        .getFlexedFormsList();
                // On ajoute la forme canonique en fin de liste :
                FlexedForm canonicalFlexedForm = new FlexedForm();
                // The canonical entry is appended after the generated forms with empty number,
                // tense, status and comment, and is stored with the flag value 1.
                canonicalFlexedForm.isCanonical(true);
                canonicalFlexedForm.setLemma(tempForm.getLemma());
                canonicalFlexedForm.setGender(flexedForms.get(0)
                        .getGender());
                canonicalFlexedForm.setNumber("");
                canonicalFlexedForm.setTense("");
                canonicalFlexedForm.setStatus("");
                canonicalFlexedForm.setComment("");
                flexedForms.add(canonicalFlexedForm);
                // On enregistre les formes fléchies :
                for (int j = 0; j < flexedForms.size(); j++) {
                    FlexedForm tempFlexedForm = flexedForms
                            .get(j);
                    // Each form gets its own MAX + 1 key just before its insert, e.g. with 120 as
                    // the current maximum the forms are stored as 121, 122, 123 in list order.
                    tempFlexedForm.setKey(this.getFlexedFormFreeKeyValue());
                    tempFlexedForm.setCanonicalFormKey(tempForm.getKey());
                    this.addFlexedForm(tempFlexedForm);
                }
            }
        } catch (SQLException e) {
            System.out.println(e);
        }
    }

    /**
     * Rewrites wording, tense, number, gender, status and comment of the row with this key;
     * person, the canonical flag and the canonical form link are left as stored.
     */
    public void updateFlexedForm(FlexedForm newFlexedForm) {
        try {
            String query = new StringBuilder().append(
                    "UPDATE flexedforms SET flexed_form_wording = " + "?")
                    .append(", ")
                    .append("flexed_form_tense = ").append("?").append(
                            ", ").append(
                            "flexed_form_number = ").append("?").append(
                            ", ").append(
                            "flexed_form_gender = ").append("?").append(
                            ", ").append(
                            "flexed_form_status = ").append("?").append(
                            ", ").append(
                            "flexed_form_comment = ").append("?").append(
                            " ").append(
                            "WHERE flexed_form_key = ").append(
                            newFlexedForm.getKey()).toString();
            // Parameters are bound in the order of the SET clause, not the table's column order: 1
            // wording, 2 tense, 3 number, 4 gender, 5 status, 6 comment.
            PreparedStatement statement = this.connection.prepareStatement(query);
            statement.setString(1, String.valueOf(newFlexedForm.getFormString()));
            statement.setString(2, String.valueOf(newFlexedForm.getTense()));
            statement.setString(3, String.valueOf(newFlexedForm.getNumber()));
            statement.setString(4, String.valueOf(newFlexedForm.getGender()));
            statement.setString(5, String.valueOf(newFlexedForm.getStatus()));
            statement.setString(6, String.valueOf(newFlexedForm.getComment()));
            statement.executeUpdate();
        } catch (SQLException e) {
            System.out.println(e);
        }
    }

    /**
     * Writes the same comment to the canonical form and to every flexed form linked to its key,
     * through two separate statements; under JDBC's default auto-commit the first update stays in
     * place if the second fails.
     */
    public void updateCanonicalFormComment(CanonicalForm form) {
        try {
            String query = new StringBuilder().append(
                    "UPDATE canonicalforms SET canonical_form_comment = " + "?")
                    .append(" WHERE ")
                    .append("canonical_form_key = ").append(form.getKey())
                    .toString();
            PreparedStatement statement = this.connection.prepareStatement(query);
            statement.setString(1, String.valueOf(form.getComment()));
            statement.executeUpdate();
            // Flexed forms are matched by canonical_form_key, so the form passed in must carry its
            // database key, not only its wording.
            String q2 = new StringBuilder().append(
                    "UPDATE flexedforms SET flexed_form_comment = " + "?")
                    .append(" WHERE ")
                    .append("canonical_form_key = ").append(form.getKey())
                    .toString();
            PreparedStatement statement2 = this.connection.prepareStatement(q2);
            statement2.setString(1, String.valueOf(form.getComment()));
            statement2.executeUpdate();
        } catch (SQLException e) {
            System.out.println(e);
        }
    }

    /**
     * The flexion row is deleted by type and category, which removes every flexion sharing that
     * pair, while its dependents are found through getKey(), so the object must carry both the
     * right type/category and the right key.
     */
    public void removeFlexion(Flexion flexion) {
        try {
            String query = new StringBuilder().append(
                    "DELETE FROM flexions WHERE ").append("flexion_type = ")
                    .append("?").append(" AND ")
                    .append("flexion_category = ").append(
                    "?").toString();
            PreparedStatement statement = this.connection.prepareStatement(query);
            statement.setString(1, String.valueOf(flexion.getType()));
            statement.setString(2, String.valueOf(flexion.getCategory()));
            statement.executeUpdate();
            // The dependent canonical keys are collected before the canonical rows are deleted,
            // because once those rows are gone the SELECT could no longer find them and their
            // flexed forms would stay behind.
            Vector<Integer> canonicalFormKeysToDelete = new Vector<Integer>();
            String retrieveQuery = "SELECT canonical_form_key 'result' "
                    + "FROM canonicalforms WHERE " + "flexion_key = "
                    + flexion.getKey();
            ResultSet resultSet = this.getStatement().executeQuery(
                    retrieveQuery);
            while (resultSet.next()) {
                canonicalFormKeysToDelete.add(new Integer(resultSet
                        .getInt("result")));
            }
            resultSet.close();
            // On supprime ensuite les canoniques :
            String deleteCanonicalFormsQuery = "DELETE FROM "
                    + "canonicalforms WHERE " + "flexion_key = "
                    + flexion.getKey();
            // Deletes every canonical form pointing at this flexion key in one statement.
            this.getStatement().executeUpdate(deleteCanonicalFormsQuery);
            // On supprime également les formes fléchies :
            for (int i = 0; i < canonicalFormKeysToDelete.size(); i++) {
                // One DELETE per collected canonical key removes the flexed forms that belonged to
                // the deleted canonical forms.
                String deleteFlexedFormsQuery = "DELETE FROM "
                        + "flexedforms WHERE canonical_form_key = "
                        + canonicalFormKeysToDelete.get(i).intValue();
                this.getStatement().executeUpdate(deleteFlexedFormsQuery);
            }
        } catch (SQLException e) {
            System.out.println(e);
        }
    }

    /**
     * The canonical row is matched by wording and flexion key, but its flexed forms by getKey(),
     * so the object needs all three set consistently; with a wrong key the canonical row goes
     * while its flexed forms remain.
     */
    public void removeCanonicalForm(CanonicalForm canonicalForm) {
        try {
            String query = new StringBuilder().append(
                    "DELETE FROM canonicalforms WHERE "
                            + "canonical_form_wording = ").append("?").append(
                            " AND ").append("flexion_key = ").append(
                            canonicalForm.getFlexionKey()).toString();
            PreparedStatement statement = this.connection.prepareStatement(query);
            statement.setString(1, String.valueOf(canonicalForm.getLemma()));
            statement.executeUpdate();
            String flexedQuery = "DELETE FROM flexedforms WHERE "
                    + "canonical_form_key = " + canonicalForm.getKey();
            this.getStatement().executeUpdate(flexedQuery);
        } catch (SQLException e) {
            System.out.println(e);
        }
    }

    /**
     * Deletes the single row with this key; an unknown key deletes nothing and raises no error.
     */
    public void removeFlexedForm(FlexedForm flexedForm) {
        try {
            String query = "DELETE FROM flexedforms WHERE flexed_form_key = " + flexedForm.getKey();
            this.getStatement().executeUpdate(query);
        } catch (SQLException e) {
            System.out.println(e);
        }
    }

    /**
     * Removes the forms one by one in list order; each element is cast to CanonicalForm, so an
     * element of another type throws ClassCastException and stops the loop, leaving the earlier
     * removals done.
     */
    public void removeCanonicalForms(Vector canonicalForms) {
        for (int i = 0; i < canonicalForms.size(); i++) {
            CanonicalForm canonicalForm = (CanonicalForm) canonicalForms
                    .get(i);
            this.removeCanonicalForm(canonicalForm);
        }
    }
}
