package com.tormevex.etool.d;

/**
 * The shared toast helper, under the name this package's callers use.
 */
public class ToastUtil extends com.tormevex.etool.util.ToastUtil {
}
