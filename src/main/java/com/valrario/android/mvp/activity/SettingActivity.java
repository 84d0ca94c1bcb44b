/*
 * Settings screen that wires the title bar, the settings rows and a logout button to their
 * actions. The profile and password clicks go through a login check: each guarded method wraps
 * itself in an AspectJ join point built from a static part prepared once at class load, then calls
 * a static advice method. That advice requires a login filter registered with LoginAssistant and
 * reads the LoginFilter annotation from the method. It then either runs the matching body, which
 * starts the target activity, or asks the filter to log in. Logout is confirmed in a dialog, then
 * clears the login, finishes the tracked activities and kills the process.
 */
package com.valrario.android.mvp.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrario.android.R;
import com.valrario.android.loginfilter.annotation.LoginFilter;
import com.valrario.android.loginfilter.logincore.ILoginFilter;
import com.valrario.android.loginfilter.logincore.LoginAssistant;
import com.valrario.android.loginfilter.logincore.LoginFilterAspect;
import com.valrario.android.mvp.view.AlertDialogUtil;
import com.valrario.android.util.ActivityHolder;
import com.valrario.android.util.LoginHelper;
import com.valrario.android.util.StatusBarUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MemberSignature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

public class SettingActivity extends BaseActivity {
    /**
     * Static part describing execution of jump2UpdateInfoActivity; it is set once by the static
     * initializer and shared by every call.
     */
    private static JoinPoint.StaticPart jump2UpdateInfoActivityPoint = null;
    private static JoinPoint.StaticPart jump2UpdatePwdActivityPoint = null;
    @BindView(R.id.titleBox)
    RelativeLayout mTitleLayout;
    @BindView(R.id.titleTv)
    TextView mTitle;
    @BindView(R.id.to_info)
    LinearLayout mInfoLayout;
    @BindView(R.id.to_account)
    LinearLayout mAccountLayout;
    @BindView(R.id.to_common)
    LinearLayout mCommonLayout;
    @BindView(R.id.to_about)
    LinearLayout mAboutLayout;
    @BindView(R.id.logout)
    LinearLayout mLogoutLayout;
    @BindView(R.id.titleLeft)
    LinearLayout mBack;
    @BindView(R.id.logout_btn)
    Button mLogoutBtn;

