/*
 * One repeating rule for non-business time, held as plain mutable fields with no checks of their
 * own. The meanings of the byte codes below come from how the tests use them.
 */
package com.dorrerio.nbh.dto;

import java.util.List;

public class NonBusinessHourRecurringSchedule {
    /**
     * Epoch milliseconds of the first day's midnight in the zone. Repeat intervals and monthly day
     * choices count from here.
     */
    private Long stDate;
    /**
     * Milliseconds after that midnight, so 9 h is 32,400,000.
     */
    private Long stTime;
    /**
     * The offset, a comma, then the zone ID, as in "+05:30,Asia/Kolkata".
     */
    private String zone;
    /**
     * In the tests, 3 repeats daily, 4 weekly, 5 monthly and 6 yearly. Null or 0 goes with a
     * one-off slot.
     */
    private Byte repetitionType;
    /**
     * Interval in units of repetitionType: 2 with a daily rule starting 1 Jan gives 1, 3, 5 Jan
     * and so on.
     */
    private Integer repetition;
    /**
     * Days run from 1 (Sunday) to 7 (Saturday). Used by weekly rules and by monthly rules with
     * monthBasedOn 2.
     */
    private List<Byte> weekDay;
    private Integer duration;
    /**
     * 2 counts duration in hours, 3 in whole days.
     */
    private Byte durationType;
    private String color;
    /**
     * 2 ends the rule at endDate, and slots after that time are dropped.
     */
    private Byte endType;
    private Long endDate;
    /**
     * 2 moves a monthly rule to each month's last day, so a rule starting 31 Jan gives 28 Feb, 31
     * Mar and 30 Apr.
     */
    private Byte monthDateType;
    /**
     * 1 keeps stDate's day of month. 2 takes the first weekDay counted from that day.
     */
    private Byte monthBasedOn;

    public Long getStDate() {
        return stDate;
    }

    public void setStDate(Long stDate) {
        this.stDate = stDate;
    }

    public Long getStTime() {
        return stTime;
    }

    public void setStTime(Long stTime) {
        this.stTime = stTime;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public Byte getRepetitionType() {
        return repetitionType;
    }

    public void setRepetitionType(Byte repetitionType) {
        this.repetitionType = repetitionType;
    }

    public Integer getRepetition() {
        return repetition;
    }

    public void setRepetition(Integer repetition) {
        this.repetition = repetition;
    }

    public List<Byte> getWeekDay() {
        return weekDay;
    }

    public void setWeekDay(List<Byte> weekDay) {
        this.weekDay = weekDay;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public Byte getDurationType() {
        return durationType;
    }

    public void setDurationType(Byte durationType) {
        this.durationType = durationType;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public Byte getEndType() {
        return endType;
    }

    public void setEndType(Byte endType) {
        this.endType = endType;
    }

    public Long getEndDate() {
        return endDate;
    }

    public void setEndDate(Long endDate) {
        this.endDate = endDate;
    }

    public Byte getMonthDateType() {
        return monthDateType;
    }

    public void setMonthDateType(Byte monthDateType) {
        this.monthDateType = monthDateType;
    }

    public Byte getMonthBasedOn() {
        return monthBasedOn;
    }

    public void setMonthBasedOn(Byte monthBasedOn) {
        this.monthBasedOn = monthBasedOn;
    }
}
