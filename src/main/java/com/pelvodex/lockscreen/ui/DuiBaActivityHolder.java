/*
 * Holds a reference to a DuiBaActivity and nothing else.
 */
package com.pelvodex.lockscreen.ui;

class DuiBaActivityHolder {

	final DuiBaActivity activity;

	DuiBaActivityHolder(DuiBaActivity activity) {
		this.activity = activity;
	}
}
