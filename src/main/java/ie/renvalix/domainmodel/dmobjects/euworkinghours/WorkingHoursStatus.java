/*
 * Read-only snapshot of working-hours figures, mostly given as Joda Duration amounts, with some
 * Integer counts, Double day fractions and DateTime start points. The getters fall into calendar
 * month, quarter, tertial and week totals, daily limits and remainders, current driving-period
 * values, and upcoming daily and weekly rest periods. getCurrentActivity links the snapshot to a
 * WorkingActivity, which gives the state, start and duration of the activity in progress.
 */
package ie.renvalix.domainmodel.dmobjects.euworkinghours;

import org.joda.time.DateTime;
import org.joda.time.Duration;

public interface WorkingHoursStatus {

    public Duration getMonthlyContractedHours();

    public Duration getDrivingTimeThisCalendarMonth();

    /**
     * Returned as an Integer count, unlike the Duration-typed night working totals.
     */
    public Integer getMinMonthlyNightHoursRequired();

    /**
     * Double, so a fractional number of extra days can be expressed.
     */
    public Double getExtraDaysOffThisQuarter();

    public Double getExtraDaysOffThisTertial();

    public Duration getWorkingTimeThisCalendarMonth();

    public Duration getDailyWorkingTimeRemainingGermanLaw();

    public Duration getNightWorkingTimeLastQuarter();

    public Duration getNightWorkingTimeThisQuarter();

    public Duration getNightWorkingTimeSecondMonthLastQuarter();

    public Duration getNightWorkingTimeFirstMonthLastQuarter();

    public Duration getNightWorkingTimeThirdMonthLastQuarter();

    public Duration getNightWorkingTimeSecondMonthThisQuarter();

    public Duration getNightWorkingTimeFirstMonthThisQuarter();

    public Duration getNightWorkingTimeThirdMonthThisQuarter();

    public Duration getNightWorkingTimeLastTertial();

    public Duration getNightWorkingTimeThisTertial();

    /**
     * A tertial has four monthly breakdown getters, where a quarter has three.
     */
    public Duration getNightWorkingTimeSecondMonthThisTertial();

    public Duration getNightWorkingTimeFirstMonthThisTertial();

    public Duration getNightWorkingTimeThirdMonthThisTertial();

    public Duration getNightWorkingTimeFourthMonthThisTertial();

    public Duration getMaxDailyActivity();

    public Duration getMaxWeeklyActivity();

    public Duration getDrivingTimeLastCalendarWeek();

    public Duration getDrivingTimeThisCalendarWeek();

    public Duration getDrivingTimeThisAndLastCalendarWeek();

    public Duration getWorkingTimeThisCalendarWeek();

    public Duration getMaxNightlyServiceTime();

    public Duration getNightWorkingTimeToday();

    public Duration getMaxDrivingTimeLegalCurrentDay();

    public Duration getDrivingTimeLegal2Weeks();

    public Duration getWeeklyDrivingLimit();

    public Integer getDaysOfExtendedDrivingTimeRemaining();

    public Duration getAvailableTimeThisCalendarMonth();

    public Duration getAvailableTimeThisCalendarWeek();

    /**
     * Primitive boolean, so it always yields a value, unlike the nullable wrapper types used
     * elsewhere in this interface.
     */
    public boolean getNightTimeWorkingEnabled();

    /**
     * The night-work start is given as a Duration rather than a DateTime.
     */
    public Duration getNightWorkingStartTime();

    public Duration getNightWorkingTimeThisMonth();

    public Duration getNightWorkingTimeCurrentWeek();

    public Duration getNightWorkingTimeLastWeek();

    public Duration getMonthlyWorkingLimit();

    public Duration getMaxDrivingTimeRemainingCurrentDay();

    public Integer getReducedDailyRestPeriodsRemaining();

    public Duration getCurrentDrivingPeriodDrivingTimeRemaining();

    public Duration getCurrentDrivingPeriodDrivingTimeDone();

    public Duration getCurrentDrivingPeriodBreakToDo();

    public Duration getTimeToNextBreak();

    // Retrieve the estimated working time before a break.
    public Duration getWorkingTimeToNextBreak();

    public DateTime getUpcomingRestPeriodStartTime();

    public Duration getUpcomingRestPeriodLength();

    public Duration getAvailableTimeToday();

    public Duration getDrivingTimeToday();

    public Duration getNextWorkingBreakDuration();

    public Duration getCurrentWeekDrivingTimeRemaining();

    public Duration getCurrent2WeekDrivingTimeRemaining();

    public DateTime getUpcomingWeeklyRestPeriodStart();

    public Duration getUpcomingWeeklyRestPeriodLength();

    public WorkingActivity getCurrentActivity();

    public String getDataSource();

    public Duration getShiftTimeToday();

    public Duration getBreakTimeToday();

    public Duration getCurrentDayWorkingTimeDone();

    public DateTime getTimeCalculated();

    /**
     * Returned as a String, unlike the DateTime used for getTimeCalculated.
     */
    public String getStartOfService();

    public String getFshProfile();
}
