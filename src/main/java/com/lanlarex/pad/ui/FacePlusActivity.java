/*
 * Declares an activity that adds nothing to BaseActivity, so it keeps all of the base behavior.
 */
package com.lanlarex.pad.ui;

import cn.lanlarex.businessbase.base.BaseActivity;

public class FacePlusActivity extends BaseActivity {
}
