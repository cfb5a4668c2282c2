/*
 * Models and paints one labelled edge between a source box and a target box of the graph view.
 * draw paints the edge through drawTrans unless multipleArc is set, then always calls drawText.
 * drawText records where the label was drawn in textCoord. The two selection methods hit-test
 * against that textCoord, so a transition only becomes selectable after it has been drawn once
 * with a label. Colors come from the Preferences held by the ZoneOfGraph, and the rightToLeft
 * setting there decides which direction counts as forward.
 */
package fr.valvolio.autom.grapher;

import fr.valvolio.autom.grapher.gui.ZoneOfGraph;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.geom.QuadCurve2D;
import java.util.Vector;

public class Transition{

  private String textTrans;
  protected BoxOfGraph parent;
  protected BoxOfGraph target;
  /**
   * Baseline-left corner of the label as last drawn; it stays null until drawText runs.
   */
  private Point textCoord;
  /**
   * drawTrans only checks whether this is null and whether it holds exactly one point; the points
   * themselves are not read here.
   */
  private Vector<Point> otherPoints;
  protected boolean isSelected;
  private ZoneOfGraph zoneOfGraph;
  private	int drawCase;
  public boolean multipleArc;
  /**
   * When set, overrides topArcRequest as the starting control point for a forward curve.
   */
  protected Point realTopArc=null; 
  
  
  /**
   * Requested top of a forward curve; it also anchors the label. It must be non-null for a forward
   * edge with one other point and multipleArc false, because drawTrans clones it unconditionally.
   */
  protected Point topArcRequest;

  
  public Transition(BoxOfGraph parent, BoxOfGraph target,
									ZoneOfGraph zoneOfGraph){
    this.parent =parent;
    this.target=target;
    this.zoneOfGraph=zoneOfGraph;
  }

  /**
   * Copies only the label and selection flag onto a transition with a new parent, keeping the same
   * target and zone; textCoord, otherPoints, multipleArc and the arc points start empty or false.
   */
  public Object copy(BoxOfGraph newBocOfGraphAsParent) {
    Transition trans=new Transition(newBocOfGraphAsParent,target,zoneOfGraph);
    trans.setTextTrans(textTrans);
    trans.setSelected(this.isSelected) ;
    return trans;
 }

  
  /**
   * Two transitions match when both endpoints match, whatever their labels. The parameter type is
   * Transition, so this overloads rather than overrides Object.equals, and Vector lookups still
   * use the inherited equals.
   */
  public boolean equals(Transition trans){
    return parent.equals(trans.parent) && target.equals(trans.target);
  }

	
	
	/**
	 * Selects the label only if its whole box lies inside the given rectangle. The box rises from
	 * the baseline: with textCoord (100,50), text height 15 and width 40, it is (100,35,40,15).
	 * Metrics come from the parent box's context, not from the Graphics used to draw. Without a
	 * label or a drawn position, the current selection is returned unchanged.
	 */
	public boolean getSelectedByRectangle(Point topLeft, int width, int height){
		
		if(textTrans!=null && textCoord!=null){
			
			int textHeight = parent.context.getFontMetrics().getHeight();
			int textWidth = parent.context.getFontMetrics().stringWidth(textTrans);
			
			
			Rectangle rect = new Rectangle (topLeft.x, topLeft.y, width, height);
			
			Rectangle transRect = new Rectangle(textCoord.x,textCoord.y-textHeight,textWidth, textHeight);
				
			if(rect.contains(transRect)){
				isSelected = true;
			} else {
				isSelected = false;
			}
		}
		
		
		return isSelected;
 	}
	
	public void setZoneOfGraph(ZoneOfGraph zone){
		this.zoneOfGraph=zone;
	}
	
	public ZoneOfGraph getZoneOfGraph(){
		return this.zoneOfGraph;
	}

