package com.ralrizo.cusbus.ui;

import android.app.Activity;

public class UserInfoActivity extends Activity {
}
