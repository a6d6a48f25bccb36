/*
 * Screen for requesting a withdrawal. On creation it fetches user info, builds one selectable row
 * per bank returned, and prefills the holder and account fields from the last withdrawal. The
 * withdraw button validates the form, then sends the amount, chosen bank, holder, account number
 * and the intent's "value" extra, with a timestamp and secret from Sha1Helper. Selection state
 * lives in chosenBankValue and lastChosenBankRadioPosition; the bank rows' click listeners and the
 * prefill step write it, and the button reads it. Both requests share the single pd field for
 * their progress dialog.
 */
package app.galbevo.luckywukong.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatRadioButton;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import app.galbevo.luckywukong.R;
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

public class WithdrawActivity extends AppCompatActivity {

    /**
     * These fields are filled by WithdrawActivity$$ViewBinder when ButterKnife.bind runs in
     * onCreate, and they are null before that.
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

    private ApiInterface apiService;
    /**
     * Shared by loadInfo and the withdraw request. Each request replaces it, and every callback
     * dismisses whichever dialog it holds at that moment, if that dialog is showing.
     */
    private ProgressDialog pd;
    private LayoutInflater layoutInflater;
    /**
     * Radio buttons of the bank rows, in the order they were added, so a list index equals the
     * row's position in the server's bank list.
     */
    private List<AppCompatRadioButton> bankRbList;

    /**
     * Value of the selected bank as the server gave it; 0 means no bank is chosen, and it blocks
     * the withdraw request.
     */
    private int chosenBankValue = 0;
    /**
     * Index into bankRbList of the button to uncheck on the next selection. It starts at 0, so
     * with nothing preselected the first click unchecks the first row.
     */
    private int lastChosenBankRadioPosition = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        // Must follow setContentView, because the views are looked up in the layout it inflates.
        ButterKnife.bind(this);

        apiService = ApiClient.getClient().create(ApiInterface.class);

        PreferenceHelper.init(this);

        // Used later in loadInfo's callback to inflate one row per bank.
        layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Created before loadInfo so that the response callback can add to it.
        bankRbList = new ArrayList<>();

        loadInfo();

        btnWithdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order and only the first one that fails shows its message. For
                // example, with an empty amount and no bank chosen, only the empty-amount toast
                // appears.
                if (TextHelper.isTextEmpty(etAmount.getText().toString().trim())) {
                    ToastHelper.showShort(WithdrawActivity.this, getResources().getString(R.string.withdraw_amount_empty));
                } else if (!TextHelper.isAtLeast(Integer.valueOf(etAmount.getText().toString().trim()), 30)) {
                    ToastHelper.showShort(WithdrawActivity.this, getResources().getString(R.string.withdraw_amount_less_than_30));
                } else if (chosenBankValue == 0) {
                    ToastHelper.showShort(WithdrawActivity.this, getResources().getString(R.string.no_bank_chosen_withdraw));
                } else if (TextHelper.isTextEmpty(etBankHolder.getText().toString().trim())) {
                    ToastHelper.showShort(WithdrawActivity.this, getResources().getString(R.string.account_name_empty));
                } else if (TextHelper.isTextEmpty(etBankNumber.getText().toString().trim())) {
                    ToastHelper.showShort(WithdrawActivity.this, getResources().getString(R.string.account_number_empty));
                } else {
                    // A new dialog is made for each request and stored in pd, replacing any
                    // earlier one.
                    pd = new ProgressDialog(WithdrawActivity.this);
                    pd.setMessage(getResources().getString(R.string.loading));
                    pd.show();

                    // Fetched fresh for each request; its "millis" and "secret" entries are sent
                    // as two separate parameters.
                    Map<String, String> secretMap = Sha1Helper.getSecret();

                    // The bank value is sent as text. The "value" string is read from the
                    // launching intent's extras, so this activity needs those extras to be
                    // present.
                    Call<TokenValidEntity> call = apiService.createWithdraw(Constant.getHeader(),
                            etAmount.getText().toString().trim(),
                            String.valueOf(chosenBankValue),
                            etBankHolder.getText().toString().trim(),
                            etBankNumber.getText().toString().trim(),
                            getIntent().getExtras().getString("value"),
                            secretMap.get("millis"),
                            secretMap.get("secret"),
                            Constant.getAgent(),
                            LanguageHelper.getCurrentLanguage());

                    call.enqueue(new Callback<TokenValidEntity>() {
                        @Override
                        public void onResponse(Call<TokenValidEntity> call, Response<TokenValidEntity> response) {
                            // Closes the progress dialog before either result is shown.
                            if (pd != null && pd.isShowing()) {
                                pd.dismiss();
                            }
                            if (response.isSuccessful()) {
                                final TokenValidEntity withdrawResult = response.body();

                                // On success the server's message is shown; pressing OK closes the
                                // dialog and finishes this activity.
                                AlertDialog.Builder builder = new AlertDialog.Builder(WithdrawActivity.this)
                                        .setTitle(null)
                                        .setMessage(withdrawResult.getMessage())
                                        .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.dismiss();
                                                finish();
                                            }
                                        });
                                builder.show();

                            } else {
                                try {
                                    // On an error status the body's "message" field is shown; a
                                    // missing field gives an empty string. If the body can't be
                                    // read or parsed, the generic server error is shown.
                                    JSONObject jsonObject = new JSONObject(response.errorBody().string());
                                    ToastHelper.showErrorMessageAlert(WithdrawActivity.this, jsonObject.optString("message")).show();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    ToastHelper.showErrorMessageAlert(WithdrawActivity.this, getResources().getString(R.string.server_error_message)).show();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    ToastHelper.showErrorMessageAlert(WithdrawActivity.this, getResources().getString(R.string.server_error_message)).show();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<TokenValidEntity> call, Throwable t) {
                            if (pd != null && pd.isShowing()) {
                                pd.dismiss();
                            }
                            // Network or conversion failures show the generic server error,
                            // because no server message is available.
                            ToastHelper.showErrorMessageAlert(WithdrawActivity.this, getResources().getString(R.string.server_error_message)).show();
                        }
                    });
                }
            }
        });
    }

    /**
     * Fetches user info with the withdraw flag set to true, then builds the bank list and the
     * prefill. A response that is not successful only dismisses the dialog and leaves the list
     * empty.
     */
    private void loadInfo() {
        pd = new ProgressDialog(WithdrawActivity.this);
        pd.setMessage(getResources().getString(R.string.loading));
        pd.show();

        Map<String, String> secretMap = Sha1Helper.getSecret();

        Call<InfoEntity> call = apiService.userInfoWithWithdraw(Constant.getHeader(),
                true,
                secretMap.get("millis"),
                secretMap.get("secret"),
                Constant.getAgent(),
                LanguageHelper.getCurrentLanguage());

        call.enqueue(new Callback<InfoEntity>() {
            @Override
            public void onResponse(Call<InfoEntity> call, Response<InfoEntity> response) {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                if (response.isSuccessful()) {
                    final InfoEntity infoEntity = response.body();

                    // Builds one row per bank in list order; position is captured so that each
                    // row's listener knows its own index in bankRbList.
                    for (int i = 0; i < infoEntity.getMalaysiabank().size(); i++) {
                        final int position = i;
                        final CommonBankEntity commonBankEntity = infoEntity.getMalaysiabank().get(i);

                        // Inflated with a null parent and attached through layoutBanks.addView at
                        // the end of this iteration.
                        View bankView = layoutInflater.inflate(R.layout.view_common_bank_item, null);
                        View lineView = bankView.findViewById(R.id.line_view);
                        ImageView bankLogo = bankView.findViewById(R.id.iv_bank_logo);
                        TextView bankName = bankView.findViewById(R.id.tv_name);
                        final AppCompatRadioButton rb = bankView.findViewById(R.id.rb_bank);

                        Picasso.with(WithdrawActivity.this)
                                .load(commonBankEntity.getMobile_image())
                                .into(bankLogo);
                        bankName.setText(commonBankEntity.getTitle());

                        // Added in the same order as the rows, which keeps the list index equal to
                        // position.
                        bankRbList.add(rb);

                        // The buttons sit in separate rows of a LinearLayout rather than in one
                        // RadioGroup, so exclusivity is kept by hand: uncheck the previous button,
                        // check this one, then record its index and bank value.
                        rb.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (bankRbList.get(lastChosenBankRadioPosition) != null) {
                                    bankRbList.get(lastChosenBankRadioPosition).setChecked(false);
                                }

                                // view is this row's own button, the same object held as rb.
                                RadioButton rb = (RadioButton) view;
                                rb.setChecked(true);

                                lastChosenBankRadioPosition = position;

                                chosenBankValue = commonBankEntity.getValue();
                            }
                        });

                        // Preselect the bank used for the last withdrawal
                        if (infoEntity.getLast_withdraw_account() != null) {
                            // The last withdrawal's bank arrives as a string and is parsed to
                            // compare with the numeric bank value. For example, "12" matches a
                            // bank whose value is 12, which is then checked and recorded as if the
                            // user had clicked it.
                            if (Integer.valueOf(infoEntity.getLast_withdraw_account().getBank()) == commonBankEntity.getValue()) {
                                rb.setChecked(true);

                                lastChosenBankRadioPosition = position;

                                chosenBankValue = commonBankEntity.getValue();
                            }
                        }

                        // Hides the divider on the final row only: with 3 banks, i = 2 gives 3 ==
                        // 2 + 1.
                        if (infoEntity.getMalaysiabank().size() == i + 1) {
                            lineView.setVisibility(View.GONE);
                        }

                        layoutBanks.addView(bankView);
                    }

                    // When there was a previous withdrawal, its holder and account number are
                    // prefilled, and the user can still edit them.
                    if (infoEntity.getLast_withdraw_account() != null) {
                        etBankHolder.setText(infoEntity.getLast_withdraw_account().getHolder());
                        etBankNumber.setText(infoEntity.getLast_withdraw_account().getAccount());
                    }
                }
            }

            @Override
            public void onFailure(Call<InfoEntity> call, Throwable t) {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                // A failed load leaves the bank list empty, so chosenBankValue stays 0 and any
                // withdraw attempt stops at the no-bank message.
                ToastHelper.showErrorMessageAlert(WithdrawActivity.this, getResources().getString(R.string.server_error_message)).show();
            }
        });
    }

}
