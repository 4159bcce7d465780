/*
 * Expands recurring non-business-hour definitions into concrete start and end millisecond ranges
 * inside a requested window, and merges them into one response list. The public getScheduleList
 * walks each recurring schedule and picks a generator by its type codes: one for once, daily and
 * weekly schedules, another for monthly ones. It then folds each result into the response through
 * the merge step; in preview mode it first derives the window itself from the current time and a
 * counter. Generators add slots through updateScheduleListBasedOnDays, which trims, joins or stops
 * them via updateNonBusinessScheduleEndTime, and they move the schedule's own start date forward
 * as they go, so the input objects are changed. Two static fields, reset at the start of each
 * public call, carry state between these methods, and the calendar helpers do all day arithmetic
 * in the zone id taken from the second comma-separated part of each schedule's zone string.
 */
package com.dorrerio.common.utils;

import com.dorrerio.common.dto.Status;
import com.dorrerio.nbh.dto.NonBusinessHour;
import com.dorrerio.nbh.dto.NonBusinessHourQueryParam;
import com.dorrerio.nbh.dto.NonBusinessHourRecurringSchedule;
import com.dorrerio.nbh.dto.NonBusinessHourResponse;
import com.dorrerio.nbh.dto.NonBusinessSchedule;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Holds no instance state; every member is static, and the two mutable static fields below are
 * shared by all callers.
 */
public class NonBusinessHourUtility {
    private static final Logger log = LogManager.getLogger(NonBusinessHourUtility.class);
    /**
     * Count of recurring schedules, in the current call, whose slot generation stopped because a
     * slot reached the schedule's end date; compared with the number of schedules to decide
     * showMore.
     */
    private static int showMoreSize = 0;
    /**
     * Start, date plus time of day, of the first slot of the schedule being expanded by the
     * private getScheduleList; updateScheduleListBasedOnDays reads it to decide whether a slot
     * from the previous day may still run into the request start day.
     */
    private static long actualSt = 0;

