/*
 * Base Callable that carries a params array for its subclass's background call.
 */
package citic.securities.asyncloader;

import java.util.concurrent.Callable;

// 异步线程回调
abstract class AsyncCallable<Params, Result> implements Callable<Result> {
	Params[] params;
}
