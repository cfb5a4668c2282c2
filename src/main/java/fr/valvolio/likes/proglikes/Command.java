/*
 * Base for console commands: a subclass implements execute, reads its argument vector through the
 * helpers and writes through an Output that targets either the console or a file. The output field
 * starts null, so one of the setOuput overloads must run before any print, append or message call.
 * Each setOuput closes a previous file output before replacing it. Commands order by name ignoring
 * case, and cloneCommand gives a shallow copy that shares the argument vector, console and output.
 */
package fr.valvolio.likes.proglikes;

import fr.valvolio.likes.windows.ConsoleFrame;
import fr.valvolio.util.Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;

/**
 * This class defines a common interface for LIKES commands:
 * each command must be a sub-class overriding the
 * method execute()
 */

public abstract class Command implements Comparable, Cloneable {

    /** Name of the command */

    public String command;

    /** List of arguments of the command */
    protected Vector<String> args = new Vector<String>();

    /** Attributes necessary for handling errors, messages
	etc.
    */

    protected SimpleAttributeSet errorAttribute = CommandInterpreter.errorAttribute;
    /**
     * Both attribute sets are read from CommandInterpreter's static fields when each command
     * object is built.
     */
    protected SimpleAttributeSet systemAttribute = CommandInterpreter.systemAttribute;

    /** descriptive or help text */
    protected String help;

    /**
     * Valid parameters for this command
     */
    protected String [] parameters;

    /**
     * reference to the console
     */
    public ConsoleFrame console;

    /**
     * Specifies the command' output
     */
    protected Output output;


    /**
     * Method which is executed for the command
     */
    public abstract void execute();


    public String getHelp() {
	return help;
    }

    public String getCommand() {
	return command;
    }

    public void setArguments(Vector<String> args) {
	this.args = args;
    }

    public void setConsole(ConsoleFrame console) {
	this.console = console;
    }

    public Output getOutput() {
	return output;
    }

    public ConsoleFrame getConsole() {
	return console;
    }

    public String getArgumentAt(int i) {
	return args.get(i);
    }

    public int getNbArguments() {
	return args.size();
    }

    /**
     * Names match ignoring case; parameters must be set by the subclass, or the loop throws
     * NullPointerException.
     */
    public boolean isValidParameter(String parameter) {
	for (int i = 0; i < parameters.length; i++) {
	    if (parameters[i].compareToIgnoreCase(parameter) == 0)
		return true;
	}
	return false;
    }

    public boolean hasArgument(String arg) {
        return (args.contains(arg));
    }

    /**
     * Collects the arguments after position index up to the next valid parameter name, or up to
     * the end. Example: args ["-in","a","b","-out","c"] with parameters {"-in","-out"} and index 0
     * stops at 3 and gives ["a","b"]; index 3 runs to 5 and gives ["c"].
     */
    protected Vector<String> getArgsForParameterAt(int index) {
        Vector<String> result = new Vector<String>();
	int nextParameterIndex = index + 1;
	while (nextParameterIndex < getNbArguments() && !isValidParameter(getArgumentAt(nextParameterIndex)))
	    nextParameterIndex = nextParameterIndex + 1;
	// Copying the subList view into a new Vector keeps the result independent of later changes to
	// args.
	result = new Vector<String>(args.subList(index + 1, nextParameterIndex));
	return result;
    }

    public void setOutput(ConsoleFrame console) {
    }

    public String toAsciiString() {
	return command;
    }

    /**
     * Casts and delegates to the case-insensitive name comparison; a non-Command argument throws
     * ClassCastException.
     */
    public int compareTo(Object c) {
	return this.compareTo(((Command)c).getCommand());
    }

    public void printHelp(AttributeSet attributes) {
	print(help, attributes);
    }

    public void append(String text, AttributeSet attributes) {
	output.print(text, attributes);
    }

    public void append(String text) {
	append(text, null);
    }


    public void print(String text, AttributeSet attributes) {
	// Each print starts on a new line, whereas append writes the text as it is.
	output.print("\n" + text, attributes);
    }

    public void errorMessage(String text) {
	print(text, errorAttribute);
    }

        /**
         * The error text comes first, then the help text in the system style.
         */
        public void errorMessageAndHelp(String text) {
	print(text, errorAttribute);
	printHelp(systemAttribute);
    }

    public void systemMessage(String text) {
        print(text, systemAttribute);
    }

    public void print(String text) {
	print(text, null);
    }

    public int compareTo(String commandP) {
	return command.compareToIgnoreCase(commandP);
    }

    protected Object clone() throws CloneNotSupportedException {
	return super.clone();
    }

