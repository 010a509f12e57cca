/*
 * Screen that only sets its title from the NAME intent extra, with no content.
 */
package com.soltelix.jhzhsq;

import android.os.Bundle;

public class SaleDetailsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("NAME"));
    }
}
