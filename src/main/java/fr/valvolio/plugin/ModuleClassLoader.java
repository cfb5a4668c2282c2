package fr.valvolio.plugin;

import fr.valvolio.util.Util;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.net.URLClassLoader;

/**
* This class knows where the plugin is and has ability
* to load the plugin-likes classes quickly.
*/

public class ModuleClassLoader extends URLClassLoader
{

        /**
         * Shared by every instance of this loader; set through debug(boolean).
         */
        private static boolean debug = false;
    ////////////////////////////////////////////////////
    // methods
    ////////////////////////////////////////////////////
    /**
    * * Accessor     : public void    Constructor
	* * Return       :
	* * Type         :
    */
    public ModuleClassLoader()
    {
        // starts with an empty search path
        super( new URL[0] );

        //  below to work in jar dir
        URI loaderLocation = new File("fr"+File.separator+"liia"+File.separator+"plugin").toURI();

        // Tell classLoader where the classes it loads are located
        try
        {
            // The path is relative, so it resolves against the working directory when the loader
            // is built. File.toURI adds the trailing slash that URLClassLoader needs to treat a
            // URL as a directory only if that directory exists at this moment; without the slash
            // the URL is read as a jar.
            addURL(loaderLocation.toURL());
        }
        catch (MalformedURLException me)
        {
            Util.handleException(me,true);
        }
        if (debug)System.out.println("   >>>IN ModuleClassLoader.ModuleClassLoader()<<<");
    } // end ModuleClassLoader.constructor()

    /**
    * * Accessor     : public void    addURL
	* * Return       :
	* * Type         : void
	* * Description  : Adds a directory to the path the class loader searches for classes
    */
    public void addURL( URL url )
    {
        super.addURL(url);
        if (debug)System.out.println("   >>>IN ModuleClassLoader.addURL( URL url )<<<");
    } // end ModuleClassLoader.addURL( URL url )

    /**
    * * Accessor     : public Class   loadClass
	* * Return       :
	* * Type         : Class
	* * Description  : Loads a class where once the class is loaded a module can be then registred
    */
    public Class loadClass( String name )
    {
        try
        {
            if (debug) {
                System.out.println("   >>>IN ModuleClassLoader.loadClass( String name )<<<");
                System.out.println( " Class being loaded: " + name );
            }
            // The two-argument form keeps the inherited parent-first lookup, and true links the
            // class before it is returned.
            return super.loadClass(name, true);
        }
        catch (ClassNotFoundException e)
        {
            Util.handleException(this,e,true);
        }
        catch (NoClassDefFoundError e)
        {
            Util.handleException(this,e,true);
        }
        // Callers get null, not an exception, when the class is missing or cannot be defined, so
        // every result must be checked.
        return null; // case of handling exceptions and unable to recover
    } // end ModuleClassLoader.loadClass( String name )

    /**
    * * Accessor     : public static void debug
	* * Return       :
	* * Type         : void
    */
    public static void debug(boolean b) {
        // A line is printed on every call, whether debug is being turned on or off.
        ModuleClassLoader.debug = b;
        if (debug)System.out.println("!!!>turning DEBUG option ON in "+
        "ModuleClassLoader<!!!");
        else System.out.println("!!!<turning DEBUG option OFF in "+
        "ModuleClassLoader>!!!");
    }

} // end ModuleClassLoader