	/**
	 * Hit-tests the mouse against the label box measured with g's metrics. The x bounds are strict
	 * and the y bounds inclusive, so a click exactly on the left edge misses. Any click that is
	 * not on the label deselects it; nothing is returned.
	 */
	public void getSelected(MouseEvent event,Graphics g){
		Point p = event.getPoint();
		
		if(textTrans!=null && textCoord!=null){
			if(
			 (p.x < textCoord.x + g.getFontMetrics().stringWidth(textTrans))
			 && (p.x > textCoord.x) &&
			 p.y <= (textCoord.y) && 
			 p.y >= (textCoord.y - g.getFontMetrics().getHeight())){
			  System.out.println(">> Transition "+textTrans+" is selected" );
			  isSelected=true;
			} else{
			isSelected=false;
			}
		}
		
	}
	

  public void draw(Graphics g){
	
    // With multipleArc set, draw paints only the label here.
    if(!multipleArc) {
    	drawTrans(g,parent,target);
	}

    drawText(g);
  }




  /**
   * Strokes a quadratic curve from A to B with top as its control point.
   */
  private void drawArc(Graphics g1,Point A, Point B,Point top) {
 
 Graphics2D g2=(Graphics2D) g1;

			 
QuadCurve2D.Double line=new QuadCurve2D.Double(A.x,A.y,top.x,top.y,B.x,B.y);
 
Rectangle box=line.getBounds();
 
Point m=new Point(box.x+(box.width/2),
box.y+(box.height/2));
 

     
     g2.draw(line);
  }

 /**
  * Derives a control point for the multiple-arc case. The angle is atan(0.5), about 26.57 degrees,
  * whatever the distance. h is dist times sqrt(1.25), so 100 gives about 111.8. The vector from A
  * to the rotated point is scaled to length h, and the midpoint of A and C is shifted by the
  * offset of that end point from C.
  */
 private  Point getTopArc(Point A, Point C) {
     double dist=Point.distance(A.x,A.y,C.x,C.y);
     double hori = Math.abs(C.x-A.x);
     
     double angle = Math.toDegrees(Math.atan((dist/2)/dist));
     double beta = Math.toDegrees(Math.acos(Math.toRadians(hori/dist)));
     
     double h = Math.sqrt(Math.pow(dist,2)+ Math.pow(dist/2,2));
     
     Point B = Autgrapherutil.rotate(A,C,angle);
     
     double f=h/Point.distance(A.x,A.y,B.x,B.y);
     

     double vx=B.getX()-A.getX();
     double vy=B.getY()-A.getY();
     
     Point T= new Point(A.x,A.y);
     T.setLocation(A.x+vx*f, A.y+vy*f);
     
     Point m=Autgrapherutil.middle(A,C);
     m.translate(T.x-C.x, T.y-C.y);
	return m;
   }
   
