/*
 * Locates the server executable under a given directory and runs it as a child process with a
 * chosen data directory. The Process from the last start call is kept so that stop can destroy it;
 * errors are printed, not thrown.
 */
package fr.valvolio.dicomanager.concepts;

import java.io.File;
import java.io.IOException;

public class MySQLServer
{
	private static final String MYSQLSERVER_EXECUTABLE_DIR = "bin";
	private static final String MYSQLSERVER_EXECUTABLE_NAME = "mysqld-nt.exe";

	private File mySQLServerExecutablePath;
	
	private Process MySQLServerPID;

	public MySQLServer(File serverPath)
	{
		// For a serverPath "C:\mysql" on Windows this gives "C:\mysql\bin\mysqld-nt.exe".
		mySQLServerExecutablePath = new File(serverPath.toString()+System.getProperty("file.separator")+MYSQLSERVER_EXECUTABLE_DIR+System.getProperty("file.separator")+MYSQLSERVER_EXECUTABLE_NAME);
		System.out.println("this.mySQLServerExecutablePath="+mySQLServerExecutablePath);
	}

	public File getMySQLServerExecutablePath()
	{
		return mySQLServerExecutablePath;
	}
	public boolean exists()
	{
		return mySQLServerExecutablePath.exists();
	}
	
	public void start()
	{
		try
		{
			Runtime runtime = Runtime.getRuntime();
			// The default data directory is ressources/dictionaries under the working directory.
			String dataDir = new String(System.getProperty("user.dir")+System.getProperty("file.separator")+"ressources"+System.getProperty("file.separator")+"dictionaries");
			// Arguments are passed separately so that paths may contain
			// spaces.
			MySQLServerPID = runtime.exec(new String[]{mySQLServerExecutablePath.toString(), "--standalone", "--datadir=" + dataDir.replace('\\' ,'/')});
		}
		catch(IOException exIO)
		{
			System.out.println(exIO);
		}
	}
	public void start(File dataDir)
	{
		try
		{
			Runtime runtime = Runtime.getRuntime();
			String path = dataDir.getAbsolutePath();
			MySQLServerPID = runtime.exec(new String[]{mySQLServerExecutablePath.toString(), "--standalone", "--datadir=" + path.replace('\\' ,'/')});
		}
		catch(IOException exIO)
		{
			System.out.println(exIO);
		}
	}

	public void stop()
	{
		try
		{
		    // Called before any start, MySQLServerPID is null and the resulting exception is
		    // caught and printed.
		    MySQLServerPID.destroy();
		}
		catch(Exception ex)
		{
			System.out.println(ex);
		}
	}
}
