package com.lanlarex.pad.ui;

import com.lanlarex.pad.Base.BaseActivity;

/**
 * Adds nothing to BaseActivity. All behavior comes from the parent class.
 */
public class FacePlusActivity extends BaseActivity {
}
