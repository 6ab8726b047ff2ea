package com.microblink.entities.recognizers.blinkid.colombia;

import ns.StringTable;

/**
 * Template for api elements of ColombiaIdFrontRecognizer.
 */
class ColombiaIdFrontRecognizerTemplate {
	public ColombiaIdFrontRecognizerTemplate() {}

	/**
	 * Result bundle that aggregates all recognition result available
	 */
	public static class Result {
		@Override
		public String toString() {
			// Returns fixed text from StringTable and never includes any result values.
			return StringTable.get(24298);
		}
	}
}
