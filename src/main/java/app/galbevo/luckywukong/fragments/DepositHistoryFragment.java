/*
 * Loads one game account's transactions from the server and lists them. onAttach stores the host
 * context first. onCreateView then binds the list, builds the service and starts the request. The
 * callback runs on the main thread, as ApiClient sets up, and either fills the list through a
 * HistoryAdapter or shows an error. The "value" and "mode" arguments must be set before the
 * fragment is added, as NewWithdrawActivity does.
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
import android.widget.ListView;

import app.galbevo.luckywukong.R;
import app.galbevo.luckywukong.adapters.HistoryAdapter;
import app.galbevo.luckywukong.constant.Constant;
import app.galbevo.luckywukong.controllers.ApiClient;
import app.galbevo.luckywukong.controllers.ApiInterface;
import app.galbevo.luckywukong.entities.TransactionEntity;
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
 * The transactions of the game account in the "value" argument: deposits or withdrawals, as the
 * "mode" argument says.
 */
public class DepositHistoryFragment extends Fragment {

    @Bind(R.id.list_view)
    ListView listView;
    /**
     * Set in onAttach, which runs before onCreateView, so loadHistory and both callbacks have it
     * for the dialogs and the adapter.
     */
    private Context context;
    private ApiInterface apiService;
    private Dialog pd;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_list, container, false);
        ButterKnife.bind(this, rootView);
        apiService = ApiClient.getClient().create(ApiInterface.class);
        // The request starts each time the view is created, so a fragment whose view is rebuilt
        // fetches the list again.
        loadHistory();
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    private void loadHistory() {
        // The progress dialog stays up until one of the two callbacks dismisses it.
        pd = ToastHelper.showProgressDialog(context);
        pd.show();
        Map<String, String> secretMap = Sha1Helper.getSecret();
        // Millis and secret are read from the same getSecret map. The arguments are passed on
        // unchanged, with mode being "deposit" or "withdraw".
        Call<TransactionEntity> historyCall = apiService.history(Constant.getHeader(),
                getArguments().getString("value"),
                getArguments().getString("mode"),
                secretMap.get("millis"),
                secretMap.get("secret"),
                Constant.getAgent(), LanguageHelper.getCurrentLanguage());
        historyCall.enqueue(new Callback<TransactionEntity>() {
            @Override
            public void onResponse(Call<TransactionEntity> call, Response<TransactionEntity> response) {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                // Only a successful status is read; any other response goes as a whole to
                // showResponseError.
                if (response.isSuccessful()) {
                    // The arguments hold no game name, so the rows show the one in the answer.
                    HistoryAdapter historyAdapter = new HistoryAdapter(context, response.body().getGame());
                    listView.setAdapter(historyAdapter);
                    historyAdapter.updateData(response.body());
                } else {
                    ToastHelper.showResponseError(context, response);
                }
            }

            @Override
            public void onFailure(Call<TransactionEntity> call, Throwable t) {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                // onFailure means no usable answer arrived, for example no connection or a body
                // that could not be read, so a generic server error alert is shown.
                ToastHelper.showErrorMessageAlert(context, context.getResources().getString(R.string.server_error_message)).show();
            }
        });
    }
}
