/*
 * An untyped task contract: a stored value, a varargs execute step and a result hook.
 */
package citic.securities.cache;

public  interface Callback {
	  Object getValue();
	  void setValue(Object value);
	  void execute(Object... params);
	  void onResult(Object result);
}
