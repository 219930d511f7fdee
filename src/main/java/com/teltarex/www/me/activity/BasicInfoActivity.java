/*
 * Shows and edits the signed-in user's profile, loading it from the server through getInfo unless
 * a saved instance already holds it, and filling the form in setPage. The single basicInfo object
 * is the shared state: clicks, the birthday popup and the country, job and eating-habit picker
 * results all write into it, so each edit is lost if it has not loaded yet. Saving runs check,
 * which copies the typed names in and validates them, then editInfo posts the fields and closes
 * the screen on success. Phone, email, sex and birthday become read-only once the loaded profile
 * already has a value for them.
 */
package com.teltarex.www.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.teltarex.www.common.bean.BasicInfo;
import com.teltarex.www.common.bean.Country;
import com.teltarex.www.common.bean.Data;
import com.teltarex.www.common.bean.EatHabit;
import com.teltarex.www.common.bean.Job;
import com.teltarex.www.common.bean.Result;
import com.teltarex.www.common.coco.CoActivity;
import com.teltarex.www.common.http.ApiService;
import com.teltarex.www.common.http.NetUtil;
import com.teltarex.www.common.util.DimenUtil;
import com.teltarex.www.common.util.GoogleAnalyticsUtil;
import com.teltarex.www.common.util.UT;
import com.teltarex.www.me.R;
import com.teltarex.www.me.popup.BirthdayPopupWindow;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/me/user/info")
public class BasicInfoActivity extends CoActivity implements View.OnClickListener {
    /**
     * Request codes passed to startActivityForResult so onActivityResult can tell which picker
     * returned.
     */
    public static final int REQ_COUNTRY = 100;
    public static final int REQ_JOB = 200;
    public static final int REQ_EAT_HABITS = 300;

    private BirthdayPopupWindow birthdayPopupWindow;
    private BasicInfo basicInfo;
    /**
     * The eating-habit choices last returned by the picker; it is passed back to the picker on the
     * next open and kept across recreation so earlier selections survive.
     */
    private List<EatHabit> eatHabitList;

    private EditText etPhone;
    private EditText etEmail;
    private EditText etFirstName;
    private EditText etLastName;
    private ViewGroup llGentleman;
    private ViewGroup llLady;
    private TextView tvBirthday;
    private TextView tvNationally;
    private TextView tvJob;
    private TextView tvEatHabits;

    @Override
    public String getPageName() {
        return "积分";
    }

    @Override
    protected int getLayout() {
        return R.layout.me_act_basic_info;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both values are restored in afterInitializes; a null list is stored as null and restored
        // as null.
        outState.putParcelable("basicInfo", basicInfo);
        outState.putParcelableArrayList("eatHabitList", (ArrayList<? extends Parcelable>) eatHabitList);
    }

    @Override
    protected void viewsInitializes() {
        setBack(R.id.back);
        setTitle(R.id.tvTitle, R.string.me_basic_info);

        etPhone = getView(R.id.etPhone);
        etEmail = getView(R.id.etEmail);
        etFirstName = getView(R.id.etFirstName);
        etLastName = getView(R.id.etLastName);
        llGentleman = getView(R.id.llGentleman);
        llLady = getView(R.id.llLady);
        tvBirthday = getView(R.id.tvBirthday);
        tvNationally = getView(R.id.tvNationally);
        tvEatHabits = getView(R.id.tvEatHabits);
        tvJob = getView(R.id.tvJob);
    }

    @Override
    protected void bindEvent() {
        getView(R.id.llGentleman).setOnClickListener(this);
        getView(R.id.llLady).setOnClickListener(this);
        getView(R.id.flBirthday).setOnClickListener(this);
        getView(R.id.flNationally).setOnClickListener(this);
        getView(R.id.flJob).setOnClickListener(this);
        getView(R.id.tvSave).setOnClickListener(this);
        getView(R.id.flEatHabits).setOnClickListener(this);
    }

