/*
 * Shows one list of news items fetched from the server for a type fixed when the fragment is
 * created. newInstance stores the type in the arguments bundle, and loadNews reads it back from
 * there for each request. onAttach keeps the context; onCreateView, which the lifecycle runs after
 * it, binds the list, attaches a NewsAdapter and starts loadNews. loadNews shows a progress dialog
 * and sends the request asynchronously. The reply dismisses the dialog and then either hands the
 * items to the adapter or shows an error.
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
import app.galbevo.luckywukong.adapters.NewsAdapter;
import app.galbevo.luckywukong.constant.Constant;
import app.galbevo.luckywukong.controllers.ApiClient;
import app.galbevo.luckywukong.controllers.ApiInterface;
import app.galbevo.luckywukong.entities.NewsEntity;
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
 * One page of NewsFragment: the news of its type.
 */
public class NewsChildFragment extends Fragment {

    @Bind(R.id.list_view)
    ListView listView;
    /**
     * Set in onAttach; the adapter, the dialogs and both callbacks read it, so none of them may
     * run before the fragment is attached.
     */
    private Context context;
    private ApiInterface apiService;
    private NewsAdapter newsAdapter;
    /**
     * Progress dialog of the latest request; whichever callback runs dismisses it if it is still
     * showing.
     */
    private Dialog pd;

    /**
     * type is NEWS, SYSTEM or EVENTS; an empty type lists the news of every type.
     */
    public static NewsChildFragment newInstance(String type) {
        Bundle arguments = new Bundle();
        // The key "type" must match the one loadNews reads, or the request goes out with a null
        // type.
        arguments.putString("type", type);
        NewsChildFragment fragment = new NewsChildFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_list, container, false);
        // Must come before any use of listView, which stays null until this call fills it.
        ButterKnife.bind(this, rootView);
        apiService = ApiClient.getClient().create(ApiInterface.class);
        newsAdapter = new NewsAdapter(context);
        listView.setAdapter(newsAdapter);
        // The news is fetched again each time the view is created, and the list stays empty until
        // a reply arrives.
        loadNews();
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    private void loadNews() {
        pd = ToastHelper.showProgressDialog(context);
        pd.show();
        // The millis and secret values are taken from one map, so the two that go out together
        // come from a single call.
        Map<String, String> secretMap = Sha1Helper.getSecret();
        Call<NewsEntity> newsCall = apiService.news(Constant.getHeader(),
                getArguments().getString("type"),
                secretMap.get("millis"),
                secretMap.get("secret"),
                Constant.getAgent(), LanguageHelper.getCurrentLanguage());
        // enqueue returns at once, and the result arrives only in one of the two callbacks below.
        newsCall.enqueue(new Callback<NewsEntity>() {
            @Override
            public void onResponse(Call<NewsEntity> call, Response<NewsEntity> response) {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                if (response.isSuccessful()) {
                    // A 2xx reply hands the body's value list to the adapter.
                    newsAdapter.updateNews(response.body().getValue());
                } else {
                    // Any other status leaves the list as it was and is shown through the shared
                    // response-error handler.
                    ToastHelper.showResponseError(context, response);
                }
            }

            @Override
            public void onFailure(Call<NewsEntity> call, Throwable t) {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                // A network or parsing failure shows only the generic server error text, not the
                // cause.
                ToastHelper.showErrorMessageAlert(context, context.getResources().getString(R.string.server_error_message)).show();
            }
        });
    }
}
