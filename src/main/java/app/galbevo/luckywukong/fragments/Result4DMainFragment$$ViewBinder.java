/*
 * Binds Result4DMainFragment's tvDate field to the btn_date view and its layoutResults field to
 * the layout_results view, casting each to its field's type, and clears both on unbind.
 */
package app.galbevo.luckywukong.fragments;

import android.view.View;

import app.galbevo.luckywukong.R;

import butterknife.ButterKnife;

public class Result4DMainFragment$$ViewBinder<T extends Result4DMainFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A layout without btn_date or layout_results makes bind fail, naming the field.
    view = finder.findRequiredView(source, R.id.btn_date, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.btn_date, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.layout_results, "field 'layoutResults'");
    target.layoutResults = finder.castView(view, R.id.layout_results, "field 'layoutResults'");
  }

  @Override public void unbind(T target) {
    target.tvDate = null;
    target.layoutResults = null;
  }
}
