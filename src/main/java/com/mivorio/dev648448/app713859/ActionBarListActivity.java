/*
 * Abstract activity base that adds list item click handling to the app's common activity type by
 * requiring subclasses to implement the item click callback.
 */
package com.mivorio.dev648448.app713859;

import android.widget.AdapterView;

public abstract class ActionBarListActivity extends MivorioActivity implements AdapterView.OnItemClickListener {

}