  /**
   * Chooses a shape from the box geometry: a forward edge, a self-loop, side-by-side boxes, a
   * source above its target, or otherwise a source below it. Forward means the target's inBox lies
   * left of the source's outBox when rightToLeft is set, and right of it otherwise.
   */
  protected void drawTrans(Graphics g,BoxOfGraph A,BoxOfGraph B){
      
	if(isSelected){
		  g.setColor(zoneOfGraph.pref.selectedColor);
	} else{
		g.setColor(zoneOfGraph.pref.foregroundColor);
	}

    if(zoneOfGraph.pref.rightToLeft){
    if(B.inBox.x < A.outBox.x ){
      // Without other points the edge is a straight line. With other points the curve is drawn
      // only for exactly one point or for multipleArc; any other count draws nothing.
      if(otherPoints!=null){
      if(otherPoints.size()==1 || multipleArc==true ){
    	  
    	  Point Top=null; 
    	  if(multipleArc==false){
	    	  Top=(Point) topArcRequest.clone();
	    	  if(realTopArc!=null){
	    		  Top= (Point) realTopArc.clone();
	    		  if(Top.y < A.outBox.y ){
	    			  Top.y=realTopArc.y-(B.inBox.y-Top.y);
	    		  }else{
	    			  Top.y=realTopArc.y+(Top.y-B.inBox.y);
	    		  }
	    		  
	    		  
	    	  }else{
	    		  
	    		  // Moves the control point to twice its offset from the target's y. Take
	    		  // B.inBox.y 100 and Top.y 60: the control point becomes 20. For ends at the same
	    		  // height, a quadratic curve peaks halfway between the chord and the control
	    		  // point, so the peak lands near the requested 60.
	    		  if(Top.y < A.outBox.y ){
	    			  Top.y-=(B.inBox.y-Top.y);
	    		  }else{
	    			  Top.y+=(Top.y-B.inBox.y);
	    		  }
	    		  
	    	  }
    	  }else{
    		  Top=getTopArc(A.outBox,B.inBox);
    	  }
	
			
			
		      drawArc(g,A.outBox,B.inBox,Top);
      } 
      } else {
    	  g.drawLine(A.outBox.x, A.outBox.y, B.inBox.x, B.inBox.y);
      }
    } else if(A == B) {
	drawLoop(g,B);
	} else if (A.coordBox.y < B.coordBox.y + B.height &&
						A.coordBox.y + A.height > B.coordBox.y ){
    	System.out.println("2 rTl");
		
		
		int tmp = 10 + (B.height / 2);
                                                                                
                                                                                                                                                                                
                g.drawArc(B.inBox.x  - tmp/2,
                               B.inBox.y - tmp,
                               tmp, tmp, 90, -180);
				int tmp2 = 10 + (A.height / 2);

                                                                                                                                                                                
                g.drawArc(A.inBox.x - tmp2/2,
                               A.inBox.y - tmp2,
                                tmp2,tmp2,90, 180);
				
		    Point p1 = new Point(A.inBox.x, A.inBox.y - tmp2);
                Point p2 = new Point(B.inBox.x, B.inBox.y - tmp);
                                                                                        
                Point m1 = new Point(A.inBox.x - tmp2/4,
                                                        (int) (A.inBox.y  - 1.5 * tmp2));
                Point m2 = new Point(B.inBox.x, (B.inBox.y  - tmp));
                g.drawLine(p1.x, p1.y, p2.x, p2.y);
		
	}  else if(A.coordBox.y < B.coordBox.y + B.height ){
	   System.out.println("3 rtl");
		int tmp = 10 + (A.height / 2);
		g.drawArc(A.outBox.x-tmp/2,
                            	A.outBox.y,
                            	tmp,tmp,90,180);
                int tmp2 = 10 + (B.height / 2);
                g.drawArc(B.inBox.x - tmp2/2,
                          	B.inBox.y - tmp2,
                                 tmp2,tmp2,-90, 180);

		int tri = tmp + tmp2 - 20;
				    Point p1 = new Point(A.outBox.x - tmp/2, A.outBox.y);
                Point p2 =
                        new Point(B.inBox.x - tmp2/2,
                        B.inBox.y - tmp2);
                                        
                p1.x += (tmp/2);
                p1.y = A.outBox.y + tmp;
                p2.x += (tmp2/2);
                p2.y = B.inBox.y - tmp2;

                g.drawLine(p1.x, p1.y, p2.x, p2.y);


	}	else{
    	System.out.println("4 rtl");
				
						
		int tmp = 10 + (A.height / 2);
	g.drawArc(A.outBox.x - tmp/2,
                              A.outBox.y - tmp,
                              tmp,tmp,270,-180);
                int tmp2 = 10 + (B.height / 2);
                g.drawArc(B.inBox.x - tmp2/2,
                        B.inBox.y,tmp2,tmp2,90,-180);

                    Point p1 = new Point(B.inBox.x, B.inBox.y + tmp2);
		Point p2 = new Point(A.outBox.x, A.outBox.y - tmp );
                int tri = tmp + tmp2 - 20;
                                                                                
                                                                                
                Point m = Autgrapherutil.middle(p1, p2);
                
                            
			Graphics2D g2=(Graphics2D) g;

                    QuadCurve2D.Double curve = new QuadCurve2D.Double();
                    QuadCurve2D.Double curve2 =  new QuadCurve2D.Double();
           

			curve.setCurve(p1.x, p1.y, p1.x, p1.y + tri, m.x, m.y );
                        curve2.setCurve(p2.x, p2.y, p2.x , p2.y - tri, m.x, m.y);
		g2.draw(curve);		
		g2.draw(curve2);
	}

    } else {
    if(B.inBox.x > A.outBox.x ){
	   
       if(otherPoints!=null){
       if(otherPoints.size()==1 || multipleArc==true){
    	   
     Point Top=null;
     
    	 if(multipleArc==false){
    	    Top=(Point) topArcRequest.clone();
     	  
     	  if(realTopArc!=null){
     		  Top= (Point) realTopArc.clone();
    		  if(Top.y < A.outBox.y ){
     			  Top.y=realTopArc.y-(B.inBox.y-Top.y);
     		  }else{
	    			  Top.y=realTopArc.y+(Top.y-B.inBox.y);
     		  }
    		  
     		  
     	  }else{
     		  
     		  if(Top.y < A.outBox.y ){
     			  Top.y-=(B.inBox.y-Top.y);
     		  }else{
     			  Top.y+=(Top.y-B.inBox.y);
     		  }
     		  
     	  }
    	 }else{
    		  Top=getTopArc(A.outBox,B.inBox);  
    	 }
    	 
	
		
	     drawArc(g,A.outBox,B.inBox,Top);

       }
       } else {
    	   g.drawLine(A.outBox.x, A.outBox.y, B.inBox.x, B.inBox.y);
       }

    } else if(A == B) {


	drawLoop(g,B);
    } else if (A.coordBox.y < B.coordBox.y + B.height &&
						A.coordBox.y + A.height > B.coordBox.y ){

		
      // The left-to-right side-by-side case uses 15 rather than 10 in the diameter, so these arcs
      // come out 5 pixels wider than their right-to-left counterparts.
      int tmp = 15 + (B.height / 2);
	g.drawArc(B.inBox.x-tmp/2,
                        B.inBox.y-tmp,
                             tmp,tmp,90,180);
                                                                                        
        int tmp2 = 15 + (A.height / 2);
                                                                                        
       g.drawArc(A.outBox.x - tmp2/2,
                        A.outBox.y -tmp2, tmp2, tmp2, 90,-180);

           	Point p1 = new Point(A.outBox.x - tmp2/4, A.outBox.y-tmp2); 
		Point p2 = new Point(B.inBox.x, B.inBox.y-tmp);
	
	// p1.x + tmp2/4 cancels the offset applied when p1 was built, so the line starts exactly above
	// the source port.
	g.drawLine(p1.x+tmp2/4, p1.y, p2.x,p2.y);
    } else if(A.coordBox.y < B.coordBox.y + B.height ){

      int tmp = 10 + (A.height / 2);
	// Quarter arcs only in this direction, from 0 to 90 degrees on the source and from 180 to 270
	// on the target; the two curves below bridge their ends.
	g.drawArc(A.outBox.x -tmp/2,
			A.outBox.y,tmp,tmp,0,90);

      int tmp2 = 10 + (B.height / 2);
      
      	g.drawArc(B.inBox.x - tmp2/2,
                         B.inBox.y - tmp2,
                                tmp2,tmp2,180,90);



      int tri = tmp + tmp2 - 20;

	Point p1 = new Point(B.inBox.x - tmp2/2, B.inBox.y - tmp2/2); 
	Point p2 = new Point(A.outBox.x + 1 + tmp/2, A.outBox.y + 1 + tmp/2);	
	
	Point m = Autgrapherutil.middle(p1,p2); 
	Graphics2D g2=(Graphics2D) g;

         QuadCurve2D.Double curve = new QuadCurve2D.Double();
         QuadCurve2D.Double curve2 =  new QuadCurve2D.Double();



	curve.setCurve(p1.x , p1.y,p1.x,  p1.y -tri, m.x, m.y );
        curve2.setCurve(p2.x,p2.y,p2.x, p2.y + tri, m.x, m.y);
	
	g2.draw(curve);
	g2.draw(curve2);

    } else{
	int tmp = 10 + (A.height / 2);

      g.drawArc(A.outBox.x -tmp/2,
              A.outBox.y -tmp,
                      tmp,tmp,270,90);

        int tmp2 = 10 + (B.height / 2);
              g.drawArc(B.inBox.x-tmp2/2 ,
                     B.inBox.y,
                                  tmp2,tmp2,90,90);



              Point p1 = new Point(B.inBox.x - tmp2/2,
                                B.inBox.y + tmp2/2);
          Point p2 =
                new Point(A.outBox.x + 1 + tmp/2, A.outBox.y + 1 - tmp/2);
                                                                                
          int tri = tmp + tmp2 - 20;


          Point m = Autgrapherutil.middle(p1, p2);


                Graphics2D g2=(Graphics2D) g;
                QuadCurve2D.Double curve = new QuadCurve2D.Double();
                QuadCurve2D.Double curve2 =  new QuadCurve2D.Double();

                curve.setCurve(p1.x,p1.y,p1.x, p1.y + tri, m.x, m.y );
                curve2.setCurve(p2.x,p2.y,  p2.x,  p2.y - tri, m.x,m.y);
                                                                                
                g2.draw(curve);
                g2.draw(curve2);
	}

	}
  }

