/*
 * Signs an engineer in either with user name and password or with mobile number and SMS code. Both
 * paths check the trimmed input, show the hud and send the request through JKX_API with a shared
 * LoginObserver. That observer stores the session in AppManager and SpUtils, opens MainActivity
 * and finishes this screen. The push registration id is fetched and stored in AppManager each time
 * a login request is built. Sending a code is a separate call that only reports its result in a
 * toast.
 */
package com.belviza.jikexiu.jkx2018.ui.activity;

import android.content.Intent;
import android.widget.EditText;

import com.belviza.jikexiu.jkx2018.base.AppManager;
import com.belviza.jikexiu.jkx2018.base.BaseActivity;
import com.belviza.jikexiu.jkx2018.constant.GlobalData;
import com.belviza.jikexiu.jkx2018.tools.NetWork.HttpResult;
import com.belviza.jikexiu.jkx2018.tools.NetWork.JKX_API;
import com.belviza.jikexiu.jkx2018.utils.SpUtils;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.belviza.jikexiu.jkx2018.utils.ToastUtil;
import com.jikexiu.android.engineer.R;

import java.util.Map;

import cn.jpush.android.api.JPushInterface;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 登录：用户名和密码，或手机号和短信验证码。成功后保存会话并打开主页。
 */
public class LoginActivity extends BaseActivity {

    /**
     * mUserName and mPassword feed login(); mMobile is shared by sendCode() and codeLogin(), and
     * mCode is read only by codeLogin().
     */
    private EditText mUserName, mPassword, mMobile, mCode;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        mUserName = findViewById(R.id.login_username);
        mPassword = findViewById(R.id.login_password);
        mMobile = findViewById(R.id.login_mobile);
        mCode = findViewById(R.id.login_code);
    }

    @Override
    public void initListener() {
        // Each button is wired to one method: password login, send code and code login.
        findViewById(R.id.login_submit).setOnClickListener(v -> login());
        findViewById(R.id.login_send_code).setOnClickListener(v -> sendCode());
        findViewById(R.id.login_code_submit).setOnClickListener(v -> codeLogin());
    }

    private void login() {
        String userName = mUserName.getText().toString().trim();
        String password = mPassword.getText().toString().trim();
        // Input is trimmed first, so text made only of spaces is rejected here before any hud or
        // request.
        if (StringUtils.isBlank(userName) || StringUtils.isBlank(password)) {
            ToastUtil.show("请输入用户名和密码");
            return;
        }
        // LoginObserver dismisses the hud in both onNext and onError.
        hud.show();
        JKX_API.getInstance().postLogin(userName, password, channelId(), new LoginObserver());
    }

    private void sendCode() {
        String mobile = mMobile.getText().toString().trim();
        if (StringUtils.isBlank(mobile)) {
            ToastUtil.show("请输入手机号");
            return;
        }
        // No hud is shown for this request, and its reply ends in a toast only.
        JKX_API.getInstance().postSendSmsIdCode(mobile, new Observer<HttpResult<Object>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(HttpResult<Object> result) {
                // Code 0 means the code was sent; any other code shows the server's msg.
                ToastUtil.show(result.getCode() == 0 ? "验证码已发送" : result.getMsg());
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.show("服务器异常，请稍后再试");
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void codeLogin() {
        String mobile = mMobile.getText().toString().trim();
        String code = mCode.getText().toString().trim();
        if (StringUtils.isBlank(mobile) || StringUtils.isBlank(code)) {
            ToastUtil.show("请输入手机号和验证码");
            return;
        }
        hud.show();
        // This reuses the password login's observer, so both paths store the session the same way.
        JKX_API.getInstance().postIdenCheck(mobile, code, channelId(), new LoginObserver());
    }

    /** The push registration id, sent with the login and kept for the session. */
    private String channelId() {
        // The id is written to AppManager on every attempt, before the server answers, so a failed
        // login still updates it.
        String channelId = JPushInterface.getRegistrationID(this);
        AppManager.getInstance().setChannelId(channelId);
        return channelId;
    }

    /** Both logins answer with the session: skey, engineer id, cost flag and admin id. */
    private class LoginObserver implements Observer<HttpResult<Object>> {
        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onNext(HttpResult<Object> result) {
            hud.dismiss();
            // A non-zero code and a success whose data is not a Map (for example null) both end
            // here with the server msg.
            if (result.getCode() != 0 || !(result.getData() instanceof Map)) {
                ToastUtil.show(result.getMsg());
                return;
            }
            Map data = (Map) result.getData();
            AppManager.getInstance().setSkey(StringUtils.valueOf(data.get("skey")));
            AppManager.getInstance().setLogin(true);
            // engineerId is read as a Number and stored as a float under "UserId", so 1234 is kept
            // as 1234.0f.
            SpUtils.setFloat(mContext, "UserId", ((Number) data.get("engineerId")).floatValue());
            SpUtils.putCostFlag(mContext, StringUtils.valueOf(data.get("costFlag")));
            SpUtils.setString(mContext, GlobalData.SP_LOGIN_ADMIN_ID, StringUtils.valueOf(data.get("adminId")));
            // finish() after starting MainActivity takes the login screen off the back stack.
            startActivity(new Intent(mContext, MainActivity.class));
            finish();
        }

        @Override
        public void onError(Throwable e) {
            // Dismissing first keeps the hud from staying over the error toast.
            hud.dismiss();
            ToastUtil.show("服务器异常，请稍后再试");
        }

        @Override
        public void onComplete() {
        }
    }
}
