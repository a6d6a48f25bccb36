/*
 * Shows a withdrawal form in a fragment. On creation it binds the form views, builds an API client
 * and fetches the user's info, which supplies the bank list and the last account used. Each bank
 * becomes an inflated row with its own radio button, and both a row click and a match with the
 * last account write the bank's value and row index into shared fields. The withdraw button
 * validates the form and, once every check passes, posts it with a fresh millis/secret pair. Both
 * requests share one progress dialog field and the same error handling: a 403 clears stored
 * preferences and starts BeforeLoginActivity, other error bodies are shown as a message.
 */
package app.galbevo.luckywukong.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatRadioButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import app.galbevo.luckywukong.R;
import app.galbevo.luckywukong.activities.BeforeLoginActivity;
import app.galbevo.luckywukong.constant.Constant;
import app.galbevo.luckywukong.controllers.ApiClient;
import app.galbevo.luckywukong.controllers.ApiInterface;
import app.galbevo.luckywukong.entities.CommonBankEntity;
import app.galbevo.luckywukong.entities.InfoEntity;
import app.galbevo.luckywukong.entities.TokenValidEntity;
import app.galbevo.luckywukong.helpers.LanguageHelper;
import app.galbevo.luckywukong.helpers.PreferenceHelper;
import app.galbevo.luckywukong.helpers.Sha1Helper;
import app.galbevo.luckywukong.helpers.TextHelper;
import app.galbevo.luckywukong.helpers.ToastHelper;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WithdrawFragment extends Fragment {
    /**
     * Saved in onAttach, which runs before onCreateView, so the inflater, dialogs and both
     * callbacks can rely on it being set.
     */
    private Context context;
    private ApiInterface apiService;
    /**
     * Shared by loadInfo and the withdraw click; each request replaces it, so a callback dismisses
     * whichever dialog was shown last.
     */
    private Dialog pd;
    private View rootView;
    /**
     * Value of the selected bank as sent to the server; 0 means none chosen and stops the withdraw
     * at the bank check.
     */
    private int chosenBankValue = 0;
    /**
     * One radio button per bank row, added in list order, so an index into it equals the row
     * position.
     */
    private List<AppCompatRadioButton> bankRbList;
    private LayoutInflater layoutInflater;
    /**
     * Index in bankRbList of the checked row; it starts at 0 before any bank is chosen.
     */
    private int lastChosenBankRadioPosition = 0;

    /**
     * These five fields are filled by WithdrawFragment$$ViewBinder during ButterKnife.bind in
     * onCreateView and are null before that.
     */
    @Bind(R.id.et_amount)
    EditText etAmount;
    @Bind(R.id.layout_banks)
    LinearLayout layoutBanks;
    @Bind(R.id.et_bank_holder)
    EditText etBankHolder;
    @Bind(R.id.et_bank_number)
    EditText etBankNumber;
    @Bind(R.id.btn_withdraw)
    Button btnWithdraw;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.activity_withdraw, container, false);

        // Must run before loadInfo and the click listener, since both read the bound views.
        ButterKnife.bind(this, rootView);

        apiService = ApiClient.getClient().create(ApiInterface.class);

        // Kept for inflating bank rows later, inside the info callback.
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        bankRbList = new ArrayList<>();

        loadInfo();


        // Checks run in order and stop at the first failure, each with its own toast: empty
        // amount, amount failing TextHelper.isAtLeast against 30, no bank, empty holder, empty
        // number. Example: amount "25" with every other field filled stops at the second check if
        // isAtLeast rejects it.
        btnWithdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(TextHelper.isTextEmpty(etAmount.getText().toString().trim())) {
                    ToastHelper.showShort(context, getResources().getString(R.string.withdraw_amount_empty));
                } else if(!TextHelper.isAtLeast(Integer.valueOf(etAmount.getText().toString().trim()), 30)) {
                    ToastHelper.showShort(context, getResources().getString(R.string.withdraw_amount_less_than_30));
                } else if(chosenBankValue == 0) {
                    // chosenBankValue is still 0 unless a row was clicked or the last withdraw
                    // account matched a bank.
                    ToastHelper.showShort(context, getResources().getString(R.string.no_bank_chosen_withdraw));
                } else if(TextHelper.isTextEmpty(etBankHolder.getText().toString().trim())) {
                    ToastHelper.showShort(context, getResources().getString(R.string.account_name_empty));
                } else if(TextHelper.isTextEmpty(etBankNumber.getText().toString().trim())) {
                    ToastHelper.showShort(context, getResources().getString(R.string.account_number_empty));
                } else {

                    // A new progress dialog replaces pd and stays up until onResponse or onFailure
                    // dismisses it.
                    pd = ToastHelper.showProgressDialog(context);
                    pd.show();

                    // A fresh millis and secret pair is taken per request, and both come from the
                    // same map so they are sent together.
                    Map<String, String> secretMap = Sha1Helper.getSecret();

                    // The fields are read and trimmed again here, giving the same text that passed
                    // validation. The fragment needs an arguments bundle, whose "value" string is
                    // sent as it is.
                    Call<TokenValidEntity> withdrawCall = apiService.createWithdraw(
                            Constant.getHeader(),
                            etAmount.getText().toString().trim(),
                            String.valueOf(chosenBankValue),
                            etBankHolder.getText().toString().trim(),
                            etBankNumber.getText().toString().trim(),
                            getArguments().getString("value"),
                            secretMap.get("millis"),
                            secretMap.get("secret"),
                            Constant.getAgent(),
                            LanguageHelper.getCurrentLanguage()
                    );

                    withdrawCall.enqueue(new Callback<TokenValidEntity>() {
                        @Override
                        public void onResponse(Call<TokenValidEntity> call, Response<TokenValidEntity> response) {
                            // Dismissed first in both callbacks so the dialog closes whatever the
                            // outcome.
                            if(pd != null && pd.isShowing()) {
                                pd.dismiss();
                            }

                            // isSuccessful covers codes 200 to 299; the server's message is shown
                            // in a dialog with only an OK button, and the form keeps its contents.
                            if(response.isSuccessful()) {
                                TokenValidEntity withdrawResult = response.body();
                                AlertDialog.Builder builder = new AlertDialog.Builder(context)
                                        .setTitle(null)
                                        .setMessage(withdrawResult.getMessage())
                                        .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                dialogInterface.dismiss();
                                            }
                                        });
                                builder.show();
                            } else {
                                try {
                                    // A 403 is handled as an ended session: the dialog cannot be
                                    // cancelled, so OK is the only way out, and it clears all
                                    // stored preferences, finishes the host activity and starts
                                    // BeforeLoginActivity.
                                    if(response.code() == 403) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                                                .setMessage(context.getResources().getString(R.string.session_error))
                                                .setCancelable(false)
                                                .setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                        // The finish step casts context to
                                                        // AppCompatActivity, so the host must be one.
                                                        dialogInterface.dismiss();

                                                        PreferenceHelper.clearAll();

                                                        ((AppCompatActivity)context).finish();

                                                        Intent intent = new Intent(context, BeforeLoginActivity.class);
                                                        startActivity(intent);
                                                    }
                                                });

                                        builder.show();
                                    } else {
                                        // Other error codes are read as JSON with a "message"
                                        // field. optString gives an empty string when the field is
                                        // absent. A body that cannot be read or parsed shows the
                                        // generic server error.
                                        JSONObject jsonObject = new JSONObject(response.errorBody().string());

                                        ToastHelper.showErrorMessageAlert(context, jsonObject.optString("message")).show();
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    ToastHelper.showErrorMessageAlert(context, context.getResources().getString(R.string.server_error_message)).show();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    ToastHelper.showErrorMessageAlert(context, context.getResources().getString(R.string.server_error_message)).show();
                                }

                            }

                        }

                        @Override
                        public void onFailure(Call<TokenValidEntity> call, Throwable t) {
                            if(pd != null && pd.isShowing()) {
                                pd.dismiss();
                            }

                            // Retrofit calls onFailure when no HTTP response arrives or the
                            // response cannot be processed, such as a body that fails conversion;
                            // all such cases get the generic server error.
                            ToastHelper.showErrorMessageAlert(context, getResources().getString(R.string.server_error_message)).show();
                        }
                    });
                }
            }
        });

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The lifecycle calls this before onCreateView, so context is set by the time the inflater
        // and dialogs need it.
        this.context = context;
    }

    /**
     * Fetches user info with the withdraw flag true, then fills the bank rows and the account
     * fields; it must run after the inflater, bankRbList and bound views are set, which
     * onCreateView arranges.
     */
    private void loadInfo() {
        pd = ToastHelper.showProgressDialog(context);
        pd.show();

        Map<String, String> secretMap = Sha1Helper.getSecret();

        Call<InfoEntity> infoCall = apiService.userInfoWithWithdraw(
                Constant.getHeader(), true, secretMap.get("millis"), secretMap.get("secret"),
                Constant.getAgent(), LanguageHelper.getCurrentLanguage()
        );

        infoCall.enqueue(new Callback<InfoEntity>() {
            @Override
            public void onResponse(Call<InfoEntity> call, Response<InfoEntity> response) {
                if(pd != null && pd.isShowing()) {
                    pd.dismiss();
                }

                if(response.isSuccessful()) {
                    InfoEntity infoEntity = response.body();

                    // One row per bank, in server order; rows and radio buttons are added in the
                    // same loop, so position i matches both the row and its index in bankRbList.
                    for(int i=0; i < infoEntity.getMalaysiabank().size(); i++) {
                        final int position = i;
                        final CommonBankEntity commonBankEntity = infoEntity.getMalaysiabank().get(i);
                        // Inflating with a null root drops the row root's layout parameters from
                        // the XML, so addView gives the row the default parameters of layoutBanks.
                        View bankView = layoutInflater.inflate(R.layout.view_common_bank_item, null);
                        View lineView = bankView.findViewById(R.id.line_view);
                        ImageView bankLogo = bankView.findViewById(R.id.iv_bank_logo);
                        TextView bankName = bankView.findViewById(R.id.tv_name);
                        final AppCompatRadioButton rb = bankView.findViewById(R.id.rb_bank);

                        // The logo loads asynchronously from the bank's mobile image URL, so the
                        // row can show before its image arrives.
                        Picasso.with(context)
                                .load(commonBankEntity.getMobile_image())
                                .into(bankLogo);

                        bankName.setText(commonBankEntity.getTitle());

                        // Added at index i, which keeps the list index equal to position.
                        bankRbList.add(rb);

                        // Each radio button sits in its own row, so the previous choice is unchecked by hand
                        rb.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Example: three rows with row 2 checked, the user clicks row 1:
                                // row 2 is unchecked, row 1 checked, the position becomes 1 and
                                // chosenBankValue takes row 1's value. Before any choice the index
                                // is 0, so the first click unchecks row 0.
                                if(bankRbList.get(lastChosenBankRadioPosition) != null) {
                                    bankRbList.get(lastChosenBankRadioPosition).setChecked(false);
                                }

                                ((RadioButton)view).setChecked(true);

                                lastChosenBankRadioPosition = position;
                                chosenBankValue = commonBankEntity.getValue();
                            }
                        });

                        // Preselects the bank whose value equals the last withdraw account's bank,
                        // which arrives as a string and is parsed with Integer.valueOf before the
                        // comparison.
                        if(infoEntity.getLast_withdraw_account() != null &&
                                Integer.valueOf(infoEntity.getLast_withdraw_account().getBank()) == commonBankEntity.getValue()) {

                            rb.setChecked(true);

                            lastChosenBankRadioPosition = position;
                            chosenBankValue = commonBankEntity.getValue();
                        }

                        // The divider is hidden on the last row only; with three banks that is at
                        // i = 2.
                        if(infoEntity.getMalaysiabank().size() == (i+1)) {
                            lineView.setVisibility(View.GONE);
                        }

                        layoutBanks.addView(bankView);
                    }

                    // Holder and account prefill only when a previous withdraw account exists;
                    // otherwise the fields keep what they held.
                    if(infoEntity.getLast_withdraw_account() != null) {
                        etBankHolder.setText(infoEntity.getLast_withdraw_account().getHolder());
                        etBankNumber.setText(infoEntity.getLast_withdraw_account().getAccount());
                    }

                } else {
                    try {
                        // Session and error handling match the withdraw call; a failed load leaves
                        // no bank rows, so no later withdraw can pass the bank check.
                        if(response.code() == 403) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                                    .setMessage(context.getResources().getString(R.string.session_error))
                                    .setCancelable(false)
                                    .setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();

                                            PreferenceHelper.clearAll();

                                            ((AppCompatActivity)context).finish();

                                            Intent intent = new Intent(context, BeforeLoginActivity.class);
                                            startActivity(intent);
                                        }
                                    });

                            builder.show();
                        } else {
                            // The error body is read as JSON here too, and its "message" field, or
                            // an empty string when absent, is shown in the alert.
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());

                            ToastHelper.showErrorMessageAlert(context, jsonObject.optString("message")).show();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        ToastHelper.showErrorMessageAlert(context, context.getResources().getString(R.string.server_error_message)).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastHelper.showErrorMessageAlert(context, context.getResources().getString(R.string.server_error_message)).show();
                    }

                }
            }

            @Override
            public void onFailure(Call<InfoEntity> call, Throwable t) {
                if(pd != null && pd.isShowing()) {
                    pd.dismiss();
                }

                // As with a non-403 error, the form stays without banks after this alert.
                ToastHelper.showErrorMessageAlert(context, context.getResources().getString(R.string.server_error_message)).show();
            }
        });
    }
}
