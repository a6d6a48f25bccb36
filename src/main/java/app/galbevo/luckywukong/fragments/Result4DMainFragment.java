/*
 * Lists the 4D results for one date, fetched from the server and drawn as one inflated row per
 * result. The text in tvDate is the only record of the date asked for. onCreateView fills it with
 * today's date and loads, and picking a date in the dialog rewrites it and loads again.
 * loadResults sends that text in an asynchronous request. On success it clears layoutResults and
 * adds a row for each result with its name and a five-line prize text.
 */
package app.galbevo.luckywukong.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.galbevo.luckywukong.R;
import app.galbevo.luckywukong.constant.Constant;
import app.galbevo.luckywukong.controllers.ApiClient;
import app.galbevo.luckywukong.controllers.ApiInterface;
import app.galbevo.luckywukong.entities.Result4DEntity;
import app.galbevo.luckywukong.helpers.DateHelper;
import app.galbevo.luckywukong.helpers.LanguageHelper;
import app.galbevo.luckywukong.helpers.Sha1Helper;
import app.galbevo.luckywukong.helpers.ToastHelper;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.Calendar;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The 4D results of the date shown at the top, today's first. Tapping the date picks another.
 */
public class Result4DMainFragment extends Fragment {

    @Bind(R.id.btn_date)
    TextView tvDate;
    @Bind(R.id.layout_results)
    LinearLayout layoutResults;
    private Context context;
    private ApiInterface apiService;
    /**
     * The inflater onCreateView received, kept so the callback can inflate result rows.
     */
    private LayoutInflater layoutInflater;
    /**
     * Replaced by each loadResults call; the callbacks dismiss whichever dialog the field holds
     * when they run.
     */
    private Dialog pd;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_4d, container, false);
        ButterKnife.bind(this, rootView);
        apiService = ApiClient.getClient().create(ApiInterface.class);
        layoutInflater = inflater;

        // Must be set before the first loadResults, which sends this text as the date.
        tvDate.setText(DateHelper.get4DdateToday());
        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker always opens on today's date, not on the date already shown.
                Calendar newCalendar = Calendar.getInstance();
                new DatePickerDialog(context, R.style.DialogThemeBlack, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // monthOfYear comes zero-based from the picker, which is what Calendar.set
                        // takes, so 4 means May; the time of day left over from getInstance is
                        // dropped by the date-only format.
                        Calendar newDate = Calendar.getInstance();
                        newDate.set(year, monthOfYear, dayOfMonth);
                        // Written before loadResults because loadResults reads the date from
                        // tvDate, not from the picker.
                        tvDate.setText(DateHelper.get4DdateChosen(newDate));
                        loadResults();
                    }
                }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        // First load, for today's date.
        loadResults();
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Replaces the rows with the results of the date shown.
     */
    private void loadResults() {
        pd = ToastHelper.showProgressDialog(context);
        pd.show();
        Map<String, String> secretMap = Sha1Helper.getSecret();
        // The date sent is the shown text in DateHelper's yyyy-MM-dd form.
        Call<Result4DEntity> resultsCall = apiService.results(Constant.getHeader(),
                tvDate.getText().toString(),
                secretMap.get("millis"),
                secretMap.get("secret"),
                Constant.getAgent(), LanguageHelper.getCurrentLanguage());
        resultsCall.enqueue(new Callback<Result4DEntity>() {
            @Override
            public void onResponse(Call<Result4DEntity> call, Response<Result4DEntity> response) {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                if (response.isSuccessful()) {
                    // Old rows are removed only once a successful reply arrives; after a failure
                    // the previous rows stay while tvDate shows the new date.
                    layoutResults.removeAllViews();
                    for (Result4DEntity.Result4DValue result : response.body().getValue()) {
                        // Inflated against layoutResults without attaching, so the row gets the
                        // container's layout params, and is added explicitly below.
                        View resultView = layoutInflater.inflate(R.layout.item_4d, layoutResults, false);
                        ((TextView) resultView.findViewById(R.id.tv_name)).setText(result.getName());
                        ((TextView) resultView.findViewById(R.id.tv_prizes)).setText(
                                getString(R.string.first_prize, result.getFirst()) + "\n"
                                        + getString(R.string.second_prize, result.getSecond()) + "\n"
                                        + getString(R.string.third_prize, result.getThird()) + "\n"
                                        + getString(R.string.special_prize, TextUtils.join("  ", result.getSpecial())) + "\n"
                                        + getString(R.string.consolation_prize, TextUtils.join("  ", result.getConsolation())));
                        // Rows appear in the order of the body's value list; special and
                        // consolation numbers are joined by two spaces.
                        layoutResults.addView(resultView);
                    }
                } else {
                    // A non-2xx status leaves the rows unchanged and shows the response error.
                    ToastHelper.showResponseError(context, response);
                }
            }

            @Override
            public void onFailure(Call<Result4DEntity> call, Throwable t) {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                // A failure before any reply shows only the generic server error text.
                ToastHelper.showErrorMessageAlert(context, context.getResources().getString(R.string.server_error_message)).show();
            }
        });
    }
}
