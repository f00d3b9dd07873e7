/*
 * Declares one method, count(), returning an int count.
 */
package citic.securities.utils;

public interface Countable {
	public int count();
}