    /**
     * Synchronized on the class, so calls, which reset and share the two static fields, run one at
     * a time. The request's st and et are rewritten in preview mode, and the schedules' start
     * dates and week-day lists are rewritten by the generators. Any exception ends the loop and
     * leaves a 500 status, with the schedules merged so far kept.
     */
    public static synchronized NonBusinessHourResponse getScheduleList(NonBusinessHour nonBusinessHour, NonBusinessHourQueryParam request) {
        NonBusinessHourResponse nonBusinessHourResponse = new NonBusinessHourResponse();
        try {
            log.info("request: {}", request);
            // Reset per call; counts or starts left from an earlier call would otherwise skew
            // showMore and the previous-day check.
            showMoreSize = 0;
            actualSt = 0;
            Iterator<NonBusinessHourRecurringSchedule> itr = nonBusinessHour.getSchedule().iterator();
            while (itr.hasNext()) {
                NonBusinessHourRecurringSchedule recurringSchedule = itr.next();
                //For preview, st and et are calculated for each schedule from the current time and the request counter
                if (request.getPreview() != null && request.getPreview()) {
                    if (nonBusinessHour.getScheduleType().byteValue() == 1) { //Once schedule: st, et depend on schedule start date
                        request.setSt(recurringSchedule.getStDate() + recurringSchedule.getStTime());
                        request.setEt(request.getSt() + getScheduleDuration(recurringSchedule));
                    } else {
                        // Midnight today in the schedule's zone. The zone string must hold a comma
                        // with a zone id after it; without a comma the index 1 access throws and
                        // lands in the catch block.
                        long currentDate = resetDate(System.currentTimeMillis(), recurringSchedule.getZone().split(",")[1].trim()).getTimeInMillis();
                        // The schedule began before today, so the preview starts from the next
                        // matching day instead of the original start date.
                        if (currentDate > recurringSchedule.getStDate()) {
                            if (recurringSchedule.getRepetitionType().byteValue() == 4) {
                                int weekday = 0;
                                if(recurringSchedule.getWeekDay() != null){
                                    if(recurringSchedule.getWeekDay().size() > 1){ //check next week day w.r.t. current time if list is greater than 1
                                        // With several days listed, the list is rotated from
                                        // today's week day and its head is taken, e.g. days
                                        // [2,4,6] on a Thursday (5) give 6.
                                        weekday = getUpdatedWeekDayWrtScheduleStartDay(recurringSchedule.getWeekDay(), System.currentTimeMillis(), recurringSchedule.getZone().split(",")[1].trim()).get(0);
                                    } else {
                                        weekday = recurringSchedule.getWeekDay().get(0);
                                    }
                                } else{
                                    // No week days listed: the preview repeats on the week day of
                                    // the original start date.
                                    weekday = getWeekDay(recurringSchedule.getStDate(), recurringSchedule.getZone().split(",")[1].trim()); // get day of week from schedule date
                                }
                                request.setSt(getTimeForWeekDay(currentDate, weekday, recurringSchedule.getZone().split(",")[1].trim()).getTimeInMillis() + recurringSchedule.getStTime());
                            } else if (recurringSchedule.getRepetitionType().byteValue() == 5) {
                                // Step whole repetitions from the schedule start to the first one on or after today.
                                while (recurringSchedule.getStDate() < currentDate)
                                    recurringSchedule.setStDate(getRepeatTimeBasedOnType(recurringSchedule));
                                request.setSt(recurringSchedule.getStDate() + recurringSchedule.getStTime()); // next repeat schedule start date for months
                            } else {
                                // Day repetition and any other type: today at the schedule's time
                                // of day.
                                request.setSt(currentDate + recurringSchedule.getStTime());
                            }
                        } else {
                            request.setSt(recurringSchedule.getStDate() + recurringSchedule.getStTime());
                        }

                        // A start not later than now moves one day on, e.g. a 09:00 slot asked for
                        // at 10:00 previews from tomorrow 09:00.
                        request.setSt((request.getSt() > System.currentTimeMillis()) ? request.getSt() : (request.getSt() + TimeUnit.DAYS.toMillis(1)));
                        if (recurringSchedule.getRepetitionType().byteValue() == 5) {
                            // The window spans counter times three repetitions, with months
                            // counted as 30 days, e.g. counter 2 and every 1 month give 6 x 30 =
                            // 180 days after st.
                            request.setEt(request.getSt() + ((request.getCounter() * 3) * (TimeUnit.DAYS.toMillis(1) * 30 * recurringSchedule.getRepetition())));
                        } else {
                            // Same rule with the real interval, e.g. counter 1 and every 2 weeks
                            // give an end 3 x 14 = 42 days after st.
                            request.setEt(request.getSt() + ((request.getCounter() * 3) * getRepeatTimeBasedOnType(recurringSchedule)));
                        }
                    }
                }
                List<NonBusinessSchedule> list = null;
                // Once schedules share the day and week generator; month repetition (5) has its
                // own, and any other repetition type yields no list and only sets the status
                // below.
                if (nonBusinessHour.getScheduleType().byteValue() == 1 || recurringSchedule.getRepetitionType().byteValue() == 3 || recurringSchedule.getRepetitionType().byteValue() == 4) {
                    list = getScheduleList(request, recurringSchedule, nonBusinessHour.getScheduleType());
                } else if (recurringSchedule.getRepetitionType().byteValue() == 5) {
                    list = getMonthsRepeatScheduleList(request, recurringSchedule, nonBusinessHour.getScheduleType());
                }
                if (list != null && list.size() > 0) {
                    //schedule start and endtime merge logic
                    nonBusinessHourResponse.setSchedule(mergeAllNonBusinessHourSchedule(nonBusinessHourResponse.getSchedule(), list, request, recurringSchedule));
                } else {
                    // Set for each schedule that produced nothing, so the window reported comes
                    // from the last such schedule; dates are formatted in the request's zone id.
                    nonBusinessHourResponse.setStatus(new Status(200, 200, "non busness hour not scheduled from : " + getFormatDate(request.getSt(), request.getZoneId()) + " to : " + getFormatDate(request.getEt(), request.getZoneId()), ""));
                }
            }
        } catch (Exception e) {
            nonBusinessHourResponse.setStatus(new Status(0, 500, "Exception occured due to some server side error", e.getMessage()));
            log.error("Exception : {}", e);
        }
        nonBusinessHourResponse.setNonBusinessHours(null);
        // showMore is only set in preview; otherwise this method leaves it untouched.
        if (request.getPreview() != null && request.getPreview()) {
            if (showMoreSize == nonBusinessHour.getSchedule().size()) {  //if all schedules have reached their end date then show more will be false
                nonBusinessHourResponse.setShowMore(false);
            } else {
                nonBusinessHourResponse.setShowMore(true);
            }
        }

        return nonBusinessHourResponse;
    }

    //To Merge old list and new list 
    private static List<NonBusinessSchedule> mergeAllNonBusinessHourSchedule(List<NonBusinessSchedule> oldList, List<NonBusinessSchedule> newList, NonBusinessHourQueryParam request, NonBusinessHourRecurringSchedule recurringSchedule) {
        // Preview lists are only formatted, joined and sorted by start, so overlapping slots from
        // different schedules stay separate; outside preview, ranges are folded together through
        // mergeObjectWithoutOverlapping, which compares only with the last merged entry.
        log.debug("old schedule list as number: {} \nnew schedule list: {} ", oldList, newList);
        List<NonBusinessSchedule> mergedList = new ArrayList<NonBusinessSchedule>();
        if (request != null && request.getPreview() != null && request.getPreview()) {
            if (oldList == null) {
                mergedList = getScheduleListDateFormat(newList, recurringSchedule);
            } else {
                mergedList.addAll(oldList);
                mergedList.addAll(getScheduleListDateFormat(newList, recurringSchedule));
                // Sorting is needed because each schedule's slots arrive in their own time order,
                // not interleaved with the earlier schedules' slots.
                Collections.sort(mergedList, Comparator.comparingLong(NonBusinessSchedule::getSt));
            }
        } else {
            if (oldList == null) {
                // The first schedule's list object itself becomes the merged list and is returned
                // to the response.
                mergedList = newList;
            } else {
                // Each pass over oldList merges one old entry, then takes at most one entry from
                // newList and removes it; the entries left in newList are merged after the loop.
                // newList must therefore be modifiable.
                for (NonBusinessSchedule oldSchedule : oldList) {
                    if (mergedList.size() == 0) {
                        mergedList.add(oldSchedule);
                    } else {
                        // Folds the old entry into the last merged one when they overlap or touch,
                        // otherwise places it beside it.
                        mergeObjectWithoutOverlapping(mergedList.get(mergedList.size() - 1), oldSchedule, mergedList);
                    }
                    // A fresh iterator each pass yields newList's current head, which is then
                    // removed, e.g. old [A,B] and new [X,Y,Z] are folded in the order A, X, B, Y,
                    // then Z after the loop.
                    Iterator<NonBusinessSchedule> itr = newList.iterator();
                    if (itr.hasNext()) {
                        NonBusinessSchedule newSchedule = itr.next();
                        mergeObjectWithoutOverlapping(mergedList.get(mergedList.size() - 1), newSchedule, mergedList);
                        itr.remove();
                    }
                }
                for (NonBusinessSchedule newSchedule : newList) {
                    mergeObjectWithoutOverlapping(mergedList.get(mergedList.size() - 1), newSchedule, mergedList);
                }
            }
            log.debug("after merge of old schedule list and new schedule list : {}", mergedList);
        }
        return mergedList;
    }

