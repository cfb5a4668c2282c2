/*
 * Finds plugin modules: scan lists each given directory without descending into subfolders, keeps
 * regular files ending in ".jar" in any letter case, and asks readModuleManifest for the jar's
 * module manifest. Jars that have one become ModuleSpec objects, whose constructor already loads
 * and instantiates the module class, and are appended to moduleSpecList. Repeated scan calls
 * append to the same list. Callers take a snapshot with getModuleSpecs and drop failed specs with
 * removeInvalidModule or removeInvalidModules, which match through ModuleSpec.equals.
 */
package fr.valvolio.plugin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class ModuleScanner
{
   private static boolean debug = false;
   /**
    * Protected, so subclasses can read and change the collected specs directly; entries keep the
    * order in which jars were found.
    */
   protected ArrayList< ModuleSpec > moduleSpecList;

   public ModuleScanner()
   {
      moduleSpecList = new ArrayList< ModuleSpec >();
   }

   /**
    * An IOException from any jar stops the loop, and the specs found before it stay in the list.
    */
   public void scan( File[] paths ) throws IOException
   {
      if( debug ) System.out.println( "   " +
                     ">>>ENTERING ModuleScanner.scan( File[] paths )<<<" );
      for( int n = 0; n < paths.length; n++ )
      {
         scan( paths[ n ] );
      }
      if( debug ) System.out.println( "   " +
                     "<<<EXITING ModuleScanner.scan( File[] paths )>>>" );
   }

   public void scan( File path ) throws IOException
   {
      if( debug ) System.out.println( "   " +
                     ">>>ENTERING ModuleScanner.scan( File path )<<<" );
      if( debug ) System.out.println( "      " + "!!Path= " + path.toString() );
      // listFiles returns null when the path is not a directory or cannot be read, so nothing is
      // added; File does not guarantee the order of the entries.
      File[] jars = path.listFiles();
      File jar;
      Properties props;
      ModuleSpec spec;
      URL url;

      if( jars != null )
      {
         for( int n = 0; n < jars.length; n++ )
         {
            jar = jars[ n ];
            // Directories and files with other endings are skipped; "LIB.JAR" passes because the
            // name is lower-cased before the test.
            if( jar.isFile() && jar.getName().toLowerCase().endsWith( ".jar" ) )
            {
               props = readModuleManifest( jar );
               if( props != null )
               {
                  url = jar.toURI().toURL();
                  // Exceptions from instantiating the module are caught inside ModuleSpec, so a
                  // spec is added even when its module object is null.
                  spec = new ModuleSpec( url, props );
                  moduleSpecList.add( spec );
               }
            }
         }
      }
      if( debug ) System.out.println( "   " +
                     "<<<EXITING ModuleScanner.scan( File path )>>>" );
   }

   /**
    * Returns the manifest as properties, or null when the jar has no such entry; a jar that cannot
    * be opened or read throws IOException.
    */
   protected Properties readModuleManifest( File jar ) throws IOException
   {
      if( debug ) System.out.println( "   " +
                     ">>>ENTERING ModuleScanner.readModuleManifest()<<<" );
      JarFile jarFile = new JarFile( jar );
      try
      {
         JarEntry entry = findModuleEntry( jarFile, "meta-inf/module.mf" );
         if( entry == null )
         {
            if( debug ) System.out.println( "   " +
                           "<<<EXITING ModuleScanner.readModuleManifest() " +
                           "!!!return NULL!!!>>>" );
            return null;
         }

         InputStream input;
         input = jarFile.getInputStream( entry );
         Properties props;
         props = new Properties();
         // Properties.load reads key=value text; ModuleSpec looks up module.class,
         // module.interface and module.name.
         props.load( input );
         input.close();
         if( debug ) System.out.println( "   " +
                        "<<<EXITING ModuleScanner.readModuleManifest() " +
                        "!!!return PROPS!!!>>>" );
         return props;
      }
      finally
      {
         // Runs on the null return and on a failing load too, so the jar file is closed on each
         // path.
         jarFile.close();
      }
   }

   /**
    * Walks all entries because the name is matched ignoring case, so "META-INF/MODULE.MF" is found
    * as well; returns the first match or null.
    */
   protected JarEntry findModuleEntry( JarFile jarFile, String name )
   {
      if( debug ) System.out.println( "   " +
                     ">>>ENTERING ModuleScanner.findModuleEntry()<<<" );
      Enumeration enu;
      enu = jarFile.entries();
      JarEntry entry;
      while( enu.hasMoreElements() )
      {
         entry =( JarEntry )enu.nextElement();
         if( entry.getName().equalsIgnoreCase( name ) )
         {
            if( debug ) System.out.println( "   " +
                           "<<<EXITING Scanner.findModuleEntry() " +
                           "!!!return ENTRY!!!>>>" );
            return entry;
         }
      }
      if( debug ) System.out.println( "   " +
                     "<<<EXITING Scanner.findModuleEntry() " +
                     "!!!return NULL!!!>>>" );
      return null;
   }

   /**
    * Copies into a new array, so later removals do not change an array already handed out; an
    * empty list gives a zero-length array.
    */
   public ModuleSpec[] getModuleSpecs()
   {
      if( debug ) System.out.println( "   " +
                     ">>>ENTERING Scanner.getModuleSpecs()<<<" );
      int size = moduleSpecList.size();
      ModuleSpec spec;
      ModuleSpec[] specs = new ModuleSpec[ size ];
      for( int i = 0; i < size; i++ )
      {
         spec = moduleSpecList.get( i );
         specs[ i ] = spec;
      }
      if( debug ) System.out.println( "   " +
                     "<<<EXITING Scanner.getModuleSpecs()>>>" );
      return specs;
   }

   public void removeInvalidModule( ModuleSpec spec )
   {
      if( debug ) System.out.println( "   " +
                     ">>>IN ModuleScanner.removeInvalidModule( " +
                     "ModuleSpec spec )<<<" );
      // ArrayList.remove drops only the first element that ModuleSpec.equals accepts and does
      // nothing when none matches.
      moduleSpecList.remove( spec );
   }

   /**
    * Each element must be a ModuleSpec or the cast throws ClassCastException; specs that are not
    * in the list are ignored.
    */
   public void removeInvalidModules( List specs )
   {
      if( debug ) System.out.println( "   " +
                     ">>>ENTERING ModuleScanner.removeInvalidModules( List specs )<<<" );
      ModuleSpec spec;
      for( int i = 0; i < specs.size(); i++ )
      {
         spec =( ModuleSpec )specs.get( i );
         removeInvalidModule( spec );
      }
      if( debug ) System.out.println( "   " +
                     "<<<EXITING ModuleScanner.removeInvalidModules( List specs )>>>" );
   }

   /**
    * Static, so one call switches tracing for every scanner; it prints which way the flag was set.
    */
   public static void debug( boolean onOff )
   {
      debug = onOff;
      if( onOff == true )
         System.out.println( "!!!>turning DEBUG option ON in ModuleScanner<!!!" );
      else
         System.out.println( "!!!<turning DEBUG option OFF in ModuleScanner>!!!" );
   }
}
