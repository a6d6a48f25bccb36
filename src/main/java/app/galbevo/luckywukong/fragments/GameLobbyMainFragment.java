/*
 * Fetches the game list with the saved session header and turns each game into a tappable row in
 * layoutGames. The host context arrives in onAttach. onCreateView binds the container, keeps the
 * inflater and starts the request. The request's callback runs on the main thread: it hands the
 * notice to the host, inflates one item_game row per game and wires each row's tap to openGame.
 * The host must be AfterLoginActivity or BeforeLoginActivity, because both the notice step and
 * openGame cast or branch on exactly those two.
 */
package app.galbevo.luckywukong.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.galbevo.luckywukong.R;
import app.galbevo.luckywukong.activities.ActionActivity;
import app.galbevo.luckywukong.activities.AfterLoginActivity;
import app.galbevo.luckywukong.activities.BeforeLoginActivity;
import app.galbevo.luckywukong.constant.Constant;
import app.galbevo.luckywukong.controllers.ApiClient;
import app.galbevo.luckywukong.controllers.ApiInterface;
import app.galbevo.luckywukong.entities.GameAccountEntity;
import app.galbevo.luckywukong.helpers.LanguageHelper;
import app.galbevo.luckywukong.helpers.Sha1Helper;
import app.galbevo.luckywukong.helpers.ToastHelper;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The games, in either host. It hands the server's notice to the host's marquee. A tap on a game
 * shows the login form before login, and opens the game account screen after it.
 */
public class GameLobbyMainFragment extends Fragment {

    @Bind(R.id.layout_games)
    LinearLayout layoutGames;
    /**
     * Set in onAttach before onCreateView runs; it serves the dialogs, Picasso, the host casts and
     * the intent.
     */
    private Context context;
    private ApiInterface apiService;
    /**
     * Kept from onCreateView so the response callback can inflate game rows after that method has
     * returned.
     */
    private LayoutInflater layoutInflater;
    private Dialog pd;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_game_lobby, container, false);
        ButterKnife.bind(this, rootView);
        apiService = ApiClient.getClient().create(ApiInterface.class);
        layoutInflater = inflater;
        // Called only after the views are bound and the inflater is saved, since the callback uses
        // both.
        loadGames();
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    private void loadGames() {
        pd = ToastHelper.showProgressDialog(context);
        pd.show();
        Map<String, String> secretMap = Sha1Helper.getSecret();
        // Before login the header carries an empty token, so the answer lists the games without
        // the member's accounts.
        Call<GameAccountEntity> gamesCall = apiService.games(Constant.getHeader(),
                secretMap.get("millis"),
                secretMap.get("secret"),
                Constant.getAgent(), LanguageHelper.getCurrentLanguage());
        gamesCall.enqueue(new Callback<GameAccountEntity>() {
            @Override
            public void onResponse(Call<GameAccountEntity> call, Response<GameAccountEntity> response) {
                // The dialog is closed first in both callbacks, so it never outlives the request.
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                if (response.isSuccessful()) {
                    GameAccountEntity gameAccountEntity = response.body();
                    // The host's marquee starts once it has the notice.
                    if (context instanceof AfterLoginActivity) {
                        ((AfterLoginActivity) context).setNoticeString(gameAccountEntity.getNotice());
                    } else {
                        ((BeforeLoginActivity) context).setNoticeString(gameAccountEntity.getNotice());
                    }
                    // Rows are appended in the order the server lists the games; an empty list
                    // adds no rows and leaves only the notice step done.
                    for (final GameAccountEntity.GameAccountValue game : gameAccountEntity.getValue()) {
                        // The container is passed as the parent with attachToRoot false, so the
                        // row takes its layout parameters from the container; addView below
                        // attaches it.
                        View gameView = layoutInflater.inflate(R.layout.item_game, layoutGames, false);
                        // Picasso loads the logo asynchronously, so a row can appear before its
                        // image does.
                        Picasso.with(context).load(game.getImage()).into((ImageView) gameView.findViewById(R.id.iv_game_logo));
                        ((TextView) gameView.findViewById(R.id.tv_name)).setText(game.getName());
                        // game is final, so each listener captures its own entry and a tap opens
                        // that row's game.
                        gameView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                openGame(game);
                            }
                        });
                        layoutGames.addView(gameView);
                    }
                } else {
                    ToastHelper.showResponseError(context, response);
                }
            }

            @Override
            public void onFailure(Call<GameAccountEntity> call, Throwable t) {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                // The server message is not available here, so the generic server error string is
                // shown.
                ToastHelper.showErrorMessageAlert(context, context.getResources().getString(R.string.server_error_message)).show();
            }
        });
    }

    /**
     * Only the host type decides the branch. Before login, the tapped game is not used and the
     * login form is shown instead.
     */
    private void openGame(GameAccountEntity.GameAccountValue game) {
        if (context instanceof BeforeLoginActivity) {
            ((BeforeLoginActivity) context).showLoginFragment();
        } else {
            // Each field of the game goes into an extra of the same name, so ActionActivity
            // receives the account's username, password and value, plus the app and live package
            // names and their links. For a game without an account, those fields are passed as
            // they came.
            Intent i = new Intent(context, ActionActivity.class);
            i.putExtra("game", game.getName());
            i.putExtra("username", game.getUsername());
            i.putExtra("password", game.getPassword());
            i.putExtra("value", game.getValue());
            i.putExtra("pack", game.getPack());
            i.putExtra("url", game.getUrl());
            i.putExtra("livepack", game.getLivepack());
            i.putExtra("liveurl", game.getLiveurl());
            startActivity(i);
        }
    }
}
