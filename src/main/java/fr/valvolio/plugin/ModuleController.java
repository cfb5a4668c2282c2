package fr.valvolio.plugin;

import fr.valvolio.likes.proglikes.Global;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
* This class allows access to loaded modules
* *
*/
public class ModuleController
{
    ////////////////////////////////////////////////////
    // data members
    ////////////////////////////////////////////////////
    private static boolean debug = false;

    protected ModuleScanner scanner;
	protected ModuleRegistry registry;
	/**
	 * Built eagerly when the class initialises, so one scanner and one registry are shared by
	 * every caller of getSingleton.
	 */
	private static final ModuleController ctrl = new ModuleController();


	////////////////////////////////////////////////////
    // methods
    ////////////////////////////////////////////////////
	/**
	* * Accessor     : private ModuleController Constructor
	* * Return       :
	* * Type         :
	* * Description  : Hides constructor. To obtain instance of ModuleController
	use ModuleController.getSingleton becuase this Singleton.
    */
    private ModuleController()
	{
		scanner = new ModuleScanner();
		registry = new ModuleRegistry();
	}

    /**
    * * Accessor     : public Module Controller  getSingleton
    * * Return       : returns a singleton of this class
    * * Type         : Module Controller
    * * Description  :
    */
    public static ModuleController getSingleton()
    {
        if (debug)System.out.println("   >>>IN ModuleController.getSingleton()<<<");
        return ctrl;
    }

    /**
    * * Accessor     : public void loadModules
    * * Return       :
    * * Type         : void
    * * Description  : Loads instances of the modules found on the path passed
     *               in.
    */
    public void loadModules(File path) throws IOException
    {
        if (debug)System.out.println("   >>>ENTERING "+
        "ModuleController.loadModule( File path )<<<"+path);
        // Printed on every call, whatever the debug flag says.
        System.out.println("   >>>ENTERING "+
        "ModuleController.loadModule( File path )<<<"+path);

        //load the module Specs found in the directory
        scanner.scan(path);
        
        //add the valid loaded modules to the registry
        register(scanner.getModuleSpecs());

        //remove the invalid modules from the directory
        scanner.removeInvalidModules(registry.getInvalidModules());

        if (debug)System.out.println("   <<<EXITING ModuleController.loadModule( File path "+
        ")>>>");
    } // end ModuleController.loadModule( File path )

    /**
    * * Accessor     : public void loadModules
    * * Return       :
    * * Type         : void
    * * Description  : Loads instances of the modules found on the path passed
     *               in.
    */
    public void loadModules(File[] paths) throws IOException
    {
        if (debug)System.out.println("   >>>ENTERING "+
        "ModuleController.loadModule( File[] paths )<<<");
        //load the module Specs found in the directory
        scanner.scan(paths);

        //add the valid loaded modules to the registry
        register(scanner.getModuleSpecs());

        //remove the invalid modules from the directory
        scanner.removeInvalidModules(registry.getInvalidModules());

        if (debug)System.out.println("   <<<EXITING ModuleController.loadModule( File[] paths"+
        ")>>>");
    } // end ModuleController.loadModule( File[] paths )

    /**
    * * Accessor     : public List  getModuleMenus
    * * Return       :
    * * Type         : List
    * * Description  : gets a reference to the all the list of all loaded
     *               modules' menus
    */
    public Vector<ModuleMenu>  getModuleMenus()
    {
        // A null entry shows a modal warning over the main frame and is skipped, so the returned
        // vector can be shorter than the module list.
        List list = registry.getAllModules();
        Vector<ModuleMenu> menuList = new Vector<ModuleMenu>();

        for (int i=0; i< list.size();i++){
            ModuleSpec module = (ModuleSpec)list.get(i);
            if (module==null)JOptionPane.showMessageDialog(
            Global.likesMainFrame,
            "one plugin is not well formed please fin another version it!",
            "warning window ",JOptionPane.INFORMATION_MESSAGE
            );
            else {
                // null for a module that could not be loaded: getMenu has warned, it is skipped
                ModuleMenu menu = module.getMenu();
                if (menu != null) menuList.add(menu);
            }
        }
        return menuList;
    } // end  ModuleController.getModuleMenus()


    /**
    * * Accessor     : public void  register
    * * Return       :
    * * Type         : void
    * * Description  : register all the modules existing in specs to registry list
                       All registered modules are now Loaded.
    */
    public void register(ModuleSpec[] specs)
    {
        if (debug)System.out.println("   >>>ENTERING "+
        "ModuleController.register( ModuleSpec[] specs )<<<");
        // Specs are registered in array order, which is also the order getObjectInstance later
        // tries them within one type; a null array throws NullPointerException.
        for (int i=0; i< specs.length; i++) register(specs[i]);
        if (debug)System.out.println("   <<<EXITING "+
        "ModuleController.register( ModuleSpec[] specs )>>>");
    } // end ModuleController.register( ModuleSpec[] specs )

