package com.ralrizo.cusbus.ui;

import android.app.Activity;

public class LocationSearchActivity extends Activity {
}
