/*
 * Only shows the activity_pre_register layout; it holds no views, handlers or state of its own.
 */
package lv.costa.costacoffee.activities.register;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import lv.costa.costacoffee.R;

public class PreRegisterActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pre_register);
	}
}
