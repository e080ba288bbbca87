/*
 * Holds only a shared DecimalFormat. While typing, screens pass the input to addText, then hand it
 * with rates or unit positions to calResult, calTemperatureResult or calFuelResult, and show the
 * double that comes back through formatChangeToDecimal. Temperature and fuel are not plain ratios,
 * so they convert through a base unit, Celsius or km/L. getPrefKeyOfCategory maps the three-digit
 * category codes to favorite preference keys.
 */
package telvetro.toolbox.unitconverter.helper;

import java.text.DecimalFormat;

import telvetro.toolbox.unitconverter.activity.UnitConverterSetupAct;

/**
 * Input editing, number formatting and the conversions of the converter screens. A rate is the
 * amount of a unit in one base unit of its category, so a value converts as input / rateIn *
 * rateOut.
 */
public class UnitConverterPublic {

    /** Grouped, at most 7 decimals, no trailing zeros. Separators follow the default locale. */
    private DecimalFormat mFormat = new DecimalFormat("#,##0.#######");

    /**
     * Appends key to the input. A lone "0" or "-0" gives way to a digit ("0" + "5" is "5", "-0" +
     * "5" is "-5"); the dot key passes "0." for a lone "0".
     */
    public String addText(String input, String key) {
        if ((input.equals("0") || input.equals("-0")) && !key.equals("."))
            return input.substring(0, input.length() - 1) + key;
        // Other input just grows: "12" with "." gives "12.".
        return input + key;
    }

    /**
     * Formats a number given as text, including forms such as "12.", "-0" and "1.0E-5". Text that
     * is no number comes back unchanged. The category is not used by the format.
     */
    public String formatChangeToDecimal(String text, int category) {
        double value;
        try {
            // Double.parseDouble accepts forms with a trailing dot or an exponent, so they format
            // like any other number.
            value = Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return text;
        }
        // Rounds to 7 decimals with DecimalFormat's default HALF_EVEN; in a US locale
        // 1234567.123456789 gives "1,234,567.1234568".
        String formatted = mFormat.format(value);
        // -0.0 and negatives that round to zero show without a sign; the keypad re-adds it.
        return formatted.equals("-0") ? "0" : formatted;
    }

    public double calResult(String input, double rateIn, double rateOut) {
        // Dividing by rateIn gives base units and multiplying by rateOut gives the target: rates
        // 1000 in and 1 out turn "5000" into 5.0.
        return Double.parseDouble(input) / rateIn * rateOut;
    }

    /**
     * Units by position: 0 Celsius, 1 Fahrenheit, 2 Kelvin, 3 Rankine.
     */
    public double calTemperatureResult(String input, int in, int out) {
        double value = Double.parseDouble(input);
        double celsius;
        // Every input goes to Celsius first and then to the target, so all 16 pairs need only two
        // formulas; positions outside 0 to 3 count as Celsius. Example: 100 °F gives (100 − 32) ×
        // 5 / 9 ≈ 37.78 °C, which is ≈ 310.93 as Kelvin.
        switch (in) {
            case 1:
                celsius = (value - 32) * 5 / 9;
                break;
            case 2:
                celsius = value - 273.15;
                break;
            case 3:
                celsius = (value - 491.67) * 5 / 9;
                break;
            default:
                celsius = value;
        }
        switch (out) {
            case 1:
                return celsius * 9 / 5 + 32;
            case 2:
                return celsius + 273.15;
            case 3:
                // Rankine is Kelvin times 9/5.
                return (celsius + 273.15) * 9 / 5;
            default:
                return celsius;
        }
    }

    /**
     * Units by position: 0 km/L, 1 L/100 km, 2 mpg (US), 3 mpg (UK). L/100 km is the inverse of
     * km/L, so 0 L/100 km gives Infinity.
     */
    public double calFuelResult(String input, int in, int out) {
        // km/L in one mile per US gallon and per UK gallon
        final double mpgUs = 1.609344 / 3.785411784;
        final double mpgUk = 1.609344 / 4.54609;
        double value = Double.parseDouble(input);
        double kmPerL;
        // Example: 8 L/100 km gives 100 / 8 = 12.5 km/L, which is 12.5 / 0.42514 ≈ 29.40 as US
        // mpg.
        switch (in) {
            case 1:
                kmPerL = 100 / value;
                break;
            case 2:
                kmPerL = value * mpgUs;
                break;
            case 3:
                kmPerL = value * mpgUk;
                break;
            default:
                kmPerL = value;
        }
        switch (out) {
            case 1:
                return 100 / kmPerL;
            case 2:
                return kmPerL / mpgUs;
            case 3:
                return kmPerL / mpgUk;
            default:
                return kmPerL;
        }
    }

    /**
     * The key under which a category's favorites are stored, or null for an unknown category.
     */
    public static String getPrefKeyOfCategory(int category) {
        // The hundreds digit gives the category's group and the rest its number within that group,
        // the same split the list screen uses for its title.
        switch (category) {
            case 101:
                return UnitConverterSetupAct.PREF_CONVERTER_FAVORITE_LENGTH;
            case 102:
                return UnitConverterSetupAct.PREF_CONVERTER_FAVORITE_AREA;
            case 103:
                return UnitConverterSetupAct.PREF_CONVERTER_FAVORITE_VOLUME;
            case 104:
                return UnitConverterSetupAct.PREF_CONVERTER_FAVORITE_MASS;
            case 105:
                return UnitConverterSetupAct.PREF_CONVERTER_FAVORITE_TEMPERATURE;
            case 106:
                return UnitConverterSetupAct.PREF_CONVERTER_FAVORITE_SPEED;
            case 201:
                return UnitConverterSetupAct.PREF_CONVERTER_FAVORITE_PRESSURE;
            case 202:
                return UnitConverterSetupAct.PREF_CONVERTER_FAVORITE_FORCE;
            case 203:
                return UnitConverterSetupAct.PREF_CONVERTER_FAVORITE_ENERGY;
            case 204:
                return UnitConverterSetupAct.PREF_CONVERTER_FAVORITE_E_CURRENT;
            case 205:
                return UnitConverterSetupAct.PREF_CONVERTER_FAVORITE_DATA;
            case 206:
                return UnitConverterSetupAct.PREF_CONVERTER_FAVORITE_ANGLE;
            case 301:
                return UnitConverterSetupAct.PREF_CONVERTER_FAVORITE_EX_RATE;
            case 302:
                return UnitConverterSetupAct.PREF_CONVERTER_FAVORITE_FUEL;
            case 303:
                return UnitConverterSetupAct.PREF_CONVERTER_FAVORITE_NUMBER;
            case 304:
                return UnitConverterSetupAct.PREF_CONVERTER_FAVORITE_FRACTION;
            default:
                return null;
        }
    }
}
