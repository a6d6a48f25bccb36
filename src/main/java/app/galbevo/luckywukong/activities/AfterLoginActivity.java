/*
 * Runs a screen with five tab buttons that swap fragments in one content container, plus an
 * animated jackpot counter, a flashing jackpot image and a rotating notice marquee. onCreate binds
 * the views, builds the fragments and the two text children of each switcher, then starts the
 * counter and image loops; the marquee loop starts only when setNoticeString is called. onClick
 * hides whatever tab fragment is visible and either shows the instance the fragment manager
 * already holds under that tab's tag or adds the prebuilt one. The three loops repost themselves
 * on their handlers until onDestroy clears them.
 */
package app.galbevo.luckywukong.activities;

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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import app.galbevo.luckywukong.R;
import app.galbevo.luckywukong.fragments.AboutUsFragment;
import app.galbevo.luckywukong.fragments.GameLobbyMainFragment;
import app.galbevo.luckywukong.fragments.NewsFragment;
import app.galbevo.luckywukong.fragments.ProfileFragment;
import app.galbevo.luckywukong.fragments.Result4DMainFragment;
import app.galbevo.luckywukong.helpers.FloatingActionButtonHelper;
import app.galbevo.luckywukong.helpers.PreferenceHelper;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.text.DecimalFormat;
import java.util.Random;

public class AfterLoginActivity extends AppCompatActivity implements View.OnClickListener {
    @Bind(R.id.btn_user) RelativeLayout btnUser;
    @Bind(R.id.btn_games) RelativeLayout btnGameLobby;
    @Bind(R.id.btn_4d) RelativeLayout btn4dResults;
    @Bind(R.id.btn_news) RelativeLayout btnNews;
    @Bind(R.id.btn_about_us) RelativeLayout btnAboutUs;

    @Bind(R.id.tv_marquee) TextSwitcher tvMarquee;

    @Bind(R.id.tv_jackpot) TextSwitcher tvJackpot;
    @Bind(R.id.iv_jackpot) ImageView ivJackpot;

    /**
     * Prebuilt instances used only when a tab's tag is not yet in the fragment manager; onClick
     * declares locals with the same names that shadow these, so its add calls reach them through
     * this.
     */
    private ProfileFragment profileFragment;
    private GameLobbyMainFragment gameLobbyMainFragment;
    private Result4DMainFragment result4DMainFragment;
    private NewsFragment newsFragment;
    private AboutUsFragment aboutUsFragment;

    /**
     * The two children tvJackpot switches between; TextSwitcher.setText writes to the hidden one
     * and brings it in.
     */
    private TextView tvJackpot2, tvJackpot3;

    /**
     * Which jackpot drawable the next flash tick shows: true gives new_jackpot_2, false gives
     * new_jackpot_1; it flips on every tick.
     */
    private boolean jackpotStatus;

    /**
     * The two children tvMarquee switches between; both share the one layoutParams object.
     */
    private TextView tvNotice1, tvNotice2;
    private FrameLayout.LayoutParams layoutParams;

    private FragmentManager fm;

    /**
     * Chooses the next marquee content: false shows noticeText, true shows a generated jackpot
     * line; it starts false, so the first tick after setNoticeString shows the notice.
     */
    private boolean shouldBeJackpot = false;
    /**
     * Set only through setNoticeString and read as HTML on every other marquee tick.
     */
    private String noticeText;

    /**
     * All three handlers are created in onCreate on the main thread, so their runnables run on the
     * UI thread and may touch views. handler drives the counter, noticeHandler the marquee and
     * jackpotHandler the image flash. onDestroy removes their callbacks.
     */
    public Handler handler;
    /**
     * Groups thousands with the default locale's grouping separator and shows no decimals; with a
     * comma separator 1234567 becomes 1,234,567.
     */
    private DecimalFormat decimalFormat;
    /**
     * Current counter value; starts between 100000 and 209999 and grows by 100 to 1199 after each
     * display.
     */
    private int startingJackpot;

    public Handler noticeHandler;

