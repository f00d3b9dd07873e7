/*
 * Callers register an observer, set parameters, then call execute.
 */
package citic.securities.request;

import java.util.Observer;

public interface Request {
	
	public void registerObserver(Observer observer);
	
	public void setParams(Object... params);
	
	public void execute();

}
