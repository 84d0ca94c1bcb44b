/*
 * Empty class with no state; only its type distinguishes its instances.
 */
package com.valrario.android.mvp.model;

public class ItemFragmentRefreshEvent {

}
