package com.tormevex.etool.translate;

import com.tormevex.etool.TextScreen;

/**
 * The translation screen.
 */
public class TranslateActivity extends TextScreen {
}