    public Handler jackpotHandler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_login);

        // Set before flashJackpot starts so the first tick switches the image to new_jackpot_2.
        jackpotStatus = true;

        // Must run after setContentView so the ids are found, and before any bound field is used
        // below.
        ButterKnife.bind(this);

        // Marks the tab that matches the GAME_LOBBY fragment added at the end of onCreate on a first
        // start.
        btnGameLobby.setSelected(true);

        // Each fragment is created once here. onClick adds these same instances and never makes new
        // ones; it shows the instance the manager holds under the tab's tag.
        initFragments();

        // A TextSwitcher alternates between two TextView children; both are styled the same so a
        // switch changes only the text.
        tvJackpot2 = new TextView(this);
        tvJackpot2.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        tvJackpot2.setTextColor(getResources().getColor(R.color.colorWhite));
        tvJackpot2.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/gotham_black.ttf"));
        tvJackpot2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp22));
        tvJackpot2.setTextColor(getResources().getColor(R.color.colorJackpotText));
        tvJackpot2.setGravity(Gravity.CENTER);

        tvJackpot3 = new TextView(this);
        tvJackpot3.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        tvJackpot3.setTextColor(getResources().getColor(R.color.colorWhite));
        tvJackpot3.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/gotham_black.ttf"));
        tvJackpot3.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp22));
        tvJackpot3.setTextColor(getResources().getColor(R.color.colorJackpotText));
        tvJackpot3.setGravity(Gravity.CENTER);

        // These animations play on every setText, the in-animation on the incoming child and the
        // out-animation on the leaving one.
        tvJackpot.setInAnimation(this, R.anim.slide_down);
        tvJackpot.setOutAnimation(this, R.anim.slide_up);

        tvJackpot.addView(tvJackpot2);
        tvJackpot.addView(tvJackpot3);

        // Created before the counter loop is posted, because its runnable formats with it on the
        // first tick.
        decimalFormat = new DecimalFormat("#,###");

        // Must exist before updateJackpot posts to it, just as jackpotHandler must exist before
        // flashJackpot.
        handler = new Handler();
        // Example: nextInt(2) = 1 and nextInt(10000) = 2345 give 2 * 100000 + 2345 = 202345, first
        // shown as "RM 202,345".
        startingJackpot = getStartingJackpot();

        jackpotHandler = new Handler();

        // Both loops are posted with no delay, so their first ticks run once the main thread is
        // free after onCreate returns, not inside this call.
        updateJackpot();
        flashJackpot();

        layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        tvNotice1 = new TextView(this);
        tvNotice2 = new TextView(this);

        tvNotice1.setTextColor(getResources().getColor(R.color.colorWhite));
        tvNotice2.setTextColor(getResources().getColor(R.color.colorWhite));

        tvNotice1.setTypeface(null, Typeface.BOLD);
        tvNotice2.setTypeface(null, Typeface.BOLD);

        tvNotice1.setLayoutParams(layoutParams);
        tvNotice2.setLayoutParams(layoutParams);

        tvNotice1.setGravity(Gravity.CENTER);
        tvNotice2.setGravity(Gravity.CENTER);

        tvMarquee.setInAnimation(this, R.anim.slide_down);
        tvMarquee.setOutAnimation(this, R.anim.slide_up);
        tvMarquee.addView(tvNotice1);
        tvMarquee.addView(tvNotice2);

        // Only created here, and updateNotice is not started until setNoticeString is called, so
        // setNoticeString must not be called before onCreate.
        noticeHandler = new Handler();

        PreferenceHelper.init(this);
        fm = getSupportFragmentManager();

        // All five tabs share this activity's onClick, which tells them apart by view id.
        btnUser.setOnClickListener(this);
        btn4dResults.setOnClickListener(this);
        btnGameLobby.setOnClickListener(this);
        btnNews.setOnClickListener(this);
        btnAboutUs.setOnClickListener(this);

        // The tag must match the one looked up in onClick. Otherwise the lobby is treated as not
        // yet added and added again. On recreation the manager restores the tabs itself.
        if (savedInstanceState == null) {
            fm.beginTransaction().add(R.id.content_layout, gameLobbyMainFragment, "GAME_LOBBY").commit();
        }

        FloatingActionButtonHelper.setUpFAB(this, R.id.fab);
    }

    /**
     * Starts a marquee loop that first fires 5 seconds after the call and then every 5 seconds,
     * alternating noticeText with a generated jackpot line. Each call posts a fresh runnable, and
     * earlier ones keep running on the same handler until onDestroy.
     */
    private void updateNotice() {
        final Runnable r = new Runnable() {
            @Override
            public void run() {
                // Reposted before the text is set, so the next tick is already queued when this
                // one updates the view.
                noticeHandler.postDelayed(this, 5000);
                if (shouldBeJackpot) {
                    shouldBeJackpot = false;
                    tvMarquee.setText(generateRandomJackpotMessage());

                } else {
                    shouldBeJackpot = true;
                    tvMarquee.setText(Html.fromHtml(noticeText));
                }
            }
        };

        noticeHandler.postDelayed(r, 5000);
    }

    /**
     * Builds one instance per tab; these are added only when the manager has no fragment under the
     * tab's tag, so after recreation the restored fragments are used instead.
     */
    private void initFragments() {
        profileFragment = new ProfileFragment();
        gameLobbyMainFragment = new GameLobbyMainFragment();
        result4DMainFragment = new Result4DMainFragment();
        newsFragment = new NewsFragment();
        aboutUsFragment = new AboutUsFragment();
    }

    /**
     * Returns seven asterisks, a number from getRandom3Digit, a space and the jackpot_message
     * string formatted with the grouped small amount; for example 123 and 4567 give "*******123 "
     * followed by the message carrying "4,567". Both helpers seed from the current millisecond, so
     * when called within the same millisecond they draw the same first nextInt(2).
     */
    private String generateRandomJackpotMessage() {
        return "*******" + getRandom3Digit() + " " + getResources().getString(R.string.jackpot_message, decimalFormat.format(getSmallStartingJackpot()));
    }

    /**
     * Clears the selected state of all five tabs, then handles the tapped one: it looks up all
     * five fragments by tag, hides each one that is visible in its own transaction, and then shows
     * the tapped tab's fragment if the manager holds it or adds the prebuilt field instance under
     * that tag.
     */
    @Override
    public void onClick(View v) {
        // Clears every tab first so only the one set at the end of its case stays highlighted.
        btnUser.setSelected(false);
        btnGameLobby.setSelected(false);
        btn4dResults.setSelected(false);
        btnNews.setSelected(false);
        btnAboutUs.setSelected(false);

        switch (v.getId()) {
            case R.id.btn_user:
                // These locals shadow the fields of the same names, so here they hold only what
                // the manager has under each tag and are null for tabs never added.
                ProfileFragment profileFragment = (ProfileFragment) fm.findFragmentByTag("PROFILE");
                GameLobbyMainFragment gameLobbyMainFragment = (GameLobbyMainFragment) fm.findFragmentByTag("GAME_LOBBY");
                Result4DMainFragment result4DMainFragment = (Result4DMainFragment) fm.findFragmentByTag("4D_FRAGMENT");
                NewsFragment newsFragment = (NewsFragment) fm.findFragmentByTag("NEWS_FRAGMENT");
                AboutUsFragment aboutUsFragment = (AboutUsFragment) fm.findFragmentByTag("ABOUT_US");

                if (profileFragment != null) {
                    if (gameLobbyMainFragment != null) {
                        // isVisible is true only for a fragment that is added, not hidden and has
                        // its view attached, so hidden or unattached fragments are skipped.
                        if (gameLobbyMainFragment.isVisible()) {
                            // Each hide is committed separately; commit only schedules the
                            // transaction, and the manager applies them later in the order they
                            // were committed.
                            fm.beginTransaction().hide(gameLobbyMainFragment).commit();
                        }
                    }

                    if (result4DMainFragment != null) {
                        if (result4DMainFragment.isVisible()) {
                            fm.beginTransaction().hide(result4DMainFragment).commit();
                        }
                    }

                    if (newsFragment != null) {
                        if (newsFragment.isVisible()) {
                            fm.beginTransaction().hide(newsFragment).commit();
                        }
                    }

                    if (aboutUsFragment != null) {
                        if (aboutUsFragment.isVisible()) {
                            fm.beginTransaction().hide(aboutUsFragment).commit();
                        }
                    }

                    // Shows the instance the manager holds under "PROFILE".
                    fm.beginTransaction().show(profileFragment).commit();

                } else {
                    if (gameLobbyMainFragment != null) {
                        if (gameLobbyMainFragment.isVisible()) {
                            fm.beginTransaction().hide(gameLobbyMainFragment).commit();
                        }
                    }

                    if (result4DMainFragment != null) {
                        if (result4DMainFragment.isVisible()) {
                            fm.beginTransaction().hide(result4DMainFragment).commit();
                        }
                    }

                    if (newsFragment != null) {
                        if (newsFragment.isVisible()) {
                            fm.beginTransaction().hide(newsFragment).commit();
                        }
                    }

                    if (aboutUsFragment != null) {
                        if (aboutUsFragment.isVisible()) {
                            fm.beginTransaction().hide(aboutUsFragment).commit();
                        }
                    }

                    // this.profileFragment is the prebuilt field, since the local of the same name
                    // is null in this branch.
                    fm.beginTransaction().add(R.id.content_layout, this.profileFragment, "PROFILE").commit();
                }

                v.setSelected(true);
                break;
            case R.id.btn_games:
                // The locals declared in the btn_user case are in scope for the whole switch, so
                // this case assigns them afresh from the manager.
                profileFragment = (ProfileFragment) fm.findFragmentByTag("PROFILE");
                gameLobbyMainFragment = (GameLobbyMainFragment) fm.findFragmentByTag("GAME_LOBBY");
                result4DMainFragment = (Result4DMainFragment) fm.findFragmentByTag("4D_FRAGMENT");
                newsFragment = (NewsFragment) fm.findFragmentByTag("NEWS_FRAGMENT");
                aboutUsFragment = (AboutUsFragment) fm.findFragmentByTag("ABOUT_US");

                if (gameLobbyMainFragment != null) {
                    if (profileFragment != null) {
                        if (profileFragment.isVisible()) {
                            fm.beginTransaction().hide(profileFragment).commit();
                        }
                    }

                    if (result4DMainFragment != null) {
                        if (result4DMainFragment.isVisible()) {
                            fm.beginTransaction().hide(result4DMainFragment).commit();
                        }
                    }

                    if (newsFragment != null) {
                        if (newsFragment.isVisible()) {
                            fm.beginTransaction().hide(newsFragment).commit();
                        }
                    }

                    if (aboutUsFragment != null) {
                        if (aboutUsFragment.isVisible()) {
                            fm.beginTransaction().hide(aboutUsFragment).commit();
                        }
                    }

                    fm.beginTransaction().show(gameLobbyMainFragment).commit();

                } else {
                    if (profileFragment != null) {
                        if (profileFragment.isVisible()) {
                            fm.beginTransaction().hide(profileFragment).commit();
                        }
                    }

                    if (result4DMainFragment != null) {
                        if (result4DMainFragment.isVisible()) {
                            fm.beginTransaction().hide(result4DMainFragment).commit();
                        }
                    }

                    if (newsFragment != null) {
                        if (newsFragment.isVisible()) {
                            fm.beginTransaction().hide(newsFragment).commit();
                        }
                    }

                    if (aboutUsFragment != null) {
                        if (aboutUsFragment.isVisible()) {
                            fm.beginTransaction().hide(aboutUsFragment).commit();
                        }
                    }

                    // Adds the prebuilt field instance; the tag must stay "GAME_LOBBY" so later
                    // taps find it and show it instead of adding it again.
                    fm.beginTransaction().add(R.id.content_layout, this.gameLobbyMainFragment, "GAME_LOBBY").commit();
                }

                v.setSelected(true);
                break;
            case R.id.btn_4d:
                profileFragment = (ProfileFragment) fm.findFragmentByTag("PROFILE");
                gameLobbyMainFragment = (GameLobbyMainFragment) fm.findFragmentByTag("GAME_LOBBY");
                result4DMainFragment = (Result4DMainFragment) fm.findFragmentByTag("4D_FRAGMENT");
                newsFragment = (NewsFragment) fm.findFragmentByTag("NEWS_FRAGMENT");
                aboutUsFragment = (AboutUsFragment) fm.findFragmentByTag("ABOUT_US");

                if (result4DMainFragment != null) {
                    if (profileFragment != null) {
                        if (profileFragment.isVisible()) {
                            fm.beginTransaction().hide(profileFragment).commit();
                        }
                    }

                    if (gameLobbyMainFragment != null) {
                        if (gameLobbyMainFragment.isVisible()) {
                            fm.beginTransaction().hide(gameLobbyMainFragment).commit();
                        }
                    }

                    if (newsFragment != null) {
                        if (newsFragment.isVisible()) {
                            fm.beginTransaction().hide(newsFragment).commit();
                        }
                    }

                    if (aboutUsFragment != null) {
                        if (aboutUsFragment.isVisible()) {
                            fm.beginTransaction().hide(aboutUsFragment).commit();
                        }
                    }

                    fm.beginTransaction().show(result4DMainFragment).commit();

                } else {
                    if (profileFragment != null) {
                        if (profileFragment.isVisible()) {
                            fm.beginTransaction().hide(profileFragment).commit();
                        }
                    }

                    if (gameLobbyMainFragment != null) {
                        if (gameLobbyMainFragment.isVisible()) {
                            fm.beginTransaction().hide(gameLobbyMainFragment).commit();
                        }
                    }

                    if (newsFragment != null) {
                        if (newsFragment.isVisible()) {
                            fm.beginTransaction().hide(newsFragment).commit();
                        }
                    }

                    if (aboutUsFragment != null) {
                        if (aboutUsFragment.isVisible()) {
                            fm.beginTransaction().hide(aboutUsFragment).commit();
                        }
                    }

                    // "4D_FRAGMENT" must match the lookup at the top of each case, or every tap on
                    // this tab would try to add the same instance again.
                    fm.beginTransaction().add(R.id.content_layout, this.result4DMainFragment, "4D_FRAGMENT").commit();
                }

                v.setSelected(true);
                break;
            case R.id.btn_news:
                profileFragment = (ProfileFragment) fm.findFragmentByTag("PROFILE");
                gameLobbyMainFragment = (GameLobbyMainFragment) fm.findFragmentByTag("GAME_LOBBY");
                result4DMainFragment = (Result4DMainFragment) fm.findFragmentByTag("4D_FRAGMENT");
                newsFragment = (NewsFragment) fm.findFragmentByTag("NEWS_FRAGMENT");
                aboutUsFragment = (AboutUsFragment) fm.findFragmentByTag("ABOUT_US");

                if (newsFragment != null) {
                    if (profileFragment != null) {
                        if (profileFragment.isVisible()) {
                            fm.beginTransaction().hide(profileFragment).commit();
                        }
                    }

                    if (gameLobbyMainFragment != null) {
                        if (gameLobbyMainFragment.isVisible()) {
                            fm.beginTransaction().hide(gameLobbyMainFragment).commit();
                        }
                    }

                    if (result4DMainFragment != null) {
                        if (result4DMainFragment.isVisible()) {
                            fm.beginTransaction().hide(result4DMainFragment).commit();
                        }
                    }

                    if (aboutUsFragment != null) {
                        if (aboutUsFragment.isVisible()) {
                            fm.beginTransaction().hide(aboutUsFragment).commit();
                        }
                    }

                    fm.beginTransaction().show(newsFragment).commit();

                } else {
                    if (profileFragment != null) {
                        if (profileFragment.isVisible()) {
                            fm.beginTransaction().hide(profileFragment).commit();
                        }
                    }

                    if (gameLobbyMainFragment != null) {
                        if (gameLobbyMainFragment.isVisible()) {
                            fm.beginTransaction().hide(gameLobbyMainFragment).commit();
                        }
                    }

                    if (result4DMainFragment != null) {
                        if (result4DMainFragment.isVisible()) {
                            fm.beginTransaction().hide(result4DMainFragment).commit();
                        }
                    }

                    if (aboutUsFragment != null) {
                        if (aboutUsFragment.isVisible()) {
                            fm.beginTransaction().hide(aboutUsFragment).commit();
                        }
                    }

                    // Same rule for "NEWS_FRAGMENT": the tag added here is the one every case
                    // looks up.
                    fm.beginTransaction().add(R.id.content_layout, this.newsFragment, "NEWS_FRAGMENT").commit();
                }

                v.setSelected(true);
                break;
            case R.id.btn_about_us:
                profileFragment = (ProfileFragment) fm.findFragmentByTag("PROFILE");
                gameLobbyMainFragment = (GameLobbyMainFragment) fm.findFragmentByTag("GAME_LOBBY");
                result4DMainFragment = (Result4DMainFragment) fm.findFragmentByTag("4D_FRAGMENT");
                newsFragment = (NewsFragment) fm.findFragmentByTag("NEWS_FRAGMENT");
                aboutUsFragment = (AboutUsFragment) fm.findFragmentByTag("ABOUT_US");

                if (aboutUsFragment != null) {
                    if (profileFragment != null) {
                        if (profileFragment.isVisible()) {
                            fm.beginTransaction().hide(profileFragment).commit();
                        }
                    }

                    if (gameLobbyMainFragment != null) {
                        if (gameLobbyMainFragment.isVisible()) {
                            fm.beginTransaction().hide(gameLobbyMainFragment).commit();
                        }
                    }

                    if (result4DMainFragment != null) {
                        if (result4DMainFragment.isVisible()) {
                            fm.beginTransaction().hide(result4DMainFragment).commit();
                        }
                    }

                    if (newsFragment != null) {
                        if (newsFragment.isVisible()) {
                            fm.beginTransaction().hide(newsFragment).commit();
                        }
                    }

                    fm.beginTransaction().show(aboutUsFragment).commit();

                } else {
                    if (profileFragment != null) {
                        if (profileFragment.isVisible()) {
                            fm.beginTransaction().hide(profileFragment).commit();
                        }
                    }

                    if (gameLobbyMainFragment != null) {
                        if (gameLobbyMainFragment.isVisible()) {
                            fm.beginTransaction().hide(gameLobbyMainFragment).commit();
                        }
                    }

                    if (result4DMainFragment != null) {
                        if (result4DMainFragment.isVisible()) {
                            fm.beginTransaction().hide(result4DMainFragment).commit();
                        }
                    }

                    if (newsFragment != null) {
                        if (newsFragment.isVisible()) {
                            fm.beginTransaction().hide(newsFragment).commit();
                        }
                    }

                    // Last of the five add paths; like the others it runs only while the manager
                    // holds nothing under "ABOUT_US".
                    fm.beginTransaction().add(R.id.content_layout, this.aboutUsFragment, "ABOUT_US").commit();
                }

                v.setSelected(true);
                break;
        }
    }

    /**
     * Stores the notice and starts a marquee loop through updateNotice; the first change comes 5
     * seconds later. The text goes through Html.fromHtml, so it may carry HTML markup. Must be
     * called after onCreate has created noticeHandler.
     */
    public void setNoticeString(String s) {
        noticeText = s;
        updateNotice();
    }

    /**
     * Starts the counter loop on handler: each tick shows the current value as "RM " plus the
     * grouped number, then adds a random increment, repeating every 3 seconds. Example: 202345 is
     * shown as "RM 202,345"; an increment of 640 makes the next tick show "RM 202,985".
     */
    private void updateJackpot() {
        final Runnable r = new Runnable() {
            @Override
            public void run() {
                handler.postDelayed(this, 3000);
                tvJackpot.setText("RM " + decimalFormat.format(startingJackpot));
                // Added after display, so the first value shown is the one getStartingJackpot
                // returned.
                startingJackpot += getRandomIncrement();
            }
        };

        handler.postDelayed(r, 0);
    }

    /**
     * Returns 100000 to 209999: nextInt(2) picks 1 or 2 hundred-thousands and nextInt(10000) adds
     * 0 to 9999. The Random is seeded with the current millisecond, so calls within the same
     * millisecond return the same value.
     */
    private int getStartingJackpot() {
        Random r = new Random(System.currentTimeMillis());
        return (r.nextInt(2) + 1) * 100000 + r.nextInt(10000);
    }

    /**
     * Returns 1000 to 11999: 1000 or 2000 plus 0 to 9999, so the ranges for the two multipliers
     * overlap.
     */
    private int getSmallStartingJackpot() {
        Random r = new Random(System.currentTimeMillis());
        return (r.nextInt(2) + 1) * 1000 + r.nextInt(10000);
    }

    /**
     * Returns 100 to 1197: 100 or 200 plus 0 to 997, e.g. 200 + 997 = 1197.
     */
    private int getRandom3Digit() {
        Random r = new Random(System.currentTimeMillis());
        return (r.nextInt(2) + 1) * 100 + r.nextInt(998);
    }

    /**
     * Returns 100 to 1199: 100 or 200 plus 0 to 999; it is seeded per call like the others, and
     * updateJackpot calls it once every 3 seconds, so each call gets a distinct seed.
     */
    private int getRandomIncrement() {
        Random r = new Random(System.currentTimeMillis());
        return (r.nextInt(2) + 1) * 100 + r.nextInt(1000);
    }

    /**
     * Starts the image loop on jackpotHandler, swapping the jackpot image between two drawables
     * every 300 milliseconds; with jackpotStatus true at start, the sequence is new_jackpot_2,
     * new_jackpot_1, new_jackpot_2 and so on.
     */
    private void flashJackpot() {
        final Runnable r = new Runnable() {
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
     * Passing null removes every pending message and runnable from each of the three handlers,
     * before super.onDestroy; without this the self-reposting loops would keep running and keep
     * touching the views of a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        noticeHandler.removeCallbacksAndMessages(null);
        jackpotHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
