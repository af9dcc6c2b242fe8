package com.ralrizo.cusbus.ui;

import android.app.Activity;

public class PickCouponActivity extends Activity {
}
