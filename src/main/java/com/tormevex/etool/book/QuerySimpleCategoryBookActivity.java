package com.tormevex.etool.book;

/**
 * The books of one category (extra "type"), titled by "showType".
 */
public class QuerySimpleCategoryBookActivity extends QueryCategoryBookActivity {
}
