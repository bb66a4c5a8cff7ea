/*
 * A TextView drawn like a notepad line. It has a paper-colored background, rules at the top and
 * bottom, a vertical margin line, and the text shifted right past the margin. Every constructor
 * calls init, which loads the paints, the color and the margin width from resources before any
 * drawing happens.
 */
package com.cyvemex;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class TodoListItemView extends TextView{

	private Paint marginPaint;
	private Paint linePaint;
	private int paperColor;
	private float margin;
	
	public TodoListItemView(Context context, AttributeSet attrs, int defStyle) {
	  super(context, attrs, defStyle);
	  init();
	}
	
	public TodoListItemView(Context context, AttributeSet attrs) {
	  super(context, attrs);
	  init();
	}

	public TodoListItemView(Context context) {
		super(context);
		init();
	}

	private void init() {
		//Get a reference to our resources
		Resources myResources = getResources();
	  
		//Instantiate our paints
		marginPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		marginPaint.setColor(myResources.getColor(R.color.notepad_margin));
		linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		linePaint.setColor(myResources.getColor(R.color.notepad_lines));
	 
		//Load and store our resource values
		paperColor = myResources.getColor(R.color.notepad_paper);
		margin = myResources.getDimension(R.dimen.notepad_margin);
		
	}

	/**
	 * The background and lines are drawn before the translate, so they use unshifted coordinates.
	 * Only the text drawn by super.onDraw is offset by the margin.
	 */
	public void onDraw(Canvas canvas) {
		
		canvas.drawColor(paperColor);
	
	//Draw top and bottom lines
	canvas.drawLine(0, 0, getMeasuredWidth(), 0, linePaint);
	canvas.drawLine(0, getMeasuredHeight(), getMeasuredWidth(), getMeasuredHeight(), linePaint);
	
	//Draw the margin
	canvas.drawLine(margin, 0, margin, getMeasuredHeight(), marginPaint);
	
	canvas.save();
	canvas.translate(margin, 0);
	
	super.onDraw(canvas);
	// Restores the canvas from the save above, so the margin offset does not carry over to
	// anything drawn after this view.
	canvas.restore();
	}
	
}
