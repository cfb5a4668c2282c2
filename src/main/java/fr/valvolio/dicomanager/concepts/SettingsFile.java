/*
 * Keeps three settings in dicomanager.prefs in the working directory, one per line in a fixed
 * order: the MySQL directory, the accents flag and the current dictionary name. The constructor
 * writes a file of defaults when none exists, then reads it. Each setter rewrites the whole file
 * at once, so the file always mirrors the fields.
 */
package fr.valvolio.dicomanager.concepts;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class SettingsFile
{
	private final static String SETTINGS_FILE_NAME = "dicomanager.prefs";
	private File settingsFilePath;
	
	private final static String MYSQLDIRECTORYPATH_MARKUP="MySQLDirectoryPath=";
	private File mySQLDirectoryPath=null;

	private final static String TAKEACCENTSINTOACCOUNT_MARKUP="TakeAccentsIntoAccount=";
	private boolean takeAccentsIntoAccount=false;

	private final static String CURRENTDICTIONARYNAME_MARKUP="CurrentDictionaryName=";
	private String currentDictionaryName=null;

	public SettingsFile()
	{
		settingsFilePath = new File(System.getProperty("user.dir")+System.getProperty("file.separator")+SETTINGS_FILE_NAME);
		if(!exists())
		{
			// Defaults are an empty path, false and an empty name, which reading turns back into
			// null, false and null.
			writeSettingsFile();
		}
		readSettingsFile();
	}

	public boolean exists()
	{
		return settingsFilePath.exists();
	}

	public void setMySQLDirectoryPath(File aMySQLDirectoryPath)
	{
		mySQLDirectoryPath = aMySQLDirectoryPath;
		writeSettingsFile();
	}
	public File getMySQLDirectoryPath()
	{
		return mySQLDirectoryPath;
	}
	public boolean existsMySQLPath()
	{
		// An unset path counts as missing.
		return (mySQLDirectoryPath!=null)?mySQLDirectoryPath.exists():false;
	}

	public void setTakeAccentsIntoAccount(boolean aTestAccentsValue)
	{
		takeAccentsIntoAccount = aTestAccentsValue;
		writeSettingsFile();
	}
	public boolean getTakeAccentsIntoAccount()
	{
		return takeAccentsIntoAccount;
	}

	public void setCurrentDictionaryName(String aCurrentDictionaryName)
	{
		currentDictionaryName = aCurrentDictionaryName;
		writeSettingsFile();
	}
	public String getCurrentDictionaryName()
	{
		return currentDictionaryName;
	}
	public boolean existsCurrentDictionary()
	{
		return currentDictionaryName!=null;
	}

	private void readSettingsFile()
	{
		BufferedReader buff = null;
		try
		{
			buff = new BufferedReader(new FileReader(settingsFilePath));

			// Lecture du repertoire de mysql
			String tmpLine = buff.readLine();
			// The marker is skipped by its length, not checked. A missing line makes readLine
			// return null, which is read as an empty value.
			String tmpString = (tmpLine!=null)?tmpLine.substring(MYSQLDIRECTORYPATH_MARKUP.length(),tmpLine.length()):"";
			if(!tmpString.equals(""))
			{
				mySQLDirectoryPath=new File(tmpString);
			}
			else
			{
				mySQLDirectoryPath=null;
			}

			// Lecture du testAccentsValue
			tmpLine = buff.readLine();
			// For "TakeAccentsIntoAccount=true", the 23-character marker is skipped, leaving
			// "true".
			tmpString = (tmpLine!=null)?tmpLine.substring(TAKEACCENTSINTOACCOUNT_MARKUP.length(),tmpLine.length()):"";
			if(!tmpString.equals(""))
			{
				// Boolean parsing yields true only for "true" in any letter case; any other text
				// gives false.
				takeAccentsIntoAccount=new Boolean(tmpString).booleanValue();
			}
			else
			{
				takeAccentsIntoAccount=false;
			}

			// Lecture du currentDictionaryName
			tmpLine = buff.readLine();
			tmpString = (tmpLine!=null)?tmpLine.substring(CURRENTDICTIONARYNAME_MARKUP.length(),tmpLine.length()):"";
			if(!tmpString.equals(""))
			{
				currentDictionaryName=new String(tmpString);
			}
			else
			{
				currentDictionaryName=null;
			}

			buff.close();
		}
		catch(FileNotFoundException exFNFO)
		{
			System.out.println(exFNFO);
		}
		catch(IOException exIO)
		{
			System.out.println(exIO);
		}
		finally
		{
			if(buff!=null)
			{
				try
				{
					buff.close();
				}
				catch(IOException exClose)
				{
					System.out.println(exClose);
				}
			}
		}
	}

	private void writeSettingsFile()
	{
		try
		{
			// FileWriter replaces the existing content, so all three lines are written every time.
			PrintWriter buff = new PrintWriter(new FileWriter(settingsFilePath));

			// Ecriture du chemin du repertoire de mysql
			if(mySQLDirectoryPath!=null)
			{
				buff.println(MYSQLDIRECTORYPATH_MARKUP+mySQLDirectoryPath.toString());
			}
			else
			{
				// The bare marker is read back as an empty value, which becomes null.
				buff.println(MYSQLDIRECTORYPATH_MARKUP);
			}

			// Ecriture du testAccentsValue
			buff.println(TAKEACCENTSINTOACCOUNT_MARKUP+new Boolean(takeAccentsIntoAccount).toString());

			// Ecriture du currentDictionaryName
			if(currentDictionaryName!=null)
			{
				buff.println(CURRENTDICTIONARYNAME_MARKUP+currentDictionaryName);
			}
			else
			{
				buff.println(CURRENTDICTIONARYNAME_MARKUP);
			}

			buff.close();
		}
		catch(IOException exIO)
		{
			// On failure the error is printed and the fields keep their new values even though the
			// file may not hold them.
			System.out.println(exIO);
		}
	}
}
