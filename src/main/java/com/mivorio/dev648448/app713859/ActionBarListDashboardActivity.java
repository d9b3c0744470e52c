/*
 * Abstract dashboard activity base that makes subclasses handle list item clicks as well.
 */
package com.mivorio.dev648448.app713859;

import android.widget.AdapterView;

public abstract class ActionBarListDashboardActivity extends DashboardActivity implements AdapterView.OnItemClickListener {

}