    public SettingActivity() {
    }

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_setting);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white));
        // 设置状态栏字体颜色为黑色
        StatusBarUtil.setStatusBarDarkTheme(this, true);
        ButterKnife.bind(this);
        this.initView();
    }

    static {
        // Runs when the class loads, so both static parts exist before any click can reach the
        // guarded methods.
        initPointcuts();
    }

    private static void initPointcuts() {
        // The factory records this file name and class as the source location of the join points
        // it makes.
        Factory factory = new Factory("SettingActivity.java", SettingActivity.class);
        jump2UpdateInfoActivityPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "jump2UpdateInfoActivity", "com.valrario.android.mvp.activity.SettingActivity", "", "", "", "void"), 70);
        jump2UpdatePwdActivityPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "jump2UpdatePwdActivity", "com.valrario.android.mvp.activity.SettingActivity", "", "", "", "void"), 76);
    }

    @LoginFilter(
            loginDefine = 0
    )
    private void jump2UpdateInfoActivity() {
        // A new join point is made for each call, with this activity as both the executing object
        // and the target, and with no arguments.
        JoinPoint joinPoint = Factory.makeJP(jump2UpdateInfoActivityPoint, this, this);
        // Control goes to the advice instead of running the navigation directly; the body runs
        // only if the advice calls it.
        jump2UpdateInfoActivityAdvice(this, joinPoint, LoginFilterAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    @LoginFilter(
            loginDefine = 0
    )
    private void jump2UpdatePwdActivity() {
        JoinPoint joinPoint = Factory.makeJP(jump2UpdatePwdActivityPoint, this, this);
        jump2UpdatePwdActivityAdvice(this, joinPoint, LoginFilterAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    // Runs the method body only when logged in, otherwise starts the login flow
    private static final void jump2UpdateInfoActivityAdvice(SettingActivity activity, JoinPoint joinPoint, LoginFilterAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        // Throws when no login filter has been registered, so registration must happen before
        // either guarded row is tapped.
        ILoginFilter loginFilter = LoginAssistant.getInstance().getILoginFilter();
        if (loginFilter == null) {
            throw new RuntimeException("LoginManger没有初始化");
        } else {
            Signature signature = proceedingJoinPoint.getSignature();
            if (!(signature instanceof MemberSignature)) {
                throw new RuntimeException("该注解只能用于方法上");
            } else {
                // The static part was built with makeMethodSig, so the signature is a method
                // signature and this cast holds; the annotation is read from the reflected method.
                LoginFilter annotation = ((MethodSignature) signature).getMethod().getAnnotation(LoginFilter.class);
                // Without the annotation, neither the body nor the login flow runs, and the click
                // does nothing.
                if (annotation == null) {
                    return;
                } else {
                    Context context = LoginAssistant.getInstance().getApplicationContext();
                    // The login state is checked with the application context from LoginAssistant,
                    // not with this activity.
                    if (loginFilter.isLogin(context)) {
                        jump2UpdateInfoActivityBody(activity, proceedingJoinPoint);
                    } else {
                        // Passes loginDefine, which is 0 for both guarded methods in this class.
                        loginFilter.login(context, annotation.loginDefine());
                    }

                }
            }
        }
    }

    // Runs the method body only when logged in, otherwise starts the login flow
    private static final void jump2UpdatePwdActivityAdvice(SettingActivity activity, JoinPoint joinPoint, LoginFilterAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        // Same sequence as the profile advice: a missing filter throws, a missing annotation does
        // nothing, and otherwise the login state chooses between the password body and the login
        // flow.
        ILoginFilter loginFilter = LoginAssistant.getInstance().getILoginFilter();
        if (loginFilter == null) {
            throw new RuntimeException("LoginManger没有初始化");
        } else {
            Signature signature = proceedingJoinPoint.getSignature();
            if (!(signature instanceof MemberSignature)) {
                throw new RuntimeException("该注解只能用于方法上");
            } else {
                LoginFilter annotation = ((MethodSignature) signature).getMethod().getAnnotation(LoginFilter.class);
                if (annotation == null) {
                    return;
                } else {
                    Context context = LoginAssistant.getInstance().getApplicationContext();
                    if (loginFilter.isLogin(context)) {
                        jump2UpdatePwdActivityBody(activity, proceedingJoinPoint);
                    } else {
                        loginFilter.login(context, annotation.loginDefine());
                    }

                }
            }
        }
    }

    private void initView() {
        this.mTitle.setText("设置");
        this.mBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SettingActivity.this.onBackPressed();
            }
        });
        this.mInfoLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SettingActivity.this.jump2UpdateInfoActivity();
            }
        });
        this.mAccountLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SettingActivity.this.jump2UpdatePwdActivity();
            }
        });
        this.mCommonLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // WebViewActivity receives the page address and its title through these url and
                // title extras.
                bundle.putString("url", "https://cdn.shop.example/abouthtml/conceal.html");
                bundle.putString("title", "用户隐私协议");
                Intent intent = new Intent(SettingActivity.this, WebViewActivity.class);
                intent.putExtras(bundle);
                SettingActivity.this.startActivity(intent);
            }
        });
        this.mAboutLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SettingActivity.this.startActivity(new Intent(SettingActivity.this, AboutActivity.class));
            }
        });
        this.mLogoutBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AlertDialogUtil alertDialogUtil = new AlertDialogUtil(SettingActivity.this);
                // The positive button runs the logout callback; the negative button gets a null
                // listener.
                alertDialogUtil.showAlertDialog("颜值工坊", "确定登出帐户吗?", "确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Logout and finishing the activities run before the process is killed,
                        // because nothing after killProcess executes.
                        LoginHelper.getInstance().logout();
                        ActivityHolder.getInstance().finishAllActivity();
                        Process.killProcess(Process.myPid());
                    }
                }, "取消", (DialogInterface.OnClickListener) null, true);
            }
        });
    }

    /**
     * Reached only from the profile advice once isLogin is true.
     */
    private static final void jump2UpdateInfoActivityBody(SettingActivity activity, JoinPoint joinPoint) {
        activity.startActivity(new Intent(activity, UpdateInfoActivity.class));
    }

    /**
     * Reached only from the password advice once isLogin is true, and opens SettingPwdActivity.
     */
    private static final void jump2UpdatePwdActivityBody(SettingActivity activity, JoinPoint joinPoint) {
        activity.startActivity(new Intent(activity, SettingPwdActivity.class));
    }
}
