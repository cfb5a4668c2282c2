package fr.valvolio.plugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
* *
 To obtain access to this registry use
* *  ModuleController.registry
* *  ModuleRegistry has a protected constructor to hinder creation
* *  of other registries
*/
public class ModuleRegistry
{
    ///////////////////////////////////////////////////////////////////
	// data members
	////////////////////////////////////////////////////////////////////
        private static boolean debug = false;
        /**
         * Keyed by each spec's interface type. Each list keeps its specs in registration order,
         * and nothing removes them.
         */
        private Map<Class, ArrayList<ModuleSpec>> map;
        /**
         * Grows across every registration and is never cleared here.
         */
        private ArrayList<ModuleSpec> invalids;


	////////////////////////////////////////////////////////////////////
	// methods
	////////////////////////////////////////////////////////////////////
    /**
	* * Accessor     : protected ModuleRegistry Constructor
	* * Return       :
	* * Type         :
	* * Description  : made protected to make illegal the creation of
	                 this class by user of ModuleManager
    */
    protected ModuleRegistry()
    {
        if (debug)System.out.println("   >>>In ModuleRegistry CONSTRUCTOR<<<");

        invalids = new ArrayList<ModuleSpec>();
        map = new HashMap<Class, ArrayList<ModuleSpec>>();
    }

    /**
    * * Accessor     : public void registerModule
    * * Return       : void
	* * Type         : ModuleSpec
	* * Description  : add a specification to the registry
    */
    public void registerModule(ModuleSpec spec)
    {
        if (debug)System.out.println("   >>>ENTERING ModuleRegistry.registerModule()<<<");
        ArrayList<ModuleSpec> types;

        // Invalid instance provided in ModuleSpec...
        if ( spec.getObjectInstance() == null )
        {
            // There is no else: an invalid spec is also added to its type's list below, so it
            // still shows up in getAllModules and getModulesForType.
            invalids.add(spec);
        }

        // If map contains key...
        if ( map.containsKey(spec.getInterfaceType()) )
        {
            if (debug)System.out.println("!!> IN ModuleRegistry: map.containsKey()=TRUE");
            types = map.get(spec.getInterfaceType());
            types.add(spec);
        }
        else
        { // map does not contain key...
            if (debug)System.out.println("!!> IN ModuleRegistry: map.containsKey()=FALSE");
            types = new ArrayList<ModuleSpec>();
            types.add(spec);
        } // end if
        // For an existing key this puts back the same list; for a new key it is what stores the
        // new list.
        map.put(spec.getInterfaceType(), types);
        if (debug)System.out.println("   <<<EXITING ModuleRegistry.registerModule()>>>");
    } // end ModuleRegistry.registerModule()

    /**
    * * Accessor     : public ArrayList  getModulesForType
    * * Return       : ArrayList
   	* * Type         : ModuleSpec
    * * Description  : return the list of all modules within registry of specified type
    */
    public ArrayList<ModuleSpec> getModulesForType(Class c){
        if (debug)System.out.println("   >>>IN ModuleRegistry.getModulesForType()<<<");
        // Returns null for a type with no registrations. Otherwise it returns the live list, not a
        // copy.
        return map.get(c);
    } // end ModuleRegistry.getModulesForType()

    /**
    * * Accessor     : public getInvalidModules
    * * Return       : ArrayList
    * * Type         : ModuleSpec
    * * Description  :  get a list of all the invalid modules instances
    */
    public ArrayList<ModuleSpec> getInvalidModules()
    {
        if (debug)
          System.out.println("   >>>IN ModuleRegistry.getInvalidModules()<<<");
        // The live list, not a copy: callers see later additions and can change it.
        return invalids;
    } // end ModuleRegistry.getInvalidModules()

    /**
    * * Accessor     : public static void debug
	* * Return       :
	* * Type         : void
    */
    public static void debug(boolean b) {
        // A line is printed on every call, whether debug is being turned on or off.
        ModuleRegistry.debug = b;
        if (debug)System.out.println("!!!>turning DEBUG option ON in "+
        "ModuleRegistry<!!!");
        else System.out.println("!!!<turning DEBUG option OFF in "+
        "ModuleRegistry>!!!");
    }

    /**
    * * Accessor     : public ArrayList  getAllModules
    * * Return       :
    * * Type         : ModuleSpec
    * * Description  : return the list of all registered modules of every type
    */
    public ArrayList<ModuleSpec> getAllModules(){
        if (debug)System.out.println("   >>>IN ModuleRegistry.getAllModules()<<<");

        ArrayList<ModuleSpec> list = new ArrayList<ModuleSpec>();
        ArrayList<ModuleSpec> temp;

        // Types come in HashMap order, which is unspecified; within one type, specs keep their
        // registration order.
        Iterator elems = map.keySet().iterator();

        while( elems.hasNext() )
        {
            temp = map.get( elems.next() );

            for (int i=0; i< temp.size(); i++)
            {
                list.add( temp.get(i) );
            }
        }

        return list;
    } // end ModuleRegistry.getAllModules()

}
