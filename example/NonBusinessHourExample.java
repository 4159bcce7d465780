/*
 * Passes both schedules in one NonBusinessHour to NonBusinessHourUtility.getScheduleList twice:
 * first for a fixed one-week window, then as a preview from the current time. The window pass
 * formats each slot's st and et itself with getFormatDate. The preview pass prints the text fields
 * that come back already filled in, plus the showMore flag.
 */
import com.dorrerio.common.utils.NonBusinessHourUtility;
import com.dorrerio.nbh.dto.NonBusinessHour;
import com.dorrerio.nbh.dto.NonBusinessHourQueryParam;
import com.dorrerio.nbh.dto.NonBusinessHourRecurringSchedule;
import com.dorrerio.nbh.dto.NonBusinessHourResponse;
import com.dorrerio.nbh.dto.NonBusinessSchedule;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Nights (daily from 18:00 for 15 hours) and weekends (Saturday and Sunday, whole days) in one zone: the slots of
 * one fixed week, then a preview of what comes next from now.
 */
public class NonBusinessHourExample {
    public static void main(String[] args) {
        String zoneId = "Asia/Kolkata";
        // Midnight of 1 Jan 2026 in the zone, as epoch milliseconds. Both schedules count their
        // repeats from this day.
        long firstDay = LocalDate.of(2026, 1, 1).atStartOfDay(ZoneId.of(zoneId)).toInstant().toEpochMilli();
        // The utility changes the objects it is given, so each call gets new ones.
        for (boolean preview : new boolean[]{false, true}) {
            NonBusinessHourRecurringSchedule nights = new NonBusinessHourRecurringSchedule();
            nights.setStDate(firstDay);
            // stTime is milliseconds after that midnight, so 18 h is 64,800,000. With duration 15
            // and duration type 2 (hours), a night runs from 18:00 to 09:00 the next day.
            nights.setStTime(TimeUnit.HOURS.toMillis(18));
            // The offset comes first, then the zone ID after a comma. The tests show that a zone
            // without the offset part makes the call fail with status 500.
            nights.setZone("+05:30," + zoneId);
            // Repetition type 3 with repetition 1 repeats every day.
            nights.setRepetitionType((byte) 3);
            nights.setRepetition(1);
            nights.setDuration(15);
            nights.setDurationType((byte) 2);
            nights.setColor("#1f3a93");

            NonBusinessHourRecurringSchedule weekend = new NonBusinessHourRecurringSchedule();
            weekend.setStDate(firstDay);
            weekend.setStTime(0L);
            weekend.setZone("+05:30," + zoneId);
            // Type 4 repeats weekly on the days in weekDay, where 7 and 1 are Saturday and Sunday.
            // Duration 1 in type 3 covers each of those days whole, from 00:00.
            weekend.setRepetitionType((byte) 4);
            weekend.setRepetition(1);
            weekend.setWeekDay(List.of((byte) 7, (byte) 1));
            weekend.setDuration(1);
            weekend.setDurationType((byte) 3);
            weekend.setColor("#c0392b");

            NonBusinessHour nonBusinessHour = new NonBusinessHour();
            // Schedule type 2 is the value the tests use for repeating schedules.
            nonBusinessHour.setScheduleType((byte) 2);
            nonBusinessHour.setSchedule(List.of(nights, weekend));

            NonBusinessHourQueryParam request = new NonBusinessHourQueryParam();
            request.setZoneId(zoneId);
            if (preview) {
                request.setPreview(true);
                // No st or et is set in preview mode, because the slots are taken forward from the
                // current time.
                request.setCounter(1);
            } else {
                request.setSt(LocalDate.of(2026, 1, 5).atStartOfDay(ZoneId.of(zoneId)).toInstant().toEpochMilli());
                // Seven days from Monday 5 Jan 00:00 puts the window end at Monday 12 Jan 00:00.
                // For this same input the tests expect five slots, each night from 18:00 to 09:00.
                // The Friday 9 Jan 18:00 slot is joined to the weekend and cut at the window end.
                request.setEt(request.getSt() + TimeUnit.DAYS.toMillis(7));
            }

            NonBusinessHourResponse response = NonBusinessHourUtility.getScheduleList(nonBusinessHour, request);
            System.out.println(preview ? "Preview from now:" : "Non-business hours, week of Mon 5 Jan 2026:");
            // The tests show status 200 with a message when nothing falls in the window, and 500
            // on failure. Here the status is printed only when it is set.
            if (response.getStatus() != null) {
                System.out.println("  status " + response.getStatus().getHttpStatus() + ": " + response.getStatus().getMessage());
            }
            // getSchedule() is null rather than empty when no slot is found, so it is checked
            // before the loop.
            if (response.getSchedule() != null) {
                for (NonBusinessSchedule slot : response.getSchedule()) {
                    if (preview) {
                        System.out.println("  " + slot.getStart() + " to " + slot.getEnd() + "  " + slot.getDuration()
                                + "  " + slot.getOffsetWithZoneId() + "  " + slot.getColor());
                    } else {
                        // Prints lines such as "Mon, 5 Jan 2026 18:00 to Tue, 6 Jan 2026 09:00".
                        System.out.println("  " + NonBusinessHourUtility.getFormatDate(slot.getSt(), zoneId) + " to "
                                + NonBusinessHourUtility.getFormatDate(slot.getEt(), zoneId));
                    }
                }
            }
            if (preview) {
                System.out.println("  showMore: " + response.getShowMore());
            }
        }
    }
}
