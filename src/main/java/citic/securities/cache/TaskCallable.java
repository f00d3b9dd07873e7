/*
 * Callable base whose params array is filled in before call() reads it.
 */
package citic.securities.cache;

import java.util.concurrent.Callable;

abstract class TaskCallable<Params, Result> implements Callable<Result> {
	Params[] params;
}
