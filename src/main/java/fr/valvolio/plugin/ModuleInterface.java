package fr.valvolio.plugin;

/**
 * ModuleController casts each registered instance to this type and calls handles(key) to choose
 * the first module that accepts a key, so every loadable module must implement it.
 */
public interface ModuleInterface {
    /**
    * * Accessor     : public boolean   handles
    * * Return       : boolean
	* * Type         :
	* * Description  : obtains boolean if current module if it can
	* operate on specified object
    */
    public boolean handles(Object obj);

    /**
    * * Accessor     : public Object    init
    * * Return       : obj
	* * Type         : Object
	* * Description  : obtains a reference to the object (maybe clone of object)
	* contained in this module
    */
	public Object init(Object[] args);
	
	/**
    * * Accessor     : public ModuleMenu    getMenu
    * * Return       : ModuleMenu
	* * Type         : ModuleMenu
	* * Description  : gets the menu of this module
    */
	public ModuleMenu getMenu();
} // end ModuleInterface
