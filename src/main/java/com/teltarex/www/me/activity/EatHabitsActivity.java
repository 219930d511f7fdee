/*
 * Lets the user toggle dietary preference entries on or off and hands the edited list back to the
 * activity that started it. The list comes from saved state first, then from the launching
 * intent's "eatHabitList" extra. It is fetched from the eatHabits endpoint only when both are
 * absent. Item taps flip each entry's select flag in place on the shared eatHabitList. Completing
 * puts that same list on the intent, returns result code 300 and closes the screen.
 */
package com.teltarex.www.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.teltarex.www.common.adapter.CoAdapter;
import com.teltarex.www.common.bean.EatHabit;
import com.teltarex.www.common.bean.EatHabitList;
import com.teltarex.www.common.bean.Result;
import com.teltarex.www.common.coco.CoActivity;
import com.teltarex.www.common.http.ApiService;
import com.teltarex.www.common.http.NetUtil;
import com.teltarex.www.me.R;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class EatHabitsActivity
        extends CoActivity
        implements
        AdapterView.OnItemClickListener,
        View.OnClickListener {

    private ListView lvHabit;

    private List<EatHabit> eatHabitList;

    @Override
    public String getPageName() {
        return "饮食偏好";
    }

    @Override
    protected int getLayout() {
        return R.layout.me_act_eat_habit;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the current toggles, which dataInitializes reads back when the activity is
        // recreated.
        outState.putParcelableArrayList("eatHabitList", (ArrayList<? extends Parcelable>) eatHabitList);
    }

    @Override
    protected void dataInitializes(Bundle savedInstanceState) {
        // Saved state wins over the intent so that toggles made before recreation are not lost.
        if (savedInstanceState != null) {
            eatHabitList = savedInstanceState.getParcelableArrayList("eatHabitList");
        } else {
            eatHabitList = getIntent().getParcelableArrayListExtra("eatHabitList");
        }
    }

    @Override
    protected void viewsInitializes() {
        setBack(R.id.back);
        setTitle(R.id.tvTitle, R.string.me_eat_habits);

        lvHabit = (ListView) getView(R.id.lvHabit);
    }

    @Override
    protected void bindEvent() {
        lvHabit.setOnItemClickListener(this);
        getView(R.id.tvComplete).setOnClickListener(this);
    }

    @Override
    protected void afterInitializes(@Nullable Bundle savedInstanceState) {
        // A null list means neither saved state nor the intent supplied one, so it is loaded from
        // the server.
        if (eatHabitList == null) {
            get();
        } else {
            lvHabit.setAdapter(newAdapter());
        }
    }

    /**
     * Binds the current eatHabitList field, so callers must assign that field before calling this.
     * An entry's check mark is selected only when its select value is "1".
     */
    private CoAdapter<EatHabit> newAdapter() {
        return new CoAdapter<EatHabit>(this, eatHabitList, R.layout.me_item_eat_habit) {
            @Override
            protected void convertView(ViewHolder holder, EatHabit eatHabit) {
                holder.setText(R.id.tvEatHabitName, eatHabit.getName());
                holder.getView(R.id.tvCheck).setSelected("1".equals(eatHabit.getSelect()));
            }
        };
    }

    private void get() {
        NetUtil.newInstance().execute(new Function<ApiService, Observable<Result<EatHabitList>>>() {
            @Override
            public Observable<Result<EatHabitList>> apply(ApiService apiService) throws Exception {
                return apiService.eatHabits();
            }
        }, new NetUtil.Callback<EatHabitList>() {
            @Override
            public void onSuccess(EatHabitList eatHabitList) {
                super.onSuccess(eatHabitList);
                // Replaces the field so that later taps, saving and completion all work on the
                // server's list.
                EatHabitsActivity.this.eatHabitList = eatHabitList.getEatHabitList();
                lvHabit.setAdapter(newAdapter());
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                hideProgress();
            }
        });

        showProgress();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Flips the flag: "1" becomes "0", and any other value, including null, becomes "1". The
        // adapter is then notified so the check mark redraws.
        EatHabit eatHabit = ((EatHabit) ((CoAdapter) parent.getAdapter()).getItem(position));
        eatHabit.setSelect("1".equals(eatHabit.getSelect()) ? "0" : "1");
        ((CoAdapter) parent.getAdapter()).notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvComplete) {
            // Reuses the launching intent, overwriting its "eatHabitList" extra with the edited
            // list; the caller must expect result code 300.
            Intent i = getIntent();
            i.putExtra("eatHabitList", (ArrayList<? extends Parcelable>) eatHabitList);
            setResult(300, i);
            onBackPressed();
        }
    }
}
