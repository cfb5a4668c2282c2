/*
 * Reads key=value lines from LikesDictionarySettings.conf in the working directory and uses them
 * to stop, create and start a MySQLServer. Each getter reopens the file and scans it from the top.
 * It returns the value of the first line whose key matches, or an empty string or false when the
 * key or the file is absent. The launch methods call stop on any server passed in before building
 * a new one, then pause for a fixed time. They return the server reference to pass back in on the
 * next call.
 */
package fr.valvolio.likes.proglikes;

import fr.valvolio.dicomanager.concepts.MySQLServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;

public class MySQLSettings {

    public static final String DICTIONARY_SETTINGS_FILE =
        "LikesDictionarySettings.conf";
    
    /**
     * Fixed delay after start(), used in place of checking that the server has come up.
     */
    public static final int MYSQLSERVER_WAITING_TIME = 2000; // in milliseconds
    
    /**
     * The directories come from getSQLDirectory and getSQLDataDirectory, which each read the file
     * separately, so a missing key hands an empty path to MySQLServer. Every exception, including
     * an interrupted sleep, is swallowed. If one occurs before the new server is assigned, the
     * caller gets back the argument after stop was called on it.
     */
    public static MySQLServer launchMySQLServer(MySQLServer mysqlServer) {
        
        try {
            if(mysqlServer!=null)
                mysqlServer.stop();
        
            File dictionarySettings = new File(DICTIONARY_SETTINGS_FILE);
            String csMySQLDirectory = "";
            String csMySQLDataDirectory = "";
            String sqlDirectory = MySQLSettings.getSQLDirectory();
            String sqlDataDirectory = MySQLSettings.getSQLDataDirectory();
            mysqlServer = new MySQLServer(new File(sqlDirectory));
            mysqlServer.start(new File(sqlDataDirectory));
            // waiting for mysql server to be launched
            Thread.sleep(MYSQLSERVER_WAITING_TIME);
        } catch (Exception e){}
        return mysqlServer;
    }
    
    /**
     * Relaunches only when LaunchWhenStart is read as true; otherwise the given server, possibly
     * null, is returned untouched.
     */
    public static MySQLServer autoLaunchMySQLServer(MySQLServer mysqlServer) {
        if (autoLaunch())
            mysqlServer = launchMySQLServer(mysqlServer);
        return mysqlServer;
    }
    
    /**
     * Same stop, start and wait sequence as the file-driven overload, but with caller-supplied
     * directories, so the settings file is not read.
     */
    public static MySQLServer launchMySQLServer(MySQLServer mysqlServer,
                                                String sqlDirectory,
                                                String sqlDataDirectory) {
        
        try {
            if(mysqlServer!=null)
                mysqlServer.stop();
            mysqlServer = new MySQLServer(new File(sqlDirectory));
            mysqlServer.start(new File(sqlDataDirectory));
            // waiting for mysql server to be launched
            Thread.sleep(MYSQLSERVER_WAITING_TIME);
        } catch (Exception e){}
        return mysqlServer;
    }
    
    public static String getSQLDirectory() {
        BufferedReader inF;
        String line = "", sqlDirectory="";
        StringTokenizer st; 
        String key, value;
        File dictionarySettings;
        try {
            dictionarySettings = new File(DICTIONARY_SETTINGS_FILE);
            inF = new BufferedReader(new FileReader(dictionarySettings));
            while ((line = inF.readLine()) != null) {
                // Splitting on '=' without returning delimiters: 'MySQLDirectory=C:/mysql' gives
                // key 'MySQLDirectory' and value 'C:/mysql', and 'a=b=c' keeps only 'b'. Spaces
                // are not trimmed, so 'MySQLDirectory = x' does not match.
                st = new StringTokenizer(line, "=", false);
                key = (st.hasMoreTokens())?st.nextToken():"";
                value = (st.hasMoreTokens())?st.nextToken():"";
                
                if (key.equals("MySQLDirectory")) {
                    sqlDirectory = value;
                    // Breaking at the first match means that a repeated key keeps its earliest
                    // value.
                    break;
                }
            }
            inF.close();
            return sqlDirectory;
        } catch(IOException ioe){}
        return sqlDirectory;
    }
    
    public static String getSQLDataDirectory() {
        BufferedReader inF;
        String line = "", sqlDataDirectory="";
        StringTokenizer st; 
        String key, value;
        File dictionarySettings;
        try {
            dictionarySettings = new File(DICTIONARY_SETTINGS_FILE);
            inF = new BufferedReader(new FileReader(dictionarySettings));
            while ((line = inF.readLine()) != null) {
                st = new StringTokenizer(line, "=", false);
                key = (st.hasMoreTokens())?st.nextToken():"";
                value = (st.hasMoreTokens())?st.nextToken():"";
                
                if (key.equals("MySQLDataDirectory")) {
                    sqlDataDirectory = value;
                    break;
                }
            }
            inF.close();
            return sqlDataDirectory;
        } catch(IOException ioe){}
        return sqlDataDirectory;
    }
    
    public static String getDictionaryName() {
        BufferedReader inF;
        String line = "";
        StringTokenizer st; 
        String key, value;
        File dictionarySettings;
        String dictionaryName = "";
        try {
            dictionarySettings = new File(DICTIONARY_SETTINGS_FILE);
            inF = new BufferedReader(new FileReader(dictionarySettings));
            while ((line = inF.readLine()) != null) {
                st = new StringTokenizer(line, "=", false);
                key = (st.hasMoreTokens())?st.nextToken():"";
                value = (st.hasMoreTokens())?st.nextToken():"";
                
                if (key.equals("DictionaryName")) {
                    dictionaryName = value;
                    break;
                }
            }
            inF.close();
            return dictionaryName;
        } catch(IOException ioe){}
        return dictionaryName;
    }
    
    public static boolean autoLaunch() {
        BufferedReader inF;
        String line = "";
        StringTokenizer st; 
        String key, value;
        File dictionarySettings;
        boolean launch = false;
        try {
            dictionarySettings = new File(DICTIONARY_SETTINGS_FILE);
            inF = new BufferedReader(new FileReader(dictionarySettings));
            while ((line = inF.readLine()) != null) {
                st = new StringTokenizer(line, "=", false);
                key = (st.hasMoreTokens())?st.nextToken():"";
                value = (st.hasMoreTokens())?st.nextToken():"";
                
                // Any value other than the exact text 'true', such as 'TRUE' or 'yes', leaves auto
                // launch off.
                if (key.equals("LaunchWhenStart")) {
                    launch = value.equals("true");
                    break;
                }
            }
            inF.close();
            return launch;
        } catch(Exception e){
            return launch;
        }
    }
    
}
