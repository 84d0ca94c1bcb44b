/*
 * The advice reads the ILoginFilter and Context stored in LoginAssistant, so both must be set
 * before any annotated method runs. Its checks go in order: a missing filter, a signature that is
 * not a member, a missing annotation, and then the login test. A method that is skipped yields
 * null to its caller.
 */
package com.valrario.android.loginfilter.logincore;

import android.content.Context;

import com.valrario.android.loginfilter.annotation.LoginFilter;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.reflect.MemberSignature;
import org.aspectj.lang.reflect.MethodSignature;

/**
 * Runs a @LoginFilter method only when the user is logged in; otherwise starts the login flow.
 */
@Aspect
public class LoginFilterAspect {

    private static final LoginFilterAspect INSTANCE = new LoginFilterAspect();

    // javac needs it for the hand-woven callers; ajc keeps it and adds none
    public static LoginFilterAspect aspectOf() {
        return INSTANCE;
    }

    @Around("execution(@com.valrario.android.loginfilter.annotation.LoginFilter * *(..))")
    public Object aroundLoginPoint(ProceedingJoinPoint joinPoint) throws Throwable {
        ILoginFilter loginFilter = LoginAssistant.getInstance().getILoginFilter();
        if (loginFilter == null) {
            // An unset filter is an error rather than a silent skip, so missing setup shows up on
            // the first annotated call.
            throw new RuntimeException("LoginManger没有初始化");
        }
        Signature signature = joinPoint.getSignature();
        if (!(signature instanceof MemberSignature)) {
            throw new RuntimeException("该注解只能用于方法上");
        }
        LoginFilter annotation = ((MethodSignature) signature).getMethod().getAnnotation(LoginFilter.class);
        if (annotation == null) {
            // Without the annotation the method body is not run and null is returned.
            return null;
        }
        Context context = LoginAssistant.getInstance().getApplicationContext();
        if (loginFilter.isLogin(context)) {
            return joinPoint.proceed();
        }
        // loginDefine tells the filter which login to start; this advice does not run the
        // annotated method in this case.
        loginFilter.login(context, annotation.loginDefine());
        return null;
    }
}
