/*
 * A click listener that keeps an index from construction; subclasses override onClick and read it
 * through getButtonIndex.
 */
package com.fs.gamesquiz;

import android.view.View;

public class MyClickListener implements View.OnClickListener {

	private int buttonIndex;
	
	public MyClickListener(int index) {
		buttonIndex = index;
	}
	
	@Override
	public void onClick(View v) {
		System.out.println("buttonIndex " + getButtonIndex()+ " clicked.");
	}

	public int getButtonIndex() {
		return buttonIndex;
	}
	
}
