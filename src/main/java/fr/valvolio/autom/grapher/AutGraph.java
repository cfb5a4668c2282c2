/*
 * Holds a graph's list of boxes, its preferences and its drawing width and height. It can start
 * empty or be filled from a frame's graph zone. A static method compares two box lists position by
 * position.
 */
package fr.valvolio.autom.grapher;

import fr.valvolio.autom.grapher.gui.FrameForGraph;

import java.util.Vector;

public class AutGraph{
	public Vector boxes;
	public Preferences autGraphPreferences =new Preferences();
	public int width ;
	public int height;
	
	public AutGraph(){
		
	
		boxes=new Vector();
	
		
	}
	
	public AutGraph(FrameForGraph FF)
	{
		// Assigns the zone's own vector rather than a copy, so boxes added later through addBox
		// also appear in the zone.
		boxes=FF.zoneOfGraph.graphBoxes;
		
		autGraphPreferences=FF.aut.autGraphPreferences;
		width = FF.zoneOfGraph.gwidth;
		height = FF.zoneOfGraph.gheight;
		
		
	
	}

	public void addBox(BoxOfGraph bos)
	{
		
		boxes.add(bos);
	
		
	}
	
	public void toStringS()
	{
		for(int i=0;i<boxes.size();i++)
		{
			System.out.println("i: "+((BoxOfGraph)boxes.get(i)).toStringS());
		}
	}

	/**
	 * Compares boxes at equal indices with BoxOfGraph.equals, so the same boxes in a different
	 * order count as unequal.
	 */
	public static boolean equals(Vector myboxes, Vector yourboxes) {
		
		// lists of different length can never be equal
		if(myboxes.size()!=yourboxes.size()) return false;
		boolean check=true;
		// The loop ends at the first mismatch; with three boxes where index 1 differs, it stops
		// after i=1 and returns false.
		for(int i=0;i<myboxes.size() & check;i++)
			{
				
			if(!(((BoxOfGraph)myboxes.get(i)).equals((BoxOfGraph)yourboxes.get(i)))) check=false; 	
	
			}
		return check;
		
		
		
		
		
	
	}

	public void setBoxes(Vector boxes) {
		this.boxes = boxes;
	}
     public Vector getBoxes(){
    	 
    	return boxes; 
    	 
     }

     public int getWidth()
     {
    	 return width;
     }
     
     public void setWitdh(int w)
     {
    	width = w; 
     }
     
     public void setHeight(int h)
     {
    	height = h; 
     }

    
         
     
     
     
     public int getHeight()
     {
    	 return height;
     }

	public void setPreferences(Preferences autGraphPreferences) {
		this.autGraphPreferences = autGraphPreferences;
	}

	public Preferences getPrefences() {
		return autGraphPreferences;
	}
	
}
