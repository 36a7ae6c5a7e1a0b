/*
 * Declares an Activity that adds nothing to the base Activity.
 */
package com.calralix.game.activity;

import android.app.Activity;

public class PayActivity extends Activity {

}
