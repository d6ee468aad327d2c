package com.nordano.utils;

public class NoNetDialog {
	/**
	 * Shared dialog slot; it starts out null.
	 */
	private static AlertDialogBase mAlertDialog = null;
}
