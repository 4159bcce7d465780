/*
 * One expanded slot, with st and et as epoch milliseconds. In preview results the tests also check
 * the text fields: start and end equal getFormatDate of st and et, and offsetWithZoneId is the
 * offset part, such as "+05:30". color is copied from the schedule the slot came from.
 */
package com.dorrerio.nbh.dto;

public class NonBusinessSchedule {
    private Long st;
    private Long et;
    private String start;
    private String end;
    /**
     * Text such as "For 8 Hour(s)" or "For 1 Day(s)". The tests use it to tell which schedule a
     * slot came from.
     */
    private String duration;
    private String offsetWithZoneId;
    private String color;

    public Long getSt() {
        return st;
    }

    public void setSt(Long st) {
        this.st = st;
    }

    public Long getEt() {
        return et;
    }

    public void setEt(Long et) {
        this.et = et;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getOffsetWithZoneId() {
        return offsetWithZoneId;
    }

    public void setOffsetWithZoneId(String offsetWithZoneId) {
        this.offsetWithZoneId = offsetWithZoneId;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