    /**
     * Command implements Cloneable, so Object.clone copies the fields shallowly; if cloning fails
     * anyway, the error is reported and null is returned.
     */
    public Command cloneCommand() {
        Command result = null;
	try {
	    result = (Command)clone();
	} catch (CloneNotSupportedException exception) {
	    Util.handleException(this, exception, true);
	}
	return result;
    }

    private abstract class Output {

	public abstract void print(String text, AttributeSet attributes);

    }

    private class ConsoleWriterOutput extends Output {

        private ConsoleFrame console;

	public ConsoleWriterOutput(ConsoleFrame consoleP) {
	    this.console = consoleP;
	}

	public void print(String text, AttributeSet attributes) {
	    console.append(text, attributes);
	}

    }

    /**
     * A relative name is placed under "corpora", the current corpus name when one is loaded, and
     * "Console", joined with Util.pathSeparator.
     */
    private class FileWriterOutput extends Output {

        private FileOutputStream fos;

	public FileWriterOutput(String name, boolean append) {
	    try {
		if (!(new File(name)).isAbsolute()) {
		    if (Global.corpus != null) {
			String consolePath = "corpora" + Util.pathSeparator + Global.corpus.getCorpusName()
			  + Util.pathSeparator + "Console";
			name = consolePath + Util.pathSeparator + name;
		    }
		    else
			name = "corpora" + Util.pathSeparator + "Console" + Util.pathSeparator + name;
		}
		File file = new File(name);
		// Missing parent directories are created so the stream can be opened.
		if (!file.getParentFile().exists())
		    file.getParentFile().mkdirs();
		fos = new FileOutputStream(file, append);
	    } catch (FileNotFoundException exception) {
		// On failure fos stays null; setOuput checks this and falls back to the console. The
		// message goes through the enclosing command's console.
		console.print("[ERROR] file not found or can't create file (" + exception + ")",
		  errorAttribute);
		Util.handleException(this, exception, true);
	    }
	}

	public void print(String text, AttributeSet attributes) {
	    try {
		// The attributes are ignored, and the text is encoded with the platform's default charset.
		fos.write(text.getBytes());
	    } catch (IOException exception) {
		console.print("[ERROR] writing data (" + exception + ")");
		Util.handleException(this, exception, true);
	    }
	}

	public void close() {
	    if (fos == null)
		return;
	    try {
		fos.close();
	    } catch (IOException exception) {
		Util.handleException(this, exception, true);
	    }
	}
    }

    /**
     * Only a file output is closed; a console output is left as it is.
     */
    void closeFileOutput() {
	if (output instanceof FileWriterOutput)
	    ((FileWriterOutput)output).close();
    }

    public void setOuput(String fileName, boolean append) {
	closeFileOutput();
	FileWriterOutput fileOutput = new FileWriterOutput(fileName, append);
	// A file that could not be opened leaves the command writing to the console instead.
	if (fileOutput.fos != null)
	    output = fileOutput;
	else
	    output = new ConsoleWriterOutput(console);
    }

    public void setOuput(ConsoleFrame console) {
	closeFileOutput();
	output = new ConsoleWriterOutput(console);
    }


    /**
     * Resolves a relative name the same way FileWriterOutput does, then returns "" after printing
     * an error if the file is missing or its type is unsupported, so callers must test for the
     * empty string.
     */
    String verifyFileName(String fileName) {
	File f = new File(fileName);
        String result = fileName;

	if(!(f.isAbsolute())) {
	  if(Global.corpus != null)
		result = "corpora" + Util.pathSeparator + Global.corpus.getCorpusName()
		  + Util.pathSeparator + "Console"+ Util.pathSeparator + result;
	  else
		result = "corpora" + Util.pathSeparator + "Console" + Util.pathSeparator + result;
	}

	if(!(new File(result)).exists()) {
	    print("verifyFileName: file "+result+" doesn't exist", errorAttribute);
	    return("");
	}

	if(!(Util.isFileTypeSupported(result))) {
	    print(result + " file type not supported", errorAttribute);
	    return("");
	}

	return(result);
    }


    /**
     * No path resolution happens here; the suffix is checked before existence, and either failure
     * prints an error and returns "".
     */
    String verifyExtensionFileName(String fileName, String extension) {

    if(!fileName.endsWith(extension)) {
        print(fileName+" file must be "+extension, errorAttribute);
        return("");
    }
    if(!(new File(fileName).exists())) {
        print("verifyTransdFileName: file "+fileName+" doesn't exist", errorAttribute);
        return("");
    }
    return(fileName);
    }
}
