/*
 * ButterKnife binder for DepositHistoryFragment: bind finds the required list_view in the given
 * root view and stores it in listView, and unbind sets that field back to null.
 */
package app.galbevo.luckywukong.fragments;

import android.view.View;

import app.galbevo.luckywukong.R;

import butterknife.ButterKnife;

public class DepositHistoryFragment$$ViewBinder<T extends DepositHistoryFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.listView = finder.castView(view, R.id.list_view, "field 'listView'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
  }
}
