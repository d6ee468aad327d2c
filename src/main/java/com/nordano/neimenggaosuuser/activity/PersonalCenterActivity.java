/*
 * Fills the profile views from the serializable "getInfo" intent extra. The avatar placeholder and
 * the sex label follow the sex field. If the extra is missing, the layout keeps its default
 * contents.
 */
package com.nordano.neimenggaosuuser.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.nordano.neimenggaosuuser.R;
import com.nordano.neimenggaosuuser.bean.PersonalCenterBean;
import com.nordano.utils.ImageLoaderUtil;
import com.nordano.utils.TitleUtil;
import com.nordano.widget.CircleImageView;

/**
 * 个人中心：头像、昵称、性别、账号，来自菜单页传入的"getInfo"
 */
public class PersonalCenterActivity extends BaseActivity2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_center_activity);
        new TitleUtil(this, getString(R.string.personal_center_title));
        PersonalCenterBean.UserinfoBean info = (PersonalCenterBean.UserinfoBean) getIntent().getSerializableExtra("getInfo");
        if (info != null) {
            //性别 “0”-男 “1”-女
            boolean female = "1".equals(info.getSex());
            int head = female ? R.drawable.icon_usernv84 : R.drawable.icon_user84;
            // The same default avatar is passed for both of the loader's fallback image arguments.
            ImageLoaderUtil.setHeadPortrait3(info.getHeadportraitmin(), (CircleImageView) findViewById(R.id.personal_center_head), head, head);
            ((TextView) findViewById(R.id.personal_center_nickname)).setText(info.getNickname());
            ((TextView) findViewById(R.id.personal_center_sex)).setText(female ? R.string.personal_center_female : R.string.personal_center_male);
            ((TextView) findViewById(R.id.personal_center_account)).setText(info.getAccount());
        }
    }
}
