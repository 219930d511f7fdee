package com.teltarex.www.common.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The professions a customer can pick on the profile screen.
 */
public class JobList extends Data {

    @SerializedName("job_list")
    private List<Job> jobList;

    public List<Job> getJobList() {
        return jobList;
    }
}
