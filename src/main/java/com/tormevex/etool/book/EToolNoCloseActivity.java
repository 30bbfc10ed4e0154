package com.tormevex.etool.book;

import com.tormevex.etool.EToolActivity;

/**
 * Base of the screens that are not closed by a swipe.
 */
public class EToolNoCloseActivity extends EToolActivity {
}
