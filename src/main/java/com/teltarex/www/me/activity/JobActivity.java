/*
 * Lets the user pick a profession from a list fetched from the server and hands the choice back to
 * the calling screen. The list loads at start and on pull-to-refresh. A tapped item is put in the
 * result intent under "job" before the screen closes.
 */
package com.teltarex.www.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.teltarex.www.common.adapter.CoAdapter;
import com.teltarex.www.common.bean.Job;
import com.teltarex.www.common.bean.JobList;
import com.teltarex.www.common.bean.Result;
import com.teltarex.www.common.coco.CoActivity;
import com.teltarex.www.common.http.ApiService;
import com.teltarex.www.common.http.NetUtil;
import com.teltarex.www.me.R;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.List;

public class JobActivity extends CoActivity {
    private SwipeRefreshLayout swipe;
    private ListView lvJob;

    @Override
    public String getPageName() {
        return "职业";
    }

    @Override
    protected int getLayout() {
        return R.layout.me_act_job;
    }

    @Override
    protected void viewsInitializes() {
        setBack(R.id.back);
        setTitle(R.id.tvTitle, R.string.me_job);

        swipe = (SwipeRefreshLayout) getView(R.id.swipe);
        lvJob = (ListView) getView(R.id.lvJob);
    }

    @Override
    protected void bindEvent() {
        swipe.setColorSchemeColors(getResources().getColor(R.color.c_focus));
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                get();
            }
        });

        // The chosen Job is cast to Parcelable and stored under "job" in this activity's own
        // launch intent. That intent is returned with result code 0, and then the screen closes.
        lvJob.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView <?> parent, View view, int position, long id) {
                Intent i = getIntent();
                i.putExtra("job", (Parcelable) parent.getAdapter().getItem(position));
                setResult(0, i);
                onBackPressed();
            }
        });
    }

    /**
     * The spinner is turned on by hand for the first load; on a pull, the layout shows it itself.
     */
    @Override
    protected void afterInitializes(@Nullable Bundle savedInstanceState) {
        swipe.setRefreshing(true);
        get();
    }

    /**
     * The adapter is read back from the list view instead of a field. If there is none yet, a
     * CoAdapter that binds each job's name is created; otherwise its data is replaced.
     */
    private void setPage(List<Job> jobList) {
        CoAdapter <Job> adapter = (CoAdapter <Job>) lvJob.getAdapter();
        if (adapter == null) {
            adapter = new CoAdapter <Job>(this, jobList, R.layout.me_item_job) {
                @Override
                protected void convertView(ViewHolder holder, Job job) {
                    holder.setText(R.id.tvJobName, job.getName());
                }
            };

            lvJob.setAdapter(adapter);
        } else {
            adapter.changedData(jobList);
        }
    }

    /**
     * Fetches the profession list. The spinner is stopped in onSuccess before the items are handed
     * to setPage.
     */
    private void get() {
        NetUtil.newInstance().execute(new Function <ApiService, Observable <Result <JobList>>>() {
            @Override
            public Observable <Result <JobList>> apply(ApiService apiService) throws Exception {
                return apiService.profession();
            }
        }, new NetUtil.Callback <JobList>() {
            @Override
            public void onSuccess(JobList jobList) {
                super.onSuccess(jobList);
                swipe.setRefreshing(false);
                setPage(jobList.getJobList());
            }
        });
    }
}
