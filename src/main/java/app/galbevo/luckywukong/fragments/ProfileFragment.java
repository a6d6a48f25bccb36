/*
 * Shows the member's name and game accounts from one server request, with a button that ends the
 * session. onCreateView binds the views, attaches a DialogGamesAdapter to the list, wires the
 * logout button and then starts loadAccounts. loadAccounts shows a progress dialog and sends the
 * request asynchronously. The reply dismisses the dialog and then either sets the name and gives
 * the whole body to the adapter, or shows an error.
 */
package app.galbevo.luckywukong.fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import app.galbevo.luckywukong.R;
import app.galbevo.luckywukong.adapters.DialogGamesAdapter;
import app.galbevo.luckywukong.constant.Constant;
import app.galbevo.luckywukong.controllers.ApiClient;
import app.galbevo.luckywukong.controllers.ApiInterface;
import app.galbevo.luckywukong.entities.GameAccountEntity;
import app.galbevo.luckywukong.helpers.LanguageHelper;
import app.galbevo.luckywukong.helpers.Sha1Helper;
import app.galbevo.luckywukong.helpers.ToastHelper;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The member's name and game accounts, and log out.
 */
public class ProfileFragment extends Fragment {

    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.list_view)
    ListView listView;
    @Bind(R.id.btn_logout)
    Button btnLogout;
    /**
     * Kept in onAttach, which runs before onCreateView; the adapter, the click handler and both
     * callbacks use it.
     */
    private Context context;
    private ApiInterface apiService;
    private DialogGamesAdapter dialogGamesAdapter;
    /**
     * Dialog of the pending request, dismissed by whichever callback runs.
     */
    private Dialog pd;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_profile, container, false);
        // The bound fields are used right below, so this must come first.
        ButterKnife.bind(this, rootView);
        apiService = ApiClient.getClient().create(ApiInterface.class);
        dialogGamesAdapter = new DialogGamesAdapter(context);
        listView.setAdapter(dialogGamesAdapter);

        btnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ends the session the way the session error dialogs do.
                ToastHelper.endSession(context);
            }
        });
        // The accounts are fetched again each time the view is created; the name and list stay
        // empty until a reply arrives.
        loadAccounts();
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    private void loadAccounts() {
        pd = ToastHelper.showProgressDialog(context);
        pd.show();
        // Both millis and secret come from this one map, so the pair sent belongs to a single
        // call.
        Map<String, String> secretMap = Sha1Helper.getSecret();
        Call<GameAccountEntity> gamesCall = apiService.games(Constant.getHeader(),
                secretMap.get("millis"),
                secretMap.get("secret"),
                Constant.getAgent(), LanguageHelper.getCurrentLanguage());
        gamesCall.enqueue(new Callback<GameAccountEntity>() {
            @Override
            public void onResponse(Call<GameAccountEntity> call, Response<GameAccountEntity> response) {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                if (response.isSuccessful()) {
                    // The name is the body's member value, and the adapter receives the whole body
                    // rather than a single list.
                    tvName.setText(response.body().getMember());
                    dialogGamesAdapter.updateData(response.body());
                } else {
                    // A non-2xx reply leaves the name and list unchanged and shows the response
                    // error.
                    ToastHelper.showResponseError(context, response);
                }
            }

            @Override
            public void onFailure(Call<GameAccountEntity> call, Throwable t) {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                // A failure before any reply shows only the generic server error text.
                ToastHelper.showErrorMessageAlert(context, context.getResources().getString(R.string.server_error_message)).show();
            }
        });
    }
}
