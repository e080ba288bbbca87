/*
 * Base activity that shows the action bar's up arrow and treats a tap on it exactly like the back
 * button.
 */
package telvetro.toolbox.activity;

import android.os.Bundle;

public class BaseUpActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //noinspection ConstantConditions
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
