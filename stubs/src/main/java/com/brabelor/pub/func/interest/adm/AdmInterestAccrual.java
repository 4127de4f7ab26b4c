// Stand-in for the maker's class com.brabelor.pub.func.interest.adm.AdmInterestAccrual: interest periods, pay and settle dates (weekends are the non-working days; no holiday calendar) and simple interest on the segments of an accrual bean.
package com.brabelor.pub.func.interest.adm;

import com.brabelor.pub.func.interest.pojo.InterestAccrualBean;
import com.brabelor.pub.func.interest.pojo.InterestPeriodBean;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class AdmInterestAccrual {

    /** Days of the interest year of an accrual expression: a code naming 360 or 365 gives that base, any other (FI_A_A, actual/actual) the days of the year the period starts in. */
    public static int getYearDays(String expCode, Date begin, Date end) {
        String code = expCode == null ? "" : expCode.toUpperCase();
        if (code.contains("360")) {
            return 360;
        }
        if (code.contains("365")) {
            return 365;
        }
        LocalDate d = toLocal(begin != null ? begin : end);
        return d.isLeapYear() ? 366 : 365;
    }

    /** The date that lies the given number of working days (Monday to Friday) after date; 0 gives date itself, moved to the next working day when it is none. */
    public static Date calculateDay(String portCode, Date date, int days) {
        LocalDate d = toLocal(date);
        if (days <= 0) {
            return toDate(nextWorkday(d));
        }
        int left = days;
        while (left > 0) {
            d = d.plusDays(1);
            if (isWorkday(d)) {
                left--;
            }
        }
        return toDate(d);
    }

    /** Number of pay periods from begin to end: the months between them over the months of one period, plus one; FRE_ONCE gives 1. */
    public static int calculatorCount(Date begin, Date end, String freq) {
        int step = monthStep(freq);
        if (step <= 0) {
            return 1;
        }
        LocalDate b = toLocal(begin);
        LocalDate e = toLocal(end);
        int months = (e.getYear() - b.getYear()) * 12 + e.getMonthValue() - b.getMonthValue();
        return Math.max(months, 0) / step + 1;
    }

    /**
     * The accrual periods from begin to end, at most count of them: {accrual begin, accrual end, settle date}.
     * A period ends on the rulePay day (0: the day before begin's day) of the last month of its
     * frequency step, the last one on end; the settle date is payDay working days after the end,
     * or natural days when payUnit names natural days, then moved by wdRule (PRE/BEFORE: the
     * working day before, otherwise the next one) when it falls on a non-working day.
     */
    public static List<Date[]> calculateAllPeriodDate(Date begin, Date end, String freq, String invHT, String payUnit,
            String wdRule, String portCode, int rulePay, int payDay, int count) {
        List<Date[]> result = new ArrayList<Date[]>();
        LocalDate b = toLocal(begin);
        LocalDate e = toLocal(end);
        int step = monthStep(freq);
        LocalDate pBegin = b;
        for (int k = 0; (k < count || count <= 0 && k == 0) && !pBegin.isAfter(e); k++) {
            LocalDate pEnd = e;
            if (step > 0 && k < count - 1) {
                LocalDate month = b.plusMonths((long) step * (k + 1) - 1);
                pEnd = ruleDay(month, rulePay, b);
                while (pEnd.isBefore(pBegin)) {
                    month = month.plusMonths(step);
                    pEnd = ruleDay(month, rulePay, b);
                }
                if (pEnd.isAfter(e)) {
                    pEnd = e;
                }
            }
            result.add(new Date[] { toDate(pBegin), toDate(pEnd), settleDate(portCode, pEnd, payUnit, wdRule, payDay) });
            if (!pEnd.isBefore(e)) {
                break;
            }
            pBegin = pEnd.plusDays(1);
        }
        return result;
    }

    /** The same day one period of the frequency before end (the start boundary of the period that ends on end). */
    public static Date calculateAllPeriodDate(Date end, String freq) {
        int step = monthStep(freq);
        LocalDate e = toLocal(end);
        return toDate(step > 0 ? e.minusMonths(step) : e.minusYears(1));
    }

    /**
     * With flag true: the pay date of the period current at currDate (the endDay of currDate's
     * month, or of the month before when endDay is not before that month's last day, moved
     * payRule days on), returned only when it is currDate and the month is a pay month of the
     * frequency, else null. With flag false: the endDay of currDate's month (clamped to its last
     * day), the accrual end of the period.
     */
    public static Date calculatePayDate(int payRule, int endDay, String portCode, String freq, String payUnit,
            Date currDate, boolean flag) {
        LocalDate c = toLocal(currDate);
        if (!flag) {
            return toDate(c.withDayOfMonth(Math.max(1, Math.min(endDay, c.lengthOfMonth()))));
        }
        LocalDate month = c;
        if (endDay >= c.lengthOfMonth()) {
            month = c.minusMonths(1);
        }
        LocalDate nominal = month.withDayOfMonth(Math.max(1, Math.min(endDay, month.lengthOfMonth())));
        int step = monthStep(freq);
        if (step <= 0 || nominal.getMonthValue() % step != 0) {
            return null;
        }
        LocalDate pay = toLocal(settleDate(portCode, nominal, payUnit, null, payRule));
        return pay.equals(c) ? currDate : null;
    }

    /**
     * Simple interest of each bean: every rate segment (a period bean, in force from its
     * adjustDate until the next one) gives money * (first rate + spread) * days / year days,
     * days counted with both ends for a backward accrual and without the end otherwise, from
     * currPeriBeginDate to accrualDate. The total, rounded to point decimals half up, is
     * interest(0), the segment amounts follow.
     */
    public void accrualInterestForEntities(List<InterestAccrualBean> beans) {
        for (InterestAccrualBean bean : beans) {
            Date accrualDate = bean.getAccrualDate() != null ? bean.getAccrualDate() : bean.getCurrPeriEndDate();
            LocalDate begin = toLocal(bean.getCurrPeriBeginDate());
            LocalDate end = toLocal(accrualDate);
            List<InterestPeriodBean> periods = new ArrayList<InterestPeriodBean>(bean.getPeriods());
            Collections.sort(periods, new Comparator<InterestPeriodBean>() {
                public int compare(InterestPeriodBean a, InterestPeriodBean b) {
                    if (a.getAdjustDate() == null || b.getAdjustDate() == null) {
                        return a.getAdjustDate() == null ? (b.getAdjustDate() == null ? 0 : -1) : 1;
                    }
                    return a.getAdjustDate().compareTo(b.getAdjustDate());
                }
            });
            int yearDays = getYearDays(bean.getExpCode(), bean.getCurrPeriBeginDate(), accrualDate);
            BigDecimal spread = bean.getSpread() == null ? BigDecimal.ZERO : bean.getSpread();
            BigDecimal total = BigDecimal.ZERO;
            List<BigDecimal> parts = new ArrayList<BigDecimal>();
            for (int i = 0; i < periods.size(); i++) {
                InterestPeriodBean p = periods.get(i);
                LocalDate segBegin = p.getAdjustDate() == null || toLocal(p.getAdjustDate()).isBefore(begin)
                        ? begin : toLocal(p.getAdjustDate());
                LocalDate segEnd = i + 1 < periods.size() && periods.get(i + 1).getAdjustDate() != null
                        ? toLocal(periods.get(i + 1).getAdjustDate()).minusDays(1) : end;
                if (segEnd.isAfter(end)) {
                    segEnd = end;
                }
                long days = ChronoUnit.DAYS.between(segBegin, segEnd) + (bean.isBackward() ? 1 : 0);
                BigDecimal part = BigDecimal.ZERO;
                if (days > 0 && p.getMoney() != null && p.getRates() != null && !p.getRates().isEmpty()) {
                    BigDecimal rate = p.getRates().get(0).add(spread);
                    part = p.getMoney().multiply(rate).multiply(BigDecimal.valueOf(days))
                            .divide(BigDecimal.valueOf(yearDays), bean.getPoint(), RoundingMode.HALF_UP);
                }
                parts.add(part);
                total = total.add(part);
            }
            List<BigDecimal> interest = new ArrayList<BigDecimal>();
            interest.add(total.setScale(bean.getPoint(), RoundingMode.HALF_UP));
            interest.addAll(parts);
            bean.setInterest(interest);
        }
    }

    private static Date settleDate(String portCode, LocalDate pEnd, String payUnit, String wdRule, int payDay) {
        if (payUnit != null && payUnit.toUpperCase().contains("NATURAL")) {
            LocalDate d = pEnd.plusDays(Math.max(payDay, 0));
            if (!isWorkday(d) && wdRule != null) {
                String rule = wdRule.toUpperCase();
                d = rule.contains("PRE") || rule.contains("BEFORE") ? previousWorkday(d) : nextWorkday(d);
            }
            return toDate(d);
        }
        return calculateDay(portCode, toDate(pEnd), payDay);
    }

    private static LocalDate ruleDay(LocalDate month, int rulePay, LocalDate begin) {
        if (rulePay <= 0) {
            LocalDate anniversary = begin.plusMonths(ChronoUnit.MONTHS.between(begin.withDayOfMonth(1), month.withDayOfMonth(1)));
            return anniversary.plusMonths(1).minusDays(1);
        }
        return month.withDayOfMonth(Math.min(rulePay, month.lengthOfMonth()));
    }

    private static int monthStep(String freq) {
        String f = freq == null ? "" : freq.toUpperCase();
        if (f.contains("MONTH") || f.endsWith("_1M")) {
            return 1;
        }
        if (f.contains("SEASON") || f.contains("QUARTER") || f.endsWith("_3M")) {
            return 3;
        }
        if (f.contains("HALF") || f.endsWith("_6M")) {
            return 6;
        }
        if (f.contains("YEAR") || f.endsWith("_1Y")) {
            return 12;
        }
        return 0;
    }

    private static boolean isWorkday(LocalDate d) {
        return d.getDayOfWeek() != DayOfWeek.SATURDAY && d.getDayOfWeek() != DayOfWeek.SUNDAY;
    }

    private static LocalDate nextWorkday(LocalDate d) {
        while (!isWorkday(d)) {
            d = d.plusDays(1);
        }
        return d;
    }

    private static LocalDate previousWorkday(LocalDate d) {
        while (!isWorkday(d)) {
            d = d.minusDays(1);
        }
        return d;
    }

    private static LocalDate toLocal(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return LocalDate.of(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    private static Date toDate(LocalDate d) {
        return Date.from(d.atStartOfDay(ZoneId.systemDefault()).toInstant());
    }
}
