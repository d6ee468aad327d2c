/*
 * Static help screen: a titled layout whose body TextView is filled with a string resource, with
 * registration handled by BaseActivity2.
 */
package com.nordano.neimenggaosuuser.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.nordano.neimenggaosuuser.R;
import com.nordano.utils.TitleUtil;

// 常见问题界面
public class CommonProblemActivity extends BaseActivity2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById call below.
        setContentView(R.layout.text_activity);
        new TitleUtil(this, getString(R.string.cjwd));
        ((TextView) findViewById(R.id.text_content)).setText(R.string.cjwd_content);
    }
}
