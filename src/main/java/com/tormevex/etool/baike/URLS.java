/*
 * Holds fixed base addresses for the API host, the image lookup endpoint and the API entry point.
 */
package com.tormevex.etool.baike;

public class URLS {
    public static final String HOST = "http://api.example/";
    public static final String projectName = "tataeraapi";
    public static final String IMG_HOST_URL = "http://images.example/is/image.s?imageId=";
    public static final String TATAERAAPI_URL = "http://api.example/tataeraapi/api.s?";

}
