/*
 * Groups int option codes into nested constant classes named by how many options each holds. Every
 * group except SextupleOptions starts at 1, which fits the setting > 0 lower bound that each
 * setting helper checks.
 */
package com.duowan.datacore.bizapi.settings.defaults;

public class SettingConstants {

    public static final class PairOptions {
        public static final int FIRST = 1;
        public static final int SECOND = 2;
    }

    /**
     * Holds the same values as PairOptions, so the two can be told apart only by name, not by
     * value.
     */
    public static final class PairOptionsB {
        public static final int FIRST = 1;
        public static final int SECOND = 2;
    }

    public static final class TripleOptionsA {
        public static final int FIRST = 1;
        public static final int SECOND = 2;
        public static final int THIRD = 3;
    }

    public static final class TripleOptionsB {
        public static final int FIRST = 1;
        public static final int SECOND = 2;
        public static final int THIRD = 3;
    }

    /**
     * Its 1 to 4 range matches the values VideoResolutionSetting accepts.
     */
    public static final class QuadOptions {
        public static final int FIRST = 1;
        public static final int SECOND = 2;
        public static final int THIRD = 3;
        public static final int FOURTH = 4;
    }

    /**
     * Starts at ZERO, so passing ZERO to any of the setting helpers fails their setting > 0 check
     * and throws.
     */
    public static final class SextupleOptions {
        public static final int ZERO = 0;
        public static final int ONE = 1;
        public static final int TWO = 2;
        public static final int THREE = 3;
        public static final int FOUR = 4;
        public static final int FIVE = 5;
    }
}
