/*
 * Plain Activity subclass that adds no members or behaviour of its own.
 */
package net.cylalix.app.ui;

import android.app.Activity;

public class BaseActivity extends Activity {
}
