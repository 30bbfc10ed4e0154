/*
 * Holds one instance, created when the class loads and returned by getDataMan.
 */
package com.tormevex.etool.speech;

/**
 * The speech recognition's data.
 */
public class RecognitionDataMan {

    private static final RecognitionDataMan dataMan = new RecognitionDataMan();

    public static RecognitionDataMan getDataMan() {
        return dataMan;
    }
}
