/*
 * Stand-in for the Dexati end-of-app ad screen: a plain empty screen that Back closes.
 */
package com.dexati.adclient;

import android.app.Activity;

public class EndWall extends Activity {
}
