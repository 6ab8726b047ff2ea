/*
 * Holds a nested Result type whose only behaviour is returning a string-table entry.
 */
package com.microblink.entities.recognizers.blinkid.germany;

import ns.StringTable;

class GermanyIdOldRecognizerTemplate {

	public GermanyIdOldRecognizerTemplate() {}

	public static class Result {

		@Override
		public String toString() {
			return StringTable.getString(11798);
		}
	}
}
