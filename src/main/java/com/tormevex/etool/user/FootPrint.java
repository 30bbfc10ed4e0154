package com.tormevex.etool.user;

/**
 * One thing the user did, on one item: "收藏了一篇文章" and the article.
 */
public class FootPrint {
    final Long targetId;
    final String action;
    final String title;
    final String imgUrl;
    final long time = System.currentTimeMillis();

    FootPrint(Long targetId, String action, String title, String imgUrl) {
        this.targetId = targetId;
        this.action = action;
        this.title = title;
        this.imgUrl = imgUrl;
    }
}
