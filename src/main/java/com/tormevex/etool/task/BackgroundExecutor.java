package com.tormevex.etool.task;

/**
 * The shared background executor, under the name this package's callers use.
 */
public class BackgroundExecutor extends com.tormevex.etool.util.BackgroundExecutor {
}
