package com.nordano.neimenggaosuuser.activity;

// placeholder until its screen lands
public class PersonalCenterActivity extends BaseActivity2 {
}