  /**
   * Graphics.drawArc angles run counterclockwise from three o'clock, so 90,-180 is the right
   * half-circle over the out port and 90,+180 the left half over the in port. A line across their
   * tops closes the loop. The size comes from the parent box, which is the same box as B here.
   */
  private void drawLoop(Graphics g, BoxOfGraph B) {
          int tmp = 10 + (parent.height / 2);



          g.drawArc(parent.outBox.x - tmp/2,
                    parent.outBox.y -tmp,
                    tmp,tmp,90,-180);
          g.drawArc(B.inBox.x-tmp/2,
                    B.inBox.y - tmp,
                    tmp,tmp,90,+180);
        g.drawLine(B.inBox.x, B.inBox.y-tmp,
                   parent.outBox.x,parent.outBox.y - tmp);
  }

	
	/**
	 * The label sits one text line below topArcRequest, or below the midpoint of the target's
	 * inBox and the parent's outBox when no top was requested. The position is stored and returned
	 * even when there is no label, but the selection methods ignore it without a label.
	 */
	public Point drawText(Graphics g){
	if(isSelected){
 		  g.setColor(zoneOfGraph.pref.selectedColor);
	} else{
	    	g.setColor(zoneOfGraph.pref.foregroundColor);
	}

		
	    Point p=null;
	    if(topArcRequest!=null) {
	    p=(Point) topArcRequest.clone();
	   	    p.y += g.getFontMetrics().getHeight();

	    }else {
		
	    	    p=Autgrapherutil.middle(target.inBox,parent.outBox);
	    	    p.y += g.getFontMetrics().getHeight();

	    }

		
		textCoord = p;

	    if(textTrans != null){

		g.drawString(textTrans,p.x,p.y);
		

	    }

	    return (p);

	
	}

