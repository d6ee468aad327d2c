/*
 * Shows the service agreement: it sets the title from R.string.fwxy and places the fwxy_content
 * string in the text view of the shared text layout.
 */
package com.nordano.neimenggaosuuser.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.nordano.neimenggaosuuser.R;
import com.nordano.utils.TitleUtil;

// 服务协议界面
public class ServiceAgreementActivity extends BaseActivity2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.text_activity);
        new TitleUtil(this, getString(R.string.fwxy));
        ((TextView) findViewById(R.id.text_content)).setText(R.string.fwxy_content);
    }
}
