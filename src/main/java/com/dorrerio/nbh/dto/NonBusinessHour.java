/*
 * Pairs a schedule type code with the recurring schedules that getScheduleList expands. The tests
 * use 1 with one-off schedules and 2 with repeating ones.
 */
package com.dorrerio.nbh.dto;

import java.util.List;

public class NonBusinessHour {
    private Byte scheduleType;
    private List<NonBusinessHourRecurringSchedule> schedule;

    public Byte getScheduleType() {
        return scheduleType;
    }

    public void setScheduleType(Byte scheduleType) {
        this.scheduleType = scheduleType;
    }

    public List<NonBusinessHourRecurringSchedule> getSchedule() {
        return schedule;
    }

    public void setSchedule(List<NonBusinessHourRecurringSchedule> schedule) {
        this.schedule = schedule;
    }
}
