/*
 * Maps numeric weather icon codes to named conditions, in day and night groups, with UNKNOWN as
 * the fallback for any code not in the table.
 */
package com.amazon.tv.ftvambient.clock

enum class WeatherIcon(val iconNumber: Int?) {
    /**
     * The only entry without a code, so fromIconNumber, which takes a non-null Int, can return it
     * only through the fallback.
     */
    UNKNOWN(null),
    DAY_SUNNY(1),
    DAY_MOSTLY_SUNNY(2),
    DAY_PARTLY_SUNNY(3),
    DAY_INTERMITTENT_CLOUDS(4),
    DAY_HAZY_SUNSHINE(5),
    DAY_MOSTLY_CLOUDY(6),
    DAY_CLOUDY(7),
    DAY_OVERCAST(8),
    DAY_FOG(11),
    DAY_SHOWERS(12),
    DAY_MOSTLY_CLOUDY_WITH_SHOWERS(13),
    DAY_PARTLY_SUNNY_WITH_SHOWERS(14),
    DAY_T_STORMS(15),
    DAY_MOSTLY_CLOUDY_WITH_T_STORMS(16),
    DAY_PARTLY_SUNNY_WITH_T_STORMS(17),
    DAY_RAIN(18),
    DAY_FLURRIES(19),
    DAY_MOSTLY_CLOUDY_WITH_FLURRIES(20),
    DAY_PARTLY_SUNNY_WITH_FLURRIES(21),
    DAY_SNOW(22),
    DAY_MOSTLY_CLOUDY_WITH_SNOW(23),
    DAY_ICE(24),
    DAY_SLEET(25),
    DAY_FREEZING_RAIN(26),
    DAY_RAIN_AND_SNOW(29),
    DAY_HOT(30),
    DAY_COLD(31),
    DAY_WINDY(32),
    NIGHT_CLEAR(33),
    NIGHT_MOSTLY_CLEAR(34),
    NIGHT_PARTLY_CLOUDY(35),
    NIGHT_INTERMITTENT_CLOUDS(36),
    NIGHT_HAZE_MOONLIGHT(37),
    NIGHT_MOSTLY_CLOUDY(38),
    NIGHT_PARTLY_CLOUDY_WITH_SHOWERS(39),
    NIGHT_MOSTLY_CLOUDY_WITH_SHOWERS(40),
    NIGHT_PARTLY_CLOUDY_WITH_T_STORMS(41),
    NIGHT_MOSTLY_CLOUDY_WITH_T_STORMS(42),
    NIGHT_MOSTLY_CLOUDY_WITH_FLURRIES(43),
    NIGHT_MOSTLY_CLOUDY_WITH_SNOW(44);

    companion object {
        /**
         * Keyed by iconNumber, so UNKNOWN's null key is in the map too; every code is distinct, so
         * no entry overwrites another.
         */
        private val ICON_NUMBER_TO_ENUM = values().associateBy { it.iconNumber }

        /**
         * A code missing from the table, such as 9, 10, 27 or 28, returns UNKNOWN instead of
         * throwing.
         */
        fun fromIconNumber(iconNumber: Int): WeatherIcon =
            ICON_NUMBER_TO_ENUM[iconNumber] ?: UNKNOWN
    }
}