    /**
     * oldSchedule is the last entry of mergedList; it is widened in place to the union when the
     * two ranges share an instant, otherwise newSchedule is inserted before it when it ends
     * earlier, or appended.
     */
    private static void mergeObjectWithoutOverlapping(NonBusinessSchedule oldSchedule, NonBusinessSchedule newSchedule, List<NonBusinessSchedule> mergedList) {
        // The three tests together hold exactly when the ranges intersect, touching ends included,
        // e.g. old [10,20] and new [15,25] meet the second test and old becomes [10,25], and new
        // [20,30] meets it too since 20 <= 20.
        if ((oldSchedule.getSt() <= newSchedule.getEt() && oldSchedule.getSt() >= newSchedule.getSt()) ||
                (newSchedule.getSt() <= oldSchedule.getEt() && newSchedule.getEt() >= oldSchedule.getEt()) ||
                (newSchedule.getSt() >= oldSchedule.getSt() && newSchedule.getEt() <= oldSchedule.getEt())) {
            oldSchedule.setSt(Math.min(oldSchedule.getSt(), newSchedule.getSt()));
            oldSchedule.setEt(Math.max(oldSchedule.getEt(), newSchedule.getEt()));
        } else { //when new object ends before the last object starts then add new object before the last object
            // Only the last entry is looked at, e.g. new [1,5] against last [10,20] is inserted
            // just before it, leaving ..., [1,5], [10,20].
            if (newSchedule.getEt() < oldSchedule.getSt()) {
                mergedList.add(mergedList.size() - 1, newSchedule);
            } else {
                mergedList.add(newSchedule);
            }
        }
    }

    /**
     * Returns null for a null or empty list; otherwise a new list holding the same objects, each
     * filled in place by setStartAndEndDateFormat.
     */
    private static List<NonBusinessSchedule> getScheduleListDateFormat(List<NonBusinessSchedule> list, NonBusinessHourRecurringSchedule recurringSchedule) {
        if (list != null && list.size() > 0) {
            Iterator<NonBusinessSchedule> itr = list.iterator();
            List<NonBusinessSchedule> scheduleList = new ArrayList<>();
            while (itr.hasNext()) {
                scheduleList.add(setStartAndEndDateFormat(itr.next(), recurringSchedule));
            }
            return scheduleList;
        }
        return null;
    }

    //This method will use to set date and time formate from milliseconds
    private static NonBusinessSchedule setStartAndEndDateFormat(NonBusinessSchedule nonBusinessSchedule, NonBusinessHourRecurringSchedule recurringSchedule) {
        // Start and end text use the zone id after the comma, while the part before the comma is
        // stored unchanged through setOffsetWithZoneId.
        nonBusinessSchedule.setStart(getFormatDate(nonBusinessSchedule.getSt(), recurringSchedule.getZone().split(",")[1].trim()));
        nonBusinessSchedule.setEnd(getFormatDate(nonBusinessSchedule.getEt(), recurringSchedule.getZone().split(",")[1].trim()));
        nonBusinessSchedule.setDuration(getPreviewDuration(recurringSchedule)); //It will be duration with duration type
        nonBusinessSchedule.setOffsetWithZoneId(recurringSchedule.getZone().split(",")[0]);
        nonBusinessSchedule.setColor(recurringSchedule.getColor());
        return nonBusinessSchedule;
    }

