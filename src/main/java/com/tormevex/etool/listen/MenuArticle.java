package com.tormevex.etool.listen;

/**
 * An article as an entry of its menu's list.
 */
public class MenuArticle extends ListenActicle {
}
