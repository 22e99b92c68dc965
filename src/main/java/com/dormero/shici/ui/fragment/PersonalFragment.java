/*
 * Shows the personal page: a name line, a settings row and a feedback row. When its view is built,
 * the fragment registers for EventBus messages and, if a token is stored, requests the profile
 * from /api/user; the answer's user goes into UserInfo and its username onto the name line. A
 * later GETUSER message loads the profile again, and FINISH puts the login label back. The
 * registration is dropped again in onDestroyView.
 */
package com.dormero.shici.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dormero.shici.R;
import com.dormero.shici.app.UserInfo;
import com.dormero.shici.base.BaseFragment;
import com.dormero.shici.entity.DataCode;
import com.dormero.shici.entity.MyEvent;
import com.dormero.shici.entity.User;
import com.dormero.shici.ui.activity.home.FeedbackActivity;
import com.dormero.shici.ui.activity.home.SettingActivity;
import com.dormero.shici.utils.ErrorBean;
import com.dormero.shici.utils.JumperUtils;
import com.dormero.shici.utils.MyPreferenceManager;
import com.dormero.shici.utils.MyStringCallback;
import com.dormero.shici.utils.OkgoUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心: the user's name, or a login entry when logged out, and the rows to the settings and
 * feedback screens.
 */
public class PersonalFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set in onCreateView and written later by the profile callback and by events, so it must
     * exist before getUserData() or any event runs.
     */
    private TextView txtUsername;

    public static PersonalFragment newInstance() {
        return new PersonalFragment();
    }

    @Override
    public void refreshData() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_personal, container, false);
        txtUsername = view.findViewById(R.id.txt_username);
        txtUsername.setOnClickListener(this);
        view.findViewById(R.id.linear_setting).setOnClickListener(this);
        view.findViewById(R.id.linear_feedback).setOnClickListener(this);
        // EventBus throws if the same subscriber registers twice, and onCreateView can run again
        // for the same fragment, so the check keeps a rebuilt view from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // With a stored token the profile is loaded; otherwise the login entry stays.
        if (!"".equals(MyPreferenceManager.getString("token", ""))) {
            getUserData();
        }
        return view;
    }

    /**
     * MAIN delivery means the TextView is only touched on the main thread, whichever thread posted
     * the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MyEvent event) {
        switch (event.getType()) {
            case DataCode.GETUSER://刷新用户信息
                getUserData();
                break;
            case DataCode.FINISH://退出登录
                txtUsername.setText("登录/注册");
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register in onCreateView, so events after the view is gone don't reach a
        // TextView that is no longer shown.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_username:
                // Logged in, the name does nothing; logged out, isLogin() opens the login screen.
                isLogin();
                break;
            case R.id.linear_setting:
                JumperUtils.JumpTo(getActivity(), SettingActivity.class);
                break;
            case R.id.linear_feedback:
                JumperUtils.JumpTo(getActivity(), FeedbackActivity.class);
                break;
        }
    }

    /**
     * The name and UserInfo change only on success. A failed request reaches the empty
     * onTransformError, and a body without a "data" object throws a JSONException that is only
     * printed, so both leave the old name and user in place.
     */
    public void getUserData() {
        OkgoUtils.postNot("https://www.server.example/api/user", new MyStringCallback() {
            @Override
            public void onTransformSuccess(String body) {
                try {
                    // For a body such as {"data":{"username":"poet","mobile":"139..."}}, only the
                    // inner object is handed to Gson, which gives a User with username "poet".
                    JSONObject jsonObject = new JSONObject(body).getJSONObject("data");
                    User user = new Gson().fromJson(jsonObject.toString(), new TypeToken<User>() {
                    }.getType());
                    // Stored before the name is set, so other screens can read the same profile
                    // through UserInfo.getUser().
                    UserInfo.setUser(user);
                    txtUsername.setText(user.getUsername());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTransformError(ErrorBean error) {
            }
        });
    }
}
