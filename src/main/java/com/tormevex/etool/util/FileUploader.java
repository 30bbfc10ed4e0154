/*
 * Builds a UTF-8 multipart POST from a map of text fields and an array of files, sends it through
 * HttpTask and returns the reply body as read by ResponseReader. Text parts come first, in the
 * map's iteration order, then the files. A null result from the request becomes an IOException
 * naming the URL.
 */
package com.tormevex.etool.util;

import com.tormevex.etool.common.HttpResult;
import com.tormevex.etool.common.HttpTask;
import com.tormevex.etool.common.ResponseReader;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Map;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;

/**
 * Uploads files as a multipart form: the params as text parts, the files as file0, file1, ...
 */
public class FileUploader {

    public static String upload(String url, Map params, File[] files) throws Exception {
        MultipartEntityBuilder builder = MultipartEntityBuilder.create().setCharset(Charset.forName("UTF-8"));
        if (params != null) {
            for (Object o : params.entrySet()) {
                Map.Entry e = (Map.Entry) o;
                // String.valueOf turns a null key or value into the text "null" instead of
                // failing.
                builder.addTextBody(String.valueOf(e.getKey()), String.valueOf(e.getValue()),
                        ContentType.create("text/plain", "UTF-8"));
            }
        }
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                // Part names follow the array index, so files {a.jpg, b.png} go up as file0 and
                // file1, each with its own file name.
                builder.addBinaryBody("file" + i, files[i], ContentType.DEFAULT_BINARY, files[i].getName());
            }
        }
        HttpPost post = new HttpPost(url);
        post.setEntity(builder.build());
        HttpResult result = HttpTask.request(post);
        if (result == null) {
            throw new IOException("upload failed: " + url);
        }
        return ResponseReader.readContent(result);
    }
}