    //Generate schedule list based on schedule date, schedule time and request start time and request end time
    private static List<NonBusinessSchedule> getScheduleList(NonBusinessHourQueryParam request, NonBusinessHourRecurringSchedule recurringSchedule, Byte scheduleType) {
        // Walks occurrences from the schedule's start date, one repeat interval at a time, until
        // one starts after request et or a helper signals stop; each occurrence adds or extends
        // entries through the day helpers. The schedule object is changed on the way: its start
        // date moves forward and a multi-day week list is rotated.
        List<NonBusinessSchedule> scheduleList = new ArrayList<>();
        long scheduleStartTime = recurringSchedule.getStDate() + recurringSchedule.getStTime();
        long scheduleEndTime = (recurringSchedule.getStDate() + recurringSchedule.getStTime() + getScheduleDuration(recurringSchedule));
        // For recurring type 2 or preview, the end used in the range test is that of the slot on
        // the request's last day rather than of the first occurrence, so a schedule that began
        // long ago still reaches later windows.
        if (scheduleType == 2 || (request.getPreview() != null && request.getPreview())) {
            long reqEndDate = resetDate(request.getEt(), recurringSchedule.getZone().split(",")[1].trim()).getTimeInMillis();
            scheduleEndTime = (reqEndDate + recurringSchedule.getStTime() + getScheduleDuration(recurringSchedule));
        }

        if (!(scheduleStartTime > request.getEt() || scheduleEndTime < request.getSt())) {
            int index = 0;
            while (scheduleStartTime <= request.getEt()) {
                long startWeekDayTime = recurringSchedule.getStDate();
                // First pass only: a schedule that began before the window restarts at midnight of
                // the request start day, so occurrences before that day are never generated.
                if (index == 0) {
                    long reqStartDate = resetDate(request.getSt(), recurringSchedule.getZone().split(",")[1].trim()).getTimeInMillis();
                    if (scheduleStartTime < request.getSt()) {
                        recurringSchedule.setStDate(reqStartDate);
                        startWeekDayTime = recurringSchedule.getStDate();
                    }

                    if (recurringSchedule.getWeekDay() != null) {
                        if (recurringSchedule.getWeekDay().size() > 1) {
                            // Rotated so the head is the first listed day on or after the new
                            // start's week day, letting getTimeForWeekDay below land on the
                            // earliest occurrence.
                            recurringSchedule.setWeekDay(getUpdatedWeekDayWrtScheduleStartDay(recurringSchedule.getWeekDay(), recurringSchedule.getStDate(), recurringSchedule.getZone().split(",")[1].trim()));
                        }
                        startWeekDayTime = getTimeForWeekDay(recurringSchedule.getStDate(), recurringSchedule.getWeekDay().get(0), recurringSchedule.getZone().split(",")[1].trim()).getTimeInMillis();
                    }
                    // Read by updateScheduleListBasedOnDays, which compares it with the request
                    // start to decide whether to look for yesterday's overnight slot.
                    actualSt = startWeekDayTime + recurringSchedule.getStTime();
                }
                if (recurringSchedule.getWeekDay() != null) { //update week day list
                    // A true result from either helper means stop: the window end or the
                    // schedule's end date was reached.
                    if (updateWeeksDayScheduleList(recurringSchedule, scheduleList, request))
                        break;
                } else { //schedule without week days
                    if (updateScheduleListBasedOnDays(scheduleList, recurringSchedule, request, -1))
                        break;
                }
                if (scheduleType == 1)
                    return scheduleList; //return if schedule type is once and it will have only one schedule start and end time

                // The next occurrence is one interval after this one's day, e.g. every 2 days adds
                // 2 x 86,400,000 ms; for weekly schedules the first step starts from the first
                // listed week day found above.
                recurringSchedule.setStDate(startWeekDayTime + getRepeatTimeBasedOnType(recurringSchedule));
                scheduleStartTime = recurringSchedule.getStDate() + recurringSchedule.getStTime();
                index++;
            }
        } else {
            log.info("non busness hour not scheduled for day repeat scheduler in this time range. st: {} and et: {}", request.getSt(), request.getEt());
        }

        return scheduleList;
    }

    //This will update schedule list based on week days
    private static boolean updateWeeksDayScheduleList(NonBusinessHourRecurringSchedule recurringSchedule, List<NonBusinessSchedule> scheduleList, NonBusinessHourQueryParam request) {
        // Visits the listed days in list order, passing each as a Calendar week day (1 Sunday to 7
        // Saturday); values outside 1 to 7 match no case and are skipped. Returns true as soon as
        // one day asks to stop.
        Iterator<Byte> itr = recurringSchedule.getWeekDay().iterator();
        while (itr.hasNext()) {
            Byte weekDay = itr.next();
            switch (weekDay) {
                case 1:
                    if (updateScheduleListBasedOnDays(scheduleList, recurringSchedule, request, 1)) return true;
                    break;

                case 2:
                    if (updateScheduleListBasedOnDays(scheduleList, recurringSchedule, request, 2)) return true;
                    break;

                case 3:
                    if (updateScheduleListBasedOnDays(scheduleList, recurringSchedule, request, 3)) return true;
                    break;

                case 4:
                    if (updateScheduleListBasedOnDays(scheduleList, recurringSchedule, request, 4)) return true;
                    break;

                case 5:
                    if (updateScheduleListBasedOnDays(scheduleList, recurringSchedule, request, 5)) return true;
                    break;

                case 6:
                    if (updateScheduleListBasedOnDays(scheduleList, recurringSchedule, request, 6)) return true;
                    break;

                case 7:
                    if (updateScheduleListBasedOnDays(scheduleList, recurringSchedule, request, 7)) return true;
                    break;
            }

        }

        return false;
    }

