package com.nordano.neimenggaosuuser.activity;

// placeholder until its screen lands
public class ScoreActivity extends BaseActivity2 {
}
