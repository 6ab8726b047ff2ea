/*
 * Callback that reports a single true or false checked state to its implementer.
 */
package com.elneria.prepaid;

public interface BooleanClickListener {
	public void onClick(boolean isChecked);
}
