/*
 * Start hook for the pollers; each implementation starts polling only when a cached login exists.
 */
package citic.securities.msg;

public interface Pollable {
	void poll();
}