   public void setSelected(boolean isSelected) {
 		this.isSelected=isSelected;
	}

    public boolean isSelected() {
	return this.isSelected;
    }

    public String getTextTrans() {
	return textTrans;
    }

    public void setTextTrans(String textTrans){
	this.textTrans=textTrans;
    }

    public void setParent(BoxOfGraph parent) {
	this.parent=parent;
    }

    /**
     * Returns the box as Object; cloneGraph relies on this value being found by Vector.indexOf.
     */
    public Object getParent() {
	return parent;
    }

    public Object getTarget() {
	return target;
    }

    public void setTarget(BoxOfGraph target) {
	this.target=target;

    }

    public void setTextCoord(Point p){
	textCoord = p;
    }
    public Point getTextCoord(){
	return textCoord;
    }

	

    public Vector<Point> getOtherPoints(){
	return otherPoints;
    }

    public void setOtherPoints(Vector<Point> otherPoints){
	this.otherPoints=otherPoints;

    }
    /**
     * Prints the endpoints through toStringWithoutTrans, whereas toString uses the boxes' own
     * toString.
     */
    public String toStringS(){
      return (" { parent:"+parent.toStringWithoutTrans()	+
     " target: " + target.toStringWithoutTrans() +" text: " + textTrans
     +" isSelected: "+isSelected+" }");
    }

  public String toString(){
      return (" { parent:"+parent+ " target: " + target +" text: " + textTrans
     +" isSelected: "+isSelected+" }");
    }
}
