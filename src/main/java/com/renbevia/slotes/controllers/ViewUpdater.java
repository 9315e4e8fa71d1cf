package com.renbevia.slotes.controllers;

/**
 * This interface is used for updating views content
 */
public interface ViewUpdater {
	public static final int INFO = 1;
	public static final int WARNING = 2;
	public static final int ERROR = 3;	
	
	/**
	 * Calls the global update of the view
	 * 
	 * */
	public void notifyViewUpdate();
	/**
	 * Shows a toast message of the given type
	 * */
	public void showToast(int type, String msg);
	/**
	 * Shows a dialog of the given type
	 * */
	public void showDialog(int type, String msg);
	/**
	 * Performs user defined actions after updates
	 * */
	public void performAction(int actionType, String msg);
}
