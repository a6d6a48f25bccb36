/*
 * Sends the typed username and password to the login endpoint when the sign-in button is tapped,
 * and shows a progress dialog while waiting. The context saved in onAttach is used for the dialog,
 * the next screen's intent and the call that closes the host. Within this class, login is reached
 * only from the button's click listener set in onCreateView. A failed or refused attempt leaves
 * the form as typed so it can be tried again.
 */
package app.galbevo.luckywukong.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import app.galbevo.luckywukong.R;
import app.galbevo.luckywukong.activities.AfterLoginActivity;
import app.galbevo.luckywukong.constant.Constant;
import app.galbevo.luckywukong.controllers.ApiClient;
import app.galbevo.luckywukong.controllers.ApiInterface;
import app.galbevo.luckywukong.entities.TokenValidEntity;
import app.galbevo.luckywukong.helpers.LanguageHelper;
import app.galbevo.luckywukong.helpers.PreferenceHelper;
import app.galbevo.luckywukong.helpers.Sha1Helper;
import app.galbevo.luckywukong.helpers.ToastHelper;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Login form of BeforeLoginActivity. The token the server returns is saved under the key the
 * launcher checks, then AfterLoginActivity replaces the host.
 */
public class LoginFragment extends Fragment {

    @Bind(R.id.et_username)
    EditText etUsername;
    @Bind(R.id.et_password)
    EditText etPassword;
    @Bind(R.id.btn_sign_in)
    Button btnSignIn;
    /**
     * Set in onAttach before onCreateView; it must be an Activity, because the success path casts
     * it to one.
     */
    private Context context;
    private ApiInterface apiService;
    private Dialog pd;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_login, container, false);
        ButterKnife.bind(this, rootView);
        // The service is built once per view and reused by every tap.
        apiService = ApiClient.getClient().create(ApiInterface.class);

        btnSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login();
            }
        });
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    private void login() {
        pd = ToastHelper.showProgressDialog(context);
        pd.show();
        Map<String, String> secretMap = Sha1Helper.getSecret();
        // The username is trimmed but the password is sent exactly as typed, so spaces in a
        // password count. Nothing is checked locally, so empty fields go to the server and its
        // error answer is shown.
        Call<TokenValidEntity> loginCall = apiService.login(Constant.getHeader(),
                etUsername.getText().toString().trim(),
                etPassword.getText().toString(),
                secretMap.get("millis"),
                secretMap.get("secret"),
                Constant.getAgent(), LanguageHelper.getCurrentLanguage());
        loginCall.enqueue(new Callback<TokenValidEntity>() {
            @Override
            public void onResponse(Call<TokenValidEntity> call, Response<TokenValidEntity> response) {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                if (response.isSuccessful()) {
                    // The token is saved before the next screen starts, so every later
                    // Constant.getHeader() call carries it.
                    PreferenceHelper.setString(Constant.TOKEN_KEY, response.body().getToken());
                    // The host is finished right after the next screen starts, which takes it off
                    // the back stack so Back does not return to the login form.
                    startActivity(new Intent(context, AfterLoginActivity.class));
                    ((Activity) context).finish();
                } else {
                    // Any non-successful status, such as a refused login, is handed to
                    // showResponseError with the whole response.
                    ToastHelper.showResponseError(context, response);
                }
            }

            @Override
            public void onFailure(Call<TokenValidEntity> call, Throwable t) {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                // No answer was read here, so a generic server error alert is shown and no token
                // is saved.
                ToastHelper.showErrorMessageAlert(context, context.getResources().getString(R.string.server_error_message)).show();
            }
        });
    }
}