    /**
     * Adds or extends the slot for one day: weekday above 0 means the first such week day on or
     * after the schedule's start date, and -1 means the start date itself. Returns true when
     * generation must stop.
     */
    private static boolean updateScheduleListBasedOnDays(List<NonBusinessSchedule> scheduleList, NonBusinessHourRecurringSchedule recurringSchedule, NonBusinessHourQueryParam request, int weekday) {
        // The last entry is reused when there is one, so consecutive slots can be joined; a new
        // object is made only for the first slot.
        NonBusinessSchedule nonBusinessSchedule = scheduleList.size() > 0 ? scheduleList.get(scheduleList.size() - 1) : new NonBusinessSchedule();
        long scheduleStartTime = recurringSchedule.getStDate();
        if (weekday > 0) {
            scheduleStartTime = getTimeForWeekDay(recurringSchedule.getStDate(), weekday, recurringSchedule.getZone().split(",")[1].trim()). getTimeInMillis();
        }
        // First slot of this schedule: if the request start falls inside it, the slot is clipped
        // to start there, e.g. a 22:00 slot of 4 hours asked from 23:00 gives 23:00 to 02:00.
        if (scheduleList.size() == 0) {
            if (request.getSt() >= (scheduleStartTime + recurringSchedule.getStTime()) && request.getSt() <= (scheduleStartTime + recurringSchedule.getStTime() + getScheduleDuration(recurringSchedule))) {
                nonBusinessSchedule.setSt(request.getSt());
                nonBusinessSchedule.setEt(scheduleStartTime + recurringSchedule.getStTime() + getScheduleDuration(recurringSchedule));
            } else {
                nonBusinessSchedule.setSt(scheduleStartTime + recurringSchedule.getStTime());
                nonBusinessSchedule.setEt(nonBusinessSchedule.getSt() + getScheduleDuration(recurringSchedule));
            }
            if (!(request.getPreview() != null && request.getPreview())) { //if request is not for preview
                //if previous day schedule(After mid night) start and end time stretches to next day(current day)
                //add the part of it that falls on the current day
                if (recurringSchedule.getRepetitionType() != null && recurringSchedule.getRepetitionType().byteValue() < 5 && actualSt < request.getSt()) {
                    if (addTodaySchedule(recurringSchedule, scheduleList, request, nonBusinessSchedule, scheduleStartTime))
                        return true;
                }
                // Outside preview, a first slot starting after the window ends generation without
                // being added.
                if (nonBusinessSchedule.getSt() > request.getEt())
                    return true;
            }
            if (nonBusinessSchedule.getEt() < request.getSt()) return false; // if non-business schedule end time is less than request start time we can directly reject that schedule time
            scheduleList.add(nonBusinessSchedule);
            // Checks the just-added entry against the schedule end date and the request end.
            if (updateNonBusinessScheduleEndTime(recurringSchedule, scheduleList.get(scheduleList.size() - 1), request, scheduleList))
                return true;
        } else {
            long currentDayTime = scheduleStartTime + recurringSchedule.getStTime();
            // Later days: if the last entry still runs past this day's start, it is extended
            // instead of adding an overlapping entry, e.g. a daily 22:00 slot of 26 hours ending
            // at day 3 00:00 is pushed by the day 2 slot to day 4 00:00. Preview never joins
            // slots.
            if (nonBusinessSchedule.getEt() > currentDayTime && !(request.getPreview() != null && request.getPreview())) {
                nonBusinessSchedule.setEt(currentDayTime + getScheduleDuration(recurringSchedule));
                if (updateNonBusinessScheduleEndTime(recurringSchedule, nonBusinessSchedule, request, scheduleList))
                    return true;
            } else {
                NonBusinessSchedule currentDaySchedule = new NonBusinessSchedule();
                currentDaySchedule.setSt(currentDayTime);
                currentDaySchedule.setEt(currentDaySchedule.getSt() + getScheduleDuration(recurringSchedule));
                // Stops once a new slot would start after the window, without adding it.
                if (currentDaySchedule.getSt() > request.getEt()) return true;
                scheduleList.add(currentDaySchedule);
                if (updateNonBusinessScheduleEndTime(recurringSchedule, currentDaySchedule, request, scheduleList))
                    return true;
            }
        }

        return false;
    }

