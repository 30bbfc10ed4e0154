/*
 * Builds a CSS string that lays a web page out as side-by-side columns one screen wide, with
 * images centered and scaled down to fit.
 */
package com.tormevex.etool.book;

import android.app.Activity;

public class EpubJavaScript {

    public static String getWebCss(int width, int height, int padding, Activity activity) {
        // If dip2px gives 36 and padding is 30 on a 1080x1920 view, then top padding is 66px,
        // height is 1824px and column width is 1050px.
        int topPadding = UIHelper.dip2px(activity, 12) + padding;
        final String css = " html { "
                + " padding: " + topPadding +  "px 0px " + padding + "px " +  padding + "px; height: " + (height - padding - topPadding) + "px; "
                + " -webkit-column-gap: " + padding + "px; "
                + " -webkit-column-width: " + (width - padding) +  "px; width : " + (width - padding)  + "px;} "
                + "img { display: block; margin-left: auto; margin-right: auto; max-height: 100% !important; max-width: 100% !important; height : auto !important;}";
        return css;
    }
}
