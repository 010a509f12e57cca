/*
 * Empty activity; all its behavior comes from BaseActivity.
 */
package com.soltelix.jhzhsq;

public class FeedbackActivity extends BaseActivity {
}