    //This method will use to check if previous day non-business hour schedule is extending into current day
    private static boolean addTodaySchedule(NonBusinessHourRecurringSchedule recurringSchedule, List<NonBusinessSchedule> scheduleList,
                                            NonBusinessHourQueryParam request, NonBusinessSchedule nonBusinessSchedule, long scheduleStartTime) {
        // Runs when this day's slot crosses the next midnight; yesterday's slot then spills into
        // this day by the same overflow, which assumes scheduleStartTime is a midnight, e.g. a
        // 22:00 slot of 4 hours overflows by 2 hours, giving this day 00:00 to 02:00.
        if (nonBusinessSchedule.getEt() > (scheduleStartTime + TimeUnit.DAYS.toMillis(1))) {
            NonBusinessSchedule afterMidNightSameBusinessSchedule = new NonBusinessSchedule();
            long stDiff = nonBusinessSchedule.getEt() - (scheduleStartTime + TimeUnit.DAYS.toMillis(1));

            long todayScheduleEndTime = scheduleStartTime + stDiff;
            // The request start's time of day placed on this day, so the test works whatever date
            // request st falls on.
            long reqStartDateTime = scheduleStartTime + (request.getSt() - resetDate(request.getSt(), recurringSchedule.getZone().split(",")[1].trim()).getTimeInMillis());
            if (reqStartDateTime < todayScheduleEndTime) {
                // Both branches give the later of request st and the day start, since a request
                // start after the overflow end is also after the day start.
                if (request.getSt() > todayScheduleEndTime) {
                    afterMidNightSameBusinessSchedule.setSt(request.getSt());
                } else if (request.getSt() > scheduleStartTime) {
                    afterMidNightSameBusinessSchedule.setSt(request.getSt());
                } else {
                    afterMidNightSameBusinessSchedule.setSt(scheduleStartTime);
                }

                if (request.getEt() < todayScheduleEndTime) {
                    afterMidNightSameBusinessSchedule.setEt(request.getEt());
                } else {
                    afterMidNightSameBusinessSchedule.setEt(todayScheduleEndTime);
                }

                // Added before this day's own slot, which the caller appends next, so the list
                // stays in time order.
                scheduleList.add(afterMidNightSameBusinessSchedule);
                if (updateNonBusinessScheduleEndTime(recurringSchedule, scheduleList.get(scheduleList.size() - 1), request, scheduleList))
                    return true;
            }
        }
        return false;
    }

    //Drops the last schedule once it starts at or after the end date, and caps the end time at the request end time
    private static boolean updateNonBusinessScheduleEndTime(NonBusinessHourRecurringSchedule recurringSchedule, NonBusinessSchedule nonBusinessSchedule, NonBusinessHourQueryParam request, List<NonBusinessSchedule> scheduleList) {
        // nonBusinessSchedule must be the list's last entry, since that is the one removed below.
        boolean isValid = false;
        // End type 2 ends the schedule at endDate: the first slot starting on or after it is
        // dropped and counted in showMoreSize, and true stops generation, so each schedule adds at
        // most one to the count per call.
        if (recurringSchedule.getEndType() != null && recurringSchedule.getEndType() == 2 && nonBusinessSchedule.getSt() >= recurringSchedule.getEndDate()) {
            scheduleList.remove(scheduleList.size() - 1);
            if (scheduleList.size() > 0)
                nonBusinessSchedule = scheduleList.get(scheduleList.size() - 1);
            else
                nonBusinessSchedule = null;
            isValid = true;
            showMoreSize++;
        }
        // Outside preview, the last entry reaching the request end is cut there and generation
        // stops, e.g. a slot to 02:00 with request end 01:00 now ends at 01:00.
        if (nonBusinessSchedule != null && nonBusinessSchedule.getEt() >= request.getEt() && !(request.getPreview() != null && request.getPreview())) {
            nonBusinessSchedule.setEt(request.getEt());
            isValid = true;
        }
        return isValid;
    }

    //Generate schedule list for monthly repetition
    private static List<NonBusinessSchedule> getMonthsRepeatScheduleList(NonBusinessHourQueryParam request, NonBusinessHourRecurringSchedule recurringSchedule, Byte scheduleType) {
        // Steps month by month from the schedule start, moved into the request start month when
        // earlier, and adds one slot per month, or one per listed week day when monthBasedOn is
        // not 1; the schedule object's start date is moved forward as it goes.
        List<NonBusinessSchedule> scheduleList = new ArrayList<>();
        long scheduleStartDateTime = recurringSchedule.getStDate() + recurringSchedule.getStTime();
        // A first occurrence before the request start is moved into the request start month, on
        // the schedule's day of month or on the last day of the month.
        long scheduleStDateWrtReqStTime = getReqCurrentDate(recurringSchedule.getStDate(), request.getSt(), recurringSchedule.getZone().split(",")[1].trim(), recurringSchedule.getMonthDateType()).getTimeInMillis();
        long scheduleEndTime = scheduleStDateWrtReqStTime + recurringSchedule.getStTime() + getScheduleDuration(recurringSchedule);
        // Generation is skipped only when both hold: the schedule starts after the window and its
        // moved slot ends before the window.
        if (!(scheduleStartDateTime > request.getEt() && scheduleEndTime < request.getSt())) {
            // So no slot comes before the schedule start; one after the request end yields nothing.
            if (scheduleStartDateTime < request.getSt())
                recurringSchedule.setStDate(scheduleStDateWrtReqStTime);
            scheduleStartDateTime = recurringSchedule.getStDate() + recurringSchedule.getStTime();
            while (scheduleStartDateTime <= request.getEt()) {
                if (recurringSchedule.getMonthBasedOn() == 1) { //update day based on day of month
                    if (updateScheduleListBasedOnDays(scheduleList, recurringSchedule, request, -1))
                        break;
                } else {
                    // Each listed week day resolves to the first such day on or after the current
                    // month's start date.
                    if (recurringSchedule.getWeekDay() != null) {   //update week days schedule list for month
                        if (updateWeeksDayScheduleList(recurringSchedule, scheduleList, request))
                            break;
                    } else {
                        if (updateScheduleListBasedOnDays(scheduleList, recurringSchedule, request, -1))
                            break;
                    }
                }
                // For repetition type 5 this returns the absolute start of the next repeat month,
                // not an interval, so it replaces the date rather than adding to it.
                recurringSchedule.setStDate(getRepeatTimeBasedOnType(recurringSchedule));
                scheduleStartDateTime = recurringSchedule.getStDate() + recurringSchedule.getStTime();
            }
        } else {
            log.info("non busness hour not scheduled for request time range. st: {} and et: {} actual schedule time range is st: {} and et: {}",
                    getFormatDate(request.getSt(), request.getZoneId()), getFormatDate(request.getEt(), request.getZoneId()), getFormatDate(scheduleStDateWrtReqStTime + recurringSchedule.getStTime(), request.getZoneId()), getFormatDate(scheduleEndTime, request.getZoneId()));
        }
        return scheduleList;
    }