    /**
    * * Accessor     : public void register
    * * Return       :
    * * Type         : void
    * * Description  : adds a newly documented module to the registry
    */
    public void register(ModuleSpec spec)
    {
        if (debug)System.out.println("   >>>ENTERING "+
        "ModuleController.register( ModuleSpec spec )<<<");
        // A spec whose instance is null is still registered under its type; the registry also
        // records it as invalid.
        registry.registerModule(spec);
        if (debug)System.out.println("   <<<EXITING "+
        "ModuleController.register( ModuleSpec spec )<<<");
    } // end ModuleController.register( ModuleSpec spec )

    /**
    * * Accessor     : public Class   getClassInstance
    * * Return       :
    * * Type         : Class
    * * Description  : obtains the class of the instance of type that handles key
    */
    public Class getClassInstance(Class type, Object key)
    {
        if (debug)System.out.println("   >>>IN ModuleController.getClassInstance( Class"+
        " type, Object key )<<<");
        // getObjectInstance returns null when no module handles key, and then this line throws
        // NullPointerException, so call it only for keys some module handles.
        return getObjectInstance(type, key).getClass() ;
    } // end ModuleController.     getClassInstance( Class type, Object key )

    /**
    * * Accessor     : public Object  getObjectInstance
    * * Return       : Object
    * * Type         : void
    * * Description  : obtains the object of an instance of type that handles key
    */
    public Object getObjectInstance(Class type, Object key)
    {
        if (debug) {
            System.out.println("   >>>ENTERING "+
            "ModuleController.getObjectInstance( Class type, Object key )<<<");
            System.out.println( type.toString() );
        }

        // obtain all the modules of a certain type
        List types = registry.getModulesForType(type);

        /* obtain an instance of the types of modules that handles key and return
           it, otherwise return null
         */
        for (int i=0; i< types.size(); i++)
        {
            // Each registered instance must implement ModuleInterface for this cast to succeed.
            // Modules are tried in registration order and the first whose handles(key) is true
            // wins.
            ModuleInterface module = (ModuleInterface)
            ((ModuleSpec)types.get(i)).getObjectInstance();

            if (module.handles(key))
            {
                if (debug) {
                    System.out.println("   <<<EXITING "+
                    "ModuleController.getObjectInstance( Class type, Object key ) "+
                    "--RETURN MODULE-->>>");
                    System.out.print( module );
                }
                return module;
            }
        } // end for
        if (debug)System.out.println("   <<<EXITING "+
        "ModuleController.getObjectInstance( Class type, Object key ) --RETURN "+
        "NULL-->>>");
        return null;
    } // end ModuleController.getObjectInstance( Class type, Object key )

    /**
    * * Accessor     : public ArrayList List  getModuleList
    * * Return       :
    * * Type         : ArrayList List
    * * Description  : obtains a List of the names of all modules of a certain type
    */
    public ArrayList<String> getModulesList(Class type)
    {
        if (debug)
            System.out.println("   >>>ENTERING ModuleController.getModulesList( Class type"+
            ")<<<");

        List moduleSpecList;

        //obtain all the modules of a certain type
        moduleSpecList = registry.getModulesForType(type);

        // Sized for every spec, but null entries are skipped, so the list may end up shorter.
        ArrayList<String> nameList = new ArrayList<String>( moduleSpecList.size() );

        /* build the nameList from moduleSpecList
         */
        for (int i=0; i< moduleSpecList.size(); i++)
        {
            if (moduleSpecList.get(i)!= null)
              nameList.add( ((ModuleSpec)moduleSpecList.get(i)).getName() );
        } // end for
        if (debug)System.out.println("   <<<EXITING ModuleController.getModuleList( "+
        "Class type )>>>");
        return nameList;
    } // end ModuleController.getModulesList( Class type )

    /**
    * * Accessor     : public ArrayList List  getModulesList
    * * Return       : ArrayList
    * * Type         : void
    * * Description  : obtains a list of the names of all registered modules
    */
    public ArrayList<String> getModulesList()
    {
        if (debug)
            System.out.println("   >>>ENTERING "+
            "ModuleController.getModulesList()<<<");

         // A fresh list each call; across types its order follows HashMap iteration, so it is not
         // overall registration order.
         List moduleSpecList = registry.getAllModules();

        ArrayList<String> nameList = new ArrayList<String>(moduleSpecList.size()  );

        /* build the nameList from moduleSpecList
         */
        for (int i=0; i< moduleSpecList.size(); i++)
        {
            if (moduleSpecList.get(i)!= null)
              nameList.add( ((ModuleSpec)moduleSpecList.get(i)).getName() );
        } // end for
        if (debug)System.out.println("   <<<EXITING ModuleController.getModulesList()>>>");
        return nameList;
    } // end ModuleController.getModulesList()

    /**
    * * Accessor     : public static void debug
	* * Return       :
	* * Type         : void
    */
    public static void debug(boolean b) {
        // A line is printed on every call, whether debug is being turned on or off.
        ModuleController.debug = b;
        if (debug)System.out.println("!!!>turning DEBUG option ON in "+
        "ModuleController<!!!");
        else System.out.println("!!!<turning DEBUG option OFF in "+
        "ModuleController>!!!");
    }

} // end ModuleController
