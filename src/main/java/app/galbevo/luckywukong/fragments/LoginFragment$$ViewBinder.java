/*
 * ButterKnife binder for LoginFragment: bind finds the required username field, password field and
 * sign-in button in the given root view and stores each in its field.
 */
package app.galbevo.luckywukong.fragments;

import android.view.View;

import app.galbevo.luckywukong.R;

import butterknife.ButterKnife;

public class LoginFragment$$ViewBinder<T extends LoginFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_username, "field 'etUsername'");
    target.etUsername = finder.castView(view, R.id.et_username, "field 'etUsername'");
    view = finder.findRequiredView(source, R.id.et_password, "field 'etPassword'");
    target.etPassword = finder.castView(view, R.id.et_password, "field 'etPassword'");
    view = finder.findRequiredView(source, R.id.btn_sign_in, "field 'btnSignIn'");
    target.btnSignIn = finder.castView(view, R.id.btn_sign_in, "field 'btnSignIn'");
  }

  /**
   * Unbinding clears all three fields, so the fragment no longer holds the form's views.
   */
  @Override public void unbind(T target) {
    target.etUsername = null;
    target.etPassword = null;
    target.btnSignIn = null;
  }
}