    //Next repeat interval for day and week repetition, or next repeat start time for month and year repetition
    private static long getRepeatTimeBasedOnType(NonBusinessHourRecurringSchedule recurringSchedule) {
        // Switching on the boxed repetition type needs it non-null, since unboxing null throws.
        // E.g. type 4 every 2 gives 14 x 86,400,000 = 1,209,600,000 ms; types 5 and 6 read the
        // schedule's current start date.
        long duration = 0;
        switch (recurringSchedule.getRepetitionType()) {
            case 3:
                duration = TimeUnit.DAYS.toMillis(1) * recurringSchedule.getRepetition();
                break;
            case 4:
                duration = ((TimeUnit.DAYS.toMillis(1) * 7) * recurringSchedule.getRepetition());
                break;
            case 5:
                duration = getNextMonth(recurringSchedule.getStDate(), recurringSchedule.getZone().split(",")[1].trim(), recurringSchedule.getRepetition(), recurringSchedule.getMonthDateType());
                break;
            case 6:
                duration = getNextYear(recurringSchedule.getStDate(), recurringSchedule.getZone().split(",")[1].trim(), recurringSchedule.getRepetition());
                break;
            default:
                // Any other type, including 1 and 2, counts as one day.
                duration = TimeUnit.DAYS.toMillis(1);
                break;
        }
        return duration;
    }

    //Get scheduled duration in milliseconds based on duration type (minute, hour, day, week, month of 30 days, year of 365 days)
    private static long getScheduleDuration(NonBusinessHourRecurringSchedule recurringSchedule) {
        // E.g. type 2 with duration 3 gives 3 x 3,600,000 = 10,800,000 ms; an unknown type gives
        // 0, so the slot's end equals its start.
        long duration = 0;
        switch (recurringSchedule.getDurationType()) {
            case 1:
                duration = TimeUnit.MINUTES.toMillis(recurringSchedule.getDuration());
                break;
            case 2:
                duration = TimeUnit.HOURS.toMillis(recurringSchedule.getDuration());
                break;
            case 3:
                duration = TimeUnit.DAYS.toMillis(recurringSchedule.getDuration());
                break;
            case 4:
                duration = (TimeUnit.DAYS.toMillis(1) * 7) * recurringSchedule.getDuration();
                break;

            case 5:
                duration = (TimeUnit.DAYS.toMillis(1) * 30) * recurringSchedule.getDuration();
                break;

            case 6:
                duration = (TimeUnit.DAYS.toMillis(1) * 365) * recurringSchedule.getDuration();
                break;
        }

        return duration;
    }

    //This function will use to set duration type and value. depend on the duration type it will set value. ex. 1 minutes, 1 hour, 1 day, 1 week etc.
    private static String getPreviewDuration(NonBusinessHourRecurringSchedule recurringSchedule) {
        // An unknown type leaves the empty string; e.g. type 2 with duration 3 reads For 3
        // Hour(s).
        String previewFor = "";
        switch (recurringSchedule.getDurationType()) {
            case 1:
                previewFor = "For " + recurringSchedule.getDuration() + " Minute(s)";
                break;
            case 2:
                previewFor = "For " + recurringSchedule.getDuration() + " Hour(s)";
                break;
            case 3:
                previewFor = "For " + recurringSchedule.getDuration() + " Day(s)";
                break;
            case 4:
                previewFor = "For " + recurringSchedule.getDuration() + " Week(s)";
                break;

            case 5:
                previewFor = "For " + recurringSchedule.getDuration() + " Month(s)";
                break;

            case 6:
                previewFor = "For " + recurringSchedule.getDuration() + " Year(s)";
                break;
        }

        return previewFor;
    }

