package com.nordano.neimenggaosuuser.activity;

// placeholder until its screen lands
public class RegisterActivity extends BaseActivity2 {
}
