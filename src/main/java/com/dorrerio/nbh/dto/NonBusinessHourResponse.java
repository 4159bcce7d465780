/*
 * Result of getScheduleList: the slot list, a status, and a showMore flag for previews. In the
 * tests, schedule is null rather than empty when no slot falls in the window, and status is then
 * 200 with a message. When the call fails, status is 500 and the exception text is in error.
 */
package com.dorrerio.nbh.dto;

import com.dorrerio.common.dto.Status;
import java.util.List;

public class NonBusinessHourResponse {
    private List<NonBusinessSchedule> schedule;
    private Status status;
    private List<NonBusinessHour> nonBusinessHours;
    private Boolean showMore;

    public List<NonBusinessSchedule> getSchedule() {
        return schedule;
    }

    public void setSchedule(List<NonBusinessSchedule> schedule) {
        this.schedule = schedule;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public List<NonBusinessHour> getNonBusinessHours() {
        return nonBusinessHours;
    }

    public void setNonBusinessHours(List<NonBusinessHour> nonBusinessHours) {
        this.nonBusinessHours = nonBusinessHours;
    }

    public Boolean getShowMore() {
        return showMore;
    }

    public void setShowMore(Boolean showMore) {
        this.showMore = showMore;
    }
}
