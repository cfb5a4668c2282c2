/*
 * Plugs an annotation window into the host's module system. It answers only the query string
 * "Annotate", in any case, and offers a one-entry menu under "root". On init it opens MainUI,
 * seeded with the corpus's random text set when args[1] is given.
 */
package annotation;

import fr.valvolio.likes.proglikes.Corpus;
import fr.valvolio.plugin.ModuleInterface;
import fr.valvolio.plugin.ModuleMenu;
import fr.valvolio.util.RandomSetOfTexts;

public class AnnotationPlugin implements ModuleInterface { 
    
    public AnnotationPlugin() {
        
    }

    public boolean handles(Object query) {
	if ( query instanceof String && 
	     ((query.toString()).equalsIgnoreCase("Annotate")) )
	    return true;
	return false;
    }
    
    
    public Object init(Object[] args) {
	// args needs at least two entries, and a non-null args[1] is cast to Corpus without a type
	// check.
	if (args[1] != null)
	    {
		Corpus cp = (Corpus) args[1];
		RandomSetOfTexts rsot = cp.getRandomSetOfTexts();
		System.out.println(" rsot de corpus="+rsot);
		new MainUI(rsot);
	    }
	else
	    {
		new MainUI();
	    }
	return null;
    }
    
    public ModuleMenu getMenu() {
        ModuleMenu modMenu = new ModuleMenu("root");
        modMenu.addSubMenu("Annotate", "root", 0);
        return modMenu;
    }      
}
