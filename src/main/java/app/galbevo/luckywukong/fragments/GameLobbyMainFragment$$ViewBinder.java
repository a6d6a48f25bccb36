/*
 * ButterKnife binder for GameLobbyMainFragment: bind finds the required layout_games container in
 * the given root view and stores it in layoutGames, and unbind sets that field back to null.
 */
package app.galbevo.luckywukong.fragments;

import android.view.View;

import app.galbevo.luckywukong.R;

import butterknife.ButterKnife;

public class GameLobbyMainFragment$$ViewBinder<T extends GameLobbyMainFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_games, "field 'layoutGames'");
    target.layoutGames = finder.castView(view, R.id.layout_games, "field 'layoutGames'");
  }

  @Override public void unbind(T target) {
    target.layoutGames = null;
  }
}
