/*
 * Holds base addresses for the comment API and for file uploads. API_URL and FILE_UPLOAD_URL are
 * joined from the base constants when the class initializes.
 */
package com.tormevex.etool.comment;

public class CommentUrls {
    public static final String BASE_URL = "http://comment.app.example/";
    public static final String API_PATH = "openapi";
    public static final String API_URL = BASE_URL + API_PATH + "/api.s?";
    public static final String FILE_BASE_URL = "http://files.app.example/";
    public static final String FILE_UPLOAD_URL = FILE_BASE_URL + "filesystem/file.s";
}
