/*
 * Empty activity that only inherits the shared base activity behavior.
 */
package com.soltelix.face;

import com.soltelix.jhzhsq.BaseActivity;

public class RegisterActivity extends BaseActivity {
}
