/*
 * Empty activity that only inherits BaseActivity's registration and helpers.
 */
package com.soltelix.jhzhsq;

public class SmartParkingActivity extends BaseActivity {
}