    /**
     * A restored instance with a loaded profile reuses the bundled state; otherwise the server is
     * queried.
     */
    @Override
    protected void afterInitializes(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            basicInfo = savedInstanceState.getParcelable("basicInfo");
            eatHabitList = savedInstanceState.getParcelableArrayList("eatHabitList");
        }
        if (basicInfo != null) {
            setPage(basicInfo);
        } else {
            getInfo();
        }
    }

    @Override
    public void onClick(View v) {
        hideInput();
        if (R.id.flBirthday == v.getId()) {
            if (birthdayPopupWindow == null) {
                // Created lazily on the first click and reused afterwards, so the listener is
                // attached only once.
                birthdayPopupWindow = new BirthdayPopupWindow(this, v.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                birthdayPopupWindow.setOnDateChangeListener(
                        new BirthdayPopupWindow.OnDateChangeListener() {
                            @Override
                            public void onChange(int year, int monthOfYear, int dayOfMonth) {
                                // The picker's month is zero-based, so 2 becomes "03" and 11
                                // becomes "12".
                                String month = monthOfYear < 9 ? "0" + (monthOfYear + 1) : String.valueOf(monthOfYear + 1);
                                String day = dayOfMonth < 9 ? "0" + (dayOfMonth + 1) : String.valueOf(dayOfMonth + 1);
                                String birthday = String.format("%s-%s-%s", year, month, day);
                                tvBirthday.setText(birthday);
                                // Before the profile has loaded, only the label changes and the
                                // date is not kept for saving.
                                if (BasicInfoActivity.this.basicInfo != null) {
                                    BasicInfoActivity.this.basicInfo.setBirthday(birthday);
                                }
                            }
                        });
            }
            birthdayPopupWindow.showAsDropDown(v, 0, DimenUtil.dip2px(this, -4.0F));
        } else if (R.id.flNationally == v.getId()) {
            startActivityForResult(new Intent(this, CountryActivity.class), REQ_COUNTRY);
        } else if (R.id.flJob == v.getId()) {
            startActivityForResult(new Intent(this, JobActivity.class), REQ_JOB);
        } else if (R.id.tvSave == v.getId()) {
            // A failed check shows its own toast, so nothing is sent and no analytics event is
            // logged.
            if (check()) {
                editInfo(v);
                GoogleAnalyticsUtil.getInstance().eventStatistics("基本信息", "click", "点击保存", this);
            }
        } else if (R.id.llGentleman == v.getId()) {
            selectSex("1");
        } else if (R.id.llLady == v.getId()) {
            selectSex("2");
        } else if (R.id.flEatHabits == v.getId()) {
            Intent intent = new Intent(this, EatHabitsActivity.class);
            intent.putParcelableArrayListExtra("eatHabitList", (ArrayList<? extends Parcelable>) eatHabitList);
            startActivityForResult(intent, REQ_EAT_HABITS);
        }
    }

    /**
     * Copies both name fields into basicInfo before validating. It returns false with no message
     * while the profile has not loaded; otherwise it checks first name, last name and birthday in
     * that order and toasts only the first one missing.
     */
    private boolean check() {
        boolean b = false;
        if (basicInfo != null) {
            basicInfo.setFirstName(etFirstName.getText().toString());
            basicInfo.setLastName(etLastName.getText().toString());
            if (TextUtils.isEmpty(basicInfo.getFirstName())) {
                UT.showToast(this, R.string.me_please_enter_first_name);
            } else if (TextUtils.isEmpty(basicInfo.getLastName())) {
                UT.showToast(this, R.string.me_please_enter_last_name);
            } else if (TextUtils.isEmpty(basicInfo.getBirthday())) {
                UT.showToast(this, R.string.me_please_confirm_birthday);
            } else {
                b = true;
            }
        }
        return b;
    }

    /**
     * Each field is editable only while the server value is empty. For example, a profile with
     * phone "123" gets a disabled, non-focusable phone field, while an empty email stays editable.
     */
    private void setPage(final BasicInfo basicInfo) {
        etPhone.setText(basicInfo.getPhone());
        etPhone.setEnabled(TextUtils.isEmpty(basicInfo.getPhone()));
        etPhone.setFocusable(TextUtils.isEmpty(basicInfo.getPhone()));
        etEmail.setText(basicInfo.getEmail());
        etEmail.setEnabled(TextUtils.isEmpty(basicInfo.getEmail()));
        etEmail.setFocusable(TextUtils.isEmpty(basicInfo.getEmail()));
        etFirstName.setText(basicInfo.getFirstName());
        etLastName.setText(basicInfo.getLastName());
        tvEatHabits.setText(basicInfo.getEatingHabits());

        // Sex can be changed only if the server had none; selectSex below still highlights the
        // stored or default choice.
        if (TextUtils.isEmpty(basicInfo.getSex())) {
            llGentleman.setEnabled(true);
            llLady.setEnabled(true);
        } else {
            llGentleman.setEnabled(false);
            llLady.setEnabled(false);
        }
        selectSex(basicInfo.getSex());
        tvBirthday.setText(basicInfo.getBirthday());
        ((View) tvBirthday.getParent()).setEnabled(TextUtils.isEmpty(basicInfo.getBirthday()));
        if (basicInfo.getCountry() != null) {
            tvNationally.setText(basicInfo.getCountry().getName());
        }
        if (basicInfo.getJob() != null) {
            tvJob.setText(basicInfo.getJob().getName());
        }
    }

    /**
     * An empty value falls back to "1", and the result is written back into basicInfo, so a
     * profile loaded without a sex is saved as "1" unless the user picks otherwise. Other values
     * highlight neither option but are still stored.
     */
    private void selectSex(String sex) {
        if (TextUtils.isEmpty(sex)) {
            sex = "1";
        }
        if ("1".equals(sex)) {
            changeSexStyle(llGentleman, true);
            changeSexStyle(llLady, false);
        } else if ("2".equals(sex)) {
            changeSexStyle(llGentleman, false);
            changeSexStyle(llLady, true);
        }
        if (basicInfo != null) {
            basicInfo.setSex(sex);
        }
    }

    /**
     * Expects child 0 to be the selectable indicator and child 1 to be the label TextView.
     */
    private void changeSexStyle(ViewGroup viewGroup, boolean isSelected) {
        int color = isSelected ? R.color.c_text1 : R.color.c_text3;
        viewGroup.getChildAt(0).setSelected(isSelected);
        ((TextView) viewGroup.getChildAt(1)).setTextColor(getResources().getColor(color));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked; any returned Intent is applied, and a cancelled picker
        // that returns none leaves everything unchanged.
        if (data == null) return;
        switch (requestCode) {
            case REQ_COUNTRY:
                Country country = data.getParcelableExtra("country");
                if (country != null) {
                    tvNationally.setText(country.getName());
                    if (basicInfo != null) {
                        basicInfo.setCountry(country);
                    }
                }
                break;
            case REQ_JOB:
                Job job = data.getParcelableExtra("job");
                if (job != null) {
                    tvJob.setText(job.getName());
                    if (basicInfo != null) {
                        basicInfo.setJob(job);
                    }
                }
                break;
            case REQ_EAT_HABITS:
                // Replaces the kept list even when it comes back empty, so the next picker opens
                // with that list.
                eatHabitList = data.getParcelableArrayListExtra("eatHabitList");
                if (eatHabitList == null || eatHabitList.isEmpty()) {
                    tvEatHabits.setText(null);
                    break;
                }
                StringBuilder sb = new StringBuilder();
                StringBuilder sbId = new StringBuilder();
                // Each selected item after the first is preceded by a separator, so with A and C
                // of A, B, C selected the label is "A、C".
                for (EatHabit eatHabit : eatHabitList) {
                    if ("1".equals(eatHabit.getSelect())) {
                        if (sb.length() > 0) {
                            sb.append("、");
                            sbId.append(",");
                        }
                        sb.append(eatHabit.getName());
                        sbId.append(eatHabit.getId());
                    }
                }
                // Only ids of items marked "1" are joined with commas, so selecting ids 3 and 7
                // stores "3,7". When none are selected the id string is empty, and editInfo then
                // leaves eating_habits out.
                if (basicInfo != null) {
                    basicInfo.setEatingHabitsId(sbId.toString());
                }
                tvEatHabits.setText(sb.toString());
                break;
        }
    }

    private void getInfo() {
        NetUtil.newInstance().execute(new Function<ApiService, Observable<Result<BasicInfo>>>() {
            @Override
            public Observable<Result<BasicInfo>> apply(ApiService apiService) throws Exception {
                return apiService.getInfo();
            }
        }, new NetUtil.Callback<BasicInfo>() {
            @Override
            public void onSuccess(BasicInfo data) {
                super.onSuccess(data);
                // Storing the result first lets later edits and the saved instance state use the
                // loaded profile.
                basicInfo = data;
                setPage(data);
            }
        });
    }

    /**
     * Runs only after check has passed, which guarantees basicInfo is not null.
     */
    private void editInfo(final View v) {
        final Map<String, String> param = new HashMap<>();
        param.put("firstname", basicInfo.getFirstName());
        param.put("lastname", basicInfo.getLastName());
        param.put("birthday", basicInfo.getBirthday());
        param.put("sex", basicInfo.getSex());
        // Nationality, job and eating habits are sent only when set, so absent values are left out
        // of the request rather than sent as empty.
        if (basicInfo.getCountry() != null) {
            param.put("nationality", basicInfo.getCountry().getId());
        }
        if (basicInfo.getJob() != null) {
            param.put("job", basicInfo.getJob().getId());
        }
        if (!TextUtils.isEmpty(basicInfo.getEatingHabitsId())) {
            param.put("eating_habits", basicInfo.getEatingHabitsId());
        }
        NetUtil.newInstance().execute(new Function<ApiService, Observable<Result<Data>>>() {
            @Override
            public Observable<Result<Data>> apply(ApiService apiService) throws Exception {
                return apiService.editInfo(param);
            }
        }, new NetUtil.Callback<Data>() {
            @Override
            public void onSuccess(Data data) {
                super.onSuccess(data);
                onBackPressed();
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                hideProgress();
                v.setEnabled(true);
            }
        });
        // The save button stays disabled and the progress indicator shown until onCompleted
        // re-enables it, which prevents duplicate submissions while a request is running.
        showProgress();
        v.setEnabled(false);
    }
}
