/*
 * Runs the screen shown before sign-in. Five tab buttons swap fragments in R.id.content_layout,
 * while a jackpot counter, a flashing jackpot image and a notice marquee run as Handler loops that
 * repost themselves. onCreate builds the switcher children and starts the two jackpot loops. It
 * then shows the login fragment, or, when a token is stored, asks the server through checkToken
 * whether the token is still valid and moves to AfterLoginActivity if it is. onClick hides
 * whichever tab fragments are visible and shows or adds the chosen one by tag. The marquee loop
 * starts only when setNoticeString is called, and onDestroy removes the callbacks of all three
 * handlers.
 */
package app.galbevo.luckywukong.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import app.galbevo.luckywukong.R;
import app.galbevo.luckywukong.constant.Constant;
import app.galbevo.luckywukong.controllers.ApiClient;
import app.galbevo.luckywukong.controllers.ApiInterface;
import app.galbevo.luckywukong.entities.TokenValidEntity;
import app.galbevo.luckywukong.fragments.AboutUsFragment;
import app.galbevo.luckywukong.fragments.GameLobbyMainFragment;
import app.galbevo.luckywukong.fragments.LoginFragment;
import app.galbevo.luckywukong.fragments.NewsFragment;
import app.galbevo.luckywukong.fragments.Result4DMainFragment;
import app.galbevo.luckywukong.helpers.FloatingActionButtonHelper;
import app.galbevo.luckywukong.helpers.LanguageHelper;
import app.galbevo.luckywukong.helpers.PreferenceHelper;
import app.galbevo.luckywukong.helpers.Sha1Helper;
import app.galbevo.luckywukong.helpers.ToastHelper;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.text.DecimalFormat;
import java.util.Map;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class BeforeLoginActivity extends AppCompatActivity implements View.OnClickListener {

    // region Variables
    @Bind(R.id.btn_login) RelativeLayout btnLogin;
    /**
     * These fields are filled by the generated binder during ButterKnife.bind and are null before
     * it. The five RelativeLayouts act as tabs, and their selected state marks the current one.
     */
    @Bind(R.id.btn_games) RelativeLayout btnGameLobby;
    @Bind(R.id.btn_4d) RelativeLayout btn4dResults;
    @Bind(R.id.btn_news) RelativeLayout btnNews;
    @Bind(R.id.btn_about_us) RelativeLayout btnAboutUs;
    /**
     * Both TextSwitchers get their two child TextViews in onCreate. setText on a switcher writes
     * to the hidden child and animates it in.
     */
    @Bind(R.id.tv_marquee) TextSwitcher tvMarquee;
    @Bind(R.id.tv_jackpot) TextSwitcher tvJackpot;
    /**
     * flashJackpot alternates this image between two drawables every 300 ms.
     */
    @Bind(R.id.iv_jackpot) ImageView ivJackpot;
    /**
     * Assigned in onCreate before any transaction or checkToken call, since both use it.
     */
    private FragmentManager fm;

    /**
     * The pattern #,### groups thousands, so 150500 is shown as 150,500 in the jackpot text and in
     * the generated marquee messages.
     */
    private DecimalFormat decimalFormat;

    /**
     * Drives the jackpot amount loop in updateJackpot.
     */
    public Handler handler;
    /**
     * The amount currently shown. It starts in 100000..209999 and grows by 100..1199 after each
     * display.
     */
    private int startingJackpot;

    /**
     * Marquee toggle: false means the next tick shows the notice, and true means a jackpot
     * message.
     */
    private boolean shouldBeJackpot = false;

    /**
     * Made once in initFragments. onClick adds these on first use, and the replace calls in
     * onCreate and checkToken also use the login instance.
     */
    private LoginFragment loginFragment;
    private GameLobbyMainFragment gameLobbyMainFragment;
    private Result4DMainFragment result4DMainFragment;
    private NewsFragment newsFragment;
    private AboutUsFragment aboutUsFragment;

    /**
     * Retrofit service, created in onCreate before checkToken can run.
     */
    private ApiInterface apiService;

    /**
     * Progress dialog shown while the token check is in flight; each callback dismisses it.
     */
    private Dialog pd;

    /**
     * The two children of tvJackpot, styled the same way; the switcher alternates between them on
     * every setText.
     */
    private TextView tvJackpot2, tvJackpot3;

    /**
     * The two children of tvMarquee. Both share the same layoutParams object.
     */
    private TextView tvNotice1, tvNotice2;
    private FrameLayout.LayoutParams layoutParams;

    /**
     * noticeHandler runs the marquee loop and jackpotHandler the image flash.
     */
    public Handler noticeHandler, jackpotHandler;

    /**
     * The latest notice. It is parsed as HTML on every notice tick, so a new setNoticeString call
     * changes what running loops show next.
     */
    private String noticeText;

    /**
     * Image toggle: true means the next flash tick shows new_jackpot_2.
     */
    private boolean jackpotStatus = true;

    // endregion

    // region Activity Functions
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before ButterKnife.bind, because the binder finds the views
        // in it.
        setContentView(R.layout.activity_b4_login);
        // Binds the view with butterknife
        ButterKnife.bind(this);
        // Set initial state as active
        btnLogin.setSelected(true);

        // Initialise fragments to reuse them
        initFragments();

        // region JaskpotsWTF
        // TextView One
        tvJackpot2 = new TextView(this);
        // Size of view
        tvJackpot2.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The text colour is set twice; the later colorJackpotText call is the one that stays.
        tvJackpot2.setTextColor(getResources().getColor(R.color.colorWhite));
        tvJackpot2.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/gotham_black.ttf"));
        // getDimension already returns pixels, so PX is passed to keep the size from being scaled
        // a second time.
        tvJackpot2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp22));
        tvJackpot2.setTextColor(getResources().getColor(R.color.colorJackpotText));
        tvJackpot2.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        // TextView Two
        tvJackpot3 = new TextView(this);
        // Size of view
        tvJackpot3.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tvJackpot3.setTextColor(getResources().getColor(R.color.colorWhite));
        tvJackpot3.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/gotham_black.ttf"));
        tvJackpot3.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp22));
        tvJackpot3.setTextColor(getResources().getColor(R.color.colorJackpotText));
        tvJackpot3.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        // Animation
        tvJackpot.setInAnimation(BeforeLoginActivity.this, R.anim.slide_down);
        // Each setText slides the new child down into view and the old one up and out.
        tvJackpot.setOutAnimation(BeforeLoginActivity.this, R.anim.slide_up);
        // Add views to the TextSwitcher
        tvJackpot.addView(tvJackpot2);
        // A TextSwitcher holds at most two children. Both must be added before the first setText
        // in updateJackpot.
        tvJackpot.addView(tvJackpot3);
        // DecimalFormater
        decimalFormat = new DecimalFormat("#,###");
        // Handler for looping
        handler = new Handler();
        // Must be set before updateJackpot, whose first tick displays this value.
        startingJackpot = getStartingJackpot();
        jackpotHandler = new Handler();

        // Both loops keep reposting themselves until onDestroy removes their callbacks.
        updateJackpot();
        // Both loops post with zero delay, so their first tick runs on a later pass of the main
        // looper, after onCreate returns.
        flashJackpot();

        // endregion

        // region Marquee

        layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The notice views are built here, but nothing is written to them until setNoticeString
        // starts updateNotice.
        tvNotice1 = new TextView(this);
        tvNotice2 = new TextView(this);
        tvNotice1.setTextColor(getResources().getColor(R.color.colorWhite));
        tvNotice2.setTextColor(getResources().getColor(R.color.colorWhite));
        // Only bold weight of the default family is applied here, unlike the custom font asset
        // used for the jackpot text.
        tvNotice1.setTypeface(null, Typeface.BOLD);
        tvNotice2.setTypeface(null, Typeface.BOLD);
        tvNotice1.setLayoutParams(layoutParams);
        tvNotice2.setLayoutParams(layoutParams);
        tvNotice1.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        tvNotice2.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

        tvMarquee.setInAnimation(BeforeLoginActivity.this, R.anim.slide_down);
        tvMarquee.setOutAnimation(BeforeLoginActivity.this, R.anim.slide_up);

        tvMarquee.addView(tvNotice1);
        tvMarquee.addView(tvNotice2);

        // Created here, but only updateNotice posts to it; until setNoticeString is called the
        // marquee stays empty.
        noticeHandler = new Handler();

        // endregion

        fm = getSupportFragmentManager();

        // Initialise preferences
        PreferenceHelper.init(this);

        // The client is built after PreferenceHelper.init and before checkToken, which uses
        // apiService at once.
        apiService = ApiClient.getClient().create(ApiInterface.class);

        // Check if already logged in or not
        if (PreferenceHelper.containsKey(Constant.TOKEN_KEY)) {
            // With a stored token, nothing is placed in content_layout until the server answers.
            // The callback then either leaves for AfterLoginActivity or shows the login fragment.
            checkToken();
        } else {
            // Show login fragment
            fm.beginTransaction().replace(R.id.content_layout, loginFragment, "LOGIN").commit();
        }

        // Button onclick listener
        btnLogin.setOnClickListener(this);
        // All five tabs share onClick, which tells them apart by view id.
        btn4dResults.setOnClickListener(this);
        btnGameLobby.setOnClickListener(this);
        btnNews.setOnClickListener(this);
        btnAboutUs.setOnClickListener(this);
        // Wires up the floating action button found under R.id.fab.
        FloatingActionButtonHelper.setUpFAB(this, R.id.fab);
    }
    // endregion

    // region Private Functions
    private void initFragments() {
        // One instance per tab is created up front. onClick adds these same objects, and later
        // shows the one the manager holds under the tab's tag, so each tab keeps its state.
        loginFragment = new LoginFragment();
        gameLobbyMainFragment = new GameLobbyMainFragment();
        result4DMainFragment = new Result4DMainFragment();
        newsFragment = new NewsFragment();
        aboutUsFragment = new AboutUsFragment();
    }

    /**
     * Asks the server whether the stored session is still valid. A fresh millis and secret pair is
     * sent along with the header, agent and current language. enqueue runs the call off the main
     * thread, and Retrofit on Android delivers the callbacks on the main thread, so they can touch
     * the dialog and the fragment manager directly.
     */
    private void checkToken() {
        // Stays up until one of the two callbacks dismisses it.
        pd = ToastHelper.showProgressDialog(this);
        pd.show();
        // millis and secret are read from one getSecret result, so the two parameters belong to
        // the same computation.
        Map<String, String> secretMap = Sha1Helper.getSecret();

        Call<TokenValidEntity> tokenCheck = apiService.checkToken(Constant.getHeader(),
                secretMap.get("millis"),
                secretMap.get("secret"),
                Constant.getAgent(), LanguageHelper.getCurrentLanguage());
        tokenCheck.enqueue(new retrofit2.Callback<TokenValidEntity>() {
            @Override
            public void onResponse(Call<TokenValidEntity> call, Response<TokenValidEntity> response) {
                if (pd != null) {
                    if (pd.isShowing()) {
                        pd.dismiss();
                    }
                }
                // isSuccessful is true only for HTTP 2xx. Any other status counts as an invalid
                // session.
                if (response.isSuccessful()) {
                    // Change activity
                    Intent i = new Intent(BeforeLoginActivity.this, AfterLoginActivity.class);
                    startActivity(i);
                    // finish removes this activity, so Back from AfterLoginActivity does not
                    // return here, and the following onDestroy stops the loops.
                    finish();
                } else {
                    // Show error toast
                    ToastHelper.showShort(BeforeLoginActivity.this, getResources().getString(R.string.session_error));
                    // Delete everything
                    PreferenceHelper.clearAll();

                    // Show the login fragment
                    fm.beginTransaction().replace(R.id.content_layout, loginFragment, "LOGIN").commit();
                }
            }

            @Override
            public void onFailure(Call<TokenValidEntity> call, Throwable t) {
                // On a network or parsing failure, the stored token is kept, unlike the non-2xx
                // branch, so the check runs again the next time this activity is created.
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                // Show login fragment, in place of any tab restored on recreation
                fm.beginTransaction().replace(R.id.content_layout, loginFragment, "LOGIN").commit();
            }
        });
    }
    // endregion

    // region Override Functions
    @Override
    public void onClick(View view) {
        // Reset all selected states
        btnLogin.setSelected(false);
        // Every tap clears all five selections first. Only the tapped view is selected again, at
        // the end of its case.
        btnGameLobby.setSelected(false);
        btn4dResults.setSelected(false);
        btnNews.setSelected(false);
        btnAboutUs.setSelected(false);
        // These locals shadow the fields of the same names. Lookups go into the locals, which show
        // uses, while add uses the this. fields.
        LoginFragment loginFragment;
        GameLobbyMainFragment gameLobby;
        Result4DMainFragment result4D;
        NewsFragment news;
        AboutUsFragment aboutUs;
        // Show the desired fragment when button clicked
        switch (view.getId()) {
            // Every case follows one pattern. It looks up all five fragments by tag and hides each
            // other one that is visible, each in its own transaction. It then shows the target if
            // the manager already holds it, or adds the field instance under its tag if not.
            // Showing an existing instance keeps its state. Example: from Login, the first tap on
            // Games finds no GAME_LOBBY, so it hides Login and adds gameLobbyMainFragment. A later
            // tap on Login finds LOGIN, hides the lobby and shows Login again.
            case R.id.btn_login:
                // These tags must match those used in add and replace. If they differ, the lookup
                // returns null and the branch tries to add a field instance the manager may
                // already hold.
                loginFragment = (LoginFragment) fm.findFragmentByTag("LOGIN");
                gameLobby = (GameLobbyMainFragment) fm.findFragmentByTag("GAME_LOBBY");
                result4D = (Result4DMainFragment) fm.findFragmentByTag("4D_FRAGMENT");
                news = (NewsFragment) fm.findFragmentByTag("NEWS_FRAGMENT");
                aboutUs = (AboutUsFragment) fm.findFragmentByTag("ABOUT_US");
                // Hide existing instances then show login
                if (loginFragment != null) {
                    // Hide other declared fragments if any
                    if (gameLobby != null) {
                        // isVisible is true only while the fragment is added, not hidden and
                        // attached to a window, so fragments that are already hidden get no extra
                        // transaction.
                        if (gameLobby.isVisible()) {
                            fm.beginTransaction().hide(gameLobby).commit();
                        }
                    }
                    // Hide the 4D fragment if visible
                    if (result4D != null) {
                        if (result4D.isVisible()) {
                            fm.beginTransaction().hide(result4D).commit();
                        }
                    }
                    // Hide the news fragment if visible
                    if (news != null) {
                        if (news.isVisible()) {
                            fm.beginTransaction().hide(news).commit();
                        }
                    }

                    // Hide the about us fragment if visible
                    if (aboutUs != null) {
                        if (aboutUs.isVisible()) {
                            fm.beginTransaction().hide(aboutUs).commit();
                        }
                    }

                    // Finally, show the login fragment
                    fm.beginTransaction().show(loginFragment).commit();
                } else {
                    // Hide other declared fragments if any
                    if (gameLobby != null) {
                        // LOGIN is normally present from onCreate or checkToken. This branch runs
                        // when the manager holds none, for example while a token check is still
                        // pending.
                        if (gameLobby.isVisible()) {
                            fm.beginTransaction().hide(gameLobby).commit();
                        }
                    }
                    // Hide the 4D fragment if visible
                    if (result4D != null) {
                        if (result4D.isVisible()) {
                            fm.beginTransaction().hide(result4D).commit();
                        }
                    }
                    // Hide the news fragment if visible
                    if (news != null) {
                        if (news.isVisible()) {
                            fm.beginTransaction().hide(news).commit();
                        }
                    }
                    // Hide the about us fragment if visible
                    if (aboutUs != null) {
                        if (aboutUs.isVisible()) {
                            fm.beginTransaction().hide(aboutUs).commit();
                        }
                    }
                    // Finally, show the login fragment
                    fm.beginTransaction().add(R.id.content_layout, this.loginFragment, "LOGIN").commit();
                }
                // commit only schedules each transaction, so the tab highlight can change a frame
                // before the content does.
                view.setSelected(true);
                break;
            // Same pattern as the login case, with GAME_LOBBY and gameLobbyMainFragment as the
            // target.
            case R.id.btn_games:
                loginFragment = (LoginFragment) fm.findFragmentByTag("LOGIN");
                gameLobby = (GameLobbyMainFragment) fm.findFragmentByTag("GAME_LOBBY");
                result4D = (Result4DMainFragment) fm.findFragmentByTag("4D_FRAGMENT");
                news = (NewsFragment) fm.findFragmentByTag("NEWS_FRAGMENT");
                aboutUs = (AboutUsFragment) fm.findFragmentByTag("ABOUT_US");
                if (gameLobby != null) {
                    // Hide other declared fragments if any
                    if (loginFragment != null) {
                        if (loginFragment.isVisible()) {
                            fm.beginTransaction().hide(loginFragment).commit();
                        }
                    }
                    // Hide the 4D fragment if visible
                    if (result4D != null) {
                        if (result4D.isVisible()) {
                            fm.beginTransaction().hide(result4D).commit();
                        }
                    }
                    // Hide the news fragment if visible
                    if (news != null) {
                        if (news.isVisible()) {
                            fm.beginTransaction().hide(news).commit();
                        }
                    }
                    // Hide the about us fragment if visible
                    if (aboutUs != null) {
                        if (aboutUs.isVisible()) {
                            fm.beginTransaction().hide(aboutUs).commit();
                        }
                    }
                    // Finally, show the game lobby fragment
                    fm.beginTransaction().show(gameLobby).commit();
                } else {
                    // Hide other declared fragments if any
                    if (loginFragment != null) {
                        if (loginFragment.isVisible()) {
                            fm.beginTransaction().hide(loginFragment).commit();
                        }
                    }
                    if (result4D != null) {
                        if (result4D.isVisible()) {
                            fm.beginTransaction().hide(result4D).commit();
                        }
                    }
                    // Hide the news fragment if visible
                    if (news != null) {
                        if (news.isVisible()) {
                            fm.beginTransaction().hide(news).commit();
                        }
                    }
                    // Hide the about us fragment if visible
                    if (aboutUs != null) {
                        if (aboutUs.isVisible()) {
                            fm.beginTransaction().hide(aboutUs).commit();
                        }
                    }
                    // Finally, show the game lobby fragment
                    fm.beginTransaction().add(R.id.content_layout, this.gameLobbyMainFragment, "GAME_LOBBY").commit();
                }
                view.setSelected(true);
                break;
            // Same pattern, with 4D_FRAGMENT and result4DMainFragment as the target.
            case R.id.btn_4d:
                loginFragment = (LoginFragment) fm.findFragmentByTag("LOGIN");
                gameLobby = (GameLobbyMainFragment) fm.findFragmentByTag("GAME_LOBBY");
                result4D = (Result4DMainFragment) fm.findFragmentByTag("4D_FRAGMENT");
                news = (NewsFragment) fm.findFragmentByTag("NEWS_FRAGMENT");
                aboutUs = (AboutUsFragment) fm.findFragmentByTag("ABOUT_US");
                if (result4D != null) {
                    // Hide other declared fragments if any
                    if (loginFragment != null) {
                        if (loginFragment.isVisible()) {
                            fm.beginTransaction().hide(loginFragment).commit();
                        }
                    }
                    // Hide the game lobby fragment if visible
                    if (gameLobby != null) {
                        if (gameLobby.isVisible()) {
                            fm.beginTransaction().hide(gameLobby).commit();
                        }
                    }
                    // Hide the news fragment if visible
                    if (news != null) {
                        if (news.isVisible()) {
                            fm.beginTransaction().hide(news).commit();
                        }
                    }
                    // Hide the about us fragment if visible
                    if (aboutUs != null) {
                        if (aboutUs.isVisible()) {
                            fm.beginTransaction().hide(aboutUs).commit();
                        }
                    }
                    // Finally, show the 4D fragment
                    fm.beginTransaction().show(result4D).commit();
                } else {
                    // Hide other declared fragments if any
                    if (loginFragment != null) {
                        if (loginFragment.isVisible()) {
                            fm.beginTransaction().hide(loginFragment).commit();
                        }
                    }
                    if (gameLobby != null) {
                        if (gameLobby.isVisible()) {
                            fm.beginTransaction().hide(gameLobby).commit();
                        }
                    }
                    // Hide the news fragment if visible
                    if (news != null) {
                        if (news.isVisible()) {
                            fm.beginTransaction().hide(news).commit();
                        }
                    }
                    // Hide the about us fragment if visible
                    if (aboutUs != null) {
                        if (aboutUs.isVisible()) {
                            fm.beginTransaction().hide(aboutUs).commit();
                        }
                    }
                    // Finally, show the 4D fragment
                    fm.beginTransaction().add(R.id.content_layout, this.result4DMainFragment, "4D_FRAGMENT").commit();
                }
                view.setSelected(true);
                break;
            // Same pattern, with NEWS_FRAGMENT and newsFragment as the target.
            case R.id.btn_news:
                loginFragment = (LoginFragment) fm.findFragmentByTag("LOGIN");
                gameLobby = (GameLobbyMainFragment) fm.findFragmentByTag("GAME_LOBBY");
                result4D = (Result4DMainFragment) fm.findFragmentByTag("4D_FRAGMENT");
                news = (NewsFragment) fm.findFragmentByTag("NEWS_FRAGMENT");
                aboutUs = (AboutUsFragment) fm.findFragmentByTag("ABOUT_US");
                if (news != null) {
                    // Hide other declared fragments if any
                    if (loginFragment != null) {
                        if (loginFragment.isVisible()) {
                            fm.beginTransaction().hide(loginFragment).commit();
                        }
                    }
                    // Hide the game lobby fragment if visible
                    if (gameLobby != null) {
                        if (gameLobby.isVisible()) {
                            fm.beginTransaction().hide(gameLobby).commit();
                        }
                    }
                    // Hide the 4D fragment if visible
                    if (result4D != null) {
                        if (result4D.isVisible()) {
                            fm.beginTransaction().hide(result4D).commit();
                        }
                    }
                    // Hide the about us fragment if visible
                    if (aboutUs != null) {
                        if (aboutUs.isVisible()) {
                            fm.beginTransaction().hide(aboutUs).commit();
                        }
                    }
                    // Finally, show the news fragment
                    fm.beginTransaction().show(news).commit();
                } else {
                    // Hide other declared fragments if any
                    if (loginFragment != null) {
                        if (loginFragment.isVisible()) {
                            fm.beginTransaction().hide(loginFragment).commit();
                        }
                    }
                    if (gameLobby != null) {
                        if (gameLobby.isVisible()) {
                            fm.beginTransaction().hide(gameLobby).commit();
                        }
                    }
                    // Hide the 4D fragment if visible
                    if (result4D != null) {
                        if (result4D.isVisible()) {
                            fm.beginTransaction().hide(result4D).commit();
                        }
                    }
                    // Hide the about us fragment if visible
                    if (aboutUs != null) {
                        if (aboutUs.isVisible()) {
                            fm.beginTransaction().hide(aboutUs).commit();
                        }
                    }
                    // Finally, show the news fragment
                    fm.beginTransaction().add(R.id.content_layout, this.newsFragment, "NEWS_FRAGMENT").commit();
                }
                view.setSelected(true);
                break;
            // Same pattern, with ABOUT_US and aboutUsFragment as the target.
            case R.id.btn_about_us:
                loginFragment = (LoginFragment) fm.findFragmentByTag("LOGIN");
                gameLobby = (GameLobbyMainFragment) fm.findFragmentByTag("GAME_LOBBY");
                result4D = (Result4DMainFragment) fm.findFragmentByTag("4D_FRAGMENT");
                news = (NewsFragment) fm.findFragmentByTag("NEWS_FRAGMENT");
                aboutUs = (AboutUsFragment) fm.findFragmentByTag("ABOUT_US");
                if (aboutUs != null) {
                    // Hide other declared fragments if any
                    if (loginFragment != null) {
                        if (loginFragment.isVisible()) {
                            fm.beginTransaction().hide(loginFragment).commit();
                        }
                    }
                    // Hide the game lobby fragment if visible
                    if (gameLobby != null) {
                        if (gameLobby.isVisible()) {
                            fm.beginTransaction().hide(gameLobby).commit();
                        }
                    }
                    // Hide the 4D fragment if visible
                    if (result4D != null) {
                        if (result4D.isVisible()) {
                            fm.beginTransaction().hide(result4D).commit();
                        }
                    }
                    // Hide the news fragment if visible
                    if (news != null) {
                        if (news.isVisible()) {
                            fm.beginTransaction().hide(news).commit();
                        }
                    }
                    // Finally, show the about us fragment
                    fm.beginTransaction().show(aboutUs).commit();
                } else {
                    // Hide other declared fragments if any
                    if (loginFragment != null) {
                        if (loginFragment.isVisible()) {
                            fm.beginTransaction().hide(loginFragment).commit();
                        }
                    }
                    if (gameLobby != null) {
                        if (gameLobby.isVisible()) {
                            fm.beginTransaction().hide(gameLobby).commit();
                        }
                    }
                    // Hide the 4D fragment if visible
                    if (result4D != null) {
                        if (result4D.isVisible()) {
                            fm.beginTransaction().hide(result4D).commit();
                        }
                    }
                    // Hide the news fragment if visible
                    if (news != null) {
                        if (news.isVisible()) {
                            fm.beginTransaction().hide(news).commit();
                        }
                    }
                    // Finally, show the about us fragment
                    fm.beginTransaction().add(R.id.content_layout, this.aboutUsFragment, "ABOUT_US").commit();
                }
                view.setSelected(true);
                break;
            // Any other id leaves every tab deselected, since the reset above already ran.
            default:
                break;
        }
    }

    /**
     * Puts a newly built LoginFragment into content_layout under LOGIN. Later onClick lookups find
     * this new instance, not the one held in the loginFragment field.
     */
    public void showLoginFragment() {
        btnLogin.setSelected(true);
        btnGameLobby.setSelected(false);
        // replace removes every fragment in the container. Afterwards only LOGIN is found by tag,
        // and every other tab is added again on its next tap.
        fm.beginTransaction().replace(R.id.content_layout, new LoginFragment(), "LOGIN").commit();
    }
    // endregion

    public void setNoticeString(String notice) {
        // Stored before the loop starts, so the first tick already has text to show.
        this.noticeText = notice;
        updateNotice();
    }

    /**
     * Ticks every 3000 ms. Each run reposts itself, shows the current amount and then adds a
     * random step. Example: starting at 150000 with a step of 500, the text reads RM 150,000, and
     * three seconds later RM 150,500.
     */
    private void updateJackpot() {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                handler.postDelayed(this, 3000);
                // The amount is shown before it is incremented, so the first tick displays
                // getStartingJackpot's value unchanged.
                tvJackpot.setText("RM " + decimalFormat.format(startingJackpot));
                startingJackpot += getRandomIncrement();
            }
        };
        // Zero delay puts the first tick on the next looper pass, after the switcher children have
        // been added.
        handler.postDelayed(r, 0);
    }

    /**
     * Swaps the jackpot image every 300 ms. jackpotStatus starts true, so the sequence is
     * new_jackpot_2, new_jackpot_1, new_jackpot_2 and so on.
     */
    private void flashJackpot() {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                jackpotHandler.postDelayed(this, 300);
                if (jackpotStatus) {
                    jackpotStatus = false;
                    ivJackpot.setImageDrawable(getResources().getDrawable(R.drawable.new_jackpot_2));
                } else {
                    jackpotStatus = true;
                    ivJackpot.setImageDrawable(getResources().getDrawable(R.drawable.new_jackpot_1));
                }
            }
        };
        jackpotHandler.postDelayed(r, 0);
    }

    /**
     * Returns 1 or 2 times 100000, plus 0..9999, so the result lies in 100000..209999. For
     * example, picks of 1 and 5000 give 105000.
     */
    private int getStartingJackpot() {
        Random r = new Random(System.currentTimeMillis());
        return ((1 + r.nextInt(2)) * 100000) + r.nextInt(10000);
    }

    /**
     * Returns 1 or 2 times 100, plus 0..999, giving a step of 100..1199 per three-second tick.
     */
    private int getRandomIncrement() {
        Random r = new Random(System.currentTimeMillis());
        return ((1 + r.nextInt(2)) * 100) + r.nextInt(1000);
    }

    /**
     * Returns 1 or 2 times 1000, plus 0..9999, giving 1000..11999; only the marquee jackpot
     * message uses it.
     */
    private int getSmallStartingJackpot() {
        Random r = new Random(System.currentTimeMillis());
        return ((1 + r.nextInt(2)) * 1000) + r.nextInt(10000);
    }

    /**
     * Returns 1 or 2 times 100, plus 0..997, giving 100..1197.
     */
    private int getRandom3Digit() {
        Random r = new Random(System.currentTimeMillis());
        return ((1 + r.nextInt(2)) * 100) + r.nextInt(998);
    }

    /**
     * Builds the marquee's jackpot line: a fixed prefix, a number from getRandom3Digit, a space,
     * then jackpot_message with a grouped amount filled into its format argument. For example,
     * 5500 is filled in as 5,500.
     */
    private String generateRandomJackpotMessage() {
        return "*******" + getRandom3Digit() + " " + getResources().getString(R.string.jackpot_message, decimalFormat.format(getSmallStartingJackpot()));
    }

    // Alternates the marquee between the notice text and a random jackpot message
    private void updateNotice() {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                // Ticks every 5000 ms. shouldBeJackpot starts false, so the first tick shows the
                // notice, the next a jackpot line, and so on in turn.
                noticeHandler.postDelayed(this, 5000);
                if (shouldBeJackpot) {
                    shouldBeJackpot = false;
                    tvMarquee.setText(generateRandomJackpotMessage());
                } else {
                    shouldBeJackpot = true;
                    // Markup in noticeText is rendered as styled text, not shown as literal tags.
                    tvMarquee.setText(Html.fromHtml(noticeText));
                }
            }
        };
        noticeHandler.postDelayed(r, 0);
    }

    @Override
    protected void onDestroy() {
        // Removing every pending callback ends the three loops. Without it they would keep
        // reposting themselves and writing to views after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        noticeHandler.removeCallbacksAndMessages(null);
        jackpotHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Calligraphy wraps the base context so that its font handling applies to the views this
        // activity inflates. The wrap must happen here, before onCreate inflates the layout.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
