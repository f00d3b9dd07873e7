/*
 * RelativeLayout that, when its pressed state changes, sets the same state directly on each child
 * that has duplicateParentState enabled, and passes it to no other child.
 */
package citic.securities.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class CustomRelativeLayout extends RelativeLayout {

	public CustomRelativeLayout(Context context) {
		super(context);
	}

	public CustomRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomRelativeLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void dispatchSetPressed(boolean pressed) {
		
		for(int i=0 ; i<getChildCount() ; i++){
			if(getChildAt(i).isDuplicateParentStateEnabled()){
				getChildAt(i).setPressed(pressed);  
			}
		}
		
	}

}
