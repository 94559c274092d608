package com.peldedex.escapeholes.component.screen;

import android.graphics.PointF;

/**
 * Class representing a button object 
 * with only touch events
 *
 */
public class InvisibleButton {
	
	private final static String TAG									= "InvisibleButton";	

	private PointF position, dimention;
	private boolean isTouched										= false;

    /**
     * Constructor to initialize the component
     */
    public InvisibleButton(PointF position, PointF dimention) {
    	// References are kept, so changing the caller's PointFs moves or resizes the hit area.
    	this.position = position;
    	this.dimention = dimention;
    }
    
    /**
     * Returns is is touched
     */
    public boolean getIsTouched() {
    	return isTouched;
    }
    
    /**
     * Method that updates the logic of the component
     */
    public void update() {
    	// The flag lasts until the next update, so it must be read before that update.
    	isTouched = false;
    }
    
    /**
     * Method that updates the touch events of the component
     */
    public void onTouchEvent(PointF location) {
    	// Every event passed in is tested, with no action filter. Edges are excluded.
    	if (location.x > position.x && 
    		location.x < position.x + dimention.x &&
    		location.y > position.y &&
    		location.y < position.y + dimention.y) {
       		isTouched = true;
    	}
    }

	
}
