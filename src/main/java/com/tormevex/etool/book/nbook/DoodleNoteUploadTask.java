/*
 * Uploads the doodle image with the given form fields. When the reply's code is "200", it records
 * the returned file0 address and posts DoodleNoteEditorTask to the main handler, which opens the
 * note editor. Any other code, or any exception, dismisses the loading message and reports the
 * failure through postUploadFailure.
 */
package com.tormevex.etool.book.nbook;

import com.tormevex.etool.util.FileUploader;
import com.tormevex.etool.monitor.MonitorDataMan;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;

class DoodleNoteUploadTask implements Runnable {
	final NewBookBrowserActivity activity;
	private final Map formParams;
	private final File imageFile;

	DoodleNoteUploadTask(NewBookBrowserActivity activity, Map map, File file) {
		this.activity = activity;
		this.formParams = map;
		this.imageFile = file;
	}

	@Override
	public void run() {

		activity.showLoadingMessage("正在上传图片，请稍等");
		try {
			// Any exception, including a reply that is not JSON, ends in the catch block; other
			// codes are reported as a failure too.
			String st = FileUploader.upload("http://filesystem.example/filesystem/file.s", formParams, new File[] {imageFile});
			
			JSONObject obj = new JSONObject(st);
			
			// optString gives "" for a missing code, which falls to the failure branch.
			String code = obj.optString("code");
			if ("200".equals(code)) {
				activity.dismissLoadingMessage();
				String url = obj.optString("file0");
				MonitorDataMan.getDataMan().transfer(url,"book_tuya_share_img");

				activity.mainHandler.post(new DoodleNoteEditorTask(this, url));
				
			} else {
				activity.dismissLoadingMessage();
				activity.postUploadFailure();
			}

		} catch (Exception e) {
			e.printStackTrace();
			activity.dismissLoadingMessage();
			activity.postUploadFailure();
		}
	}
}
