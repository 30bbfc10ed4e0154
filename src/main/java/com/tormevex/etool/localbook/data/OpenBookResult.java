/*
 * Outcome of an open request: the openers leave code at 200 on success and set 400 together with
 * one of the message constants on failure.
 */
package com.tormevex.etool.localbook.data;

public class OpenBookResult {
    public final static String ERROR_NOT_SUPPORT = "不是支持该文件打开";
    public final static String ERROR_EPUB_NOT = "文件不是epub电子书";
    public final static  String ERROR_EPUB_ZIP_FAIL = "EPUB文件解压失败";
    public final static  String ERROR_EPUB_ERROR = "不是正确的epub文件";
    public final static  String ERROR_PDF_CONVERT_FAIL = "pdf文件转化失败";
    public final static  String ERROR_PDF_NOT = "文件不是pdf电子书";

    /**
     * Stays 200 unless a failure path changes it; msg stays null on success.
     */
    private int code = 200;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
