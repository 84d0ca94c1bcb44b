/*
 * Declares a class with no fields or methods and only the implicit default constructor.
 */
package com.valrario.android.mvp.activity;

public class JMRTCActivity {}