    //Rotate week days so the list starts from the first day not before the day of week of the given date
    private static List<Byte> getUpdatedWeekDayWrtScheduleStartDay(List<Byte> weekDay, Long stDate, String zone) {
        // The list is expected in ascending order, as counting stops at the first day not before
        // the given week day, e.g. [2,4,6] with a Wednesday (4) gives index 1 and [4,6,2]. If
        // every day is earlier, the order is unchanged. A new modifiable list is returned and the
        // input is only read.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone(zone));
        calendar.setTimeInMillis(stDate);
        int currentDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        int index = 0;
        for (int i = 0; i < weekDay.size(); i++) {
            if (weekDay.get(i) < currentDayOfWeek) {
                index++;
            } else break;
        }
        Byte[] updatedWeekDays = new Byte[weekDay.size()];
        int idx = 0;
        for (int i = index; i < weekDay.size(); i++) {
            updatedWeekDays[idx] = weekDay.get(i);
            idx++;
        }

        for (int i = 0; i < index; i++) {
            updatedWeekDays[idx] = weekDay.get(i);
            idx++;
        }

        return new ArrayList<>(Arrays.asList(updatedWeekDays));
    }

    //Get current date on the basis of request start time and month date type.
    //if month date type is not 2, day will be day of month of schedule start date
    //if month date type is 2, day will be last day of month of request start time.
    public static Calendar getReqCurrentDate(Long stDate, Long reqSt, String zone, Byte monthDateType) {
        // Calendar is lenient by default, so a day of month past the request month's end rolls
        // into the next month, e.g. a schedule on the 31st asked in a 30-day month lands on the
        // 1st of the month after.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone(zone));
        calendar.setTimeInMillis(resetDate(reqSt, zone).getTimeInMillis());
        calendar.set(Calendar.DAY_OF_MONTH, ((monthDateType != null && monthDateType == 2) ? calendar.getActualMaximum(Calendar.DAY_OF_MONTH) : getDayOfMonth(stDate, zone)));
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    //This method will use to convert milliseconds to date format (EEE, d MMM yyyy HH:mm)
    public static String getFormatDate(Long timestamp, String zone) {
        // Day and month names follow the default locale, and an unknown zone id makes
        // TimeZone.getTimeZone fall back to GMT.
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(TimeZone.getTimeZone(zone));
        cal.setTimeInMillis(timestamp);
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, d MMM yyyy HH:mm");
        sdf.setTimeZone(TimeZone.getTimeZone(zone));
        return sdf.format(cal.getTime());
    }

    //Reset calendar start hour, minute, second, milliseconds to 0 (mid night)
    private static Calendar resetDate(long stDate, String zone) {
        // Turns a timestamp into the start of its day in the given zone, e.g. 15:30 becomes 00:00
        // of the same date there.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone(zone));
        calendar.setTimeInMillis(stDate);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    //Get day of week from milliseconds
    private static int getWeekDay(long stDate, String zone) {
        // Uses Calendar numbering, 1 for Sunday to 7 for Saturday, the same scale the week-day
        // lists are compared on.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone(zone));
        calendar.setTimeInMillis(stDate);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    //Get next day of week from milliseconds
    private static Calendar getTimeForWeekDay(long stDate, int dayOfWeekToSet, String zone) {
        // The start day itself counts when it matches, and the time of day is kept. For values 1
        // to 7 it steps at most six days, e.g. Thursday (5) to Monday (2) takes four; any other
        // value never matches, so the loop does not end.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone(zone));
        calendar.setTimeInMillis(stDate);
        int currentDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        while (currentDayOfWeek != dayOfWeekToSet) {
            calendar.add(Calendar.DAY_OF_WEEK, 1);
            currentDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        }

        return calendar;
    }

    //Get weeks of month
    private static int getWeekOfMonth(long stDate, String zone) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone(zone));
        calendar.setTimeInMillis(stDate);
        return calendar.get(Calendar.WEEK_OF_MONTH);
    }

    //Get day of month
    private static int getDayOfMonth(long stDate, String zone) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone(zone));
        calendar.setTimeInMillis(stDate);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }


    //Get next month and set day
    public static long getNextMonth(long stDate, String zone, Integer next, Byte monthDateType) {
        // E.g. the 15th with next 2 gives the 15th two months on; month date type 2 moves instead
        // to that month's last day.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone(zone));
        calendar.setTimeInMillis(stDate);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.add pins a day past the new month's end to its last day, which the check below
        // sees as a changed day.
        calendar.add(Calendar.MONTH, next);
        if (monthDateType != null && monthDateType == 2) {
            calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        } else {
            int dayOfNextMonth = calendar.get(Calendar.DAY_OF_MONTH);
            // A month without that day is skipped by another step of next months; the day is
            // capped at the month's last day so it never rolls over into the following month.
            while (dayOfMonth != dayOfNextMonth) {
                calendar.add(Calendar.MONTH, next);
                calendar.set(Calendar.DAY_OF_MONTH, Math.min(dayOfMonth, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
                dayOfNextMonth = calendar.get(Calendar.DAY_OF_MONTH);
            }
        }

        return calendar.getTimeInMillis();
    }

    //Get next year
    private static long getNextYear(long stDate, String zone, Integer next) {
        // Calendar.add keeps month and day, except that a leap day moves to the 28th in a year
        // without one.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone(zone));
        calendar.setTimeInMillis(stDate);
        calendar.add(Calendar.YEAR, next);
        return calendar.getTimeInMillis();
    }

    //Get last day of month
    private static int getLastDayOfMonth(long stDate, String zone) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone(zone));
        calendar.setTimeInMillis(stDate);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
