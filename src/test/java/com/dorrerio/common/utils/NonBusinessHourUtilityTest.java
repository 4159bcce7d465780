/*
 * Pins the behaviour of NonBusinessHourUtility by building requests through small helpers and
 * comparing the returned slots as {st, et} pairs. Every time comes from at(), which reads a 2026
 * wall-clock hour in Asia/Kolkata, so expected values stay readable and do not depend on the
 * machine's zone. call() is the single path to getScheduleList; run() adds a fixed window, and
 * preview() asks for upcoming slots from the current time. Only the preview test depends on the
 * clock, so it checks ranges and order rather than exact values.
 */
package com.dorrerio.common.utils;

import com.dorrerio.nbh.dto.NonBusinessHour;
import com.dorrerio.nbh.dto.NonBusinessHourQueryParam;
import com.dorrerio.nbh.dto.NonBusinessHourRecurringSchedule;
import com.dorrerio.nbh.dto.NonBusinessHourResponse;
import com.dorrerio.nbh.dto.NonBusinessSchedule;
import org.junit.jupiter.api.Test;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class NonBusinessHourUtilityTest {
    private static final String ZONE_ID = "Asia/Kolkata";
    private static final long DAY = TimeUnit.DAYS.toMillis(1);

    /**
     * Converts local wall time to epoch milliseconds through the zone's rules. Kolkata has a fixed
     * +05:30 offset, so at(1, 5, 0) is 4 Jan 2026 18:30 UTC.
     */
    private static long at(int month, int day, int hour) {
        return LocalDateTime.of(2026, month, day, hour, 0).atZone(ZoneId.of(ZONE_ID)).toInstant().toEpochMilli();
    }

    /** A schedule from the given day of 2026 at stTime hours, every 1, in the zone "+05:30,Asia/Kolkata". */
    private static NonBusinessHourRecurringSchedule schedule(int month, int day, int stTimeHours, byte repetitionType, int duration, byte durationType) {
        NonBusinessHourRecurringSchedule schedule = new NonBusinessHourRecurringSchedule();
        // stDate is midnight of the first day, and stTime is the hour as milliseconds after it.
        schedule.setStDate(at(month, day, 0));
        schedule.setStTime(TimeUnit.HOURS.toMillis(stTimeHours));
        // The offset comes before the comma. statusTellsWhenNothingIsScheduledAndWhenTheCallFails
        // shows that a bare zone ID fails.
        schedule.setZone("+05:30," + ZONE_ID);
        schedule.setRepetitionType(repetitionType);
        schedule.setRepetition(1);
        schedule.setDuration(duration);
        schedule.setDurationType(durationType);
        schedule.setColor("#123456");
        return schedule;
    }

    /**
     * Repetition type 3 with duration type 2 repeats every day from 1 Jan, starting at stTimeHours
     * and lasting hours hours, so daily(9, 8) gives 09:00 to 17:00.
     */
    private static NonBusinessHourRecurringSchedule daily(int stTimeHours, int hours) {
        return schedule(1, 1, stTimeHours, (byte) 3, hours, (byte) 2);
    }

    /**
     * A windowed query; no preview flag is set.
     */
    private static NonBusinessHourResponse run(byte scheduleType, long st, long et, NonBusinessHourRecurringSchedule... schedules) {
        NonBusinessHourQueryParam request = new NonBusinessHourQueryParam();
        request.setSt(st);
        request.setEt(et);
        return call(scheduleType, request, schedules);
    }

    /**
     * Upcoming slots from the current time, always with scheduleType 2.
     */
    private static NonBusinessHourResponse preview(NonBusinessHourRecurringSchedule... schedules) {
        NonBusinessHourQueryParam request = new NonBusinessHourQueryParam();
        request.setPreview(true);
        request.setCounter(1);
        return call((byte) 2, request, schedules);
    }

    /**
     * The zone ID is set here so neither helper has to. List.of keeps the varargs order, which
     * lets one test vary the input order.
     */
    private static NonBusinessHourResponse call(byte scheduleType, NonBusinessHourQueryParam request, NonBusinessHourRecurringSchedule... schedules) {
        NonBusinessHour nonBusinessHour = new NonBusinessHour();
        nonBusinessHour.setScheduleType(scheduleType);
        nonBusinessHour.setSchedule(List.of(schedules));
        request.setZoneId(ZONE_ID);
        return NonBusinessHourUtility.getScheduleList(nonBusinessHour, request);
    }

    /** Each slot as {st, et}, so a whole list compares in one assertion. */
    private static List<List<Long>> slots(NonBusinessHourResponse response) {
        List<List<Long>> slots = new ArrayList<>();
        // Throws NullPointerException when getSchedule() is null, so tests that expect no slots
        // read getSchedule() directly.
        for (NonBusinessSchedule slot : response.getSchedule()) {
            slots.add(List.of(slot.getSt(), slot.getEt()));
        }
        return slots;
    }

    @Test
    void onceGivesOneSlotClippedToTheWindow() {
        NonBusinessHourRecurringSchedule once = schedule(1, 5, 10, (byte) 0, 2, (byte) 2);
        once.setRepetitionType(null);
        // The 10:00 to 12:00 slot on 5 Jan starts before the window opens at 11:00, so it comes
        // back as 11:00 to 12:00.
        assertEquals(List.of(List.of(at(1, 5, 11), at(1, 5, 12))), slots(run((byte) 1, at(1, 5, 11), at(1, 5, 20), once)));
    }

    @Test
    void dailyGivesASlotOnEachRepetitionDayAndClipsTheWindowEnd() {
        // Repetition 2 counts days from stDate 1 Jan, putting slots on 1, 3, 5, 7 and 9 Jan. The
        // window from 5 Jan 00:00 to 9 Jan 12:00 keeps 5, 7 and 9, and cuts the last 09:00 to
        // 17:00 slot at 12:00.
        NonBusinessHourRecurringSchedule everyOtherDay = daily(9, 8);
        everyOtherDay.setRepetition(2);
        assertEquals(List.of(List.of(at(1, 5, 9), at(1, 5, 17)), List.of(at(1, 7, 9), at(1, 7, 17)), List.of(at(1, 9, 9), at(1, 9, 12))),
                slots(run((byte) 2, at(1, 5, 0), at(1, 9, 12), everyOtherDay)));
    }

    @Test
    void dailyWindowStartingInsideASlotClipsThatSlotOnly() {
        // The window opens at 12:00 on 5 Jan, inside that day's 09:00 to 17:00 slot, so only that
        // slot's start moves. The later days keep 09:00, and 8 Jan ends at the window's 12:00.
        assertEquals(List.of(List.of(at(1, 5, 12), at(1, 5, 17)), List.of(at(1, 6, 9), at(1, 6, 17)),
                        List.of(at(1, 7, 9), at(1, 7, 17)), List.of(at(1, 8, 9), at(1, 8, 12))),
                slots(run((byte) 2, at(1, 5, 12), at(1, 8, 12), daily(9, 8))));
    }

    @Test
    void weeklyGivesASlotOnEachChosenDayOfEachWeek() {
        // Weekday codes 2 and 4 give Monday 5 and Wednesday 7 Jan, then 12 and 14 Jan. The window
        // ends at 19 Jan 00:00, which leaves out that Monday's 09:00 slot.
        NonBusinessHourRecurringSchedule mondayAndWednesday = schedule(1, 1, 9, (byte) 4, 8, (byte) 2);
        mondayAndWednesday.setWeekDay(List.of((byte) 2, (byte) 4));
        assertEquals(List.of(List.of(at(1, 5, 9), at(1, 5, 17)), List.of(at(1, 7, 9), at(1, 7, 17)),
                        List.of(at(1, 12, 9), at(1, 12, 17)), List.of(at(1, 14, 9), at(1, 14, 17))),
                slots(run((byte) 2, at(1, 5, 0), at(1, 19, 0), mondayAndWednesday)));
    }

    @Test
    void monthlyGivesOneSlotAMonthOnTheDayOfMonthOrTheLastDay() {
        // monthBasedOn 1 repeats stDate's day of month, so from 15 Jan the window from 1 Feb to 1
        // May holds 15 Feb, 15 Mar and 15 Apr.
        NonBusinessHourRecurringSchedule fifteenth = schedule(1, 15, 9, (byte) 5, 8, (byte) 2);
        fifteenth.setMonthBasedOn((byte) 1);
        assertEquals(List.of(List.of(at(2, 15, 9), at(2, 15, 17)), List.of(at(3, 15, 9), at(3, 15, 17)), List.of(at(4, 15, 9), at(4, 15, 17))),
                slots(run((byte) 2, at(2, 1, 0), at(5, 1, 0), fifteenth)));

        NonBusinessHourRecurringSchedule lastDay = schedule(1, 31, 9, (byte) 5, 8, (byte) 2);
        lastDay.setMonthBasedOn((byte) 1);
        lastDay.setMonthDateType((byte) 2);
        assertEquals(List.of(List.of(at(2, 28, 9), at(2, 28, 17)), List.of(at(3, 31, 9), at(3, 31, 17)), List.of(at(4, 30, 9), at(4, 30, 17))),
                slots(run((byte) 2, at(2, 1, 0), at(5, 1, 0), lastDay)));

        // A rule starting 15 Jun, after the window closes on 1 May, yields a null schedule rather
        // than an empty list.
        NonBusinessHourRecurringSchedule startingAfterTheWindow = schedule(6, 15, 9, (byte) 5, 8, (byte) 2);
        startingAfterTheWindow.setMonthBasedOn((byte) 1);
        assertNull(run((byte) 2, at(2, 1, 0), at(5, 1, 0), startingAfterTheWindow).getSchedule());
    }

    @Test
    void monthlyOnAWeekDayTakesTheFirstSuchDayFromTheScheduleDay() {
        // monthBasedOn 2 with weekday 2 takes the first Monday counted from the 15th. 15 Feb and
        // 15 Mar 2026 are both Sundays, so the slots fall on 16 Feb and 16 Mar.
        NonBusinessHourRecurringSchedule mondayFromTheFifteenth = schedule(1, 15, 9, (byte) 5, 8, (byte) 2);
        mondayFromTheFifteenth.setMonthBasedOn((byte) 2);
        mondayFromTheFifteenth.setWeekDay(List.of((byte) 2));
        assertEquals(List.of(List.of(at(2, 16, 9), at(2, 16, 17)), List.of(at(3, 16, 9), at(3, 16, 17))),
                slots(run((byte) 2, at(2, 1, 0), at(4, 1, 0), mondayFromTheFifteenth)));
    }

    @Test
    void endDateDropsSlotsFromItOnAndEndsThePreview() {
        // End type 2 with end date 8 Jan 00:00 keeps 5, 6 and 7 Jan and drops 8 Jan's 09:00 slot,
        // even though the window runs to 12 Jan.
        NonBusinessHourRecurringSchedule ending = daily(9, 8);
        ending.setEndType((byte) 2);
        ending.setEndDate(at(1, 8, 0));
        assertEquals(List.of(List.of(at(1, 5, 9), at(1, 5, 17)), List.of(at(1, 6, 9), at(1, 6, 17)), List.of(at(1, 7, 9), at(1, 7, 17))),
                slots(run((byte) 2, at(1, 5, 0), at(1, 12, 0), ending)));

        NonBusinessHourRecurringSchedule ended = daily(9, 8);
        ended.setEndType((byte) 2);
        ended.setEndDate(at(1, 8, 0));
        NonBusinessHourRecurringSchedule endedToo = schedule(1, 1, 9, (byte) 4, 8, (byte) 2);
        endedToo.setEndType((byte) 2);
        endedToo.setEndDate(at(1, 8, 0));
        // With both schedules ended on 8 Jan 2026, showMore is expected to be false. One open
        // daily schedule is enough to make it true.
        assertFalse(preview(ended, endedToo).getShowMore());
        assertTrue(preview(ended, daily(9, 8)).getShowMore());
    }

    @Test
    void severalSchedulesGiveOneOrderedJoinedListWhicheverComesFirst() {
        // Nights run from 18:00 to 09:00 the next day. From Friday 9 Jan 18:00 the night runs
        // straight into the Saturday and Sunday weekend, so the expected list joins them into one
        // slot that ends at the window end, Mon 12 Jan 00:00.
        List<List<Long>> expected = List.of(List.of(at(1, 5, 18), at(1, 6, 9)), List.of(at(1, 6, 18), at(1, 7, 9)),
                List.of(at(1, 7, 18), at(1, 8, 9)), List.of(at(1, 8, 18), at(1, 9, 9)), List.of(at(1, 9, 18), at(1, 12, 0)));
        for (boolean weekendFirst : new boolean[]{true, false}) {
            // Weekday codes 7 and 1, each one whole day with duration type 3, cover Saturday and
            // Sunday from 00:00.
            NonBusinessHourRecurringSchedule weekend = schedule(1, 1, 0, (byte) 4, 1, (byte) 3);
            weekend.setWeekDay(List.of((byte) 7, (byte) 1));
            NonBusinessHourRecurringSchedule nights = daily(18, 15);
            NonBusinessHourResponse response = weekendFirst ? run((byte) 2, at(1, 5, 0), at(1, 12, 0), weekend, nights)
                    : run((byte) 2, at(1, 5, 0), at(1, 12, 0), nights, weekend);
            assertEquals(expected, slots(response), "weekend first: " + weekendFirst);
        }
    }

    @Test
    void previewGivesUpcomingFormattedSlotsSortedByStart() {
        // Taken before the call, so every slot start must be later than this.
        long now = System.currentTimeMillis();
        NonBusinessHourRecurringSchedule weekly = schedule(1, 1, 9, (byte) 4, 1, (byte) 3);
        weekly.setWeekDay(List.of((byte) 1));
        weekly.setColor("#abcdef");
        NonBusinessHourResponse response = preview(daily(9, 8), weekly);

        List<NonBusinessSchedule> schedule = response.getSchedule();
        // Slots are told apart by their duration text: daily(9, 8) gives "For 8 Hour(s)" and the
        // one-day weekly rule gives "For 1 Day(s)".
        long dailySlots = schedule.stream().filter(slot -> "For 8 Hour(s)".equals(slot.getDuration())).count();
        long weeklySlots = schedule.stream().filter(slot -> "For 1 Day(s)".equals(slot.getDuration())).count();
        assertTrue(dailySlots >= 3 && weeklySlots >= 3, dailySlots + " daily and " + weeklySlots + " weekly slots");
        // No slot may carry any other duration text.
        assertEquals(schedule.size(), dailySlots + weeklySlots);
        long previous = now;
        for (NonBusinessSchedule slot : schedule) {
            // Starts must be after now and must not decrease, so slots from the two schedules
            // arrive interleaved by start.
            assertTrue(slot.getSt() > now && slot.getSt() >= previous);
            previous = slot.getSt();
            assertEquals(NonBusinessHourUtility.getFormatDate(slot.getSt(), ZONE_ID), slot.getStart());
            assertEquals(NonBusinessHourUtility.getFormatDate(slot.getEt(), ZONE_ID), slot.getEnd());
            assertEquals("+05:30", slot.getOffsetWithZoneId());
            // The colour follows the slot's schedule: #123456 from the helper, #abcdef as set on
            // the weekly rule.
            assertEquals(slot.getDuration().contains("Hour") ? "#123456" : "#abcdef", slot.getColor());
        }
        // A daily rule means the first slot starts within a day of now.
        assertTrue(schedule.get(0).getSt() <= now + DAY);
        assertTrue(response.getShowMore());

        NonBusinessHourRecurringSchedule monthly = schedule(1, 15, 9, (byte) 5, 8, (byte) 2);
        monthly.setMonthBasedOn((byte) 1);
        // A monthly rule on the 15th has its next slot within 31 days of now.
        long firstMonthly = preview(monthly).getSchedule().get(0).getSt();
        assertTrue(firstMonthly > now && firstMonthly <= now + 31 * DAY);
    }

    @Test
    void statusTellsWhenNothingIsScheduledAndWhenTheCallFails() {
        NonBusinessHourRecurringSchedule once = schedule(1, 5, 10, (byte) 0, 2, (byte) 2);
        // A one-off slot on 5 Jan at 10:00 misses the 6 to 7 Jan window. The result is a null
        // schedule, status 200, and a message with both window ends formatted as getFormatDate
        // would.
        NonBusinessHourResponse nothing = run((byte) 1, at(1, 6, 0), at(1, 7, 0), once);
        assertNull(nothing.getSchedule());
        assertEquals(200, nothing.getStatus().getHttpStatus());
        assertEquals("non busness hour not scheduled from : Tue, 6 Jan 2026 00:00 to : Wed, 7 Jan 2026 00:00", nothing.getStatus().getMessage());

        // For repetition type 6 the test checks only the 200 status, not the slots.
        NonBusinessHourRecurringSchedule yearly = schedule(1, 1, 9, (byte) 6, 8, (byte) 2);
        assertEquals(200, run((byte) 2, at(1, 1, 0), at(12, 31, 0), yearly).getStatus().getHttpStatus());

        NonBusinessHourRecurringSchedule noOffset = daily(9, 8);
        // A zone with no offset part. The call still returns a response, with status 500 and the
        // exception text as the error.
        noOffset.setZone(ZONE_ID);
        NonBusinessHourResponse failed = run((byte) 2, at(1, 5, 0), at(1, 6, 0), noOffset);
        assertEquals(500, failed.getStatus().getHttpStatus());
        assertEquals("Index 1 out of bounds for length 1", failed.getStatus().getError());
    }

    @Test
    void dateHelpersFormatAndFindTheMonthDay() {
        // getFormatDate gives the day name, day, short month, year and 24-hour time in the given
        // zone.
        assertEquals("Mon, 5 Jan 2026 09:00", NonBusinessHourUtility.getFormatDate(at(1, 5, 9), ZONE_ID));
        // From a 15 Jan start and 2 Mar 09:00, a null monthDateType gives 15 Mar at midnight. With
        // monthDateType 2 and 2 Feb it gives 28 Feb.
        assertEquals(at(3, 15, 0), NonBusinessHourUtility.getReqCurrentDate(at(1, 15, 0), at(3, 2, 9), ZONE_ID, null).getTimeInMillis());
        assertEquals(at(2, 28, 0), NonBusinessHourUtility.getReqCurrentDate(at(1, 15, 0), at(2, 2, 9), ZONE_ID, (byte) 2).getTimeInMillis());
        assertEquals(at(3, 31, 0), NonBusinessHourUtility.getNextMonth(at(1, 31, 0), ZONE_ID, 1, null));
        // With monthDateType 2, one month on from 31 Jan lands on 28 Feb, the last day of February
        // 2026.
        assertEquals(at(2, 28, 0), NonBusinessHourUtility.getNextMonth(at(1, 31, 0), ZONE_ID, 1, (byte) 2));
        assertEquals("Sun, 31 Jan 2027 00:00", NonBusinessHourUtility.getFormatDate(NonBusinessHourUtility.getNextMonth(at(7, 31, 0), ZONE_ID, 2, null), ZONE_ID));
    }
}
