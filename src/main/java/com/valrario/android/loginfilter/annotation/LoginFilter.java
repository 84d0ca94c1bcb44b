/*
 * Marks methods, and only methods, with an annotation kept at run time so it can be read by
 * reflection; its single int value, loginDefine, reads as 0 when a usage leaves it out.
 */
package com.valrario.android.loginfilter.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @desc 登录拦截标记
 */
//表示需要在什么级别保存注解信息，用于描述注解的生命周期（即：被描述的注解在什么范围内有效）RetentionPolicy.SOURCE:注解将被编译器丢弃
//RetentionPolicy.CLASS:注解在class文件中可用，但会被VM丢弃    RetentionPolicy.RUNTIME:VM将在运行期间也保留注解，因此可以通过反射机制读取注解的信息
@Retention(RetentionPolicy.RUNTIME)
//注解目标 值可能的值有：ElementType.ANNOTATION_TYPE：可以给一个注解进行注解  ElementType.CONSTRUCTOR 可以给构造方法进行注解
// 以此类推 ElementType.TYPE:可以给类型进行注解 ElementType.PACKAGE:可以给一个包进行注解
@Target(ElementType.METHOD)
public @interface LoginFilter {
    int loginDefine() default 0 ;
}
