/*
 * Hosts one fragment chosen at run time. The launching Intent carries the fragment's Class under
 * "fragment" and its argument Bundle under "argument". onCreate builds the fragment through its
 * public no-argument constructor and places it in R.id.content. onActivityResult also passes each
 * result on to every visible fragment.
 */
package com.ralrizo.cusbus.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;

import com.ralrizo.cusbus.R;

import java.util.List;

public class FragmentHolderActivity extends FragmentActivity {
	private Fragment mFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On API 15 and below the title bar is removed; the framework requires this before
		// setContentView.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		setContentView(R.layout.fragment);
		FragmentManager fragMgr = getSupportFragmentManager();
		FragmentTransaction trans = fragMgr.beginTransaction();
		try {
			// newInstance needs an accessible no-argument constructor; if it throws, the error is
			// only printed and mFragment stays null.
			mFragment = ((Class<? extends Fragment>) getIntent()
					.getSerializableExtra("fragment")).newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		Bundle args = getIntent().getBundleExtra("argument");
		mFragment.setArguments(args);
		trans.replace(R.id.content, mFragment);
		// The commit goes through even if the activity state has already been saved.
		trans.commitAllowingStateLoss();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A fragment's own request comes back to it through super, with its own request code.
		super.onActivityResult(requestCode, resultCode, data);
		List<Fragment> frags = getSupportFragmentManager().getFragments();
		// getFragments can contain null entries, so each one is checked.
		for (Fragment frag : frags) {
			if (frag != null) {
				// Only fragments on screen receive the forwarded result.
				if (frag.isVisible()) {
					frag.onActivityResult(requestCode, resultCode, data);
				}
			}
		}
	}
}
