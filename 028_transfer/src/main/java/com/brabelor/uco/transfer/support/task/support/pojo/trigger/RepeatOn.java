/*
 * Holds only int constants, with no methods, that name the positions a repeating trigger can fall
 * on, in five groups: weekday codes 0 to 6, four special monthly markers from -101 to -104,
 * day-of-month codes 101 to 131, counts 1 to 46, and counted-from-the-end positions -1 to -46. The
 * groups share one int space, so a caller storing one of these values must keep track of which
 * group it came from, because some codes coincide across groups.
 */
package com.brabelor.uco.transfer.support.task.support.pojo.trigger;

public class RepeatOn {

	// enumeration week day start from Saturday
	public static final int SAT = 0;
	/**
	 * Codes run 0 to 6 in the order Saturday, Monday, Tuesday, Wednesday, Thursday, Friday,
	 * Sunday, so Sunday is 6 and does not follow Saturday; adding one to SAT gives MON.
	 */
	public static final int MON = 1;
	public static final int TUES = 2;
	public static final int WED = 3;
	public static final int THURS = 4;
	public static final int FRI = 5;
	/**
	 * Weekday codes 1 to 6 equal FIRST through SIXTH below, so a bare 3 can mean WED or THIRD.
	 */
	public static final int SUN = 6;

	// monthly
	public static final int FIRST_DAY_OF_MONTH = -101;
	/**
	 * The four monthly markers sit below -100, which keeps them apart from the BOTTOM values,
	 * whose lowest is -46, and from the positive MONTHLY codes.
	 */
	public static final int LAST_DAY_OF_MONTH = -102;
	public static final int FIRST_WORKING_DAY_OF_MONTH = -103;
	public static final int LAST_WORKING_DAY_OF_MONTH = -104;

	/**
	 * Each MONTHLY_n is 100 plus its day number n; for example, MONTHLY_15 is 115. Subtracting 100
	 * gives the day, and any value from 101 to 131 is a day-of-month code.
	 */
	public static final int MONTHLY_1 = 101;
	public static final int MONTHLY_2 = 102;
	public static final int MONTHLY_3 = 103;
	public static final int MONTHLY_4 = 104;
	public static final int MONTHLY_5 = 105;
	public static final int MONTHLY_6 = 106;
	public static final int MONTHLY_7 = 107;
	public static final int MONTHLY_8 = 108;
	public static final int MONTHLY_9 = 109;
	public static final int MONTHLY_10 = 110;
	public static final int MONTHLY_11 = 111;
	public static final int MONTHLY_12 = 112;
	public static final int MONTHLY_13 = 113;
	public static final int MONTHLY_14 = 114;
	public static final int MONTHLY_15 = 115;
	public static final int MONTHLY_16 = 116;
	public static final int MONTHLY_17 = 117;
	public static final int MONTHLY_18 = 118;
	public static final int MONTHLY_19 = 119;
	public static final int MONTHLY_20 = 120;
	public static final int MONTHLY_21 = 121;
	public static final int MONTHLY_22 = 122;
	public static final int MONTHLY_23 = 123;
	public static final int MONTHLY_24 = 124;
	public static final int MONTHLY_25 = 125;
	public static final int MONTHLY_26 = 126;
	public static final int MONTHLY_27 = 127;
	public static final int MONTHLY_28 = 128;
	public static final int MONTHLY_29 = 129;
	public static final int MONTHLY_30 = 130;
	/**
	 * 131 is the highest day code, so no constant here uses 132 or above.
	 */
	public static final int MONTHLY_31 = 131;

	// how'many in month
	public static final int FIRST = 1;
	/**
	 * Each count constant equals its count, so SECOND is 2 and FORTY_SIXTH is 46. The range 1 to
	 * 46 overlaps weekday codes 1 to 6 but none of the MONTHLY codes.
	 */
	public static final int SECOND = 2;
	public static final int THIRD = 3;
	public static final int FFOURTH = 4;
	public static final int FIFTH = 5;
	public static final int SIXTH = 6;
	public static final int SEVENTH = 7;
	public static final int EIGHTH = 8;
	public static final int NINTH = 9;
	public static final int TENTH = 10;
	public static final int ELEVENTH = 11;
	public static final int TWELFTH = 12;
	public static final int THIRTEENTH = 13;
	public static final int FOURTEENTH = 14;
	public static final int FIFTEENTH = 15;
	public static final int SIXTEENTH = 16;
	public static final int SEVENTEENTH = 17;
	public static final int EIGHTEENTH = 18;
	public static final int NINETEENTH = 19;
	public static final int TWENTIETH = 20;
	public static final int TWENTY_FIRST = 21;
	public static final int TWENTY_SECOND = 22;
	public static final int TWENTY_THIRD = 23;
	public static final int TWENTY_FOURTH = 24;
	public static final int TWENTY_FIFTH = 25;
	public static final int TWENTY_SIXTH = 26;
	public static final int TWENTY_SEVENTH = 27;
	public static final int TWENTY_EIGHTH = 28;
	public static final int TWENTY_NINTH = 29;
	public static final int THIRTIETH = 30;
	public static final int THIRTY_FIRST = 31;
	public static final int THIRTY_SECOND = 32;
	public static final int THIRTY_THIRD = 33;
	public static final int THIRTY_FOURTH = 34;
	public static final int THIRTY_FIFTH = 35;
	public static final int THIRTY_SIXTH = 36;
	public static final int THIRTY_SEVENTH = 37;
	public static final int THIRTY_EIGHTH = 38;
	public static final int THIRTY_NINTH = 39;
	public static final int FORTIETH = 40;
	public static final int FORTY_FIRST = 41;
	public static final int FORTY_SECOND = 42;
	public static final int FORTY_THIRD = 43;
	public static final int FORTY_FOURTH = 44;
	public static final int FORTY_FIFTH = 45;
	/**
	 * The count list stops at 46 and mirrors the BOTTOM list below, which stops at -46.
	 */
	public static final int FORTY_SIXTH = 46;

