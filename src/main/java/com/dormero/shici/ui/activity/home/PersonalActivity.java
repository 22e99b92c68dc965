/*
 * A screen that shows the 个人中心 title and a back arrow, and puts a PersonalFragment into
 * personal_frame.
 */
package com.dormero.shici.ui.activity.home;

import com.dormero.shici.R;
import com.dormero.shici.base.BaseActivity;
import com.dormero.shici.ui.fragment.PersonalFragment;

/**
 * 个人中心: hosts a PersonalFragment.
 */
public class PersonalActivity extends BaseActivity {

    @Override
    public int setCotentLayout() {
        return R.layout.activity_personal;
    }

    @Override
    public void initView() {
        setIvBack();
        setTvTitle("个人中心");
        // This runs on every onCreate, so after the activity is recreated a new fragment replaces
        // the one the fragment manager restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.personal_frame, PersonalFragment.newInstance()).commit();
    }

    @Override
    public void initData() {

    }
}
