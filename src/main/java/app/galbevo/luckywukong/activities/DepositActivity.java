/*
 * Runs a deposit form. It loads the user's banks, payment types and packages from the server, lets
 * the user pick one of each, attach a proof image from the gallery or the camera, and set a date
 * and time, then posts the deposit. The row click handlers built in loadInfo keep the picks in
 * chosenBankValue, chosenTypeValue and chosenPackageValue. The image arrives through
 * onRequestPermissionsResult and onActivityResult, where a background task stores a base64 copy in
 * depositEntity. One ProgressDialog field, pd, is shared by loadInfo, the submit and the image
 * tasks; the image tasks show pd without creating it, so they rely on loadInfo having run in
 * onCreate first.
 */
package app.galbevo.luckywukong.activities;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import app.galbevo.luckywukong.R;
import app.galbevo.luckywukong.constant.Constant;
import app.galbevo.luckywukong.controllers.ApiClient;
import app.galbevo.luckywukong.controllers.ApiInterface;
import app.galbevo.luckywukong.entities.BankEntity;
import app.galbevo.luckywukong.entities.DepositEntity;
import app.galbevo.luckywukong.entities.InfoEntity;
import app.galbevo.luckywukong.entities.PackageEntity;
import app.galbevo.luckywukong.entities.TokenValidEntity;
import app.galbevo.luckywukong.entities.TypeEntity;
import app.galbevo.luckywukong.helpers.DateHelper;
import app.galbevo.luckywukong.helpers.ImageHelper;
import app.galbevo.luckywukong.helpers.LanguageHelper;
import app.galbevo.luckywukong.helpers.MyTimePickerDialog;
import app.galbevo.luckywukong.helpers.PreferenceHelper;
import app.galbevo.luckywukong.helpers.Sha1Helper;
import app.galbevo.luckywukong.helpers.TextHelper;
import app.galbevo.luckywukong.helpers.TimePicker;
import app.galbevo.luckywukong.helpers.ToastHelper;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DepositActivity extends AppCompatActivity {
    @Bind(R.id.et_amount) EditText etAmount;
    @Bind(R.id.layout_banks) LinearLayout layoutBanks;
    @Bind(R.id.layout_types) LinearLayout layoutTypes;
    @Bind(R.id.layout_packages) LinearLayout layoutPackages;
    @Bind(R.id.btn_file) Button btnFile;
    @Bind(R.id.btn_camera) Button btnCamera;
    @Bind(R.id.iv_preview) ImageView ivPreview;
    @Bind(R.id.layout_date) LinearLayout layoutDate;
    @Bind(R.id.layout_time) LinearLayout layoutTime;
    @Bind(R.id.btn_date) TextView tvDate;
    @Bind(R.id.btn_time) TextView tvTime;
    @Bind(R.id.btn_deposit) Button btnDeposit;
    /**
     * Each list holds the rows' radio buttons in the order the rows were built, so a stored
     * position indexes the button of that row. Only the info response in loadInfo fills them.
     */
    private List<RadioButton> bankRbList, typeRbList, packageRbList;
    private LayoutInflater layoutInflater;
    /**
     * The three positions start at 0, so before any pick they point at the first row of each list.
     * chosenBankValue 0 means no bank is chosen and blocks submit. In this declaration only
     * chosenBankValue has an initializer; the others take the int default of 0.
     */
    private int lastCheckedBankRadioPosition, lastCheckedPackagePosition, lastCheckedTypeRadioPosition, chosenBankValue = 0;
    /**
     * An empty string means not chosen yet, and the submit handler refuses to proceed while either
     * one is empty.
     */
    private String chosenTypeValue = "", chosenPackageValue = "";
    private ImageHelper imageHelper;
    /**
     * Receives the base64 image from the background tasks in onActivityResult. imageCheck tests it
     * and the submit sends it, so a later pick replaces an earlier one.
     */
    private DepositEntity depositEntity;
    /**
     * Reassigned by loadInfo and by each submit. The image tasks show and dismiss whichever
     * instance is current.
     */
    private ProgressDialog pd;
    private DatePickerDialog datePickerDialog;
    private MyTimePickerDialog timePickerDialog;
    private ApiInterface apiService;
    /**
     * Permission request codes, matched in onRequestPermissionsResult.
     */
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 12;
    private static final int GALLERY_PERMISSION_REQUEST_CODE = 13;
    /**
     * Activity request codes, matched in onActivityResult to choose the camera branch or the
     * gallery branch.
     */
    public static final int GALLERY_REQUEST_CODE = 24680;
    public static final int CAMERA_REQUEST_CODE = 13579;
    /**
     * Content Uri that the camera writes into. startCamera sets it and the camera result reads it
     * back, also after the activity was recreated meanwhile.
     */
    private Uri selectedImage;

    /**
     * Builds state in the order later steps need. apiService, the radio lists and layoutInflater
     * exist before loadInfo starts the request whose callback uses them, and the listeners are
     * wired afterwards. The bank, type and package rows appear only when that response arrives.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the screen opens, even though the amount field can
        // take focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.activity_deposit);
        ButterKnife.bind(this);
        apiService = ApiClient.getClient().create(ApiInterface.class);
        // Null on a first launch. The key matches the one written in onSaveInstanceState.
        if (savedInstanceState != null) {
            selectedImage = savedInstanceState.getParcelable("selectedImage");
        }
        PreferenceHelper.init(this);
        layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        bankRbList = new ArrayList<>();
        typeRbList = new ArrayList<>();
        packageRbList = new ArrayList<>();
        imageHelper = new ImageHelper();
        depositEntity = new DepositEntity();
        loadInfo();
        btnFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From API 23, storage permissions are granted at run time. Missing ones are
                // requested together, and the picker then opens from onRequestPermissionsResult.
                // When all are already held, or below API 23, it opens at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    List<String> listPermissionsNeeded = new ArrayList<>();
                    if (ContextCompat.checkSelfPermission(DepositActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                    }
                    if (ContextCompat.checkSelfPermission(DepositActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                    if (!listPermissionsNeeded.isEmpty()) {
                        ActivityCompat.requestPermissions(DepositActivity.this, listPermissionsNeeded
                                .toArray(new String[listPermissionsNeeded.size()]), GALLERY_PERMISSION_REQUEST_CODE);
                    } else {
                        Intent i = new Intent(Intent.ACTION_GET_CONTENT, null);
                        i.setType("image/*");
                        startActivityForResult(i, GALLERY_REQUEST_CODE);
                    }
                } else {
                    Intent i = new Intent(Intent.ACTION_GET_CONTENT, null);
                    i.setType("image/*");
                    startActivityForResult(i, GALLERY_REQUEST_CODE);
                }
            }
        });
        btnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same check as the gallery button, plus CAMERA, which is added last.
                // onRequestPermissionsResult relies on that order when it reads the final grant
                // result.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    List<String> listPermissionsNeeded = new ArrayList<>();
                    if (ContextCompat.checkSelfPermission(DepositActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                    }
                    if (ContextCompat.checkSelfPermission(DepositActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                    if (ContextCompat.checkSelfPermission(DepositActivity.this, Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED) {
                        listPermissionsNeeded.add(Manifest.permission.CAMERA);
                    }
                    if (!listPermissionsNeeded.isEmpty()) {
                        ActivityCompat.requestPermissions(DepositActivity.this, listPermissionsNeeded
                                .toArray(new String[listPermissionsNeeded.size()]), CAMERA_PERMISSION_REQUEST_CODE);
                    } else {
                        startCamera();
                    }
                } else {
                    startCamera();
                }
            }
        });
        // Both labels start at the current date and time. On submit their texts are joined with
        // one space and handed to DateHelper.getServerTime, so whatever DateHelper writes here
        // becomes the source of the server time.
        tvDate.setText(DateHelper.get4DdateToday());
        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar newCalendar = Calendar.getInstance();
                // The picker always opens on today's date, not on the date shown in the label.
                datePickerDialog = new DatePickerDialog(DepositActivity.this, R.style.DialogThemeBlack, new DatePickerDialog
                        .OnDateSetListener()
                {
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar newDate = Calendar.getInstance();
                        // Calendar months are zero-based, like the dialog's monthOfYear, so the
                        // value passes through unchanged; for example, March arrives as 2 and
                        // stays 2.
                        newDate.set(year, monthOfYear, dayOfMonth);
                        tvDate.setText(DateHelper.get4DdateChosen(newDate));
                    }
                }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
            }
        });
        tvTime.setText(DateHelper.getCurrentHumanTime());
        tvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar newCalendar = Calendar.getInstance();
                // Opens on the current hour, minute and second. The picked values are set on a
                // Calendar of the current moment, which keeps today's date and replaces only the
                // time fields.
                timePickerDialog = new MyTimePickerDialog(DepositActivity.this, new MyTimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hour, int minute, int seconds) {
                        Calendar newTime = Calendar.getInstance();
                        newTime.set(Calendar.HOUR_OF_DAY, hour);
                        newTime.set(Calendar.MINUTE, minute);
                        newTime.set(Calendar.SECOND, seconds);
                        tvTime.setText(DateHelper.getHumanTime(newTime));
                    }
                }, newCalendar.get(Calendar.HOUR_OF_DAY), newCalendar.get(Calendar.MINUTE), newCalendar.get(Calendar.SECOND), true);
                timePickerDialog.show();
            }
        });
        btnDeposit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in this order and stop at the first failure, each with its own
                // toast: empty amount, an amount failing TextHelper.isAtLeast against 30, no bank,
                // no type, no package, then no image. A request is sent only when all of them
                // pass.
                if (TextHelper.isTextEmpty(etAmount.getText().toString().trim())) {
                    ToastHelper.showShort(DepositActivity.this, getResources().getString(R.string.deposit_empty));
                } else if (!TextHelper.isAtLeast(Integer.valueOf(etAmount.getText().toString().trim()), 30)) {
                    ToastHelper.showShort(DepositActivity.this, getResources().getString(R.string.deposit_too_less));
                } else if (chosenBankValue == 0) {
                    ToastHelper.showShort(DepositActivity.this, getResources().getString(R.string.no_bank_chosen));
                } else if (chosenTypeValue.equals("")) {
                    ToastHelper.showShort(DepositActivity.this, getResources().getString(R.string.no_method_chosen));
                } else if (chosenPackageValue.equals("")) {
                    ToastHelper.showShort(DepositActivity.this, getResources().getString(R.string.no_package_selected));
                } else if (imageCheck()) {
                    // imageCheck returns true when no image is stored, so this is the
                    // missing-image branch.
                    ToastHelper.showShort(DepositActivity.this, getResources().getString(R.string.no_image_uploaded));
                } else {
                    // A fresh dialog replaces pd, and the response callbacks below dismiss this
                    // one.
                    pd = new ProgressDialog(DepositActivity.this);
                    pd.setMessage(getResources().getString(R.string.loading));
                    pd.show();
                    // A new millis and secret pair is fetched on each submit and sent along with
                    // the form fields.
                    Map<String, String> secretMap = Sha1Helper.getSecret();
                    // The amount is trimmed again and the server time comes from the two labels
                    // joined by a space. The bank value goes as text, and the "value" extra is
                    // read from the intent that opened this screen, so that intent must carry
                    // extras with that key.
                    Call<TokenValidEntity> depositCall = apiService.createDeposit(Constant.getHeader(), etAmount.getText().toString()
                            .trim(), DateHelper.getServerTime(tvDate.getText().toString() + " " + tvTime.getText().toString()), chosenTypeValue,
                            String.valueOf(chosenBankValue), getIntent().getExtras().getString("value"), depositEntity.getImage(),
                            secretMap.get("millis"), secretMap.get("secret"), Constant.getAgent(),
                            LanguageHelper.getCurrentLanguage(), chosenPackageValue);
                    // enqueue runs the request off the main thread and delivers onResponse or
                    // onFailure back on it, which is why dialogs and the activity can be touched
                    // in these callbacks.
                    depositCall.enqueue(new Callback<TokenValidEntity>() {
                        @Override
                        public void onResponse(Call<TokenValidEntity> call, Response<TokenValidEntity> response) {
                            // Guarded because pd may already be closed when the response arrives.
                            if (pd != null && pd.isShowing()) {
                                pd.dismiss();
                            }
                            // A 2xx response shows the server's message, and the screen closes
                            // only when OK is pressed.
                            if (response.isSuccessful()) {
                                TokenValidEntity depositResult = response.body();
                                AlertDialog.Builder builder = new AlertDialog.Builder(DepositActivity.this, R.style.DialogThemeBlack)
                                        .setTitle(null).setMessage(depositResult.getMessage()).setPositiveButton(getResources()
                                                .getString(R.string.ok), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                DepositActivity.this.finish();
                                            }
                                        });
                                builder.show();
                            } else {
                                // Error bodies are expected as JSON with a "message" field, and
                                // optString returns "" when that field is absent. If the body
                                // cannot be read or parsed, the generic server error is shown.
                                try {
                                    JSONObject jsonObject = new JSONObject(response.errorBody().string());
                                    ToastHelper.showErrorMessageAlert(DepositActivity.this, jsonObject.optString("message")).show();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    ToastHelper.showErrorMessageAlert(DepositActivity.this, getResources().getString(R.string.server_error_message)).show();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    ToastHelper.showErrorMessageAlert(DepositActivity.this, getResources().getString(R.string.server_error_message)).show();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<TokenValidEntity> call, Throwable t) {
                            // Network and conversion failures end here with the generic server
                            // error. The form stays filled, so the user can submit again.
                            if (pd != null && pd.isShowing()) {
                                pd.dismiss();
                            }
                            ToastHelper.showErrorMessageAlert(DepositActivity.this, getResources().getString(R.string.server_error_message)).show();
                        }
                    });
                }
            }
        });
    }

    /**
     * Fetches the user info once and turns its bank list, type list and package list into
     * selectable rows. Until the response arrives the lists are empty and every pick is unset, so
     * submit cannot pass the bank check before then. A non-2xx response only closes the dialog and
     * leaves the sections empty.
     */
    private void loadInfo() {
        // First assignment of pd. The image tasks later call show on it without creating one.
        pd = new ProgressDialog(this);
        pd.setMessage(getResources().getString(R.string.loading));
        pd.show();
        Map<String, String> secretMap = Sha1Helper.getSecret();
        Call<InfoEntity> infoCall = apiService.userInfo(Constant.getHeader(), secretMap.get("millis"), secretMap.get("secret"),
                Constant.getAgent(), LanguageHelper.getCurrentLanguage());
        infoCall.enqueue(new Callback<InfoEntity>() {
            @Override
            public void onResponse(Call<InfoEntity> call, Response<InfoEntity> response) {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                // All three sections are built from the same response body, each adding rows to
                // its own container and its own radio list.
                if (response.isSuccessful()) {
                    final InfoEntity infoEntity = response.body();
                    // Each pass copies j and the entity into final locals, so the click handlers
                    // built for this row know which row they belong to.
                    for (int j = 0; j < infoEntity.getBanklist().size(); j++) {
                        final BankEntity bankEntity = infoEntity.getBanklist().get(j);
                        final int position = j;
                        // Inflated without a parent, then added to layoutBanks at the end of the
                        // pass.
                        View bankView = layoutInflater.inflate(R.layout.view_bank_item, null);
                        View lineView = bankView.findViewById(R.id.line_view);
                        ImageView bankImage = bankView.findViewById(R.id.iv_bank_logo);
                        TextView bankName = bankView.findViewById(R.id.tv_bank_name);
                        TextView bankHolder = bankView.findViewById(R.id.tv_bank_holder);
                        TextView bankNumber = bankView.findViewById(R.id.tv_bank_number);
                        Button btnCopy = bankView.findViewById(R.id.btn_copy);
                        final AppCompatRadioButton rb = bankView.findViewById(R.id.rb_bank);
                        // Picasso loads the logo asynchronously into the row's image view.
                        Picasso.with(DepositActivity.this).load(bankEntity.getMobile_image_deposit()).into(bankImage);
                        // The title must have at least three parts separated by ':', giving name,
                        // holder and account number. For "Bank A : Holder : 0123" the labels
                        // become "Bank A", "Holder" and "0123".
                        final String[] data = bankEntity.getTitle().split(":");
                        bankName.setText(data[0].trim());
                        bankHolder.setText(data[1].trim());
                        bankNumber.setText(data[2].trim());
                        btnCopy.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The copied text is data[2] as split, before trimming, while the
                                // label shows the trimmed form.
                                TextHelper.copyMessage(DepositActivity.this, getResources().getString(R.string.bank_acc_copied), data[2]);
                            }
                        });
                        // Added in row order, so index j in bankRbList is this row's button.
                        bankRbList.add(rb);
                        rb.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Single choice is kept by hand: the button at the last stored
                                // position is unchecked, this one is checked, and its position and
                                // bank value are stored. On the first click position 0 is
                                // unchecked, which changes nothing when no button was checked
                                // before.
                                if (bankRbList.get(lastCheckedBankRadioPosition) != null) {
                                    bankRbList.get(lastCheckedBankRadioPosition).setChecked(false);
                                }
                                ((RadioButton) v).setChecked(true);
                                lastCheckedBankRadioPosition = position;
                                chosenBankValue = bankEntity.getValue();
                            }
                        });
                        // A tap anywhere on the row does the same, finding the row's own radio
                        // button by id.
                        bankView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (bankRbList.get(lastCheckedBankRadioPosition) != null) {
                                    bankRbList.get(lastCheckedBankRadioPosition).setChecked(false);
                                }
                                AppCompatRadioButton newSelectedRb = v.findViewById(R.id.rb_bank);
                                newSelectedRb.setChecked(true);
                                lastCheckedBankRadioPosition = position;
                                chosenBankValue = bankEntity.getValue();
                            }
                        });
                        // Hides the divider only under the last row; with 3 banks, that is when j
                        // is 2.
                        if (infoEntity.getBanklist().size() == j + 1) {
                            lineView.setVisibility(View.GONE);
                        }
                        layoutBanks.addView(bankView);
                    }
                    // Payment types follow the same pattern, storing the type's string value in
                    // chosenTypeValue.
                    for (int j = 0; j < infoEntity.getTypelist().size(); j++) {
                        final TypeEntity typeEntity = infoEntity.getTypelist().get(j);
                        final int position = j;
                        View typeView = layoutInflater.inflate(R.layout.view_type_item, null);
                        View lineView = typeView.findViewById(R.id.line_view);
                        ImageView typeImage = typeView.findViewById(R.id.iv_type_logo);
                        TextView typeName = typeView.findViewById(R.id.tv_type);
                        final AppCompatRadioButton rb = typeView.findViewById(R.id.rb_type);
                        Picasso.with(DepositActivity.this).load(typeEntity.getMobile_image()).into(typeImage);
                        typeName.setText(typeEntity.getTitle());
                        typeRbList.add(rb);
                        rb.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (typeRbList.get(lastCheckedTypeRadioPosition) != null) {
                                    typeRbList.get(lastCheckedTypeRadioPosition).setChecked(false);
                                }
                                ((RadioButton) v).setChecked(true);
                                lastCheckedTypeRadioPosition = position;
                                chosenTypeValue = typeEntity.getValue();
                            }
                        });
                        typeView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (typeRbList.get(lastCheckedTypeRadioPosition) != null) {
                                    typeRbList.get(lastCheckedTypeRadioPosition).setChecked(false);
                                }
                                AppCompatRadioButton newSelectedRb = v.findViewById(R.id.rb_type);
                                newSelectedRb.setChecked(true);
                                lastCheckedTypeRadioPosition = position;
                                chosenTypeValue = typeEntity.getValue();
                            }
                        });
                        if (infoEntity.getTypelist().size() == j + 1) {
                            lineView.setVisibility(View.GONE);
                        }
                        layoutTypes.addView(typeView);
                    }
                    // Packages follow it too. The package value is both the row label and what
                    // submit sends.
                    for(int j = 0; j < infoEntity.getPackages().size(); j++) {
                        final PackageEntity packageEntity = infoEntity.getPackages().get(j);
                        final int position = j;
                        View packageView = layoutInflater.inflate(R.layout.view_deposit_type, null);
                        View lineView = packageView.findViewById(R.id.line_view);
                        TextView packageName = packageView.findViewById(R.id.tv_name);
                        ImageView packageIcon = packageView.findViewById(R.id.iv_icon);
                        final AppCompatRadioButton rb = packageView.findViewById(R.id.rb_package);
                        packageName.setText(packageEntity.getValue());
                        packageRbList.add(rb);
                        rb.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (packageRbList.get(lastCheckedPackagePosition) != null) {
                                    packageRbList.get(lastCheckedPackagePosition).setChecked(false);
                                }
                                ((RadioButton) v).setChecked(true);
                                lastCheckedPackagePosition = position;
                                chosenPackageValue = packageEntity.getValue();
                            }
                        });
                        packageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (packageRbList.get(lastCheckedPackagePosition) != null) {
                                    packageRbList.get(lastCheckedPackagePosition).setChecked(false);
                                }
                                AppCompatRadioButton newSelectedRb = v.findViewById(R.id.rb_package);
                                newSelectedRb.setChecked(true);
                                lastCheckedPackagePosition = position;
                                chosenPackageValue = packageEntity.getValue();
                            }
                        });
                        if (infoEntity.getPackages().size() == j + 1) {
                            lineView.setVisibility(View.GONE);
                        }
                        layoutPackages.addView(packageView);
                    }
                }
            }

            // Only a failed call shows an error. The sections stay empty, and nothing here retries
            // the request.
            @Override
            public void onFailure(Call<InfoEntity> call, Throwable t) {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                ToastHelper.showErrorMessageAlert(DepositActivity.this, getResources().getString(R.string.server_error_message)).show();
            }
        });
    }

    /**
     * Creates a MediaStore image entry titled IMG- plus the current millis and hands its Uri to
     * the camera as EXTRA_OUTPUT, so the full-size photo is written there. The Uri is kept in
     * selectedImage and saved across recreation for the camera branch of onActivityResult.
     */
    private void startCamera() {
        Log.d("Sam", "StartCamera called");
        // Makes sure the app's images folder exists; getExternalFilesDir is scoped to this app.
        File myLocalFolder = getExternalFilesDir("images");
        if(!myLocalFolder.exists()) {
            myLocalFolder.mkdir();
        }
        String fileName = "IMG-" + System.currentTimeMillis();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, fileName);
        selectedImage = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Lets the camera app read and write the content Uri.
        cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, selectedImage);
        // The same Uri also travels under the "description" extra.
        cameraIntent.putExtra("description", selectedImage);
        startActivityForResult(cameraIntent, CAMERA_REQUEST_CODE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the key that onCreate restores.
        outState.putParcelable("selectedImage", selectedImage);
    }

    /**
     * Dispatches on the request code. Results other than RESULT_OK, such as a cancelled picker,
     * change nothing. Each branch decodes the image in an AsyncTask through
     * ImageHelper.decodeBitmap with 480 and 800, writes it as PNG, sets the preview and stores the
     * base64 text in depositEntity.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (requestCode == CAMERA_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // onPreExecute and onPostExecute run on the main thread and doInBackground runs
                // off it, so the views are touched only in the first two.
                new AsyncTask<Void, Void, Void>() {
                    private Bitmap finalBitmap;
                    @Override
                    protected void onPreExecute() {
                        // Reuses the current pd, whose message is still the loading text set where
                        // it was created.
                        pd.show();
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        ivPreview.setImageBitmap(finalBitmap);
                        if(pd.isShowing()) pd.dismiss();
                    }

                    @Override
                    protected Void doInBackground(Void... params) {
                        // Reads the Uri set by startCamera, or the one restored in onCreate after
                        // recreation.
                        Uri fileSrc = selectedImage;
                        ImageHelper.ImageProperty imageProperty = imageHelper.getPathFromCameraImage(DepositActivity.this, fileSrc);
                        // When ImageHelper reports orientation 0, the file's rotation is read as
                        // well, and only a value of 90 leads to the rotated branch. Any other
                        // orientation value goes straight to the unrotated decode.
                        if(imageProperty.getOrientation() == 0) {
                            int rotation = imageHelper.getImageRotation(imageProperty.getPath());
                            if(rotation == 90) {
                                try {
                                    // A bounds-only decode reads the image size without allocating
                                    // pixel memory.
                                    BitmapFactory.Options imageOriginalOptions = new BitmapFactory.Options();
                                    imageOriginalOptions.inJustDecodeBounds = true;
                                    InputStream boundsStream = getContentResolver().openInputStream(fileSrc);
                                    BitmapFactory.decodeStream(boundsStream, null, imageOriginalOptions);
                                    boundsStream.close();
                                    // 480 and 800 are the size arguments passed to
                                    // ImageHelper.decodeBitmap in every branch.
                                    Bitmap resizedImage = ImageHelper.decodeBitmap(getContentResolver(), fileSrc, 480, 800);
                                    // ImageHelper.rotateImage is applied only in this branch.
                                    Bitmap rotatedImage = ImageHelper.rotateImage(resizedImage);
                                    // The images folder is deleted with its contents and recreated
                                    // before each save, so only the newest PNG stays there. The
                                    // file name carries the current millis.
                                    File path = new File(getExternalFilesDir("images").getAbsolutePath());
                                    File file = new File(getExternalFilesDir("images").getAbsolutePath() + "/IMG-" + System.currentTimeMillis() + ".png");
                                    if (!path.exists()) {
                                        path.mkdir();
                                    } else {
                                        if (path.isDirectory()) {
                                            DeleteRecursive(path);
                                        }
                                        path.mkdir();
                                    }
                                    // After the wipe the file is normally absent, so createNewFile
                                    // runs; the delete path covers a name that already exists.
                                    if (!file.exists()) {
                                        try {
                                            file.createNewFile();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        file.delete();
                                        try {
                                            file.createNewFile();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    FileOutputStream fos = new FileOutputStream(file);
                                    if (fos != null) {
                                        // PNG is lossless, so Android ignores the quality value
                                        // 90.
                                        rotatedImage.compress(Bitmap.CompressFormat.PNG, 90, fos);
                                        fos.close();
                                    }
                                    // onPostExecute reads finalBitmap on the main thread. If an
                                    // IOException stops the steps above, finalBitmap stays null,
                                    // the preview is cleared and depositEntity keeps any earlier
                                    // image.
                                    finalBitmap = rotatedImage;
                                    depositEntity.setImage(ImageHelper.getBase64ImageFromBitmap(finalBitmap));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // Any rotation other than 90 takes the same steps without
                                // rotating.
                                try {
                                    BitmapFactory.Options imageOriginalOptions = new BitmapFactory.Options();
                                    imageOriginalOptions.inJustDecodeBounds = true;
                                    InputStream boundsStream = getContentResolver().openInputStream(fileSrc);
                                    BitmapFactory.decodeStream(boundsStream, null, imageOriginalOptions);
                                    boundsStream.close();
                                    Bitmap resizedImage = ImageHelper.decodeBitmap(getContentResolver(), fileSrc, 480, 800);
                                    File path = new File(getExternalFilesDir("images").getAbsolutePath());
                                    File file = new File(getExternalFilesDir("images").getAbsolutePath() + "/IMG-" + System.currentTimeMillis() + ".png");
                                    if (!path.exists()) {
                                        path.mkdir();
                                    } else {
                                        if (path.isDirectory()) {
                                            DeleteRecursive(path);
                                        }
                                        path.mkdir();
                                    }
                                    if (!file.exists()) {
                                        try {
                                            file.createNewFile();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        file.delete();
                                        try {
                                            file.createNewFile();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    FileOutputStream fos = new FileOutputStream(file);
                                    if (fos != null) {
                                        resizedImage.compress(Bitmap.CompressFormat.PNG, 90, fos);
                                        fos.close();
                                    }
                                    finalBitmap = resizedImage;
                                    depositEntity.setImage(ImageHelper.getBase64ImageFromBitmap(finalBitmap));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            // A non-zero orientation from ImageHelper is decoded and saved without
                            // rotation.
                            try {
                                BitmapFactory.Options imageOriginalOptions = new BitmapFactory.Options();
                                imageOriginalOptions.inJustDecodeBounds = true;
                                InputStream boundsStream = getContentResolver().openInputStream(fileSrc);
                                BitmapFactory.decodeStream(boundsStream, null, imageOriginalOptions);
                                boundsStream.close();
                                Bitmap resizedImage = ImageHelper.decodeBitmap(getContentResolver(), fileSrc, 480, 800);
                                File path = new File(getExternalFilesDir("images").getAbsolutePath());
                                File file = new File(getExternalFilesDir("images").getAbsolutePath() + "/IMG-" + System.currentTimeMillis() + ".png");
                                if (!path.exists()) {
                                    path.mkdir();
                                } else {
                                    if (path.isDirectory()) {
                                        DeleteRecursive(path);
                                    }
                                    path.mkdir();
                                }
                                if (!file.exists()) {
                                    try {
                                        file.createNewFile();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    file.delete();
                                    try {
                                        file.createNewFile();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                                FileOutputStream fos = new FileOutputStream(file);
                                if (fos != null) {
                                    resizedImage.compress(Bitmap.CompressFormat.PNG, 90, fos);
                                    fos.close();
                                }
                                finalBitmap = resizedImage;
                                depositEntity.setImage(ImageHelper.getBase64ImageFromBitmap(finalBitmap));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        return null;
                    }
                }.execute();
            }
        } else {
            if (requestCode == GALLERY_REQUEST_CODE) {
                if (resultCode == RESULT_OK) {
                    // The gallery branch locates the image by file path instead of reading it
                    // through the content Uri.
                    new AsyncTask<Void, Void, Void>() {
                        String fileSrc;
                        Uri fileUri;
                        Bitmap finalBitmap;
                        @Override
                        protected void onPreExecute() {
                            pd.show();
                        }

                        @Override
                        protected void onPostExecute(Void aVoid) {
                            ivPreview.setImageBitmap(finalBitmap);
                            if (pd.isShowing()) {
                                pd.dismiss();
                            }
                        }

                        @Override
                        protected Void doInBackground(Void... params) {
                            /** Firstly, get the file path of the picked image **/
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                // From API 21 the Uri is taken from the "description" extra first,
                                // and a NullPointerException, such as when the result has no
                                // extras, falls back to getData. If extras exist but lack that
                                // key, fileUri is null, getData is not tried, and the Android 4
                                // helper receives the whole intent.
                                try {
                                    fileUri = (Uri) data.getExtras().get("description");
                                } catch (NullPointerException e1) {
                                    try {
                                        fileUri = data.getData();
                                    } catch (NullPointerException e2) {
                                        fileUri = null;
                                    }
                                }
                                if(fileUri != null) {
                                    fileSrc = ImageHelper.getPathFromUriAndroid6(DepositActivity.this, fileUri);
                                } else {
                                    fileSrc = ImageHelper.getPathFromUriAndroid4(DepositActivity.this, data);
                                }
                            } else {
                                fileSrc = ImageHelper.getPathFromUriAndroid4(DepositActivity.this, data);
                            }
                            // Any IOException from opening, writing or closing skips the rest of
                            // the save and leaves finalBitmap null.
                            try {
                                BitmapFactory.Options imageOriginalOptions = new BitmapFactory.Options();
                                imageOriginalOptions.inJustDecodeBounds = true;
                                BitmapFactory.decodeFile(fileSrc, imageOriginalOptions);
                                // This decodeBitmap overload takes the path string, not the
                                // content resolver and Uri used by the camera branch.
                                Bitmap resizedImage = ImageHelper.decodeBitmap(fileSrc, 480, 800);
                                File path = new File(getExternalFilesDir("images").getAbsolutePath());
                                File file = new File(getExternalFilesDir("images").getAbsolutePath() + "/IMG-" + System.currentTimeMillis() + ".png");
                                if (!path.exists()) {
                                    path.mkdir();
                                } else {
                                    if (path.isDirectory()) {
                                        DeleteRecursive(path);
                                    }
                                    path.mkdir();
                                }
                                if (!file.exists()) {
                                    try {
                                        file.createNewFile();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    file.delete();
                                    try {
                                        file.createNewFile();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                                FileOutputStream fos = new FileOutputStream(file);
                                if (fos != null) {
                                    // Quality 60 here; as with 90 in the camera branch, PNG
                                    // ignores it.
                                    resizedImage.compress(Bitmap.CompressFormat.PNG, 60, fos);
                                    fos.close();
                                }
                                // Same outcome as the camera branch: a preview bitmap plus a
                                // base64 copy for the submit.
                                finalBitmap = resizedImage;
                                depositEntity.setImage(ImageHelper.getBase64ImageFromBitmap(finalBitmap));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            return null;
                        }
                    }.execute();
                }
            }
        }
    }

    /**
     * Handles only the two request codes this activity uses. A denial simply leaves the picker or
     * camera closed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Camera request. The camera opens only when the first and the last requested permission
        // were granted. CAMERA is asked last, so it is the last one whenever it was missing.
        if (requestCode == CAMERA_PERMISSION_REQUEST_CODE) {
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    && (grantResults[grantResults.length - 1] == PackageManager.PERMISSION_GRANTED)) {
                startCamera();
            }
        } else if (requestCode == GALLERY_PERMISSION_REQUEST_CODE) {
            // For the gallery request only the first result is checked. READ is asked first when
            // it is missing, so in that case the first result is READ, otherwise WRITE; with only
            // WRITE missing, the array has one entry.
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent i = new Intent(Intent.ACTION_GET_CONTENT, null);
                    i.setType("image/*");
                    startActivityForResult(i, GALLERY_REQUEST_CODE);
                }
            }
        }
    }

    /**
     * Removes a file, or a directory after first recursing into each child, because File.delete
     * fails on a non-empty directory. The boolean that delete returns is ignored, so a failed
     * removal goes unreported.
     */
    void DeleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                DeleteRecursive(child);
        fileOrDirectory.delete();
    }

    /**
     * Returns true when there is no usable image: null, empty or whitespace only. For example, "
     * " trims to length 0 and counts as missing.
     */
    private boolean imageCheck() {
        if (depositEntity.getImage() == null) {
            return true;
        } else if (depositEntity.getImage().trim().length() <= 0) {
            return true;
        }
        return false;
    }
}
