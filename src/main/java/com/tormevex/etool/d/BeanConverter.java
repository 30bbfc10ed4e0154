package com.tormevex.etool.d;

/**
 * The shared bean converter, under the name this package's callers use.
 */
public class BeanConverter extends com.tormevex.etool.util.BeanConverter {
}
