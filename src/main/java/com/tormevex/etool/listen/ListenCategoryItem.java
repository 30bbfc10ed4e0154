package com.tormevex.etool.listen;

/**
 * An entry of the listening index: its id, name and picture.
 */
public class ListenCategoryItem extends ListenCategory {
}
