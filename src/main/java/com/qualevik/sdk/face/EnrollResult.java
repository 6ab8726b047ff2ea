/*
 * Read-only view of a result Bundle that gives a code, a message and an enrolled flag stored under
 * keys from StringTable; a missing code reads as 0.
 */
package com.qualevik.sdk.face;

import android.os.Bundle;

import ns.StringTable;

public class EnrollResult {

	Bundle bundle;

	public EnrollResult(Bundle bundle) {
		this.bundle = bundle;
	}

	public int getCode() {
		return bundle.getInt(StringTable.get(1885), 0);
	}

	public String getMessage() {
		return bundle.getString(StringTable.get(1886));
	}

	public boolean isEnrolled() {
		return bundle.getBoolean(StringTable.get(1887), false);
	}

}
