/*
 * Shows a credits panel over a full-screen background, with a back button in the corner. Each
 * update moves the credits by one unit unless a finger is holding them, and wraps them around once
 * they pass their limit. A back-button touch sets the wantToBack flag for that frame.
 * onTouchEvent, gated by the inherited enabled flag, lets one tracked pointer drag the credits
 * vertically, and auto-scroll pauses while it is down. draw layers the background, the credits and
 * the button in that order under alpha blending.
 */
package com.peldedex.escapeholes.screen;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.view.MotionEvent;

import com.peldedex.escapeholes.GL2GameSurfaceRenderer;
import com.peldedex.escapeholes.component.screen.Background;
import com.peldedex.escapeholes.component.screen.CreditDetails;
import com.peldedex.escapeholes.component.screen.InnockButton;
import com.peldedex.escapeholes.data.TextureSource;

public class CreditScreen extends Screen
{
	private static final String	TAG						= "CreditScreen";

	/**
	 * Reset at the start of every update and set only when the back button reports a touch, so it
	 * holds for that one frame.
	 */
	public boolean				wantToBack				= false;

	private static final int	INVALID_POINTER_ID		= -1;
	private float				lastTouchY;
	/**
	 * INVALID_POINTER_ID means no finger is dragging, which is the condition update checks before
	 * auto-scrolling.
	 */
	private int					mActivePointerId		= INVALID_POINTER_ID;

	private GL2GameSurfaceRenderer renderer;
	private Background background;
	
	private CreditDetails creditDetails;
	private InnockButton backButton;

	public CreditScreen(GL2GameSurfaceRenderer renderer)
	{
		this.renderer = renderer;
		
		//Background
		background = new Background(renderer, new PointF(0.0f, 0.0f), new PointF(1024.0f, 1024.0f), renderer.textureSource.commonTextures[TextureSource.COMMON_BG]);
		
		//Credit Detail
		creditDetails = new CreditDetails(renderer, new PointF(12.0f, 300.0f));

		//Buttons
		backButton = new InnockButton(renderer, 11.0f, 886.0f, 64.0f, 64.0f, renderer.textureSource.commonTextures[TextureSource.BACK_BTN], 64.0f, 64.0f);

		enabled = true;
	}

	public void update()
	{
		//Common Button
		wantToBack = false;
		
		if (backButton.getIsTouched())
		{
			backButton.update();
			// With enabled off, onTouchEvent ignores all later input.
			enabled = false;
			wantToBack = true;
		}
		
		// Auto-scroll the credits while the user is not dragging them
		if(mActivePointerId == INVALID_POINTER_ID)
		{
			creditDetails.position.y-=1.0f;
			
			if(creditDetails.position.y < -creditDetails.height)
			{
				// When y falls below -height, e.g. -401 for a 400-unit panel, the credits restart
				// at y = 1000 and scroll through again.
				creditDetails.position.y = 1000.0f; 
			}
		}
	}

	public void draw(GL2GameSurfaceRenderer renderer)
	{
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glUniform1f(renderer.iAlpha, 1.0f);
		
		// Draw Background
		background.draw(renderer);

		// DrawCredit Details
		creditDetails.draw(renderer);

		// Draw Common Buttons
		backButton.draw(renderer);

		GLES20.glDisable(GLES20.GL_BLEND);
	}

	public void onTouchEvent(MotionEvent event)
	{
		if (enabled == true)
		{
			PointF scaledTouchLocation = renderer.getScaledTouchLocation(event.getX(), event.getY());
			final int action = event.getAction();
			backButton.onTouchEvent(action, scaledTouchLocation);
			PointF scaledTouchLoc;
			
			switch (action & MotionEvent.ACTION_MASK)
			{
				case MotionEvent.ACTION_DOWN:
				{
					final PointF touchLoc = renderer.getScaledTouchLocation(event.getX(), event.getY());
					// Stored in scaled coordinates, the same space as position.y, so deltas apply
					// to it directly.
					lastTouchY = touchLoc.y;

					// Save the ID of this pointer (in case we move)
					mActivePointerId = event.getPointerId(0);
					break;
				}

				case MotionEvent.ACTION_MOVE:
				{
					// Find the index of the active pointer and fetch its position
					if (mActivePointerId != INVALID_POINTER_ID)
					{
						final int pointerIndex = event.findPointerIndex(mActivePointerId);
						scaledTouchLoc = renderer.getScaledTouchLocation(event.getX(pointerIndex), event.getY(pointerIndex));
						final float deltaY = scaledTouchLoc.y - lastTouchY;

						// Dragging past a limit wraps instead of clamping: at y = 950 with deltaY
						// = 20, 970 exceeds 960 (1024 - 64), so the panel jumps to -height; going
						// below -height jumps it to 960.
						if(creditDetails.position.y+deltaY > 1024.0f-64.0f)
						{
							creditDetails.position.y = -creditDetails.height;
						}
						else if(creditDetails.position.y+deltaY < -creditDetails.height)
						{
							creditDetails.position.y = 1024.0f-64.0f;
						}
						else
						{
							creditDetails.position.y += deltaY;
						}

						// Updated on each move so every delta is measured from the previous event,
						// not from the first touch.
						lastTouchY = scaledTouchLoc.y;
					}
					
					break;
				}

				case MotionEvent.ACTION_UP:
				{
					if (mActivePointerId != INVALID_POINTER_ID)
					{
						final int pointerIndex = event.findPointerIndex(mActivePointerId);
						renderer.getScaledTouchLocation(event.getX(pointerIndex), event.getY(pointerIndex));

						// Clearing the ID lets update resume auto-scrolling.
						mActivePointerId = INVALID_POINTER_ID;
					}

					break;
				}

				case MotionEvent.ACTION_CANCEL:
				{
					mActivePointerId = INVALID_POINTER_ID;
					break;
				}

				case MotionEvent.ACTION_POINTER_UP:
				{
					final int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
					final int pointerId = event.getPointerId(pointerIndex);

					if (pointerId == mActivePointerId)
					{
						// This was our active pointer going up. Choose a new
						// active pointer and adjust accordingly.
						final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
						// If the dragging finger lifts while another stays down, the other one
						// (index 1 if 0 lifted, else 0) takes over, and lastTouchY is reset to its
						// position so the next move does not jump by the gap between the fingers.
						scaledTouchLoc = renderer.getScaledTouchLocation(event.getX(newPointerIndex), event.getY(newPointerIndex));
						lastTouchY = scaledTouchLoc.y;
						
						mActivePointerId = event.getPointerId(newPointerIndex);
					}
					break;
				}
			}
		}
	}

	@Override
	public void destroy()
	{
		background.destroy();
		creditDetails.destroy();
	}
}
