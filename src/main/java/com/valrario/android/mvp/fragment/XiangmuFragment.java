/*
 * An empty subclass of BaseFragment that declares no members of its own.
 */
package com.valrario.android.mvp.fragment;

public class XiangmuFragment extends BaseFragment {
}
