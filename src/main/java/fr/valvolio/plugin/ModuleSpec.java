/*
 * Describes one plugin module: the constructor reads module.interface, module.class and
 * module.name from the manifest properties, then resolveClass adds the jar URL to a class loader
 * shared by every spec, loads both classes and creates the module object. Getters hand out the
 * loaded classes, the instance and the name, and getMenu asks the instance for its menu or warns
 * the user when it was not created. Equality compares toString forms, which ModuleScanner relies
 * on when removing specs.
 */
package fr.valvolio.plugin;

import fr.valvolio.likes.proglikes.Global;
import fr.valvolio.util.Util;

import java.net.URL;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JOptionPane;

public class ModuleSpec
{
   private static boolean debug = false;
   /**
    * Static, so every spec adds its jar URL to this one loader, and URLs added by earlier specs
    * stay registered for later lookups.
    */
   private static ModuleClassLoader loader = new ModuleClassLoader();

   private Vector< URL > urls;
   private Class type;
   private Class moduleClass;
   private String name;

   // Class names of the module implementation and interface,
   // read from the module manifest.
   private String moduleName = null;
   private String moduleInterface = null;
   private String moduleLibs = null;

   private Object module;

   /**
    * Leaves name, both classes and the instance null; nothing is loaded.
    */
   public ModuleSpec()
   {
      urls = new Vector< URL >();
      if( debug ) System.out.println( "   " +
                      "<<<In ModuleSpec.ModuleSpec() (ConsTOR)>>>" );
   }

   public ModuleSpec( URL uRL, Properties properties )
   {
      if( debug ) System.out.println( "   " +
                     ">>>ENTERING ModuleSpec( URL uRL, Properties " +
                     "properties ) (CTOR)<<<" );
      urls = new Vector< URL >();
      urls.add( uRL );

      moduleInterface = properties.getProperty( "module.interface" );
      moduleName = properties.getProperty( "module.class" );
      name = properties.getProperty( "module.name" );

      // Must follow the urls.add above, since resolveClass registers every URL in urls with the
      // loader before looking up the classes.
      resolveClass( moduleName, moduleInterface );
      if( debug ) System.out.println( "   " +
                     "<<<EXITING ModuleSpec.ModuleSpec( URL url, " +
                     "Properties props ) (CTOR)>>>" );
   }

   public Class getClassInstance()
   {
      if( debug ) System.out.println( "   " +
                     ">>>IN ModuleSpec.getClassInstance()<<<" );
      return moduleClass;
   }

   public Object getObjectInstance()
   {
      if( debug ) System.out.println( "   " +
                     ">>>IN ModuleSpec.getObjectInstance()<<<" );
      return module;
   }

   public String getName()
   {
      return name;
   }

   private void resolveClass( String name, String interfaceString )
   {
      if( debug ) System.out.println( "   " +
                     ">>>ENTERING ModuleSpec.resolveClass()<<<" );
      URL url;
      for( int n = 0; n < urls.size(); n++ )
      {
         url =urls.get( n );
         loader.addURL( url );
      }
      // Both lookups go through the shared loader only after this spec's URL has been added.
      type = loader.loadClass( interfaceString );
      moduleClass = loader.loadClass( name );
      if( moduleClass != null )
      {
         try
         {
            // Class.newInstance needs an accessible no-argument constructor; when it fails the
            // exception is logged and module stays null, which getMenu later detects.
            module = moduleClass.newInstance();
         }
         catch( IllegalAccessException iae )
         {
            Util.handleException( this, iae, true );
            Util.printLog( "Error encountered when loading " + this.name + "plugin." +
                  " Illegal Access.", true );
         }
         catch( InstantiationException ie )
         {
            Util.handleException( this, ie, true );
            Util.printLog( "Error encountered when loading " + this.name + "plugin." +
                  " Could not instantiate necessary files.", true );
         }
      }
      if( debug ) System.out.println( "   " +
                     "<<<EXITING ModuleSpec.resolveClass()>>>" );
   }

   /**
    * ModuleSpec shows no toString override, so the comparison uses the default Object form, class
    * name plus hex hash code, ignoring case.
    */
   public boolean equals( Object obj )
   {
      if( debug ) System.out.println( "   " +
                     ">>>ENTERING ModuleSpec.equals( Object o )<<<" );
      if( obj instanceof ModuleSpec )
      {
         ModuleSpec spec =( ModuleSpec )obj;
         if( spec.toString().equalsIgnoreCase( toString() ) )
         {
            if( debug ) System.out.println( "   " +
                           "<<<EXITING ModuleSpec.equals( Object o ) " +
                           "--RETURN TRUE-->>>" );
            return true;
         }
      }
      if( debug ) System.out.println( "   " +
                     "<<<EXITING ModuleSpec.equals( Object o ) " +
                     "--RETURN FALSE-->>>" );
      return false;
   }

   public Class getInterfaceType()
   {
      if( debug ) System.out.println( "   " +
                     ">>>IN ModuleSpec.getInterfaceType()<<<" );
      return type;
   }

   /**
    * Shows a dialog over the main frame and returns null when no instance was created.
    */
   public ModuleMenu getMenu()
   {
      if( module == null )
      {
         //  Warn the user when the module could not be loaded
         JOptionPane.showMessageDialog( Global.likesMainFrame,"one plugin is not wellformed please fin another version it!",
                                        "warning window ", JOptionPane.INFORMATION_MESSAGE );
         return null;
      }
      // module.class must name a class implementing ModuleInterface, otherwise this cast throws
      // ClassCastException.
      return( ( ModuleInterface )module ).getMenu();
   }

   public static void debug( boolean onOff )
   {
      debug = onOff;
      if( onOff == true )
         System.out.println( "!!!>turning DEBUG option ON in ModuleSpec<!!!" );
      else
         System.out.println( "!!!<turning DEBUG option OFF in ModuleSpec>!!!" );
   }
}
