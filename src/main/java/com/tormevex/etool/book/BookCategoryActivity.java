package com.tormevex.etool.book;

/**
 * The books of the mall, by category.
 */
public class BookCategoryActivity extends BookTopActivity {
}
