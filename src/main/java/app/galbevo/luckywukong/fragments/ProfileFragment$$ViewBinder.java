/*
 * Fills ProfileFragment's tvName, listView and btnLogout fields from the tv_name, list_view and
 * btn_logout views of a bound layout, casting each to its field's type, and nulls all three on
 * unbind.
 */
package app.galbevo.luckywukong.fragments;

import android.view.View;

import app.galbevo.luckywukong.R;

import butterknife.ButterKnife;

public class ProfileFragment$$ViewBinder<T extends ProfileFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each of the three views is required; binding fails with the quoted field name if the layout
    // lacks one.
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.listView = finder.castView(view, R.id.list_view, "field 'listView'");
    view = finder.findRequiredView(source, R.id.btn_logout, "field 'btnLogout'");
    target.btnLogout = finder.castView(view, R.id.btn_logout, "field 'btnLogout'");
  }

  @Override public void unbind(T target) {
    target.tvName = null;
    target.listView = null;
    target.btnLogout = null;
  }
}
