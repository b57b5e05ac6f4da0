/*
 * Shows a placeholder login layout, then finishes itself about 5000 ms after creation through a
 * Handler on the thread that ran onCreate.
 */
package ie.renvalix.android.incab.infrastructure.lib.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import ie.renvalix.android.incab.infrastructure.lib.R;

public class LoginPlaceHolderActivity extends Activity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_placeholder_login);
		
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				finish();
			}
		}, 5000);
	}

	
}
