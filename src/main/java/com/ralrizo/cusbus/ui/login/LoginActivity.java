/*
 * Hosts the login screens. On create it fills R.id.loginframe with VerifyLoginFragment, and the
 * fragments then swap themselves in that frame and call setTitle to relabel the title bar.
 */
package com.ralrizo.cusbus.ui.login;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import com.ralrizo.cusbus.R;

public class LoginActivity extends FragmentActivity {

	private FragmentManager fragmentManager;
	
	private TextView mTitleBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		
		// mTitleBar must be found before initUI runs, because setTitle writes to it.
		mTitleBar = (TextView) findViewById(R.id.title_bar);
		
		initUI();
	}

	private void initUI() {
		fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();  
        getIntent().getStringExtra("function");
        Fragment fragment = new VerifyLoginFragment(); 
        
        // The first fragment is not added to the back stack, so Back from it leaves the activity.
        transaction.replace(R.id.loginframe, fragment);
        transaction.commitAllowingStateLoss();
        
        setTitle(getString(R.string.login));
        
	}
	
	/**
	 * An overload taking String. Fragments pass getString results, so their calls land here and
	 * set the custom title bar.
	 */
	public void setTitle(String title) {
		mTitleBar.setText(title);
	}
}