	// Bottom day of month
	public static final int BOTTOM_DAY_FIRST = -1;
	/**
	 * Each bottom constant is the negative of the matching count, so BOTTOM__DAY_THIRD is -3 and
	 * negating it gives THIRD. The range -1 to -46 stays clear of the monthly markers at -101 to
	 * -104.
	 */
	public static final int BOTTOM__DAY_SECOND = -2;
	public static final int BOTTOM__DAY_THIRD = -3;
	public static final int BOTTOM__DAY_FOURTH = -4;
	public static final int BOTTOM__DAY_FIFTH = -5;
	public static final int BOTTOM__DAY_SIXTH = -6;
	public static final int BOTTOM__DAY_SEVENTH = -7;
	public static final int BOTTOM__DAY_EIGHTH = -8;
	public static final int BOTTOM__DAY_NINTH = -9;
	public static final int BOTTOM__DAY_TENTH = -10;
	public static final int BOTTOM__DAY_ELEVENTH = -11;
	public static final int BOTTOM__DAY_TWELFTH = -12;
	public static final int BOTTOM__DAY_THIRTEENTH = -13;
	public static final int BOTTOM__DAY_FOURTEENTH = -14;
	public static final int BOTTOM__DAY_FIFTEENTH = -15;
	public static final int BOTTOM__DAY_SIXTEENTH = -16;
	public static final int BOTTOM__DAY_SEVENTEENTH = -17;
	public static final int BOTTOM__DAY_EIGHTEENTH = -18;
	public static final int BOTTOM__DAY_NINETEENTH = -19;
	public static final int BOTTOM__DAY_TWENTIETH = -20;
	public static final int BOTTOM__DAY_TWENTY_FIRST = -21;
	public static final int BOTTOM__DAY_TWENTY_SECOND = -22;
	public static final int BOTTOM__DAY_TWENTY_THIRD = -23;
	public static final int BOTTOM__DAY_TWENTY_FOURTH = -24;
	public static final int BOTTOM__DAY_TWENTY_FIFTH = -25;
	public static final int BOTTOM__DAY_TWENTY_SIXTH = -26;
	public static final int BOTTOM__DAY_TWENTY_SEVENTH = -27;
	public static final int BOTTOM__DAY_TWENTY_EIGHTH = -28;
	public static final int BOTTOM__DAY_TWENTY_NINTH = -29;
	public static final int BOTTOM__DAY_THIRTIETH = -30;
	public static final int BOTTOM__DAY_THIRTY_FIRST = -31;
	public static final int BOTTOM__DAY_THIRTY_SECOND = -32;
	public static final int BOTTOM__DAY_THIRTY_THIRD = -33;
	public static final int BOTTOM__DAY_THIRTY_FOURTH = -34;
	public static final int BOTTOM__DAY_THIRTY_FIFTH = -35;
	public static final int BOTTOM__DAY_THIRTY_SIXTH = -36;
	public static final int BOTTOM__DAY_THIRTY_SEVENTH = -37;
	public static final int BOTTOM__DAY_THIRTY_EIGHTH = -38;
	public static final int BOTTOM__DAY_THIRTY_NINTH = -39;
	public static final int BOTTOM__DAY_FORTIETH = -40;
	public static final int BOTTOM__DAY_FORTY_FIRST = -41;
	public static final int BOTTOM__DAY_FORTY_SECOND = -42;
	public static final int BOTTOM__DAY_FORTY_THIRD = -43;
	public static final int BOTTOM__DAY_FORTY_FOURTH = -44;
	public static final int BOTTOM__DAY_FORTY_FIFTH = -45;
	public static final int BOTTOM__DAY_FORTY_SIXTH = -46;
}
